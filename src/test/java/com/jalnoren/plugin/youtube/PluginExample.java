/*
 * Prints rather than asserts: system properties pick the device language and whether YouTube is
 * installed, then the run either asks for the channel page or opens the list screen and prints
 * what it shows, and last hands the screen's result back to the plug-in and prints the engine
 * messages.
 */
package com.jalnoren.plugin.youtube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnoren.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part and no more. A plain activity stands for the app's main
 * activity; the plug-in is created and called as the engine would, the screen that it asks for is
 * started from its own intent, and its result is handed back to the plug-in.
 * <p>
 * mvn -q test -Dtest=PluginExample [-Dlanguage=ja|zh-rTW|ko|ar|en] [-Dyoutube=false] [-Dchannel=true]
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        // The + prefix adds the language to the current qualifiers rather than replacing them; en
        // when unset.
        RuntimeEnvironment.setQualifiers("+" + System.getProperty("language", "en"));
        // The device's own screen timeout, which the player screens keep and restore.
        Settings.System.putInt(App.get().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        // Installed unless the property is exactly "false", so by default the plug-in picks
        // YouTubePlayAct2, and WebPlayAct otherwise.
        if (!"false".equals(System.getProperty("youtube"))) {
            PackageInfo youTube = new PackageInfo();
            youTube.packageName = "com.google.android.youtube";
            shadowOf(App.get().getPackageManager()).installPackage(youTube);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        App.get().mainActivity = host;
        PluginYouTube plugin = new PluginYouTube();
        plugin.onCreate();

        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        if (Boolean.getBoolean("channel")) {
            plugin.jumpYouTubeChannel();
            Intent started = shadowOf(host).getNextStartedActivity();
            System.out.println("started: " + (started == null ? "nothing" : started.getDataString()));
            return;
        }
        PluginYouTube.playYouTuBeList("back.png");
        // The plug-in starts its screen from App.mainActivity, so the request is on the host's
        // shadow; its class is then built from that same intent.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(
                Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent)
                .setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());

        TextView title = screen.findViewById(R.id.tv_title);
        WebView webView = screen.findViewById(R.id.wv);
        // Up to 100 rounds of 100 ms: the loop ends once the list screen's title has text, or,
        // with no title, once the web view loaded a URL or a toast appeared.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (title != null ? !TextUtils.isEmpty(title.getText()) : shadowOf(webView).getLastLoadedUrl() != null
                    || ShadowToast.getTextOfLatestToast() != null) {
                break;
            }
            Thread.sleep(100);
        }
        // findViewById gives null when the layout has no tv_title, which tells the web screen
        // apart.
        if (title != null) {
            System.out.println("title: " + title.getText());
            RecyclerView list = screen.findViewById(R.id.rv);
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("list: " + ((TextView) list.getChildAt(i).findViewById(R.id.tv)).getText());
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YouTubePlayer")) {
                System.out.println("player: " + item.msg);
            }
            screen.findViewById(R.id.iv_back).performClick();
        } else {
            System.out.println("web view loads: " + shadowOf(webView).getLastLoadedUrl());
            screen.findViewById(R.id.btn_back).performClick();
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("finished: " + screen.isFinishing());

        // Hands back the request code and whatever result the finished screen set, as the host's
        // onActivityResult would; what the plug-in sends the engine is logged under CallNative.
        plugin.onActivityResult(asked.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallNative")) {
            System.out.println("engine gets: " + item.msg);
        }
    }
}
