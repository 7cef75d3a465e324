package app.framework.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.entity.data.NewsList;
import app.framework.ui.activity.MainActivity;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.ui.activity.SplashActivity;
import app.framework.ui.fragment.NewsDetailFragment;
import app.framework.ui.fragment.NewsFragment;
import app.framework.utils.AdManager;
import app.framework.utils.AppUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.flyco.tablayout.CommonTabLayout;
import com.sigma.news.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

/** Starts screens as the app does, and finds what they show, for the screen tests. */
public final class Screens {

    private Screens() {
    }

    /**
     * The server replacement, a fresh default EventBus (screens of earlier tests stay registered on the old one)
     * and an empty, idle ad pool: the static state a new process of the app starts with.
     */
    public static void reset() throws Exception {
        TestServer.get();
        // Nulling the static makes the next EventBus.getDefault() build a new bus.
        field(EventBus.class, "defaultInstance").set(null, null);
        ((List<?>) field(AdManager.class, "pool").get(null)).clear();
        field(AdManager.class, "state").setInt(null, 0);
    }

    /**
     * Private statics are reached by reflection; renaming one of these fields makes reset throw
     * NoSuchFieldException.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The launcher's start of SplashActivity in a new process, for a user who saw this version's guide before,
     * then the MainActivity it opens. With a news id, the launcher intent carries it as a push tray tap does, and
     * MainActivity opens that article.
     */
    public static MainActivity launch(String pushedNewsId) throws Exception {
        // Reset first, so the launch starts from the static state of a new process.
        reset();
        int version = AppUtils.getVersionCode(UiUtil.getAppContext());
        // The stored version code and a false first_install flag for it make the splash skip the
        // guide.
        SpUtils.putIntDefault("version_code", version);
        SpUtils.putBooleanDefault("first_install" + version, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (pushedNewsId != null) {
            launcher.putExtra("id", pushedNewsId);
        }
        // setup() runs create, start and resume; next() then builds the screen the splash started.
        return next(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
    }

    /**
     * NewsDetailActivity started with the extras a related-news tap puts (a list's tap differs only in
     * EXTRA_NOTIFICATION_NEWS), on the news of these ids from the channel, showing the one at the position.
     */
    public static NewsDetailActivity detail(String channelId, int position, String... newsIds) {
        ArrayList<NewsList> list = new ArrayList<>();
        for (String id : newsIds) {
            list.add(new NewsList(id));
        }
        // position must lie within newsIds, or list.get throws IndexOutOfBoundsException.
        Intent intent = new Intent(UiUtil.getAppContext(), NewsDetailActivity.class)
                .putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, list.get(position))
                .putExtra(AppConstants.EXTRA_NEWS_LIST, list)
                .putExtra(AppConstants.EXTRA_CHANNEL_ID, channelId)
                .putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, false)
                .putExtra(AppConstants.EXTRA_NEWS_POSITION, position);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /** Builds and shows the activity the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Consumes the intent, so a second call returns an earlier one or null; null makes
        // getComponent throw here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so only explicit intents can be
            // followed.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the given tab of MainActivity as a tap on its icon does, unless it is shown (a retap refreshes it). */
    public static void showTab(MainActivity main, int tab) {
        // Clicking the icon view, not setting the pager item, runs the tab layout's own listener
        // as a real tap does.
        if (((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem() != tab) {
            ((CommonTabLayout) main.findViewById(R.id.ctl_tab)).getIconView(tab).performClick();
        }
    }

    /** The activity's fragment of the given type (MainActivity's tabs included), or null. */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // Only the activity's own manager: MainActivity's tabs are found, fragments nested inside
        // a tab are not.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The news list of the given channel in the News tab. */
    public static RecyclerView newsList(MainActivity main, String channelId) {
        // Channel lists sit in NewsFragment's child manager, told apart by their channel argument;
        // a list without arguments throws here.
        for (Fragment list : fragment(main, NewsFragment.class).getChildFragmentManager().getFragments()) {
            if (channelId.equals(list.getArguments().getString(AppConstants.EXTRA_CHANNEL_ID))) {
                return (RecyclerView) list.getView().findViewById(R.id.recycle_view);
            }
        }
        throw new IllegalStateException("no list of channel " + channelId);
    }

    /** The channel titles of the News tab, in page order. */
    public static List<String> channelTitles(MainActivity main) {
        ViewPager pages = (ViewPager) fragment(main, NewsFragment.class).getView().findViewById(R.id.vp_content);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            titles.add(pages.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** The view with the given id in the shown page of a pager of fragments, or null before it exists. */
    public static View shown(ViewPager pages, int id) {
        PagerAdapter adapter = pages.getAdapter();
        // Any adapter other than these two gives no page, and so a null result.
        Fragment page = adapter instanceof FragmentPagerAdapter
                ? ((FragmentPagerAdapter) adapter).getItem(pages.getCurrentItem())
                : adapter instanceof FragmentStatePagerAdapter
                ? ((FragmentStatePagerAdapter) adapter).getItem(pages.getCurrentItem()) : null;
        // Null while the page has no view yet, so callers poll until it exists.
        return page == null || page.getView() == null ? null : page.getView().findViewById(id);
    }

    /** The sigmadetail bridge of the detail page shown, once its detail and related news have loaded. */
    public static NewsDetailFragment.JsInteration bridge(NewsDetailActivity detail) throws Exception {
        ViewPager pages = (ViewPager) detail.findViewById(R.id.vp_detail);
        // Looked up again on each poll, since the shown page and its WebView may not exist at
        // first.
        Callable<Object> bridge = () -> {
            View web = shown(pages, R.id.detail_webview);
            return web == null ? null : shadowOf((WebView) web).getJavascriptInterface("sigmadetail");
        };
        // Waits until the interface is registered under "sigmadetail"; the second call reads it
        // for the cast.
        TestServer.idleUntil(() -> bridge.call() != null);
        return (NewsDetailFragment.JsInteration) bridge.call();
    }

    /** A finger tap (or a long press) near the top-left corner of the list's row at the given adapter position. */
    public static void tap(RecyclerView list, int position, boolean longPress) {
        // The row must be laid out: an off-screen position gives no holder and a
        // NullPointerException.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Two pixels inside the row's corner, in the list's coordinates, so the touch lands on
        // this row.
        float x = row.getLeft() + 2;
        float y = row.getTop() + 2;
        // Down and up share the same down time, as events of one gesture must.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms stays under the long-press timeout; 1000 ms goes past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 50));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idles so the handlers posted by the up event run before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
