/*
 * Drives FirebaseMessagingService under Robolectric against the test news server, delivering
 * pushes straight to onMessageReceived. It inspects the shadow NotificationManager and searches
 * the server's event log for reports carrying a push id. The notification preference gates
 * display, and the pushed id becomes the detail page's article. Dismissing the notification and
 * opening its detail page each lead to reports.
 */
package app.framework.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.entity.data.NewsList;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.utils.SpUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A Firebase push: the notification, its detail page, its dismissal, and the reports of each. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void messageShowsNotificationThatOpensDetailAndReportsDismissal() throws Exception {
        // The server is shared by the sandbox's tests, so only events logged after before belong
        // to this test.
        final List<JsonObject> events = TestServer.get().events();
        final int before = events.size();
        final String id = TestServer.get().articles().get(0).get("id").getAsString();
        String later = TestServer.get().articles().get(1).get("id").getAsString();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FirebaseMessagingService.class);
        ServiceController<FirebaseMessagingService> controller = Robolectric.buildService(FirebaseMessagingService.class, start)
                .create().startCommand(0, 1);
        FirebaseMessagingService service = controller.get();

        SpUtils.putBooleanDefault("sw_notification_mode", false);
        service.onMessageReceived(message("Skipped", id));
        // With the switch off, the push posts nothing.
        assertEquals(0, shadowOf(manager).size());

        SpUtils.putBooleanDefault("sw_notification_mode", true);
        service.onMessageReceived(message("Breaking", id));
        service.onMessageReceived(message("Later", later));
        // the system stops the service, and a new instance takes the next message: its notification replaces none
        controller.destroy();
        Robolectric.buildService(FirebaseMessagingService.class, start).create().startCommand(0, 2).get()
                .onMessageReceived(message("Newest", later));
        // Breaking and Later from the first instance plus Newest from the second make three, so no
        // notification replaced another.
        assertEquals(3, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        // The shown title is the message body, and index 0 is the first one posted.
        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The pushed id travels as a NewsList extra to the detail page.
        assertEquals(id, ((NewsList) open.getSerializableExtra(AppConstants.EXTRA_NEWS_DETAIL_ID)).getId());

        // Sending deleteIntent stands for the user swiping the notification away; building the
        // activity from the saved intent stands for tapping it.
        notification.deleteIntent.send();
        Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
        // Only reports whose pushId equals id count, so those for later are excluded. Arrival
        // order isn't fixed, which is why the ids are sorted before comparing.
        assertTrue(TestServer.idleUntil(() -> reported(events, before, id).size() == 4));
        List<Integer> ids = reported(events, before, id);
        Collections.sort(ids);
        assertEquals("[3100, 3101, 3102, 3103]", ids.toString());
    }

    /** The shown title is the message body. */
    private static RemoteMessage message(String body, String id) {
        return new RemoteMessage("Title", body, Collections.singletonMap("id", id));
    }

    private static List<Integer> reported(List<JsonObject> events, int from, String pushId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject event : events.subList(from, events.size())) {
            // Every event from `from` on must carry a params object; events without pushId are
            // skipped.
            JsonObject params = event.getAsJsonObject("params");
            if (params.has("pushId") && pushId.equals(params.get("pushId").getAsString())) {
                ids.add(event.get("id").getAsInt());
            }
        }
        return ids;
    }
}
