/*
 * Package helpers built on the application context: an installed check, a launch by launcher
 * intent, the international flag from manifest meta-data, and a Continue/Cancel dialog the user
 * cannot dismiss.
 */
package com.jalnoren.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;

public class ApkUtil {
    /** The setting (application meta-data) that marks the international app. */
    public static final String INTERNATIONAL_APP = "INTERNATIONAL_APP";

    /**
     * Info lookup with no flags; only NameNotFoundException is taken as not installed.
     */
    public static boolean isInstalled(String packageName) {
        try {
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher screen in a new task.
     *
     * @param clearTask whether the app's task is cleared first
     */
    public static void launchApp(String packageName, boolean clearTask) {
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is absent or has no launcher activity yields null; that is logged and
        // nothing starts.
        if (intent == null) {
            LogUtil.t("No launcher screen in " + packageName);
            return;
        }
        // NEW_TASK is needed to start from the application context; CLEAR_TASK only takes effect
        // together with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0));
        App.get().startActivity(intent);
    }

    public static boolean isInternationalApp() {
        // Bundle.getBoolean gives false when the key is absent, so the flag defaults to off.
        return App.get().METADATA.getBoolean(INTERNATIONAL_APP);
    }

    public static void showContinueCancelDialog(Context context, int iconId, String title, String message,
                                                DialogInterface.OnClickListener continueListener,
                                                DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Continue", continueListener)
                .setNegativeButton("Cancel", cancelListener)
                .show();
    }
}
