/*
 * Holds the key string that EncodeHelper passes to DESUtils on every call.
 */
package com.example.scwlyd.cth_wycgg.engine.encode;

public class EncodeConstDefine {
    public static String DEFAULT_SECRET_KEY = "YOUR_KEY";//加密默认key值
}
