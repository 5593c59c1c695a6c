package com.jalnoren.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;

public class MarketUtil {

    /**
     * Opens the package's Google Play page, in the store app or else in a browser; source tells
     * the store where the visit came from.
     */
    public static void openLinkForGoogle(String packageName, String source) {
        String query = "details?id=" + packageName + "&referrer=" + Uri.encode("utm_source=" + source);
        try {
            open("market://" + query);
        } catch (ActivityNotFoundException e) {
            open("https://play.google.com/store/apps/" + query);
        }
    }

    private static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }
}
