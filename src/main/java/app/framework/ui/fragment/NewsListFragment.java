/*
 * Shows the news feed for one channel, reading the channel id and query type from the fragment
 * arguments and filling the list from the local cache before any network reply. Pull-to-refresh or
 * a due refresh asks the presenter for items bounded by the first cached one, and reaching the
 * footer asks for items bounded by the last one; replies come back through the NewsListView
 * callbacks. Two lists run side by side: mNewsList holds news only, while the adapter also holds
 * native ads whose adapter indexes are kept in adPosition. Clicks use those indexes to map back
 * into mNewsList. EventBus messages announce refresh start and end and whether the list is at its
 * top, and incoming messages can force a refresh or re-enable clicks.
 */
package app.framework.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.framework.constant.AppConstants;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.NativeAdModel;
import app.framework.entity.data.NewsList;
import app.framework.presenter.NewsPresenter;
import app.framework.presenter.impl.NewsListPresenter;
import app.framework.mvp.view.NewsListView;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.ui.adapter.NewsListAdapter;
import app.framework.utils.AdManager;
import app.framework.utils.AnalyticsTracker;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DateUtil;
import app.framework.utils.DeviceUtils;
import app.framework.utils.EventUtil;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sigma.news.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewsListView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in onCreate, so it exists before initView or lazyLoad can start a request.
     */
    private NewsPresenter mNewsPresenter;
    private NewsListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mlinearLayoutManager;
    /**
     * Delays every presenter call by 300 ms; it runs on the looper of the thread that built the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * News items only, without ads; index 0 bounds a refresh and the last element bounds a
     * load-more, and the whole list is handed to the detail screen.
     */
    private ArrayList<NewsList> mNewsList = new ArrayList<>();
    private String channel_id;
    private String query_by;
    private String from_offset = "0";
    private String to_offset = "0";
    /**
     * Page size sent with every request; the cache read in initView also takes 8 items.
     */
    private String count = "8";

    private TextView tips;
    private Activity mActivity;
    /**
     * Adapter count minus the footer, taken when load-more was requested; a refresh resets it to 0
     * and it becomes the start point for the next ad.
     */
    private int dataCacheCount = 0;
    /**
     * Cleared when a detail screen opens and set again only by a "CAN_CLICK" event, so repeated
     * taps open one screen.
     */
    private boolean canClick = true;

    /**
     * True until the first lazyLoad, which then refreshes unconditionally.
     */
    private boolean init = true;

    private ArrayList<NativeAdModel> mADList = new ArrayList<>();

    /**
     * Needs arguments to be set; channel_id becomes a suffix in cache keys, refresh timestamps and
     * the channel refresh event.
     */
    private void getBundler() {
        Bundle bundle = this.getArguments();
        channel_id = (String) bundle.get(AppConstants.EXTRA_CHANNEL_ID);
        query_by = (String) bundle.get(AppConstants.EXTRA_SOURCETYPE_QUERY_BY);
    }

    /**
     * Adapter indexes of inserted ads, in insertion order; cleared whenever adapter data is
     * rebuilt without ads.
     */
    private List<Integer> adPosition = new ArrayList<>();

    private void insertFaceBookAds(int startPosition) {
        // Example: from startPosition 0 with 9 adapter items, toPoint 5 is below 9 so the ad goes
        // at 5; with 4 items it goes at 3.
        int toPoint = startPosition + 5;
        if (mAdapter.getItemCount() > 0) {
            // One ad is taken per call, and nothing happens when the pool is empty or the adapter
            // holds no items.
            NativeAdModel ad = AdManager.poll();

            if (ad != null) {
                String adRefreshTime = "AD_REFRESH_TIME:" + channel_id;
                // Stamps the ad time for this channel in the control store only when an ad is
                // actually inserted.
                CacheDatabase.open("Control.snadb");
                CacheDatabase.putLong(adRefreshTime, DateUtil.now());
                try {
                    LogUtils.logInfo("YWQ", "mList.Size(insert ad 1): " + mNewsList.size());
                    // Ads go five rows after startPosition, or just before the last adapter item
                    // when the list is shorter. The last item is treated as the load-more footer,
                    // so the ad never lands after it.
                    int position = mAdapter.getItemCount() > toPoint ? toPoint : mAdapter.getItemCount() - 1;
                    mAdapter.addData(position, ad);
                    LogUtils.logInfo("YWQ", "mList.Size(insert ad 2): " + mNewsList.size());
                    // The slot is recorded where the ad went.
                    adPosition.add(position);
                } catch (Exception e) {
                    // Insert failures are only logged, so adPosition gains no entry for them.
                    LogUtils.logError("e");
                }
            }
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Ends both the pull-to-refresh spinner and the pending load-more state.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();

    }

    @Override
    protected View initView() {

        // Uses the activity saved in onCreate, so the view must be built after onCreate.
        View view = View.inflate(mActivity, R.layout.fragment_news_list, null);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.main_red);
        tips = view.findViewById(R.id.tips);

        // The night-mode preference picks the list background.
        if (SpUtils.getBooleanDefault("sp_night_mode",false)) {
            mRecyclerView.setBackgroundResource(R.drawable.bg_personal_night);
        } else {
            mRecyclerView.setBackgroundResource(R.drawable.bg_personal);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Starts with no data; cached items or the first refresh fill it later.
        mAdapter = new NewsListAdapter(UiUtil.getAppContext(), null, channel_id);
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the footer
        // comes into view.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mlinearLayoutManager = new LinearLayoutManager(getContext());
        // Maps the footer's loading, failed and end states to views in one layout.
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
        // Up to 8 cached items for this channel are shown at once; the adapter gets a copy so ads
        // inserted into it never shift mNewsList.
        mNewsList = CacheDatabase.getNewsLists(null, null, channel_id, 8);
        if (mNewsList.size() > 0) {
            mAdapter.setNewData(new ArrayList<>(mNewsList));
        }

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /**
                 * 监听Recyclerview是否滑动到最顶部的逻辑
                 */
                if (recyclerView != null && recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0).getY() == 0) {
                    // Sent on every scroll callback where the first visible row sits exactly at y
                    // 0, so it can repeat.
                    EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWS_LIST_BACK_TOP));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                /**
                 * 监听Recyclerview滑动要顶部的逻辑
                 */
                if (recyclerView != null && recyclerView.getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only once scrolling stops: a first row partly above the top means
                    // the list has left it.
                    if (recyclerView.getChildAt(0).getY() < 0) {
                        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWS_LIST_LEAVE_TOP));
                    }
                }
            }
        });


        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                /**
                 * 插入广告之后，position 偏移处理
                 */
                int newPosition = position;
                // Each ad placed before the tapped row shifts it down by one; with an ad at 5, a
                // tap on 7 reads mNewsList index 6.
                for (int ads : adPosition) {
                    newPosition = ads < position ? newPosition - 1 : newPosition;
                }
                if (canClick) {
                    // Taps on an ad row are ignored.
                    if (adapter.getItem(position) instanceof NativeAdModel) {
                        return;
                    }
                    NewsList item = mNewsList.get(newPosition);

                    if (item != null) {
                        if (!TextUtils.isEmpty(item.getId())) {
                            // Blocks further taps until the detail screen posts "CAN_CLICK".
                            canClick = false;
                            String historyId = item.getId();
                            // Records the opened id as history for this channel.
                            SpUtils.putHistoryString(channel_id, historyId);
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, item);
                            intent.putExtra(AppConstants.EXTRA_CHANNEL_ID, channel_id);
                            intent.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, true);
                            // The full list and the mapped index are sent so the detail screen can
                            // position itself within the feed.
                            intent.putExtra(AppConstants.EXTRA_NEWS_LIST, mNewsList);
                            intent.putExtra(AppConstants.EXTRA_NEWS_POSITION, newPosition);
                            // The id and category id must parse as numbers here; a non-numeric
                            // value throws before the screen opens.
                            AnalyticsTracker.reportNewsClick(UiUtil.getAppContext(), Long.parseLong(historyId), item.getFind_id(), channel_id, Integer.parseInt(item.getCategory_id()));
                            EventUtil.reportNewsEvent(UiUtil.getAppContext(), Long.parseLong(historyId), item.getFind_id(), channel_id, Integer.parseInt(item.getCategory_id()));
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        //fragment每次显示都去判断一下是否需要进行刷新
        if (init) {
            // The first showing always refreshes; later showings refresh only when DateUtil
            // reports the channel is due. The spinner is started by hand because calling onRefresh
            // directly does not show it.
            EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_START));
            onRefresh();
            mSwipeRefreshLayout.setRefreshing(true);
            init = false;
        } else if (DateUtil.isRefreshDue(channel_id)) {
            EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_START));
            onRefresh();
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved before initView, which inflates with this activity.
        mActivity = getActivity();
        //先初始化mPresenter
        mNewsPresenter = new NewsListPresenter(this);
        //初始化channel_id/query_by
        getBundler();

    }

    /**
     * 加载更多
     */

    @Override
    public void onLoadMoreRequested() {
        // The country code travels with every request.
        String iso_code = DeviceUtils.getCountryIso();

        // The minus one leaves out the load-more footer.
        if (mAdapter != null) {
            dataCacheCount = mAdapter.getItemCount() - 1;
        }
        if (mNewsList.size() != 0) {
            // Older items are requested below the display time of the last item; with an empty
            // list both offsets stay "0".
            from_offset = String.valueOf(mNewsList.get(mNewsList.size() - 1).getDisplay_time());
            to_offset = "0";
        } else {
            from_offset = "0";
            to_offset = "0";
        }
        // The offsets are taken when the task is posted, so a refresh queued within the same
        // 300 ms keeps its own.
        final String from = from_offset, to = to_offset;
        // Uses the cached loader and passes mNewsList along with the offsets.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewsPresenter.loadNewsListCached(from, to, count, channel_id, query_by, mNewsList, iso_code);
            }
        }, 300);
    }

    /**
     * 刷新
     */

    @Override
    public void onRefresh() {
        // Newer items are requested above the display time of the first item; with no items both
        // offsets are "0".
        String iso_code = DeviceUtils.getCountryIso();

        LogUtils.logErrorWithTag("CHANNEL ERROR", "ChannelId -> " + channel_id);

        // A refresh rebuilds the adapter, so later ads count again from the top.
        dataCacheCount = 0;
        if (mNewsList.size() != 0) {
            from_offset = "0";
            to_offset = String.valueOf(mNewsList.get(0).getDisplay_time());
        } else {
            from_offset = "0";
            to_offset = "0";
        }

        LogUtils.logErrorWithTag("REFRESH", "from_offset -> " + from_offset);
        LogUtils.logErrorWithTag("REFRESH", "to_offset -> " + to_offset);

        final String from = from_offset, to = to_offset;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewsPresenter.loadNewsList(from, to, count, channel_id, query_by, iso_code);
            }
        }, 300);
    }

    /**
     * An empty reply keeps the current items, but the end event is still posted and the footers
     * are cleared.
     */
    @Override
    public void refreshSuccess(ArrayList<NewsList> list, int count) {
        if (list == null || list.size() == 0) {

        } else {

            // The adapter is about to receive data without ads, so the old slots would point at
            // wrong rows.
            adPosition.clear();
            String refreshTime = "REFRESH_TIME:" + channel_id;
            CacheDatabase.open("Control.snadb");
            // Stores the refresh time for this channel, keyed by the channel id.
            CacheDatabase.putLong(refreshTime, DateUtil.now());

            mNewsList.clear();
            mAdapter.setNewData(null);
            mNewsList.addAll(0, list);
            // The adapter gets the reply list while mNewsList keeps its own copy, so an ad
            // inserted into the adapter leaves mNewsList unchanged.
            mAdapter.setNewData(list);
            // The tip wording depends on the count: 1 and 2 use their own strings, 3 to 10 one
            // wording and 11 or more another, so 7 shows "7 " plus that text.
            if (count > 0) {
                if (count == 1) {
                    tips.setText(getActivity().getResources().getString(R.string.newslist_tips_one));
                } else if (count == 2) {
                    tips.setText(getActivity().getResources().getString(R.string.newslist_tips_two));
                } else if (count >= 3 && count <= 10) {
                    tips.setText(count + " " + getActivity().getResources().getString(R.string.newslist_tips_more) + " ");
                } else if (count >= 11) {
                    tips.setText(count + " " + getActivity().getResources().getString(R.string.newslist_tips_ten_more) + " ");
                }


                UiUtil.showThenHide(tips);
            }

            if (DateUtil.isAdRefreshDue(channel_id)) {
                // Starting from 0, a due ad lands at index 5, or before the footer in a shorter
                // list.
                insertFaceBookAds(0);
            }
        }

        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_END));

        // Removes any "no more" footer from earlier paging so that loading can continue.
        mAdapter.removeAllFooterView();
        mAdapter.loadMoreComplete();
    }

    @Override
    public void refreshError(ArrayList<NewsList> list, String msg) {
        // The error text is shown as a tip; the list stays as it was.
        tips.setText(msg);
        UiUtil.showThenHide(tips);
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_END));
    }

    @Override
    public void loadSuccess(ArrayList<NewsList> list, int count, boolean lastPage) {
        if (lastPage) {
            //到最后一页了
            mAdapter.loadMoreEnd(true);
            // Paging stops and a "no more" footer is added below the list.
            View view = getActivity().getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) mRecyclerView.getParent(), false);
            mAdapter.addFooterView(view);
        } else if (list == null || list.size() == 0) {
            mAdapter.loadMoreEnd(true);
            View view = getActivity().getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) mRecyclerView.getParent(), false);
            mAdapter.addFooterView(view);
        } else {
            // New items go after the existing ones in mNewsList and before the footer in the
            // adapter.
            int startPosition = mNewsList.size();
            mNewsList.addAll(startPosition, list);
            mAdapter.addData(mAdapter.getItemCount() - 1, list);

            LogUtils.logInfo("YWQ", "mList.Size(load list): " + mNewsList.size());

            if (DateUtil.isAdRefreshDue(channel_id)) {
                // Uses the count taken at request time: with 9 adapter rows including the footer,
                // dataCacheCount is 8 and the ad aims at 13.
                insertFaceBookAds(dataCacheCount);
            }
        }
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_END));
    }

    @Override
    public void loadError(ArrayList<NewsList> list, String msg, boolean lastPage) {
        if (lastPage) {
            //到最后一页了
            mAdapter.loadMoreEnd(true);
            View view = getActivity().getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) mRecyclerView.getParent(), false);
            mAdapter.addFooterView(view);
        } else {
            // With no fallback items, paging ends as on the last page.
            if (list == null || list.size() <= 0) {
                mAdapter.loadMoreEnd(true);
                View view = getActivity().getLayoutInflater().inflate(R.layout.footer_no_more, (ViewGroup) mRecyclerView.getParent(), false);
                mAdapter.addFooterView(view);
            } else {
                // The adapter is rebuilt from a copy of mNewsList alone, so the old ad slots go.
                adPosition.clear();
                // Otherwise the items supplied with the error replace everything shown.
                mNewsList.clear();
                mAdapter.setNewData(null);
                mNewsList.addAll(0, list);

                mAdapter.setNewData(new ArrayList<>(mNewsList));
            }
        }

        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWSLIST_REFRESH_END));

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        // A "set_no_image" event redraws every row.
        if (event.getType().equals("set_no_image")) {
            //刷新页面
            mAdapter.notifyDataSetChanged();
        } else if (event.getType().equals(AppConstants.ACTION_NEWS_LIST_TO_TOP)) {
            // Scrolls smoothly back to the first row.
            mRecyclerView.smoothScrollToPosition(0);
        } else if (event.getType().equals(AppConstants.ACTION_REFRESH_NEWSLIST_PREFIX + channel_id)) {
            // A refresh event carrying this channel's id jumps to the top and refreshes with the
            // spinner shown.
            mRecyclerView.scrollToPosition(0);
            onRefresh();
            mSwipeRefreshLayout.setRefreshing(true);
        } else if (event.getType().equals("CAN_CLICK")) {
            // Re-enables taps and redraws the rows.
            canClick = true;
            mAdapter.notifyDataSetChanged();
        }
    }
}
