/*
 * Opens a window shrunk to a single pixel and hands itself to the ScreenManager singleton. When
 * destroyed, it checks whether the app's package is still alive and, if not, starts MainActivity
 * in a new task before finishing its own teardown.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.utils.ScreenManager;
import com.example.scwlyd.cth_wycgg.utils.SystemUtils;

/**
 * 保活界面
 */

public class SinglePixelActivity extends AppCompatActivity {
    private static final String TAG = "SinglePixelActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate--->启动1像素保活");
        Window window = this.getWindow();
        // Pins the window to the top-left corner at 0,0 with a fixed size of one pixel.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        // This instance is passed to the ScreenManager obtained for this context, so the manager
        // holds this activity.
        ScreenManager.getScreenManagerInstance(this).setSingleActivity(this);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy--->1像素保活被终止");
        // The package name is a literal and must change together with the application id, or the
        // liveness check looks at the wrong package.
        if (!SystemUtils.isAPPALive(this, "com.example.scwlyd.cth_wycgg")) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK launches MainActivity in its own task rather than on top of the activity
            // that is being destroyed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Log.i(TAG, "SinglePixelActivity---->APP被干掉了，我要重启它");
        }
        super.onDestroy();
    }
}
