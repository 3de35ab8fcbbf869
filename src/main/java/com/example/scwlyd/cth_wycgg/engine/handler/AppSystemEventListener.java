/*
 * A callback contract for receiving system events delivered as Android Message objects.
 */
package com.example.scwlyd.cth_wycgg.engine.handler;

import android.os.Message;

/**
 * 监听系统事件接口
 */
public interface AppSystemEventListener {
    public void HandleSystemEvent(Message message);
}
