package com.example.scwlyd.cth_wycgg.utils;

import android.content.Context;
import android.util.Log;

/**
 * Push-token manager. No push SDK is available to this build, so no token is ever obtained:
 * startRequestToken only logs, and the two switches are kept as flags.
 */
public class HwPushManager {
    private static final String TAG = "HwPushManager";
    private static HwPushManager mInstance;
    private Context mContext;
    private boolean mReceiveNormalMsg;
    private boolean mReceiveNotifyMsg;

    private HwPushManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static synchronized HwPushManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HwPushManager(context);
        }
        return mInstance;
    }

    public void startRequestToken() {
        Log.i(TAG, "startRequestToken: no push service available, no token for " + mContext.getPackageName());
    }

    /**
     * 是否接收透传消息
     */
    public void isEnableReceiveNormalMsg(boolean enable) {
        mReceiveNormalMsg = enable;
        Log.i(TAG, "receive normal msg: " + enable);
    }

    /**
     * 是否接收通知栏消息
     */
    public void isEnableReceiverNotifyMsg(boolean enable) {
        mReceiveNotifyMsg = enable;
        Log.i(TAG, "receive notify msg: " + enable);
    }
}
