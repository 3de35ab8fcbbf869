/*
 * Shows a city list fetched without a token. Selecting a row opens RegisteredActivity and passes
 * that city's id as the string extra "addressIdToRegist". The server's cities are appended to
 * list_select_address_now, which is the list handed to AddressSelectAdapter and the list
 * onItemClick indexes. Pending requests tagged with this fragment are cancelled in onDestroy.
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
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.RegisteredActivity;
import com.example.scwlyd.cth_wycgg.view.adapter.AddressSelectAdapter;
import com.example.scwlyd.cth_wycgg.view.modle.AddressListBean;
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
 * 选址
 */
public class AddressFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    private View view_address;
    private ListView lv_select_address;
    private List<String> list_select_address=new ArrayList<>();
    /**
     * This list backs the adapter, and onItemClick reads from it by position, so tapped rows map
     * to entries in the same order.
     */
    private List<AddressListBean.DataBean> list_select_address_now=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_address= inflater.inflate(R.layout.fragment_address_layout,null);
        initLayout();
        initData();
        return view_address;
    }

    private void initLayout() {
        lv_select_address= (ListView) view_address.findViewById(R.id.lv_select_address);
    }

    private void initData() {
        // The request is sent before the item listener is registered; this is harmless, because no
        // rows exist until the response sets the adapter.
        getByOkGoModelCity();
        for (int i = 0; i < 10; i++) {
            list_select_address.add("成都"+i);
        }
        lv_select_address.setOnItemClickListener(this);

    }

    @Override
    public void onDestroy() {
        // Cancellation happens in onDestroy, before super, which means it runs when the fragment
        // instance is destroyed rather than when only its view is torn down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i){


        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Bundle b=new Bundle();
        // Concatenating with "" turns the id into a String whatever its numeric type; for example
        // an id of 12 becomes "12". The position comes from a tapped row, so it lies within the
        // list.
        b.putString("addressIdToRegist", "" + list_select_address_now.get(position).getId());
        gotoActivity(RegisteredActivity.class,b);

    }
    private void gotoActivity(Class<?> gotoClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), gotoClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    private void getByOkGoModelCity() {
        // Unlike the other requests, this one sends no Token parameter and skips the token check
        // entirely.
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETCITY_PARAM);
        OkGo.get(url)
                .tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            if (result) {
                                Gson gson = new Gson();
                                AddressListBean addressListBean=gson.fromJson(s,AddressListBean.class);
                                // addAll appends rather than replaces. The list field lives as
                                // long as the fragment instance, so a second onCreateView on the
                                // same instance adds the cities a second time.
                                list_select_address_now.addAll(addressListBean.getData());
                                AddressSelectAdapter addressSelectAdapter=new AddressSelectAdapter(getContext(),list_select_address_now);
                                lv_select_address.setAdapter(addressSelectAdapter);
                            }else{
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getContext(),msg);
                                }
                            }
                        }catch (Exception e){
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
