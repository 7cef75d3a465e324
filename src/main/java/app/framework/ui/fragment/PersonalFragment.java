/*
 * Shows the personal-center screen: a pull-to-zoom header holds either the Facebook and Twitter
 * login buttons or the signed-in user's avatar and name, and rows below it open the favorites,
 * settings, about and user screens. initView builds the views, fills the header from the stored
 * OAUTH_IMG and OAUTH_NAME values, wires the click listeners and registers both login callbacks.
 * onActivityResult must hand SDK results to callbackManager and login_tw, or those callbacks never
 * fire. A successful login fetches the profile and enqueues a server login request, while errors
 * and cancels clear the stored profile through the static logout methods. The header is redrawn
 * when a refresh-user-info or logout MessageEvent arrives.
 */
package app.framework.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.framework.constant.AppConstants;
import app.framework.customview.BtnFacebook;
import app.framework.customview.PullToZoomScrollViewEx;
import app.framework.entity.FBProfileModel;
import app.framework.entity.MessageEvent;
import app.framework.net.ApiRequests;
import app.framework.ui.activity.AboutActivity;
import app.framework.ui.activity.FavoriteActicity;
import app.framework.ui.activity.SettingsActivity;
import app.framework.ui.activity.UserActivity;
import app.framework.utils.DeviceUtils;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.ToastUtil;
import app.framework.utils.UiUtil;
import app.framework.utils.image.CircleTransform;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.sigma.news.R;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONObject;

/**
 * 个人中心
 */

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rlFavorite, rlSettings, rlAbout;
    private View contentView;
    /**
     * Shared by every navigation branch of onClick; it only keeps the last Intent launched.
     */
    private Intent intent;
    private View zoomView;
    private LinearLayout layoutAccount, layoutUser;
    private PullToZoomScrollViewEx zoomScrollView;
    private TextView tv_username;
    private ImageView ivUser;
    /**
     * SDK-backed Facebook button that owns the login flow; the visible btnFacebook starts it
     * through performClick.
     */
    private BtnFacebook login_fb;
    /**
     * Visible login entry buttons; onClick forwards their clicks to login_fb or login_tw after a
     * network check.
     */
    private Button btnFacebook,btnTwitter;
    /**
     * Created in initView before LoginByFacebook registers on it; onActivityResult feeds it the
     * login result, which it then passes to the registered FacebookCallback.
     */
    private CallbackManager callbackManager;

    /**
     * 登陆facebook
     * 访问方式：此方法设置在callbackManager对象上，以此获取服务器数据
     */
    private void LoginByFacebook() {
        // 注册facebook登陆方法
        login_fb.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile is only fetched when the returned token string is non-empty; an
                // empty or null token takes the else branch, which clears the stored login and
                // reports an error.
                if (!TextUtils.isEmpty(loginResult.getAccessToken().getToken())) {
                    //在GraphRequest中对uid和profile访问
                    // parametere为Bundle类型，向FacebookSDK中传递更多参数（类似Http的POST或GET）
                    GraphRequest request = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    // onError here resolves to the enclosing FacebookCallback's
                                    // method, which logs and logs out; returning early means
                                    // nothing is parsed and no server login is sent.
                                    if (response.getError() != null) {
                                        FacebookException exception = new FacebookException("Facebook: parse info error!");
                                        onError(exception);
                                        LogUtils.logInfo("QRT", "facebook_onError(new ");
                                        PersonalFragment.LogoutByFacebook();
                                        return;
                                    }
                                    // "picture" is a nested JSON object returned as a string; Gson
                                    // maps it to FBProfileModel, whose data.url is the avatar URL.
                                    // It is present only because "picture" is listed in the fields
                                    // parameter below.
                                    FBProfileModel fbProfile = new Gson().fromJson(object.optString("picture"), FBProfileModel.class);
                                    // The avatar URL is sent with the Graph id, the name, the SDK
                                    // token and the provider tag "facebook"; the Twitter path
                                    // builds the same request with "twitter".
                                    String OauthImg = fbProfile.getData().getUrl();//用户头像
                                    // 发起登陆请求
                                    ApiRequests.enqueue(ApiRequests.createLoginRequest(
                                            object.optString("id"),//唯一id
                                            OauthImg,
                                            object.optString("name"),//用户名
                                            loginResult.getAccessToken().getToken(),//callbackToken
                                            "facebook"));
                                }
                            });
                    // The fields list has to be set before executeAsync, because it decides which
                    // keys, including id, name and picture, the callback above can read.
                    Bundle parameters = new Bundle();
                    parameters.putString(
                            "fields",
                            "id,name,email,gender,picture,birthday");
                    request.setParameters(parameters);
                    // Sends the request in the background and returns at once; onCompleted runs
                    // later, after onSuccess has already finished.
                    request.executeAsync();
                }else{
                    // LoginResult中token为空（null），将以异常方式返回
                    PersonalFragment.LogoutByFacebook();
                    // The stored login is cleared first, then the error is routed through onError,
                    // which logs and calls LogoutByFacebook as well.
                    FacebookException exception = new FacebookException("个人信息为空");
                    onError(exception);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.logInfo("QRT", "facebook_onCancel");
                // A cancelled login also resets the stored profile, so refreshInfo keeps the login
                // buttons visible.
                PersonalFragment.LogoutByFacebook();
            }

            @Override
            public void onError(FacebookException exception) {
                LogUtils.logInfo("QRT", "facebook_onError");
                PersonalFragment.LogoutByFacebook();
            }
        });

    }

    /**
     * 登陆twitter
     */
    private void LoginByTwitter() {
        // On success the signed-in session is used to query the user's profile, and the server
        // login request is sent from the nested callback.
        login_tw.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Captured here because the nested callback needs its token field after the
                // profile call returns.
                TwitterAuthToken authToken = result.data.getAuthToken();
                //获取头像信息
                Twitter
                        .getApiClient(result.data)
                        .a()
                        .verifyCredentials(true, false)
                        .a(new Callback<User>() {
                            @Override
                            public void success(Result<User> userResult) {
                                //正常响应
                                User user = userResult.data;
                                // The avatar URL, the token field and the user name must all be
                                // non-empty; if any one is empty, the stored login is cleared and
                                // the inner failure handler runs instead.
                                if (!TextUtils.isEmpty(user.profileImageUrl)
                                        && !TextUtils.isEmpty(authToken.b)
                                        && !TextUtils.isEmpty(user.name)) {
                                    // The numeric Twitter user id is turned into a string so it
                                    // fits the same createLoginRequest signature used by the
                                    // Facebook path.
                                    String id = String.valueOf(user.id);
                                    String token = authToken.b;
                                    String OauthName = user.name;
                                    String OauthImg = user.profileImageUrl;
                                    // 登陆请求
                                    ApiRequests.enqueue(ApiRequests.createLoginRequest(id, OauthImg, OauthName, token, "twitter"));
                                } else {
                                    PersonalFragment.LogoutByTwitter();
                                    // 构造新异常并传入给failure(TwitterException exception)方法
                                    TwitterException exception = new TwitterException("个人信息为空");
                                    // Calls the inner callback's own failure method, which logs
                                    // and calls LogoutByTwitter once more.
                                    failure(exception);
                                }
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                LogUtils.logInfo("QRT", "twitter_failure01");
                                PersonalFragment.LogoutByTwitter();
                            }
                        });
            }

            @Override
            public void failure(TwitterException exception) {
                LogUtils.logInfo("QRT", "twitter_failure02");
                LogUtils.logInfo("QRT", "exception.toString()=" + exception.toString());
                // Registers this callback on login_tw again, then shows a long toast only when the
                // Twitter app is not installed.
                PersonalFragment.this.LoginByTwitter();
                if (!UiUtil.isTwitterInstalled(UiUtil.getAppContext())) {
                    ToastUtil.showLongToast(UiUtil.getAppContext().getResources().getString(R.string.uninstall_twitter));
                }
            }
        });
    }

    /**
     * 注销facebook
     */
    public static void LogoutByFacebook() {
        //清空缓存
        LogUtils.logInfo("QRT", "LogoutByFacebook()");
        // Ends the SDK session, then resets the three stored keys; refreshInfo treats an empty
        // OAUTH_IMG and an empty OAUTH_NAME as logged out.
        LoginManager.getInstance().logOut();
        SpUtils.putStringDefault("OAUTH_IMG", "");
        SpUtils.putStringDefault("OAUTH_NAME", "");
        SpUtils.putIntDefault("auth_type", 0);
    }

    /**
     * 注销twitter
     */
    public static void LogoutByTwitter() {
        // Resets the same stored keys as LogoutByFacebook, so the header goes back to the login
        // buttons on the next refresh.
        LogUtils.logInfo("QRT", "LogoutByTwitter()");
        Twitter.f().c();
        //清空缓存
        SpUtils.putStringDefault("OAUTH_IMG", "");
        SpUtils.putStringDefault("OAUTH_NAME", "");
        SpUtils.putIntDefault("auth_type", 0);
    }

    /**
     * Assigned in initView and used by LoginByTwitter and onActivityResult, so initView has to run
     * before either of them.
     */
    private TwitterLoginButton login_tw;

    @Override
    protected View initView() {
        // Must exist before LoginByFacebook calls registerCallback and before any activity result
        // comes back.
        callbackManager = CallbackManager.Factory.create();//三方登陆的返回信息管理类
        View view = View.inflate(getActivity(), R.layout.fragment_personal, null);
        zoomScrollView = view.findViewById(R.id.slid_scrollview);
        // Both trees are inflated without a parent: the zoom view holds the login and user
        // layouts, the content view holds the menu rows, and both are then attached to
        // zoomScrollView.
        zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_zoom_view, null, false);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_content_view, null, false);
        
        layoutAccount = zoomView.findViewById(R.id.ll_account);
        layoutUser = zoomView.findViewById(R.id.ll_user);
        rlFavorite = contentView.findViewById(R.id.rl_favorite);
        rlSettings = contentView.findViewById(R.id.rl_settings);
        rlAbout = contentView.findViewById(R.id.rl_about);

        //facebook登陆按钮
        login_fb = zoomView.findViewById(R.id.login_fb);
        btnFacebook=zoomView.findViewById(R.id.btn_facebook);
        //twitter登陆按钮
        login_tw = zoomView.findViewById(R.id.login_tw);
        btnTwitter=zoomView.findViewById(R.id.btn_twitter);

        ivUser = zoomView.findViewById(R.id.iv_user);
        tv_username = zoomView.findViewById(R.id.tv_username);

        login_fb.setFragment(this);
        //设置字体
        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droidkufi_regular.ttf");
        login_fb.setTypeface(mTypeface);
        zoomScrollView.setZoomView(zoomView);
        zoomScrollView.setScrollContentView(contentView);
        zoomScrollView.setZoomEnabled(true);

        // This order matters: refreshInfo and setListener need the views found above, and the
        // login methods need callbackManager, login_fb and login_tw to be assigned.
        refreshInfo();
        setListener();
        LoginByFacebook();
        LoginByTwitter();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the manager
        // 将登陆结果返回给三方管理层
        if (data != null) {
            // Facebook only gets results that carry data, while login_tw gets every result,
            // including one with null data.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        //twitter请求提交，返回onSuccess或onFailure
        login_tw.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将登陆信息取出刷新数据
     */
    private void refreshInfo() {
        String OauthImg = SpUtils.getStringDefault("OAUTH_IMG", "");
        String OauthName = SpUtils.getStringDefault("OAUTH_NAME", "");
        // The logged-out layout shows only when both values are empty; for example, a stored name
        // with an empty image URL still takes the else branch.
        if (TextUtils.isEmpty(OauthImg) && TextUtils.isEmpty(OauthName)) {
            Picasso.with(UiUtil.getAppContext()).load(R.drawable.img_portrait_default).transform(new CircleTransform()).into(ivUser);
            layoutAccount.setVisibility(View.VISIBLE);
            layoutUser.setVisibility(View.GONE);
        } else {
            tv_username.setText(OauthName);
            Picasso.with(UiUtil.getAppContext()).load(OauthImg).transform(new CircleTransform()).into(ivUser);
            layoutAccount.setVisibility(View.GONE);
            layoutUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every clickable row and button reports to this fragment's onClick, which tells them apart by
     * view id.
     */
    private void setListener() {
        rlFavorite.setOnClickListener(this);
        rlSettings.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        login_fb.setOnClickListener(this);
        ivUser.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_favorite://收藏
                intent = new Intent(getActivity(), FavoriteActicity.class);
                startActivity(intent);
                break;
            case R.id.rl_settings://设置
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about://关于
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_facebook://登陆入口
                // A click forwards to login_fb to start the SDK login; if getNetworkType reports
                // "Unknown", a no-network toast shows instead.
                if (DeviceUtils.getNetworkType() != "Unknown") {
                    login_fb.performClick();
                }else{
                    ToastUtil.showShortToast(UiUtil.getAppContext().getString(R.string.network_is_not_available));
                }
                break;

                case R.id.btn_twitter://登陆入口
                    if (DeviceUtils.getNetworkType() != "Unknown") {
                        login_tw.performClick();
                    }else{
                        ToastUtil.showShortToast(UiUtil.getAppContext().getString(R.string.network_is_not_available));
                    }
                    break;
            case R.id.iv_user://详情
                intent = new Intent(getActivity(), UserActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Refresh reads the stored profile again, while logout resets the header straight away
        // without reading storage.
        if (event.getType().equals(AppConstants.ACTION_REFRESH_USERINFO)) {
            LogUtils.logInfo("QRT", "收到登陆事件");
            refreshInfo();
        } else if (event.getType().equals(AppConstants.ACTION_LOGOUT)) {
            LogUtils.logInfo("QRT", "收到登出事件");
            Picasso.with(UiUtil.getAppContext()).load(R.drawable.img_portrait_default).transform(new CircleTransform()).into(ivUser);
            tv_username.setText("");
            layoutAccount.setVisibility(View.VISIBLE);
            layoutUser.setVisibility(View.GONE);
        }
    }
}
