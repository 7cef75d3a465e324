/*
 * Robolectric tests of the two prompts MainActivity raises on start, driven through Screens.launch
 * and due times stored with SpUtils. The update test raises version_code in the server data and
 * follows the started UpdateDialog activity through its yes and no buttons. It checks how far each
 * button pushes the is_comment and is_updata due times. The rating test stores is_comment as now
 * so the prompt is due, then checks that the store button stores -1 and that cancel moves the due
 * time a week on.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.customview.UpdateDialog;
import app.framework.ui.Screens;
import app.framework.utils.DialogUtils;
import app.framework.utils.SpUtils;

import com.google.gson.JsonObject;
import com.sigma.news.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What MainActivity asks on start: the update and the rating. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPromptsTest {

    /**
     * One day in milliseconds, 86,400,000; seven days is 604,800,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void newerVersionOpensUpdateDialog() throws Exception {
        JsonObject version = TestServer.get().data().getAsJsonObject("version");
        // Raises the served version_code to 2; the finally block puts back 1 so later tests see
        // the old value again.
        version.addProperty("version_code", 2);
        try {
            final Activity main = Screens.launch(null);
            assertTrue(TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
            Intent update = shadowOf(main).getNextStartedActivity();
            assertEquals(UpdateDialog.class.getName(), update.getComponent().getClassName());

            // the dialog as the system makes it again in a new process, with no launch call before it
            Field context = UpdateDialog.class.getDeclaredField("appContext");
            context.setAccessible(true);
            // The field is static, so set ignores the null target and clears the field.
            context.set(null, null);
            // Taken before the clicks, so it is a lower bound for the due times they store.
            long now = System.currentTimeMillis();
            Activity dialog = Robolectric.buildActivity(UpdateDialog.class, update).setup().get();
            assertTrue(((TextView) dialog.findViewById(R.id.updatedialog_text_changelog)).getText().toString()
                    .contains(version.get("update_notes").getAsString()));
            dialog.findViewById(R.id.updatedialog_yes).performClick();
            Intent apk = shadowOf(dialog).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, apk.getAction());
            assertEquals(TestServer.get().url() + "/app/news.apk", apk.getDataString());
            assertTrue(SpUtils.getLongDefault("is_comment", 0) >= now + 7 * DAY);

            dialog = Robolectric.buildActivity(UpdateDialog.class, update).setup().get();
            dialog.findViewById(R.id.updatedialog_no).performClick();
            assertTrue(dialog.isFinishing());
            assertTrue(SpUtils.getLongDefault("is_updata", 0) >= now + 2 * DAY);
        } finally {
            version.addProperty("version_code", 1);
        }
    }

    @Test
    public void duePromptOpensStoreOrWaitsAWeek() throws Exception {
        long first = System.currentTimeMillis();
        Screens.launch(null);
        assertTrue(SpUtils.getLongDefault("is_comment", 0) >= first + 7 * DAY);

        // Resets the static isShowing flag before the next launch so that launch may show its
        // prompt.
        DialogUtils.isShowing = false;
        // A due time of now makes the rating prompt due on the next launch.
        SpUtils.putLongDefault("is_comment", System.currentTimeMillis());
        Activity main = Screens.launch(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(-1L, SpUtils.getLongDefault("is_comment", 0));

        long now = System.currentTimeMillis();
        SpUtils.putLongDefault("is_comment", now);
        Screens.launch(null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_cancel).performClick();
        assertTrue(SpUtils.getLongDefault("is_comment", 0) >= now + 7 * DAY);
    }
}
