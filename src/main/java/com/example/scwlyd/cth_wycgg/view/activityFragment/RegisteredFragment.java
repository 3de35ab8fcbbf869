/*
 * Registration screen that collects phone, SMS code, password with confirmation, and an agreement
 * checkbox, then sends them to the registration endpoint through the app's shared network
 * controller. Tapping the get-code label validates the phone and starts a 6-second TimeCount. Its
 * first tick sends the code request directly with OkHttp, and the label counts down until onFinish
 * restores it. Replies for controller requests arrive as Messages on mHandler, which toasts the
 * server msg and finishes the hosting activity when result is true. The shared isFirst flag limits
 * each countdown to one code request.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.AESUtils;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.AgreementActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注册
 */

public class RegisteredFragment extends Fragment implements View.OnClickListener {
    private View view_registered;
    private TextView tv_user_agreement,tv_get_phone_code,et_phone_code;
    private Button btn_register_user;
    private EditText et_phone,et_psw,et_psw_copy;
    private CheckBox cb_access;
    /**
     * Created in initData and cancelled in onDestroy, so no tick updates the label after the
     * fragment is destroyed.
     */
    private TimeCount time;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. Each
     * reply's msg.what selects the case, and msg.obj is cast to JSONObject, so any other object
     * type ends in the catch block.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg == null){
                return;
            }
            switch (msg.what) {
                // Both request types share one branch: a present result means toast msg and
                // possibly finish, otherwise only msg is shown.
                case NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION:
                case NetRequestBusinessDefine.K_REQUEST_TYPE_REGIST:
                    try {
                        JSONObject obj = (JSONObject) msg.obj;
                        // isNull is true for a missing key and for JSON null. Inside this branch,
                        // a missing msg makes getString throw, which skips both the toast and the
                        // finish.
                        if (!obj.isNull("result")){
                            String strRegist = obj.getString("msg");
                            ToastUtil.showToast(getContext(),strRegist);
                            boolean result = obj.getBoolean("result");
                            //注册成功，返回登录页面
                            if (result){
                                // If the fragment has already detached, getActivity() returns
                                // null; the resulting exception is caught below.
                                getActivity().finish();
                            }
                        } else if (!obj.isNull("msg")){
                            // Without a result, "msg" alone is shown.
                            String strCode = obj.getString("msg");
                            ToastUtil.showToast(getContext(),strCode);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Nothing in this class assigns this field, so cityid is always sent as an empty string.
     */
    private String addressIdToRegist = "";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view_registered =  inflater.inflate(R.layout.fragment_registered_layout,null);

        initLayout();
        initData();
        return view_registered;
    }
    private void initLayout() {
        tv_user_agreement = (TextView) view_registered.findViewById(R.id.tv_user_agreement);
        tv_get_phone_code = (TextView) view_registered.findViewById(R.id.tv_get_phone_code);
        btn_register_user = (Button) view_registered.findViewById(R.id.btn_register_user);
        et_phone = (EditText) view_registered.findViewById(R.id.et_phone);
        et_phone_code = (TextView) view_registered.findViewById(R.id.et_phone_code);
        et_psw = (EditText) view_registered.findViewById(R.id.et_psw);
        et_psw_copy = (EditText) view_registered.findViewById(R.id.et_psw_copy);
        cb_access = (CheckBox) view_registered.findViewById(R.id.cb_access);
    }
    private void initData() {
        // 6000 ms total with 1000 ms between ticks, so the countdown lasts about six seconds.
        time = new TimeCount(6000, 1000);// 构造CountDownTimer对象
        tv_user_agreement.setOnClickListener(this);
        tv_get_phone_code.setOnClickListener(this);
        btn_register_user.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // time is set only in initData, which runs from onCreateView.
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.tv_user_agreement:
                //跳转用户协议
                gotoActivity(AgreementActivity.class,null);
                break;
            case R.id.tv_get_phone_code:
                //获取验证码
            {
                // The emptiness check comes first so an empty field gets the enter-a-number prompt
                // rather than the invalid-number one.
                if (!StrUtils.isNotEmpty(et_phone.getText().toString().trim())){
                    ToastUtil.showToast(getContext(),"请输入手机号");
                    return;
                }
                if (!StrUtils.isMobileNumber(et_phone.getText().toString().trim())){
                    ToastUtil.showToast(getContext(),"请输入正确的手机号码！");
                    return;
                }
                // Starting the timer is what sends the code: the first onTick calls getAsynHttp.
                // Each tick also makes the label unclickable, so taps during a countdown do
                // nothing.
                time.start();// 开始计时
            }
                break;
            case R.id.btn_register_user:
                //注册
                sendRequestRegist();
                break;
        }
    }
    /*
  * 页面跳转
  * */
    private void gotoActivity(Class<?> classActivity,Bundle bundle){
        Intent intent = new Intent(getActivity(),classActivity);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    //获取验证码
    private void sendRequestVerification() {
        // sv is the current time in milliseconds passed through AESUtils.Base64encrypt. Each '+'
        // is replaced by %2B because a raw + in a query string is read as a space.
        String sv = AESUtils.Base64encrypt(System.currentTimeMillis() + "").replace("+", "%2B");
        HashMap<String, Object> params = new HashMap<>();
        params.put("telphone","13800000000");
        params.put("sv",sv);
        Log.e("ggggggggggggggggg",params.toString());
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION);

        // The handler's class name is passed as the first argument, and the request type is the
        // what value mHandler switches on.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),params,NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION,url);
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);

    }
    //注册
    private void sendRequestRegist() {
        // Checks stop at the first failure, each with its own toast, in this order: phone, code,
        // password, password rule, confirmation, match, agreement.
        if (!StrUtils.isNotEmpty(et_phone.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"请输入电话号码");
            return;
        }

        if (!StrUtils.isNotEmpty(et_phone_code.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"请输入验证码");
            return;
        }

        if (!StrUtils.isNotEmpty(et_psw.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"请输入登陆密码");
            return;
        }
        // The trimmed password must pass StrUtils.isLetterDigit and be at least 8 characters long.
        // For example, a 7-character password fails here even if isLetterDigit accepts it.
        if (!StrUtils.isLetterDigit(et_psw.getText().toString().trim()) || et_psw.getText().toString().trim().length()<8){
            ToastUtil.showToast(getContext(),getContext().getResources().getString(R.string.get_introduce_msg));
            return;
        }

        if (!StrUtils.isNotEmpty(et_psw_copy.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"请输入确认登陆密码");
            return;
        }

        // Both fields are compared after trimming, so "abcd1234 " and "abcd1234" count as equal.
        if (!et_psw.getText().toString().trim().equals(et_psw_copy.getText().toString().trim())){
            ToastUtil.showToast(getContext(),"登陆密码与确认登陆密码不一致");
            return;
        }

        if (!cb_access.isChecked()){
            ToastUtil.showToast(getContext(),"请勾选同意用户协议");
            return;
        }
        // The values are trimmed again when put into the map, so the server receives exactly the
        // text that was validated.
        HashMap<String, Object> params = new HashMap<>();
        params.put("telphone",et_phone.getText().toString().trim());
        params.put("password",et_psw.getText().toString().trim());
        params.put("smcode",et_phone_code.getText().toString().trim());
        params.put("cityid",addressIdToRegist);
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_REGIST);

        // K_REQUEST_TYPE_REGIST is the what value that mHandler switches on for this reply.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),params,NetRequestBusinessDefine.K_REQUEST_TYPE_REGIST,url);
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }

    /*
  * 异步 Async
  * */

    private void getAsynHttp() {
        String sv = AESUtils.Base64encrypt(System.currentTimeMillis() + "").replace("+", "%2B");

        final OkHttpClient client = new OkHttpClient();
        // The phone number and sv are appended as query parameters to the verification URL. The
        // phone was already checked as a mobile number before the timer started.
        Request.Builder builder = new Request.Builder()
                .url(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION)+"?telphone="+et_phone.getText().toString().trim()+"&sv="+sv);
        Log.e("devlog---url---",NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION)+"?telphone="+et_phone.getText().toString().trim()+"&sv="+sv);
        // A GET request must carry a null body in OkHttp.
        builder.method("GET", null);
        final Call call = client.newCall(builder.build());
        // enqueue returns at once; both callbacks run later on an OkHttp worker thread, not the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged: the user sees no toast and the countdown keeps
                // running.
                Log.i("devlog", "cache---" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A plain new OkHttpClient has no cache configured, so the else branch reading the
                // body is the normal path. If a cached response did appear, result would stay
                // empty and parsing "" would throw into the catch.
                Response cacheResponse = response.cacheResponse();
                String cache = "";
                String result = "";
                if (cacheResponse != null) {
                    cache = response.cacheResponse().toString();
                    Log.i("devlog", "cache---" + cache);
                } else {
                    // body().string() reads and closes the body, so it can be consumed only once.
                    result = response.body().string();
                    cache = response.networkResponse().toString();
                    Log.i("devlog", "network---" + cache);
                }
                // 解析响应体中的 msg
                final String finalStr = result;
                // onResponse runs on an OkHttp worker thread, so the toast has to be posted to the
                // UI thread; once the user has left the screen there is no activity and nothing shows.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply without msg makes getString throw; the catch swallows it and
                            // no toast appears.
                            JSONObject obj = new JSONObject(finalStr);
                            ToastUtil.showToast(getContext(),obj.getString("msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * false means the current countdown has not yet sent its request. onTick sets it after sending
     * and onFinish resets it, so each countdown sends exactly once. cancel() does not call
     * onFinish.
     */
    private boolean isFirst;
    /**
     * An inner (non-static) class, so it can reach tv_get_phone_code, isFirst and getAsynHttp on
     * the enclosing fragment.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label text, clickability and background changed by onTick, so the next
            // tap can start a new countdown.
            tv_get_phone_code.setText("获取验证码");
            tv_get_phone_code.setClickable(true);
            tv_get_phone_code.setBackgroundColor(Color.parseColor("#FFFFFF"));
            isFirst = false;
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (!isFirst){
                //每轮计时的第一次回调时发送验证码
                getAsynHttp();
                isFirst = true;
            }
            tv_get_phone_code.setBackgroundColor(Color.parseColor("#B6B6D8"));
            tv_get_phone_code.setClickable(false);
            // Whole seconds left, rounded down by integer division: 4500 ms left shows "(4) ".
            tv_get_phone_code.setText("(" + millisUntilFinished / 1000 + ") ");
        }
    }
}
