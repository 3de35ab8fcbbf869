/*
 * Fetches a bill list for the stored token and shows it in a ListView. onCreateView inflates the
 * layout, binds lv_live, then initData starts an asynchronous OkGo GET (typ 2, page 1, page size
 * 1000). When the reply arrives, its msg is shown as a toast. If result is true, the reply is
 * parsed with Gson into IncomDetailGeneralBean and its dataList is handed to a new
 * IncomDetailAdapter on the ListView. When no token is stored, a toast is shown and no request is
 * sent.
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

public class RedDetailFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    private View view_registered;
    private ListView lv_live;
    private List<String> list_live = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_registered =  inflater.inflate(R.layout.fragment_incom_layout,null);

        // initLayout must run first because initData, and later the network callback, use lv_live.
        initLayout();
        initData();
        return view_registered;
    }
    private void initLayout() {
        lv_live = (ListView) view_registered.findViewById(R.id.lv_live);
    }
    private void initData() {
        // The request only starts here; the adapter is set in onSuccess, so the list stays empty
        // until a successful reply arrives.
        getByOkGoMoneyCommit();
        for ( int  i= 0; i < 3; i++){
            list_live.add("----1"+i);
        }
        lv_live.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }
    /*
  * 页面跳转
  * */
    private void gotoActivity(Class<?> classActivity,Bundle bundle){
        // getActivity() supplies the context, so this works only while the fragment is attached;
        // extras are added only when a bundle is passed.
        Intent intent = new Intent(getActivity(),classActivity);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /*
 * 使用okgo 获取明细列表
 * */
    private  void getByOkGoMoneyCommit(){
        // The token is read from local storage with the two keys shown. StrUtils decides
        // emptiness, and an empty token stops here before any request.
        String token = ShareUtile.getStringSpParams(getContext(),"token_v","v_token");
        if (!StrUtils.isNotEmpty(token)){
            ToastUtil.showToast(getContext(),"获取token失败");
            return;
        }
        // tag(this) marks the request with this fragment so OkGo can cancel it by tag. One call
        // asks for page 1 with up to 1000 rows, so there is no further paging.
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETBILLLIST_BILL)).tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT) //缓存模式
                .params("Token",token)
                .params("typ",2)
                .params("pageIndex",1)
                .params("pageSize",1000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp",s+"---");
                        try {
                            // getString and getBoolean throw JSONException when msg or result is
                            // missing, so such a reply ends in the catch block and leaves the list
                            // untouched.
                            JSONObject obj = new JSONObject(s);
                            String msg = obj.getString("msg");
                            boolean result = obj.getBoolean("result");
                            if (StrUtils.isNotEmpty(msg)){
                                ToastUtil.showToast(getContext(),msg);
                            }
                            if (result){
                                // The whole string s is parsed a second time with Gson and only
                                // data.dataList reaches the adapter. If data is absent, getData()
                                // returns null, the call throws, and the catch block swallows it.
                                List<IncomDetailGeneralBean.DataBean.DataListBean> dataList = new Gson().fromJson(s,IncomDetailGeneralBean.class).getData().getDataList();
                                IncomDetailAdapter adapter = new IncomDetailAdapter(getContext(),dataList);
                                lv_live.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
