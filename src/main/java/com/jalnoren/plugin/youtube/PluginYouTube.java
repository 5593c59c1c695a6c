/*
 * Launches YouTube playback from the host app. playYouTuBeList starts YouTubePlayAct2 when the
 * YouTube app is installed and WebPlayAct otherwise, and jumpYouTubeChannel opens a channel in the
 * YouTube app chosen by the UI language. The three launch methods share the static lastTime stamp,
 * so any launch within one second of the last accepted one is dropped, whichever method it came
 * through. Both player activities are started for result with request code 8408, and
 * onActivityResult passes their result code on to native code as a notification.
 */
package com.jalnoren.plugin.youtube;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.plugin.youtube.act.WebPlayAct;
import com.jalnoren.plugin.youtube.act.YouTubePlayAct2;
import com.jalnoren.plugins.BBPlugin;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UIUtil;
import com.google.android.youtube.player.YouTubeIntents;

public class PluginYouTube extends BBPlugin {
    /**
     * Time in ms of the last accepted launch. The start value of -1 lets the first call through,
     * because the current time is far more than 1000 ms after it.
     */
    private static long lastTime = -1;

    @Override
    public void onCreate() {

    }

    @Override
    protected void onResume() {

    }

    @Override
    protected void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8408 is the request code both play methods pass to startActivityForResult, so only their
        // results are forwarded. The code is sent as a decimal string, for example -1 becomes
        // "-1".
        if (requestCode == 8408) {
            LogUtil.t("PLAY_YOUTUBE resultCode:" + resultCode);
            CallNative.postNotificationWithKeyAndValue("PLAY_YOUTUBE_CALLBACK", "GLOBAL_PLAY_YOUTUBE_OK", resultCode + "");
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * 播放YouTube：已安装YouTube时用YouTube播放，否则用网页播放
     */
    public static void playYouTuBeList(String backPath) {
        // backPath reaches only YouTubePlayAct2. The web fallback takes no arguments and drops it.
        if (isYouTubeInstalled()) {
            playYouTuBe(backPath);
        } else {
            playWebYouTuBe();
        }
    }

    public static void playYouTuBe(String backPath) {
        LogUtil.t("PluginYouTube playYouTuBe");
        // 限制点击间隔
        long curTime = System.currentTimeMillis();
        // Example: an accepted call at 10000 ms stores 10000. A call at 10600 gives 600 < 1000 and
        // returns without launching, while a call at 11000 passes.
        if (curTime - lastTime < 1000) {
            return;
        }
        lastTime = curTime;
        Intent intent = new Intent(App.get(), YouTubePlayAct2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("BACK_PATH", backPath);
        // Started through mainActivity so the result comes back to this plugin's onActivityResult
        // with 8408. overridePendingTransition must follow the start call for the fade to apply.
        App.get().mainActivity.startActivityForResult(intent, 8408);
        App.get().mainActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private static void playWebYouTuBe() {
        LogUtil.t("PluginYouTube playYouTuBe");
        // 限制点击间隔
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime < 1000) {
            return;
        }
        lastTime = curTime;
        Intent intent = new Intent(App.get().mainActivity, WebPlayAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        App.get().mainActivity.startActivityForResult(intent, 8408);
        App.get().mainActivity.overridePendingTransition(com.jalnoren.pluginbase.R.anim.fade_in,
                com.jalnoren.pluginbase.R.anim.fade_out);
    }

    public static boolean isYouTubeInstalled() {
        return YouTubeIntents.isYouTubeInstalled(App.get());
    }

    /**
     * 跳转到YouTube指定的Channel
     */
    public void jumpYouTubeChannel() {
        // 限制点击间隔
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime < 1000) {
            return;
        }
        // The stamp is taken before the install check, so a call made while YouTube is missing
        // still blocks the other launches for one second.
        lastTime = curTime;
        if (!isYouTubeInstalled()) {
            LogUtil.t("YOUTUBE ISN'T INSTALLED");
            return;
        }
        String channelId = null;
        String lan = UIUtil.getLanguage();
        // Any language code other than the four listed falls through to the default channel.
        switch (lan) {
            case "zht":
                // 港澳台
                channelId = "UCttafJi4SCirZhlxsxISbyA";
                break;
            case "ko":
                // 韩语
                channelId = "UCscjd-azZ1AqHxxrO6YDIQg";
                break;
            case "ja":
                // 日语
                channelId = "UCwYFFFgr4wl5Oby8gBbAZzg";
                break;
            case "ar":
                // 阿拉伯语
                channelId = "UCHnhz7XCP6Zx6l22npF-yWA";
                break;
            default:
                // 默认英语
                channelId = "UCpYye8D5fFMUPf9nSfgd4bA";
                break;
        }
        // Plain startActivity with no request code, so no result comes back for channel jumps.
        App.get().mainActivity.startActivity(YouTubeIntents.createChannelIntent(App.get(), channelId));
    }
}
