/*
 * Drives a password-reset screen: the user enters a phone number, asks for an SMS code, then
 * submits the code with a new password typed twice. Tapping tv_get_code starts a TimeCount
 * countdown, and the first tick of that countdown sends the code request through getByOkGo. The
 * isFirst flag is shared between onClick and TimeCount so that each countdown sends the request
 * once. The reset button runs getByOkGoGetPsw, which checks the fields in order before posting,
 * and a successful reset finishes the hosting activity.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.AESUtils;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPswFragment extends Fragment implements View.OnClickListener{
    private View view_forget_psw;
    private TextView tv_get_code;
    private EditText et_phone_user,et_sm_code,et_psw_ago_set,et_psw_ago_set_sure;
    private Button btn_get_psw;

    /**
     * Created once in initData and started again on each tap of tv_get_code; onTick keeps the
     * label unclickable while the countdown runs.
     */
    private TimeCount time;
    /**
     * False means the current countdown has not yet sent its code request; onClick clears it and
     * the first onTick sets it back to true.
     */
    private boolean isFirst;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_forget_psw = inflater.inflate(R.layout.fragment_forget_psw_layout, null);

        initLayout();
        initData();
        return view_forget_psw;
    }

    private void initLayout() {
        et_phone_user = (EditText)view_forget_psw.findViewById(R.id.et_phone_user);
        tv_get_code = (TextView)view_forget_psw.findViewById(R.id.tv_get_code);
        btn_get_psw = (Button)view_forget_psw.findViewById(R.id.btn_get_psw);

        et_sm_code = (EditText)view_forget_psw.findViewById(R.id.et_sm_code);
        et_psw_ago_set = (EditText)view_forget_psw.findViewById(R.id.et_psw_ago_set);
        et_psw_ago_set_sure = (EditText)view_forget_psw.findViewById(R.id.et_psw_ago_set_sure);
    }

    private void initData() {
        // Runs for 6000 ms with 1000 ms ticks, so the label counts down about six seconds before
        // onFinish restores it.
        time = new TimeCount(6000L, 1000L);

        tv_get_code.setOnClickListener(this);
        btn_get_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code://获取验证码
                // The code is requested only when the trimmed phone field is non-empty; clearing
                // isFirst before start() makes the next onTick send the request.
                if (StrUtils.isNotEmpty(et_phone_user.getText().toString().trim())) {
                    isFirst = false;
                    time.start();

                } else ToastUtil.showToast(getContext(), "请输入手机号");
                break;
            case R.id.btn_get_psw://找回密码
                getByOkGoGetPsw();
                break;
        }
    }

    /**
     * 忘记密码-获取验证码
     */
    private void getByOkGo() {
        //OkGo
        //将值进行base64加密，然后进行字符串转码（因为base64里有”+”号， “+” 号转码后是 %2B）：
        String s = AESUtils.Base64encrypt(System.currentTimeMillis()+"").replace("+","%2B");
        // Sends the trimmed phone number and the encoded timestamp s as query parameters; the
        // response's msg is toasted whenever it is non-empty.
        OkGo.get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION))//
                .tag(this)//
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("telphone", et_phone_user.getText().toString().trim())
                .params("sv", s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp",s+"---"+response.toString());
                        try {
                            // A body that is not JSON, or that lacks msg or result, throws here;
                            // the catch only prints the stack trace, so the user sees nothing.
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            if (StrUtils.isNotEmpty(msg)){
                                ToastUtil.showToast(getContext(),msg);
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
    /**
     * 找回密码
     */
    private void getByOkGoGetPsw() {
        // Each check shows one toast and returns, so nothing is posted until the phone, the code,
        // the password rules and a matching confirmation all pass.
        if (!StrUtils.isNotEmpty(et_phone_user.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入手机号");
            return;
        }
        if (!StrUtils.isNotEmpty(et_sm_code.getText().toString().trim())) {

            ToastUtil.showToast(getContext(), "请输入验证码");
            return;
        }
        if (!StrUtils.isNotEmpty(et_psw_ago_set.getText().toString().trim())) {

            ToastUtil.showToast(getContext(), "请输入登陆密码");
            return;
        }
        // The trimmed password must pass StrUtils.isLetterDigit and have at least 8 characters;
        // for example, a 7-character value is rejected before the confirmation is looked at.
        if (!StrUtils.isLetterDigit(et_psw_ago_set.getText().toString().trim())||et_psw_ago_set.getText().toString().trim().length()<8) {

            ToastUtil.showToast(getContext(),getContext().getResources().getString(R.string.get_introduce_msg));
            return;
        }
        if (!StrUtils.isNotEmpty(et_psw_ago_set_sure.getText().toString().trim())) {

            ToastUtil.showToast(getContext(), "请输入确认登陆密码");
            return;
        }
        // Both values are compared after trim, and it is the trimmed password that gets sent.
        if (!et_psw_ago_set.getText().toString().trim().equals(et_psw_ago_set_sure.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "登陆密码和确认登陆密码不一致");
            return;
        }
        Log.e("sssssssssssssss","---------------11----"+NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_FINDPWD_USER)+"?telphone="+et_phone_user.getText().toString().trim()+"&smCode=***"
                +"&password=***");
        //OkGo
        OkGo.post(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_FINDPWD_USER))//
                .tag(this)//
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("telphone", et_phone_user.getText().toString().trim())
                .params("smCode", et_sm_code.getText().toString().trim())
                .params("password", et_psw_ago_set.getText().toString().trim())
                .execute(new StringCallback() {
                    // The body's msg is toasted when non-empty, and only result true closes the
                    // activity; otherwise the form stays open for correction.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("devlog----0",s+"---"+response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.getString("msg");
                            boolean result = jsonObject.getBoolean("result");
                            if (StrUtils.isNotEmpty(msg)){
                                ToastUtil.showToast(getContext(),msg);
                            }
                           if (result){
                               getActivity().finish();
                           }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    // A network or HTTP failure is only logged, and no toast is shown.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("devlog----1",e.toString());
                    }
                });
    }
    /**
     * Non-static inner class, so its callbacks can update tv_get_code and read or set isFirst on
     * the enclosing fragment.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            tv_get_code.setText("获取验证码");
            tv_get_code.setClickable(true);
            tv_get_code.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Only the first tick of a countdown sends the code request; later ticks see isFirst
            // true and only update the label.
            if (!isFirst){
                getByOkGo();
                isFirst = true;
            }
            tv_get_code.setBackgroundColor(Color.parseColor("#B6B6D8"));
            tv_get_code.setClickable(false);
            // Shows the whole seconds left by integer division; for example, 4300 ms left gives
            // "(4) ".
            tv_get_code.setText("(" + millisUntilFinished / 1000 + ") ");

        }

    }
}
