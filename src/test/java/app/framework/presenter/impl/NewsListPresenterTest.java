/*
 * Exercises NewsListPresenter's refresh and cached load-more paths against TestServer, checking
 * what it hands a NewsListView and what it leaves in CacheDatabase. RecordingView keeps the last
 * success or error callback, and await polls the main looper until one arrives, so each test
 * starts a load, awaits, then asserts. A refresh must cache its page in News.snadb, a refresh the
 * server fails must fall back to that cached page, and a cached load-more must return only ids not
 * yet shown, flagging the end when none remain.
 */
package app.framework.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.framework.TestServer;
import app.framework.entity.data.NewsList;
import app.framework.mvp.view.NewsListView;
import app.framework.utils.CacheDatabase;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsListPresenterTest {

    /** Records the last answer of the presenter. */
    static class RecordingView implements NewsListView {
        ArrayList<NewsList> list;
        String error;
        /**
         * For load callbacks this mirrors isFinished; refresh callbacks always record false.
         */
        boolean finished;
        /**
         * Set by every callback, errors included, so await stops on either outcome.
         */
        boolean answered;

        public void showProgress() { }
        public void hideProgress() { }
        public void loadSuccess(ArrayList<NewsList> list, int count, boolean isFinished) { answer(list, null, isFinished); }
        public void loadError(ArrayList<NewsList> list, String msg, boolean isFinished) { answer(list, msg, isFinished); }
        public void refreshSuccess(ArrayList<NewsList> list, int count) { answer(list, null, false); }
        public void refreshError(ArrayList<NewsList> list, String msg) { answer(list, msg, false); }

        private void answer(ArrayList<NewsList> list, String error, boolean finished) {
            this.list = list;
            this.error = error;
            this.finished = finished;
            answered = true;
        }

        RecordingView await() throws InterruptedException {
            // At most 500 waits of 20 ms, about ten seconds, idling the main looper after each so
            // callbacks posted there run on the test thread.
            for (int i = 0; i < 500 && !answered; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", answered);
            return this;
        }
    }

    @Before
    public void setUp() {
        TestServer.get();
    }

    private static Set<String> ids(ArrayList<NewsList> list) {
        Set<String> ids = new HashSet<>();
        for (NewsList item : list) {
            ids.add(item.getId());
        }
        return ids;
    }

    private static RecordingView refresh(String channelId) throws InterruptedException {
        RecordingView view = new RecordingView();
        // The "8" argument matches the eight items the refresh test expects back.
        new NewsListPresenter(view).loadNewsList("0", "0", "8", channelId, "", "EG");
        return view.await();
    }

    @Test
    public void refreshCachesThePageAndAFailedRefreshServesIt() throws Exception {
        RecordingView view = refresh("3");
        assertNull(view.error);
        assertEquals(8, view.list.size());
        CacheDatabase.open("News.snadb");
        // The cached rows for channel "3", limited to 8, must hold the same ids as the page shown;
        // ids compares sets, so order is not checked.
        assertEquals(ids(view.list), ids(CacheDatabase.getNewsLists(null, null, "3", 8)));

        // A row without display_time makes the server answer this channel with status 500.
        JsonObject broken = new JsonObject();
        broken.addProperty("channel_id", "3");
        // The server's article list is shared, so the row is removed in finally to keep later
        // requests from getting the 500.
        TestServer.get().articles().add(broken);
        try {
            RecordingView failed = refresh("3");
            assertNotNull(failed.error);
            // The failed refresh still gives the view the cached page together with the error.
            assertEquals(ids(view.list), ids(failed.list));
        } finally {
            TestServer.get().articles().remove(broken);
        }
    }

    @Test
    public void loadMoreKeepsOnlyTheIdsNotShownAndEndsWhenNoneAreLeft() throws Exception {
        ArrayList<NewsList> shown = refresh("4").list;
        // The first four shown items act as what the list already displays.
        ArrayList<NewsList> half = new ArrayList<>(shown.subList(0, 4));

        RecordingView view = new RecordingView();
        // Load-more against half the page must answer exactly the other four ids.
        new NewsListPresenter(view).loadNewsListCached("0", "0", "8", "4", "", half, "EG");
        Set<String> rest = ids(shown);
        rest.removeAll(ids(half));
        assertEquals(rest, ids(view.await().list));
        // Four items remain, so the load is not finished.
        assertFalse(view.finished);

        RecordingView end = new RecordingView();
        // With every item already shown, the answer is an empty list with finished set.
        new NewsListPresenter(end).loadNewsListCached("0", "0", "8", "4", "", shown, "EG");
        assertTrue(end.await().list.isEmpty());
        assertTrue(end.finished);
    }
}
