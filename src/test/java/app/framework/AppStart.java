package app.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.framework.ui.Screens;
import app.framework.ui.activity.SplashActivity;

import com.sigma.news.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start (run alone: mvn -B test -Dtest=AppStart): the news server replacement on a free
 * loopback port, then SplashActivity as the launcher starts it, followed as a first-time user goes: the
 * first-run guide, skip, MainActivity with the News tab loaded from the server. Each screen reached is saved
 * to target/screens/ and printed with its activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Numbers the screenshots in order, for example 1-SplashActivity.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The server has to be up before anything loads ApiRequests, which reads news.server only
        // once.
        TestServer.get();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume, as a launcher start does.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        screenshot(splash);

        Activity guide = Screens.next(splash);
        screenshot(guide);
        // Skipping the guide leads to MainActivity.
        guide.findViewById(R.id.btn_skip).performClick();

        final Activity main = Screens.next(guide);
        // Waits for at least one News row so the shot shows server data. The wait's result is not
        // checked, so after about ten seconds the shot is taken anyway.
        TestServer.idleUntil(() -> ((RecyclerView) main.findViewById(R.id.recycle_view)).getChildCount() > 0);
        screenshot(main);
    }

    private void screenshot(Activity activity) throws Exception {
        // Runs the main-thread work already posted before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 480x800 before drawing, so every shot has the same
        // size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + file + "  " + activity.getClass().getName());
    }
}
