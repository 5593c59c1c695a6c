/*
 * Drives the web player screen against a local list server that answers two videos by default: the
 * first video's watch page loads and the loading image hides when it finishes; a failed list or
 * page shows an error panel that reloads on a click only with a network up; a certificate error
 * asks Continue or Cancel and passes the choice to the handler.
 */
package com.jalnoren.plugin.youtube.act;

import static com.jalnoren.plugin.youtube.Fixtures.answer;
import static com.jalnoren.plugin.youtube.Fixtures.idleUntil;
import static com.jalnoren.plugin.youtube.Fixtures.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.plugin.youtube.Fixtures;
import com.jalnoren.plugin.youtube.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WebPlayActTest {
    private Fixtures.ListServer server;
    private WebPlayAct act;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        // A new server per test also points the list setting at its port; tearDown stops it.
        server = new Fixtures.ListServer(answer("1", "a:Video A", "b:Video B"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void open() {
        // setup runs create, start and resume, so the list is requested at once.
        act = Robolectric.buildActivity(WebPlayAct.class).setup().get();
        web = act.findViewById(R.id.wv);
    }

    private WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    private int visibility(int id) {
        return act.findViewById(id).getVisibility();
    }

    @Test
    public void loadsTheFirstVideosWatchPageAndGoesBack() throws Exception {
        open();
        // The answer arrives on another thread and is handed over through the main looper, so the
        // run idles until a URL is loaded.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://www.youtube.com/watch?v=a", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(R.id.iv_loading));
        // No real page loads here, so the end of the page is reported through the screen's own
        // WebViewClient.
        client().onPageFinished(web, "http://www.youtube.com/watch?v=a");
        assertEquals(View.GONE, visibility(R.id.iv_loading));

        act.findViewById(R.id.btn_back).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aFailedLoadOrPageShowsTheErrorPanelThatReloads() throws Exception {
        // Status 0 counts as a failed list: the panel and a no Wi-Fi toast appear.
        server.body = answer("0");
        open();
        idleUntil(() -> visibility(R.id.rl_error) == View.VISIBLE);
        assertEquals("No Wi-Fi connection. Please connect to Wi-Fi and try again.", ShadowToast.getTextOfLatestToast());

        // With no active network, a click leaves the panel shown.
        network(-1);
        act.findViewById(R.id.rl_error).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.rl_error));

        network(android.net.ConnectivityManager.TYPE_WIFI);
        server.body = answer("1", "c:Video C");
        act.findViewById(R.id.rl_error).performClick();
        idleUntil(() -> "http://www.youtube.com/watch?v=c".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(View.GONE, visibility(R.id.rl_error));

        // A page error hides the web view, shows the panel again and toasts its own text.
        client().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://www.youtube.com/watch?v=c");
        assertEquals(View.VISIBLE, visibility(R.id.rl_error));
        assertEquals(View.GONE, visibility(R.id.wv));
        assertEquals("Oh~ The page is not work!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCertificateProblemAsksContinueOrCancel() {
        open();
        final StringBuilder answers = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("proceed ");
            }

            @Override
            public void cancel() {
                answers.append("cancel ");
            }
        };
        SslError error = new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", (Date) null, null), "https://x");
        client().onReceivedSslError(web, handler, error);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(" - This certificate has expired."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers button clicks through a handler, so idling runs the listener before
        // the next error comes.
        shadowOf(Looper.getMainLooper()).idle();

        client().onReceivedSslError(web, handler, error);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continue called proceed and Cancel called cancel, once each, in that order.
        assertEquals("proceed cancel ", answers.toString());
    }
}
