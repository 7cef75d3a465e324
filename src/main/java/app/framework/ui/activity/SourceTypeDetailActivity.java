/*
 * Shows the news of one source type within one source as a list under a header with the source's
 * image, type name and source name, with pull-to-refresh and paged load-more. getIntentData fills
 * the fields that initView puts in the header and that the presenter calls use, so
 * onActivityCreated must run before initView. Refresh and load-more post a call to
 * SourceNewsPresenter, which answers through the NewsView callbacks. Those callbacks keep
 * mNewsList and the adapter's data in the same order. Item clicks and the next load-more offset
 * both read mNewsList.
 */
package app.framework.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.constant.AppConstants;
import app.framework.customview.SwipeBackLayout;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.NewsList;
import app.framework.presenter.SourceNewsPresenter;
import app.framework.presenter.impl.SourceNewsPresenterImpl;
import app.framework.mvp.view.NewsView;
import app.framework.ui.adapter.NewsListAdapter;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DateUtil;
import app.framework.utils.OfflineSourceUtils;
import app.framework.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sigma.news.R;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SourceTypeDetailActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, NewsView, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvSourceTypeDetail;
    private NewsListAdapter mNewsListAdapter;
    private String profile;
    private String sourceId;
    private String sourceTypeName;
    private String sourceTypeId;
    private String sourceName;
    private String queryBy;
    private TextView tvBar;
    private int headerHeight;
    /**
     * Holds the same items, in the same order, as the adapter's data, without the header. Item
     * clicks index it by position and load-more reads its last item, so every change to the
     * adapter's data is made here too.
     */
    private ArrayList<NewsList> mNewsList = new ArrayList<>();
    /**
     * "0" for a refresh; for load-more, the display time of the last loaded item written as a
     * string.
     */
    private String fromOffset = "0";
    // Parameter for refresh always set to 0
    private String toOffset = "0";
    /**
     * Page size, passed to the presenter as a string.
     */
    private String count = "20";
    private SourceNewsPresenter mSourceNewsPresenter;
    private View headerView;
    private String offLine = "on";
    /**
     * Created with the no-argument constructor, so it posts to the thread that builds the
     * activity; presenter calls are posted through it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_source_type_detail);
        // The presenter is created before the intent fields are read; getStringExtra gives null
        // for any extra that is missing.
        mSourceNewsPresenter = new SourceNewsPresenterImpl(this);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        profile = intent.getStringExtra(AppConstants.PROFILE);
        sourceId = intent.getStringExtra(AppConstants.EXTRA_SOURCE_ID);
        sourceTypeId = intent.getStringExtra(AppConstants.EXTRA_SOURCE_TYPE_ID);
        sourceTypeName = intent.getStringExtra(AppConstants.EXTRA_SOURCE_TYPE_NAME);
        sourceName = intent.getStringExtra(AppConstants.EXTRA_SOURCE_NAME);
        queryBy = intent.getStringExtra(AppConstants.EXTRA_SOURCETYPE_QUERY_BY);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Stops both indicators, so whichever of refresh or load-more was running no longer shows
        // as busy.
        mSwipeRefreshLayout.setRefreshing(false);
        mNewsListAdapter.loadMoreComplete();
    }

    @Override
    protected void initData() {
        // onRefresh only posts the presenter call with a 10 ms delay, so the spinner turned on
        // next is showing before the request starts.
        onRefresh();
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void initView() {
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back is tracked from a 50-unit band at the right edge.
        swipeBackLayout.setEdgeSize(50);
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        tvBar = (TextView) findViewById(R.id.tv_base_bar);
        // The bar title stays hidden until the scroll listener below finds that most of the header
        // has left the screen.
        tvBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.main_red);
        rvSourceTypeDetail = (RecyclerView) findViewById(R.id.rv_source_type_detail);
        rvSourceTypeDetail.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the cached items are set after the header is added.
        mNewsListAdapter = new NewsListAdapter(this, null, "");
        // The RecyclerView's parent is passed only for layout params; attachToRoot is false
        // because addHeaderView attaches the view.
        headerView = getLayoutInflater().inflate(R.layout.head_view, (ViewGroup) rvSourceTypeDetail
                .getParent(), false);
        ImageView ivHead = (ImageView) headerView.findViewById(R.id.iv_head);
        TextView tvHeadType = (TextView) headerView.findViewById(R.id.tv_head_type);
        TextView tvHeadSource = (TextView) headerView.findViewById(R.id.tv_head_source);
        Picasso.with(this).load(profile).placeholder(R.drawable.msg_notify_icon_aphla).into(ivHead);
        tvHeadType.setText(" - " + sourceTypeName);
        tvHeadSource.setText(sourceName);
        tvBar.setText(sourceTypeName);
        mNewsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used as an index into mNewsList, which holds only because
                // mNewsList mirrors the adapter's data in the same order.
                NewsList newsList = mNewsList.get(position);
                Intent intent = new Intent(SourceTypeDetailActivity.this, NewsDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, newsList);
                intent.putExtra(AppConstants.EXTRA_NEWS_LIST, mNewsList);
                intent.putExtra(AppConstants.EXTRA_CHANNEL_ID, AppConstants.DEFAULT_SOURCE_KEY);
                intent.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, true);
                intent.putExtra(AppConstants.EXTRA_NEWS_POSITION, position);
                startActivity(intent);
                overridePendingTransition(R.anim.hold, R.anim.hold);
            }
        });
        // Binding load-more to this RecyclerView makes the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        mNewsListAdapter.setOnLoadMoreListener(this, rvSourceTypeDetail);
        // The footer layout supplies the views for the loading, failed and ended states of
        // load-more.
        mNewsListAdapter.setLoadMoreView(new LoadMoreView() {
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
        rvSourceTypeDetail.setAdapter(mNewsListAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNewsListAdapter.addHeaderView(headerView);
        // Up to 10 cached items are loaded for this source type and source. This replaces the list
        // instance, and the adapter gets its own copy, so appends go to each list once.
        mNewsList = OfflineSourceUtils.loadOfflineSources(sourceTypeId, sourceId, 10);
        mNewsListAdapter.setNewData(new ArrayList<>(mNewsList));
        rvSourceTypeDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Show the title bar once four fifths of the header has scrolled away
                if ((headerView.getHeight() / 5 * 4) + mNewsListAdapter.getHeaderLayout().getTop() >= 0) {
                    tvBar.setVisibility(View.INVISIBLE);
                } else {
                    tvBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void loadSuccess(ArrayList<NewsList> newsList, int totalItems, boolean noMoreNews) {
        // loadMoreEnd(true) stops further load-more requests and a "no more" footer is added. The
        // empty-result branch below does the same.
        if (noMoreNews) {
            mNewsListAdapter.loadMoreEnd(true);
            View footer = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup)
                    rvSourceTypeDetail.getParent(), false);
            mNewsListAdapter.addFooterView(footer);
        } else {
            if (newsList != null && newsList.size() > 0) {
                // New items go after the last one in both lists. With 10 cached and 20 loaded,
                // start is 10, both lists end up with 30 items, and adapter rows 10 to 29 are
                // inserted.
                int start = mNewsList.size();
                mNewsList.addAll(start, newsList);
                mNewsListAdapter.addData(start, newsList);
            } else {
                mNewsListAdapter.loadMoreEnd(true);
                View footer = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup)
                        rvSourceTypeDetail.getParent(), false);
                mNewsListAdapter.addFooterView(footer);
            }
        }
    }

    /**
     * Unlike loadSuccess, a non-empty list here replaces the whole contents of both lists instead
     * of being appended.
     */
    public void loadError(ArrayList<NewsList> newsList, String msg, boolean noMoreNews) {
        if (noMoreNews) {
            mNewsListAdapter.loadMoreEnd(true);
            View footer = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup)
                    rvSourceTypeDetail.getParent(), false);
            mNewsListAdapter.addFooterView(footer);
        } else {
            if (newsList != null && newsList.size() > 0) {
                mNewsList.clear();
                mNewsList.addAll(0, newsList);
                mNewsListAdapter.setNewData(new ArrayList<>(mNewsList));
            } else {
                mNewsListAdapter.loadMoreEnd(true);
                View footer = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup)
                        rvSourceTypeDetail.getParent(), false);
                mNewsListAdapter.addFooterView(footer);
            }
        }
    }

    @Override
    public void refreshSuccess(ArrayList<NewsList> newsList, int newCount) {
        if (newsList != null && newsList.size() != 0) {
            // The key joins the source type id and source id, so each pair keeps its own
            // last-refresh time. It is written only when the refresh returned items.
            String time = "SORT_SOURCE_NEWS_REFRESH_TIME:" + sourceTypeId + ":" + sourceId;
            CacheDatabase.open("Control.snadb");
            CacheDatabase.putLong(time, DateUtil.now());
            mNewsList.clear();
            // The adapter is cleared before mNewsList is refilled. Afterwards the adapter holds
            // newsList, a separate list with the same items.
            mNewsListAdapter.setNewData(null);
            mNewsList.addAll(0, newsList);
            // newCount picks the toast: 1 and 2 have their own strings, 3 to 10 put the count
            // before one string, and 11 or more put it before another. For example, 7 shows "7 "
            // followed by the new_tips_more text.
            mNewsListAdapter.setNewData(newsList);
            if (newCount > 0) {
                String tips = "";
                if (newCount == 1) {
                    tips = getResources().getString(R.string.new_tips_one);
                } else if (newCount == 2) {
                    tips = getResources().getString(R.string.new_tips_two);
                } else if (newCount >= 3 && newCount <= 10) {
                    tips = newCount + " " + getResources().getString(R.string.new_tips_more);
                } else if (newCount >= 11) {
                    tips = newCount + " " + getResources().getString(R.string.new_tips_ten_more);
                }
                ToastUtil.showShortToast(tips);
            }
        }
        // Runs even when nothing came back, so a "no more" footer from an earlier load is removed
        // and load-more can fire again after any successful refresh.
        mNewsListAdapter.removeAllFooterView();
        mNewsListAdapter.loadMoreComplete();
    }

    @Override
    public void refreshError(ArrayList<NewsList> newsList, String msg) {
        // Only the message is shown; both lists keep their items.
        ToastUtil.showShortToast(msg);
    }

    /**
     * Does the same as refreshSuccess, including storing the refresh time, but shows no count
     * toast.
     */
    public void refreshOffLine(ArrayList<NewsList> newsList) {
        if (newsList != null && newsList.size() != 0) {
            String time = "SORT_SOURCE_NEWS_REFRESH_TIME:" + sourceTypeId + ":" + sourceId;
            CacheDatabase.open("Control.snadb");
            CacheDatabase.putLong(time, DateUtil.now());
            mNewsList.clear();
            mNewsListAdapter.setNewData(null);
            mNewsList.addAll(0, newsList);
            mNewsListAdapter.setNewData(newsList);
        }
        mNewsListAdapter.removeAllFooterView();
        mNewsListAdapter.loadMoreComplete();
    }

    @Override
    public void loadOffLine(ArrayList<NewsList> newsList, boolean noMoreNews) {
        if (noMoreNews) {
            mNewsListAdapter.loadMoreEnd(true);
            View footer = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup)
                    rvSourceTypeDetail.getParent(), false);
            mNewsListAdapter.addFooterView(footer);
        } else {
            if (newsList != null && newsList.size() > 0) {
                mNewsList.clear();
                mNewsList.addAll(0, newsList);
                mNewsListAdapter.setNewData(new ArrayList<>(mNewsList));
            } else {
                mNewsListAdapter.loadMoreEnd(true);
                View footer = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup)
                        rvSourceTypeDetail.getParent(), false);
                mNewsListAdapter.addFooterView(footer);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the activity is destroyed, an event naming it and carrying the source type id goes
        // to EventBus subscribers.
        EventBus.getDefault().post(new MessageEvent("destroy_source_type_detail_activity",
                sourceTypeId));
    }

    @Override
    public void onRefresh() {
        if (mNewsList.size() != 0) {
            if (DateUtil.isSortSourceRefreshDue(sourceTypeId, sourceId)) {
                fromOffset = "0";
                toOffset = "0";
            } else {
                fromOffset = "0";
                toOffset = "0";
            }
        } else {
            fromOffset = "0";
            toOffset = "0";
        }
        // The same 10 ms post as load-more. Both offsets are "0" on every path above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSourceNewsPresenter.loadSourceNewsRange(sourceId, fromOffset, toOffset, count,
                        sourceTypeId, queryBy, offLine);
            }
        }, 10L);
    }

    @Override
    public void onLoadMoreRequested() {
        if (mNewsList.size() != 0) {
            // The next page starts at the last item's display time. If the last item has display
            // time 1500, fromOffset becomes "1500".
            fromOffset = String.valueOf(mNewsList.get(mNewsList.size() - 1).getDisplay_time());
            toOffset = "0";
        } else {
            fromOffset = "0";
            toOffset = "0";
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mNewsList itself is handed to the presenter along with the offsets.
                mSourceNewsPresenter.loadSourceListCached(sourceId, fromOffset, toOffset, count,
                        sourceTypeId, queryBy, offLine, mNewsList);
            }
        }, 10L);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent, but getIntentData is not called again, so
        // the source fields keep the first intent's values.
        setIntent(intent);
    }
}
