/*
 * Shows one channel's video items in a RecyclerView: first up to 8 items cached in "News.snadb",
 * then a server refresh when the page is first shown or a refresh is due, then older items when
 * the end is reached. mNewsList mirrors the adapter's items and supplies the display times used as
 * paging bounds, the tapped item, and the whole list sent to NewsDetailActivity. The presenter
 * answers through the NewsListView methods, and each refresh or load result posts
 * ACTION_NEWSLIST_REFRESH_END on EventBus. Incoming EventBus messages scroll, refresh, redraw or
 * re-enable taps.
 */
package app.framework.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.framework.constant.AppConstants;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.NewsList;
import app.framework.mvp.view.NewsListView;
import app.framework.presenter.ArticleListPresenter;
import app.framework.presenter.impl.ArticleListPresenterImpl;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.ui.adapter.NewsListAdapter;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DateUtil;
import app.framework.utils.DeviceUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sigma.news.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The video list of one channel, on the model of NewsListFragment: cached items first, then refresh
 * and load-more from the server; a tap opens the detail.
 */
public class VideoNewsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewsListView, BaseQuickAdapter.RequestLoadMoreListener {

    private ArticleListPresenter mPresenter;
    private NewsListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Runs the presenter calls 300 ms after a refresh or load-more request.
     */
    private Handler handler = new Handler();
    /**
     * The adapter holds its own list object, so every change is made to both: replaced on refresh,
     * appended on load-more. Its first and last display times bound the next requests.
     */
    private ArrayList<NewsList> mNewsList = new ArrayList<>();
    private String channel_id;
    private String query_by;
    /**
     * Page size, sent as a string; the first cache read also takes 8 items.
     */
    private String count = "8";
    /**
     * Cleared on a tap so further taps open nothing until a "CAN_CLICK" event sets it again.
     */
    private boolean canClick = true;
    /**
     * Makes the first lazyLoad refresh whether or not DateUtil reports a refresh as due.
     */
    private boolean init = true;

    @Override
    protected View initView() {
        // The fragment needs arguments with the channel id and query-by set before its view is
        // built; getArguments() is dereferenced directly.
        channel_id = getArguments().getString(AppConstants.EXTRA_CHANNEL_ID);
        query_by = getArguments().getString(AppConstants.EXTRA_SOURCETYPE_QUERY_BY);
        mPresenter = new ArticleListPresenterImpl(this);

        View view = View.inflate(getActivity(), R.layout.fragment_news_list, null);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.main_red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The night-mode background is picked once, when the view is built.
        mRecyclerView.setBackgroundResource(SpUtils.getBooleanDefault("sp_night_mode", false)
                ? R.drawable.bg_personal_night : R.drawable.bg_personal);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new NewsListAdapter(UiUtil.getAppContext(), null, channel_id);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Maps the load-more states (loading, failed, ended) onto views inside R.layout.footer.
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
        mRecyclerView.setAdapter(mAdapter);

        CacheDatabase.open("News.snadb");
        mNewsList = CacheDatabase.getNewsLists(null, null, channel_id, 8);
        if (mNewsList.size() > 0) {
            // The adapter gets a copy, so it and mNewsList stay separate lists, as every later
            // update assumes.
            mAdapter.setNewData(new ArrayList<>(mNewsList));
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only an idle list with a visible row reports a position. If the first attached
                // row's top is above the list (y -40), LEAVE_TOP is posted; if it sits at 0,
                // BACK_TOP is posted.
                if (recyclerView.getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new MessageEvent(recyclerView.getChildAt(0).getY() < 0
                            ? AppConstants.ACTION_VIDEO_LIST_LEAVE_TOP : AppConstants.ACTION_VIDEO_LIST_BACK_TOP));
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions past mNewsList, such as the footer rows, are ignored, as are taps
                // while canClick is false.
                if (!canClick || position >= mNewsList.size()) {
                    return;
                }
                canClick = false;
                NewsList item = mNewsList.get(position);
                // Records the item id as read for this channel.
                SpUtils.putHistoryString(channel_id, item.getId());
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, item);
                intent.putExtra(AppConstants.EXTRA_CHANNEL_ID, channel_id);
                intent.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, true);
                // The detail page gets the whole list and the tapped position along with the item.
                intent.putExtra(AppConstants.EXTRA_NEWS_LIST, mNewsList);
                intent.putExtra(AppConstants.EXTRA_NEWS_POSITION, position);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // setRefreshing shows the spinner, because calling onRefresh directly does not show it the
        // way a swipe does.
        if (init || DateUtil.isRefreshDue(channel_id)) {
            init = false;
            onRefresh();
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        // The newest item's display time (the first item) is sent as the upper bound with "0" as
        // the lower one. A first item at 5000 gives to "5000"; an empty list sends "0" for both.
        final String to = mNewsList.size() > 0 ? String.valueOf(mNewsList.get(0).getDisplay_time()) : "0";
        final String iso_code = DeviceUtils.getCountryIso();
        // Bounds are computed before the delay, so the list as it stood at the request decides
        // them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadArticleList("0", to, count, channel_id, query_by, iso_code);
            }
        }, 300);
    }

    @Override
    public void onLoadMoreRequested() {
        // The oldest loaded item (the last one) gives the lower bound, with "0" as the upper; the
        // cached variant also receives mNewsList itself.
        final String from = mNewsList.size() > 0 ? String.valueOf(mNewsList.get(mNewsList.size() - 1).getDisplay_time()) : "0";
        final String iso_code = DeviceUtils.getCountryIso();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadArticleListCached(from, "0", count, channel_id, query_by, mNewsList, iso_code);
            }
        }, 300);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Stops both indicators, since this call may end either a refresh or a load-more.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }

    @Override
    public void refreshSuccess(ArrayList<NewsList> list, int count) {
        // A null or empty refresh keeps the current items. Only a non-empty one replaces them and
        // stores DateUtil.now() under "REFRESH_TIME:" plus the channel id in "Control.snadb".
        if (list != null && list.size() > 0) {
            CacheDatabase.open("Control.snadb");
            CacheDatabase.putLong("REFRESH_TIME:" + channel_id, DateUtil.now());
            mNewsList.clear();
            mNewsList.addAll(list);
            mAdapter.setNewData(list);
        }
        // Drops the no-more footer that an earlier end of the list added, so a refreshed list no
        // longer looks finished.
        mAdapter.removeAllFooterView();
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_END));
    }

    @Override
    public void refreshError(ArrayList<NewsList> list, String msg) {
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_END));
    }

    @Override
    public void loadSuccess(ArrayList<NewsList> list, int count, boolean isFinished) {
        // A finished flag, a null list or an empty list all end the paging; otherwise the items
        // join both lists.
        if (isFinished || list == null || list.size() == 0) {
            showNoMore();
        } else {
            mNewsList.addAll(list);
            mAdapter.addData(mAdapter.getItemCount() - 1, list);
        }
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_END));
    }

    @Override
    public void loadError(ArrayList<NewsList> list, String msg, boolean isFinished) {
        // A load error ends paging just like running out of items.
        showNoMore();
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_END));
    }

    private void showNoMore() {
        // loadMoreEnd(true) ends load-more, and the footer_no_more view is added as the visible
        // end marker.
        mAdapter.loadMoreEnd(true);
        mAdapter.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.footer_no_more,
                (ViewGroup) mRecyclerView.getParent(), false));
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // The refresh message carries the channel id after its prefix, so prefix plus "12" reaches
        // only the fragment whose channel_id is "12".
        if (event.getType().equals("set_no_image")) {
            mAdapter.notifyDataSetChanged();
        } else if (event.getType().equals(AppConstants.ACTION_VIDEO_LIST_TO_TOP)) {
            mRecyclerView.smoothScrollToPosition(0);
        } else if (event.getType().equals(AppConstants.ACTION_REFRESH_VIDEOLIST_PREFIX + channel_id)) {
            mRecyclerView.scrollToPosition(0);
            onRefresh();
            mSwipeRefreshLayout.setRefreshing(true);
        } else if (event.getType().equals("CAN_CLICK")) {
            canClick = true;
            mAdapter.notifyDataSetChanged();
        }
    }
}
