/*
 * Builds the app's API requests. URL constants come from one base template. Each factory method
 * returns a GET or POST BaseRequest with its parameters and the parser that turns the reply body
 * into an entity. Requests can be run through NetworkJob, as enqueue does for auth requests before
 * storing the returned user in SpUtils preferences. The news.server system property can redirect
 * the base URLs when they are initialized, and the version URL on each getApkVersion call.
 */
package app.framework.net;

import android.text.TextUtils;

import app.framework.BaseApplication;
import app.framework.constant.AppConstants;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.Auth;
import app.framework.entity.data.AuthRet;
import app.framework.http.OkHttpManager;
import app.framework.net.parse.impl.ArticleDetailsParser;
import app.framework.net.parse.impl.ArticleRelatedParser;
import app.framework.net.parse.impl.ArticlesParser;
import app.framework.net.parse.impl.AuthParser;
import app.framework.net.parse.impl.SourceOffLineParser;
import app.framework.net.parse.impl.SourceParser;
import app.framework.net.parse.impl.SourceTypeParser;
import app.framework.net.parse.impl.VersionParser;
import app.framework.net.parse.impl.VideoChannelParser;
import app.framework.net.request.BaseRequest;
import app.framework.net.request.GetRequest;
import app.framework.net.request.PostRequest;
import app.framework.ui.fragment.PersonalFragment;
import app.framework.utils.DeviceUtils;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;

import com.sigma.news.R;

import okhttp3.Request;
import okhttp3.Response;

public class ApiRequests {

    /**
     * Formatting happens twice. This format puts the language code plus a literal /%s after
     * api/v1/, which leaves one %s for the constants below to fill; for a language code L,
     * sourcesUrl ends in api/v1/L/sources. These fields must stay above the constants that use
     * them, because static initializers run in textual order and a later declaration would still
     * be null when String.format reads it.
     */
    private static String baseUrl = server(String.format("http://newsapi.acme.example/api/v1/%s", AppConstants.LANGUAGE_CODE+"/%s"));
    /**
     * Same template on a second host; only subsFallbackUrl is built from it.
     */
    private static String fallbackBaseUrl = server(String.format("http://203.0.113.10:8000/api/v1/%s", AppConstants.LANGUAGE_CODE+"/%s"));

    // The system property news.server (e.g. http://127.0.0.1:8080), when set, replaces scheme, host and port
    private static String server(String url) {
        String server = System.getProperty("news.server");
        // The pattern is anchored at the start and stops at the first slash after ://, so the path
        // and query survive. It matches only a lowercase scheme, and a URL that does not match
        // comes back unchanged.
        return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }

    public static final String sourcesUrl = String.format(baseUrl, "sources");
    public static final String actionsUrl = String.format(baseUrl, "actions");

    public static final String citiesUrl = String.format(baseUrl, "cities");
    public static final String articlesUrl = String.format(baseUrl, "articles");
    public static final String usersUrl = String.format(baseUrl, "users");
    public static final String videoChannelsUrl = String.format(baseUrl, "articles/video/channels");
    public static final String subChannelsUrl = String.format(baseUrl, "subs/channels");
    public static final String subsUrl = String.format(baseUrl, "subs");
    public static final String subsFallbackUrl = String.format(fallbackBaseUrl, "subs");

    public static final String statisticsUrl = String.format(baseUrl, "statistics");

    /**
     * authUrl keeps its own %s, so the three constants below format it a second time; for example,
     * registerUrl ends in api/v1/L/auth/register.
     */
    public static final String authUrl = String.format(baseUrl, "auth/%s");
    public static final String registerUrl = String.format(authUrl, "register");
    public static final String loginUrl = String.format(authUrl, "login");
    public static final String logoutUrl = String.format(authUrl, "logout");


    /**
     * Initialized along with the rest of the class, so it reads a string resource through
     * BaseApplication.getInstance(); the application instance must exist before anything in
     * ApiRequests is first touched.
     */
    public static final String shareMessage = "\n\n" +
            BaseApplication.getInstance().getResources().getString(R.string.share_app_message)+"\n"  +
            "http://acme.example/app/download.html";


    /**
     * POST with no parameters; AuthParser produces the result that enqueue casts to AuthRet.
     */
    public static BaseRequest createRegisterRequest(){
        BaseRequest request = new PostRequest(registerUrl + "?app=acme");
        request.setParser(new AuthParser());
        return request;
    }

    /**
     * The five arguments are sent as given, under the same names, as parameters of the login POST.
     */
    public static BaseRequest createLoginRequest(String account_id, String profile, String name, String token, String login_method) {
        BaseRequest request = new PostRequest(loginUrl + "?app=acme");
        request.addParam(new QueryParam("account_id", account_id));
        request.addParam(new QueryParam("profile", profile));
        request.addParam(new QueryParam("name", name));
        request.addParam(new QueryParam("token", token));
        request.addParam(new QueryParam("login_method", login_method));
        request.setParser(new AuthParser());
        return request;
    }
    public static BaseRequest createLogoutRequest() {
        BaseRequest request = new PostRequest(logoutUrl + "?app=acme");
        request.setParser(new AuthParser());
        return request;
    }
    /**
     * typeId is spliced into the path as is, without URL encoding, while search travels as the
     * query_by parameter.
     */
    public static BaseRequest getSubSources( String typeId, String search) {
        BaseRequest request = new GetRequest(subsUrl + "/" + typeId + "/sources?app=acme");
        request.addParam(new QueryParam("query_by", search));
        request.setParser(new SourceParser());
        return request;
    }
    // Runs an auth request and stores the returned user info, logging out on failure
    public static void enqueue(BaseRequest request){
        // The listener assumes the request's parser yields an AuthRet; any other non-null result
        // type makes the cast at the error-code check throw on the UI thread.
        NetworkJob job = new NetworkJob(request, new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // auth_type holds the login method from the last successful reply and defaults to
                // 0; only 1 and 3 trigger a provider logout, and every other value leaves the
                // session alone here.
                switch (SpUtils.getIntDefault("auth_type", 0)) {
                    case 1:
                        PersonalFragment.LogoutByFacebook();
                        break;
                    case 3:
                        PersonalFragment.LogoutByTwitter();
                        break;
                }
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object result) {
                super.onHttpOKOnUIThread(request, response, result);
                // A null result skips the preference writes but still reaches the refresh event
                // below.
                if(result != null) {
                    if (((AuthRet) result).getError_code() == 0) {
                        AuthRet auth = (AuthRet) result;
                        Auth user =  auth.getAuthRet();
                        SpUtils.putStringDefault("userID", user.getId());
                        // TextUtils.isEmpty treats null and the empty string alike, so a missing
                        // name or profile overwrites the old value with an empty string instead of
                        // keeping it.
                        if(!TextUtils.isEmpty(user.getName())) {
                            SpUtils.putStringDefault("OAUTH_NAME", user.getName());
                        }else{
                            SpUtils.putStringDefault("OAUTH_NAME", "");
                        }
                        if(!TextUtils.isEmpty(user.getProfile())) {
                            SpUtils.putStringDefault("OAUTH_IMG", user.getProfile());
                        }else{
                            SpUtils.putStringDefault("OAUTH_IMG", "");
                        }
                        SpUtils.putIntDefault("auth_type", user.getAuth_type());
                    } else {
                        // A nonzero error_code reuses the HTTP-error handling, so it logs out
                        // using the auth_type saved by an earlier login, since this branch has not
                        // overwritten it.
                        onHttpErrorOnUIThread(request,response);
                    }
                }
                // Posted for null, accepted and rejected results alike, but not after an HTTP
                // error, whose callback ends without an event.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_USERINFO));
            }

        });

        OkHttpManager.getInstance().enqueue(job);
    }

    /**
     * No parser is set, so when run through NetworkJob a successful response is closed without any
     * callback; only failures and cancels are reported.
     */
    public static BaseRequest logEvent(String event){
        BaseRequest request = new PostRequest(statisticsUrl + "?app=acme");
        request.addParam(new QueryParam("event", event));
        return request;
    }

    /**
     * Same path as getSubscribedArticles but without channel_id or off_line, and parsed with
     * ArticlesParser instead of SourceOffLineParser.
     */
    public static BaseRequest getSubArticles(String sourceId, String from, String to, String count, String queryBy) {

        BaseRequest request = new GetRequest(subsUrl + "/" + sourceId + "/articles?app=acme");
        request.addParam(new QueryParam("from_offset", from));
        request.addParam(new QueryParam("to_offset", to));
        request.addParam(new QueryParam("count", count));
        request.addParam(new QueryParam("query_by", queryBy));
        request.setParser(new ArticlesParser());
        return request;
    }

    public static BaseRequest getArticleDetails(String articleId) {
        LogUtils.logInfo("ApiRequests", "API Request URL(getArticleDetails): " + articlesUrl+"/"+articleId+ "?app=acme");
        BaseRequest request = new GetRequest(articlesUrl +"/"+articleId+ "?app=acme");
        request.setParser(new ArticleDetailsParser());
        return request;
    }

    /**
     * The article id goes into the path unencoded, and room_id is sent as channel_id.
     */
    public static BaseRequest getRelevantArticles(String articleId, String room_id) {
        BaseRequest request = new GetRequest(articlesUrl + "/" + articleId + "/relevants?app=acme");
        request.addParam(new QueryParam("channel_id", room_id));
        request.setParser(new ArticleRelatedParser());
        return request;
    }

    /**
     * The iso argument passes through DeviceUtils.getCountryNumber before it is sent as iso_code.
     */
    public static BaseRequest getArticleListPage(String from, String to, String count,String room_id, String query_by, String iso) {
        BaseRequest request = new GetRequest(articlesUrl + "?app=acme");
        request.addParam(new QueryParam("from_offset", from));
        request.addParam(new QueryParam("to_offset", to));
        request.addParam(new QueryParam("count", count));
        request.addParam(new QueryParam("channel_id", room_id));
        request.addParam(new QueryParam("iso_code", DeviceUtils.getCountryNumber(iso)));
        request.setParser(new ArticlesParser());
        return request;
    }
    /**
     * Builds the same URL, parameters and parser as getArticleListPage.
     */
    public static BaseRequest getArticleListByIso(String from, String to, String count,String room_id, String query_by, String iso) {
        BaseRequest request = new GetRequest(articlesUrl + "?app=acme");
        request.addParam(new QueryParam("from_offset", from));
        request.addParam(new QueryParam("to_offset", to));
        request.addParam(new QueryParam("count", count));
        request.addParam(new QueryParam("channel_id", room_id));
        request.addParam(new QueryParam("iso_code", DeviceUtils.getCountryNumber(iso)));
        request.setParser(new ArticlesParser());
        return request;
    }
    public static BaseRequest getSubscribedArticles(String sourceId, String from, String to, String count, String room_id, String query_by, String offline){
        BaseRequest request = new GetRequest(subsUrl + "/" + sourceId + "/articles?app=acme");
        request.addParam(new QueryParam("from_offset", from));
        request.addParam(new QueryParam("to_offset", to));
        request.addParam(new QueryParam("count", count));
        request.addParam(new QueryParam("channel_id", room_id));
        request.addParam(new QueryParam("query_by", query_by));
        request.addParam(new QueryParam("off_line", offline));
        request.setParser(new SourceOffLineParser());
        return request;
    }
    /**
     * getSubChannels and getVideoChannels differ only in path and parser; both send support_type.
     */
    public static BaseRequest getSubChannels(String supportType) {
        BaseRequest request = new GetRequest(subChannelsUrl + "?app=acme");
        request.addParam(new QueryParam("support_type",supportType));
        request.setParser(new SourceTypeParser());
        return request;
    }
    public static BaseRequest getVideoChannels(String supportType) {
        BaseRequest request = new GetRequest(videoChannelsUrl + "?app=acme");
        request.addParam(new QueryParam("support_type",supportType));
        request.setParser(new VideoChannelParser());
        return request;
    }


    public static BaseRequest getApkVersion() {

        // The only request not built from the base template, so it carries no language segment or
        // app parameter, yet it still passes through server() on every call and follows
        // news.server.
        BaseRequest request = new GetRequest(server("http://203.0.113.20:8888/app/apk_version"));
        request.setParser(new VersionParser());
        return request;

    }

}
