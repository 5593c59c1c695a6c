package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's Application. It keeps the app-wide state that the screens and plug-ins share, and the
 * screen figures that map the 1920 x 1080 design onto the real display.
 */
public class App extends Application {
    /** The design size that the screens' figures are given in. */
    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;
    /** The design's 1080 px are 360 dp (xxhdpi), so one text dp is 3 design px. */
    private static final float DESIGN_PX_PER_DP = 3f;

    private static App instance;

    /** The package name, sent to the list server as app_key. */
    public String packName;
    /** The host's activity, set by the host; plug-ins start their screens from it. */
    public Activity mainActivity;
    /** The manifest's application meta-data. */
    public Bundle METADATA;
    /** How many of the app's screens are started and not yet stopped. */
    public int curShowActNum;

    /** The real display in px, as it is held now. */
    public int appWidth;
    public int appHeight;
    public boolean isScreenVertical;
    /** The game's width in px: the long side, as the game is landscape. */
    public int gameWidth;
    /** Px per design unit. */
    public float appUnit;
    /** Px per text dp of the design. */
    public float textPxUnit;
    /** Design units added on each of the top and bottom sides when the display is higher than 16:9. */
    public float appMtbUnitNum;
    /** Design units added on each of the left and right sides when the display is wider than 16:9. */
    public float appMlrUnitNum;

    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packName = getPackageName();
        try {
            METADATA = getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (METADATA == null) {
            METADATA = new Bundle();
        }
        initScreen();
    }

    private void initScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        appWidth = metrics.widthPixels;
        appHeight = metrics.heightPixels;
        isScreenVertical = appHeight > appWidth;
        gameWidth = Math.max(appWidth, appHeight);
        float longSide = gameWidth;
        float shortSide = Math.min(appWidth, appHeight);
        if (longSide / shortSide >= DESIGN_WIDTH / DESIGN_HEIGHT) {
            appUnit = shortSide / DESIGN_HEIGHT;
            appMlrUnitNum = (longSide / appUnit - DESIGN_WIDTH) / 2;
            appMtbUnitNum = 0;
        } else {
            appUnit = longSide / DESIGN_WIDTH;
            appMtbUnitNum = (shortSide / appUnit - DESIGN_HEIGHT) / 2;
            appMlrUnitNum = 0;
        }
        textPxUnit = appUnit * DESIGN_PX_PER_DP;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
