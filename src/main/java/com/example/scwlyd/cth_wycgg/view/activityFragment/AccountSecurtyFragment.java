/*
 * Shows the account security screen. It displays the saved phone number, whether a withdrawal
 * password exists (read from the locally saved UserInfoBean) and whether Alipay is bound (asked
 * from the server). Four rows open their own activities. onResume repeats the Alipay check and
 * re-reads the saved user object, so changes made in those activities show when the user comes
 * back. On first display both onCreateView and onResume call isAlipayBind, so two identical
 * requests are sent.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.AlipayActivity;
import com.example.scwlyd.cth_wycgg.view.ChangeLoginPswActivity;
import com.example.scwlyd.cth_wycgg.view.ChangePhoneActivity;
import com.example.scwlyd.cth_wycgg.view.WithdrawalPswActivity;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AccountSecurtyFragment extends Fragment implements View.OnClickListener {

    private View view_account_securty;
    private RelativeLayout rl_withdrawal_set_psw;
    private RelativeLayout rl_change_login_psw;
    private RelativeLayout rl_change_phone;
    private RelativeLayout rl_AlipayBinding;
    private TextView tv_user_phone_securty;
    private TextView tv_is_set;
    private TextView tv_is_AlipayBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initData and isAlipayBind, since both write to or register
        // listeners on these fields.
        view_account_securty = inflater.inflate(R.layout.fragment_account_securty_layout, null);
        initLayout();
        initData();
        isAlipayBind();
        return view_account_securty;
    }

    private void initLayout() {
        rl_withdrawal_set_psw = (RelativeLayout) view_account_securty.findViewById(R.id.rl_withdrawal_set_psw);
        rl_change_login_psw = (RelativeLayout) view_account_securty.findViewById(R.id.rl_change_login_psw);
        rl_change_phone = (RelativeLayout) view_account_securty.findViewById(R.id.rl_change_phone);
        rl_AlipayBinding = (RelativeLayout) view_account_securty.findViewById(R.id.rl_AlipayBinding);
        tv_user_phone_securty = (TextView) view_account_securty.findViewById(R.id.tv_user_phone_securty);
        tv_is_set = (TextView) view_account_securty.findViewById(R.id.tv_is_set);
        tv_is_AlipayBinding = (TextView) view_account_securty.findViewById(R.id.tv_is_AlipayBinding);
    }

    @Override
    public void onResume() {
        super.onResume();
        isAlipayBind();
        // readObject returns the saved object, which is cast to UserInfoBean; when it is null,
        // tv_is_set keeps whatever text it already shows.
        UserInfoBean userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());
        if (userInfoBean != null) {
            // A non-empty checkPwd sets the label to "已设置" (set); an empty or null one sets it to
            // "未设置" (not set).
            if (StrUtils.isNotEmpty(userInfoBean.getCheckPwd())) {
                tv_is_set.setText("已设置");
            } else {
                tv_is_set.setText("未设置");
            }
        }
    }

    private void initData() {
        // The phone number is read from preferences under "phone_user_v"/"v_user_phone"; when it
        // is empty the layout's default text stays.
        String userPhone = ShareUtile.getStringSpParams(getContext(), "phone_user_v", "v_user_phone");
        if (StrUtils.isNotEmpty(userPhone)) {
            tv_user_phone_securty.setText(userPhone);
        }
        // All four rows share this fragment as their click listener, and onClick tells them apart
        // by view id.
        rl_withdrawal_set_psw.setOnClickListener(this);
        rl_change_login_psw.setOnClickListener(this);
        rl_change_phone.setOnClickListener(this);
        rl_AlipayBinding.setOnClickListener(this);
    }

    private void isAlipayBind() {
        // The token is read the same way the other screens read it. Because this method also runs
        // from onResume, a missing token shows the toast again each time the screen resumes.
        String vToken = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(vToken)) {
            ToastUtil.showToast(getContext(),"获取token失败");
            return;
        }
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_IsAlipay_Binding);
        OkGo.get(url)
                .tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)
                .params("Token", vToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            // result true marks the account as bound. False marks it unbound and
                            // also shows the server msg. If "msg" is absent, getString throws
                            // first and the label stays as it was.
                            if (result) {
                                tv_is_AlipayBinding.setText("已绑定");
                            } else {
                                tv_is_AlipayBinding.setText("未绑定");
                                if (StrUtils.isNotEmpty(msg)) {
                                    ToastUtil.showToast(getActivity(), msg);
                                }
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

    @Override
    public void onClick(View view) {
        // Each row id maps to one activity and no extras are sent; ids not listed fall through to
        // default and nothing happens.
        int id = view.getId();
        switch (id) {
            case R.id.rl_change_login_psw:
                gotoActivity(ChangeLoginPswActivity.class, null);
                break;
            case R.id.rl_withdrawal_set_psw:
                gotoActivity(WithdrawalPswActivity.class, null);
                break;
            case R.id.rl_change_phone:
                gotoActivity(ChangePhoneActivity.class, null);
                break;
            case R.id.rl_AlipayBinding:
                gotoActivity(AlipayActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds an explicit intent from the host activity; the bundle is optional and is attached as
     * extras only when it is not null.
     */
    private void gotoActivity(Class<?> gotoClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), gotoClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
