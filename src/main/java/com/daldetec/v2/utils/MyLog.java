/*
 * Static pass-throughs to android.util.Log. Each method forwards its tag, message and throwable
 * unchanged at the level of the same name.
 */
package com.daldetec.v2.utils;

import android.util.Log;

/**
 * Logging wrapper over android.util.Log, so the app logs through one place.
 */
public class MyLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Logs only the throwable, with no message.
     */
    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs the message together with the throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
