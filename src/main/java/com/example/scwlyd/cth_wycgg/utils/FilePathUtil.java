package com.example.scwlyd.cth_wycgg.utils;

import android.content.Context;

import java.io.File;

public class FilePathUtil {

    /**
     * 本地缓存根目录, without a trailing separator (LocalCacheUtil appends "/Apk"). The app's
     * external files folder, or its internal files folder when external storage is unavailable.
     */
    public static String getLocalPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
