/*
 * Builds file paths under a local cache root. The root comes from FilePathUtil once and is then
 * kept in a static field. An "Apk" subfolder beneath it is created on demand, and patch and APK
 * file names are placed inside that subfolder.
 */
package com.example.scwlyd.cth_wycgg.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocalCacheUtil {
    /**
     * Holds the cache root; it stays null until the first getLocalPath call, and an empty result
     * is fetched again on the next call.
     */
    private static String mainCachePath;

    public static String getTempPatchName(Context ctx) {
        return getApkPath(ctx) + File.separator + getRandomNameFromTime() + ".patch";
    }

    public static String getApkPath(Context context) {
        String saveDir = getLocalPath(context) + File.separator + "Apk";
        File dirFile = new File(saveDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return saveDir;
    }

    /**
     * Produces 17 digits down to the millisecond, so two calls within the same millisecond return
     * the same name.
     */
    public static String getRandomNameFromTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }


    public static String getLocalPath(Context context) {
        if (TextUtils.isEmpty(mainCachePath)) {
            mainCachePath = FilePathUtil.getLocalPath(context);
        }
        return mainCachePath;
    }

    /**
     * 存储在Apk目录下的apk (根 + Apk + cth版本名.apk)
     */
    public static String getTempApkName(String versionName, Context context) {
        // A null or empty versionName yields "cth.apk"; "1.2" yields "cth1.2.apk".
        if (TextUtils.isEmpty(versionName)) {
            return getApkPath(context) + File.separator + "cth.apk";
        }
        return getApkPath(context) + File.separator + "cth" + versionName + ".apk";
    }
}
