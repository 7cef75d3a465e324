package app.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.NewsServer;

/**
 * The news server replacement for tests: one per Robolectric sandbox, started on 127.0.0.1 on first
 * use, with the news.server property pointed at it. ApiRequests reads that property once, when it loads, so
 * call get() before anything touches ApiRequests.
 */
public final class TestServer {

    /**
     * Static, so each Robolectric sandbox, which loads this class anew, gets its own server.
     */
    private static NewsServer server;

    private TestServer() {
    }

    /**
     * Synchronized so that two callers in one sandbox start only one server.
     */
    public static synchronized NewsServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; url() reports the one taken.
                server = NewsServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Each Robolectric sandbox (another graphics mode makes one) has its own server: the setting
        // follows the sandbox of the test that runs.
        System.setProperty("news.server", server.url());
        return server;
    }

    /**
     * Lets the app's background jobs and the main looper (its clock moved on 100 ms a turn) run until done
     * holds, for up to about ten seconds; returns whether it holds.
     */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return true;
            }
            // 200 rounds with a 50 ms sleep each is about ten seconds of real time, while the
            // looper clock moves 20 s. The sleep gives background threads time between turns.
            Thread.sleep(50);
        }
        return false;
    }
}
