package com.example.scwlyd.cth_wycgg.engine.handler;

import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 系统事件监听者容器: a listener added twice is held once, and a listener may remove itself while
 * an event is being handed out.
 */
public class AppSystemListenerContainer {
    private final LinkedHashSet<AppSystemEventListener> listeners = new LinkedHashSet<AppSystemEventListener>();

    public void addSystemListener(AppSystemEventListener listener) {
        listeners.add(listener);
    }

    public void removeSystemListener(AppSystemEventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(Message msg) {
        for (AppSystemEventListener listener : new ArrayList<AppSystemEventListener>(listeners)) {
            listener.HandleSystemEvent(msg);
        }
    }
}
