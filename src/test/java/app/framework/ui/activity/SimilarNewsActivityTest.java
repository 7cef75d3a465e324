/*
 * Robolectric test that opens a detail page for article 3001, taps its source through the
 * JsInteration bridge, and checks SimilarNewsActivity for that source. It scrolls the list until
 * the no-more footer shows. It then checks that every loaded item carries the source name and that
 * the loaded ids are exactly the server articles with that source id.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.ui.Screens;
import app.framework.ui.adapter.NewsListAdapter;

import com.sigma.news.R;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SimilarNewsActivityTest {

    private final NewsServer server = TestServer.get();

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void theSourceTapOnADetailListsAllThatSourcesNewsPageByPage() throws Exception {
        NewsDetailActivity detail = Screens.detail("3", 0, "3001");
        String sourceName = Screens.bridge(detail).getSourceName();
        Screens.bridge(detail).onSourceClick();
        SimilarNewsActivity similar = Screens.next(detail);
        long sourceId = similar.getIntent().getLongExtra(AppConstants.EXTRA_SOURCE_ID, 0);
        assertEquals(server.articles().stream().filter(a -> a.get("id").getAsString().equals("3001")).findFirst().get()
                .get("source_id").getAsLong(), sourceId);
        assertEquals(sourceName, ((TextView) similar.findViewById(R.id.tv_head_source)).getText().toString());

        RecyclerView rows = (RecyclerView) similar.findViewById(R.id.rv_source_type_detail);
        NewsListAdapter adapter = (NewsListAdapter) rows.getAdapter();
        // Each poll scrolls to the last position to pull the next page, and succeeds once the last
        // row's first child is a TextView reading no_more; the getItem(0) check waits until some
        // news is loaded.
        assertTrue(TestServer.idleUntil(() -> {
            int last = adapter.getItemCount() - 1;
            rows.smoothScrollToPosition(last);
            RecyclerView.ViewHolder end = rows.findViewHolderForAdapterPosition(last);
            View row = end == null || adapter.getItem(0) == null ? null : ((ViewGroup) end.itemView).getChildAt(0);
            return row instanceof TextView && ((TextView) row).getText().toString().equals(similar.getString(R.string.no_more));
        }));
        Set<String> shown = new HashSet<>();
        // Walks items from position 0 until getItem returns null; each item must show the source
        // name.
        for (int i = 0; adapter.getItem(i) != null; i++) {
            assertEquals(sourceName, adapter.getItem(i).getSource());
            shown.add(adapter.getItem(i).getId());
        }
        // Compared as sets, so the order of pages and any repeated id do not matter.
        assertEquals(server.articles().stream().filter(a -> a.get("source_id").getAsLong() == sourceId)
                .map(a -> a.get("id").getAsString()).collect(Collectors.toSet()), shown);
    }
}
