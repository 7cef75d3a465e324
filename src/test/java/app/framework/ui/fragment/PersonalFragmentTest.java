/*
 * Signs in from the Personal tab of MainActivity with Facebook and with Twitter, using an account
 * set on each SDK class before the click. It then checks that the header shows the name and the
 * round avatar from the test server, reads the last /auth/login form, and checks the stored
 * preferences. Before any account is set, the Facebook test clicks both buttons and checks that
 * the header stays on the account buttons. NATIVE graphics mode makes the avatar's pixels
 * readable.
 */
package app.framework.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.TestServer;
import app.framework.ui.Screens;
import app.framework.ui.activity.MainActivity;
import app.framework.utils.SpUtils;

import com.facebook.login.LoginManager;
import com.sigma.news.R;
import com.twitter.sdk.android.Twitter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.NewsServer;

/** Signing in from the Personal tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalFragmentTest {

    private final NewsServer server = TestServer.get();

    @Test
    public void facebookSignInIsSentStoredAndShown() throws Exception {
        MainActivity main = Screens.launch(null);
        // Earlier tests' logins stay on the server, so only this test's single login is counted on
        // top of them.
        int before = logins().size();
        main.findViewById(R.id.btn_facebook).performClick();
        main.findViewById(R.id.btn_twitter).performClick();
        // The looper is idled so the clicks' work has run before the header is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_account).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_user).getVisibility());

        LoginManager.setNextAccount("fb-7", "Fay", server.url() + "/img/fay.png", "fb-token");
        signIn(main, R.id.btn_facebook, "Fay", "/img/fay.png");
        assertEquals(before + 1, logins().size());
        // Facebook is stored as auth type 1, Twitter as 3.
        assertLogin("facebook", "fb-7", "Fay", "/img/fay.png", "fb-token", 1);
    }

    @Test
    public void twitterSignInIsSentStoredAndShown() throws Exception {
        MainActivity main = Screens.launch(null);
        // The numeric Twitter id 42L is sent as the string "42".
        Twitter.setNextAccount(42L, "Tom", server.url() + "/img/tom.png", "tw-token");
        signIn(main, R.id.btn_twitter, "Tom", "/img/tom.png");
        assertLogin("twitter", "42", "Tom", "/img/tom.png", "tw-token", 3);
    }

    private List<NewsServer.Received> logins() {
        return server.requests().stream().filter(r -> r.path.endsWith("/auth/login")).collect(Collectors.toList());
    }

    /** Clicks the button and waits for the header to show the name and the round avatar from the server. */
    private void signIn(MainActivity main, int button, String name, String avatar) throws Exception {
        main.findViewById(button).performClick();
        ImageView portrait = (ImageView) main.findViewById(R.id.iv_user);
        // substring(5) drops "/img/", so "/img/fay.png" gives "fay.png"; the colour uses the same
        // formula as the user-page test.
        int color = ((avatar.substring(5).hashCode() & 0x7f7f7f) + 0x404040) | 0xff000000;
        // The wait's result is not asserted; if it times out, the pixel assertions below fail
        // instead.
        TestServer.idleUntil(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getPixel(32, 32) == color);
        Bitmap bitmap = ((BitmapDrawable) portrait.getDrawable()).getBitmap();
        assertEquals(color, bitmap.getPixel(32, 32));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(name, ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_user).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_account).getVisibility());
    }

    private void assertLogin(String method, String account, String name, String avatar, String token, int authType) {
        List<NewsServer.Received> logins = logins();
        // The last login holds the form of this test's sign-in.
        Map<String, String> form = logins.get(logins.size() - 1).form;
        assertEquals(account, form.get("account_id"));
        assertEquals(name, form.get("name"));
        assertEquals(server.url() + avatar, form.get("profile"));
        assertEquals(token, form.get("token"));
        assertEquals(method, form.get("login_method"));
        // The stored userID is the id of the server account keyed "method:account", for example
        // "facebook:fb-7".
        assertEquals(server.accounts().get(method + ":" + account).get("id").getAsString(),
                SpUtils.getStringDefault("userID", ""));
        assertEquals(name, SpUtils.getStringDefault("OAUTH_NAME", ""));
        assertEquals(server.url() + avatar, SpUtils.getStringDefault("OAUTH_IMG", ""));
        assertEquals(authType, SpUtils.getIntDefault("auth_type", 0));
    }
}
