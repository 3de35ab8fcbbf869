package com.example.scwlyd.cth_wycgg.utils;

import android.app.Activity;
import android.content.Context;

import com.example.scwlyd.cth_wycgg.dialog.CommonDialog;

public class DialogGeneral {

    /**
     * 通用提示框：标题 + (msg + value) + 关闭按钮. Shows nothing when the context is not an
     * activity (for example a detached fragment's null context).
     */
    public static void show_general(Context context, String title, String msg, String value) {
        if (!(context instanceof Activity)) {
            return;
        }
        CommonDialog.Build((Activity) context).setTitle(title).setMessage(msg + value).showclose();
    }
}
