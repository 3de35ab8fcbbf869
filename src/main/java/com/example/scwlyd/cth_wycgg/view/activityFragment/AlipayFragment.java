/*
 * Collects a real name and an Alipay account and posts them, with the login token, as a binding
 * request, then shows the server's reply in a toast. onCreateView inflates the layout and calls
 * initView, which points both the submit button's and the link text's clicks at this fragment's
 * onClick; it then calls initData, which reloads a saved money object. The submit click runs
 * bindAlipay, which checks the token and both fields before sending, and the link text opens a web
 * page. A reply that cannot be read as the expected JSON, or a network error, ends in the same
 * generic server-data toast.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.modle.OurTotleMoneyBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Screen that takes a real name and an Alipay account and posts them as an Alipay binding request,
 * signed with the token saved at login.
 */
public class AlipayFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "AlipayFragment";
    private View view,view_registered;
    private Button mButAlipayFaqishenqing;//发起申请
    private EditText mEtAlipayName;//请输入绑定支付宝支付的真实姓名
    private EditText mEtAlipayZhanghao;//请输入支付宝账号
    private TextView mTvMieyouzhifubao;//免费开通支付宝网址
    /**
     * Reloaded from the stored object each time onCreateView runs.
     */
    private OurTotleMoneyBean totleMoneyBean;
    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // applied against the container.
        view_registered = inflater.inflate(R.layout.fragment_alipay_layout,null);
        // initView must run before the view is returned so both click listeners are attached
        // before the user can tap anything.
        initView(view_registered);
        initData();
        return view_registered;
    }

    private void  initData(){
        // The first string names the preference store and the second the key, and both must match
        // the ones used when the object was saved.
        totleMoneyBean = (OurTotleMoneyBean)SharePreferenceObjectSaveUtil.readObject(getActivity(),"OurTotleMoneyBean","OurTotleMoneyBean_key");
    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id; initView gives exactly these two views this listener.
        switch (view.getId()){
            case R.id.but_alipay_faqishenqing:{
                bindAlipay();
            }
                break;
            case R.id.tv_mieyouzhifubao:{
                // An implicit ACTION_VIEW intent lets whichever installed app handles web links
                // open the page; if none can, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse("https://ds.alipay.com/?from=pc");
                intent.setData(contentUrl);
                startActivity(intent);
            }
                break;
        }
    }

    private void initView(View view_registered){
        mEtAlipayZhanghao =(EditText) view_registered.findViewById(R.id.et_alipay_zhanghao);
        mEtAlipayName =(EditText) view_registered.findViewById(R.id.et_alipay_name);
        mButAlipayFaqishenqing =(Button) view_registered.findViewById(R.id.but_alipay_faqishenqing);
        mButAlipayFaqishenqing.setOnClickListener(this);
        mTvMieyouzhifubao = (TextView) view_registered.findViewById(R.id.tv_mieyouzhifubao);
        mTvMieyouzhifubao.setOnClickListener(this);
    }

    public void bindAlipay() {
        String v_token = ShareUtile.getStringSpParams(getContext(),"token_v","v_token");//token
        // With no stored token the method returns without any toast, so the user gets no feedback.
        if (!StrUtils.isNotEmpty(v_token)) {
            return;
        }
        // The check uses untrimmed text, so a field of only spaces passes here and is then sent as
        // an empty string after trim.
        if(mEtAlipayName.getText().toString().isEmpty()){
            ToastUtil.showToast(getContext(),"请输入绑定支付宝支付的真实姓名");
            return;
        }
        if(mEtAlipayZhanghao.getText().toString().isEmpty()){
            ToastUtil.showToast(getContext(),"请输入支付宝账号");
            return;
        }
        // tag(this) lets OkGo cancel this request by the fragment tag; the account goes in the
        // title field and the name in the remark field.
        OkGo.post(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_Alipay_Binding))
                .tag(this)//
                .cacheKey("cacheKey")            //由于该 fragment 下所有的请求 key 都是相同的，所以必须指定 key
                .cacheMode(CacheMode.DEFAULT)    //设置该请求的缓存模式
                .params("Token", v_token)//
                .params("title", ""+mEtAlipayZhanghao.getText().toString().trim())//
                .params("remark", ""+mEtAlipayName.getText().toString().trim())//

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp",s+"---");
                        try {
                            JSONObject object = new JSONObject(s);
                            String msg  = object.getString("msg");
                            // A missing "msg" or "result", or a non-JSON body, throws and lands in
                            // the catch, which shows a server-data toast.
                            boolean result = object.getBoolean("result");
                            // Both branches show the server's msg, so success and failure differ
                            // only in the text the server sends.
                            if (result){
                                ToastUtil.showToast(getContext(),msg);
                            }else {
                                ToastUtil.showToast(getContext(),msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getContext(), "服务器数据异常");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Calls the base handler first, then replaces any detail with one generic
                        // message.
                        super.onError(call, response, e);
                        ToastUtil.showToast(getContext(), "服务器数据异常");
                    }
                });
    }

}
