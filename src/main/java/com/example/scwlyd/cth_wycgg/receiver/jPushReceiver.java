/*
 * Handles only the broadcast whose action is cn.jpush.android.intent.NOTIFICATION_OPENED and
 * ignores every other action. It parses the cn.jpush.android.EXTRA string as JSON and reads its
 * "type". When the type is "http", it opens NewsActivity. Depending on the topmost task, it starts
 * NewsActivity alone or stacked above MainActivity. Any JSON error stops it, and it starts
 * nothing.
 */
package com.example.scwlyd.cth_wycgg.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.scwlyd.cth_wycgg.MainActivity;
import com.example.scwlyd.cth_wycgg.view.NewsActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class jPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("cn.jpush.android.EXTRA");
            Log.d("extra", "onReceive: " + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when "type" is absent; the catch below absorbs
                // it, so no activity is started.
                String type = jsonObject.getString("type");
                // Only the topmost task is checked. A top activity from the view package means the
                // app is already in front, so the news page starts on its own; no task at all means
                // it is not.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                if (!runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity.getClassName().contains("com.example.scwlyd.cth_wycgg.view")) {
                    Intent newsIntent = new Intent();
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only "http" is handled; any other type falls through and starts nothing.
                    switch (type) {
                        case "http":
                            newsIntent.setClass(context, NewsActivity.class);
                            context.startActivity(newsIntent);
                            break;

                    }
                } else {
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent newsIntent = new Intent();
                    // The array holds references, so the setClass call on newsIntent in the "http"
                    // case still reaches the array. startActivities stacks the intents in array
                    // order, which leaves NewsActivity on top with MainActivity under it for Back.
                    Intent[] intents = {mainIntent, newsIntent};
                    switch (type) {
                        case "http":
                            newsIntent.setClass(context, NewsActivity.class);
                            context.startActivities(intents);
                            break;
                    }
                }

            } catch (JSONException e) {
                // The error is only printed, and the notification tap opens nothing.
                e.printStackTrace();
            }
        }
    }
}
