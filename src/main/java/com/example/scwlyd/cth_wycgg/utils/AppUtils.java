/*
 * Reads the installed version name, returning empty text when the package is not found, and counts
 * whole days between two dates. Unparsable dates raise ParseException to the caller.
 */
package com.example.scwlyd.cth_wycgg.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 应用信息工具
 */
public class AppUtils {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    /** whole days from date1 to date2, both yyyy-MM-dd */
    public static int getDaysOfTwoDate(String date1, String date2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing both dates as UTC midnights avoids daylight-saving shifts, so the difference is
        // an exact multiple of a day.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long diff = format.parse(date2).getTime() - format.parse(date1).getTime();
        // From the 1st to the 3rd of a month gives 2; in the reverse order it gives -2, because
        // the earlier date is subtracted and integer division truncates toward zero.
        return (int) (diff / (24L * 60 * 60 * 1000));
    }
}
