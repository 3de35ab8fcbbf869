/*
 * Shows the live list. onCreateView binds lv_live and requests notices of type 1, page 1, size
 * 1000. On success the body is parsed with Gson into LiveBean, its data list is wrapped in a new
 * LiveAdapter set on lv_live, and the fragment becomes the item listener. Failed results show the
 * server message, while parse or network errors show a generic toast. Pending requests are
 * cancelled in onDestroyView.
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
import com.example.scwlyd.cth_wycgg.view.adapter.LiveAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.LiveBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

//直播列表
public class LiveFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private View view_registered;
    private ListView lv_live;
    private List<LiveBean.LiveDataBean.LiveDetailBean> list_live = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used for this view.
        view_registered = inflater.inflate(R.layout.fragment_live_layout, null);
        initLayout();

        // Runs after initLayout because the success callback sets the adapter on lv_live.
        getNoticeList();
        return view_registered;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the notice request if it has not finished yet.
        OkGo.getInstance().cancelTag(this);
    }

    private void initLayout() {
        lv_live = (ListView) view_registered.findViewById(R.id.lv_live);


    }


    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks on any view do nothing here.
        switch (v.getId()) {

        }
    }


    /**
     * Starts activity c, adding bundle b as extras only when b is non-null.
     */
    private void gotoActivity(Class<?> c, Bundle b) {
        Intent intent = new Intent(getActivity(), c);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    private void getNoticeList() {

        // An empty token shows a toast and sends no request, so the list stays empty.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        // The type value 1 selects the notice category, and a single page of up to 1000 entries is
        // asked for; the response is cached under newsLive.
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_NOTICELIST_TASK))
                .tag(this)
                .cacheKey("newsLive")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .params("type", 1)
                .params("pageIndex", 1)
                .params("pageSize", 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            // The body must carry msg and result; if either is missing, the
                            // exception reaches the catch and the generic error toast is shown.
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");

                            if (result) {
                                // The body is parsed twice: org.json reads the result flag, and
                                // Gson then builds the typed list.
                                LiveBean liveBean = new Gson().fromJson(s, LiveBean.class);
                                // Each successful response creates a new adapter that replaces the
                                // previous one.
                                LiveAdapter liveAdapter = new LiveAdapter(getContext(), liveBean.getData().getDataList());
                                lv_live.setAdapter(liveAdapter);
                                // The item listener is set only once data has loaded; onItemClick
                                // is empty, so a tap does nothing.
                                lv_live.setOnItemClickListener(LiveFragment.this);
                            } else {
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getContext(), "服务器数据异常");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network failures show the same generic toast as parse errors.
                        ToastUtil.showToast(getContext(), "服务器数据异常");
                    }
                });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


}
