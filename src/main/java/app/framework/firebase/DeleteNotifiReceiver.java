/*
 * Handles the broadcast fired when a pushed news notification is dismissed. When a Umeng message
 * JSON is attached, it first records the dismissal with Umeng tracking. It then reports event code
 * 3103 for the news id to both analytics paths. The id arrives in the "delete_news_id" extra,
 * which FirebaseMessagingService sets when it builds each notification's delete intent.
 */
package app.framework.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.framework.utils.AnalyticsTracker;
import app.framework.utils.EventUtil;
import app.framework.utils.LogUtils;

import com.facebook.FacebookSdk;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNotifiReceiver extends BroadcastReceiver {

    /**
     * Action of the broadcast intents built by FirebaseMessagingService.createDeleteIntent.
     */
    public static String deleteNewsAction = "sigma.delete.news.id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String deleteNewsId = intent.getStringExtra("delete_news_id");
        String message = intent.getStringExtra("delete_umeng_msg");
        // Umeng tracking is optional: a missing or empty extra skips it. Unparsable JSON is only
        // printed and does not stop the event reports below.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject msg = new JSONObject(message);
                UMessage umsg = new UMessage(msg);
                Context ctx = FacebookSdk.getApplicationContext();
                UTrack.getInstance(ctx).trackMsgDismissed(umsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Long.parseLong throws NumberFormatException if the id extra is absent or not numeric.
        // FirebaseMessagingService turns a null key into "0" before it builds the intent.
        AnalyticsTracker.reportPush(context, Long.parseLong(deleteNewsId),
                3103);
        //上报删除事件
        EventUtil.reportPushEvent(context, Long.parseLong(deleteNewsId),
                "3103");
        LogUtils.logInfo("YWQ", "deleteNewsId=" + deleteNewsId);
    }
}
