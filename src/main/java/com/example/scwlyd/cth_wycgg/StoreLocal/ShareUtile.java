/*
 * Thin wrappers over private-mode SharedPreferences: each call opens the named file and reads or
 * writes one string or boolean. Writes go through apply, which updates memory at once and writes
 * to disk in the background. Missing keys read as empty text or false.
 */
package com.example.scwlyd.cth_wycgg.StoreLocal;

import android.content.Context;

/**
 * SharedPreferences 读写: the first string names the preferences file, the second the key.
 */
public class ShareUtile {
    /** 引导页已看过的标记 */
    public static final String IS_FIRST = "is_first";
    public static final String IS_FIRST_KEY = "is_first_key";

    public static String getStringSpParams(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveStringToSpParams(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean getbooleanSpParams(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void savebooleanToSpParams(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
