package app.framework;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.NewsServer;

/**
 * The news server replacement for tests: one per JVM (per Robolectric sandbox), started on 127.0.0.1 on first
 * use, with the news.server property pointed at it. ApiRequests reads that property once, when it loads, so
 * call get() before anything touches ApiRequests.
 */
public final class TestServer {

    private static NewsServer server;

    private TestServer() {
    }

    public static synchronized NewsServer get() {
        if (server == null) {
            try {
                server = NewsServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("news.server", server.url());
        }
        return server;
    }
}
