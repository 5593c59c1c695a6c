/*
 * Checks the plug-in's entry points against a bare host activity: which player screen is asked
 * for, with its extra, request code and fade transition; the one-second gap between calls; the
 * channel by device language, opened only with YouTube installed; and that only the player's
 * request code reaches the engine.
 */
package com.jalnoren.plugin.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtube.act.WebPlayAct;
import com.jalnoren.plugin.youtube.act.YouTubePlayAct2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PluginYouTubeTest {
    private Activity host;
    private PluginYouTube plugin;

    /** As in a new process: no call has been made yet. */
    private static void noCallYet() throws Exception {
        // The field is private and static, so reflection writes it, and its value outlives one
        // test.
        Field lastTime = PluginYouTube.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        lastTime.setLong(null, -1);
    }

    @Before
    public void setUp() throws Exception {
        // Without this, a call from an earlier test could fall inside the gap and drop the first
        // call here.
        noCallYet();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        App.get().mainActivity = host;
        plugin = new PluginYouTube();
        plugin.onCreate();
    }

    private ShadowActivity.IntentForResult asked() {
        return shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void playListOpensThePlayerWhenYouTubeIsInstalled() {
        Fixtures.install("com.google.android.youtube");
        PluginYouTube.playYouTuBeList("back.png");

        ShadowActivity.IntentForResult asked = asked();
        assertEquals(YouTubePlayAct2.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("back.png", asked.intent.getStringExtra("BACK_PATH"));
        assertEquals(8408, asked.requestCode);
        // The host is asked to fade the new screen in and itself out.
        assertEquals(R.anim.fade_in, shadowOf(host).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(host).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void playListOpensTheWebPlayerWithoutYouTubeOnceASecond() throws Exception {
        PluginYouTube.playYouTuBeList("back.png");
        ShadowActivity.IntentForResult asked = asked();
        assertEquals(WebPlayAct.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(8408, asked.requestCode);
        assertEquals(R.anim.fade_in, shadowOf(host).getPendingTransitionEnterAnimationResourceId());

        // A second call in the same second starts nothing; after a full second's sleep a call goes
        // through again.
        PluginYouTube.playYouTuBeList("back.png");
        assertNull(asked());
        Thread.sleep(1000);
        PluginYouTube.playYouTuBeList("back.png");
        assertEquals(WebPlayAct.class.getName(), asked().intent.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void channelOfTheDeviceLanguageOnlyWithYouTube() throws Exception {
        // Without the YouTube package nothing is started.
        plugin.jumpYouTubeChannel();
        assertNull(shadowOf(host).getNextStartedActivity());

        Fixtures.install("com.google.android.youtube");
        // Reset so the gap of the call above cannot drop this one.
        noCallYet();
        plugin.jumpYouTubeChannel();
        assertEquals("https://www.youtube.com/channel/UCttafJi4SCirZhlxsxISbyA",
                shadowOf(host).getNextStartedActivity().getDataString());

        // Switching the language to de gives a different channel than zh-rTW.
        RuntimeEnvironment.setQualifiers("de");
        noCallYet();
        plugin.jumpYouTubeChannel();
        assertEquals("https://www.youtube.com/channel/UCpYye8D5fFMUPf9nSfgd4bA",
                shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void onlyThePlayersResultGoesToTheEngine() {
        // Only the call with the player's request code 8408 produces a message, even with a
        // cancelled result; request code 1 is ignored.
        plugin.onActivityResult(1, Activity.RESULT_OK, null);
        plugin.onActivityResult(8408, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("PLAY_YOUTUBE_CALLBACK GLOBAL_PLAY_YOUTUBE_OK 0"), Fixtures.logs("CallNative"));
    }
}
