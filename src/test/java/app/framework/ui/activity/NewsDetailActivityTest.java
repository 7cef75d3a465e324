/*
 * Robolectric test of NewsDetailActivity, opened through Screens helpers against the NewsServer.
 * It checks the pager over the given list and the values the page's JsInteration bridge hands to
 * the local HTML page. It also checks the related news, the detail cache, opening a related item,
 * recovery after a failed load, and the one-page case for an empty list. Server requests are
 * counted by path to tell a cache hit from a fetch.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.entity.data.NewsList;
import app.framework.ui.Screens;
import app.framework.ui.adapter.NewsDetailStatePagerAdapter;
import app.framework.ui.fragment.NewsDetailFragment;
import app.framework.utils.MiscUtil;
import app.framework.utils.NewsCache;
import app.framework.utils.UiUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sigma.news.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private final NewsServer server = TestServer.get();

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Returns the first server article with this id; get() throws NoSuchElementException when none
     * matches.
     */
    private JsonObject article(String id) {
        return server.articles().stream().filter(a -> a.get("id").getAsString().equals(id)).findFirst().get();
    }

    /**
     * Counts logged requests whose path ends in /articles/ plus the id, so id "2" does not match
     * /articles/12.
     */
    private long detailRequests(String id) {
        return server.requests().stream().filter(r -> r.path.endsWith("/articles/" + id)).count();
    }

    @Test
    public void pagesTheListShowsTheDetailFromServerOrCacheWithItsRelatedNewsAndRetriesAfterAnError() throws Exception {
        // The second argument is the start index: index 1 of 2001, 2002, 2003 is 2002.
        NewsDetailActivity detail = Screens.detail("2", 1, "2001", "2002", "2003");
        ViewPager pages = (ViewPager) detail.findViewById(R.id.vp_detail);
        NewsDetailStatePagerAdapter adapter = (NewsDetailStatePagerAdapter) pages.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("2002", ((NewsList) adapter.getItem(pages.getCurrentItem()).getArguments().getSerializable("news_item")).getId());

        NewsDetailFragment.JsInteration page = Screens.bridge(detail);
        assertEquals(article("2002").get("title").getAsString(), page.getTitle());
        assertTrue(page.getContent().contains(page.getTitle()));
        assertEquals("", page.getVideoContent());
        assertEquals("m", page.getFontsize());
        assertEquals(0, page.getTheme());
        List<String> related = new ArrayList<>();
        for (JsonElement item : JsonParser.parseString(page.getRelated()).getAsJsonArray()) {
            related.add(item.getAsJsonObject().get("id").getAsString());
        }
        assertEquals(5, related.size());
        assertFalse(related.contains("2002"));
        WebView web = (WebView) Screens.shown(pages, R.id.detail_webview);
        assertEquals("file:///android_asset/detail/index.html", shadowOf(web).getLastLoadedUrl());
        NewsCache.getInstance();
        // getInstance() is called before the static lookup; the cache key is the md5 of the
        // article id.
        assertNotNull(NewsCache.getNewsDetail(MiscUtil.md5("2002")));

        // Reopening 2002 must give the same title with no new /articles/2002 request, so the
        // second load comes from the cache.
        long fetched = detailRequests("2002");
        assertEquals(page.getTitle(), Screens.bridge(Screens.detail("2", 0, "2002")).getTitle());
        assertEquals(fetched, detailRequests("2002"));

        page.getRelatedClick(related.get(0));
        NewsDetailActivity opened = Screens.next(detail);
        assertEquals(article(related.get(0)).get("title").getAsString(), Screens.bridge(opened).getTitle());

        // 2999 is not among the server articles, so this load fails and the error view appears.
        NewsDetailActivity failed = Screens.detail("2", 0, "2999");
        View error = failed.findViewById(R.id.rl_error);
        assertTrue(TestServer.idleUntil(() -> error.getVisibility() == View.VISIBLE));
        // A copy of 2001 under id 2999 makes the retry succeed; it is removed in finally so the
        // server list is left as it was.
        JsonObject late = article("2001").deepCopy();
        late.addProperty("id", "2999");
        server.articles().add(late);
        try {
            error.performClick();
            assertEquals(late.get("title").getAsString(), Screens.bridge(failed).getTitle());
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            server.articles().remove(late);
        }

        // an empty list: the item alone is shown, and the screen closes
        Intent alone = new Intent(UiUtil.getAppContext(), NewsDetailActivity.class)
                .putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, new NewsList("2001"))
                .putExtra(AppConstants.EXTRA_NEWS_LIST, new ArrayList<NewsList>());
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<NewsDetailActivity> shown = Robolectric.buildActivity(NewsDetailActivity.class, alone).setup();
        assertEquals(1, ((ViewPager) shown.get().findViewById(R.id.vp_detail)).getAdapter().getCount());
        shown.pause().stop().destroy();
    }
}
