package app.framework.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import app.framework.TestServer;
import app.framework.ui.activity.MainActivity;
import app.framework.ui.activity.SplashActivity;
import app.framework.utils.AppUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.flyco.tablayout.CommonTabLayout;
import com.sigma.news.R;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Starts screens as the app does, for the screen tests. */
public final class Screens {

    private Screens() {
    }

    /** The launcher start of a returning user (guide already seen), on the given tab of MainActivity. */
    public static MainActivity main(int tab) throws Exception {
        return main(splash(), tab);
    }

    /** SplashActivity started by the launcher for a returning user (it resets the stores of a new version). */
    public static Activity splash() {
        TestServer.get();
        SpUtils.putBooleanDefault("first_install" + AppUtils.getVersionCode(UiUtil.getAppContext()), false);
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** The MainActivity the splash started, on the given tab. */
    public static MainActivity main(Activity splash, int tab) throws Exception {
        MainActivity main = (MainActivity) next(splash);
        if (((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem() != tab) {
            ((CommonTabLayout) main.findViewById(R.id.ctl_tab)).getIconView(tab).performClick();
        }
        return main;
    }

    /** The activity the given one started last, created with its intent. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** A tap (or a long press) near the top-left corner of the list's row at the given adapter position. */
    public static void tap(RecyclerView list, int position, boolean longPress) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 2;
        float y = row.getTop() + 2;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 50));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's fragment of the given type (its tabs included). */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The view with the given id in the shown page of a pager of fragments, or null before it exists. */
    public static View shown(ViewPager pages, int id) {
        if (pages.getAdapter() == null) {
            return null;
        }
        View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(id);
    }
}
