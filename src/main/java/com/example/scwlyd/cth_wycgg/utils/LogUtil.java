/*
 * Wraps android.util.Log behind one static switch, isPrint: while it is true, each method returns
 * Log's own result, and while false it returns -1 without logging. Overloads take the tag in one
 * of three ways: as an explicit string, from the shared defaultTag (the one-argument i methods),
 * or from the simple class name of a given object. The varargs forms first join their arguments
 * through getLogMessage. Overload resolution picks the most specific match, so i("tag", "msg")
 * goes to the String form, which skips a null msg, while i("tag", 5) goes to the varargs form.
 */
package com.example.scwlyd.cth_wycgg.utils;

import android.util.Log;

public final class LogUtil {

    /**
     * 总的开关
     */
    public static boolean isPrint = true;

    /**
     * Used only by the one-argument i overloads; because it is static, setTag changes the tag for
     * every later call in the process.
     */
    private static String defaultTag = "WMS_Log";


    /**
     * 默认标签， Log.i(“ defaultTag”)
     */
    public static void setTag(String tag) {
        defaultTag = tag;
    }

    /**
     * 显示基本信息
     */
    public static int i(Object object) {
        // A null object returns -1 without logging, the same as when printing is switched off.
        if (isPrint && object != null)
            return Log.i(defaultTag, object.toString());
        return -1;
    }

    /**
     * 显示基本信息
     */
    public static int i(String msg) {
        if (isPrint && msg != null)
            return Log.i(defaultTag, msg);
        return -1;
    }

    /**
     * verbose
     */
    public static int v(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.v(tag, msg);
        return -1;
    }

    /**
     * 调试log
     */
    public static int d(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.d(tag, msg);
        return -1;
    }

    /**
     * 提示信息
     */
    public static int i(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.i(tag, msg);
        return -1;
    }

    /**
     * 警告信息
     */
    public static int w(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.w(tag, msg);
        return -1;
    }

    /**
     * 输出错误信息
     */
    public static int e(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.e(tag, msg);
        return -1;
    }

    /**
     * 调试打印
     */
    public static int v(String tag, Object... args) {
        // Unlike the String overloads, this logs even when every argument is null, because
        // getLogMessage then returns "".
        return isPrint ? Log.v(tag, getLogMessage(args)) : -1;
    }

    /**
     * 调试打印
     */
    public static int d(String tag, Object... args) {
        return isPrint ? Log.d(tag, getLogMessage(args)) : -1;
    }

    /**
     * 提示信息
     */
    public static int i(String tag, Object... args) {
        return isPrint ? Log.i(tag, getLogMessage(args)) : -1;
    }

    /**
     * 警告信息
     */
    public static int w(String tag, Object... args) {
        return isPrint ? Log.w(tag, getLogMessage(args)) : -1;
    }

    /**
     * 错误信息
     */
    public static int e(String tag, Object... args) {
        return isPrint ? Log.e(tag, getLogMessage(args)) : -1;
    }

    /**
     * 获取字符串
     */
    private static String getLogMessage(Object... args) {
        // Null or empty args give "". Null elements are skipped and the rest are joined with no
        // separator, so ("a", null, 3) gives "a3".
        if (args != null && args.length > 0) {
            StringBuilder msgBuilder = new StringBuilder();
            for (Object s : args) {
                if (args != null && s != null) {
                    msgBuilder.append(s.toString());
                }
            }
            return msgBuilder.toString();
        }
        return "";
    }

    /**
     * 输出log
     */
    public static int v(String tag, String msg, Throwable tr) {
        // The Throwable is passed straight to Log, which appends its stack trace to the message.
        if (isPrint && msg != null)
            return Log.v(tag, msg, tr);
        return -1;
    }

    /**
     * log输出
     */
    public static int d(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.d(tag, msg, tr);
        return -1;
    }

    /**
     * 输出log
     */
    public static int i(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.i(tag, msg, tr);
        return -1;
    }

    /**
     * 输出log
     */
    public static int w(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.w(tag, msg, tr);
        return -1;
    }

    /**
     * 输出log
     */
    public static int e(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.e(tag, msg, tr);
        return -1;
    }

    /**
     * 输出log
     */
    public static int v(Object object, String msg) {
        // The tag is the object's getClass().getSimpleName(), which is "" for an anonymous class;
        // a null object throws NullPointerException before anything is logged.
        return isPrint ? Log.v(object.getClass().getSimpleName(), msg) : -1;
    }

    /**
     * 输出log
     */
    public static int d(Object object, String msg) {
        return isPrint ? Log.d(object.getClass().getSimpleName(), msg) : -1;
    }

    /**
     * 输出log
     */
    public static int i(Object object, String msg) {
        return isPrint ? Log.i(object.getClass().getSimpleName(), msg) : -1;
    }

    /**
     * 输出log
     */
    public static int w(Object object, String msg) {
        return isPrint ? Log.w(object.getClass().getSimpleName(), msg) : -1;
    }

    /**
     * 输出log
     */
    public static int e(Object object, String msg) {
        return isPrint ? Log.e(object.getClass().getSimpleName(), msg) : -1;
    }

}
