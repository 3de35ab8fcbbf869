/*
 * Shows the frozen-amount bill list in a ListView. onCreateView inflates the layout, initLayout
 * finds the list, and initData starts getByOkGoMoneyCommit, which reads the stored token and
 * requests the list. When the response reports result true, its body is parsed with Gson and
 * handed to a new IncomDetailAdapter. Requests carry this fragment as their tag and are cancelled
 * in onDestroy.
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
import com.example.scwlyd.cth_wycgg.view.adapter.IncomDetailAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.IncomDetailGeneralBean;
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
 * 冻结金额
 */

public class FreezeFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Frozen-amount list. It uses endpoint K_REQUEST_GETBILLLIST_BILL with typ 3, the same
     * endpoint and adapter as IncomFragment, which uses typ 1.
     */
    private View view_registered;
    private ListView lv_live;
    private List<String>list_live = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_registered = inflater.inflate(R.layout.fragment_incom_layout, null);
        initLayout();
        initData();
        return view_registered;
    }

    private void initLayout() {
        lv_live = (ListView)view_registered.findViewById(R.id.lv_live);
    }

    private void initData() {
        // The request is asynchronous, so the list stays empty until onSuccess sets an adapter;
        // the item listener is attached before that happens.
        getByOkGoMoneyCommit();//请求接口
        for (int i = 0;i<3;i++){
            list_live.add("----1"+i);
        }
        lv_live.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 跳转页面
     * @param clazz
     */
    private void gotoActivity(Class<?> clazz,Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        // A null bundle starts the activity without extras.
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 冻结金额
     */
    private void getByOkGoMoneyCommit() {
        // Without a non-empty token, no request is sent, a toast is shown and the list stays
        // empty.
        String token_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token_v)) {

            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        //OkGo
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETBILLLIST_BILL))//
                .tag(this)//
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token_v)
                .params("typ", 3)
                .params("pageIndex", 1)
                .params("pageSize", 1000)
                .execute(new StringCallback() {
                    // Only page 1 is requested, with pageSize 1000, and no later pages are
                    // fetched; msg is toasted whenever it is non-empty, even next to a successful
                    // list.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(getContext(), msg);
                            }
                            if (result) {
                                Gson gson = new Gson();
                                // The whole body is parsed again with Gson; a parse error or a
                                // null data object throws here, is caught below and leaves the
                                // list unchanged.
                                IncomDetailGeneralBean incomDetailBean = gson.fromJson(s, IncomDetailGeneralBean.class);
                                List<IncomDetailGeneralBean.DataBean.DataListBean> dataList = incomDetailBean.getData().getDataList();
                                IncomDetailAdapter adapter = new IncomDetailAdapter(getContext(), dataList);
                                // Each successful response installs a new adapter instead of
                                // updating the current one.
                                lv_live.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    // No on-screen feedback is given on failure beyond what the base callback
                    // does.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);


                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment so that pending callbacks for it are dropped
        // when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
