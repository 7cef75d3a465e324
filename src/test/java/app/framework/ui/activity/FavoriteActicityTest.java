/*
 * Follows one article through favoriting. It is opened from the News list and favorited on its
 * detail page, which gives a toast, a stored row and a reported event. It is unfavorited through a
 * confirm dialog that must show again after the screen's windows are closed. Ten newer favorites
 * are then stored directly, so the article falls on the second page of the Favorites screen, which
 * must load it on scroll, open it on tap and delete it after a long press and confirmation.
 * noDialogOpen clears DialogUtils' static flag so state left by an earlier test does not carry
 * over.
 */
package app.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;

import app.framework.TestServer;
import app.framework.constant.AppConstants;
import app.framework.entity.data.Favorite;
import app.framework.entity.data.NewsList;
import app.framework.ui.Screens;
import app.framework.ui.fragment.NewsFragment;
import app.framework.ui.fragment.PersonalFragment;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DateUtil;
import app.framework.utils.DialogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sigma.news.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActicityTest {

    @Before
    public void noDialogOpen() {
        DialogUtils.isShowing = false;
    }

    @Test
    public void detailFavoriteIsListedAfterLoadMoreOpensAndIsDeleted() throws Exception {
        final NewsServer server = TestServer.get();
        MainActivity main = Screens.launch(null);
        final RecyclerView news = (RecyclerView) Screens.fragment(main, NewsFragment.class).getView()
                .findViewById(R.id.recycle_view);
        assertTrue(TestServer.idleUntil(() -> news.getChildCount() > 0));
        Screens.tap(news, 0, false);
        Activity detail = Screens.next(main);
        // The id is read from the extra the list tap put, so later checks need not know which
        // article came first.
        final String id = ((NewsList) detail.getIntent().getSerializableExtra(AppConstants.EXTRA_NEWS_DETAIL_ID)).getId();
        View favorite = Screens.shown((ViewPager) detail.findViewById(R.id.vp_detail), R.id.btn_favorate);

        favorite.performClick();
        assertEquals(detail.getString(R.string.favorite_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(isFavorite(id));
        // Waits until the server has an event with id 1 for this news whose result is "true".
        assertTrue(TestServer.idleUntil(() -> server.events().stream().anyMatch(e -> e.get("id").getAsInt() == 1
                && e.getAsJsonObject("params").get("newsId").getAsString().equals(id)
                && e.getAsJsonObject("params").get("eventResult").getAsString().equals("true"))));
        // A second tap on a favorited article asks for confirmation before removing it.
        favorite.performClick();
        // the screen goes while the question shows (the system closes its windows), and the question comes again
        int shown = ShadowDialog.getShownDialogs().size();
        WindowManagerGlobal.getInstance().closeAll(detail.getActivityToken(), detail.getClass().getName(), "Activity");
        shadowOf(Looper.getMainLooper()).idle();
        favorite.performClick();
        // A new dialog must appear after the windows were closed, instead of the tap being
        // ignored.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Confirming removes the favorite.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(isFavorite(id));
        // Favorites it again for the list checks that follow.
        favorite.performClick();

        // ten newer favorites, three-image ones with two thumbnails: the detail's one comes with the second page
        for (JsonObject row : server.articles().subList(20, 30)) {
            NewsList saved = new Gson().fromJson(row, NewsList.class);
            saved.style_type = "three_image";
            saved.thumbnails = Arrays.asList(server.url() + "/img/a.png", server.url() + "/img/b.png");
            CacheDatabase.open("News.snadb");
            CacheDatabase.addFavorite(saved, DateUtil.now(), "3");
        }
        Screens.showTab(main, 0);
        Screens.fragment(main, PersonalFragment.class).getView().findViewById(R.id.rl_favorite).performClick();
        Activity favorites = Screens.next(main);
        final RecyclerView list = (RecyclerView) favorites.findViewById(R.id.rv_favorite);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Position 10 starts empty because the first page holds only the ten newer rows.
        assertNull(adapter.getItem(10));
        // Scrolling to the end of the first page brings in the next one.
        list.scrollToPosition(10);
        assertTrue(TestServer.idleUntil(() -> adapter.getItem(10) != null));
        // The eleventh item, the oldest favorite, is the detail's article.
        assertEquals(id, ((Favorite) adapter.getItem(10)).getId());

        // A short tap must start NewsDetailActivity with this id as its extra.
        Screens.tap(list, 10, false);
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, ((NewsList) open.getSerializableExtra(AppConstants.EXTRA_NEWS_DETAIL_ID)).getId());
        // A long press asks to delete; confirming removes the row from storage and from the list.
        Screens.tap(list, 10, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(isFavorite(id));
        assertNull(adapter.getItem(10));
    }

    /**
     * Opens News.snadb before the lookup, as the other CacheDatabase reads here do.
     */
    private static boolean isFavorite(String id) {
        CacheDatabase.open("News.snadb");
        return CacheDatabase.isFavorite(id);
    }
}
