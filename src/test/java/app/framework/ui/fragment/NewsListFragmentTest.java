/*
 * Tests channel "1" of MainActivity's news list against the test server. The first test shows a
 * cached row, which bounds the first fetch, then a pull-to-refresh that brings in a new article,
 * loading more until the "no more" footer with no duplicates, the back-to-top button, and a second
 * launch. The second test taps a row, which opens the detail and reports the click; closing the
 * detail after a reading percentage reports the reading and marks the row read. The third puts an
 * ad from NativeAd.setNextAd at position five, ignores taps on it, and sends the next row with
 * position five. The helpers read the adapter, the server's events and the row views.
 */
package app.framework.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.entity.data.NativeAdModel;
import app.framework.entity.data.NewsList;
import app.framework.ui.Screens;
import app.framework.ui.activity.MainActivity;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.ui.adapter.NewsListAdapter;
import app.framework.utils.CacheDatabase;

import com.facebook.ads.NativeAd;
import com.google.gson.JsonObject;
import com.sigma.news.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    private final NewsServer server = TestServer.get();
    /**
     * Taken when JUnit builds the instance for each test, so event() sees only events sent during
     * that test.
     */
    private final int eventsBefore = server.events().size();

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        // getItem returns null at the first position without an item, which ends the loop; the
        // count can include an ad, which has an id too.
        for (int i = 0; adapter.getItem(i) != null; i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }

    /**
     * A finger pull down the list: the layout starts refreshing, and its listener (told by the spinner's animation,
     * which doesn't play here) is then told directly.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Eleven events 20 ms apart: a down at y=20, then moves 60 px apart up to y=560 at step 9,
        // and the up at step 10 also at 560, which is far enough to start the refresh.
        long now = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, x, 20 + Math.min(i, 9) * 60, 0));
        }
        assertTrue(swipe.isRefreshing());
        // mListener is the support library's private field name, so this reflection depends on it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void channelTabsThenTheCacheTheRefreshPullLoadMoreToTheEndAndBackToTop() throws Exception {
        NewsList cached = new NewsList("990");
        // a three-image row that comes with one thumbnail
        cached.style_type = "three_image";
        cached.thumbnails.add(server.url() + "/img/article-990-1.png");
        cached.display_time = System.currentTimeMillis() / 1000 - 22 * 3600;
        CacheDatabase.open("News.snadb");
        CacheDatabase.saveNewsLists(new ArrayList<>(Collections.singletonList(cached)), null, null, "1");

        MainActivity main = Screens.launch(null);
        View news = Screens.fragment(main, NewsFragment.class).getView();
        // The channel titles end with "Top", and the pager starts on that last page, index 5.
        assertEquals(Arrays.asList("Culture", "Technology", "Economy", "Sports", "Politics", "Top"), Screens.channelTitles(main));
        assertEquals(5, ((ViewPager) news.findViewById(R.id.vp_content)).getCurrentItem());
        RecyclerView list = Screens.newsList(main, "1");

        assertTrue(TestServer.idleUntil(() -> ids(list).size() == 8));
        // Some request must carry the cached row's display time as to_offset, so the cached row
        // bounds the first fetch.
        assertTrue(server.requests().stream().anyMatch(r -> String.valueOf(cached.display_time).equals(r.query.get("to_offset"))));
        // The tips view sits two levels above the list, beside the SwipeRefreshLayout.
        View root = (View) list.getParent().getParent();
        View line = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_line);
        assertEquals(main.getResources().getColor(R.color.bg_item_line), ((ColorDrawable) line.getBackground()).getColor());
        // The tips text starts with the count of rows loaded, eight.
        assertTrue(((TextView) root.findViewById(R.id.tips)).getText().toString().startsWith("8 "));

        // A copy of the first article with a new id and the current time is added, so that the
        // refresh finds it; the finally block removes it again.
        JsonObject fresh = server.articles().get(0).deepCopy();
        fresh.addProperty("id", "1999");
        fresh.addProperty("display_time", System.currentTimeMillis() / 1000);
        server.articles().add(fresh);
        try {
            pull((SwipeRefreshLayout) list.getParent());
            assertTrue(TestServer.idleUntil(() -> ids(list).contains("1999")));
        } finally {
            server.articles().remove(fresh);
        }
        // With one new article, the tips show the newslist_tips_one string.
        assertEquals(((TextView) root.findViewById(R.id.tips)).getText().toString(), main.getString(R.string.newslist_tips_one));

        scrollToTheEnd(list);
        // Paging ends with eleven rows, all with distinct ids.
        assertEquals(11, ids(list).size());
        assertEquals(11, new HashSet<>(ids(list)).size());

        View fab = news.findViewById(R.id.fab);
        // The back-to-top button shows after scrolling down; clicking it hides the button, and the
        // list smooth-scrolls back to position 0.
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(View.GONE, fab.getVisibility());
        assertTrue(TestServer.idleUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0));

        // A second start with nothing new on the server: the cached rows stay, and paging adds each older one once.
        RecyclerView again = Screens.newsList(Screens.launch(null), "1");
        assertTrue(TestServer.idleUntil(() -> ids(again).size() == 8));
        scrollToTheEnd(again);
        assertEquals(11, ids(again).size());
        assertEquals(11, new HashSet<>(ids(again)).size());
    }

    /** Scrolls the list down, loading more, until its last row is the "no more" footer. */
    private static void scrollToTheEnd(RecyclerView list) throws Exception {
        assertTrue(TestServer.idleUntil(() -> {
            // The last position is worked out again on each idle round, because loading more keeps
            // adding rows until the footer reads no_more.
            int last = list.getAdapter().getItemCount() - 1;
            list.smoothScrollToPosition(last);
            RecyclerView.ViewHolder end = list.findViewHolderForAdapterPosition(last);
            View row = end == null ? null : ((ViewGroup) end.itemView).getChildAt(0);
            return row instanceof TextView && ((TextView) row).getText().toString().equals(list.getContext().getString(R.string.no_more));
        }));
    }

    /** The statistics event of that id and news received since the test began, or null. */
    private JsonObject event(int id, String newsId) {
        // Keeps events after eventsBefore whose id matches and whose params name the news, and
        // returns the first or null.
        return server.events().subList(eventsBefore, server.events().size()).stream().filter(e -> e.get("id").getAsInt() == id
                && newsId.equals(e.getAsJsonObject("params").get("newsId").getAsString())).findFirst().orElse(null);
    }

    private static int marker(RecyclerView list, int position) {
        // Visibility of the row's read marker tv_record, for an adapter position whose holder must
        // be bound.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_record).getVisibility();
    }

    @Test
    public void aTapOpensTheDetailReportsTheClickAndTheReadingAndMarksTheRowRead() throws Exception {
        MainActivity main = Screens.launch(null);
        RecyclerView list = Screens.newsList(main, "1");
        // Waiting for more than two children makes sure row 1 is laid out before it is tapped.
        assertTrue(TestServer.idleUntil(() -> ids(list).size() == 8 && list.getChildCount() > 2));
        String id = ids(list).get(1);

        Screens.tap(list, 1, false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(id, ((NewsList) intent.getSerializableExtra(AppConstants.EXTRA_NEWS_DETAIL_ID)).getId());
        // The detail gets the full eight-row list, the tapped position 1 and channel "1"; the
        // click itself is reported as event 4.
        assertEquals(8, ((List<?>) intent.getSerializableExtra(AppConstants.EXTRA_NEWS_LIST)).size());
        assertEquals(1, intent.getIntExtra(AppConstants.EXTRA_NEWS_POSITION, -1));
        assertEquals("1", intent.getStringExtra(AppConstants.EXTRA_CHANNEL_ID));
        assertTrue(TestServer.idleUntil(() -> event(4, id) != null));

        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        // A read percentage of 0.5 is set through the page bridge, and destroying the detail sends
        // it as event 8 and marks row 1 read.
        Screens.bridge(detail.get()).setClientReadPercent(0.5f);
        detail.pause().stop().destroy();
        assertTrue(TestServer.idleUntil(() -> event(8, id) != null && marker(list, 1) == View.VISIBLE));
        assertEquals("0.5", event(8, id).getAsJsonObject("params").get("readPercent").getAsString());
        // Row 0 was not opened, so its marker stays invisible.
        assertEquals(View.INVISIBLE, marker(list, 0));
    }

    @Test
    public void anAdFromTheSdkGoesFiveRowsInAndItsTapsAreIgnored() throws Exception {
        NativeAd.setNextAd("Ad title", "Ad body", "Install", "http://ads.example/cover.png", "http://ads.example/icon.png");
        MainActivity main = Screens.launch(null);
        RecyclerView list = Screens.newsList(main, "1");
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        // The ad enters the adapter at position 5, which makes nine items.
        assertTrue(TestServer.idleUntil(() -> adapter.getItem(5) instanceof NativeAdModel));
        assertEquals(9, ids(list).size());

        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(5, 0);
        assertTrue(TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(6) != null));
        View ad = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Ad title", ((TextView) ad.findViewById(R.id.ads_title)).getText().toString());
        // A positive width shows that the ad row was really laid out.
        assertTrue(ad.findViewById(R.id.ads_title).getWidth() > 0);
        Screens.tap(list, 5, false);
        // Tapping the ad starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        Screens.tap(list, 6, false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(adapter.getItem(6).getId(), ((NewsList) intent.getSerializableExtra(AppConstants.EXTRA_NEWS_DETAIL_ID)).getId());
        // The row at adapter position 6 is sent with position 5, because the ad is not counted.
        assertEquals(5, intent.getIntExtra(AppConstants.EXTRA_NEWS_POSITION, -1));
    }
}
