/*
 * Checks the subscribe tab with two sources of different types, one source's news list paged from
 * the test server, and unsubscribing by long press. Both subscriptions are written into
 * Source.snadb before the main screen starts. The tab's rows, the source's first page and a second
 * page built from one added article are compared with the server's articles of that source, newest
 * first. A long press followed by the dialog's confirm button must then leave one subscription,
 * both in the database and on screen.
 */
package app.framework.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.entity.data.NewsList;
import app.framework.entity.data.Source;
import app.framework.entity.data.Subscribe;
import app.framework.ui.Screens;
import app.framework.ui.activity.MainActivity;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DialogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sigma.news.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeFragmentTest {

    /**
     * Clears the static flag before each test so a value left by an earlier test does not carry
     * into this one.
     */
    @Before
    public void noDialogOpen() {
        DialogUtils.isShowing = false;
    }

    @Test
    public void subscribedSourcesOpenTheirNewsPagedFromTheServerAndLongPressUnsubscribes() throws Exception {
        final NewsServer server = TestServer.get();
        // Subscribed first, yet its type's heading comes second in the rows checked below.
        subscribe(new Source("1004", "Gulf Wire", server.url() + "/img/source-1004.png", true, "00"), "12", "Agencies", "agency");
        subscribe(new Source("1001", "The Daily Courier", server.url() + "/img/source-1001.png", true, "00"), "11", "Newspapers", "newspaper");
        MainActivity main = Screens.launch(null);
        Screens.showTab(main, 1);
        final RecyclerView tab = (RecyclerView) Screens.fragment(main, SubscribeFragment.class).getView()
                .findViewById(R.id.rv_subscibe);
        // Five children: two headings, two source rows and one more row.
        assertTrue(TestServer.idleUntil(() -> tab.getChildCount() == 5));
        assertEquals("Newspapers", text(tab, 0, 0));
        assertEquals("The Daily Courier", text(tab, 1, R.id.tv_title_source));
        assertEquals("Agencies", text(tab, 2, 0));
        assertEquals("Gulf Wire", text(tab, 3, R.id.tv_title_source));

        Screens.tap(tab, 1, false);
        Activity source = Screens.next(main);
        final RecyclerView news = (RecyclerView) source.findViewById(R.id.rv_source_type_detail);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) news.getAdapter();
        assertTrue(TestServer.idleUntil(() -> adapter.getItem(0) != null));
        List<JsonObject> rows = server.articles().stream().filter(a -> a.get("source_id").getAsString().equals("1001"))
                .sorted(Comparator.comparingLong(a -> -a.get("display_time").getAsLong())).collect(Collectors.toList());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i).get("id").getAsString(), ((NewsList) adapter.getItem(i)).getId());
        }
        // The first page holds every article of the source and nothing after it.
        assertNull(adapter.getItem(rows.size()));

        // one older article of the source for the next page
        JsonObject older = rows.get(rows.size() - 1).deepCopy();
        older.addProperty("id", "1001999");
        older.addProperty("display_time", older.get("display_time").getAsLong() - 60);
        server.articles().add(older);
        try {
            // Scrolling to the last row binds it; in the adapter shown in this project, binding
            // the load-more row posts the request for the next page.
            news.scrollToPosition(adapter.getItemCount() - 1);
            assertTrue(TestServer.idleUntil(() -> adapter.getItem(rows.size()) != null));
        } finally {
            // Removed again in finally so the added article does not stay on the server whatever
            // the wait gives.
            server.articles().remove(older);
        }
        assertEquals("1001999", ((NewsList) adapter.getItem(rows.size())).getId());

        // True makes the tap a long press, which opens the dialog confirmed on the next line.
        Screens.tap(tab, 1, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        ArrayList<Subscribe> left = subscribes();
        assertEquals(1, left.size());
        assertEquals("1004", left.get(0).getId());
        shadowOf(Looper.getMainLooper()).idle();
        // Three children remain: the remaining type's heading, the Gulf Wire row and the extra
        // row.
        assertEquals(3, tab.getChildCount());
        assertEquals("Gulf Wire", text(tab, 1, R.id.tv_title_source));
    }

    /**
     * The database is opened before the call, as these tests do before every CacheDatabase
     * operation.
     */
    private static void subscribe(Source source, String typeId, String typeName, String queryBy) {
        CacheDatabase.open("Source.snadb");
        CacheDatabase.subscribeSource(source, typeId, typeName, queryBy);
    }

    private static ArrayList<Subscribe> subscribes() {
        CacheDatabase.open("Source.snadb");
        return CacheDatabase.getSubscribes();
    }

    /**
     * An id of 0 reads the row view itself as the TextView, as for type headings.
     */
    private static String text(RecyclerView list, int position, int id) {
        TextView view = (TextView) (id == 0 ? list.getChildAt(position) : list.getChildAt(position).findViewById(id));
        return view.getText().toString();
    }
}
