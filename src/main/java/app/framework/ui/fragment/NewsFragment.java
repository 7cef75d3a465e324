/*
 * Main news screen: a ViewPager of NewsListFragment pages, one per cached channel whose show flag
 * is set, with a MagicIndicator tab strip above it. fillChannelList rebuilds the pages, tab titles
 * and listeners together. It runs from initView and whenever an ACTION_REFRESH_CHANNEL message
 * arrives, so channel edits appear without recreating the fragment. The id of the channel on
 * screen is kept in the CURRENT_CHANNEL preference, set after each rebuild and on each page
 * change. A floating button posts ACTION_NEWS_LIST_TO_TOP and hides itself, and the leave-top and
 * back-top messages show and hide it.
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
import android.widget.ImageButton;
import android.widget.ImageView;

import app.framework.constant.AppConstants;
import app.framework.entity.ChannelTab;
import app.framework.entity.MessageEvent;
import app.framework.ui.activity.ChannelEditActivity;
import app.framework.ui.adapter.NewsAdapter;
import app.framework.utils.CacheDatabase;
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

public class NewsFragment extends BaseFragment {

  private ViewPager mVpContent;
  private MagicIndicator tabs;
  private ImageButton editChannel;
  private ArrayList<ChannelTab> channelList = new ArrayList<>();
  private NewsAdapter newsAdapter;
  private ImageView fab;
  private CommonNavigator mCommonNavigator;

  public NewsFragment() {
  }

  /**
   * Each page gets its channel id, the caller's index and the channel's query_by value as
   * arguments.
   */
  private NewsListFragment createListFragments(ChannelTab channelTabs, int position) {
    NewsListFragment newsListFragment = new NewsListFragment();
    Bundle bundle = new Bundle();
    bundle.putString(AppConstants.EXTRA_CHANNEL_ID, channelTabs.getId());
    bundle.putInt(AppConstants.EXTRA_CHANNEL_POSITION, position);
    bundle.putString(AppConstants.EXTRA_SOURCETYPE_QUERY_BY, channelTabs.getQuery_by());
    newsListFragment.setArguments(bundle);
    return newsListFragment;
  }

  private void fillChannelList(final MagicIndicator indicator, final ViewPager mVpContent) {
    final ArrayList<String> channelNames = new ArrayList<>();
    final ArrayList<String> channelIds = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    CacheDatabase.open("Channel.snadb");
    // Each rebuild replaces channelList with a fresh read of all channels from the cache.
    channelList = CacheDatabase.getAllChannels();

    // Walks the stored list from its end, so pages appear in reverse stored order. Hidden channels
    // are skipped but still advance i.
    for (int i = 0; i < channelList.size(); i++) {
      if (channelList.get(channelList.size() - 1 - i).isShow()) {
        channelNames.add(channelList.get(channelList.size() - 1 - i).getName());
        channelIds.add(channelList.get(channelList.size() - 1 - i).getId());
        // i counts hidden channels too, so it is not the page index: with three channels and the
        // last one hidden, i equal to 0 is skipped and the two pages receive 1 and 2.
        Fragment fragment = createListFragments(channelList.get(channelList.size() - 1 - i), i);
        fragmentList.add(fragment);
      }
    }

    // The adapter is created once and later given new fragments through setFragments. It uses the
    // child fragment manager because the pages are nested inside this fragment.
    if (newsAdapter == null) {
      newsAdapter = new NewsAdapter(getChildFragmentManager(), fragmentList, channelNames);
    } else {
      newsAdapter.setFragments(getChildFragmentManager(), fragmentList, channelNames);
    }
    // Setting the adapter again makes the pager rebuild its pages from the new lists.
    mVpContent.setAdapter(newsAdapter);

    // A new navigator is made on each rebuild because its adapter captures this rebuild's
    // channelNames.
    mCommonNavigator = new CommonNavigator(getActivity());
    mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return channelNames.size();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        indicator.setColors(Color.WHITE);
        return indicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setText(String.valueOf(channelNames.get(index)));
        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
        simplePagerTitleView.setSelectedColor(Color.WHITE);
        //字体大小
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        //自定义字体
        simplePagerTitleView.setTypeface(
            Typeface.createFromAsset(context.getAssets(), "fonts/droidkufi_regular.ttf"));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mVpContent.setCurrentItem(index);
          }
        });
        return simplePagerTitleView;
      }
    });
    indicator.setNavigator(mCommonNavigator);
    // Binding makes the tab strip follow the pager's scrolling and selection.
    ViewPagerHelper.bind(indicator, mVpContent);
    int channelNameSize;
    // Starts on the last page, which under the reversed loop is the first shown channel in stored
    // order; with 4 shown channels this selects index 3. With none shown it falls back to 0.
    if (channelNames.size() > 0) {
      mVpContent.setCurrentItem(channelNames.size() - 1);
      channelNameSize = channelNames.size() - 1;
    } else {
      mVpContent.setCurrentItem(0);
      channelNameSize = 0;
    }
    // With no channel shown there is no current channel to record.
    if (channelIds.size() > 0) {
      LogUtils.logErrorWithTag("DBC",
          "Current channel -> " + channelIds.get(channelIds.size() > 0 ? channelIds.size() - 1 : 0));
      // Saves the id of the starting page, which is the last id, so CURRENT_CHANNEL matches the
      // page on screen.
      SpUtils.putStringDefault("CURRENT_CHANNEL",
          channelIds.get(channelIds.size() > 0 ? channelIds.size() - 1 : channelNameSize));
    }
    // A new listener is made on each rebuild so it captures the current channelIds, and setting it
    // replaces the previous one.
    mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        // A position beyond the id list is skipped, and the saved channel stays unchanged.
        if (position <= channelIds.size() - 1){
          SpUtils.putStringDefault("CURRENT_CHANNEL", channelIds.get(position));
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  protected View initView() {
    View view = View.inflate(getActivity(), R.layout.fragment_news, null);

    tabs = view.findViewById(R.id.tabs);
    mVpContent = view.findViewById(R.id.vp_content);

    // Keeps up to 12 pages alive on each side of the current one, so swiping back and forth does
    // not recreate list pages.
    mVpContent.setOffscreenPageLimit(12);
    editChannel = view.findViewById(R.id.btn_edit_channel);
    fab = view.findViewById(R.id.fab);

    // tabs and mVpContent must already be found before this call, because it fills both.
    fillChannelList(tabs, mVpContent);

    editChannel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ChannelEditActivity.startAction(getActivity());
      }
    });

    fab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Asks list pages to scroll back to the top, then hides the button until a leave-top
        // message shows it again.
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_NEWS_LIST_TO_TOP));
        fab.setVisibility(View.GONE);
      }
    });

    return view;
  }

  /**
   * Handles three message types and ignores the rest. A refresh rebuilds everything from the
   * cache, and the two list-position messages only show or hide the floating button.
   */
  @Override public void onMessageEvent(MessageEvent event) {
    super.onMessageEvent(event);
    if (event.getType().equals(AppConstants.ACTION_REFRESH_CHANNEL)){
      fillChannelList(tabs, mVpContent);
    }else if (event.getType().equals(AppConstants.ACTION_NEWS_LIST_LEAVE_TOP)){
      fab.setVisibility(View.VISIBLE);
    }else if (event.getType().equals(AppConstants.ACTION_NEWS_LIST_BACK_TOP)){
      fab.setVisibility(View.GONE);
    }
  }
}
