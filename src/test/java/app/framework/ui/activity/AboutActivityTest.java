/*
 * Drives each entry of AboutActivity by tapping it and checks the visible outcome. A manual update
 * check toasts that the version is the latest. Each share target toasts success and closes the
 * share sheet, and the More target starts a chooser wrapping a send intent. Help and about start
 * WebContentActivity with the right page and title, and sending feedback toasts and finishes that
 * screen. open touches TestServer, builds the screen and keeps its controller so tearDown can
 * destroy it after every test.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import app.framework.TestServer;

import com.sigma.news.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The About screen's entries: update check, app share, help and about pages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Set by open; every test calls open, so tearDown never finds it null.
     */
    private ActivityController<AboutActivity> about;

    @After
    public void tearDown() {
        // The screen listens on the shared EventBus: leave none behind for the next test.
        about.destroy();
    }

    private Activity open() {
        TestServer.get();
        // setup runs create, start and resume, so the views exist for the clicks that follow.
        about = Robolectric.buildActivity(AboutActivity.class).setup();
        return about.get();
    }

    @Test
    public void manualCheckSaysLatest() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.rela_update).performClick();
        String latest = activity.getString(R.string.version_is_the_latest);
        // The answer to the check arrives later, so the test waits through TestServer.idleUntil
        // for the toast text.
        assertTrue(TestServer.idleUntil(() -> latest.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void shareAppThroughEachTarget() {
        Activity activity = open();
        assertEquals(activity.getString(R.string.success), share(activity, R.id.sharewhatapp));
        assertEquals(activity.getString(R.string.success), share(activity, R.id.sharetwitter));
        assertEquals(activity.getString(R.string.success), share(activity, R.id.sharefacebook));
        // More shows no toast checked here; it starts a chooser instead.
        share(activity, R.id.linear_more);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared text, the download page path, is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/app/download.html"));
    }

    /** Opens the share sheet, taps a target; returns the toast it gave (null for none) and checks the sheet closed. */
    private static String share(Activity activity, int target) {
        // Clears earlier toasts so a target that shows none yields null rather than a stale text.
        ShadowToast.reset();
        activity.findViewById(R.id.rela_share).performClick();
        // The latest dialog is the sheet the click just above opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(target).performClick();
        // Runs pending main-looper work before the sheet's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void helpAndAboutOpenWebContent() {
        Activity activity = open();
        activity.findViewById(R.id.rl_help).performClick();
        assertPage(shadowOf(activity).getNextStartedActivity(), "http://news-app.example/app/help.html",
                activity.getString(R.string.help));
        activity.findViewById(R.id.rl_about).performClick();
        assertPage(shadowOf(activity).getNextStartedActivity(), "http://news-app.example/app/about.html",
                activity.getString(R.string.more));
    }

    /** Starts WebContentActivity as asked and checks the page it loads and the title it shows. */
    public static void assertPage(Intent intent, String url, String title) {
        // Built from the intent the tap started, so its extras decide the loaded page and the
        // title.
        Activity page = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_base_bar)).getText().toString());
    }

    @Test
    public void feedbackSendThanksAndCloses() {
        Activity activity = open();
        activity.findViewById(R.id.rl_feedback).performClick();
        // The feedback screen is built from the intent the entry's tap started.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Sends without typing anything first.
        feedback.findViewById(R.id.feedback_send).performClick();
        assertEquals(activity.getString(R.string.ok), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
