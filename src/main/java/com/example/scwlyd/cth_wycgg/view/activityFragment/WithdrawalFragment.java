/*
 * Loads the user's transaction records from the bill-list endpoint and shows them in a list.
 * onCreateView inflates the layout, initLayout looks up the ListView, and then initData fires an
 * asynchronous OkGo GET. The GET's callback parses the JSON reply and, on success, installs an
 * IncomDetailAdapter on that same ListView. The list field must be set before initData runs,
 * because both the item-click setup and the later callback use it.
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

public class WithdrawalFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
   private View view_registered;
    private ListView lv_live;

   /**
    * Filled with three placeholder strings in initData, while the adapter is built from the
    * server's data list instead.
    */
   private List<String> list_live = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
         // Inflated with a null parent, so the root's layout parameters are not resolved against
         // the container.
         view_registered = inflater.inflate(R.layout.fragment_incom_layout,null);
         initLayout();
         initData();
        return view_registered;
    }
    private void initLayout() {
        lv_live = view_registered.findViewById(R.id.lv_live);
    }
    private void initData() {
        //加载网络数据
        getByOkGoMoneyCommit();
        // The request above returns at once and its reply arrives later, so the ListView is filled
        // by the callback, not here.
        for (int i = 0; i < 3; i++) {
            list_live.add("----1"+i);
        }
        lv_live.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
     v.getId();
    }
    private void gotoActivity(Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    //获取用户交易明细
    private void getByOkGoMoneyCommit() {

        // Reads the stored session token; with an empty token a toast is shown, no request is made
        // and the list stays empty.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            ToastUtil.showToast(getContext(), "获取token失败");
            return;
        }

        // Asks for page 1 with a page size of 1000 and typ 4, so one page is meant to hold the
        // whole history; the request is tagged with this fragment and cached under the fixed key
        // "cacheKey" with OkGo's default cache mode.
        OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETBILLLIST_BILL))//
                .tag(this)//
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)  //缓存模式
                .params("Token", token)
                .params("typ", 4)
                .params("pageIndex", 1)
                .params("pageSize", 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp",s+"---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString and getBoolean throw when "msg" or "result" is missing,
                            // which lands in the catch below with only a stack trace.
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            // Any non-empty server message is shown, whether the call succeeded or
                            // not.
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(getContext(), msg);
                            }
                            if (result) {
                                // On success the same text is parsed a second time with Gson, and
                                // data.dataList becomes the adapter's backing list.
                                IncomDetailGeneralBean incomDetailBean = new Gson().fromJson(s, IncomDetailGeneralBean.class);
                                List<IncomDetailGeneralBean.DataBean.DataListBean> dataList_incomlist = incomDetailBean.getData().getDataList();
                                IncomDetailAdapter adapter = new IncomDetailAdapter(getContext(),dataList_incomlist);
                                lv_live.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Adds nothing beyond the base callback, so the user sees no feedback on
                        // failure.
                        super.onError(call, response, e);

                    }
                });
    }

}
