package com.jalnoren.plugin.youtube.act;

import static com.jalnoren.plugin.youtube.Fixtures.answer;
import static com.jalnoren.plugin.youtube.Fixtures.field;
import static com.jalnoren.plugin.youtube.Fixtures.idleUntil;
import static com.jalnoren.plugin.youtube.Fixtures.logs;
import static com.jalnoren.plugin.youtube.Fixtures.network;
import static com.jalnoren.plugin.youtube.Fixtures.played;
import static com.jalnoren.plugin.youtube.Fixtures.sounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.jalnoren.app.App;
import com.jalnoren.plugin.youtube.Fixtures;
import com.jalnoren.plugin.youtube.R;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayAct2Test {
    /**
     * The same toast text is expected for a refused tap, a failed load and a player network error.
     */
    private static final String NO_WIFI = "No Wi-Fi connection. Please connect to Wi-Fi and try again.";
    /**
     * The package the recommended panel either launches or sends to its store page.
     */
    private static final String RECOMMENDED = "com.ralbetec.jalnoren.cartoon";

    private Fixtures.ListServer server;
    private ActivityController<YouTubePlayAct2> controller;
    private YouTubePlayAct2 act;

    @Before
    public void setUp() throws Exception {
        Fixtures.install("com.google.android.youtube");
        // A known starting value of 60000 lets pageTimeAndScreenTimeout see the activity raise the
        // timeout and then restore it.
        Settings.System.putInt(App.get().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        // The second name carries an HTML entity, which the list is expected to show as an
        // apostrophe.
        server = new Fixtures.ListServer(answer("1", "a:Video A", "b:Bob&#39;s Video", "c:Video C"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void open() {
        controller = Robolectric.buildActivity(YouTubePlayAct2.class,
                new Intent(App.get(), YouTubePlayAct2.class).putExtra("BACK_PATH", "back.png")).setup();
        act = controller.get();
    }

    private void openAndLoad() throws Exception {
        open();
        // The title is filled only once a list is shown, so a non-empty title means loading has
        // finished.
        idleUntil(() -> !title().isEmpty());
    }

    /**
     * Reads the private mPlayer, which is null after stop and is replaced with a new player on
     * restart.
     */
    private YouTubePlayer player() throws Exception {
        return (YouTubePlayer) field(act, "mPlayer");
    }

    private Object cued(String what) throws Exception {
        return field(player(), what);
    }

    private String title() {
        return ((TextView) act.findViewById(R.id.tv_title)).getText().toString();
    }

    private View view(int id) {
        return act.findViewById(id);
    }

    /**
     * Idles the main looper first so the RecyclerView has bound its rows.
     * findViewHolderForAdapterPosition gives null for a row that is not bound, and that would
     * throw here.
     */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) view(R.id.rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Uses the Robolectric shadow to get the resource id the icon's drawable was made from.
     */
    private int iconOf(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheServersListFromTheFirstVideo() throws Exception {
        openAndLoad();

        assertEquals("Video A", title());
        assertEquals(Arrays.asList("a", "b", "c"), cued("videoIds"));
        // The whole list is cued, starting from index 0 with no offset.
        assertEquals(0, cued("index"));
        assertEquals("Bob's Video", ((TextView) row(1).findViewById(R.id.tv)).getText().toString());
        assertEquals(View.GONE, view(R.id.iv_loading).getVisibility());
        // The first request is expected to carry the English language and the app key as its
        // query.
        assertEquals("lang=en&app_key=com.ralbetec.jalnoren.fireman", server.requests.get(0));
    }

    @Test
    public void cachedListShowsFirstAndAFailedLoadLeavesIt() throws Exception {
        // Seeds a cached list of one item, so that something can be shown before the server
        // answers.
        SpUtil.putString("YOUTUBE_JSON", "[{\"ytbid\":\"x\",\"img\":\"\",\"videoName\":\"Cached X\"}]");
        server.code = 500;
        open();
        // Waits for the request to arrive, sleeps so the failed answer can come back, then idles
        // the main looper to run its callback.
        idleUntil(() -> !server.requests.isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cached X", title());
        assertEquals(Arrays.asList("x"), cued("videoIds"));
        // A failed load that still has a cached list shows neither the error panel nor a toast.
        assertEquals(View.GONE, view(R.id.rl_error).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnAnotherVideoPlaysItOnlyOnWiFi() throws Exception {
        openAndLoad();
        // Cleared so that played() reports only the sounds caused by this tap.
        sounds().clearPlayed();
        // On mobile data the tap is refused: a toast and a sound, and the cued index stays at 0.
        network(ConnectivityManager.TYPE_MOBILE);
        row(1).findViewById(R.id.iv_icon).performClick();
        assertEquals(NO_WIFI, ShadowToast.getTextOfLatestToast());
        assertTrue(played(R.raw.nowifi));
        assertEquals(0, cued("index"));

        // On Wi-Fi the same tap moves the player to index 1 and marks that row as selected.
        network(ConnectivityManager.TYPE_WIFI);
        row(1).findViewById(R.id.iv_icon).performClick();
        assertEquals(1, cued("index"));
        assertEquals("Bob's Video", title());
        assertTrue(played(R.raw.click));
        assertTrue(row(1).isSelected());
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land-mdpi")
    public void playPauseAndFullscreenButtons() throws Exception {
        openAndLoad();
        // The first tap plays and switches the icon to pause. The later tap pauses, switches it
        // back and shows the back button again.
        view(R.id.iv_play).performClick();
        assertTrue(player().isPlaying());
        assertEquals(R.mipmap.iv_ytb_pause, iconOf(R.id.iv_play));

        view(R.id.iv_full_screen).performClick();
        assertEquals("the full player covers the screen", 800, view(R.id.rl_play).getLayoutParams().width, 1);
        assertEquals(360, view(R.id.rl_play).getLayoutParams().height, 1);
        assertEquals(View.GONE, view(R.id.iv_back).getVisibility());

        view(R.id.iv_play).performClick();
        assertFalse(player().isPlaying());
        assertEquals(R.mipmap.iv_ytb_play, iconOf(R.id.iv_play));
        assertEquals(View.VISIBLE, view(R.id.iv_back).getVisibility());
        // Both button taps are expected to be reported as events in the UMGameAgent log.
        assertTrue(logs("UMGameAgent").containsAll(Arrays.asList(
                "onEvent 1e11ecba25a846e4b637e7e8491be555", "onEvent b2b0431302c543ad9d46daa14f870475")));
    }

    @Test
    public void previousNextAndTheEndOfTheList() throws Exception {
        openAndLoad();
        YouTubePlayer.PlaylistEventListener playlist =
                (YouTubePlayer.PlaylistEventListener) cued("playlistEventListener");
        YouTubePlayer.PlayerStateChangeListener state =
                (YouTubePlayer.PlayerStateChangeListener) cued("playerStateChangeListener");

        state.onVideoEnded();
        assertEquals("the player goes on through its own list", 0, cued("index"));
        playlist.onNext();
        assertEquals("Bob's Video", title());
        assertEquals("a single step leaves the playing to the player", 0, cued("index"));
        playlist.onNext();
        assertEquals(2, cued("index"));
        playlist.onNext();
        assertEquals("Video C", title());

        // Ending the last video wraps around: the list is cued again from index 0 and the first
        // title is shown.
        state.onVideoEnded();
        assertEquals(0, cued("index"));
        assertEquals("Video A", title());

        // Going back from the first video keeps it at the first video.
        playlist.onPrevious();
        assertEquals("Video A", title());
        assertEquals(0, cued("index"));
    }

    @Test
    public void errorsShowTheTipAndTheErrorPanelReloads() throws Exception {
        server.code = 500;
        open();
        // With the server failing and no cached list, the error panel replaces the player and the
        // no-Wi-Fi toast appears.
        idleUntil(() -> view(R.id.rl_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.player).getVisibility());
        assertEquals(NO_WIFI, ShadowToast.getTextOfLatestToast());

        // With no network at all, tapping the panel only repeats the toast. The 200 ms sleep gives
        // time to show that no second request reaches the server.
        network(-1);
        ShadowToast.reset();
        view(R.id.rl_error).performClick();
        assertEquals(NO_WIFI, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.rl_error).getVisibility());
        Thread.sleep(200);
        assertEquals(1, server.requests.size());

        // On Wi-Fi with a working server, the same tap reloads the list and hides the panel.
        network(ConnectivityManager.TYPE_WIFI);
        server.code = 200;
        view(R.id.rl_error).performClick();
        idleUntil(() -> !title().isEmpty());
        assertEquals(View.GONE, view(R.id.rl_error).getVisibility());
        assertEquals(Arrays.asList("a", "b", "c"), cued("videoIds"));

        sounds().clearPlayed();
        ShadowToast.reset();
        ((YouTubePlayer.PlayerStateChangeListener) cued("playerStateChangeListener"))
                .onError(YouTubePlayer.ErrorReason.NETWORK_ERROR);
        assertEquals(NO_WIFI, ShadowToast.getTextOfLatestToast());
        assertTrue(played(R.raw.nowifi));

        // Under the Japanese locale the same error plays no spoken tip.
        RuntimeEnvironment.setQualifiers("ja");
        sounds().clearPlayed();
        ((YouTubePlayer.PlayerStateChangeListener) cued("playerStateChangeListener"))
                .onError(YouTubePlayer.ErrorReason.NETWORK_ERROR);
        assertFalse("no spoken tip in Japanese", played(R.raw.nowifi));
    }

    @Test
    public void backButtonClicksReportsAndFinishes() throws Exception {
        openAndLoad();
        sounds().clearPlayed();
        view(R.id.iv_back).performClick();

        assertTrue(played(R.raw.click));
        assertTrue(logs("UMGameAgent").contains("onEvent 6c9c184cfc0f47979441a25a81a27913"));
        assertTrue(act.isFinishing());

        // mRecommendTask is a Handler that also serves as its own Runnable. After destroy it must
        // have no post of itself waiting.
        Handler pulse = (Handler) field(act, "mRecommendTask");
        controller.pause().stop().destroy();
        assertFalse("no pulse after destroy", pulse.hasCallbacks((Runnable) pulse));
    }

    @Test
    public void recommendedPanelLaunchesTheAppOrItsStorePage() throws Exception {
        openAndLoad();
        assertEquals(View.VISIBLE, view(R.id.rl_video_recommend).getVisibility());
        // While the app is not installed, the panel opens its store page with a referrer.
        view(R.id.rl_video_recommend).performClick();
        Intent store = shadowOf(App.get()).getNextStartedActivity();
        assertEquals("market://details?id=" + RECOMMENDED + "&referrer=utm_source%3D900_%E4%BA%A7%E5%93%81%E5%86%85MV%E6%8E%A8%E8%8D%90",
                store.getDataString());

        ComponentName main = new ComponentName(RECOMMENDED, RECOMMENDED + ".Main");
        // Once the package is installed and has a launcher activity, the same tap starts that
        // activity.
        Fixtures.install(RECOMMENDED);
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(main, launcher);
        view(R.id.rl_video_recommend).performClick();
        assertEquals(main, shadowOf(App.get()).getNextStartedActivity().getComponent());
    }

    @Test
    public void pageTimeAndScreenTimeout() throws Exception {
        openAndLoad();
        String page = "MV（英语语言）播放时长";
        // The page start is logged once the screen has loaded, and while it is shown the timeout
        // is raised from 60000 to 300000.
        assertTrue(logs("UMGameAgent").contains("onPageStart " + page));
        assertEquals(300000, Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        // Pausing ends the page and puts back the saved 60000.
        controller.pause();
        assertTrue(logs("UMGameAgent").contains("onPageEnd " + page));
        assertEquals(60000, Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        // With INTERNATIONAL_APP false, resuming leaves a newly set 30000 unchanged.
        App.get().METADATA.putBoolean(ApkUtil.INTERNATIONAL_APP, false);
        Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        controller.resume();
        assertEquals(30000, Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void navigationIsHiddenAgainEveryFiveSeconds() throws Exception {
        openAndLoad();
        View decor = act.getWindow().getDecorView();
        // Clears the flags, then runs five seconds of main-looper time so that the repeating task
        // sets the hide-navigation flag again.
        decor.setSystemUiVisibility(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void savedStateKeepsThePlayPosition() throws Exception {
        openAndLoad();
        YouTubePlayer first = player();
        first.play();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        first.pause();
        int position = first.getCurrentTimeMillis();
        assertTrue(position >= 7000);
        // Saving state and then stopping releases the player, so mPlayer becomes null.
        controller.pause().saveInstanceState(new Bundle()).stop();
        assertNull(player());

        // After restart a new player is made and cued at the saved position.
        controller.restart().resume();
        idleUntil(() -> player() != null && !((List<?>) cued("videoIds")).isEmpty());
        assertNotSame(first, player());
        assertEquals(position, cued("positionMillis"));
    }
}
