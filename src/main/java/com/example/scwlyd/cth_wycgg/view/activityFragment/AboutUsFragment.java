/*
 * Shows the "about us" screen: the layout is inflated and its six TextViews are bound, then two
 * independent GET requests are sent using the token saved in shared preferences. The first request
 * fills tv_content from data.content. The second is parsed with Gson into AboutUsBean and fills
 * the five contact fields. Both requests carry this fragment as their OkGo tag, so onDestroyView
 * can cancel whichever is still pending. If no token is stored, a toast is shown and neither
 * request is sent.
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
import com.example.scwlyd.cth_wycgg.view.modle.AboutUsBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AboutUsFragment extends Fragment implements View.OnClickListener {

    private View view_registered;
    private TextView tv_content;
    private TextView tv_weixin;
    private TextView tv_zixun_tel;
    private TextView tv_sw_tel;
    private TextView tv_dl_tel;
    private TextView tv_email;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // resolved against the container.
        view_registered = inflater.inflate(R.layout.fragment_about_us_layout,null);
        // initLayout must run before getAboutUs, because both response callbacks write straight
        // into the TextView fields assigned here.
        initLayout();
        getAboutUs();
        return view_registered;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request started with tag(this), so responses that arrive after the view is
        // gone do not reach the callbacks below.
        OkGo.getInstance().cancelTag(this);
    }

    private void initLayout() {
        tv_content= (TextView) view_registered.findViewById(R.id.tv_content);
        tv_weixin= (TextView) view_registered.findViewById(R.id.tv_weixin);
        tv_zixun_tel= (TextView) view_registered.findViewById(R.id.tv_zixun_tel);
        tv_sw_tel= (TextView) view_registered.findViewById(R.id.tv_sw_tel);
        tv_dl_tel= (TextView) view_registered.findViewById(R.id.tv_dl_tel);
        tv_email= (TextView) view_registered.findViewById(R.id.tv_email);

    }

    private void initData() {

    }

    private void getAboutUs() {
        // The token is read from shared preferences under "token_v"/"v_token"; when
        // StrUtils.isNotEmpty rejects it, a toast is shown and the method returns before either
        // request is built.
        String vToken = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(vToken)) {
            ToastUtil.showToast(getContext(),"获取token失败");
            return;
        }
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_ABOUTUS_TASK);
        OkGo.get(url)
                .tag(this)
                .cacheKey("aboutUsContent")      //设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)
                .params("Token",vToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws if "msg" is absent, and the catch below then
                            // swallows it, so no text or toast appears; getBoolean also accepts
                            // the strings "true"/"false".
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            if (result) {
                                // optJSONObject returns null when "data" is missing or is not an
                                // object; the setText call then throws, the catch swallows it, and
                                // tv_content keeps its layout text. optString gives "" if
                                // "content" is absent.
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                tv_content.setText(jsonObject1.optString("content"));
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
                        // Only delegates to the library; a network failure leaves the text
                        // untouched and shows nothing to the user.
                        super.onError(call, response, e);

                    }
                });

        // This second request runs alongside the first, so the two responses may arrive in either
        // order; each one writes to different views.
        String url1 = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_ABOUTUS_TEL_TASK);
        OkGo.get(url1)
                .tag(this)
                .cacheKey("aboutUsContact")      //设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)
                .params("Token",vToken)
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
                                // The whole response body is parsed again into AboutUsBean. The
                                // fields map as follows: weixin goes to tv_weixin, zixun to
                                // tv_zixun_tel, daili to tv_dl_tel, shangwu to tv_sw_tel and yewu
                                // to tv_email. A missing data or content object throws inside the
                                // try and none of the five views change.
                                AboutUsBean aboutUsBean= gson.fromJson(s,AboutUsBean.class);
                                tv_weixin.setText(aboutUsBean.getData().getContent().getWeixin());
                                tv_zixun_tel.setText(aboutUsBean.getData().getContent().getZixun());
                                tv_dl_tel.setText(aboutUsBean.getData().getContent().getDaili());
                                tv_sw_tel.setText(aboutUsBean.getData().getContent().getShangwu());
                                tv_email.setText(aboutUsBean.getData().getContent().getYewu());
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

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id){

        }
    }
}
