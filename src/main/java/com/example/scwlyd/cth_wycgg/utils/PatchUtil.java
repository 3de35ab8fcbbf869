package com.example.scwlyd.cth_wycgg.utils;

import android.content.Context;

import com.example.scwlyd.cth_wycgg.application.GeneralApplication;

import java.io.IOException;

public class PatchUtil {
    /**
     * Patches the installed APK at sourceDir into outPath. The con argument is unused and the
     * native status code is not returned.
     */
    public static void ApplyPatchToOwn(Context con, String patchPath, String outPath) throws IOException {
        applyPatch(GeneralApplication.getInstance().getApplicationInfo().sourceDir, patchPath, outPath);
    }

    private native static int applyPatch(String oldApkPath, String patch, String newApkPath);
}
