/*
 * Displays the user agreement text. On creation it requests K_REQUEST_GETPARAM_PARAM with the
 * saved token and a fixed id of 1. Any non-empty msg is shown as a toast whatever the result, and
 * data.content is written into tv_user_agreement when the result is true and content is not null.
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

public class AgreementFragment extends Fragment implements View.OnClickListener {

    private View view_registered;
    private TextView tv_user_agreement;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, like the other screens here; the single TextView is bound
        // before the request starts so the callback can write to it.
        view_registered = inflater.inflate(R.layout.fragment_areement_layout,null);
        initLayout();
        initData();
        return view_registered;
    }

    private void initLayout() {
        tv_user_agreement= (TextView) view_registered.findViewById(R.id.tv_user_agreement);
    }

    private void initData() {
        getByOkGoContent();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id){

        }
    }
    private void getByOkGoContent() {
        // Without a stored token a toast is shown and no request is made, so the agreement text
        // stays at its layout value.
        String vToken = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(vToken)) {
            ToastUtil.showToast(getContext(),"获取token失败");
            return;
        }
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GETPARAM_PARAM);
        OkGo.get(url)
                .tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)
                .params("Token",vToken)
                .params("id",1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("devlog---0--", s+"---"+response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result=jsonObject.getBoolean("result");
                            // The msg toast is shown before result is checked, so the user sees it
                            // on success as well as on failure.
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(getContext(),msg);
                            }
                            if(result){
                                // getJSONObject throws when "data" is missing and the catch
                                // swallows it. isNull is true for both an absent key and a JSON
                                // null, and in either case the text is left unchanged.
                                JSONObject data=jsonObject.getJSONObject("data");
                                if (!data.isNull("content")) {
                                    tv_user_agreement.setText(data.getString("content"));
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures are only logged, together with the exception text; nothing is
                        // shown to the user.
                        Log.e("devlog---1--", e.toString());
                    }
                });
    }

}
