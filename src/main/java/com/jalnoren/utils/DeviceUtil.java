/*
 * Returns the ANDROID_ID value from secure settings, read through the given context's content
 * resolver.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
