/*
 * Stand-in for the native engine's bridge, which lives in the host app's engine. It logs what the
 * engine would receive, under the tag CallNative.
 */
package com.jalnoren.bbmodule.system.jni;

import android.util.Log;

public class CallNative {

    public static void postNotificationWithKeyAndValue(String key, String name, String value) {
        Log.i("CallNative", key + " " + name + " " + value);
    }
}
