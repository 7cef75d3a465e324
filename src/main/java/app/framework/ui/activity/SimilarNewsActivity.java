/*
 * Shows a paged list of news articles for one source, under a header with the source's image and
 * name, with pull-to-refresh and load-more. The source id, name, image URL and query mode come
 * from the launching intent. They are sent to a presenter together with string offsets and a page
 * size of eight, and the presenter answers through the NewsListView callbacks. mNewsList and the
 * adapter's data hold the same items in the same order, so a tapped position can be looked up in
 * mNewsList, and each callback updates both. A refresh restarts from offset "0", while load-more
 * continues from the last item's display time.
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
import app.framework.entity.data.NewsList;
import app.framework.presenter.SimilarNewsPresenter;
import app.framework.presenter.impl.SimilarNewsPresenterImpl;
import app.framework.mvp.view.NewsListView;
import app.framework.ui.adapter.NewsListAdapter;
import app.framework.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sigma.news.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SimilarNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NewsListView, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView rvSourceTypeDetail;
    private String source_id;
    private String source_name;
    /**
     * Items in display order. Every change here is mirrored into the adapter at the same indices,
     * and on load-more this list itself is handed to the presenter.
     */
    private ArrayList<NewsList> mNewsList = new ArrayList<>();
    private SimilarNewsPresenter mSourceNewsPresenter;
    private NewsListAdapter mNewsListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View headerView;
    private String profile;
    /**
     * Offsets are sent as strings. from_offset becomes the last item's display time on load-more
     * and goes back to "0" on refresh.
     */
    private String from_offset = "0";
    private String to_offset = "0";
    /**
     * Page size requested on every refresh and load-more call.
     */
    private String count = "8";
    /**
     * Built while the activity is constructed, so the delayed requests posted below run on the
     * main thread.
     */
    private Handler handler = new Handler();
    private int headerHeight;
    private TextView tvBar;
    private String query_by;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_source_type_detail);
        // The presenter gets this activity as its view and reports back through the callbacks
        // below.
        mSourceNewsPresenter = new SimilarNewsPresenterImpl(this);
        // initView reads profile and source_name, so these extras have to be read before it runs.
        getIntentData();
    }

    private void getIntentData() {
        Intent data = getIntent();

        profile = data.getStringExtra(AppConstants.PROFILE);
        // If the id extra is missing, it falls back to 0 and source_id becomes "0".
        source_id = String.valueOf(data.getLongExtra(AppConstants.EXTRA_SOURCE_ID, 0));
        source_name = data.getStringExtra(AppConstants.EXTRA_SOURCE_NAME);
        query_by = data.getStringExtra(AppConstants.EXTRA_SOURCETYPE_QUERY_BY);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Stops both the pull-to-refresh spinner and the adapter's load-more footer, so one call
        // ends either kind of request.
        mSwipeRefreshLayout.setRefreshing(false);
        mNewsListAdapter.loadMoreComplete();
    }

    @Override
    protected void initData() {
        onRefresh();
        // onRefresh only posts the request with a 10 ms delay, so the spinner is turned on before
        // any answer can arrive.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void initView() {

        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeSize(50);
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        tvBar = (TextView) findViewById(R.id.tv_base_bar);
        tvBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.main_red);

        rvSourceTypeDetail = (RecyclerView) findViewById(R.id.rv_source_type_detail);

        rvSourceTypeDetail.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; a copy of mNewsList is attached only after the header
        // is added.
        mNewsListAdapter = new NewsListAdapter(SimilarNewsActivity.this, null, "");

        // Inflated with the list's parent for layout params but not attached; addHeaderView
        // attaches it further down.
        headerView = getLayoutInflater().inflate(R.layout.head_view, (ViewGroup) rvSourceTypeDetail.getParent(), false);
        ImageView iv = (ImageView) headerView.findViewById(R.id.iv_head);
        TextView tvHeadSourceType = (TextView) headerView.findViewById(R.id.tv_head_type);
        TextView tvHeadSource = (TextView) headerView.findViewById(R.id.tv_head_source);
        // If the profile image cannot be loaded, the fallback drawable is shown instead.
        Picasso.with(SimilarNewsActivity.this)
                .load(profile)
                .error(R.drawable.msg_notify_icon_aphla)
                .into(iv);

        tvHeadSourceType.setText("");
        tvHeadSource.setText(source_name);
        // The bar repeats the source name and stays hidden until the scroll listener below reveals
        // it.
        tvBar.setText(source_name);

        mNewsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Depends on mNewsList holding the same items in the same order as the adapter's
                // data.
                NewsList newsList = mNewsList.get(position);
                Intent newsDetail = new Intent(SimilarNewsActivity.this, NewsDetailActivity.class);
                newsDetail.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, newsList);
                newsDetail.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, true);

                startActivity(newsDetail);
                // The same hold animation is used for entering and leaving.
                overridePendingTransition(R.anim.hold, R.anim.hold);
            }
        });

        // Binds load-more to this list, so onLoadMoreRequested is called when the user scrolls to
        // the end of the loaded items.
        mNewsListAdapter.setOnLoadMoreListener(SimilarNewsActivity.this, rvSourceTypeDetail);
        // The footer layout supplies the loading, failed and ended views that loadMoreComplete and
        // loadMoreEnd switch between.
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
        // mNewsList is still empty at this point, so this gives the adapter an empty, non-null
        // list.
        mNewsListAdapter.setNewData(new ArrayList<>(mNewsList));

        rvSourceTypeDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // show the bar title once four fifths of the header have scrolled away
                if (headerView.getHeight() / 5 * 4 + mNewsListAdapter.getHeaderLayout().getTop() >= 0) {
                    // For example, with a header 253 px tall, integer division gives 253 / 5 * 4 =
                    // 200. The bar stays hidden until the header layout's top goes below -200.
                    tvBar.setVisibility(View.INVISIBLE);
                } else {
                    tvBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return this intent, but getIntentData is not called again here, so
        // the source shown does not change.
        setIntent(intent);
    }

    @Override
    public void onRefresh() {

        // Both branches reset the offsets to "0", so a refresh always asks for the newest page,
        // whatever is already loaded.
        if (mNewsList.size() != 0) {
            from_offset = String.valueOf(0);
            to_offset = String.valueOf(0);

        } else {
            from_offset = "0";
            to_offset = "0";
        }

        // The runnable reads the offset fields when it runs. A second call within the 10 ms window
        // overwrites the offsets the first call will use.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSourceNewsPresenter.loadArticles(
                        source_id,
                        from_offset,
                        to_offset,
                        count,
                        query_by);
            }
        }, 10);
    }

    @Override
    public void refreshSuccess(ArrayList<NewsList> newsLists, int number) {
        // A null or empty result leaves the current list in place, and only the footer cleanup
        // below runs.
        if (null != newsLists && newsLists.size() != 0) {
            mNewsList.clear();
            mNewsListAdapter.setNewData(null);
            mNewsList.addAll(0, newsLists);
            // The adapter takes newsLists itself, while mNewsList keeps its own copy of the same
            // items.
            mNewsListAdapter.setNewData(newsLists);

            // number is the count to announce. For example, 5 gives "5 " followed by the
            // new_tips_more text, 12 uses new_tips_ten_more, and zero or less shows no toast.
            if (number > 0) {
                String tips = "";
                if (number == 1) {
                    tips = getResources().getString(R.string.new_tips_one);
                } else if (number == 2) {
                    tips = getResources().getString(R.string.new_tips_two);
                } else if (number >= 3 && number <= 10) {
                    tips = number + " " + getResources().getString(R.string.new_tips_more);
                } else if (number >= 11) {
                    tips = number + " " + getResources().getString(R.string.new_tips_ten_more);
                }
                ToastUtil.showShortToast(tips);
            }
        }
        // Removes any no-more footer left from an earlier end of paging, so load-more can work
        // again after a refresh.
        mNewsListAdapter.removeAllFooterView();
        mNewsListAdapter.loadMoreComplete();
    }

    @Override
    public void refreshError(ArrayList<NewsList> newsLists, String message) {
        // Only a toast is shown; the list is left unchanged here.
        ToastUtil.showShortToast(message);
    }

    @Override
    public void loadSuccess(ArrayList<NewsList> newsLists, int number, boolean exist) {

        // exist marks that paging has reached its end: load-more stops and a no-more footer is
        // appended.
        if (exist) {
            mNewsListAdapter.loadMoreEnd(true);
            View footer_no_more = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) rvSourceTypeDetail.getParent(), false);
            mNewsListAdapter.addFooterView(footer_no_more);
        } else {

            if (newsLists != null && newsLists.size() > 0) {
                // Appending at oldSize in both lists keeps their indices aligned. With 8 items
                // loaded and 8 new ones, the new items take positions 8 to 15.
                int oldSize = mNewsList.size();
                mNewsList.addAll(oldSize, newsLists);
                mNewsListAdapter.addData(oldSize, newsLists);
            } else {
                // An empty page ends paging the same way as exist does.
                mNewsListAdapter.loadMoreEnd(true);
                View footer_no_more = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) rvSourceTypeDetail.getParent(), false);
                mNewsListAdapter.addFooterView(footer_no_more);
            }
        }
    }

    @Override
    public void loadError(ArrayList<NewsList> newsLists, String error, boolean exist) {
        if (exist) {
            mNewsListAdapter.loadMoreEnd(true);
            View footer_no_more = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) rvSourceTypeDetail.getParent(), false);
            mNewsListAdapter.addFooterView(footer_no_more);
        } else {

            // When the load fails but items are still returned, they replace the whole list
            // instead of being appended, and the adapter gets a copy.
            if (newsLists != null && newsLists.size() > 0) {
                mNewsList.clear();
                mNewsList.addAll(0, newsLists);
                mNewsListAdapter.setNewData(new ArrayList<>(mNewsList));
            } else {
                mNewsListAdapter.loadMoreEnd(true);
                View footer_no_more = getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) rvSourceTypeDetail.getParent(), false);
                mNewsListAdapter.addFooterView(footer_no_more);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {

        if (mNewsList.size() != 0) {
            // Continues after the oldest item shown, using its display time; to_offset stays at
            // "0".
            from_offset = String.valueOf(mNewsList.get(mNewsList.size() - 1).getDisplay_time());
            to_offset = String.valueOf(0);
        } else {
            from_offset = "0";
            to_offset = "0";
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes the live mNewsList and, as in onRefresh, reads the offsets only when the
                // delayed runnable runs.
                mSourceNewsPresenter.loadArticlesWithCache(
                        source_id,
                        from_offset,
                        to_offset,
                        count,
                        query_by,
                        mNewsList);
            }
        }, 10);
    }
}
