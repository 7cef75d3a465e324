/*
 * Shows the user's favourited news items from the local "News.snadb" cache and lets them open or
 * delete each one. The first batch comes straight from CacheDatabase with PAGE_SIZE. Each resume
 * reloads it using the current list size, and further pages are asked of FavoritePresenter, which
 * answers through load and hideProgress. Tapping an item records it in history, reports the click
 * to two trackers and opens NewsDetailActivity. A confirmed long press removes the item from the
 * database and from the list.
 */
package app.framework.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.framework.constant.AppConstants;
import app.framework.customview.SwipeBackLayout;
import app.framework.entity.data.Favorite;
import app.framework.presenter.FavoritePresenter;
import app.framework.presenter.impl.FavoritePresenterImpl;
import app.framework.mvp.view.FavoriteView;
import app.framework.ui.adapter.FavoriteAdapter;
import app.framework.utils.AnalyticsTracker;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DialogUtils;
import app.framework.utils.EventUtil;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.ToastUtil;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaeger.library.StatusBarUtil;
import com.sigma.news.R;

import java.util.ArrayList;

public class FavoriteActicity extends BaseActivity implements FavoriteView, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private static final int PAGE_SIZE = 10;
    private ArrayList<Favorite> mFavoriteList = new ArrayList<>();
    private FavoritePresenter mFavoritePresenter;
    private FavoriteAdapter mAdapter;
    private RelativeLayout rlEmpty;
    /**
     * Created along with the activity, so it posts to the main thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void initData() {
        // The database is opened again before each access in this class: in initData, onResume and
        // the delete handler.
        CacheDatabase.open("News.snadb");
        mFavoriteList = CacheDatabase.getFavorites(PAGE_SIZE);
        // mAdapter and rlEmpty are created in initView, so this must run after it.
        mAdapter.setNewData(mFavoriteList);
        // The empty placeholder appears only when the first batch has no items; initView hides it
        // beforehand.
        if (mFavoriteList.size() < 1) {
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityCreated(Bundle bundle) {
        setContentView(R.layout.activity_favorite);
        mFavoritePresenter = new FavoritePresenterImpl(this);
    }

    @Override
    protected void initView() {
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeSize(50);
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);

        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        rlEmpty.setVisibility(View.GONE);

        tvBaseBar.setText(getResources().getString(R.string.enshrine));

        recyclerView = (RecyclerView) findViewById(R.id.rv_favorite);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FavoriteAdapter(UiUtil.getAppContext(),mFavoriteList);
        // The activity is the load-more listener, so scrolling to the end of the list calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // Footer views for the loading, failed and ended states all come from R.layout.footer,
        // looked up by these three ids.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.footer;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.load_more_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.load_more_load_end_view;
            }
        });
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Favorite favorite = mAdapter.getItem(position);
                // Items with an empty or null id are ignored, since the id is the history key and
                // is parsed as a number below.
                if (favorite != null && !TextUtils.isEmpty(favorite.getId())) {
                    String id = favorite.getId();
                    SpUtils.putHistoryString(favorite.getChannel_id(), id);
                    Intent intent = new Intent(FavoriteActicity.this, NewsDetailActivity.class);
                    intent.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, favorite);
                    intent.putExtra(AppConstants.EXTRA_CHANNEL_ID, favorite.getChannel_id());
                    intent.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, true);
                    LogUtils.logError("Favorite item ->  ID: " + id + " | FIND ID: " + favorite.getFind_id() + " | CHANNEL ID: " + favorite.getChannel_id() + " | CATEGORY ID: " + favorite.getCategory_id());
                    // An empty category id is reported as 0, so "" gives 0 and "12" gives 12; the
                    // same values go to both trackers.
                    AnalyticsTracker.reportNewsClick(UiUtil.getAppContext(), Long.parseLong(id), favorite.getFind_id(), favorite.getChannel_id(), Integer.parseInt(TextUtils.isEmpty(favorite.getCategory_id()) ? "0" : favorite.getCategory_id()));
                    EventUtil.reportNewsEvent(UiUtil.getAppContext(), Long.parseLong(id), favorite.getFind_id(), favorite.getChannel_id(), Integer.parseInt(TextUtils.isEmpty(favorite.getCategory_id()) ? "0" : favorite.getCategory_id()));
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                DialogUtils.getInstance(FavoriteActicity.this).showDialog(FavoriteActicity.this.getResources().getString(R.string.sure_to_del_favorite), "", FavoriteActicity.this.getResources().getString(R.string.pushnop), FavoriteActicity.this.getResources().getString(R.string.pushyes), new DialogUtils.DialogCallback() {

                    @Override
                    public void onSure() {
                        // The item is taken from mFavoriteList by its adapter position, so that
                        // list must match what the adapter shows.
                        Favorite favorite = mFavoriteList.get(position);
                        CacheDatabase.open("News.snadb");
                        CacheDatabase.removeFavorite(favorite.getId());
                        // The item is removed from the database first, then from the list, and the
                        // adapter is refreshed with notifyDataSetChanged.
                        mFavoriteList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showShortToast(FavoriteActicity.this.getString(R.string.favorite_cancel));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mAdapter!=null){
            // Removes any "no more" footer that load added, before the list is rebuilt.
            mAdapter.removeAllFooterView();
            CacheDatabase.open("News.snadb");
            // Reloads with the number of items already shown, so deletions made on the detail
            // screen are picked up. An empty list passes 0.
            mFavoriteList = CacheDatabase.getFavorites(mFavoriteList.size());
            mAdapter.setNewData(mFavoriteList);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The presenter call is deferred by 10 ms on the main thread instead of running inside the
        // adapter's load-more callback; it gets the live list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mFavoritePresenter.loadFavorites(mFavoriteList);

            }
        }, 10);
    }

    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Ends the adapter's current load-more state so it can request another page later.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void load(ArrayList<Favorite> favoriteArrayList, boolean isFinished) {
        // A true value for isFinished ends paging and adds the "no more" footer. A false value
        // with data replaces the whole list. An empty or null result also ends paging.
        if (isFinished) {
            mAdapter.loadMoreEnd(true);
            View view = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) recyclerView.getParent(), false);
            mAdapter.addFooterView(view);
        } else {
            if (favoriteArrayList != null && favoriteArrayList.size() > 0) {
                mFavoriteList.clear();
                // The same list object is cleared and refilled, keeping mFavoriteList and the
                // long-press lookup in step with the new data.
                mFavoriteList.addAll(0, favoriteArrayList);
                mAdapter.setNewData(mFavoriteList);
            } else {
                mAdapter.loadMoreEnd(true);
                View view = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) recyclerView.getParent(), false);
                mAdapter.addFooterView(view);
            }
        }
    }

    @Override
    protected void setStatusBar() {
        // Paints the status bar main_red with an alpha of 0, so no dark overlay is added on top.
        StatusBarUtil.setColor(FavoriteActicity.this, getResources().getColor(R.color.main_red),0);
    }
}
