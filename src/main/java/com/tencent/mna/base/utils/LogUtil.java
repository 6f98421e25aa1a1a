/*
 * Writes the network SDK's messages to Android's log under one fixed tag, at debug, warning or
 * error level.
 */
package com.tencent.mna.base.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "MNA";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
