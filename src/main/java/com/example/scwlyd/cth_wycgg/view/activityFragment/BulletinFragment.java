/*
 * Loads and shows a list of notices as soon as the view is created. It reads the stored token and
 * requests notice type 4 in a single page of up to 1000 entries. On a true result, the response is
 * mapped with Gson into LiveBean, and its data list is handed to a LiveAdapter on lv_notice. On a
 * false result, the server message is shown instead. Item clicks and view clicks are received but
 * have empty handling.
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

public class BulletinFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View view_registered;
    private static final String TAG = "";
    private ListView lv_notice;
    private List<String> list_notice = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_registered = inflater.inflate(R.layout.fragment_bulletin_layout, null);
        initLayout();
        // initLayout runs first because the request callback writes into lv_notice.
        getNoticeList();
        return view_registered;
    }

    private void initLayout() {
        lv_notice = (ListView) view_registered.findViewById(R.id.lv_notice);
    }

    private void getNoticeList() {
        String token_v = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        // With no stored token, a toast is shown and no request is made, so the list stays empty.
        if (!StrUtils.isNotEmpty(token_v)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }
        // Type 4, page 1 and page size 1000 fetch the whole list in one request; nothing here
        // requests later pages.
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_NOTICELIST_TASK)).tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", token_v)
                .params("type", 4)
                .params("pageIndex", 1)
                .params("pageSize", 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            // The flags are read with JSONObject before Gson maps the body. A
                            // missing "msg" or "result" key throws and lands in the catch, leaving
                            // the list empty.
                            boolean result = jsonObject.getBoolean("result");
                            if (result) {
                                // Gson maps the same response body into LiveBean, and the adapter
                                // receives getData().getDataList(). A null data object throws here
                                // and is caught.
                                LiveBean liveBean = new Gson().fromJson(s, LiveBean.class);
                                LiveAdapter liveAdapter = new LiveAdapter(getContext(), liveBean.getData().getDataList());
                                lv_notice.setAdapter(liveAdapter);
                                // The item listener is attached only after a successful load.
                                lv_notice.setOnItemClickListener(BulletinFragment.this);
                            } else {
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(), msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors get only StringCallback's default handling; no message is shown
                        // to the user.
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Reads the id but acts on none.
        v.getId();
    }

    /**
     * 跳转到下一個Activity
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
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
