package app.framework.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.framework.TestServer;
import app.framework.utils.AppUtils;
import app.framework.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does for a user past the first-run guide: SplashActivity, then its MainActivity. */
public final class ReturningUserLaunch {

    private ReturningUserLaunch() {
    }

    public static MainActivity main() {
        return main(null);
    }

    /** With a news id, the launcher intent carries it as a push tray tap does, and MainActivity opens that article. */
    public static MainActivity main(String pushedNewsId) {
        TestServer.get();
        SpUtils.putBooleanDefault("first_install" + AppUtils.getVersionCode(RuntimeEnvironment.getApplication()), false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (pushedNewsId != null) {
            launcher.putExtra("id", pushedNewsId);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
