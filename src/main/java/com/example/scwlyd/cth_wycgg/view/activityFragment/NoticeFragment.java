/*
 * Shows the list of notices. onCreateView inflates the layout and requests the list at once, using
 * the token that login saved in shared preferences. The JSON reply is parsed with Gson into
 * LiveBean, and its data list is shown through LiveAdapter. The request is tagged with this
 * fragment, and onDestroyView cancels anything still pending under that tag, so a late reply does
 * not reach a destroyed view.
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

public class NoticeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view_registered;
    private ListView lv_notice;
    private List<String> list_notice = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        view_registered = inflater.inflate(R.layout.fragment_notice_layout, null);
        initLayout();
        getNoticeList();
        return view_registered;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the tag(this) set on the request in getNoticeList.
        OkGo.getInstance().cancelTag(this);
    }

    private void initLayout() {
        lv_notice = (ListView) view_registered.findViewById(R.id.lv_notice);
    }

    private void getNoticeList(){
        // Same preference file and key that LoginFragment writes after a successful login; with no
        // token, a toast is shown and no request is made.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        // Asks for page 1 with a page size of 1000, so up to 1000 notices come back in one reply;
        // type is sent as 2, and the reply may be served from the cache entry named newsNotice.
        OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_NOTICELIST_TASK))
                .tag(this)
                .cacheKey("newsNotice")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token)
                .params("type", 2)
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
                            // Gson reads the full body only after result is true; a false result
                            // with an empty msg shows nothing.
                            if (result){
                                LiveBean liveBean=new Gson().fromJson(s,LiveBean.class);
                                LiveAdapter liveAdapter=new LiveAdapter(getContext(),liveBean.getData().getDataList());
                                lv_notice.setAdapter(liveAdapter);
                                // The item listener is attached only once a list has been shown.
                                lv_notice.setOnItemClickListener(NoticeFragment.this);
                            }else {
                                if (StrUtils.isNotEmpty(msg)){
                                    ToastUtil.showToast(getContext(),msg);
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
                        // Network and HTTP errors show the same toast as a reply that cannot be
                        // read.
                        ToastUtil.showToast(getContext(), "服务器数据异常");
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * Intent 跳转
     *
     * @param cls
     * @param bundle
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        // A null bundle starts the activity with no extras.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
