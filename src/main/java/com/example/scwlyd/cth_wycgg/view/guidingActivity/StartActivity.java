/*
 * Shows the start screen for K_WELCOME_TIME milliseconds, then opens SplashActivity if the stored
 * flag differs from the current version name and MainActivity otherwise, and finishes. Separately,
 * when K_IFFORCE_UPGRADE is set, it asks the server about an upgrade; a successful reply stores
 * upgrade flags in GlobalSettingParameter and, unless a forced upgrade was flagged, sends an
 * auto-login request built from saved credentials. Network replies and the timer's message all
 * arrive at mHandler, and mIsRunThread lets the timer navigate at most once and never after back
 * was pressed.
 */
package com.example.scwlyd.cth_wycgg.view.guidingActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.encode.EncodeHelper;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestBusinessDefine;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestRULBuilder;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.utils.AppUtils;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class StartActivity extends Activity implements AppSystemEventListener {

    /**
     * Created on the main thread, so it handles messages there; msg.what separates network
     * replies, keyed by request type, from the timer message, and msg.obj carries the JSON reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int requestID = msg.what;
            switch (requestID) {
                // 检查升级
                case NetRequestBusinessDefine.K_REQUEST_TYPE_CHECKUPGRADE:
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        String result = jsonObject.getString("code").trim();
                        // Only a trimmed code of "0000" is handled as a result; any other code
                        // shows the server's msg text as a toast.
                        if (result.equals("0000")) {
                            JSONObject dataObject = jsonObject.getJSONObject("result");
                            parseResponseData(dataObject);
                            // In this screen auto-login starts only from here, so it does not run
                            // when K_IFFORCE_UPGRADE is false and no upgrade request was sent.
                            if (!GlobalSettingParameter.K_FORCE_UPGRADE) {
                                sendRequestForAutoLogin();
                            }
                        } else {
                            String errorInfo = jsonObject.getString("msg").trim();
                            ToastUtil.showToast(GeneralApplication.getInstance(), errorInfo);
                        }
                    } catch (Exception e) {
                        // A missing key or a non-JSON obj ends here, and the reply is dropped
                        // without a toast.
                        e.printStackTrace();
                    }
                    break;
                // 自动登录
                case NetRequestBusinessDefine.K_REQUEST_TYPE_LOGIN:
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        String result = jsonObject.getString("code").trim();

                        // The token is saved before the code is checked, so a reply with another
                        // code can still replace K_TOKEN.
                        if (!jsonObject.isNull("token")) {
                            GlobalSettingParameter.K_TOKEN = jsonObject.getString("token").trim();
                        }

                        if (result.equals("0000")) {
                            if (!jsonObject.isNull("result")) {
                                JSONObject dataObject = jsonObject.getJSONObject("result");

                                // Set only when the code matches and result is present; each
                                // optional field is copied only when present, so absent ones keep
                                // their previous values.
                                GlobalSettingParameter.K_LOGIN_STATUS = true;

                                if (!dataObject.isNull("memberType")) {
                                    GlobalSettingParameter.K_MEMBER_TYPE = dataObject.getInt("memberType");
                                }

                                if (!dataObject.isNull("authType")) {
                                    GlobalSettingParameter.K_AUTH_TYPE = dataObject.getInt("authType");
                                }

                                if (!dataObject.isNull("messageHasUnRead")) {
                                    GlobalSettingParameter.K_HAS_UNREAD_MSG = dataObject.getBoolean("messageHasUnRead");
                                }
                            }
                        } else {
                            String errorInfo = jsonObject.getString("msg").trim();
                            ToastUtil.showToast(GeneralApplication.getInstance(), errorInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 100010:
                    Log.e("kkkkkkkkkkkkk", isFirstStartApp() + "---" + GlobalSettingParameter.K_IFFORCE_UPGRADE);
                    // Message 100010 comes from the welcome timer. It is ignored once back was
                    // pressed or the screen has navigated; navigating finishes this screen.
                    if (mIsRunThread) {
                        mIsRunThread = false;
                        // With no stored flag, the default "0" differs from a normal version name,
                        // so the splash opens; the version name saved here sends later launches
                        // straight to MainActivity until the app's version name changes.
                        if (isFirstStartApp()) {
                            SharedPreferences preferences = getSharedPreferences("50YCUserInfo", Activity.MODE_PRIVATE);
                            preferences.edit().putString("Splash_OpenSplashFlag", AppUtils.getVersionName(StartActivity.this)).commit();
                            gotoSplash();
                        } else {
                            gotoMain();
                        }
                        // Finishing after either navigation keeps this screen out of the back
                        // stack.
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set in onResume and cleared by the first timer message or by back; while false, the timer
     * message does nothing.
     */
    private boolean mIsRunThread = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start_layout);
        if (GlobalSettingParameter.K_IFFORCE_UPGRADE) {
            sendRequestForUpgrade();
        }
    }

    /**
     * Returns true when the stored flag is missing or differs from the version name, and also when
     * reading throws, so an error shows the splash rather than skipping it.
     */
    private boolean isFirstStartApp() {
        try {
            SharedPreferences preferences = getSharedPreferences("50YCUserInfo", Activity.MODE_PRIVATE);
            String flag = preferences.getString("Splash_OpenSplashFlag", "0");
            return !flag.equals(AppUtils.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private void gotoSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }

    private void gotoMain() {
        Bundle bundle = new Bundle();
        bundle.putInt("DisplayIndex", 0);
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        intent.putExtras(bundle);
       startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; clearing the flag afterwards makes a timer message
        // already in flight do nothing.
        super.onBackPressed();

        mIsRunThread = false;

        // Sent through the application handler; HandleSystemEvent here finishes the screen when
        // K_EXIT_APPLICATION arrives.
        Message msg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(GlobalSettingParameter.K_EXIT_APPLICATION);
        GeneralApplication.getInstance().getAppSystemHandler().sendMessage(msg);
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    /**
     * Sets K_NEED_UPGRADE only when upgrade is 1. K_UPDATEINFO and K_FORCE_UPGRADE are set only
     * when a description is present, and a missing isforceupgrade throws into the catch after the
     * description is stored. Nothing is reset to false here, so earlier values stay.
     */
    private void parseResponseData(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                if (!jsonObject.isNull("upgrade") && jsonObject.getInt("upgrade") == 1) {
                    GlobalSettingParameter.K_NEED_UPGRADE = true;

                    if (!jsonObject.isNull("description")) {
                        GlobalSettingParameter.K_UPDATEINFO = jsonObject.getString("description").trim();

                        if (jsonObject.getInt("isforceupgrade") == 1) {
                            GlobalSettingParameter.K_FORCE_UPGRADE = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes content in the platform default charset to a private app file, replacing any existing
     * content.
     */
    public void writeFile(String fileName, String content) {
        try {
            FileOutputStream outStream = this.openFileOutput(fileName, Context.MODE_PRIVATE);
            outStream.write(content.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the private file into a buffer sized from available() and decodes it as UTF-8; returns
     * "" if the file cannot be opened or read.
     */
    public String readFile(String fileName) {
        String receiveInfo = "";
        try {
            FileInputStream inStream = this.openFileInput(fileName);
            byte[] buffer = new byte[inStream.available()];
            inStream.read(buffer);
            receiveInfo = EncodingUtils.getString(buffer, HTTP.UTF_8);
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return receiveInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();

        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);

        // Set before the thread starts so the message it posts is acted on; each resume starts a
        // new timer, but only the first message that finds the flag true navigates.
        mIsRunThread = true;
        Log.e("ssssssssssssss", GlobalSettingParameter.K_WELCOME_TIME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The value is parsed as milliseconds, so "2000" waits two seconds; a
                    // non-numeric value throws, nothing is posted, and the screen does not move on
                    // by itself.
                    int time = Integer.valueOf(GlobalSettingParameter.K_WELCOME_TIME);
                    //欢迎界面的延时时间
                    Thread.sleep(time);
                    Message message = new Message();
                    message.what = 100010;
                    // Posted through mHandler so navigation runs on the main thread rather than on
                    // this worker thread.
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    private void sendRequestForUpgrade() {
        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("version", AppUtils.getVersionName(this));

        String urlString = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_CHECKUPGRADE);
        // The handler is registered after the request is queued; its switch expects the reply with
        // msg.what equal to the request type.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), data, NetRequestBusinessDefine.K_REQUEST_TYPE_CHECKUPGRADE, urlString);
        GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
    }


    private void sendRequestForAutoLogin() {
        try {
            SharedPreferences preferences = getSharedPreferences("50YCUserInfo", Activity.MODE_PRIVATE);
            String handlerinfo = preferences.getString("userLoginInfo", "");
            // An empty saved login skips auto-login; otherwise the stored JSON must hold isAuto,
            // loginTime, userName and password, or the JSON exception ends the attempt in the
            // catch.
            if (handlerinfo != null && handlerinfo.length() >= 1) {
                JSONObject jsonObject = new JSONObject(handlerinfo);
                boolean ifAuto = jsonObject.getBoolean("isAuto");
                if (ifAuto) {
                    String loginTime = jsonObject.getString("loginTime");
                    String loginUserName = jsonObject.getString("userName");
                    String loginPassword = jsonObject.getString("password");
                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String str = simpleDateFormat.format(date);
                    int dayDifference = AppUtils.getDaysOfTwoDate(loginTime, str);
                    // Saved logins up to 15 days old are reused: a difference of 15 still sends
                    // the request, and 16 does not.
                    if (dayDifference <= 15) {
                        if (loginPassword.length() >= 1 && loginPassword != null) {
                            String pwdMD5 = EncodeHelper.getInstance().encodeData(loginPassword);
                            HashMap<String, Object> data = new HashMap<String, Object>();
                            data.put("account", loginUserName);
                            data.put("password", pwdMD5);
                            String urlString = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_TYPE_LOGIN);
                            GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), data, NetRequestBusinessDefine.K_REQUEST_TYPE_LOGIN, urlString);
                            GeneralApplication.getInstance().getNetRequestController().registerHandler(mHandler);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
