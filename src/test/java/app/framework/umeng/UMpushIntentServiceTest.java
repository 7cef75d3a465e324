/*
 * Builds the service once with Robolectric and hands it messages through deliver. Sizes of the
 * UTrack click and dismissal lists and of the MobclickAgent call list are read first, so only
 * entries added during the test are checked. With the notification switch off nothing is posted;
 * with it on, one notification results, whose content and delete intents then drive the tracking
 * checks.
 */
package app.framework.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.framework.TestServer;
import app.framework.ui.activity.MainActivity;
import app.framework.ui.activity.SplashActivity;
import app.framework.utils.SpUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Umeng push: a message without news opens the main screen, one without an id is skipped; click and dismissal are tracked. */
@RunWith(RobolectricTestRunner.class)
public class UMpushIntentServiceTest {

    /**
     * Its extra id "0" is the pushId that the analytics calls are matched on below.
     */
    private static final String MESSAGE = "{\"body\":{\"title\":\"Morning\",\"text\":\"Headlines\"},\"extra\":{\"id\":\"0\"}}";
    private static final String NO_ID = "{\"body\":{\"title\":\"Evening\",\"text\":\"No news\"}}";

    private UMpushIntentService service;

    @Test
    public void messageWithoutNewsOpensMainAndIsTracked() throws Exception {
        TestServer.get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        UTrack track = UTrack.getInstance(RuntimeEnvironment.getApplication());
        int clicked = track.getClicked().size();
        int dismissed = track.getDismissed().size();
        int calls = MobclickAgent.getCalls().size();
        service = Robolectric.buildService(UMpushIntentService.class).create().get();

        SpUtils.putBooleanDefault("sw_notification_mode", false);
        deliver(MESSAGE);
        // With sw_notification_mode false the message is received but nothing is posted.
        assertEquals(0, shadowOf(manager).size());

        SpUtils.putBooleanDefault("sw_notification_mode", true);
        deliver(MESSAGE);
        deliver(NO_ID);
        // Two messages arrive with the switch on, yet the manager holds one notification.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Morning", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The saved intent is what tapping the notification would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        notification.deleteIntent.send();
        // The dismissal is recorded after send returns, so the check waits for it.
        assertTrue(TestServer.idleUntil(() -> track.getDismissed().size() == dismissed + 1));
        // The app ran before (its splash stored the channels), then the tray opens the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class, open).setup();
        // Index clicked is the first click added after the baseline; its text comes from the
        // message body.
        assertEquals("Headlines", track.getClicked().get(clicked).text);
        List<String> pushEvents = new ArrayList<>();
        for (MobclickAgent.Call call : MobclickAgent.getCalls().subList(calls, MobclickAgent.getCalls().size())) {
            if (call.map != null && "0".equals(call.map.get("pushId"))) {
                pushEvents.add(call.eventId);
            }
        }
        // Exactly two events carry pushId "0", in the order 3101 then 3103.
        assertEquals("[3101, 3103]", pushEvents.toString());
    }

    /** Starts the one service instance with a message, as the push SDK does. */
    private void deliver(String message) {
        // Flags 0 and start id 1 are passed on every delivery.
        service.onStartCommand(new Intent(service, UMpushIntentService.class).putExtra("body", message), 0, 1);
    }
}
