/*
 * Lets the user set a six-digit withdrawal password after confirming their phone with an SMS code.
 * Tapping the code button checks the entered number against the logged-in user's stored number and
 * starts a 60-second TimeCount. The first tick sends the SMS request through OkGo, and later ticks
 * only update the button's countdown. Tapping the set button validates every field and posts them
 * through the application's network controller, and the reply reaches mHandler. On success,
 * mHandler marks in the stored user info that a password exists and closes the activity. The
 * isFirst flag, shared by onClick and the timer, lets each countdown send one SMS request.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.AESUtils;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.viewUtils.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WithdrawalPswFragment extends Fragment implements View.OnClickListener {


    //加载数据
    private LoadingDialog dialog;
    private EditText et_phone_withdrawal;
    private EditText et_sms_withdrawal;
    private EditText et_psw_withdrawal;
    private EditText et_psw_withdrawal_sure;
    private Button btn_set_withdrawal;
    private TextView tv_get_phone_code;
    /**
     * Sixty-second countdown started from the code button and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * False means the running countdown has not yet sent its SMS request: onClick clears it before
     * start, the first onTick sends the request and sets it, and onFinish clears it again.
     */
    private boolean isFirst;
    private View view_withdrawal_psw;
    /**
     * Stored user profile read in onCreateView; its telphone is what the entered number must equal
     * before a code is requested.
     */
    private UserInfoBean userInfoBean;
    //网络回调Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Built without an explicit Looper, this Handler runs on the thread that created the
            // fragment, and it acts only on messages for the set-password request.
            if (msg == null) {
                return;
            }
            if (msg.what == NetRequestBusinessDefine.K_REQUEST_SETPWDC_USER) {   //设置提现密码回调
                // Closed before any branch, so the dialog does not stay up after a 404 or a
                // parsing failure.
                dialog.close();
                try {
                    // An arg1 of 404 is treated as failure and only logged, so the user gets no
                    // message and can tap again.
                    if (msg.arg1 == 404) {
                        Log.e("mmmmmmmmmmmiiii", "404");
                        return;
                    } else {
                        // Otherwise obj must be the reply as a JSONObject; another type, or a
                        // missing "result" or "msg" key, throws and is caught below.
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        Log.e("ggggggggggggggggg", jsonObject.toString());
                        boolean result = jsonObject.getBoolean("result");
                        String info = jsonObject.getString("msg");
                        if (result) {
                            // Re-reads the stored profile rather than using the field, then writes
                            // it back with the marker set.
                            UserInfoBean userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getContext());
                            // Only that a password is set is kept (account security reads it), not the password.
                            userInfoBean.setCheckPwd("******");
                            SharePreferenceObjectSaveUtil.saveObject(getContext(),userInfoBean);
                            // Closing the host activity ends the flow once the password is
                            // accepted.
                            getActivity().finish();
                        } else {
                            // On rejection the server's message is shown and the form keeps what
                            // was typed for another try.
                            ToastUtil.showToast(getContext(), info);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    //---------定义定时器-----------------
    class TimeCount extends CountDownTimer {
        /**
         * For example, TimeCount(60000, 1000) ticks about once per second for one minute.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000)
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Android's CountDownTimer delivers its first onTick right after start, so the SMS
            // request goes out immediately rather than one second later.
            if (!isFirst){
                getByOkGo();
                isFirst = true;
            }
            //按钮为不可点击状态及显示
            tv_get_phone_code.setBackgroundColor(Color.parseColor("#B6B6D8"));
            tv_get_phone_code.setClickable(false);
            // Integer division turns the remaining milliseconds into whole seconds, e.g. 45300 ms
            // shows "(45) ".
            tv_get_phone_code.setText("(" + millisUntilFinished / 1000 + ") ");

        }
        @Override
        public void onFinish() {
            // Re-arms the flag and re-enables the button so that a new code can be requested.
            isFirst = false;
            tv_get_phone_code.setText("获取验证码");
            tv_get_phone_code.setClickable(true);
            tv_get_phone_code.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_withdrawal_psw = inflater.inflate(R.layout.fragment_withdrawal_psw_layout, null);
        initLayout();
        initData();
        // Read after initLayout and initData but before the view is returned, so the field is set
        // before any click can reach onClick.
        userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(getActivity());
        return view_withdrawal_psw;
    }

    private void initLayout() {
        dialog = new LoadingDialog(getActivity(), "设置中,请稍后");
        et_phone_withdrawal = view_withdrawal_psw.findViewById(R.id.et_phone_withdrawal);
        et_sms_withdrawal = view_withdrawal_psw.findViewById(R.id.et_sms_withdrawal);
        et_psw_withdrawal = view_withdrawal_psw.findViewById(R.id.et_psw_withdrawal);
        et_psw_withdrawal_sure = view_withdrawal_psw.findViewById(R.id.et_psw_withdrawal_sure);
        btn_set_withdrawal = view_withdrawal_psw.findViewById(R.id.btn_set_withdrawal);
        tv_get_phone_code = view_withdrawal_psw.findViewById(R.id.tv_get_phone_code);
    }

    private void initData() {
        // 60000 ms in total, with 1000 ms between ticks.
        time = new TimeCount(60000, 1000);//总计时长，时间间隔
        btn_set_withdrawal.setOnClickListener(this);
        tv_get_phone_code.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_withdrawal:       //设置提现密码
                sendRequestSetWithdrawalPsw();
                break;
            case R.id.tv_get_phone_code:       //获取验证码
                // Three checks, each stopping with a toast: the number is non-empty, has a mobile
                // format per StrUtils, and equals the stored telphone; only then does the
                // countdown start.
                if (!StrUtils.isNotEmpty(et_phone_withdrawal.getText().toString().trim())) {
                    ToastUtil.showToast(getContext(), "请输入电话号码");
                    return;
                }
                if (!StrUtils.isMobileNumber(et_phone_withdrawal.getText().toString().trim())) {
                    ToastUtil.showToast(getContext(), "请输入正确的手机号码！");
                    return;
                }
                // A null telphone in the stored profile makes this equals call return false, so no
                // code can be requested.
                if (!et_phone_withdrawal.getText().toString().trim().equals(userInfoBean.getTelphone())) {
                    ToastUtil.showToast(getContext(), "请输入与登录号码相符的电话号码");
                    return;
                }
                //首次计时回调时发送验证码请求
                isFirst = false;
                time.start();//开始计时
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks that would call getByOkGo or touch tv_get_phone_code after the
        // fragment is destroyed.
        time.cancel();
    }

    /**
     * Starts the given activity from this fragment's host and adds the bundle as extras only when
     * it is not null.
     */
    private void gotoActivity(Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    private void sendRequestSetWithdrawalPsw() {
        // The checks run in order and stop at the first failure with a toast: token, phone, SMS
        // code, password, password format, confirmation, then equality of the two passwords.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
            if (!StrUtils.isNotEmpty(token)) {
                ToastUtil.showToast(getContext(), "获取token失败");
                return;
            }
        if (!StrUtils.isNotEmpty(et_phone_withdrawal.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入电话号码");
            return;
        }
        if (!StrUtils.isNotEmpty(et_sms_withdrawal.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入验证码");
            return;
        }
        if (!StrUtils.isNotEmpty(et_psw_withdrawal.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入密码");
            return;
        }
        // After trimming, the password must be exactly six digits: "123456" passes, while "12345"
        // and "12a456" fail.
        if (!et_psw_withdrawal.getText().toString().trim().matches("\\d{6}")) {
            ToastUtil.showToast(getContext(), "密码必须是6位数字");
            return;
        }
        if (!StrUtils.isNotEmpty(et_psw_withdrawal_sure.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入确认密码");
            return;
        }
        // Both values are trimmed before comparing, so surrounding spaces do not cause a mismatch.
        if (!et_psw_withdrawal.getText().toString().trim().equals(et_psw_withdrawal_sure.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "设置密码与确认密码不一致");
            return;
        }
        // Shown before the request is sent; mHandler closes it when the reply arrives.
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("telphone", et_phone_withdrawal.getText().toString().trim());
        params.put("smCode", et_sms_withdrawal.getText().toString().trim());
        params.put("checkPWD", et_psw_withdrawal.getText().toString().trim());
        // Unlike the form fields, the token travels in the query string. requestJsonObject
        // receives the handler's class name and the request id, and registerHandler then gives
        // mHandler to the same controller, which is how the reply with what K_REQUEST_SETPWDC_USER
        // reaches it.
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_SETPWDC_USER)+"?Token="+token;
        //发送设置提现密码请求
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params
                , NetRequestBusinessDefine.K_REQUEST_SETPWDC_USER, url);
        //注册呼叫者状态回调
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }

    //通过okgo 请求验证码
    private void getByOkGo() {
        // Without a token the code request is dropped with no toast, while the countdown started
        // by onClick keeps running.
        String token = ShareUtile.getStringSpParams(getContext(), "token_v", "v_token");
        if (!StrUtils.isNotEmpty(token)) {
            return;
        }
        // sv is the current time in milliseconds, as a decimal string, passed through
        // AESUtils.Base64encrypt.
        String encoded = AESUtils.Base64encrypt(System.currentTimeMillis() + "");
        // +号特殊处理为%2B
        String sv = encoded.replace("+", "%2B");
        // Sends the token, the trimmed phone number and sv as GET parameters, tagged with this
        // fragment and cached under the fixed key "cacheKey".
        OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION))//
                .tag(this)//
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)  //缓存模式
                .params("Token", token)
                .params("telphone", et_phone_withdrawal.getText().toString().trim())
                .params("sv", sv)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("gggggggggggppp",s+"---");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only the server message is shown; a missing "msg" or "result" key
                            // throws and is caught, and then nothing is shown.
                            String msg = jsonObject.getString("msg");
                            jsonObject.getBoolean("result");
                            if (StrUtils.isNotEmpty(msg)) {
                                ToastUtil.showToast(getContext(), msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed code request shows nothing, and the countdown still runs to its
                        // end.
                        super.onError(call, response, e);
                    }
                });
    }
}
