package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;
import android.widget.SeekBar;

import app.framework.TestServer;
import app.framework.firebase.FirebaseMessagingService;
import app.framework.umeng.UMpushIntentService;
import app.framework.utils.DialogUtils;
import app.framework.utils.SpUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sigma.news.R;
import com.umeng.message.PushAgent;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J16-J20: the switches and dialogs of the Settings screen, opened from the Personal tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        DialogUtils.isShowing = false;
        FirebaseMessaging.getInstance().getTopics().clear();
    }

    @Test
    public void brightnessWaitsForTheWriteSettingsGrantThenSetsTheSystemBrightness() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_light).performClick();
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        assertFalse(ShadowDialog.getShownDialogs().size() > 0);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        SeekBar bar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.light_seekBar);
        bar.setProgress(55);
        ContentResolver resolver = app.getContentResolver();
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void pushIsAppliedByMainTurnedOffAfterConfirmingRefusedOfflineAndTurnedOn() {
        SpUtils.putStringDefault("notifition_iso", "eg");
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        Set<String> tags = PushAgent.getInstance(app).getTagManager().getTags();
        MainActivity main = ReturningUserLaunch.main();
        assertTrue(topics.contains("eg"));
        assertEquals("[eg]", tags.toString());
        assertStarted(shadowOf(app).getNextStartedService(), shadowOf(app).getNextStartedService());

        SettingsActivity settings = settingsFrom(main);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.findViewById(R.id.sw_notification_mode).performClick();
        assertEquals(app.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtils.getBooleanDefault("sw_notification_mode", false));
        assertTrue(topics.contains("eg"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        settings.findViewById(R.id.sw_notification_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(SpUtils.getBooleanDefault("sw_notification_mode", true));
        assertFalse(topics.contains("eg"));
        assertTrue(tags.isEmpty());
        assertStarted(shadowOf(app).getNextStoppedService(), shadowOf(app).getNextStoppedService());

        settings.findViewById(R.id.sw_notification_mode).performClick();
        assertTrue(SpUtils.getBooleanDefault("sw_notification_mode", false));
        assertTrue(topics.contains("eg"));
        assertEquals("[eg]", tags.toString());
        assertStarted(shadowOf(app).getNextStartedService(), shadowOf(app).getNextStartedService());
    }

    static SettingsActivity settingsFrom(MainActivity main) {
        main.findViewById(R.id.rl_settings).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The two push services, in the order the code names them. */
    private static void assertStarted(Intent fcm, Intent umeng) {
        assertEquals(FirebaseMessagingService.class.getName(), fcm.getComponent().getClassName());
        assertEquals(UMpushIntentService.class.getName(), umeng.getComponent().getClassName());
    }
}
