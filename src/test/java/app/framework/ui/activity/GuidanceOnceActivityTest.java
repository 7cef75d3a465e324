/*
 * Robolectric tests of GuidanceOnceActivity, run with the SIM country set to "eg". The first test
 * checks the six country rows and ticks one country. It then follows that choice into stored
 * preferences, the channel cache database, the Firebase topic set and the push tag set, and
 * finally skips to MainActivity. The second test skips at once and checks that the default choice
 * is still stored. Both tests read results through SpUtils keys, so the checks depend on those key
 * names and on the stored string formats.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.entity.ChannelTab;
import app.framework.utils.AppUtils;
import app.framework.utils.CacheDatabase;
import app.framework.utils.SpUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sigma.news.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run country guide. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceOnceActivityTest {

    @Test
    public void tickedCountriesAndSimCountryAreStoredAndSkipOpensMain() {
        TestServer.get();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("eg");
        // Clears the topic set first, so the later check for "eg" can only pass from a
        // subscription made in this test.
        FirebaseMessaging.getInstance().getTopics().clear();
        GuidanceOnceActivity guide = Robolectric.buildActivity(GuidanceOnceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView countries = (RecyclerView) guide.findViewById(R.id.rv_country);
        assertEquals(6, countries.getAdapter().getItemCount());
        // Expected flags in row order; row i must show names[i] from default_country_channel_names
        // and flags[i], so the string array and this order must match.
        int[] flags = {R.drawable.flag_ye, R.drawable.flag_sa, R.drawable.flag_eg, R.drawable.flag_ma,
                R.drawable.flag_ae, R.drawable.flag_sd};
        String[] names = app.getResources().getStringArray(R.array.default_country_channel_names);
        for (int i = 0; i < 6; i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
            // this needs all six rows bound after the idle above.
            View row = countries.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_title_iso)).getText().toString());
            assertEquals(flags[i], shadowOf(((ImageView) row.findViewById(R.id.iv_iso)).getDrawable())
                    .getCreatedFromResId());
        }

        // Tick Saudi Arabia: the ticks and the SIM country (not ticked) pick the country channels.
        countries.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_iso).performClick();
        // Worked example: the ticked SA, then "all", then the SIM country EG, joined by
        // underscores; the untouched case below gives "all_EG".
        assertEquals("SA_all_EG", SpUtils.getStringDefault("iso_control", ""));
        CacheDatabase.open("Channel.snadb");
        ArrayList<String> shown = new ArrayList<>();
        // Only channels flagged as shown are kept, in the order getCountryChannels returns them.
        for (ChannelTab channel : CacheDatabase.getCountryChannels()) {
            if (channel.isShow()) {
                shown.add(channel.getName());
            }
        }
        assertEquals(Arrays.asList("Saudi Arabia", "Egypt"), shown);
        // The notification country comes from the SIM in lower case, and the same code is the only
        // Firebase topic and push tag.
        assertEquals("eg", SpUtils.getStringDefault("notifition_iso", ""));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("eg"));
        assertEquals("[eg]", PushAgent.getInstance(app).getTagManager().getTags().toString());

        guide.findViewById(R.id.btn_skip).performClick();
        // The first-install flag key ends in the app version code, so another version code reads a
        // key that is still unset and gets the default true.
        assertFalse(SpUtils.getBooleanDefault("first_install" + AppUtils.getAppVersionCode(app), true));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipWithNothingTouchedSavesTheChoiceBeforeMainStarts() {
        TestServer.get();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("eg");
        // No idle here: skip is clicked before queued main-thread work runs, yet the choice must
        // already be stored.
        GuidanceOnceActivity guide = Robolectric.buildActivity(GuidanceOnceActivity.class).setup().get();

        guide.findViewById(R.id.btn_skip).performClick();
        assertEquals("all_EG", SpUtils.getStringDefault("iso_control", ""));
        assertEquals("eg", SpUtils.getStringDefault("notifition_iso", ""));
    }
}
