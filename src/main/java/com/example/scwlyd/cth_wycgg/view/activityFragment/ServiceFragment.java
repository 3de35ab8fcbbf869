/*
 * Loads a server text block for the stored token and shows it in a TextView. onCreateView inflates
 * the layout, binds the TextView and starts an OkGo GET with id 3. On success the reply's msg is
 * shown as a toast. If result is true and data.content is not null, that content becomes the
 * TextView text. Requests are tagged with this fragment and cancelled in onDestroyView.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ServiceFragment extends Fragment implements View.OnClickListener {
    private TextView tv_service_content;
    private View view_service;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_service =  inflater.inflate(R.layout.fragment_service_layout,null);

        // Binding must come first: the callback writes into tv_service_content.
        initLayout();
        initData();
        return view_service;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every OkGo request tagged with this fragment, matching tag(this) below, once the
        // view the callback writes to is being torn down.
        OkGo.getInstance().cancelTag(this);
    }
    private void initLayout() {
        tv_service_content = (TextView) view_service.findViewById(R.id.tv_service_content);
    }
    private void initData() {
        getByOkGoContent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }
    private void getByOkGoContent(){
        // When no token is stored, only a toast appears and no request is made, so the TextView
        // keeps its layout text.
        String token = ShareUtile.getStringSpParams(getContext(),"token_v","v_token");
        if (!StrUtils.isNotEmpty(token)){
            ToastUtil.showToast(getContext(),"获取token失败");
            return;
        }
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETPARAM_PARAM)).tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT) //缓存模式
                .params("Token",token)
                .params("id",3)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("devlog---0--",s+"---"+response.toString());
                        try {
                            // getString and getBoolean throw when msg or result is missing, so
                            // such a reply is only printed by the catch.
                            JSONObject obj = new JSONObject(s);
                            String msg = obj.getString("msg");
                            boolean result = obj.getBoolean("result");
                            if (StrUtils.isNotEmpty(msg)){
                                ToastUtil.showToast(getContext(),msg);
                            }
                            if (result){
                                // getJSONObject throws if data is missing, while content is
                                // checked with isNull first, so a missing or null content leaves
                                // the text unchanged.
                                JSONObject objData = obj.getJSONObject("data");
                                if (!objData.isNull("content")){
                                    tv_service_content.setText(objData.getString("content"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors are passed to the superclass and logged; the user gets no
                        // message.
                        super.onError(call, response, e);
                        Log.e("devlog---1--",e.toString());
                    }
                });
    }
}
