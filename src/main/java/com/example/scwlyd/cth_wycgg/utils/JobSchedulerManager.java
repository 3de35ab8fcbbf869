package com.example.scwlyd.cth_wycgg.utils;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.example.scwlyd.cth_wycgg.service.AliveJobService;

/**
 * Schedules AliveJobService as a periodic keep-alive job. JobScheduler exists from API 21 on;
 * below that startJobScheduler does nothing.
 */
public class JobSchedulerManager {
    private static final int JOB_ID = 1;
    /**
     * 15 minutes, the shortest period the system allows.
     */
    private static final long PERIOD = 15 * 60 * 1000L;
    private static JobSchedulerManager mJobManager;
    private Context mContext;

    public static synchronized JobSchedulerManager getJobSchedulerInstance(Context context) {
        if (mJobManager == null) {
            mJobManager = new JobSchedulerManager();
        }
        // the application's context of this process (a new one each time under a test host)
        mJobManager.mContext = context.getApplicationContext();
        return mJobManager;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startJobScheduler() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(mContext, AliveJobService.class))
                .setPeriodic(PERIOD)
                .build();
        // Scheduling the same id again replaces the earlier job, so repeated calls keep one job.
        scheduler.schedule(jobInfo);
    }
}
