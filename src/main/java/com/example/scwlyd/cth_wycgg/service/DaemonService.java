package com.example.scwlyd.cth_wycgg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 保活服务。Started and stopped by MainActivity; START_STICKY asks the system to restart it after
 * the process is killed.
 */
public class DaemonService extends Service {
    private static final String TAG = "DaemonService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "--->onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "--->onDestroy");
        super.onDestroy();
    }
}
