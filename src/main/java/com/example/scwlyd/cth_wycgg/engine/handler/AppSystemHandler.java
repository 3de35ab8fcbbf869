package com.example.scwlyd.cth_wycgg.engine.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 系统事件处理器: every message sent here reaches every registered listener on the main thread.
 */
public class AppSystemHandler extends Handler {
    private final AppSystemListenerContainer container;

    public AppSystemHandler(AppSystemListenerContainer container) {
        super(Looper.getMainLooper());
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        container.dispatch(msg);
    }
}
