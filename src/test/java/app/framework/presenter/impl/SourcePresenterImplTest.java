/*
 * Checks that SourcePresenterImpl's offline fetch for a source stores its items and caches each
 * item's detail. The view records the count given to loadOfflineNewsSuccee, or 0 on error, and the
 * test polls the main looper until that count leaves -1. It then reads the stored items back
 * through OfflineSourceUtils and matches each one to a NewsDetail in NewsCache.
 */
package app.framework.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.framework.TestServer;
import app.framework.entity.data.NewsDetail;
import app.framework.entity.data.NewsList;
import app.framework.entity.data.Source;
import app.framework.mvp.view.SourceView;
import app.framework.utils.MiscUtil;
import app.framework.utils.NewsCache;
import app.framework.utils.OfflineSourceUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourcePresenterImplTest {

    /** Records the offline count the presenter reports. */
    static class RecordingView implements SourceView {
        /**
         * -1 means no answer yet; an error sets 0, which fails the positive check below.
         */
        int offlineCount = -1;

        public void showProgress() { }
        public void hideProgress() { }
        public void loadSource(ArrayList<Source> sourceList) { }
        public void loadErrorSource(ArrayList<Source> sourceList, String errorMessage) { }
        public void loadOfflineNewsSuccee(int insertCount) { offlineCount = insertCount; }
        public void loadOfflineNewsError(String error) { offlineCount = 0; }
    }

    @Test
    public void offlineFetchStoresTheItemsAndTheirDetails() throws Exception {
        TestServer.get();
        RecordingView view = new RecordingView();
        new SourcePresenterImpl(view).loadSourceOffLine("1001", "0", "0", "20", "11", "newspaper", "on");
        // Up to 500 waits of 20 ms, running posted main-thread work after each.
        for (int i = 0; i < 500 && view.offlineCount < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.offlineCount > 0);

        ArrayList<NewsList> stored = OfflineSourceUtils.loadOfflineSources("11", "1001", 20);
        // The stored item count must equal the count the presenter reported.
        assertEquals(view.offlineCount, stored.size());
        NewsCache.getInstance();
        for (NewsList item : stored) {
            // Details are looked up by the md5 of the item id.
            NewsDetail detail = NewsCache.getNewsDetail(MiscUtil.md5(item.getId()));
            assertEquals(item.getId(), String.valueOf(detail.getId()));
        }
    }
}
