/*
 * Robolectric tests for YouTubePlayAct. Each test marks the YouTube app as present, fixes the
 * screen timeout and runs its own two-video list server in try-with-resources. The first test
 * checks the landscape layout: the back image read from the BACK_PATH asset and sized to an eighth
 * of the longer app side, a border on the selected thumbnail only, and the list placed right of
 * the player and running to the screen edge. The second test recreates the activity mid-video and
 * checks that the new player resumes at the same index and time, and that the old activity's pulse
 * Handler has stopped.
 */
package com.jalnoren.plugin.youtube.act;

import static com.jalnoren.plugin.youtube.Fixtures.answer;
import static com.jalnoren.plugin.youtube.Fixtures.field;
import static com.jalnoren.plugin.youtube.Fixtures.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubePlayer;
import com.jalnoren.app.App;
import com.jalnoren.plugin.youtube.Fixtures;
import com.jalnoren.plugin.youtube.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayActTest {

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void backImageFromTheAssetAndABorderOnTheSelectedThumbnail() throws Exception {
        Fixtures.install("com.google.android.youtube");
        Settings.System.putInt(App.get().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        try (Fixtures.ListServer server = new Fixtures.ListServer(answer("1", "a:Video A", "b:Video B"))) {
            YouTubePlayAct act = Robolectric.buildActivity(YouTubePlayAct.class,
                    new Intent(App.get(), YouTubePlayAct.class).putExtra("BACK_PATH", "back.png")).setup().get();
            // Waits until the player exists and has ids cued, which happens only after the list
            // answer.
            idleUntil(() -> field(act, "mPlayer") != null && !((List<?>) field(field(act, "mPlayer"), "videoIds")).isEmpty());
            // Idles so the RecyclerView lays out its rows before any of them are read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(Arrays.asList("a", "b"), field(field(act, "mPlayer"), "videoIds"));
            ImageView back = act.findViewById(R.id.iv_back);
            // The image is expected to be the asset itself, 96 px wide.
            assertEquals(96, ((BitmapDrawable) back.getDrawable()).getBitmap().getWidth());
            // The width is the longer app side divided by 8 with integer division: a 640 by 360
            // app gives 80.
            assertEquals(Math.max(App.get().appWidth, App.get().appHeight) / 8, back.getLayoutParams().width);
            RecyclerView list = act.findViewById(R.id.rv);
            // Only the selected first row has a border (5), and the other row has none.
            assertEquals(5f, border(list, 0), 0.01f);
            assertEquals(0f, border(list, 1), 0.01f);
            View player = act.findViewById(R.id.rl_play);
            // The list starts where the player ends and reaches the right edge of the root view,
            // with each row filling the list's width.
            assertEquals(player.getRight(), list.getLeft());
            assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(0).itemView.getWidth());
            assertTrue(list.getWidth() > 0 && list.getRight() == player.getRootView().getWidth());
        }
    }

    @Test
    public void recreatedScreenGoesOnWhereItWasAndTheOldOneStopsPulsing() throws Exception {
        Fixtures.install("com.google.android.youtube");
        Settings.System.putInt(App.get().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        try (Fixtures.ListServer server = new Fixtures.ListServer(answer("1", "a:Video A", "b:Video B"))) {
            ActivityController<YouTubePlayAct> controller = Robolectric.buildActivity(YouTubePlayAct.class).setup();
            YouTubePlayAct old = controller.get();
            idleUntil(() -> field(old, "mPlayer") != null && !((List<?>) field(field(old, "mPlayer"), "videoIds")).isEmpty());
            YouTubePlayer player = (YouTubePlayer) field(old, "mPlayer");
            ((YouTubePlayer.PlaylistEventListener) field(player, "playlistEventListener")).onNext();
            player.play();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
            player.pause();
            int millis = player.getCurrentTimeMillis();

            controller.recreate();
            // The old activity's Handler is also its own Runnable. After recreate it must have no
            // post of itself waiting.
            Handler pulse = (Handler) field(old, "mRecommendTask");
            assertFalse("no pulse after destroy", pulse.hasCallbacks((Runnable) pulse));
            // Waits for the new instance and its newly cued player.
            idleUntil(() -> controller.get() != old && field(controller.get(), "mPlayer") != null
                    && !((List<?>) field(field(controller.get(), "mPlayer"), "videoIds")).isEmpty());
            assertEquals(1, field(field(controller.get(), "mPlayer"), "index"));
            assertEquals(millis, field(field(controller.get(), "mPlayer"), "positionMillis"));
        }
    }

    /**
     * The border width of the rounded thumbnail in the row at that position. The row must be
     * bound, or this throws.
     */
    private static float border(RecyclerView list, int position) {
        return ((RoundedImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.riv))
                .getBorderWidth();
    }
}
