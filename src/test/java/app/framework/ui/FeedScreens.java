package app.framework.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.ui.activity.MainActivity;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.ui.activity.SplashActivity;
import app.framework.ui.fragment.NewsDetailFragment;
import app.framework.ui.fragment.NewsFragment;
import app.framework.utils.AdManager;
import app.framework.utils.AppUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

/** Starts the feed screens under Robolectric the way the app reaches them. */
public final class FeedScreens {

    private FeedScreens() {
    }

    /**
     * The server replacement, a fresh default EventBus (screens of earlier tests stay registered on the old one)
     * and an empty, idle ad pool.
     */
    public static void reset() throws Exception {
        TestServer.get();
        field(EventBus.class, "defaultInstance").set(null, null);
        ((List<?>) field(AdManager.class, "pool").get(null)).clear();
        field(AdManager.class, "state").setInt(null, 0);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The launcher's start of SplashActivity when this version's guide was seen before, then the screen it opens. */
    public static <T extends Activity> T launch(Intent launcher) {
        int version = AppUtils.getVersionCode(UiUtil.getAppContext());
        SpUtils.putIntDefault("version_code", version);
        SpUtils.putBooleanDefault("first_install" + version, false);
        return next(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
    }

    /** Builds and shows the activity the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The News tab of MainActivity. */
    public static NewsFragment newsTab(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NewsFragment) {
                return (NewsFragment) tab;
            }
        }
        throw new IllegalStateException("no News tab");
    }

    /** The news list of the given channel in the News tab. */
    public static RecyclerView newsList(MainActivity main, String channelId) {
        for (Fragment list : newsTab(main).getChildFragmentManager().getFragments()) {
            if (channelId.equals(list.getArguments().getString(AppConstants.EXTRA_CHANNEL_ID))) {
                return (RecyclerView) list.getView().findViewById(R.id.recycle_view);
            }
        }
        throw new IllegalStateException("no list of channel " + channelId);
    }

    /** The channel titles of the News tab, in page order. */
    public static List<String> channelTitles(MainActivity main) {
        ViewPager pages = (ViewPager) newsTab(main).getView().findViewById(R.id.vp_content);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            titles.add(pages.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** The sigmadetail bridge of the page shown, once its detail and related news have loaded. */
    public static NewsDetailFragment.JsInteration bridge(NewsDetailActivity detail) throws Exception {
        ViewPager pages = (ViewPager) detail.findViewById(R.id.vp_detail);
        Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        Callable<Object> bridge = () -> page.getView() == null ? null
                : shadowOf((WebView) page.getView().findViewById(R.id.detail_webview)).getJavascriptInterface("sigmadetail");
        TestServer.idleUntil(() -> bridge.call() != null);
        return (NewsDetailFragment.JsInteration) bridge.call();
    }

    /** A finger tap on the list's row at the given adapter position (laid out on screen). */
    public static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
