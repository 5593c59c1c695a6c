/*
 * Writes to the platform log under the single tag BBLog: debug text, and throwables with their
 * stack traces.
 */
package com.jalnoren.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "BBLog";

    public static void t(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
