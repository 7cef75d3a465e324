/*
 * Opens the detail of a server article by its id and uses its share sheet with each target. The
 * three social targets must give the success toast, and "more" must start a chooser whose send
 * text holds the article's page link. The test then waits until the server has share statistics
 * events (id 3) for five distinct platforms. A second test calls the page bridge's onCheckSource
 * and checks the page it starts. The id and detail fields are set by openDetail and read by share
 * and by the assertions.
 */
package app.framework.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.framework.TestServer;
import app.framework.ui.Screens;
import app.framework.ui.activity.AboutActivityTest;
import app.framework.ui.activity.NewsDetailActivity;

import com.google.gson.JsonObject;
import com.sigma.news.R;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The article's share sheet and its original page, from the detail of a server article. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailFragmentShareTest {

    private String id;
    private NewsDetailActivity detail;

    /** Opens the detail of one article as a related-item tap does and waits for its page bridge. */
    private NewsDetailFragment.JsInteration openDetail(int index) throws Exception {
        // The article is picked by its position in the server's article list, and its id is kept
        // for the event and link checks.
        id = TestServer.get().articles().get(index).get("id").getAsString();
        detail = Screens.detail("1", 0, id);
        return Screens.bridge(detail);
    }

    @Test
    public void shareArticleThroughEachTarget() throws Exception {
        // Events from earlier tests stay on the server, so only those after this index are
        // examined.
        int before = TestServer.get().events().size();
        openDetail(5);
        String success = detail.getString(R.string.success);
        assertEquals(success, share(R.id.sharewhatapp));
        assertEquals(success, share(R.id.sharetwitter));
        assertEquals(success, share(R.id.sharefacebook));
        // Mail, message and more are tapped for their events and the chooser, and their toasts are
        // not checked.
        share(R.id.linear_mail);
        share(R.id.linear_message);
        share(R.id.linear_more);
        // The last started activity is the chooser, and the send intent sits inside it as
        // EXTRA_INTENT; its text must hold "/page/<id>" followed by a newline.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/page/" + id + "\n"));

        // A TreeSet removes duplicates and sorts the names, so the expected string does not depend
        // on the order in which events arrive.
        final Set<String> platforms = new TreeSet<>();
        assertTrue(TestServer.idleUntil(() -> {
            for (JsonObject event : TestServer.get().events().subList(before, TestServer.get().events().size())) {
                JsonObject params = event.getAsJsonObject("params");
                // Only share events (id 3) for this article count, since other events from the
                // same run share the list.
                if (event.get("id").getAsInt() == 3 && id.equals(params.get("newsId").getAsString())) {
                    platforms.add(params.get("sharePlatform").getAsString());
                }
            }
            return platforms.size() == 5;
        }));
        // The names are the exact strings the app sends, with their spelling as they stand.
        assertEquals("[facbook, mail, sms, twitter, whatapp]", platforms.toString());
    }

    /** Opens the share sheet, taps a target; returns the toast it gave (null for none). */
    private String share(int target) {
        // Resetting first means a null result says that this tap showed no toast.
        ShadowToast.reset();
        detail.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checkSourceOpensOriginalPage() throws Exception {
        openDetail(6).onCheckSource();
        // The started activity must load the article's /page/ link on the test server.
        AboutActivityTest.assertPage(shadowOf(detail).getNextStartedActivity(),
                TestServer.get().url() + "/page/" + id, "");
    }
}
