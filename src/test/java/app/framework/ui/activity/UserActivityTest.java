/*
 * Signs an account in by writing its preferences, opens UserActivity from the Personal tab's
 * portrait, and checks the name and the round avatar loaded from the test server. It then logs out
 * and checks that the server got one more logout request, that the stored account fields are
 * cleared, and that MainActivity's header shows the account buttons again. NATIVE graphics mode
 * lets the avatar's pixels be read.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.ui.Screens;
import app.framework.utils.SpUtils;

import com.sigma.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.NewsServer;

/** The user page from the Personal tab's portrait, and logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserActivityTest {

    @Test
    public void showsTheUserAndLogoutTellsTheServer() throws Exception {
        NewsServer server = TestServer.get();
        // The account is in the preferences before launch, so MainActivity starts signed in.
        SpUtils.putStringDefault("userID", "77");
        SpUtils.putStringDefault("OAUTH_NAME", "Ula");
        SpUtils.putStringDefault("OAUTH_IMG", server.url() + "/img/ula.png");
        SpUtils.putIntDefault("auth_type", 1);
        MainActivity main = Screens.launch(null);
        main.findViewById(R.id.iv_user).performClick();
        // Robolectric only records the start, so the recorded intent is built into UserActivity by
        // hand.
        UserActivity user = Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();

        assertEquals("Ula", ((TextView) user.findViewById(R.id.tv_name)).getText().toString());
        ImageView avatar = (ImageView) user.findViewById(R.id.iv_avatar);
        // The expected centre colour keeps seven bits per channel of the file name's hash and adds
        // 0x40 to each, so every channel lies in 0x40..0xBF, with alpha fully opaque; for example,
        // a masked hash of 0x102030 gives 0xff506070.
        int color = (("ula.png".hashCode() & 0x7f7f7f) + 0x404040) | 0xff000000;
        assertTrue(TestServer.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(32, 32) == color));
        // A transparent corner shows that the avatar is cropped round.
        assertEquals(Color.TRANSPARENT, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));

        // Logouts from earlier tests are counted first, so exactly one more is expected.
        long logouts = server.requests().stream().filter(r -> r.path.endsWith("/auth/logout")).count();
        user.findViewById(R.id.btn_logout).performClick();
        // The activity finishes at once, while clearing the preferences happens asynchronously and
        // is waited for.
        assertTrue(user.isFinishing());
        assertTrue(TestServer.idleUntil(() -> SpUtils.getStringDefault("userID", "").isEmpty()));
        assertEquals(logouts + 1, server.requests().stream().filter(r -> r.path.endsWith("/auth/logout")).count());
        assertEquals("", SpUtils.getStringDefault("OAUTH_NAME", "?"));
        assertEquals(0, SpUtils.getIntDefault("auth_type", 1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_account).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_user).getVisibility());
        assertEquals("", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }
}
