/*
 * Checks which BBCallback hook runs for each outcome of a Retrofit list call. Each callback
 * appends to got, and the test waits on the main looper for each one. An answer with a body gives
 * onSuccess with its status. A 404 or a refused connection gives onFail. A cancelled call gives
 * neither.
 */
package com.jalnoren.utils.downloadutils;

import static com.jalnoren.plugin.youtube.Fixtures.answer;
import static com.jalnoren.plugin.youtube.Fixtures.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.plugin.youtube.Fixtures;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.plugin.youtube.dl.YouTuBeManager;
import com.jalnoren.utils.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BBCallbackTest {
    private final StringBuilder got = new StringBuilder();

    private Call<YouTuBeBean> ask(String url) {
        // The language and key are fixed, because only the kind of outcome matters here.
        Call<YouTuBeBean> call = YouTuBeManager.get().getYouTuBeList(url, "en", "key");
        call.enqueue(new BBCallback<YouTuBeBean>() {
            @Override
            protected void onSuccess(Call<YouTuBeBean> call, Response<YouTuBeBean> response) {
                got.append("success ").append(response.body().getStatus()).append(';');
            }

            @Override
            protected void onFail(String msg) {
                got.append("fail;");
            }
        });
        return call;
    }

    @Test
    public void answersWithABodySucceedAndAllElseFailsButACancelledCall() throws Exception {
        try (Fixtures.ListServer server = new Fixtures.ListServer(answer("0"))) {
            String url = UrlUtil.getYouTuBeList();
            ask(url);
            idleUntil(() -> got.length() > 0);
            assertEquals("success 0;", got.toString());

            server.code = 404;
            ask(url);
            // got is not cleared before this call, so the wait looks at how the text ends.
            idleUntil(() -> got.toString().endsWith("fail;"));

            got.setLength(0);
            // With the server closed, the next request cannot connect and is expected to fail.
            server.close();
            ask(url);
            idleUntil(() -> got.length() > 0);
            assertEquals("fail;", got.toString());

            got.setLength(0);
            ask(url).cancel();
            // Sleeps and then idles so that a late callback would have had time to run before the
            // check that nothing came.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", got.toString());
        }
    }
}
