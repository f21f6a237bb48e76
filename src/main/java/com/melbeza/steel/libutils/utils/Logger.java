/*
 * Static wrappers over android.util.Log. Pairs of names such as d and debug, e and error, or log
 * and info write at the same level.
 */
package com.melbeza.steel.libutils.utils;

import android.util.Log;

/**
 * 日志工具，转发到 android.util.Log
 */
public class Logger {

    public static void log(String tag, String msg) {
        // String.valueOf logs a null message as the text "null" rather than passing null on to
        // Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logException(Throwable tr) {
        // Uses a fixed tag and an empty message, so the stack trace carries all the information.
        Log.e("applog", "", tr);
    }
}
