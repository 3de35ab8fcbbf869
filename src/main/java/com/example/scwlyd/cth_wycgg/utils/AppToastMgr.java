/*
 * Toast helpers that do nothing when the context is null. One shows a short toast centred on
 * screen, the other a long toast at the default position.
 */
package com.example.scwlyd.cth_wycgg.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast variants that ToastUtil.showToast (short, default position) does not cover.
 */
public class AppToastMgr {

    /**
     * 屏幕中间显示短时间Toast
     */
    public static void ToastShortCenter(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast exactly centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 长时间Toast
     */
    public static void longToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
