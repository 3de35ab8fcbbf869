/*
 * Shows the tasks that are in progress. onCreateView inflates the list layout, and initData starts
 * the task request before filling a local list and attaching the item listener. The request reads
 * the token saved by login, sends status 2, and asks for one page of up to 1000 items. A true
 * result is parsed with Gson into OnGoingTaskBean and its data list is handed to OngoingAdapter; a
 * false result shows the server's msg when it has one.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.adapter.OngoingAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.OnGoingTaskBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p>
 * 说明: 进行中的工序
 */
public class OngoingTaskFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view_registered;
    private ListView lv_live;
    private List<String> list_live = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        view_registered = inflater.inflate(R.layout.fragment_live_layout, null);
        initLayout();
        initData();
        return view_registered;
    }

    private void initLayout() {
        lv_live = (ListView) view_registered.findViewById(R.id.lv_live);
    }

    private void initData() {
        // Only queues the request; the reply arrives later on the callback, after the lines below
        // have run.
        getTaskList();
        for (int i = 0; i < 3; i++) {
            list_live.add("----1" + i);
        }
        // Set before any data arrives, whatever the outcome of the request.
        lv_live.setOnItemClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Intent 跳转
     *
     * @param cls
     * @param bundle
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void getTaskList() {
        // Same preference file and key that LoginFragment writes; an empty token stops here with a
        // toast and no request.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        // Sends status 2 with page 1 and a page size of 1000, so up to 1000 tasks come back in one
        // reply; the request is tagged with this fragment.
        OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETLIST_TASK))
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .params("status", 2)
                .params("pageIndex", 1)
                .params("pageSize", 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String  s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObjModels=new JSONObject(s);
                            String msg=jsonObjModels.getString("msg");
                            boolean result=jsonObjModels.getBoolean("result");
                            if (result){
                                // The full body is read by Gson only once result is true, and its
                                // data list goes straight into a new adapter, replacing any
                                // earlier one.
                                OnGoingTaskBean taskBean=new Gson().fromJson(s,OnGoingTaskBean.class);
                                List<OnGoingTaskBean.DataBean.DataListBean> list=taskBean.getData().getDataList();
                                OngoingAdapter adapter=new OngoingAdapter(getContext(),list);
                                lv_live.setAdapter(adapter);
                            }else {
                                if (StrUtils.isNotEmpty(msg)){
                                    ToastUtil.showToast(getContext(),msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network and HTTP errors are left to the default callback; the list stays
                        // as it was.
                        super.onError(call, response, e);
                    }
                });
    }
}
