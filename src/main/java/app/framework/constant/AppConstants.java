/*
 * Gathers the string constants shared across the app: event type names and per-channel event
 * prefixes, Intent and Bundle keys, query_by values, and fixed request fields. All of them are
 * compile-time constants, so other classes hold copies of their text and must be rebuilt when a
 * value changes.
 */
package app.framework.constant;

public class AppConstants {

    // Event types carried by MessageEvent
    public static final String ACTION_LOGOUT = "action_logout";
    /**
     * Every event type here has its own text; a new one must not reuse the text of another, or a
     * match on the value would hit both.
     */
    public static final String ACTION_REFRESH_USERINFO = "action_refresh_userinfo";
    public static final String ACTION_REFRESH_CHANNEL = "action_refresh_channel";
    public static final String ACTION_REFRESH_SUBSCRIBE = "action_refresh_subscribe";
    public static final String ACTION_SUBSCRIBE_BACK_TO_TOP = "action_subscribe_back_to_top";
    public static final String ACTION_NEWSLIST_REFRESH_START = "action_newslist_refresh_start";
    public static final String ACTION_NEWSLIST_REFRESH_END = "action_newslist_refresh_end";
    public static final String ACTION_NEWS_LIST_TO_TOP = "action_news_list_to_top";
    public static final String ACTION_NEWS_LIST_BACK_TOP = "action_news_list_back_top";
    public static final String ACTION_NEWS_LIST_LEAVE_TOP = "action_news_list_leave_top";
    public static final String ACTION_VIDEO_LIST_TO_TOP = "action_video_list_to_top";
    public static final String ACTION_VIDEO_LIST_BACK_TOP = "action_video_list_back_top";
    public static final String ACTION_VIDEO_LIST_LEAVE_TOP = "action_video_list_leave_top";
    /**
     * Its text, "share_callback", shares nothing with the "app_share" string below, so the two
     * cannot match each other.
     */
    public static final String EXTRA_CALLBACK_SHARE_TYPE = "share_callback";

    // Event type prefixes, followed by a channel id
    public static final String ACTION_REFRESH_NEWSLIST_PREFIX = "action_refresh_newslist_";
    /**
     * Example: channel id 7 gives "action_refresh_videolist_7"; an exact match picks out one
     * channel, while startsWith on the prefix catches every channel.
     */
    public static final String ACTION_REFRESH_VIDEOLIST_PREFIX = "action_refresh_videolist_";

    // Share: one and the same string, the share events flow through it
    public static final String ACTION_APP_SHARE_PREFIX = "app_share";
    /**
     * Both take the prefix's value, so all three are the same string "app_share"; a check against
     * any one of them also passes for the other two.
     */
    public static final String EXTRA_APP_SHARE_TYPE = ACTION_APP_SHARE_PREFIX;
    public static final String APP_SHARE_FROM_DETAIL = ACTION_APP_SHARE_PREFIX;

    // Intent and Bundle keys
    public static final String EXTRA_NEWS_DETAIL_ID = "extra_news_detail_id";
    /**
     * A key used to put a value into an Intent or Bundle must be the same key used to read it
     * back.
     */
    public static final String EXTRA_NEWS_LIST = "extra_news_list";
    public static final String EXTRA_NEWS_POSITION = "extra_news_position";
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    public static final String EXTRA_CHANNEL_POSITION = "extra_channel_position";
    public static final String EXTRA_NOTIFICATION_NEWS = "extra_notification_news";
    public static final String EXTRA_NOTIF_NEWS_ID = "extra_notif_news_id";
    public static final String EXTRA_SOURCE_ID = "extra_source_id";
    public static final String EXTRA_SOURCE_NAME = "extra_source_name";
    public static final String EXTRA_SOURCE_TYPE_ID = "extra_source_type_id";
    public static final String EXTRA_SOURCE_TYPE_NAME = "extra_source_type_name";
    public static final String EXTRA_SOURCETYPE_QUERY_BY = "extra_sourcetype_query_by";
    public static final String PROFILE = "profile";

    // Channel id of news opened outside a channel (from a push or a source)
    public static final String DEFAULT_SOURCE_KEY = "0_0_0";

    // query_by values sent to the server
    public static final String COUNTRY = "country";
    /**
     * With COUNTRY, the only two query_by values defined here.
     */
    public static final String CATEGORY = "category";

    // Request values: API path segment and the common-info header fields
    public static final String LANGUAGE_CODE = "ar";
    public static final String PLATFORM = "android";
    public static final String MARKET_GOOGLE_PLAY = "google_play";
    public static final String APP_NAME = "acme";
}
