/*
 * Shows one or more news articles as swipeable detail pages, reading the list, a single fallback
 * article, the channel id and push flags from the launching intent. initView must fill these
 * fields before initData builds one detail fragment per article, in reverse list order, and wires
 * an indicator to the pager. The visible page is tracked in currentItemNum. onDestroy maps it back
 * to a list index and saves the last article read for the channel. A refresh-channel event
 * rebuilds all pages.
 */
package app.framework.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import app.framework.constant.AppConstants;
import app.framework.customview.SwipeBackLayout;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.NewsList;
import app.framework.ui.adapter.NewsDetailStatePagerAdapter;
import app.framework.ui.fragment.BaseFragment;
import app.framework.ui.fragment.NewsDetailFragment;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;

import com.sigma.news.R;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  private MagicIndicator magicIndicator;
  private ViewPager mVpDetail;
  /**
   * Replaced in initView by the intent extra, which may be null; every use checks for null and
   * emptiness first.
   */
  private ArrayList<NewsList> newsLists = new ArrayList<>();
  private String channel_id;
  private boolean notifitionNews; // 从通知栏打开的新闻
  private List<BaseFragment> fragmentList;
  private NewsDetailStatePagerAdapter newsDetailStatePagerAdapter;
  private boolean isNightMode = false;
  /**
   * This is a pager index, not a list index: because pages are reversed, page p shows
   * newsLists.get(size - 1 - p).
   */
  private int currentItemNum = 0;
  private NewsList mNewsList;
  private int itemPosition = 0;
  private boolean isPush = false;
  private String umMsg;

  /**
   * Called only from initData's non-empty branch, after the adapter is set, so the pager and
   * fragmentList already exist. The background color follows the stored night mode flag, which is
   * read again on each call.
   */
  private void initMagicIndicator() {
    isNightMode = SpUtils.getBooleanDefault("sp_night_mode", false);
    if (isNightMode) {
      magicIndicator.setBackgroundColor(getResources().getColor(R.color.black01));
    } else {
      magicIndicator.setBackgroundColor(getResources().getColor(R.color.white_02));
    }
    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdjustMode(true);
    commonNavigator.setAdapter(
        new CommonNavigatorAdapter() {
          @Override
          public int getCount() {
            // Title views are empty placeholders, so only the indicator line marks the page; there
            // is one slot per fragment.
            return fragmentList == null ? 0 : fragmentList.size();
          }

          @Override
          public IPagerTitleView getTitleView(Context context, int index) {
            return new DummyPagerTitleView(context);
          }

          @Override
          public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
            indicator.setColors(Color.parseColor("#dd4d4d"));
            return indicator;
          }
        });
    magicIndicator.setNavigator(commonNavigator);
    magicIndicator.a(currentItemNum);
    // Links the pager's scroll and selection callbacks to the indicator so the line follows
    // swipes.
    ViewPagerHelper.bind(magicIndicator, mVpDetail);
  }

  @Override
  protected void initData() {
    // A new list is made on each call, so a refresh event rebuilds every page instead of adding to
    // the old ones.
    fragmentList = new ArrayList<>();
    fragmentList.clear();
    if (newsLists != null && newsLists.size() > 0) {
      for (int i = 0; i < newsLists.size(); i++) {
        // Fragments are added in reverse: with 5 articles, fragment 0 gets article 4 and fragment
        // 4 gets article 0.
        fragmentList.add(i, new NewsDetailFragment().newInstance(newsLists.get(newsLists.size() - 1 - i),
            channel_id, notifitionNews));
      }
      mVpDetail.setOnPageChangeListener(this);
      newsDetailStatePagerAdapter = new NewsDetailStatePagerAdapter(getSupportFragmentManager(), fragmentList);
      mVpDetail.setAdapter(newsDetailStatePagerAdapter);
      // initView has already converted currentItemNum to a pager index.
      mVpDetail.setCurrentItem(currentItemNum);
      initMagicIndicator();
      magicIndicator.setVisibility(View.VISIBLE);
      LogUtils.logInfo("YWQ", "fragmentList.size()=" + fragmentList.size());
    } else {
      // With no list there is a single page for mNewsList, and the indicator is hidden because
      // there is nothing to switch between.
      fragmentList.add(new NewsDetailFragment().newInstance(mNewsList, channel_id, notifitionNews));
      mVpDetail.setOnPageChangeListener(this);
      newsDetailStatePagerAdapter = new NewsDetailStatePagerAdapter(getSupportFragmentManager(), fragmentList);
      mVpDetail.setAdapter(newsDetailStatePagerAdapter);
      magicIndicator.setVisibility(View.GONE);
    }
  }

  @Override
  protected void initView() {
    SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
    swipeBackLayout.setEdgeSize(50);
    swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT | SwipeBackLayout.EDGE_BOTTOM);
    // These lookups depend on the layout set in onActivityCreated; without it they return null.
    mVpDetail = (ViewPager) findViewById(R.id.vp_detail);
    magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    Intent intent = getIntent();
    newsLists = (ArrayList<NewsList>) intent.getSerializableExtra(AppConstants.EXTRA_NEWS_LIST);
    mNewsList = (NewsList) intent.getSerializableExtra(AppConstants.EXTRA_NEWS_DETAIL_ID);
    channel_id = intent.getStringExtra(AppConstants.EXTRA_CHANNEL_ID);
    notifitionNews = intent.getBooleanExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, false);
    currentItemNum = intent.getIntExtra(AppConstants.EXTRA_NEWS_POSITION, 0);
    umMsg = intent.getStringExtra("open_umeng_msg");
    isPush = intent.getBooleanExtra("is_push_news", false);
    // A push payload, if present, is parsed as JSON and reported as a message click; malformed
    // JSON is only printed.
    if (!TextUtils.isEmpty(umMsg)) {
      try {
        UMessage msg = new UMessage(new JSONObject(umMsg));

        UTrack.getInstance(getApplicationContext())
            .trackMsgClick(msg);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    if (newsLists != null && newsLists.size() > 0) {
      // Converts the caller's list position to the reversed pager index. Position 1 in a 5-item
      // list becomes page 3, and page 3 shows article 5 - 1 - 3 = 1.
      currentItemNum = newsLists.size() - 1 - currentItemNum;
    }
  }

  @Override
  protected void onActivityCreated(Bundle savedInstanceState) {
    setContentView(R.layout.activity_news_detail);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Stores the visible page so onDestroy can save it.
    currentItemNum = position;
    LogUtils.logInfo("YWQ", "onPageSelected=" + currentItemNum);
  }

  @Override public void onMessageEvent(MessageEvent messageEvent) {
    super.onMessageEvent(messageEvent);
    // SettingsActivity posts this type when night mode changes. When there is a list, the rebuild
    // also reapplies the indicator background from the stored flag.
    if (messageEvent.getType().equals(AppConstants.ACTION_REFRESH_CHANNEL)) {
      initData();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (newsLists != null && newsLists.size() > 0) {
      // Reverses the pager index back to a list index, so the saved history id is that of the
      // article last on screen, keyed by channel id.
      int currentPosition = newsLists.size() - 1 - currentItemNum;
      LogUtils.logInfo("YWQ", "currentItemNum=" + currentPosition);
      SpUtils.putHistoryString(channel_id, newsLists.get(newsLists.size() - 1 - currentItemNum).getId());
      LogUtils.logInfo("YWQ", "销毁" + (newsLists.size() - 1 - currentItemNum));
    }
    // For articles opened from a push, MainActivity is started when the app process is not in the
    // foreground.
    if (isPush && isBackground(getApplication())) {
      Intent intent = new Intent(NewsDetailActivity.this, MainActivity.class);
      startActivity(intent);
    }
    // Posted on every destroy, whatever the list or push state.
    EventBus.getDefault().post(new MessageEvent("CAN_CLICK"));
  }

  /**
   * Scans the running processes for one named after this package. Returns true only when that
   * process is found with an importance other than foreground, and false when it is foreground or
   * not found.
   */
  public static boolean isBackground(Context context) {
    ActivityManager activityManager = (ActivityManager)
        context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> appProcesses =
        activityManager.getRunningAppProcesses();
    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
      if (appProcess.processName.equals(context.getPackageName())) {
        if (appProcess.importance != ActivityManager.RunningAppProcessInfo
            .IMPORTANCE_FOREGROUND) {
          System.out.print("Background App:" + appProcess.processName);
          return true;
        } else {
          System.out.print(String.format("Foreground App:%s", appProcess.processName));
          return false;
        }
      }
    }
    return false;
  }
}
