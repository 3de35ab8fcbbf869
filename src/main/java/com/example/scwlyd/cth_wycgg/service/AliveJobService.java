package com.example.scwlyd.cth_wycgg.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.utils.SystemUtils;

/**
 * Periodic keep-alive job scheduled by JobSchedulerManager. When the app's main process is not
 * running, it starts MainActivity again in a new task.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {
    private static final String TAG = "AliveJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!SystemUtils.isAPPALive(this, getPackageName())) {
            Log.i(TAG, "APP被干掉了，重启它");
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // The work above is done synchronously, so the job is finished here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
