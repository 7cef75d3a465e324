/*
 * Robolectric test of MainActivity's bottom tabs. It checks the four fragments and titles, with
 * News last and selected, then taps tabs again and watches the EventBus events they post. The test
 * object subscribes itself and collects each MessageEvent type into events. The server's request
 * log shows what a News retap fetched.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.entity.MessageEvent;
import app.framework.ui.Screens;
import app.framework.ui.adapter.NewsAdapter;
import app.framework.ui.fragment.NewsFragment;
import app.framework.ui.fragment.PersonalFragment;
import app.framework.ui.fragment.SubscribeFragment;
import app.framework.ui.fragment.VideoFragment;

import com.flyco.tablayout.CommonTabLayout;
import com.sigma.news.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Filled on the posting thread by onMessageEvent once the test registers; it is never cleared,
     * so counts include every earlier event in this test.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event.getType());
    }

    @Test
    public void fourTabsNewsFirstAndARetapRefreshesNewsOnceOrSendsSubscribeToTop() throws Exception {
        MainActivity main = Screens.launch(null);
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_main);
        CommonTabLayout tabs = (CommonTabLayout) main.findViewById(R.id.ctl_tab);
        List<Class<?>> kinds = Arrays.<Class<?>>asList(PersonalFragment.class, SubscribeFragment.class, VideoFragment.class, NewsFragment.class);
        List<String> titles = Arrays.asList("Me", "Subscribe", "Video", "News");
        for (int i = 0; i < 4; i++) {
            assertEquals(kinds.get(i), ((NewsAdapter) pages.getAdapter()).getItem(i).getClass());
            assertEquals(titles.get(i), tabs.b(i).getText().toString());
        }
        assertEquals(3, pages.getCurrentItem());
        RecyclerView news = Screens.newsList(main, "1");
        assertTrue(TestServer.idleUntil(() -> news.getChildCount() > 0));
        // Registered only after the list has rows, so events from the first load are not counted.
        EventBus.getDefault().register(this);

        NewsServer server = TestServer.get();
        // Request count before the retap; the subList below looks only at requests made after it.
        int before = server.requests().size();
        tabs.getIconView(3).performClick();
        tabs.b(3).performClick();
        assertTrue(TestServer.idleUntil(() -> events.contains(AppConstants.ACTION_NEWSLIST_REFRESH_END)));
        assertEquals(1, events.stream().filter((AppConstants.ACTION_REFRESH_NEWSLIST_PREFIX + "1")::equals).count());
        // A retap fetch for channel 1 is a request to /articles whose to_offset is not 0.
        assertTrue(server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.path.endsWith("/articles") && "1".equals(r.query.get("channel_id"))
                        && !"0".equals(r.query.get("to_offset"))));
        // Once the refresh has ended, a further tap posts a second refresh event for channel 1.
        tabs.getIconView(3).performClick();
        assertEquals(2, events.stream().filter((AppConstants.ACTION_REFRESH_NEWSLIST_PREFIX + "1")::equals).count());

        tabs.getIconView(1).performClick();
        assertEquals(1, pages.getCurrentItem());
        // Switching to Subscribe posts no back-to-top event; only a later tap while it is selected
        // does.
        assertFalse(events.contains(AppConstants.ACTION_SUBSCRIBE_BACK_TO_TOP));
        tabs.b(1).performClick();
        assertTrue(events.contains(AppConstants.ACTION_SUBSCRIBE_BACK_TO_TOP));
    }
}
