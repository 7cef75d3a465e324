/*
 * Drives the source-category screen, opened from the Subscribe tab of MainActivity, against the
 * test news server. It checks the three categories and their source pages, then subscribes to a
 * source and unsubscribes from it while the Subscribe tab follows each change. It also downloads a
 * source for offline use. It then makes the refresh times due while the server withholds its
 * categories, and checks that the cached data stays. Finally it answers one category with an empty
 * source list. CacheDatabase.open is called before each read or write to pick the database, and
 * each edit to the server's data is undone in a finally block.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.entity.data.Subscribe;
import app.framework.ui.Screens;
import app.framework.ui.fragment.SubscribeFragment;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DialogUtils;
import app.framework.utils.OfflineSourceUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sigma.news.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SourceTypeActivityTest {

    @Before
    public void noDialogOpen() {
        // The flag is static, so it is cleared before each test to stop a value from an earlier
        // test in the same JVM from carrying over.
        DialogUtils.isShowing = false;
    }

    @Test
    public void categoriesListTheirSourcesAndSubscriptionsReachTheSubscribeTab() throws Exception {
        MainActivity main = Screens.launch(null);
        // Tab index 1 holds the SubscribeFragment whose view is read next.
        Screens.showTab(main, 1);
        final View subscribeTab = Screens.fragment(main, SubscribeFragment.class).getView();
        subscribeTab.findViewById(R.id.btn_subscribe).performClick();
        final Activity types = Screens.next(main);
        final ViewPager pages = (ViewPager) types.findViewById(R.id.vp_source);
        // The source pages load from the server asynchronously, so the test idles until the shown
        // page lists three rows; a timeout makes idleUntil false and fails the assertion.
        assertTrue(TestServer.idleUntil(() -> shown(pages) != null && shown(pages).getChildCount() == 3));

        // The categories appear both as radio buttons and as pager pages, and are stored in
        // Source.snadb, so three are expected in each place.
        RadioGroup names = (RadioGroup) types.findViewById(R.id.rg_source_type);
        assertEquals(3, names.getChildCount());
        assertEquals("Newspapers", ((TextView) names.getChildAt(0)).getText().toString());
        assertEquals(3, pages.getAdapter().getCount());
        CacheDatabase.open("Source.snadb");
        assertEquals(3, CacheDatabase.getSourceTypes().size());
        RecyclerView sources = shown(pages);
        assertEquals("Morning Herald", ((TextView) sources.getChildAt(1).findViewById(R.id.tv_title_source)).getText().toString());

        // The checkbox of the second row, Morning Herald, subscribes that source at once, with no
        // dialog.
        CheckBox box = (CheckBox) sources.getChildAt(1).findViewById(R.id.cb_source);
        box.performClick();
        // The saved Subscribe carries the source id 1002, its category 11 and the query_by value
        // "newspaper".
        ArrayList<Subscribe> subscribed = subscribes();
        assertEquals(1, subscribed.size());
        assertEquals("1002", subscribed.get(0).getId());
        assertEquals("11", subscribed.get(0).getTypeId());
        assertEquals("newspaper", subscribed.get(0).getQuery_by());
        RecyclerView tab = (RecyclerView) subscribeTab.findViewById(R.id.rv_subscibe);
        // The Subscribe tab's list updates through the main looper, so it is idled before the tab
        // is read; child 0 is the category header and child 1 the source.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Newspapers", ((TextView) tab.getChildAt(0)).getText().toString());
        assertEquals("Morning Herald", ((TextView) tab.getChildAt(1).findViewById(R.id.tv_title_source)).getText().toString());

        // The offline button of the first row (source 1001 in category 11) downloads it; success
        // shows in the load_source_offline_ok toast and in the offline count.
        sources.getChildAt(0).findViewById(R.id.img_offline).performClick();
        assertTrue(TestServer.idleUntil(() -> types.getString(R.string.load_source_offline_ok).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(OfflineSourceUtils.countOfflineSources("11", "1001") > 0);

        // Clicking a checked box does not uncheck it directly; it stays checked until the confirm
        // dialog's sure button is pressed.
        box.performClick();
        assertTrue(box.isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(box.isChecked());
        assertEquals(0, subscribes().size());
        shadowOf(Looper.getMainLooper()).idle();
        // With the subscription gone, the tab's list shrinks from header plus row to a single
        // child.
        assertEquals(1, tab.getChildCount());

        // the refreshes fall due while the server can't answer: the cached categories and sources stay
        CacheDatabase.open("Control.snadb");
        // Zeroing the stored refresh times for the category list (":0") and for category 11 makes
        // both refreshes due on the next opening.
        CacheDatabase.putLong("SOURCE_TYPE_REFRESH_TIME:0", 0);
        CacheDatabase.open("Control.snadb");
        CacheDatabase.putLong("SOURCE_REFRESH_TIME:11", 0);
        NewsServer server = TestServer.get();
        // The server keeps every request it has received, so only those after this index are
        // searched.
        int before = server.requests().size();
        // With "source_types" removed the server has no categories to send; the finally block puts
        // it back even if an assertion fails.
        JsonElement sourceTypes = server.data().remove("source_types");
        try {
            subscribeTab.findViewById(R.id.btn_subscribe).performClick();
            Activity again = Screens.next(main);
            // The screen still asks for the categories and for category 11's sources.
            assertTrue(TestServer.idleUntil(() -> server.requests().subList(before, server.requests().size()).stream()
                    .anyMatch(r -> r.path.endsWith("/subs/channels"))));
            assertTrue(TestServer.idleUntil(() -> server.requests().subList(before, server.requests().size()).stream()
                    .anyMatch(r -> r.path.endsWith("/subs/11/sources"))));
            // The three categories are still shown from the cache.
            assertEquals(3, ((RadioGroup) again.findViewById(R.id.rg_source_type)).getChildCount());
        } finally {
            server.data().add("source_types", sourceTypes);
        }
        CacheDatabase.open("Source.snadb");
        assertEquals(3, CacheDatabase.getSourceTypes().size());
        CacheDatabase.open("Source.snadb");
        assertEquals(3, CacheDatabase.getSources("11", 10).size());

        // a category that the server answers with no sources
        JsonObject blogs = server.data().getAsJsonArray("source_types").get(2).getAsJsonObject();
        JsonElement blogSources = blogs.remove("sources");
        blogs.add("sources", new JsonArray());
        CacheDatabase.open("Control.snadb");
        CacheDatabase.putLong("SOURCE_REFRESH_TIME:13", 0);
        try {
            subscribeTab.findViewById(R.id.btn_subscribe).performClick();
            Activity empty = Screens.next(main);
            ((RadioGroup) empty.findViewById(R.id.rg_source_type)).getChildAt(2).performClick();
            // The stored refresh time turning positive shows that an empty answer still records a
            // refresh.
            assertTrue(TestServer.idleUntil(() -> {
                CacheDatabase.open("Control.snadb");
                return CacheDatabase.getLong("SOURCE_REFRESH_TIME:13", 0) > 0;
            }));
        } finally {
            blogs.add("sources", blogSources);
        }
    }

    /**
     * Reads the saved subscriptions from Source.snadb, which is opened first.
     */
    private static ArrayList<Subscribe> subscribes() {
        CacheDatabase.open("Source.snadb");
        return CacheDatabase.getSubscribes();
    }

    /**
     * Returns the rv_source list of the page the pager shows; the wait above treats null as not
     * loaded yet.
     */
    private static RecyclerView shown(ViewPager pages) {
        return (RecyclerView) Screens.shown(pages, R.id.rv_source);
    }
}
