/*
 * Checks the video tab, shown as tab 2 of the main screen, against the test server's channel data.
 * With the server's video_channels entry taken out the tab must show its empty text. Once it is
 * put back, clicking that text must fill a pager of three channel pages whose shown list matches
 * the current channel's articles newest first, and a tap must start NewsDetailActivity with the
 * first article. A relaunch with the stored refresh time set to 0 and the channels removed again
 * must request /video/channels yet keep three channels in VideoChannel.snadb.
 */
package app.framework.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.entity.data.NewsList;
import app.framework.ui.Screens;
import app.framework.ui.activity.MainActivity;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.utils.CacheDatabase;
import app.framework.utils.SpUtils;

import com.google.gson.JsonElement;
import com.sigma.news.R;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Test
    public void videoTabListsTheChannelVideosAndATapOpensTheDetail() throws Exception {
        NewsServer server = TestServer.get();
        // remove returns the taken-out element, which the finally block adds back under the same
        // key.
        JsonElement channels = server.data().remove("video_channels");
        MainActivity main = Screens.launch(null);
        Screens.showTab(main, 2);
        final View video = Screens.fragment(main, VideoFragment.class).getView();
        try {
            assertTrue(TestServer.idleUntil(() -> video.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE));
        } finally {
            server.data().add("video_channels", channels);
        }
        // The channels are back on the server by now, so this click can load them.
        video.findViewById(R.id.text_empty).performClick();
        final ViewPager pages = (ViewPager) video.findViewById(R.id.vp_content);
        assertTrue(TestServer.idleUntil(() -> shown(pages) != null && shown(pages).getChildCount() > 0));
        assertEquals(3, pages.getAdapter().getCount());

        // The channel shown is the one stored under this key; its articles give the expected
        // titles.
        final String channel = SpUtils.getStringDefault("CURRENT_VIDEO_CHANNEL", "");
        List<String> titles = server.articles().stream().filter(a -> a.get("channel_id").getAsString().equals(channel))
                .sorted(Comparator.comparingLong(a -> -a.get("display_time").getAsLong()))
                .map(a -> a.get("title").getAsString()).collect(Collectors.toList());
        RecyclerView list = shown(pages);
        // Only the rows laid out are compared, not every article of the channel.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(titles.get(i), ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        Screens.tap(list, 0, false);
        // Returns the intent recorded by the tap; Robolectric starts no activity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(titles.get(0), ((NewsList) next.getSerializableExtra(AppConstants.EXTRA_NEWS_DETAIL_ID)).getTitle());

        // the refresh falls due while the server can't answer: the cached channels stay
        CacheDatabase.open("Control.snadb");
        CacheDatabase.putLong("VIDEO_CHANNEL_REFRESH_TIME:0", 0);
        int before = server.requests().size();
        channels = server.data().remove("video_channels");
        try {
            Screens.showTab(Screens.launch(null), 2);
            // Only requests made after before was taken are searched, so an earlier channel
            // request cannot end the wait.
            assertTrue(TestServer.idleUntil(() -> server.requests().subList(before, server.requests().size()).stream()
                    .anyMatch(r -> r.path.endsWith("/video/channels"))));
        } finally {
            server.data().add("video_channels", channels);
        }
        CacheDatabase.open("VideoChannel.snadb");
        assertEquals(3, CacheDatabase.getVideoChannels().size());
    }

    /**
     * Returns the RecyclerView of the page shown, which can be null before any page exists, as the
     * wait above allows.
     */
    private static RecyclerView shown(ViewPager pages) {
        return (RecyclerView) Screens.shown(pages, R.id.recycle_view);
    }
}
