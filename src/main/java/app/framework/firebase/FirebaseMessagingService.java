/*
 * Receives Firebase Cloud Messaging messages and, on creation, subscribes to the topic saved in
 * preferences. A message becomes a local notification only when it has a notification part, a
 * non-empty "id" data value, and the "sw_notification_mode" preference is on (default true).
 * showNotification routes id "0" to the main screen and any other id to the news detail screen. It
 * also attaches a delete intent that DeleteNotifiReceiver handles. notificationId is the
 * notification id and the request code of both pending intents, so both must be created before it
 * is incremented.
 */
package app.framework.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.framework.constant.AppConstants;
import app.framework.entity.data.NewsList;
import app.framework.ui.activity.MainActivity;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.utils.AnalyticsTracker;
import app.framework.utils.EventUtil;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sigma.news.R;

import java.util.ArrayList;

/**
 * Posts a notification per data message and reports shown (3100), arrived (3101) events;
 * notificationId is shared by the service instances of the process.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static int notificationId = 0;
    /**
     * Read from the "notifition_iso" preference, defaulting to "default". Only onCreate subscribes
     * to it; onMessageReceived just reads it again.
     */
    private String currentTopic = "";

    private void showNotification(String title, String content, String key) {
        LogUtils.logInfo("YWQ", "notifition on firebase newsID: " + key);

        // Mapping a null key to "0" selects the main-screen branch and gives the later parseLong
        // calls a number. handleRemoteMessage never passes null or empty keys.
        if (key == null) {
            key = "0";
        }
        Intent intent;
        if (key.equals("0")) {
            intent = new Intent(this, MainActivity.class);
        } else {
            // The shown event (3100) is reported only for real news ids, before the intent is
            // built.
            AnalyticsTracker.reportPush(this, Long.parseLong(key),
                    3100);
            //上报显示事件
            EventUtil.reportPushEvent(FirebaseMessagingService.this, Long.parseLong(key),
                    "3100");
            intent = new Intent(this, NewsDetailActivity.class);
            // The detail screen gets a one-entry list that holds only the id, with position 0
            // pointing at that entry.
            ArrayList<NewsList> news = new ArrayList<>();
            NewsList newsList = new NewsList(key);
            news.add(newsList);
            intent.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, newsList);
            intent.putExtra(AppConstants.EXTRA_NEWS_LIST, news);
            intent.putExtra(AppConstants.EXTRA_CHANNEL_ID,
                    AppConstants.DEFAULT_SOURCE_KEY);
            intent.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, true);
            intent.putExtra(AppConstants.EXTRA_NEWS_POSITION, 0);
            intent.putExtra("is_push_news", true);
        }
        // Brings an existing instance of the target activity to the front instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_UPDATE_CURRENT together with a per-notification request code gives each
        // notification its own extras, instead of overwriting another notification's pending
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                intent,  PendingIntent.FLAG_UPDATE_CURRENT);

        // 获取一个Notification构造器
        NotificationCompat.Builder builder
                = new NotificationCompat.Builder(this);

            // The small icon set here is replaced by the version-specific icon below.
            builder.setAutoCancel(true)
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentText(content)
                    .setDeleteIntent(createDeleteIntent(this, key))
                    .setSmallIcon(R.drawable.sigmalogo)
                    .setContentIntent(pendingIntent);
        // Lollipop and later draw the alpha icon tinted with the accent color. Older versions use
        // the light icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.msg_notify_icon_aphla);
            builder.setColor(0xd53c3e);
        }else {
            builder.setSmallIcon(R.drawable.msg_notify_icon_light);
        }
        Notification notification = builder.build();
        NotificationManager manager
                = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
        // Incremented after notify so the next message gets a new slot, also in a new service
        // instance.
        notificationId++;

        // The arrival event (3101) is reported after posting for every key, including "0", which
        // parses to 0.
        AnalyticsTracker.reportPush(this, Long.parseLong(key),
                3101);
        //上报到达事件
        EventUtil.reportPushEvent(FirebaseMessagingService.this, Long.parseLong(key),
                "3101");
    }


    /**
     * Called from the builder chain in showNotification before notificationId is incremented, so
     * it uses the same request code as the content intent.
     */
    public PendingIntent createDeleteIntent(Context context, String key) {
        Intent intent = new Intent(DeleteNotifiReceiver.deleteNewsAction);
        intent.putExtra("delete_news_id", key);
        // notificationId as request code keeps each notification's delete intent and its key.
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void handleRemoteMessage(RemoteMessage remoteMessage) {
        // Messages without a notification part are ignored, including data-only messages.
        if (remoteMessage.getNotification() != null) {

            String title = remoteMessage.getNotification().getBody();
            String content = remoteMessage.getNotification().getTitle();

            //Payload
            if (remoteMessage.getData() != null) {
                LogUtils.logInfo("NOTIFI", remoteMessage.getData().toString());
                String key = remoteMessage.getData().get("id");
                if (!TextUtils.isEmpty(key)) {
                    // The user's notification switch; when no value is stored it defaults to on.
                    if (SpUtils.getBooleanDefault("sw_notification_mode", true)) {
                        showNotification(title, content, key);
                    }
                }

            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The topic comes from the same preference that onMessageReceived reads again later.
        currentTopic = SpUtils.getStringDefault("notifition_iso", "default");
        //关注单前的topic
        FirebaseMessaging.getInstance().subscribeToTopic(currentTopic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.logInfo("NOTIFI", "收到通知");
        //是否需要在这里判断接受哪一个国家的推送消息
        currentTopic = SpUtils.getStringDefault("notifition_iso", "default");

        // A null message is skipped.
        if (remoteMessage != null) {
            handleRemoteMessage(remoteMessage);
        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        LogUtils.logInfo("NOTIFI", "MessageSent: " + s);
    }
}
