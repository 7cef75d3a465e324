/*
 * Robolectric tests of SettingsActivity. Each test opens it from MainActivity through
 * settingsFrom, except the brightness test, which builds it alone. They cover brightness behind
 * the write-settings grant, the push switch with Firebase topics, push tags and the two push
 * services, night mode, no-image mode and text size. Effects are checked where they land: in
 * SpUtils keys, in list backgrounds and row types found by walking MainActivity's view tree, and
 * in values read through a NewsDetailActivity's JsInteration bridge. detailPage stores its
 * activity in the detail field, so it must run before a test touches detail.
 */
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
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import app.framework.TestServer;
import app.framework.entity.data.NewsList;
import app.framework.firebase.FirebaseMessagingService;
import app.framework.ui.Screens;
import app.framework.ui.adapter.NewsListAdapter;
import app.framework.ui.fragment.NewsDetailFragment;
import app.framework.umeng.UMpushIntentService;
import app.framework.utils.DialogUtils;
import app.framework.utils.SpUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sigma.news.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The switches and dialogs of the Settings screen, opened from the Personal tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Background colors expected for the news lists and dialogs in day mode and in night mode.
     */
    private static final int LIGHT = 0xFFFFFFFF;
    private static final int DARK = 0xFF1E1E1E;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        // Static state cleared before each test: the dialog-showing flag and the topic set, which
        // other tests may have left set.
        DialogUtils.isShowing = false;
        FirebaseMessaging.getInstance().getTopics().clear();
    }

    @Test
    public void brightnessWaitsForTheWriteSettingsGrantThenSetsTheSystemBrightness() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_DEFAULT means no grant yet, so the tap must ask for the write-settings screen for
        // this package and open no dialog.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_light).performClick();
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Delivers the settings screen's result after the grant, so the activity shows the
        // brightness dialog.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        SeekBar bar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.light_seekBar);
        // Moving the bar to 55 must write brightness 200 and switch the system to manual
        // brightness mode.
        bar.setProgress(55);
        ContentResolver resolver = app.getContentResolver();
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void pushIsAppliedByMainTurnedOffAfterConfirmingRefusedOfflineAndTurnedOn() throws Exception {
        // The notification country is stored before launch, so MainActivity subscribes topic "eg",
        // sets tag "eg" and starts both push services.
        SpUtils.putStringDefault("notifition_iso", "eg");
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        Set<String> tags = PushAgent.getInstance(app).getTagManager().getTags();
        MainActivity main = Screens.launch(null);
        assertTrue(topics.contains("eg"));
        assertEquals("[eg]", tags.toString());
        // getNextStartedService pops one intent per call, so the two calls read the services in
        // start order.
        assertStarted(shadowOf(app).getNextStartedService(), shadowOf(app).getNextStartedService());

        SettingsActivity settings = settingsFrom(main);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the tap shows a toast and leaves the stored flag and the topic
        // on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.findViewById(R.id.sw_notification_mode).performClick();
        assertEquals(app.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtils.getBooleanDefault("sw_notification_mode", false));
        assertTrue(topics.contains("eg"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        settings.findViewById(R.id.sw_notification_mode).performClick();
        // Online, turning push off asks first; only the confirm button stores false, drops the
        // topic and tags, and stops both services.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(SpUtils.getBooleanDefault("sw_notification_mode", true));
        assertFalse(topics.contains("eg"));
        assertTrue(tags.isEmpty());
        assertStarted(shadowOf(app).getNextStoppedService(), shadowOf(app).getNextStoppedService());

        // Turning push back on needs no confirm and restores the topic, the tag and both services.
        settings.findViewById(R.id.sw_notification_mode).performClick();
        assertTrue(SpUtils.getBooleanDefault("sw_notification_mode", false));
        assertTrue(topics.contains("eg"));
        assertEquals("[eg]", tags.toString());
        assertStarted(shadowOf(app).getNextStartedService(), shadowOf(app).getNextStartedService());
    }

    @Test
    public void nightModeDarkensTheListsAndDialogsAndTheDetailPageTurnsItBack() throws Exception {
        // Launching with an article id makes MainActivity start a detail screen; its intent is
        // kept for later.
        MainActivity main = Screens.launch(TestServer.get().articles().get(0).get("id").getAsString());
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertTrue(TestServer.idleUntil(() -> newsListsShowing(main, LIGHT)));

        SettingsActivity settings = settingsFrom(main);
        settings.findViewById(R.id.sw_night_mode).performClick();
        assertTrue(SpUtils.getBooleanDefault("sp_night_mode", false));
        assertTrue(TestServer.idleUntil(() -> newsListsShowing(main, DARK)));
        settings.findViewById(R.id.rl_text_size).performClick();
        // The text size dialog's slider sits in a parent whose background must be dark too.
        assertEquals(DARK, color(dialogView(R.id.slideSelectView).getParent()));

        NewsDetailFragment.JsInteration page = detailPage(detailIntent);
        assertEquals(1, page.getTheme());
        // The day/night button on the detail page clears night mode, and the page theme and the
        // lists follow.
        detail.findViewById(R.id.btn_dayornight).performClick();
        assertFalse(SpUtils.getBooleanDefault("sp_night_mode", true));
        assertEquals(0, page.getTheme());
        assertTrue(TestServer.idleUntil(() -> newsListsShowing(main, LIGHT)));
    }

    @Test
    public void noImageModeAfterConfirmingSwitchesTheListRows() throws Exception {
        MainActivity main = Screens.launch(null);
        assertTrue(TestServer.idleUntil(() -> newsListsShowing(main, LIGHT)));
        RecyclerView list = newsLists(main.getWindow().getDecorView(), new ArrayList<>()).get(0);
        // Before the switch, at least one row has a type other than NO_IMG.
        assertTrue(rowTypes(list).stream().anyMatch(type -> type != NewsList.NO_IMG));

        SettingsActivity settings = settingsFrom(main);
        settings.findViewById(R.id.sw_no_image).performClick();
        // The tap alone stores nothing; the flag is set only after the dialog is confirmed.
        assertFalse(SpUtils.getBooleanDefault("sp_no_image", false));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(SpUtils.getBooleanDefault("sp_no_image", false));
        assertTrue(TestServer.idleUntil(() -> rowTypes(list).stream().allMatch(type -> type == NewsList.NO_IMG)));
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_title_no_img) != null);
    }

    @Test
    public void textSizeIsStoredAndTheDetailPageReadsIt() throws Exception {
        MainActivity main = Screens.launch(TestServer.get().articles().get(0).get("id").getAsString());
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = settingsFrom(main);
        settings.findViewById(R.id.rl_text_size).performClick();
        tapStop(0);
        // Tapping the leftmost stop stores 3, which the detail page reads as "xl"; later the
        // rightmost stop stores 0, read as "s".
        assertEquals(3, SpUtils.getIntDefault("sp_text_size", 1));

        NewsDetailFragment.JsInteration page = detailPage(detailIntent);
        assertEquals("xl", page.getFontsize());
        WebView web = (WebView) detail.findViewById(R.id.detail_webview);
        // A blank page is loaded first, so the later asset URL check shows that the size change
        // reloaded the detail page.
        web.loadUrl("about:blank");
        detail.findViewById(R.id.btn_textsize).performClick();
        tapStop(3);
        assertEquals(0, SpUtils.getIntDefault("sp_text_size", 1));
        assertEquals("file:///android_asset/detail/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("s", page.getFontsize());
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

    /**
     * Set by detailPage and read afterwards by the tests, so each test uses the detail activity it
     * opened last.
     */
    private NewsDetailActivity detail;

    /** Opens the detail MainActivity asked for and waits for its page's script interface. */
    private NewsDetailFragment.JsInteration detailPage(Intent intent) throws Exception {
        detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        return Screens.bridge(detail);
    }

    /** Taps the text size slider of the dialog shown last at the stop with this index (left to right). */
    private static void tapStop(int index) {
        // Runs pending main-thread work so the dialog is shown and laid out before the slider's
        // width is read.
        shadowOf(Looper.getMainLooper()).idle();
        View slider = dialogView(R.id.slideSelectView);
        // Stops sit at thirds of the width: with a width of 300, index 0 taps x 0 and index 3 taps
        // x 300, giving four stops numbered 0 to 3.
        float x = index * slider.getWidth() / 3f;
        // A down and an up at the same point make a tap; y 10 and times 0 are fixed.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static int color(Object view) {
        // Takes Object because getParent returns a ViewParent; a background that is not a
        // GradientDrawable throws ClassCastException.
        return ((GradientDrawable) ((View) view).getBackground()).getColor().getDefaultColor();
    }

    /** Whether MainActivity's news lists show rows and all have this background. */
    private static boolean newsListsShowing(MainActivity main, int background) {
        List<RecyclerView> lists = newsLists(main.getWindow().getDecorView(), new ArrayList<>());
        // False until a list is found and the first one has rows, so waiting on it also waits for
        // news to load.
        return !lists.isEmpty() && lists.get(0).getChildCount() > 0
                && lists.stream().allMatch(list -> color(list) == background);
    }

    private static List<RecyclerView> newsLists(View view, List<RecyclerView> found) {
        // Depth-first search: a matching list is collected without searching inside it, and other
        // view groups are searched child by child. The list passed in is filled and returned.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NewsListAdapter) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                newsLists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<Integer> rowTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        // Only attached rows are read, not every adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            types.add(list.getChildViewHolder(list.getChildAt(i)).getItemViewType());
        }
        return types;
    }
}
