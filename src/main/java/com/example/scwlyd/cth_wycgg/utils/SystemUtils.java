/*
 * Reports whether a process named exactly as the given package appears in ActivityManager's
 * running app processes.
 */
package com.example.scwlyd.cth_wycgg.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    public static boolean isAPPALive(Context context, String packageName){

        boolean isAPPRunning = false;

        //获取ActivityManager

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);


        //获取系统中所有正在运行的进程

        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();


        for (ActivityManager.RunningAppProcessInfo appInfo:appProcessInfoList){
            // An exact match means a secondary process such as "pkg:remote" does not count for
            // "pkg".
            if (packageName.equals(appInfo.processName)){
                isAPPRunning = true;
                break;

            }

        }

        return isAPPRunning;

    }

}
