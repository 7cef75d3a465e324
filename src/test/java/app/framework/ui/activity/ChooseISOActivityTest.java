/*
 * Follows choosing a notification country from Settings. The choice is stored at once, but the
 * push topic moves from "default" to the country only when ChooseISOActivity is destroyed, and the
 * push tag then becomes that country. A second launch must request articles with the iso_code the
 * test expects. FirebaseMessaging's topic set is read directly and cleared first, so only
 * subscriptions made during this test count.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.framework.TestServer;
import app.framework.ui.Screens;
import app.framework.utils.SpUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sigma.news.R;
import com.umeng.message.PushAgent;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.NewsServer;

/** The notification country chosen from Settings, its push topic and the news country. */
@RunWith(RobolectricTestRunner.class)
public class ChooseISOActivityTest {

    @Test
    public void chosenCountryIsStoredSubscribedOnLeavingAndPicksTheNewsCountry() throws Exception {
        NewsServer server = TestServer.get();
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        topics.clear();
        MainActivity main = Screens.launch(null);
        // A fresh launch subscribes to "default".
        assertTrue(topics.contains("default"));

        SettingsActivity settings = SettingsActivityTest.settingsFrom(main);
        settings.findViewById(R.id.rl_iso).performClick();
        ActivityController<ChooseISOActivity> choose = Robolectric.buildActivity(ChooseISOActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        choose.get().findViewById(R.id.rb_iso_eg).performClick();
        assertEquals("eg", SpUtils.getStringDefault("notifition_iso", ""));
        // Still "default" while the screen is open; the topic changes only on leaving.
        assertTrue(topics.contains("default"));
        choose.pause().stop().destroy();
        assertFalse(topics.contains("default"));
        assertTrue(topics.contains("eg"));
        assertEquals("[eg]", PushAgent.getInstance(main).getTagManager().getTags().toString());

        // Requests made so far are skipped so that only the second launch's are checked.
        int before = server.requests().size();
        Screens.launch(null);
        assertTrue(TestServer.idleUntil(() -> server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.path.endsWith("/articles") && r.query.containsKey("iso_code"))));
        // Every articles request of that launch, not only the first, must carry "818".
        server.requests().subList(before, server.requests().size()).stream()
                .filter(r -> r.path.endsWith("/articles"))
                .forEach(r -> assertEquals("818", r.query.get("iso_code")));
    }
}
