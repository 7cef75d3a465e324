/*
 * Drives the subscribe tab through downloading one subscribed source for offline reading, then
 * opens that source from the stored copy. A subscription written straight into the Source.snadb
 * database gives the tab its row. Tapping the row's offline icon must end in the success toast,
 * after which the list stored by OfflineSourceUtils and the details in NewsCache must match the
 * server's articles of the source. The source's list and one article's detail are then opened,
 * with a request count separating the detail screen's requests from earlier ones, and the list is
 * reopened while the server holds none of the source's articles.
 */
package app.framework.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.entity.data.NewsList;
import app.framework.entity.data.Source;
import app.framework.ui.Screens;
import app.framework.ui.activity.MainActivity;
import app.framework.utils.CacheDatabase;
import app.framework.utils.MiscUtil;
import app.framework.utils.NewsCache;
import app.framework.utils.OfflineSourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sigma.news.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeFragmentOfflineTest {

    @Test
    public void downloadedSourceOpensItsListAndDetailFromTheStores() throws Exception {
        final NewsServer server = TestServer.get();
        CacheDatabase.open("Source.snadb");
        CacheDatabase.subscribeSource(new Source("1002", "Morning Herald", server.url() + "/img/source-1002.png", true, "01"),
                "11", "Newspapers", "newspaper");
        final MainActivity main = Screens.launch(null);
        Screens.showTab(main, 1);
        final RecyclerView tab = (RecyclerView) Screens.fragment(main, SubscribeFragment.class).getView()
                .findViewById(R.id.rv_subscibe);
        // Three children: the heading of type 11, the source row and one more row, as two types
        // give five children in SubscribeFragmentTest.
        assertTrue(TestServer.idleUntil(() -> tab.getChildCount() == 3));

        tab.getChildAt(1).findViewById(R.id.img_offline).performClick();
        assertTrue(TestServer.idleUntil(() -> main.getString(R.string.load_source_offline_ok).equals(ShadowToast.getTextOfLatestToast())));
        // Newest first: negating display_time makes the ascending comparator put larger times
        // first, so times 300, 100 and 200 give their ids in the order 300, 200, 100.
        List<String> ids = server.articles().stream().filter(a -> a.get("source_id").getAsString().equals("1002"))
                .sorted(Comparator.comparingLong(a -> -a.get("display_time").getAsLong()))
                .map(a -> a.get("id").getAsString()).collect(Collectors.toList());
        ArrayList<NewsList> stored = OfflineSourceUtils.loadOfflineSources("11", "1002", 20);
        // Whole lists are compared, so the store must hold every article of the source, in that
        // order and nothing more.
        assertEquals(ids, stored.stream().map(NewsList::getId).collect(Collectors.toList()));
        NewsCache.getInstance();
        for (String id : ids) {
            assertEquals(id, String.valueOf(NewsCache.getNewsDetail(MiscUtil.md5(id)).getId()));
        }
        // Runs what is queued on the main looper, so the row is up to date before its icon is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) tab.getChildAt(1).findViewById(R.id.img_offline);
        assertEquals(R.drawable.newslist_offline_refresh, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // the list shows the stored items before it asks the server
        Screens.tap(tab, 1, false);
        Activity source = Screens.next(main);
        RecyclerView news = (RecyclerView) source.findViewById(R.id.rv_source_type_detail);
        BaseQuickAdapter adapter = (BaseQuickAdapter) news.getAdapter();
        // Items are read at once with no wait, and ids must hold at least ten entries for get(i)
        // to succeed.
        for (int i = 0; i < 10; i++) {
            assertEquals(ids.get(i), ((NewsList) adapter.getItem(i)).getId());
        }

        // the detail comes from the file cache: no detail request reaches the server
        int before = server.requests().size();
        Screens.tap(news, 1, false);
        Activity detail = Screens.next(source);
        TextView shown = (TextView) Screens.shown((ViewPager) detail.findViewById(R.id.vp_detail), R.id.news_id);
        assertEquals("NewId=" + ids.get(0), shown.getText().toString());
        // Waiting for the relevants request shows the detail screen has reached the network, so
        // the check below cannot pass merely by running too early.
        assertTrue(TestServer.idleUntil(() -> server.requests().stream()
                .anyMatch(r -> r.path.endsWith("/articles/" + ids.get(0) + "/relevants"))));
        // Only requests made since before was taken are searched; endsWith("/articles/" + id)
        // matches the detail path but not the one ending in "/relevants".
        assertFalse(server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.path.endsWith("/articles/" + ids.get(0))));

        // opened again while the server has nothing of the source, then paged once it has: each story shows once
        List<JsonObject> articles = server.articles().stream().filter(a -> a.get("source_id").getAsString().equals("1002"))
                .collect(Collectors.toList());
        server.articles().removeAll(articles);
        Activity again;
        try {
            Screens.tap(tab, 1, false);
            again = Screens.next(main);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) again.findViewById(R.id.swiperefresh);
            // Waits until the refresh against the emptied server has ended.
            assertTrue(TestServer.idleUntil(() -> !refresh.isRefreshing()));
        } finally {
            server.articles().addAll(articles);
        }
        RecyclerView more = (RecyclerView) again.findViewById(R.id.rv_source_type_detail);
        BaseQuickAdapter paged = (BaseQuickAdapter) more.getAdapter();
        // Each poll scrolls to the last row so further pages are asked for; the wait ends when
        // exactly ids.size() items are held, e.g. 25 ids need item 24 present and item 25 absent.
        assertTrue(TestServer.idleUntil(() -> {
            more.smoothScrollToPosition(paged.getItemCount() - 1);
            return paged.getItem(ids.size()) == null && paged.getItem(ids.size() - 1) != null;
        }));
        assertEquals(ids.get(ids.size() - 1), ((NewsList) paged.getItem(ids.size() - 1)).getId());
    }
}
