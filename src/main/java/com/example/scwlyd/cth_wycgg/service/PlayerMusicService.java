package com.example.scwlyd.cth_wycgg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 保活服务。A keep-alive service of this kind loops a silent track; the app ships no audio
 * resource, so this one plays nothing and only stays started (START_STICKY) until MainActivity
 * stops it.
 */
public class PlayerMusicService extends Service {
    private static final String TAG = "PlayerMusicService";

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
