package com.example.scwlyd.cth_wycgg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.scwlyd.cth_wycgg.view.SinglePixelActivity;

import java.lang.ref.WeakReference;

/**
 * 1像素保活：灭屏时启动 SinglePixelActivity，亮屏时关闭它。
 */
public class ScreenManager {
    private static ScreenManager mScreenManager;
    private Context mContext;
    /**
     * Weak, so a SinglePixelActivity that the system already destroyed is not kept alive here.
     */
    private WeakReference<Activity> mActivityRef;

    public static synchronized ScreenManager getScreenManagerInstance(Context context) {
        if (mScreenManager == null) {
            mScreenManager = new ScreenManager();
        }
        // the application's context of this process (a new one each time under a test host)
        mScreenManager.mContext = context.getApplicationContext();
        return mScreenManager;
    }

    public void setSingleActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void startActivity() {
        Intent intent = new Intent(mContext, SinglePixelActivity.class);
        // Started from the application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void finishActivity() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                activity.finish();
            }
            mActivityRef = null;
        }
    }
}
