/*
 * Turns Umeng push messages into system notifications. onMessage reads the JSON "body" extra into
 * a UMessage and takes the "id" extra into the pushNewsId field. If that id is non-empty and the
 * "sw_notification_mode" setting is on, it calls showNotification. showNotification builds the tap
 * intent (news detail, or the main screen for id "0") and a delete broadcast from
 * createDeleteIntent, then posts the notification. It reports push event 3100 before building a
 * news notification and 3101 after posting any notification.
 */
package app.framework.umeng;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.framework.constant.AppConstants;
import app.framework.entity.data.NewsList;
import app.framework.firebase.DeleteNotifiReceiver;
import app.framework.ui.activity.MainActivity;
import app.framework.ui.activity.NewsDetailActivity;
import app.framework.utils.AnalyticsTracker;
import app.framework.utils.EventUtil;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;

import com.sigma.news.R;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UMpushIntentService extends UmengMessageService {

    private  String pushNewsId;

    private void showNotification(UMessage msg, String mTitle, String mContent, String mPushId) {
        // A fresh id per push keeps each push as its own notification instead of replacing the
        // previous one. It is also the request code of both PendingIntents, so FLAG_UPDATE_CURRENT
        // does not overwrite another notification's extras.
        int notificationId = Math.abs(new Random(System.nanoTime()).nextInt());
        // This local shadows the field; onMessage only passes non-empty ids, so the "0" branch is
        // taken only when the push id is literally "0".
        String pushNewsId = (mPushId == null ? "0" : mPushId);
        LogUtils.logInfo("YWQ", "showNotification  id" + pushNewsId);
        Intent intent;
        // "0" means the push carries no news, so open the main screen
        if (pushNewsId.equals("0")) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("open_umeng_msg", msg.getRaw().toString());
        } else {
            // The id goes through Long.parseLong here and at the 3101 report, so it has to be a
            // decimal long.
            AnalyticsTracker.reportPush(this, Long.parseLong(pushNewsId), 3100);
            EventUtil.reportPushEvent(this, Long.parseLong(pushNewsId), "3100");

            intent = new Intent(this, NewsDetailActivity.class);

            // The detail screen gets a one-item list holding just this news, which matches
            // EXTRA_NEWS_POSITION 0 below.
            ArrayList<NewsList> mDatas = new ArrayList<>();
            NewsList news = new NewsList(pushNewsId);
            mDatas.add(news);

            intent.putExtra(AppConstants.EXTRA_NEWS_DETAIL_ID, news);
            intent.putExtra(AppConstants.EXTRA_NEWS_LIST, mDatas);
            intent.putExtra(AppConstants.EXTRA_CHANNEL_ID, AppConstants.DEFAULT_SOURCE_KEY);
            intent.putExtra(AppConstants.EXTRA_NOTIFICATION_NEWS, true);
            intent.putExtra(AppConstants.EXTRA_NEWS_POSITION, 0);

            intent.putExtra("open_umeng_msg", msg.getRaw().toString());
            intent.putExtra("is_push_news", true);
        }

        // REORDER_TO_FRONT brings an existing instance of the target activity forward rather than
        // stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The small icon set here is replaced by the API-level branch below before build().
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(mTitle)
                .setTicker(mTitle)
                .setContentText(mContent)
                .setDeleteIntent(createDeleteIntent(msg.getRaw().toString(),this,pushNewsId,notificationId))
                .setSmallIcon(R.drawable.sigmalogo)
                .setContentIntent(pendingIntent);

        // Lollipop and later get the alpha icon plus an accent color; older versions use the light
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.msg_notify_icon_aphla);
            notificationBuilder.setColor(0xD53C3E);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.msg_notify_icon_light);
        }

        NotificationManager notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));

        notificationManager.notify(notificationId, notificationBuilder.build());

        // This second report runs for every posted notification, including the main-screen case,
        // where the id parses as 0.
        AnalyticsTracker.reportPush(this, Long.parseLong(pushNewsId), 3101);
        EventUtil.reportPushEvent(this, Long.parseLong(pushNewsId), "3101");

    }

    /**
     * The broadcast carries the news id and raw message to DeleteNotifiReceiver when the user
     * dismisses the notification. pushID is the notification id, which keeps each notification's
     * delete intent distinct.
     */
    public PendingIntent createDeleteIntent(String uMsgContent,Context context, String pushNewsId, int pushID){
        Intent intent = new Intent(DeleteNotifiReceiver.deleteNewsAction);
        intent.putExtra("delete_news_id", pushNewsId);
        intent.putExtra("delete_umeng_msg", uMsgContent);
        return PendingIntent.getBroadcast(context,pushID,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // A missing or empty "body" skips all handling silently.
            String message = intent.getStringExtra("body");
            if(!TextUtils.isEmpty(message)){
                JSONObject jsonObject = new JSONObject(message);
                UMessage msg = new UMessage(jsonObject);
                LogUtils.logDebug("YWQ","message="+message);
                LogUtils.logDebug("YWQ","custom="+msg.custom);
                LogUtils.logDebug("YWQ","title="+msg.title);
                LogUtils.logDebug("YWQ","text="+msg.text);
                LogUtils.logDebug("YWQ","text="+msg.extra.entrySet());
                if(msg!=null){
                    // A message whose extras have no "id" key must not keep the previous message's id.
                    pushNewsId = null;
                    for (Map.Entry<String, String> entry : msg.extra.entrySet()){
                        LogUtils.logDebug("YWQ","  entry.toString()="+entry.toString());
                        if(entry.getKey().equals("id")){
                            pushNewsId = entry.getValue();
                        }

                    }
                    // The notification switch defaults to on when the setting was never stored.
                    if (!TextUtils.isEmpty(pushNewsId) && SpUtils.getBooleanDefault("sw_notification_mode", true)) {
                        showNotification(msg, msg.title, msg.text, pushNewsId);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is dropped after printing the stack trace.
            e.printStackTrace();
        }
    }
}
