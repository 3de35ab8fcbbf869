/*
 * Drives the login screen: it asks for fine-location permission on API 23 and above. When a token,
 * phone and password are all saved in shared preferences, it fills the two fields and logs in at
 * once; otherwise it waits for the login button. A login request goes through the application's
 * net request controller, and the reply comes back as a Message to mHandler. On success,
 * parseResponseData saves the token, password and phone, and getByOkGo fetches the user record
 * with that token, stores it and opens MainActivity. The loading dialog is shown once validation
 * passes and is closed on each reply, error or parse failure.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.StoreLocal.ShareUtile;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.ForgetPswActivity;
import com.example.scwlyd.cth_wycgg.view.RegisteredActivity;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.example.scwlyd.cth_wycgg.view.viewUtils.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 说明: 登录界面
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; every findViewById in initLayout reads from it, so it
     * must be set first.
     */
    private View view_zyj_all;
    private EditText et_uer_phone;
    private EditText et_user_psw;
    private TextView tv_registered_user;
    private TextView tv_forget_psw;
    private Button btn_login;
    /**
     * Loading dialog shared by the login request and the user-info request; it is opened in
     * sendRequestLogin and closed in mHandler and getByOkGo.
     */
    private LoadingDialog dialog;
    private ImageView iv_logo_login;
    public final int TYPE_TAKE_PHOTO = 1;
    /**
     * Request code matched in onActivityResult; a result under any other code is ignored.
     */
    public final int CODE_TAKE_PHOTO =  1;
    public final int CODE_TAKE_A_PHOTO =  2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied; the view is returned for the framework to attach.
        view_zyj_all = inflater.inflate(R.layout.fragment_login_layout, null);
        // Created before initData because initData may call sendRequestLogin straight away, and
        // that method shows this dialog.
        dialog=new LoadingDialog(getContext(),"玩命加载中...");
        // Order matters: initData writes saved values into the fields that initLayout looks up.
        initLayout();
        initData();
        return view_zyj_all;
    }

    private void initLayout() {
        tv_registered_user = (TextView) view_zyj_all.findViewById(R.id.tv_registered_user);
        tv_forget_psw = (TextView) view_zyj_all.findViewById(R.id.tv_forget_psw);
        btn_login = (Button) view_zyj_all.findViewById(R.id.btn_login);
        et_uer_phone = (EditText) view_zyj_all.findViewById(R.id.et_uer_phone);
        et_user_psw = (EditText) view_zyj_all.findViewById(R.id.et_user_psw);
        iv_logo_login = (ImageView) view_zyj_all.findViewById(R.id.iv_logo_login);
    }

    private void initData() {
        // Only starts the permission request; the login setup below goes on without waiting for
        // the user's answer.
        gpsPermissionGet();
        String psw=ShareUtile.getStringSpParams(getContext(),"pwd_user_v","v_user_pwd");
        String phone=ShareUtile.getStringSpParams(getContext(),"phone_user_v","v_user_phone");
        String token=ShareUtile.getStringSpParams(getContext(),"token_v","v_token");
        // Auto-login needs all three values; for example, a saved token and phone with an empty
        // password leaves the form blank.
        boolean isLogin= StrUtils.isNotEmpty(token)&&StrUtils.isNotEmpty(phone)&&StrUtils.isNotEmpty(psw);
        if (isLogin){
            et_uer_phone.setText(phone);
            et_user_psw.setText(psw);
            // Runs the same validation and request as pressing the login button, using the values
            // just placed in the fields.
            sendRequestLogin();
        }
        tv_registered_user.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    /***
     * gps 权限获取
     */
    private void gpsPermissionGet() {
        // Runtime permission checks exist only from API 23; on older versions the manifest grant
        // is used as is.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 10010 is the one onRequestPermissionsResult looks for; calling the
                // fragment's own requestPermissions routes the answer back to this fragment.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10010);
                return;
            }
        }

    }

    /**
     * 申请权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10010:
                // An empty result array, as when the dialog is interrupted, counts as a refusal;
                // only the first entry is read, since one permission was asked for.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast(getContext(),"gps权限申请成功");
                } else {
                    ToastUtil.showToast(getContext(),"gps权限申请失败");
                }
                break;

        }
    }


    /**
     * Dispatches by view id to the three listeners set in initData; other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registered_user:
                gotoActivity(RegisteredActivity.class, null);
                break;
            case R.id.tv_forget_psw:
                gotoActivity(ForgetPswActivity.class, null);
                break;
            case R.id.btn_login:
                sendRequestLogin();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_TAKE_PHOTO:
                // A cancelled or failed result returns before the intent is read.
                if (resultCode!=getActivity().RESULT_OK)return;

                if (data!=null){
                    // The picture is taken from the parcelable extra named data and shown in the
                    // logo view; an intent without that extra leaves the logo as it was.
                    if(data.hasExtra("data")){
                        Log.i("URI", "data is not null");
                        Bitmap photo = data.getParcelableExtra("data");
                        iv_logo_login.setImageBitmap(photo);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Intent 跳转
     *
     * @param cls
     * @param bundle
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        // A null bundle starts the activity with no extras.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * Checks run in order: empty phone, then phone format, then empty password. The first failure
     * shows a toast and returns before the dialog is shown or any request is sent.
     */
    private void sendRequestLogin() {
        String phone =et_uer_phone.getText().toString().trim();
        if (!StrUtils.isNotEmpty(phone)) {
            ToastUtil.showToast(getContext(),"请输入手机号");
            return;
        }

        if (!StrUtils.isMobileNumber(phone)) {
            ToastUtil.showToast(getContext(),"请输入正确的手机号码！");
            return;
        }

        String pwd=et_user_psw.getText().toString().trim();
        if(!StrUtils.isNotEmpty(pwd)){
            ToastUtil.showToast(getContext(),"请输入密码");
            return;
        }

        // Both values are read from the fields again and trimmed the same way as in the checks
        // above.
        HashMap<String, Object> params = new HashMap<>();
        params.put("telphone", et_uer_phone.getText().toString().trim());
        params.put("password", et_user_psw.getText().toString().trim());
        Log.e("ggggggggggggggggg",params.keySet().toString());
        // Shown only after all checks pass, so every path that gets this far must end in a
        // dialog.close call in mHandler.
        dialog.show();
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_LOGIN);
        // The reply is handled in mHandler under msg.what equal to K_REQUEST_TYPE_LOGIN; the
        // handler is registered with the controller right after the request is queued.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, NetRequestBusinessDefine.K_REQUEST_TYPE_LOGIN, url);
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }


    /**
     * Built with no Looper argument, so it runs on the looper of the thread that constructs the
     * fragment; it serves both the login reply and the user-info reply, told apart by msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;

            switch (msg.what) {
                case NetRequestBusinessDefine.K_REQUEST_TYPE_LOGIN:
                    try {
                        // An arg1 of 404 ends the login with the dialog closed and no message to
                        // the user.
                        if (msg.arg1 == 404) {
                            Log.e("mmmmmmmmmmmiiii", "404");
                            dialog.close();
                            return;
                        }
                        JSONObject jsonObjModels = (JSONObject) msg.obj;
                        Log.e("ggggggggggggggggg",jsonObjModels.toString());

                        // getBoolean and getString throw if result or msg is missing, and a
                        // non-JSONObject obj fails the cast; in either case the catch below only
                        // closes the dialog.
                        boolean result=jsonObjModels.getBoolean("result");
                        String message=jsonObjModels.getString("msg");

                        // Closed before parsing; the follow-up user-info request in getByOkGo runs
                        // without the dialog visible and closes it again when it ends.
                        dialog.close();
                        if (result){
                        parseResponseData(jsonObjModels);
                        }else {
                            // A false result shows the server's msg and leaves the saved
                            // credentials untouched.
                            ToastUtil.showToast(getContext(),message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.close();
                    }
                    break;
                case NetRequestBusinessDefine.K_REQUEST_GET_USERINFO:
                    try {
                        // Unlike the login case, a 404 here leaves the dialog as it is.
                        if (msg.arg1 == 404) {
                            Log.e("mmmmmmmmmmmiiii", "404");
                            return;
                        }
                        JSONObject jsonObjModels = (JSONObject) msg.obj;
                        Log.e("ggggggggggggggggg",jsonObjModels.toString());

                        boolean result=jsonObjModels.getBoolean("result");
                        String message=jsonObjModels.getString("msg");
                        // The server's msg is shown for both outcomes; only a true result opens
                        // MainActivity.
                        ToastUtil.showToast(getContext(),message);
                        if (result){
                            gotoActivity(MainActivity.class, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * The token is read from data.Token; if either key is missing, a JSONException is printed and
     * nothing is stored or requested. The three values are saved under the same file and key pairs
     * that initData reads, which is what lets the next launch log in by itself.
     */
    private void parseResponseData(JSONObject jsonObjModels) {
        try {
           String token= jsonObjModels.getJSONObject("data").getString("Token");
            ShareUtile.saveStringToSpParams(getContext(),"token_v","v_token",token);
            ShareUtile.saveStringToSpParams(getContext(),"pwd_user_v","v_user_pwd",et_user_psw.getText().toString().trim());
            ShareUtile.saveStringToSpParams(getContext(),"phone_user_v","v_user_phone",et_uer_phone.getText().toString().trim());
            // Fetched with the new token only after the token has been stored.
            getByOkGo(token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取用户实体信息
     * @param token
     */
    private void sendRequestForGetUserInfo(String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", token);
        Log.e("ggggggggggggggggg",params.keySet().toString());
        String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GET_USERINFO);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, NetRequestBusinessDefine.K_REQUEST_GET_USERINFO, url);
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }


    private void getAsynHttp(String token) {
        Log.e("llllllllllll","--------------------000--"+NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GET_USERINFO));
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GET_USERINFO)+"?Token="+token);
        //可以省略，默认是GET请求
        requestBuilder.method("GET",null);
        Request request = requestBuilder.build();
        Call mcall = okHttpClient.newCall(request);
        mcall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("zhongyingjie---get---",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strresponse;
                if (response.cacheResponse() != null) {
                    strresponse=response.cacheResponse().toString();
                    Log.i("zhongyingjie-success--","cache---"+strresponse+"------------"+response.toString());
                } else {
                    strresponse=response.body().string();
                    strresponse=response.toString();
                    Log.i("zhongyingjie-success--","network---"+response.networkResponse().toString()+"------------"+strresponse);
                }
                Log.e("oooooooiiiii",response.toString());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getContext(),"登陆成功");
                    }
                });
            }

        });

    }


    /**
     * Sends a GET to the user-info URL with Token as a query parameter; tag(this) lets OkGo cancel
     * it by this fragment.
     */
    private void getByOkGo(String token) {
        OkGo.<String>get(NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_GET_USERINFO))
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .params("Token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String  s, Call call, Response response) {
                        Log.e("gggggggggggppp", s + "---" + response.toString());
                        try {
                            // The whole body must be a JSON object with msg and result keys;
                            // otherwise the catch closes the dialog and nothing else happens.
                            JSONObject jsonObjModels=new JSONObject(s);
                            String msg=jsonObjModels.getString("msg");
                            boolean result=jsonObjModels.getBoolean("result");
                            // A non-empty msg is toasted whether result is true or false.
                            if (StrUtils.isNotEmpty(msg)){
                                ToastUtil.showToast(getContext(),msg);
                            }
                            if (result){
                                JSONObject jsonObjData=jsonObjModels.getJSONObject("data");

                                // The data object is turned into a UserInfoBean and saved to
                                // preferences before MainActivity is opened.
                                UserInfoBean userInfoBean=new UserInfoBean(jsonObjData);
                                SharePreferenceObjectSaveUtil.saveObject(getContext(),userInfoBean);

                                // Saves the phone again, this time untrimmed, over the value that
                                // parseResponseData stored.
                                ShareUtile.saveStringToSpParams(getContext(),"phone_user_v","v_user_phone",et_uer_phone.getText().toString());
                                ToastUtil.showToast(getContext(),"登陆成功");
                                gotoActivity(MainActivity.class, null);
                            }

                            // Closed for both a true and a false result.
                            dialog.close();
                       } catch (Exception e) {
                            e.printStackTrace();
                            dialog.close();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network or HTTP error only closes the dialog; no message is shown.
                        super.onError(call, response, e);
                        dialog.close();
                    }
                });
    }



}
