/*
 * Helpers for the plug-in's Robolectric tests: a loopback HTTP server whose address goes into the
 * app's list setting, a builder for its JSON answers, a loop that runs the main looper until a
 * condition holds, setters for installed packages and network state, and readers of played sounds,
 * logs and private fields.
 */
package com.jalnoren.plugin.youtube;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.UrlUtil;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the tests share: a list server on this machine, the device's state, and waiting. */
public final class Fixtures {

    /** A list server on this machine that answers what the test sets; the app's setting points at it. */
    public static final class ListServer implements AutoCloseable {
        private final HttpServer server;
        /**
         * Written on the server's own thread and read on the test thread, hence a copy-on-write
         * list and volatile fields.
         */
        public final List<String> requests = new CopyOnWriteArrayList<>();
        public volatile int code = 200;
        public volatile String body;

        public ListServer(String body) throws Exception {
            this.body = body;
            // Port 0 lets the system pick a free port, which is read back below to build the
            // address.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/list", exchange -> {
                requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // The body is read on each request, so a test can change the answer before the
                // next load.
                byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(code, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            App.get().METADATA.putString(UrlUtil.YOUTUBE_LIST_URL,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/list");
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }

    /** An answer of the list server: each video as "ytbid:name". */
    public static String answer(String status, String... videos) {
        // For example answer("1", "a:Video A") gives
        // {"status":"1","data":[{"ytbid":"a","img":"","videoName":"Video A"}]}; List.toString adds
        // the brackets and ", " between items, no videos gives [], and splitting at the first
        // colon lets names hold colons.
        List<String> items = new ArrayList<>();
        for (String video : videos) {
            String[] parts = video.split(":", 2);
            items.add("{\"ytbid\":\"" + parts[0] + "\",\"img\":\"\",\"videoName\":\"" + parts[1] + "\"}");
        }
        return "{\"status\":\"" + status + "\",\"data\":" + items + "}";
    }

    public static void idleUntil(Condition done) throws Exception {
        // Up to 500 rounds with 10 ms sleeps, about five seconds, before failing; each round first
        // runs the tasks posted to the main looper, where Retrofit hands its answers.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.holds()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(App.get().getPackageManager()).installPackage(info);
    }

    /** type -1: no network. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network; otherwise a connected, available network of
        // that type with subtype 0 is set.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static Object field(Object owner, String name) throws Exception {
        // Climbs from the runtime class to Object, so a field declared in a superclass is found;
        // the nearest declaration wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** SoundUtil's sound pool; clearPlayed() before the action that is checked. */
    public static ShadowSoundPool sounds() throws Exception {
        return shadowOf((android.media.SoundPool) field(SoundUtil.get(), "soundPool"));
    }

    /** Whether the sound played, once the device reports it loaded. */
    public static boolean played(int rawId) throws Exception {
        try {
            // Reports the load as the device would, so a waiting effect plays; the shadow's
            // IllegalArgumentException is taken as a sound never loaded, so not played.
            sounds().notifyResourceLoaded(rawId, true);
        } catch (IllegalArgumentException neverLoaded) {
            return false;
        }
        return sounds().wasResourcePlayed(rawId);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    private Fixtures() {
    }
}
