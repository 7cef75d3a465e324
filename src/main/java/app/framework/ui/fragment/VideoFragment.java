/*
 * Builds the video tab screen: each channel read from the VideoChannel.snadb cache becomes a
 * VideoNewsListFragment page in a ViewPager, with a MagicIndicator tab strip bound to it.
 * fillChannelList does all the building and runs on startup, after the presenter reports channels,
 * and on a refresh-channel event. It rereads the cache each time; the presenter callbacks use the
 * list they are given only for its size check. The id of the visible channel is kept in
 * preferences under CURRENT_VIDEO_CHANNEL. The floating button and the list pages coordinate
 * scroll-to-top and button visibility through EventBus messages.
 */
package app.framework.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.constant.AppConstants;
import app.framework.mvp.view.VideoChannelView;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.VideoChannel;
import app.framework.presenter.VideoChannelPresenter;
import app.framework.presenter.impl.VideoChannelPresenterImpl;
import app.framework.ui.adapter.NewsAdapter;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DateUtil;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;

import com.sigma.news.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends BaseFragment implements VideoChannelView {
    /**
     * Replaced on every fillChannelList call by the cached channels; the two presenter callbacks
     * shadow it with their own parameter.
     */
    private ArrayList<VideoChannel> channelList = new ArrayList<>();
    private VideoChannelPresenter mVideoPresenter;
    private TextView textEmpty;
    private ImageView fab;
    /**
     * Channel kind requested from the presenter.
     */
    private String support_type = "video";
    private NewsAdapter newsAdapter;
    private MagicIndicator tabs;
    private ViewPager mVpContent;

    /**
     * Each page receives its channel id, its display position and the channel's query mode as
     * fragment arguments.
     */
    private VideoNewsListFragment createListFragments(VideoChannel videoChannel, int position) {
        VideoNewsListFragment fragment = new VideoNewsListFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants.EXTRA_CHANNEL_ID, videoChannel.getId());
        args.putInt(AppConstants.EXTRA_CHANNEL_POSITION, position);
        args.putString(AppConstants.EXTRA_SOURCETYPE_QUERY_BY, videoChannel.getQuery_by());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds pages, titles and the tab navigator only when the cache holds channels; with an
     * empty cache nothing changes and earlier tabs stay. The adapter is created once and later
     * handed new fragments. It uses the child fragment manager because the pages are nested inside
     * this fragment.
     */
    private void fillChannelList(final MagicIndicator tabs, final ViewPager mVpContent) {
        final ArrayList<String> channelNames = new ArrayList<>();
        final ArrayList<String> channelIds = new ArrayList<>();
        final ArrayList<Fragment> fragments = new ArrayList<>();
        CacheDatabase.open("VideoChannel.snadb");
        channelList = CacheDatabase.getVideoChannels();
        if (channelList.size() > 0) {
            // channels are listed in reverse of their stored order
            for (int i = 0; i < channelList.size(); i++) {
                channelNames.add(channelList.get(channelList.size() - 1 - i).getName());
                channelIds.add(channelList.get(channelList.size() - 1 - i).getId());
                // i is the display index, so stored channels [A, B, C] become pages C, B, A, and A
                // receives position 2.
                fragments.add(createListFragments(channelList.get(channelList.size() - 1 - i),i));
            }
            if (newsAdapter == null)
                newsAdapter = new NewsAdapter(getChildFragmentManager(), fragments, channelNames);
            else
                newsAdapter.setFragments(getChildFragmentManager(), fragments, channelNames);
            // The adapter is set again so the pager picks up the new pages and titles.
            mVpContent.setAdapter(newsAdapter);
            CommonNavigator navigator = new CommonNavigator(getActivity());
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return channelNames.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // A white line under the selected title, sized to the title's edges.
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                    indicator.setColors(Color.WHITE);
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                    titleView.setText(String.valueOf(channelNames.get(index)));
                    titleView.setNormalColor(getResources().getColor(R.color.white));
                    titleView.setSelectedColor(Color.WHITE);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    titleView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/droidkufi_regular.ttf"));
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVpContent.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }
            });
            tabs.setNavigator(navigator);
            ViewPagerHelper.bind(tabs, mVpContent);
            // Starts on the last page, which is the first stored channel; with three channels that
            // is index 2. That channel's id is saved as the current one. The lists are never empty
            // here because this block runs only when channelList has entries.
            mVpContent.setCurrentItem(channelNames.size() > 0 ? channelNames.size() - 1 : 0);
            LogUtils.logErrorWithTag("DBC", "Current channel -> " + channelIds.get(channelIds.size() > 0 ? channelIds.size() - 1 : 0));
            SpUtils.putStringDefault("CURRENT_VIDEO_CHANNEL", channelIds.get(channelIds.size() > 0 ? channelIds.size() - 1 : 0));
            mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // channelIds is in page order, so the selected position maps straight to its
                    // channel id; positions past the list are ignored.
                    if (position <= channelIds.size() - 1) {
                        SpUtils.putStringDefault("CURRENT_VIDEO_CHANNEL", channelIds.get(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_video, null);
        mVideoPresenter = new VideoChannelPresenterImpl(this);
        tabs = (MagicIndicator) view.findViewById(R.id.tabs);
        textEmpty = (TextView) view.findViewById(R.id.text_empty);
        textEmpty.setVisibility(View.GONE);
        mVpContent = (ViewPager) view.findViewById(R.id.vp_content);
        // Keeps up to 12 pages on each side alive so swiping does not recreate their lists.
        mVpContent.setOffscreenPageLimit(12);
        fab = (ImageView) view.findViewById(R.id.fab);
        fillChannelList(tabs,mVpContent);
        // Posts a to-top event for the list pages and hides itself; a leave-top event shows it
        // again.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_VIDEO_LIST_TO_TOP));
                fab.setVisibility(View.GONE);
            }
        });
        // Tapping the empty-state text clears the cached channels and asks the presenter to fetch
        // them again.
        textEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheDatabase.open("VideoChannel.snadb");
                CacheDatabase.clearVideoChannels();
                mVideoPresenter.loadVideoChannels(support_type);
            }
        });

        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Channels are refetched only when the refresh interval has passed; otherwise the cached
        // tabs from initView() stay. The cached channels are replaced only once new ones arrive.
        if (DateUtil.isVideoChannelRefreshDue()) {
            mVideoPresenter.loadVideoChannels(support_type);

        }
    }

    @Override
    public void loadErrorChannels(final ArrayList<VideoChannel> channelList, String message) {
        // On error, tabs are rebuilt from the cache if the presenter still reported channels;
        // otherwise the empty-state text is shown.
        if (channelList.size() > 0) {
            fillChannelList(tabs,mVpContent);
            textEmpty.setVisibility(View.GONE);
        } else {
            textEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadVideoChannels(final ArrayList<VideoChannel> channelList) {
        if (channelList.size() > 0) {
            fillChannelList(tabs,mVpContent);
            textEmpty.setVisibility(View.GONE);
            // After a non-empty load, the current time is stored in Control.snadb as the video
            // channel refresh time.
            CacheDatabase.open("Control.snadb");
            CacheDatabase.putLong("VIDEO_CHANNEL_REFRESH_TIME:0", DateUtil.now());
        } else {
            textEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // A channel refresh rebuilds the tabs. Leave-top and back-top events show or hide the
        // floating button while a list is scrolled away from its top.
        if (event.getType().equals(AppConstants.ACTION_REFRESH_CHANNEL)) {
            fillChannelList(tabs,mVpContent);
        }else if (event.getType().equals(AppConstants.ACTION_VIDEO_LIST_LEAVE_TOP)) {
            fab.setVisibility(View.VISIBLE);
        }else if (event.getType().equals(AppConstants.ACTION_VIDEO_LIST_BACK_TOP)){
            fab.setVisibility(View.GONE);
        }
    }
}
