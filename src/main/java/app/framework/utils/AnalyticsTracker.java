/*
 * Sends analytics events to the server. Each report method fills a property map and passes it to
 * send with a numeric event code: the caller's code for pushes, 4 for news clicks, 8 for read
 * progress, 3 for shares and 1 for generic events. send wraps the map in an EventDataBean and
 * posts it as a one-element JSON array through ApiRequests.logEvent on the OkHttpManager queue.
 * Success and failure are only logged.
 */
package app.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.EventDataBean;
import app.framework.entity.data.NewsList;
import app.framework.http.OkHttpManager;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;

import com.sigma.news.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class AnalyticsTracker {
    /**
     * The lock covers building and enqueueing the job only; the HTTP call itself completes later,
     * off this lock.
     */
    private static synchronized void send(Context context, int eventName, Map<String, String> props) {
        // The bean gets its own copy of the properties.
        EventDataBean dataBean = new EventDataBean(eventName, new HashMap<>(props));
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(dataBean.toJson());
        Log.d("AgentTools", jsonArray.toString());
        NetworkJob networkJob = new NetworkJob(ApiRequests.logEvent(jsonArray.toString()), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                Log.d("AgentTools", "日志统计失败");
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object responseBody) {
                super.onHttpOKOnUIThread(request, response, responseBody);
                Log.d("AgentTools", "日志统计成功" + responseBody.toString());
            }
        });
        // A failed send is logged by the listener and not retried.
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    public static void reportPush(Context context, long newsId, int eventName) {
        Map<String, String> propertys = new HashMap<>();
        // The push id key is a literal here, while the other reports take their keys from string
        // resources.
        propertys.put("pushId", String.valueOf(newsId));
        send(context, eventName, propertys);
    }

    public static void reportNewsClick(Context context, long newsId, String findId, String listId, int type) {
        String trueFindId = findId;
        // A null or empty findId is sent as an empty string.
        if (TextUtils.isEmpty(findId)) {
            trueFindId = "";
        }
        Map<String, String> propertys = new HashMap<>();
        propertys.put(context.getString(R.string.newsId), "" + newsId);
        propertys.put(context.getString(R.string.findId), "" + trueFindId);
        // A null listId becomes the text "null" through string concatenation.
        propertys.put(context.getString(R.string.listId), "" + listId);
        propertys.put(context.getString(R.string.category_id), String.valueOf(type));
        send(context, 4, propertys);
    }

    public static void reportReadProgress(Context context, NewsList newsBean, float scale, Long validReadTime, int listId) {
        Map<String, String> propertys = new HashMap<>();
        propertys.put(context.getString(R.string.newsId), "" + newsBean.getId());
        propertys.put(context.getString(R.string.findId), newsBean.getFind_id());
        propertys.put(context.getString(R.string.listId), "" + listId);
        propertys.put(context.getString(R.string.category_id), String.valueOf(newsBean.getCategory_id()));
        // Rounds to two decimals: 0.4567 gives 45.67, which rounds to 46 and yields 0.46.
        float select = Math.round(scale * 100.0f) / 100.0f;
        Log.d("AgentTools", "阅读百分比" + select);

        propertys.put(context.getString(R.string.readPercent), String.valueOf(select));

        // A null validReadTime is sent as "null".
        propertys.put(context.getString(R.string.readDuration), validReadTime + "");
        send(context, 8, propertys);
    }

    /**
     * 分享事件上报
     */
    public static void reportShare(Context context, NewsList newsbean, String channel, int listId) {
        Map<String, String> propertys = new HashMap<>();
        // newsbean must be non-null, since its id, find_id and category are all read.
        propertys.put(context.getString(R.string.newsId), newsbean.getId() + "");
        propertys.put(context.getString(R.string.sharePlatform), channel);
        propertys.put(context.getString(R.string.listId), String.valueOf(listId));
        propertys.put(context.getString(R.string.findId), newsbean.getFind_id());
        propertys.put(context.getString(R.string.category_id), String.valueOf(newsbean.getCategory_id()));
        send(context, 3, propertys);
    }

    /***
     * 事件上报
     */
    public static void reportEvent(Context context, String eventResult, NewsList newsBean, int listId) {
        Map<String, String> propertys = new HashMap<>();
        // The caller passes eventResult as free text; it is sent unchanged under the eventResult
        // key.
        propertys.put(context.getString(R.string.newsId), newsBean.getId() + "");
        propertys.put(context.getString(R.string.eventResult), eventResult);
        propertys.put(context.getString(R.string.listId), String.valueOf(listId));
        propertys.put(context.getString(R.string.category_id), String.valueOf(newsBean.getCategory_id()));
        propertys.put(context.getString(R.string.findId), newsBean.getFind_id());
        send(context, 1, propertys);
    }



}
