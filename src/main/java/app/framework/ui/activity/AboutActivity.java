/*
 * Shows the about screen: a version label built from the installed version name and the SIM
 * country, plus rows that open feedback, help and about pages, the store listing, a share picker
 * and an update check. Row taps route through onClick. A share choice arrives as a MessageEvent of
 * the share-prefix type, numbered 0 to 5, and onMessageEvent maps it to a share routine. Share
 * results come back three ways: the Twitter path posts callback events that onMessageEvent turns
 * into toasts, the WhatsApp and Facebook paths toast directly, and the Facebook dialog needs
 * onActivityResult to feed callbackManager.
 */
package app.framework.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.framework.BaseApplication;
import app.framework.constant.AppConstants;
import app.framework.customview.ShareDialog2;
import app.framework.customview.SwipeBackLayout;
import app.framework.customview.UpdateDialog;
import app.framework.entity.MessageEvent;
import app.framework.entity.VersionResult;
import app.framework.http.OkHttpManager;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.onekeyshare.OneKeyShare;
import app.framework.utils.AppUtils;
import app.framework.utils.LogUtils;
import app.framework.utils.ToastUtil;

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
import com.jaeger.library.StatusBarUtil;
import com.sigma.news.R;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows of the screen; each gets this activity as click listener in setListener and is told
     * apart by id in onClick.
     */
    private RelativeLayout rlFeedback, rlHelp, rlAbout, googlePlay, relaShare, relaUpdate;
    /**
     * Kept so onMessageEvent can hide the picker once a share target is chosen.
     */
    private ShareDialog2 dialog;
    /**
     * Reused for the feedback and store intents; holds only the last one started.
     */
    private Intent intent;
    private TextView tvVersion;
    /**
     * Read in initView for the SIM country code shown next to the version.
     */
    private TelephonyManager telManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Facebook share dialog's callback manager so the
        // FacebookCallback registered in shareFacebook fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaced on every Facebook share; onActivityResult feeds it, so results reach the callback
     * registered with the latest dialog.
     */
    CallbackManager callbackManager;

    @Override
    protected void initView() {
        // Enables swipe-back from the right edge.
        getSwipeBackLayout().setEdgeSize(50);
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
        // tvBaseBar is set by BaseActivity.initBaseBar before initView runs; it stays null if the
        // layout lacks the base bar.
        tvBaseBar.setText(getResources().getString(R.string.about));
        tvBaseBar.setText(getResources().getString(R.string.about));
        rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rlHelp = (RelativeLayout) findViewById(R.id.rl_help);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        googlePlay = (RelativeLayout) findViewById(R.id.google_play);
        relaShare = (RelativeLayout) findViewById(R.id.rela_share);
        relaUpdate = (RelativeLayout) findViewById(R.id.rela_update);
        tvVersion = (TextView) findViewById(R.id.tv_version_value);
        telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        //初始化内容
        String versionName = "";
        // On failure the version name stays empty, so the label shows only the country part or
        // nothing.
        try {
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String simCounty = telManager.getSimCountryIso().toUpperCase();
        String version = "";
        // Example: version name 2.1 with SIM country iso us gives 2.1 (US); an empty iso leaves
        // just 2.1.
        if (simCounty.equals("")) {
            version = versionName;
        } else {
            version = versionName + " (" + simCounty + ")";
        }

        tvVersion.setText(version);
        // Listeners are attached only after every row field above has been looked up.
        setListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        // Called from BaseActivity.onCreate before initBaseBar and initView, so the views they
        // look up exist.
        setContentView(R.layout.activity_about);
    }

    //监听
    private void setListener() {
        rlFeedback.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        googlePlay.setOnClickListener(this);
        relaUpdate.setOnClickListener(this);
        relaShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one action; any other id does nothing.
        switch (v.getId()) {
            case R.id.rl_feedback:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_help:
                // Help and about open in the in-app web view with a localized title.
                WebContentActivity.startAction(this, "http://news-app.example/app/help.html", getResources().getString(R.string.help));
                break;
            case R.id.rl_about:
                WebContentActivity.startAction(this, "http://news-app.example/app/about.html", getResources().getString(R.string.more));
                break;
            case R.id.google_play:
                // Opens the store listing for this package through a market URI.
                intent = new Intent("android.intent.action.VIEW");
                Uri content_url = Uri.parse("market://details?id=" + getPackageName());
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.rela_share:
                // A new picker on each tap replaces the field, so later hides act on the most
                // recent picker.
                dialog = new ShareDialog2(this, AppConstants.EXTRA_APP_SHARE_TYPE);
                dialog.build().show();
                break;
            case R.id.rela_update:
                // Asks the server for a newer build; see updateVersion.
                updateVersion();
                break;
        }

    }

    /**
     * Handles two event families: share choices, each dispatched by index and followed by hiding
     * the picker, and share results, which become toasts. Unknown numbers are ignored. Calls super
     * first so the base handler also sees every event.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getType().equals(AppConstants.ACTION_APP_SHARE_PREFIX)) {
            switch (event.getNumber()) {
                case 0://whatsapp
                    shareToPlatform(this, WhatsApp.NAME);
                    dialog.hide();
                    break;
                case 1://twitter
                    shareToPlatform(this, Twitter.NAME);
                    dialog.hide();
                    break;
                case 2://facebook
                    shareFacebook();
                    dialog.hide();
                    break;
                case 3://system
                    sharToSystem();
                    dialog.hide();
                    break;
                case 4://email
                    shareToPlatform(this, Email.NAME);
                    dialog.hide();
                    break;
                case 5://sms
                    shareToPlatform(this, ShortMessage.NAME);
                    dialog.hide();
                    break;
                default:
                    break;
            }
        } else if (event.getType().equals(AppConstants.EXTRA_CALLBACK_SHARE_TYPE)) {
            switch (event.getNumber()) {
                case 1://success
                    ToastUtil.showShortToast(getString(R.string.success));
                    break;
                case 2://error
                    ToastUtil.showShortToast(getString(R.string.error));
                    break;
                case 3://cancel
                    ToastUtil.showShortToast(getString(R.string.cancel));
                    break;
                default:
                    break;
            }
        }
    }

    //分享到系统
    public void sharToSystem() {
        // Plain-text send through the system chooser: the localized share message, a newline, then
        // the download link.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_apply_message) + "\n" + "http://news-app.example/app/download.html");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
    }

    //复制
    public void shareAppCopy(Context context) {
        // Puts the same message and link on the clipboard and confirms with a toast; the passed
        // context supplies the service and the text, while the toast text comes from this
        // activity.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(context.getResources().getString(R.string.share_apply_message) + "\n" + "http://news-app.example/app/download.html");
        ToastUtil.showShortToast(getResources().getString(R.string.copy_success));
    }

    //分享到facebook
    public void shareFacebook() {
        // A fresh manager per share; it is set before the dialog is registered so onActivityResult
        // has a target.
        callbackManager = CallbackManager.Factory.create();
        // The SDK is initialized here, before the dialog is built.
        FacebookSdk.sdkInitialize(getApplicationContext());
        ShareDialog shareDialog = new ShareDialog(this);//分享
        // 回调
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

        // 判断FacebookSDK能够分享
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Title is the localized share message, the description is empty and the link is the
            // download page.
            ShareLinkContent shareContent = new ShareLinkContent.Builder()
                    .setContentTitle(BaseApplication.getInstance().getResources().getString(R.string.share_apply_message))
                    .setContentDescription("").setContentUrl(Uri.parse("http://news-app.example/app/download.html")).build();
            // 弹出FacebookSDK的分享窗口，进行内容的分享
            shareDialog.show(shareContent);
        }
    }

    /**
     * Three branches by platform name: Twitter reports results as EventBus events, WhatsApp toasts
     * directly, and any other name, such as email or SMS here, shares with no result callback. The
     * Twitter text is the resource message, a blank line and the link; the other two branches use
     * ApiRequests.shareMessage.
     */
    public void shareToPlatform(Context context, String platform) {
        if (platform.equals(Twitter.NAME)) {
            OneKeyShare oneKeyShare = new OneKeyShare();//分享功能
            oneKeyShare.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Routed through EventBus so onMessageEvent, subscribed on the main thread,
                    // shows the toast.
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
            String shareMessage = BaseApplication.getInstance().getResources().getString(R.string.share_apply_message) + "\n\n";
            shareMessage += "http://news-app.example/app/download.html";
            oneKeyShare.setText(shareMessage);
            oneKeyShare.setTitle("");
            oneKeyShare.setPlatform(platform);
            oneKeyShare.show(context);
        } else if (platform.equals(WhatsApp.NAME)) {
            OneKeyShare oneKeyShare = new OneKeyShare();
            oneKeyShare.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ToastUtil.showShortToast(getResources().getString(R.string.success));
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showShortToast(getResources().getString(R.string.error));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtil.showShortToast(getResources().getString(R.string.cancel));
                }
            });
            oneKeyShare.setTitle("NewsApp");
            oneKeyShare.setText(ApiRequests.shareMessage);
            oneKeyShare.setPlatform(platform);
            oneKeyShare.show(context);
        } else {
            OneKeyShare oneKeyShare = new OneKeyShare();
            oneKeyShare.setTitle("NewsApp");
            oneKeyShare.setText(ApiRequests.shareMessage);
            oneKeyShare.setPlatform(platform);
            oneKeyShare.show(context);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent when an existing instance is reused.
        setIntent(intent);
    }

    @Override
    protected void setStatusBar() {
        // Same red status bar as BaseActivity's default.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_red), 0);
    }

    //更新版本
    private void updateVersion() {

        // Builds the version request; the listener receives the parsed result once OkHttpManager
        // runs the job.
        NetworkJob networkJob = new NetworkJob(ApiRequests.getApkVersion(), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                LogUtils.logInfo("VersionCheck", "失败");
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object result) {
                super.onHttpOKOnUIThread(request, response, result);
                try {
                    // A null result is ignored with no message.
                    if (result != null) {

                        // Any failure here, including a result that is not a VersionResult, is
                        // printed and dropped.
                        VersionResult model = (VersionResult) result;
                        LogUtils.logInfo("VersionCheck", "成功=" + model.getVersionCode());
                        //对比版本
                        if (model.getVersionCode() > AppUtils.getVersionCode(AboutActivity.this)) {
                            UpdateDialog.launch(AboutActivity.this, model.getApkUrl(), model.getUpdateNotes());
                        } else {
                            ToastUtil.showShortToast(getString(R.string.version_is_the_latest));
                        }
                        LogUtils.logInfo("VersionCheck", "成功=" + model.getVersionCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The check is asynchronous; updateVersion returns before any result arrives.
        OkHttpManager.getInstance().enqueue(networkJob);
    }
}
