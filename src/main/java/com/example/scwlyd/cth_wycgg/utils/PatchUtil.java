package com.example.scwlyd.cth_wycgg.utils;

import android.content.Context;

import com.example.scwlyd.cth_wycgg.application.GeneralApplication;

import java.io.IOException;

public class PatchUtil {
    /**
     * Patches the installed APK at sourceDir into outPath. The con argument is unused; a non-zero
     * native status throws IOException.
     */
    public static void ApplyPatchToOwn(Context con, String patchPath, String outPath) throws IOException {
        if (applyPatch(GeneralApplication.getInstance().getApplicationInfo().sourceDir, patchPath, outPath) != 0) {
            throw new IOException("applyPatch failed");
        }
    }

    private native static int applyPatch(String oldApkPath, String patch, String newApkPath);
}
