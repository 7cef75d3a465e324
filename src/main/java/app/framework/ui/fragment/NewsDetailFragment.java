/*
 * Shows one news article or video in a WebView-backed fragment, with a toolbar for text size,
 * night mode, favorites, brightness and sharing. newInstance stores the arguments, onCreate reads
 * them back, and initView binds the views and calls init. init either takes a cached NewsDetail or
 * asks the presenter to load it; addNewsDetail and loadRelated are the NewsDetailView callbacks
 * that receive those results. loadRelated registers the JsInteration bridge and loads the local
 * detail page, whose script reads title, content, source and settings through that bridge, so
 * mNewsDetail is always set before the page loads. Sharing starts either from the page through
 * shareOnPlatform or from ShareDialog2 through MessageEvents, and onDestroyView reports how far
 * the user read and how long the view was open.
 */
package app.framework.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.framework.constant.AppConstants;
import app.framework.customview.BrightnessDialog;
import app.framework.customview.DetailWebView;
import app.framework.customview.ShareDialog2;
import app.framework.customview.TextSizeDialog;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.NewsDetail;
import app.framework.entity.data.NewsList;
import app.framework.presenter.NewsDetailPresenter;
import app.framework.presenter.impl.NewsDetailPresenterImpl;
import app.framework.mvp.view.NewsDetailView;
import app.framework.onekeyshare.OneKeyShare;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.ui.activity.SimilarNewsActivity;
import app.framework.ui.activity.WebContentActivity;
import app.framework.utils.AnalyticsTracker;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DateUtil;
import app.framework.utils.DeviceUtils;
import app.framework.utils.DialogUtils;
import app.framework.utils.EventUtil;
import app.framework.utils.LogUtils;
import app.framework.utils.MiscUtil;
import app.framework.utils.NewsCache;
import app.framework.utils.SpUtils;
import app.framework.utils.ToastUtil;
import app.framework.utils.UiUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sigma.news.R;
import com.zhy.changeskin.SkinManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts both as the click listener for the toolbar and as the NewsDetailView that the presenter
 * reports results to.
 */
public class NewsDetailFragment extends BaseFragment implements View.OnClickListener, NewsDetailView {

    /**
     * Created in onCreate with this fragment as its view; every detail and related-articles
     * request goes through it.
     */
    private NewsDetailPresenter mNewsDetailPresenter;
    /**
     * Captured in onCreate and used by initView to inflate the layout.
     */
    private Activity mActivity;
    private Button btnTextsize, btnFavorate, btnDayorNight, btnShare, btnSetlight;
    private DetailWebView mDetailWebView;
    private ProgressBar mProgressBar;
    /**
     * Mirrors the "sp_night_mode" preference; read in initView, flipped and written back by the
     * day/night button.
     */
    private boolean nightMode;
    /**
     * The list item passed under "news_item"; its id keys the detail cache, the favorites table
     * and the share events. initView and the click handlers read its id directly, so the arguments
     * must carry it.
     */
    private NewsList newList;
    private TextView tvNewsId;
    /**
     * Channel id as an int for analytics, or -1 when channel_id does not parse.
     */
    private int listID = -1;
    private LinearLayout tabBar;

    /**
     * Asks for confirmation first; only onSure resets the button, deletes the favorite row and
     * shows the toast, while onCancel leaves everything unchanged.
     */
    public void cancelFavorite() {
        DialogUtils.getInstance(getActivity()).showDialog(getResources().getString(R.string.sure_to_del_favorite), "", getResources().getString(R.string.pushnop), getResources().getString(R.string.pushyes), new DialogUtils.DialogCallback() {
            @Override
            public void onSure() {
                setFavorite(false);
                // The database is opened before each access, in the same way as in checkFavorite
                // and onClick.
                CacheDatabase.open("News.snadb");
                CacheDatabase.removeFavorite(newList.getId());
                ToastUtil.showShortToast(getResources().getString(R.string.favorite_cancel));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Wraps a video URL in fixed-size iframe markup for the page; a null or empty src yields "".
     * htmlEncode turns a quote such as ' into &#39;, so the URL cannot end the single-quoted src
     * attribute early.
     */
    public String getIframe(String src) {

        String format = "";
        if (!TextUtils.isEmpty(src)) {
            format = "<iframe src='" + TextUtils.htmlEncode(src) + "' width='100%' height='240' style='border:none;overflow:hidden' scrolling='yes' frameborder='0' allowTransparency='true' allowFullScreen='true'> </iframe>";

        }
        return format;
    }

    @Override
    protected View initView() {
        // Seeds the toggle state; the background choice below reads the same preference again.
        nightMode = SpUtils.getBooleanDefault("sp_night_mode", false);
        View view = View.inflate(mActivity, R.layout.fragment_news_detail, null);
        tvNewsId = (TextView) view.findViewById(R.id.news_id);
        tvNewsId.setVisibility(View.GONE);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        btnTextsize = (Button) view.findViewById(R.id.btn_textsize);
        btnFavorate = (Button) view.findViewById(R.id.btn_favorate);
        btnDayorNight = (Button) view.findViewById(R.id.btn_dayornight);
        btnShare = (Button) view.findViewById(R.id.btn_share);
        btnSetlight = (Button) view.findViewById(R.id.btn_setlight);
        mDetailWebView = (DetailWebView) view.findViewById(R.id.detail_webview);
        tabBar = (LinearLayout) view.findViewById(R.id.tab_bar);
        // Error overlay; tapping it retries the load through onClick.
        rlError = (RelativeLayout) view.findViewById(R.id.rl_error);

        // Start of the visit; onDestroyView subtracts this to get the time on screen.
        openTime = System.currentTimeMillis();
        if (SpUtils.getBooleanDefault("sp_night_mode", false)) {
            mDetailWebView.setBackgroundResource(R.drawable.bg_personal_night);
        } else {
            mDetailWebView.setBackgroundResource(R.drawable.bg_personal);
        }
        // Must run after the views are bound, because init touches the progress bar, error overlay
        // and id label, and checkFavorite updates btnFavorate.
        init();
        checkFavorite(newList.getId());
        setListener();
        return view;

    }

    /**
     * Resolves the detail. The cached path hides progress and error and goes straight to the
     * related request; the network path waits for addNewsDetail.
     */
    private void init() {
        try{
            // For example, "12" gives 12; a null or non-numeric channel_id throws and falls back
            // to -1.
            listID = Integer.parseInt(channel_id);
        }catch (Exception e) {
            listID = -1;
        }
        if (newList != null) {
            // Articles opened from a push are reported to both trackers with code 3102;
            // Long.parseLong needs a numeric id.
            if (notifitionNews) {
                AnalyticsTracker.reportPush(getActivity(), Long.parseLong(newList.getId()), 3102);
                EventUtil.reportPushEvent(getActivity(), Long.parseLong(newList.getId()), "3102");
            }
            NewsCache.getInstance();
            // The cache is keyed by the md5 of the id, not the raw id.
            mNewsDetail = NewsCache.getNewsDetail(MiscUtil.md5(newList.getId()));
        }

        if (mNewsDetail == null) {
            // The network path; it is also taken again on a retry from the error overlay while
            // nothing is cached.
            mNewsDetailPresenter.loadNewsDetail(newList.getId());
        } else {
            mProgressBar.setVisibility(View.GONE);
            rlError.setVisibility(View.GONE);
            tvNewsId.setText("NewId=" + mNewsDetail.getId() + "");
            // Any data type other than "news" counts as video: "news" gives false, and any other
            // value gives true.
            isVideo = !mNewsDetail.getData_type().equals("news");
            boolean networkPoppup = SpUtils.getBooleanDefault("sp_video_network_not_popup", false);
            // The mobile-data warning appears only for videos, and only while the
            // sp_video_network_not_popup preference is false.
            if (isVideo && !networkPoppup) {
                networkCaution();
            }
            mNewsDetailPresenter.loadRelatedArticles(mNewsDetail.getId() + "", channel_id);
        }
    }

    /**
     * Warns only when the network type string is not exactly "Wifi"; both callbacks are empty, so
     * the dialog only informs the user.
     */
    private void networkCaution() {
        if (!DeviceUtils.getNetworkType().equals("Wifi")) {
            DialogUtils.getInstance(getActivity()).showCheckBoxDialog(getResources().getString(R.string.caution), getResources().getString(R.string.no_wifi_now), getResources().getString(R.string.iknow), new DialogUtils.DialogCallback() {
                @Override
                public void onSure() {
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Puts the arguments in a Bundle so they survive fragment recreation; onCreate reads them back
     * under the same keys.
     */
    public static final NewsDetailFragment newInstance(NewsList newsList, String channel_id, boolean notification) {

        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_item", newsList);
        bundle.putString("channel_id", channel_id);
        bundle.putBoolean(AppConstants.EXTRA_NOTIFICATION_NEWS, notification);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * All five toolbar buttons and the error overlay are routed to onClick.
     */
    private void setListener() {
        btnTextsize.setOnClickListener(this);
        btnDayorNight.setOnClickListener(this);
        btnFavorate.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnSetlight.setOnClickListener(this);
        rlError.setOnClickListener(this);
        tvNewsId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the title and id, joined by a newline; this needs mNewsDetail to be
                // loaded. Returning false leaves the long click unconsumed.
                cmb.setText(mNewsDetail.getTitle() + "\n" + mNewsDetail.getId());
                cmb.getText();
                ToastUtil.showShortToast("ok");
                return false;
            }
        });
    }

    /**
     * Receives the fetched detail. Progress is hidden in both cases, and null shows the error
     * overlay so the user can retry.
     */
    @Override
    public void addNewsDetail(NewsDetail mNewsDetail) {
        mProgressBar.setVisibility(View.GONE);
        if (mNewsDetail != null) {
            rlError.setVisibility(View.GONE);
            this.mNewsDetail = mNewsDetail;
            tvNewsId.setText("NewId=" + this.mNewsDetail.getId());
            isVideo = !this.mNewsDetail.getData_type().equals("news");
            LogUtils.logInfo("NDF", "HasNewsDetail isVideo:" + isVideo);
            LogUtils.logInfo("NDF", "LoadRelated newsid: " + this.mNewsDetail.getId() + "LoadRelated channelid: " + channel_id);
            // Related articles are requested only after the detail arrives; the page itself loads
            // only when loadRelated is called back.
            mNewsDetailPresenter.loadRelatedArticles(String.valueOf(this.mNewsDetail.getId()), channel_id);
            boolean networkPoppup = SpUtils.getBooleanDefault("sp_video_network_not_popup", false);
            if (isVideo && !networkPoppup) {
                networkCaution();
            }
        } else {
            rlError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_textsize:
                new TextSizeDialog(getActivity()).build().show();
                break;
            case R.id.btn_dayornight:
                // Flips the mode, saves it and posts a refresh event so other screens restyle. The
                // WebView reload reruns the page script, which reads getTheme again.
                nightMode = !nightMode;
                SpUtils.putBooleanDefault("sp_night_mode", nightMode);
                EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_CHANNEL));
                if (nightMode) {
                    SkinManager.getInstance().a("night");
                } else {
                    SkinManager.getInstance().b();
                }
                mDetailWebView.reload();
                break;
            case R.id.btn_favorate:
                // iscollect follows the button state and is changed only through setFavorite.
                if (iscollect) {
                    LogUtils.logError("btn_favorate: " + false);
                    cancelFavorite();
                } else {
                    LogUtils.logError("btn_favorate: " + true + " | CHANNEL ID: " + channel_id);
                    setFavorite(true);
                    CacheDatabase.open("News.snadb");
                    // Stores the list item with the current time and channel, then reports "true"
                    // to both trackers.
                    CacheDatabase.addFavorite(newList, DateUtil.now(), channel_id);
                    AnalyticsTracker.reportEvent(UiUtil.getAppContext(), "true", newList, listID);
                    EventUtil.reportEventResult(UiUtil.getAppContext(), "true", newList, listID);
                    ToastUtil.showShortToast(getResources().getString(R.string.favorite_succeed));
                }
                break;
            case R.id.rl_error:
                // Retries the same loading steps that initView performs.
                init();
                checkFavorite(newList.getId());
                break;
            case R.id.btn_setlight:
                // Marks the next activity result as belonging to the permission flow rather than
                // to Facebook sharing; see onActivityResult.
                isPermission = true;
                // On API 23 and above the permissions dispatcher checks the write-settings
                // permission before reaching openWriteSettings; older versions open the dialog
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NewsDetailFragmentPermissionsDispatcher.openWriteSettingsWithCheck(this);
                } else {
                    openWriteSettings();
                }
                break;
            case R.id.btn_share:
                // The share dialog opens only when the detail has both a title and a share link;
                // otherwise the tap does nothing.
                if (mNewsDetail != null && !TextUtils.isEmpty(mNewsDetail.getTitle()) && !TextUtils.isEmpty(mNewsDetail.getShare_link())) {
                    // The dialog is tagged with the article id, and its choices come back as
                    // MessageEvents whose type ends with that id.
                    dialog = new ShareDialog2(getActivity(), AppConstants.APP_SHARE_FROM_DETAIL, newList.getId());
                    dialog.build().show();
                }
                break;
        }
    }

    /**
     * Reached directly on older APIs and through NewsDetailFragmentPermissionsDispatcher on newer
     * ones.
     */
    void openWriteSettings() {
        new BrightnessDialog(getActivity()).build().show();
    }

    /**
     * The only place iscollect changes, so the flag and the button icon always stay in step.
     */
    public void setFavorite(boolean iscollect) {
        if (iscollect) {
            this.iscollect = true;
            btnFavorate.setBackgroundResource(R.drawable.collectselect);
        } else {
            this.iscollect = false;
            btnFavorate.setBackgroundResource(R.drawable.collect_black);
        }
    }

    /**
     * Registered as "sigmadetail" in loadRelated; the page script calls these methods, which
     * WebView runs on its own bridge thread rather than the UI thread. Most getters read
     * mNewsDetail, which is set before the page is loaded.
     */
    public class JsInteration {
        @JavascriptInterface
        public String getAdSrc() {
            return "";
        }

        @JavascriptInterface
        public String getAdTitle() {
            return "getFontsize";
        }

        @JavascriptInterface
        public String getAdUrl() {
            return "";
        }

        @JavascriptInterface
        public String getComment() {
            return "getComment";
        }

        @JavascriptInterface
        public String getContent() {
            // Articles get their content here and videos get an iframe through getVideoContent, so
            // the page receives exactly one non-empty body.
            if (isVideo) {
                return "";
            } else {
                return mNewsDetail.getContent();
            }
        }

        @JavascriptInterface
        public String getVideoContent() {
            if (isVideo) {
                return getIframe(mNewsDetail.getUrl());
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public int getDislikeCount() {
            return mNewsDetail.getDislike_count();
        }

        @JavascriptInterface
        public int getDisliked() {
            return 0;
        }

        @JavascriptInterface
        public String getDisplaytime() {
            return "";
        }

        /**
         * Kept between calls, so each call returns the last value set here.
         */
        String fontSize;

        @JavascriptInterface
        public String getFontsize() {
            // Maps the stored index 0 to 3 onto s, m, l and xl, with a default of 1 giving "m";
            // any other index leaves fontSize as it was.
            switch (SpUtils.getIntDefault("sp_text_size", 1)) {
                case 0:
                    fontSize = "s";
                    break;
                case 1:
                    fontSize = "m";
                    break;
                case 2:
                    fontSize = "l";
                    break;
                case 3:
                    fontSize = "xl";
                    break;
            }
            return fontSize;
        }

        @JavascriptInterface
        public int getLikeCount() {
            return mNewsDetail.getLike_count();
        }

        @JavascriptInterface
        public int getLiked() {
            return 0;
        }

        @JavascriptInterface
        public String getRelated() {
            // Returns the string delivered to loadRelated, or "" before that.
            return related;
        }

        @JavascriptInterface
        public void getRelatedClick(String value){
            LogUtils.logInfo("NDF", "onCheck Related ID:" + value);
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            ArrayList<NewsList> list = new ArrayList<>();
            NewsList mNewsList = new NewsList(value);

            list.add(mNewsList);
            intent.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, mNewsList);
            intent.putExtra(AppConstants.EXTRA_NEWS_LIST, list);
            intent.putExtra(AppConstants.EXTRA_CHANNEL_ID, channel_id);
            intent.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, false);
            intent.putExtra(AppConstants.EXTRA_NEWS_POSITION, 0);
            startActivity(intent);
        }

        @JavascriptInterface
        public String getSourceLogo() {
            // Returns the profile only when the source has a name; with no detail or no name it
            // returns "".
            return mNewsDetail != null ? mNewsDetail.getSource_info().getName() != null ? mNewsDetail.getSource_info().getProfile() : "" : "";
        }

        @JavascriptInterface
        public String getSourceName() {
            String source_info = "";
            if (mNewsDetail != null) {
                source_info = mNewsDetail.getSource_info().getName();
                if (source_info == null) {
                    source_info = mNewsDetail.getSource() + " ";
                }
            }
            return source_info;
        }

        @JavascriptInterface
        public String getSourceTime() {
            return DateUtil.formatTimestamp(mNewsDetail.getPublish_time());
        }

        @JavascriptInterface
        public int getTheme() {
            // Reads the preference on each call (1 for night, 0 for day), so the reload after a
            // toggle picks up the new theme.
            return SpUtils.getBooleanDefault("sp_night_mode", false) ? 1 : 0;
        }

        @JavascriptInterface
        public String getTitle() {
            return mNewsDetail.getTitle();
        }

        @JavascriptInterface
        public boolean hasRelatedNotNull() {

            // True once loadRelated has delivered a non-empty string.
            return !TextUtils.isEmpty(related);
        }

        @JavascriptInterface
        public boolean hasSourceIcon() {
            return mNewsDetail != null && mNewsDetail.getSource_info().getProfile() != null;
        }

        @JavascriptInterface
        public boolean hasSourceInfo() {
            return true;
        }

        @JavascriptInterface
        public boolean hasSourceOriginal() {
            // The link to the original source is offered only for articles, never for videos.
            LogUtils.logInfo("NDF", "hasSourceClick isVideo:" + isVideo);
            if (isVideo) {
                return false;
            } else {
                return true;
            }
        }

        @JavascriptInterface
        public void onAdClick(String adUrl) {
        }

        @JavascriptInterface
        public void onAdShow() {
        }

        @JavascriptInterface
        public void onCheckSource() {
            LogUtils.logInfo("NDF", "onCheckSource isVideo:" + isVideo);
            // Opens the article URL in the in-app web screen.
            WebContentActivity.startAction(getActivity(), mNewsDetail.getUrl(), "");
        }

        @JavascriptInterface
        public void onCommentClick() {

        }

        @JavascriptInterface
        public void onLoadFinished() {
        }

        @JavascriptInterface
        public void onPostDislike() {
        }

        @JavascriptInterface
        public void onPostLike() {
        }

        @JavascriptInterface
        public void onSourceClick() {
            // Acts only when the source has a name, then opens the similar-news screen with the
            // source id, profile and name and an empty query-by value.
            if (mNewsDetail != null && mNewsDetail.getSource_info().getName() != null) {
                LogUtils.logInfo("NDF", "SOURCE_INFO: " + mNewsDetail.getSource_info().toString());
                Intent mIntent = new Intent(UiUtil.getAppContext(), SimilarNewsActivity.class);
                mIntent.putExtra(AppConstants.EXTRA_SOURCE_ID, mNewsDetail.getSource_info().getId());
                mIntent.putExtra(AppConstants.PROFILE, mNewsDetail.getSource_info().getProfile());
                mIntent.putExtra(AppConstants.EXTRA_SOURCE_NAME, mNewsDetail.getSource_info().getName());
                mIntent.putExtra(AppConstants.EXTRA_SOURCETYPE_QUERY_BY, "");
                startActivity(mIntent);
            }
        }

        @JavascriptInterface
        public void setClientReadPercent(float percent) {
            Log.e("percent", "percent:" + percent);
            // Keeps the highest value reported, capped at 1. For example, 0.4 then 0.3 keeps 0.4,
            // and 1.2 is stored as 1.
            if (percent > readPercent) {
                readPercent = percent > 1 ? 1 : percent;
            }
        }

        @JavascriptInterface
        public void shareOnPlatform(int type) {
            // the share dialog only exists once the share button was tapped
            switch (type) {
                case 0:
                    shareToPlatform(getActivity(), WhatsApp.NAME);
                    if (dialog != null) {
                        dialog.hide();
                    }
                    break;
                case 1:
                    // Clears the flag so Facebook's activity result reaches callbackManager.
                    isPermission = false;
                    shareFacebook();
                    if (dialog != null) {
                        dialog.hide();
                    }
                    break;
                case 2:
                    shareToPlatform(getActivity(), Twitter.NAME);
                    if (dialog != null) {
                        dialog.hide();
                    }
                    break;
                case 3:
                    shareToSystem();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Related-articles string from the presenter, handed to the page unchanged through getRelated.
     */
    public String related = "";

    /**
     * The last step of loading: stores the related string, slides the tab bar up from 100 px below
     * its place, then registers the bridge and loads the page.
     */
    @Override
    public void loadRelated(String related) {
        this.related = related;
        LogUtils.logInfo("NDF", "ArticleRelatedParser1: " + this.related);
        TranslateAnimation translate = new TranslateAnimation(0, 0, 100, 0);
        translate.setDuration(200);// 设置动画时间
        // Keeps the bar at its final position after the animation.
        translate.setFillAfter(true);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tabBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tabBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tabBar.startAnimation(translate);
        // The bridge is added before loadUrl so the page script can find "sigmadetail" on its
        // first run.
        mDetailWebView.addJavascriptInterface(new JsInteration(), "sigmadetail");
        mDetailWebView.loadUrl("file:///android_asset/detail/index.html");
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void showError() {
        mProgressBar.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
    }

    /**
     * Runs before initView, so newList, channel_id, notifitionNews and the presenter are ready
     * when loading starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mNewsDetailPresenter = new NewsDetailPresenterImpl(this);
        newList = (NewsList) getArguments().getSerializable("news_item");

        channel_id = getArguments().getString("channel_id");
        notifitionNews = getArguments().getBoolean(AppConstants.EXTRA_NOTIFICATION_NEWS);
    }

    /**
     * Reads the stored favorite state for the id and sets the flag and icon to match.
     */
    public void checkFavorite(String id) {
        CacheDatabase.open("News.snadb");
        setFavorite(CacheDatabase.isFavorite(id));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private ShareDialog2 dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes by isPermission: after the brightness button the result goes to the permissions
        // dispatcher; after a Facebook share it goes to callbackManager, but only when data is
        // non-null and a share has created the manager.
        if (isPermission) {
            NewsDetailFragmentPermissionsDispatcher.onActivityResult(this, requestCode);
        } else {
            if (data != null) {
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Created anew by each shareFacebook call.
     */
    private CallbackManager callbackManager;

    /**
     * Reports the share, registers toast callbacks, and shows Facebook's dialog only if it can
     * show link content; otherwise only the report happens.
     */
    public void shareFacebook() {
        AnalyticsTracker.reportShare(getActivity(), newList, "facbook", listID);
        EventUtil.reportShare(getActivity(),newList,"facbook", listID);
        callbackManager = CallbackManager.Factory.create();
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        ShareDialog shareDialog;
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                ToastUtil.showShortToast(getString(R.string.success));
            }

            @Override
            public void onCancel() {
                ToastUtil.showShortToast(getString(R.string.cancel));
            }

            @Override
            public void onError(FacebookException error) {
                ToastUtil.showShortToast(getString(R.string.error));
            }
        });
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Shares the title and the share link as Facebook link content.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(mNewsDetail.getTitle())
                    .setContentUrl(Uri.parse(mNewsDetail.getShare_link()))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Sends plain text through the system chooser. The text has four lines: title, share link, the
     * share_message string and the app download link.
     */
    public void shareToSystem() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        final String share_msg = mNewsDetail.getTitle() + "\n" + mNewsDetail.getShare_link() + "\n" + getActivity().getResources().getString(R.string.share_message) + "\n" + "http://news-app.example/app/download.html";
        share_intent.putExtra(Intent.EXTRA_TEXT, share_msg);
        share_intent.setType("text/plain");
        startActivity(Intent.createChooser(share_intent, getResources().getString(R.string.share_to)));
    }

    /**
     * One branch per platform, each building the same four-line text. Twitter results are posted
     * as EXTRA_CALLBACK_SHARE_TYPE events (1, 2 or 3) that onMessageEvent turns into toasts,
     * WhatsApp shows toasts directly, SMS and email set no callback, and any other name does
     * nothing.
     */
    public void shareToPlatform(Context context, String platform) {
        if (platform.equals(Twitter.NAME)) {
            AnalyticsTracker.reportShare(getActivity(),newList,"twitter", listID);
            EventUtil.reportShare(getActivity(),newList,"twitter", listID);
            OneKeyShare share = new OneKeyShare();
            share.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    EventBus.getDefault().post(new MessageEvent(AppConstants.EXTRA_CALLBACK_SHARE_TYPE, 1));
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    EventBus.getDefault().post(new MessageEvent(AppConstants.EXTRA_CALLBACK_SHARE_TYPE, 2));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    EventBus.getDefault().post(new MessageEvent(AppConstants.EXTRA_CALLBACK_SHARE_TYPE, 3));
                }
            });
            String content = mNewsDetail.getTitle() + "\n" + mNewsDetail.getShare_link() + "\n" + context.getResources().getString(R.string.share_message) + "\n" + "http://news-app.example/app/download.html";
            share.setText(content);
            share.setPlatform(platform);
            share.show(context);
        } else if (platform.equals(WhatsApp.NAME)) {
            AnalyticsTracker.reportShare(getActivity(),newList,"whatapp", listID);
            EventUtil.reportShare(getActivity(),newList,"whatapp", listID);
            OneKeyShare share = new OneKeyShare();
            share.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ToastUtil.showShortToast(getActivity().getResources().getString(R.string.success));
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showShortToast(getActivity().getResources().getString(R.string.error));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtil.showShortToast(getActivity().getResources().getString(R.string.cancel));
                }
            });
            String content = mNewsDetail.getTitle() + "\n" + mNewsDetail.getShare_link() + "\n" + context.getResources().getString(R.string.share_message) + "\n" + "http://news-app.example/app/download.html";
            share.setText(content);
            share.setPlatform(platform);
            share.show(context);
        } else if (platform.equals(ShortMessage.NAME)) {
            AnalyticsTracker.reportShare(getActivity(),newList,"sms", listID);
            EventUtil.reportShare(getActivity(),newList,"sms", listID);
            OneKeyShare share = new OneKeyShare();
            String content = mNewsDetail.getTitle() + "\n" + mNewsDetail.getShare_link() + "\n" + context.getResources().getString(R.string.share_message) + "\n" + "http://news-app.example/app/download.html";
            share.setText(content);
            share.setPlatform(platform);
            share.show(context);
        } else if (platform.equals(Email.NAME)) {
            AnalyticsTracker.reportShare(getActivity(),newList,"mail", listID);
            EventUtil.reportShare(getActivity(),newList,"mail", listID);
            OneKeyShare share = new OneKeyShare();
            String content = mNewsDetail.getTitle() + "\n" + mNewsDetail.getShare_link() + "\n" + context.getResources().getString(R.string.share_message) + "\n" + "http://news-app.example/app/download.html";
            share.setText(content);
            share.setPlatform(platform);
            share.show(context);
        }
    }
    /**
     * Reports a "copy" share and puts the same four-line share text on the clipboard.
     */
    public void shareAppCopy(Context context) {
        AnalyticsTracker.reportShare(getActivity(),newList,"copy", listID);
        EventUtil.reportShare(getActivity(),newList,"copy", listID);
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mNewsDetail.getTitle() + "\n" + mNewsDetail.getShare_link() + "\n" + context.getResources().getString(R.string.share_message) + "\n" + "http://news-app.example/app/download.html");
        ToastUtil.showShortToast(getActivity().getResources().getString(R.string.copy_success));
    }

    /**
     * Reports the highest read fraction and the time on screen to both trackers when the view is
     * torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (newList != null) {
            // This local hides the field and holds the duration; for example, a view opened at
            // 10000 ms and closed at 70000 ms reports 60000.
            long openTime = System.currentTimeMillis() - this.openTime;
            AnalyticsTracker.reportReadProgress(UiUtil.getAppContext(), newList, readPercent, openTime, listID);
            EventUtil.reportReadProgress(UiUtil.getAppContext(), newList, readPercent, openTime, listID);
        }
    }

    /**
     * Favorite flag, changed only by setFavorite.
     */
    private boolean iscollect;
    private NewsDetail mNewsDetail;
    /**
     * Highest read fraction sent by the page, from 0 to 1; see setClientReadPercent.
     */
    private float readPercent;
    private long openTime;
    /**
     * Chooses where onActivityResult sends results: set by the brightness button, cleared before a
     * Facebook share.
     */
    private boolean isPermission = false;

    private RelativeLayout rlError;
    /**
     * Set when a detail arrives; decides between article content and the video iframe.
     */
    private boolean isVideo = false;
    private boolean notifitionNews;
    private String channel_id;

    /**
     * Handles three event types. "set_text_size" reloads the page so getFontsize is read again; a
     * share choice from ShareDialog2 is matched by article id, so only the fragment showing that
     * article reacts; share callbacks become toasts.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event.getType().equals("set_text_size")) {
            mDetailWebView.loadUrl("file:///android_asset/detail/index.html");
        } else if (event.getType().equals(AppConstants.EXTRA_APP_SHARE_TYPE + newList.getId())) {
            LogUtils.logInfo("NDF", "收到APP_SHARE 通知,类型为==" + event.getNumber());
            // Dialog numbering is 0 for WhatsApp, 1 for Twitter, 2 for Facebook, 3 for the system
            // chooser, 4 for email and 5 for SMS, and the dialog is hidden after each. This order
            // differs from the page's numbering in shareOnPlatform.
            switch (event.getNumber()) {
                case 0:
                    shareToPlatform(getActivity(), WhatsApp.NAME);
                    dialog.hide();
                    break;
                case 2:
                    isPermission = false;
                    shareFacebook();
                    dialog.hide();
                    break;
                case 1:
                    shareToPlatform(getActivity(), Twitter.NAME);
                    dialog.hide();
                    break;
                case 3:
                    shareToSystem();
                    dialog.hide();
                    break;
                case 4:
                    shareToPlatform(getActivity(), Email.NAME);
                    dialog.hide();
                    break;
                case 5:
                    shareToPlatform(getActivity(), ShortMessage.NAME);
                    dialog.hide();
                    break;
            }
        } else if (event.getType().equals(AppConstants.EXTRA_CALLBACK_SHARE_TYPE)) {
            // Results posted by the Twitter share callbacks: 1 for success, 2 for error, 3 for
            // cancel.
            switch (event.getNumber()) {
                case 1:
                    ToastUtil.showShortToast(getString(R.string.success));
                    break;
                case 2:
                    ToastUtil.showShortToast(getString(R.string.error));
                    break;
                case 3:
                    ToastUtil.showShortToast(getString(R.string.cancel));
                    break;
            }
        }

    }
}
