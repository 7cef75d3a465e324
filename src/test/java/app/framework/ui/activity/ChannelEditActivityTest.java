/*
 * Drives channel editing opened from the News tab and checks what is stored and what the tabs show
 * afterwards. The test toggles the first normal channel's checkbox and drags the fifth row to the
 * top with synthetic touch events. It then switches to the country segment and toggles its first
 * row, and polls Channel.snadb for the new order and visibility. Destroying the edit screen must
 * leave MainActivity's titles listing the shown normal channels in the reverse of their stored
 * order, then the country channel and Top.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.framework.TestServer;
import app.framework.entity.ChannelTab;
import app.framework.ui.Screens;
import app.framework.ui.fragment.ChannelEditFragment;
import app.framework.ui.fragment.CountryEditFragment;
import app.framework.ui.fragment.NewsFragment;
import app.framework.utils.CacheDatabase;

import com.sigma.news.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChannelEditActivityTest {

    private static RecyclerView rows(ChannelEditActivity edit, Class<? extends Fragment> tab) {
        return (RecyclerView) Screens.fragment(edit, tab).getView().findViewById(R.id.rv_channel);
    }

    private static void check(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_channel).performClick();
    }

    /** A long press on one row, then the finger moves it up to another row's place and lets go. */
    private static void drag(RecyclerView rows, int from, int to) throws Exception {
        View row = rows.findViewHolderForAdapterPosition(from).itemView;
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Each move goes half a row up; from 4 to 0 gives (4 - 0) * 2 + 1 = 9 moves, four and a
        // half rows.
        float step = row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.performLongClick();
        for (int i = 1; i <= (from - to) * 2 + 1; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
            // Lays the list out after each move so row positions follow the drag before the next
            // event.
            rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        }
        // Lifts at (from - to) * 2 half-rows up, exactly where the target row sat.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y - (from - to) * 2 * step, 0));
    }

    private static List<String> names(List<ChannelTab> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelTab channel : channels) {
            // Hidden channels keep their place but get a marker, so one list comparison checks
            // order and visibility together.
            names.add(channel.getName() + (channel.isShow() ? "" : " (hidden)"));
        }
        return names;
    }

    @Test
    public void hidingMovingAndShowingChannelsIsStoredAndTheNewsTabsFollowOnLeaving() throws Exception {
        MainActivity main = Screens.launch(null);
        Screens.fragment(main, NewsFragment.class).getView().findViewById(R.id.btn_edit_channel).performClick();
        ActivityController<ChannelEditActivity> edit = Robolectric.buildActivity(ChannelEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView normal = rows(edit.get(), ChannelEditFragment.class);
        assertTrue(normal.isShown());

        // The stored list below shows this row hidden and moved to second by the drag.
        check(normal, 0);
        // Moves the fifth row to the top.
        drag(normal, 4, 0);
        // The segment buttons sit in the tab layout's first child; segment 0 shows the country
        // list.
        ViewGroup segments = (ViewGroup) ((ViewGroup) edit.get().findViewById(R.id.tl_channel)).getChildAt(0);
        segments.getChildAt(0).performClick();
        RecyclerView countries = rows(edit.get(), CountryEditFragment.class);
        // The country rows appear later, so the test waits until the list is visible and has
        // children.
        assertTrue(TestServer.idleUntil(() -> countries.isShown() && countries.getChildCount() > 0));
        check(countries, 0);

        // Storage may lag the taps, so the database is reopened on each poll until it holds the
        // expected order.
        assertTrue(TestServer.idleUntil(() -> {
            CacheDatabase.open("Channel.snadb");
            return names(CacheDatabase.getNormalChannels()).equals(Arrays.asList("Culture", "Politics (hidden)", "Sports", "Economy", "Technology"));
        }));
        CacheDatabase.open("Channel.snadb");
        assertEquals("Yemen", names(CacheDatabase.getCountryChannels()).get(0));
        // Leaving the edit screen is what makes the News tab rebuild its pages.
        edit.pause().stop().destroy();
        assertEquals(Arrays.asList("Technology", "Economy", "Sports", "Culture", "Yemen", "Top"), Screens.channelTitles(main));
    }
}
