/*
 * Wraps one dynamically registered receiver for screen-on, screen-off and unlock broadcasts and
 * forwards each one to the current listener. Calling set again only swaps the listener and keeps
 * the existing registration. Stop unregisters and forgets the receiver, so a later set registers
 * it again. The inner receiver reads the outer listener field on each broadcast, so a new listener
 * takes effect without registering again.
 */
package com.example.scwlyd.cth_wycgg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 亮屏、灭屏、解锁监听。The receiver is registered dynamically by setScreenReceiverListener and
 * removed by stopScreenReceiverListener.
 */
public class ScreenReceiverUtil {
    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mStateReceiverListener;

    public ScreenReceiverUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void setScreenReceiverListener(ScreenStateListener mStateReceiverListener) {
        this.mStateReceiverListener = mStateReceiverListener;
        // A second registered receiver would hand each broadcast to the listener twice.
        if (mScreenReceiver != null) {
            return;
        }
        mScreenReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    /**
     * Safe to call when nothing is registered.
     */
    public void stopScreenReceiverListener() {
        if (mScreenReceiver != null) {
            mContext.unregisterReceiver(mScreenReceiver);
            // Nulling the field turns a second stop into a no-op; unregistering the same receiver
            // twice throws IllegalArgumentException.
            mScreenReceiver = null;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (mStateReceiverListener == null || action == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mStateReceiverListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mStateReceiverListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mStateReceiverListener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
