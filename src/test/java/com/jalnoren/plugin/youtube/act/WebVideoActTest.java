/*
 * Robolectric tests for WebVideoAct, run under the Japanese locale so that the device-language
 * lookup does not land on the English value. Each test gets a fresh local list server in setUp,
 * and that server is closed in tearDown. The first test checks the path from the server's answer
 * to the WebView: the ids are kept in SpUtil, the first one is loaded, the screen is kept on, the
 * back button works and the list call is cancelled on destroy. The second test makes the server
 * answer 500 and walks the fallback chain one source at a time.
 */
package com.jalnoren.plugin.youtube.act;

import static com.jalnoren.plugin.youtube.Fixtures.answer;
import static com.jalnoren.plugin.youtube.Fixtures.field;
import static com.jalnoren.plugin.youtube.Fixtures.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.jalnoren.app.App;
import com.jalnoren.app.Const;
import com.jalnoren.plugin.youtube.Fixtures;
import com.jalnoren.plugin.youtube.R;
import com.jalnoren.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import retrofit2.Call;

/** In Japanese, so that the device language's key is not the English one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class WebVideoActTest {
    /**
     * Rebuilt before each test, so changing its code in one test does not reach the others.
     */
    private Fixtures.ListServer server;

    @Before
    public void setUp() throws Exception {
        server = new Fixtures.ListServer(answer("1", "a:Video A", ":No id", "b:Video B"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Reads the private mWebView by reflection and waits, because the URL is loaded only after the
     * list answer or its fallback comes in. The prefix is cut by length only, so the URL must
     * begin with exactly that prefix: ".../watch?v=a" gives "a".
     */
    private String plays(ActivityController<WebVideoAct> controller) throws Exception {
        WebView web = (WebView) field(controller.get(), "mWebView");
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl().substring("http://www.youtube.com/watch?v=".length());
    }

    @Test
    public void keepsTheServersIdsPlaysTheFirstAndGoesBack() throws Exception {
        ActivityController<WebVideoAct> controller = Robolectric.buildActivity(WebVideoAct.class).setup();
        WebVideoAct act = controller.get();
        assertEquals("a", plays(controller));
        // The test expects the entry with no id to be dropped and the rest joined by '^', so "a",
        // "" and "b" give "a^b".
        assertEquals("a^b", SpUtil.getString(Const.YOUTUBE_KEYS.KEY, ""));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        ((ViewGroup) field(act, "backBtnLayout")).getChildAt(0).performClick();
        assertTrue(act.isFinishing());
        assertEquals(R.anim.fade_in, shadowOf(act).getPendingTransitionEnterAnimationResourceId());

        // Taken before destroy so that the assertion checks the very call object the activity
        // made.
        Call<?> call = (Call<?>) field(act, "mCallList");
        controller.pause().stop().destroy();
        assertTrue(call.isCanceled());
    }

    @Test
    public void withoutAnAnswerFallsBackToKeptThenManifestThenEnglishIds() throws Exception {
        // A failing list request makes the activity fall back to ids it holds locally.
        server.code = 500;
        SpUtil.putString(Const.YOUTUBE_KEYS.KEY, "k1^k2");
        assertEquals("k1", plays(Robolectric.buildActivity(WebVideoAct.class).setup()));

        // With no kept ids, the expected id is the Japanese one from the App METADATA entry under
        // the same key.
        SpUtil.putString(Const.YOUTUBE_KEYS.KEY, "");
        assertEquals("jaFireman01", plays(Robolectric.buildActivity(WebVideoAct.class).setup()));

        // With that entry removed as well, only the English default is left.
        App.get().METADATA.remove(Const.YOUTUBE_KEYS.KEY);
        assertEquals("enFireman01", plays(Robolectric.buildActivity(WebVideoAct.class).setup()));
    }
}
