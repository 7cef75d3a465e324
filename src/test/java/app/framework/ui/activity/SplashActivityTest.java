/*
 * Tests the two kinds of SplashActivity start. The first start follows a version change: it
 * removes the news cached before it, replaces an edited channel list with twelve seeded channels,
 * stores the version code and a country control string, and opens GuidanceOnceActivity. A later
 * start registers with the server and hands the launch intent's notification id to MainActivity,
 * which reports its user id in the apk_version request and opens that news. Screens.reset runs
 * before each test. The request helper searches only from a given index, because the server keeps
 * the requests of earlier tests.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.entity.ChannelTab;
import app.framework.entity.data.NewsList;
import app.framework.ui.Screens;
import app.framework.utils.CacheDatabase;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit builds a new instance for each test, so the "id" extra added in the second test does
     * not reach the first.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void aNewVersionWipesTheCacheSeedsTheChannelsAndOpensTheGuide() {
        // An edited channel list and a cached news row "77" in channel "1" are saved first, so the
        // test can show that the start replaces both.
        ArrayList<ChannelTab> edited = new ArrayList<>(Collections.singletonList(new ChannelTab("Old", "9", "", true)));
        CacheDatabase.open("Channel.snadb");
        CacheDatabase.saveAllChannels(edited, new ArrayList<ChannelTab>(), new ArrayList<ChannelTab>());
        CacheDatabase.open("News.snadb");
        CacheDatabase.saveNewsLists(new ArrayList<>(Collections.singletonList(new NewsList("77"))), null, null, "1");
        // The SIM country "eg" appears upper-cased in the stored "all_EG".
        shadowOf((TelephonyManager) UiUtil.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("eg");

        // setup() runs the activity through create, start and resume, so its start-up work has run
        // by the next line.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        assertEquals(GuidanceOnceActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The version code stored after the start is 1.
        assertEquals(1, SpUtils.getIntDefault("version_code", 0));
        assertEquals("all_EG", SpUtils.getStringDefault("iso_control", ""));
        CacheDatabase.open("News.snadb");
        // (a reply to an earlier test's list may land here too: only the news saved before the start must be gone)
        assertTrue(CacheDatabase.getNewsLists(null, null, "1", 100).stream().noneMatch(news -> news.getId().equals("77")));
        CacheDatabase.open("Channel.snadb");
        ArrayList<ChannelTab> channels = CacheDatabase.getAllChannels();
        // The seeded list has twelve channels with "Top" first, and the edited "Old" channel is
        // gone.
        assertEquals("Top", channels.get(0).getName());
        assertEquals(12, channels.size());
    }

    /** The first request since the given count whose path ends so, or null. */
    private static NewsServer.Received request(int since, String path) {
        List<NewsServer.Received> requests = TestServer.get().requests();
        // Takes the requests after the index since, keeps those whose path ends with the given
        // suffix, and returns the first or null.
        return requests.subList(since, requests.size()).stream().filter(r -> r.path.endsWith(path)).findFirst().orElse(null);
    }

    @Test
    public void aLaterStartRegistersAndOpensTheTappedNotificationsNewsThroughMain() throws Exception {
        int before = TestServer.get().requests().size();
        // Storing version 1 and first_install1 false makes this a later start, so the guide is
        // skipped.
        SpUtils.putIntDefault("version_code", 1);
        SpUtils.putBooleanDefault("first_install1", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher.putExtra("id", "1003")).setup().get();

        // Registration runs asynchronously and stores normal_userid when the server answers, so
        // the test waits for it to be non-empty.
        assertTrue(TestServer.idleUntil(() -> !SpUtils.getStringDefault("normal_userid", "").isEmpty()));
        assertNotNull(request(before, "/auth/register").commonInfo);
        // Requests are counted again after registration, so the apk_version search looks only at
        // what followed it.
        int registered = TestServer.get().requests().size();
        MainActivity main = Screens.next(splash);
        assertEquals("1003", main.getIntent().getStringExtra(AppConstants.EXTRA_NOTIF_NEWS_ID));
        assertTrue(TestServer.idleUntil(() -> request(registered, "/apk_version") != null));
        // The apk_version request's commonInfo is JSON, and its user_id must equal the id stored
        // at registration.
        String userId = JsonParser.parseString(request(registered, "/apk_version").commonInfo).getAsJsonObject()
                .get("user_id").getAsString();
        assertEquals(SpUtils.getStringDefault("normal_userid", ""), userId);

        // MainActivity turns the notification id into a NewsDetailActivity start carrying a
        // NewsList with id 1003.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", ((NewsList) detail.getSerializableExtra(AppConstants.EXTRA_NEWS_DETAIL_ID)).getId());
    }
}
