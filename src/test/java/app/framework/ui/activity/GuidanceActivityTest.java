/*
 * Robolectric test that builds GuidanceActivity, checks its country list holds six rows once
 * pending main-thread work has run, then moves the pager to the second page and checks that
 * tapping enter starts MainActivity.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import app.framework.TestServer;

import com.sigma.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-page guide starts, lists the countries, and its second page enters the app. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceActivityTest {

    @Test
    public void secondPageEntersMain() {
        TestServer.get();
        GuidanceActivity guide = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        // Runs queued main-thread tasks so the country adapter is filled before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, ((RecyclerView) guide.findViewById(R.id.rv_country)).getAdapter().getItemCount());

        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The page was set without smooth scrolling, and idling again lets the second page settle
        // before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
