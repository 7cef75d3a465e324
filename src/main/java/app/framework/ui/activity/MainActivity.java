/*
 * Hosts the main screen: four fragments in a ViewPager kept in step with a bottom CommonTabLayout,
 * with News shown first. Tapping the icon or label of the tab already on screen posts an EventBus
 * event instead of switching pages. Subscribe asks for back-to-top, while Video and News ask for a
 * refresh of the current channel. A refresh is gated by canRefreshList, which the tap handlers
 * clear and onMessageEvent sets again. onResume applies the stored notification switch to the push
 * topic saved by GuidanceOnceActivity and then opens any news item passed in the intent. initData
 * also starts the version check and the rating prompt.
 */
package app.framework.ui.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.framework.BaseApplication;
import app.framework.constant.AppConstants;
import app.framework.customview.UpdateDialog;
import app.framework.entity.MessageEvent;
import app.framework.entity.TabEntity;
import app.framework.entity.VersionResult;
import app.framework.entity.data.NewsList;
import app.framework.firebase.FirebaseMessagingService;
import app.framework.http.OkHttpManager;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.ui.adapter.NewsAdapter;
import app.framework.ui.fragment.NavigateFragment;
import app.framework.ui.fragment.NewsFragment;
import app.framework.ui.fragment.PersonalFragment;
import app.framework.ui.fragment.SubscribeFragment;
import app.framework.ui.fragment.VideoFragment;
import app.framework.umeng.UMpushIntentService;
import app.framework.utils.AppUtils;
import app.framework.utils.DateUtil;
import app.framework.utils.DeviceUtils;
import app.framework.utils.DialogUtils;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaeger.library.StatusBarUtil;
import com.sigma.news.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App主界面(Activity.MainActivity)
 *      模块：个人，订阅，视频，首页频道新闻
 */
public class MainActivity extends BaseActivity implements NavigateFragment.OnFragmentInteractionListener {

	@BindView(R.id.ctl_tab) CommonTabLayout ctlTab;
	@BindView(R.id.vp_main) ViewPager vpMain;

	private String[] tabNames;
	/**
	 * Id of the last notification article opened. It stops onResume from reopening the same
	 * article while the intent is unchanged.
	 */
	private String rawNewsId = "";

	// 底部菜单栏
	private int[] mIconUnselectIds = {
			R.drawable.ic_personal_n,
			R.drawable.ic_subscribe_n,
			R.drawable.ic_video_n,
			R.drawable.ic_news_n
	};
	/**
	 * Index-aligned with mIconUnselectIds, tabNames and mFragments: 0 Personal, 1 Subscribe, 2
	 * Video, 3 News. The tab handlers below rely on these positions.
	 */
	private int[] mIconSelectIds = {
			R.drawable.ic_personal_s,
			R.drawable.ic_subscribe_s,
			R.drawable.ic_video_s,
			R.drawable.ic_news_s
	};

	// 初始化底部菜单栏
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	private ArrayList<Fragment> mFragments = new ArrayList<>();

	private PersonalFragment personalFragment = new PersonalFragment();
	private SubscribeFragment subscribeFragment = new SubscribeFragment();
	private VideoFragment videoFragment = new VideoFragment();
	private NewsFragment newsFragment = new NewsFragment();

	//routing intent state
	private NewsList newList;
	private String notifNewId;

	/* 是否允许刷新列表 */
	private boolean canRefreshList = true;

	private int refreshClickCount = 0;
	private int backTopClickCount = 0 ;

	// 到期后提示用户评价应用
	private void evaluateApp() {
		// Taken once here, so the comparison below uses one instant.
		long nowLong = DateUtil.now();
		// With no value stored, the prompt date defaults to 7 days from now (7*24*60*60*1000 =
		// 604,800,000 ms) and is stored, so the dialog shows from then on. A stored -1 means never
		// ask again.
		long isCommentLong = SpUtils.getLongDefault("is_comment",
				DateUtil.now() + 7 * 24 * 60 * 60 * 1000);
		SpUtils.putLongDefault("is_comment", isCommentLong);

		// Shows the dialog only when the prompt is not switched off (-1) and the stored date has
		// been reached.
		if (isCommentLong != -1 && nowLong >= isCommentLong) {
			DialogUtils.getInstance(MainActivity.this).showDialog("",
					getResources().getString(R.string.evaluate_us_app),
					getResources().getString(R.string.put_off),
					getResources().getString(R.string.go),
					new DialogUtils.DialogCallback() {
						@Override
						public void onCancel() {
							// Postpones the prompt by another 7 days from now.
							SpUtils.putLongDefault("is_comment",
									DateUtil.now() + 7 * 24 * 60 * 60 * 1000);
						}

						@Override
						public void onSure() {
							// Storing -1 switches the prompt off for good before the store page
							// opens.
							SpUtils.putLongDefault("is_comment", -1L);
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setData(Uri.parse("market://details?id="
									+ getPackageName()));
							startActivity(it);
						}
					});
		}
	}

    @Override
    protected void initData() {
		// Must run first, because initTab uses ctlTab and vpMain, which the binding fills.
		ButterKnife.bind(this);
		initTab();
		updateVersion();
		evaluateApp();
	}

	@Override
	protected void initView() {
		getSwipeBackLayout().setEnableGesture(false);
		tabNames = UiUtil.getStringArray(R.array.news_video_subscribe_personal);
		mFragments.add(personalFragment);
		mFragments.add(subscribeFragment);
		mFragments.add(videoFragment);
		mFragments.add(newsFragment);
		// tabNames drives the count, so it must not have more entries than the two icon arrays.
		for (int i = 0; i < tabNames.length; i++) {
			mTabEntities.add(new TabEntity(tabNames[i], mIconSelectIds[i], mIconUnselectIds[i]));
		}

		// 统计友盟推送消息的点击
		String umengMsg = getIntent().getStringExtra("open_umeng_msg");
		// Reports the click only when the extra holds valid JSON; malformed JSON just prints the
		// stack trace and the screen opens normally.
		if (!TextUtils.isEmpty(umengMsg)) {
			try {
				UMessage msg = new UMessage(new JSONObject(umengMsg));
				UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityCreated(Bundle savedInstanceState) {
        // The layout is set here, before initView and initData look up views from it.
        setContentView(R.layout.activity_main);
	}

	// 初始化底部菜单页(News, Video, Subscribe, Personal)
	private void initTab() {
		vpMain.setAdapter(new NewsAdapter(getSupportFragmentManager(), mFragments));
		ctlTab.setTabData(mTabEntities);
		ctlTab.setTextSelectColor(getResources().getColor(R.color.tabSelectColor));
		ctlTab.setTextUnselectColor(getResources().getColor(R.color.tabUnselectColor));
		// 底部菜单--点击监听
		ctlTab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				vpMain.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {}
		});

		// 底部菜单--在当前页再次点击可置顶或刷新
		if (ctlTab.getTabCount() > 3) {
			// ctlTab有四个fragment(0,1,2,3) => [Personal, Subscribe, Video, News]
			ctlTab.getIconView(1).setOnClickListener(new View.OnClickListener() {
				//Subscribe
				@Override
				public void onClick(View v) {
					// On the current page the tap means back-to-top: the icon is swapped to the up
					// arrow, moved from y=25 to y=-100 over 800 ms, then restored. On any other
					// page the tap just switches to Subscribe.
					if (vpMain.getCurrentItem() == 1) {
						final ImageView image = (ImageView) v;
						TranslateAnimation ta = new TranslateAnimation(0, 0, 25, -100);
						ta.setDuration(800);
						ta.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// 给ImageView设置资源
								image.setImageResource(R.drawable.ic_up_s);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								image.setImageResource(R.drawable.ic_subscribe_s);
							}
						});
						image.startAnimation(ta);
						EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_SUBSCRIBE_BACK_TO_TOP));
					} else {
						vpMain.setCurrentItem(1);
					}
				}
			});
			// Mirrors the icon handler above, but animates ctlTab.getIconView(1) rather than the
			// clicked view.
			ctlTab.b(1).setOnClickListener(new View.OnClickListener() {
				// 点击文字时
				@Override
				public void onClick(View v) {
					if (vpMain.getCurrentItem() == 1) {
						final ImageView image = ctlTab.getIconView(1);
						TranslateAnimation ta = new TranslateAnimation(0, 0, 25, -100);
						ta.setDuration(800);
						ta.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// 给ImageView设置资源
								image.setImageResource(R.drawable.ic_up_s);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								image.setImageResource(R.drawable.ic_subscribe_s);
							}
						});
						image.startAnimation(ta);
						EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_SUBSCRIBE_BACK_TO_TOP));
					} else {
						vpMain.setCurrentItem(1);
					}
				}
			});
			ctlTab.getIconView(2).setOnClickListener(new View.OnClickListener() {
				//Video
				@Override
				public void onClick(View v) {
					if (vpMain.getCurrentItem() == 2) {
						// The flag is cleared before posting, so a second tap during the refresh
						// is ignored until the end event arrives.
						if (canRefreshList) {
							canRefreshList = false;
							// Uses the stored video channel, or the first fixed channel id if none
							// is stored. The event type is the prefix followed by that id, so only
							// listeners for that channel react.
							String channelId = SpUtils.getStringDefault("CURRENT_VIDEO_CHANNEL",
									UiUtil.getStringArray(R.array.default_fixed_channel_ids)[0]);
							final ImageView image = (ImageView) v;
							// Spins the icon one full turn backwards around its centre over 800
							// ms, showing the refresh image, then restores the video icon.
							RotateAnimation ra = new RotateAnimation(0,
									-360f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							ra.setDuration(800);
							ra.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									// 给ImageView设置资源
									image.setImageResource(R.drawable.ic_refresh_s);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									image.setImageResource(R.drawable.ic_video_s);
								}
							});
							image.startAnimation(ra);
							EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_VIDEOLIST_PREFIX + channelId));
						}
					} else vpMain.setCurrentItem(2);
				}
			});
			// Same as the Video icon handler, but the icon to animate is fetched from ctlTab
			// rather than taken from the clicked view.
			ctlTab.b(2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (vpMain.getCurrentItem() == 2) {
						if (canRefreshList) {
							canRefreshList = false;
							String channelId = SpUtils.getStringDefault("CURRENT_VIDEO_CHANNEL",
									UiUtil.getStringArray(R.array.default_fixed_channel_ids)[0]);
							final ImageView image = ctlTab.getIconView(2);
							RotateAnimation ra = new RotateAnimation(0,
									-360f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							ra.setDuration(800);
							ra.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									// 给ImageView设置资源
									image.setImageResource(R.drawable.ic_refresh_s);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									image.setImageResource(R.drawable.ic_video_s);
								}
							});
							image.startAnimation(ra);
							EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_VIDEOLIST_PREFIX + channelId));
						}
					} else vpMain.setCurrentItem(2);
				}
			});
			ctlTab.getIconView(3).setOnClickListener(new View.OnClickListener() {
				//NewsList
				@Override
				public void onClick(View v) {
					//是否在新闻列表TAB页
					if (vpMain.getCurrentItem() == 3) {
						if (canRefreshList) {
							canRefreshList = false;
							// Same refresh flow as Video, but it reads "CURRENT_CHANNEL" and posts
							// the news-list refresh prefix.
							String channelId = SpUtils.getStringDefault("CURRENT_CHANNEL",
									UiUtil.getStringArray(R.array.default_fixed_channel_ids)[0]);
							final ImageView image = (ImageView) v;
							RotateAnimation ra = new RotateAnimation(0,
									-360f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							ra.setDuration(800);
							ra.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									// 给ImageView设置资源
									image.setImageResource(R.drawable.ic_refresh_s);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									image.setImageResource(R.drawable.ic_news_s);
								}
							});

							//刷新--旋转动画
							image.startAnimation(ra);
							EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_NEWSLIST_PREFIX + channelId));
						}
					} else vpMain.setCurrentItem(3);
				}
			});
			// Same as the News icon handler, animating ctlTab.getIconView(3).
			ctlTab.b(3).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (vpMain.getCurrentItem() == 3) {
						if (canRefreshList) {
							canRefreshList = false;
							String channelId = SpUtils.getStringDefault("CURRENT_CHANNEL",
									UiUtil.getStringArray(R.array.default_fixed_channel_ids)[0]);
							final ImageView image = ctlTab.getIconView(3);
							RotateAnimation ra = new RotateAnimation(0,
									-360f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							ra.setDuration(800);
							ra.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									// 给ImageView设置资源
									image.setImageResource(R.drawable.ic_refresh_s);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									image.setImageResource(R.drawable.ic_news_s);
								}
							});
							image.startAnimation(ra);
							EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_NEWSLIST_PREFIX + channelId));
						}
					} else vpMain.setCurrentItem(3);
				}
			});
		}

		// ViewPager滑出监听器
		vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				ctlTab.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// 默认显示新闻
		vpMain.setCurrentItem(mFragments.size() - 1);
		// A limit of 4 keeps all pages' fragments alive while switching tabs, so no page is
		// rebuilt.
		vpMain.setOffscreenPageLimit(4);
	}

	private void openNotifNews() {
		String id = getIntent().getStringExtra(AppConstants.EXTRA_NOTIF_NEWS_ID);
		// Skips an empty id and the id opened last. Since onResume calls this on every resume, the
		// same intent opens its article only once.
		if (!TextUtils.isEmpty(id) && !id.equals(rawNewsId)) {
			LogUtils.logInfo("DEV", "main openNotifNews id: " + id );
			rawNewsId = id;
			startDetail(id);
		}
	}

	/**
	 * Wraps the id in a one-item list at position 0, so the detail screen gets the same extras a
	 * list tap would supply, marked as coming from a notification.
	 */
	private void startDetail(String id) {
		Intent intent = new Intent(this, NewsDetailActivity.class);
		ArrayList<NewsList> list = new ArrayList<>();
		NewsList detailList = new NewsList(id);
		list.add(detailList);
		intent.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, detailList);
		intent.putExtra(AppConstants.EXTRA_NEWS_LIST, list);
		intent.putExtra(AppConstants.EXTRA_CHANNEL_ID, AppConstants.DEFAULT_SOURCE_KEY);
		intent.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, true);
		intent.putExtra(AppConstants.EXTRA_NEWS_POSITION, 0);
		startActivity(intent);
	}

	private void updateVersion() {
		NetworkJob updateApkJob = new NetworkJob(ApiRequests.getApkVersion(), new NetworkListener() {

			@Override
			public void onHttpErrorOnUIThread(Request request, Response response) {
				super.onHttpErrorOnUIThread(request, response);
			}

			@Override
			public void onHttpOKOnUIThread(Request request, Response response, Object result) {
				super.onHttpOKOnUIThread(request, response, result);
				if (result != null) {
					try {
						VersionResult data = (VersionResult) result;

						// 比较服务器返回的版本号与系统实例版本号
						if (data.getVersionCode() > AppUtils.getAppVersionCode(MainActivity.this)) {
							// "is_updata" defaults to 0, so with nothing stored the dialog shows
							// as soon as a newer version code is reported.
							long upTime = SpUtils.getLongDefault("is_updata", 0L);
							long nowTime = DateUtil.now();
							if (nowTime >= upTime) {
								UpdateDialog.launch(MainActivity.this, data.getApkUrl(), data.getUpdateNotes());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		});
		OkHttpManager.getInstance().enqueue(updateApkJob);
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	// 处理Back键--退到后台
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the task to the background instead of finishing, so the activity and its
		// fragments stay alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override protected void setStatusBar() {
		StatusBarUtil.a(this ,null);
	}

	/**  EventBus 消息
	 */
	@Override
	public void onMessageEvent(MessageEvent event) {
		super.onMessageEvent(event);
		// Both events arrive through EventBus from the lists; only the end event lets the tab taps
		// start another refresh.
		if (event.getType().equals(AppConstants.ACTION_NEWSLIST_REFRESH_END)) {
			canRefreshList = true;
		} else if (event.getType().equals(AppConstants.ACTION_NEWSLIST_REFRESH_START)) {
			canRefreshList = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Forwards every result to the Personal fragment; a NullPointerException from it is
			// only logged.
			personalFragment.onActivityResult(requestCode, resultCode, data);
		} catch (NullPointerException e) {
			LogUtils.logErrorWithTag("Exception", e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 一键清除所有通知
		NotificationManager manager = (NotificationManager) BaseApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.logInfo("DEV", "main onNewIntent");
		// Stored so that the onResume that follows reads the new notification extras in
		// openNotifNews.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//配置是否订阅提示推送
		boolean isEnable = SpUtils.getBooleanDefault("sw_notification_mode", true);
		// The topic comes from GuidanceOnceActivity.saveAllIso; "default" is used if the guidance
		// never saved one.
		String notifition_iso = SpUtils.getStringDefault("notifition_iso", "default");
		Intent fcmIntent = new Intent(getApplicationContext(), FirebaseMessagingService.class);
		Intent umengIntent = new Intent(getApplicationContext(), UMpushIntentService.class);

		// With no known network type, nothing is subscribed or unsubscribed, and only the
		// notification article check runs.
		if (!DeviceUtils.getNetworkType().equals("Unknown")) {
			//订阅或取消指定的订阅通道消息
			if (isEnable) {
				FirebaseMessaging.getInstance().subscribeToTopic(notifition_iso);
				PushAgent.getInstance(MainActivity.this).getTagManager().update(new TagManager.TCallBack() {
					@Override
					public void onMessage(boolean b, ITagManager.Result result) {
					}
				}, notifition_iso);
				// Failures to start or stop the push services are ignored, so onResume continues
				// either way.
				try {
					//重新开启服务
					startService(fcmIntent);
					startService(umengIntent);
				} catch (Exception ex) {
				}
			} else {
				FirebaseMessaging.getInstance().unsubscribeFromTopic(notifition_iso);
				PushAgent.getInstance(MainActivity.this).getTagManager().delete(new TagManager.TCallBack() {
					@Override
					public void onMessage(boolean b, ITagManager.Result result) {
					}
				}, notifition_iso);
				try {
					//终止服务
					stopService(fcmIntent);
					stopService(umengIntent);
				}catch (Exception ex) {
				}
			}
		}
		// Runs after the subscription step on every resume, including after onNewIntent.
		openNotifNews();
	}
}
