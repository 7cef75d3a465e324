/*
 * Sends analytics events through MobclickAgent.onEvent, each one a map of string values under an
 * event id. The news, read-progress, share and result reports take their map keys from string
 * resources, so the key names follow those resource values. They read the news id, find id and
 * category id from a NewsList. The push report uses a literal "pushId" key and takes the caller's
 * tag as the event id.
 */
package app.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.data.NewsList;

import com.sigma.news.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventUtil {

    public static void reportPushEvent(Context context, long pushId, String tag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pushId", String.valueOf(pushId));
        MobclickAgent.onEvent(context, tag, map);
    }

    /**
     * An empty or null findId is sent as "". listId is concatenated, so a null listId becomes the
     * text "null".
     */
    public static void reportNewsEvent(Context context,long id,String findId,String listId,int category_id){
        if (TextUtils.isEmpty(findId)) {
            findId = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getString(R.string.newsId), "" + id);
        map.put(context.getString(R.string.findId), "" + findId);
        map.put(context.getString(R.string.listId), "" + listId);
        map.put(context.getString(R.string.category_id), String.valueOf(category_id));
        MobclickAgent.onEvent(context, "4", map);
    }

    /**
     * 上报阅读进度事件
     * @param context
     * @param newsList
     * @param readPercent
     * @param readTime
     * @param listId
     */
    public static void reportReadProgress(Context context,NewsList newsList,float readPercent,Long readTime,int listId){
        Map<String,String> map=new HashMap<>();
        // newsList must be non-null. Its find id is stored exactly as returned, without the empty
        // check that reportNewsEvent applies.
        map.put(context.getString(R.string.newsId),""+newsList.getId());
        map.put(context.getString(R.string.findId),newsList.getFind_id());
        map.put(context.getString(R.string.listId),""+listId);
        map.put(context.getString(R.string.category_id), String.valueOf(newsList.getCategory_id()));
        // Rounds to two decimals: 0.4567 becomes Math.round(45.67) = 46, and 46 / 100f = 0.46.
        readPercent=Math.round(readPercent*100)/100f;
        Log.d("UMAgentUtil","阅读百分比"+readPercent);
        map.put(context.getString(R.string.readPercent),String.valueOf(readPercent));
        // A null readTime is sent as the text "null".
        map.put(context.getString(R.string.readDuration),""+readTime);
        MobclickAgent.onEvent(context,"8",map);
    }

    /**
     * Carries the news fields plus the share target, under event id "3".
     */
    public static void reportShare(Context context,NewsList newsList,String shareTo,int listId){
        Map<String,String> map= new HashMap<String,String>();
        map.put(context.getString(R.string.newsId),""+newsList.getId());
        map.put(context.getString(R.string.sharePlatform),shareTo);
        map.put(context.getString(R.string.listId),String.valueOf(listId));
        map.put(context.getString(R.string.findId),newsList.getFind_id());
        map.put(context.getString(R.string.category_id), String.valueOf(newsList.getCategory_id()));
        MobclickAgent.onEvent(context,"3",map);
    }

    /**
     * Carries the news fields plus the result text, under event id "1".
     */
    public static void reportEventResult(Context context,String result,NewsList newsList,int listId){
        Map<String,String> map= new HashMap<String,String>();
        map.put(context.getString(R.string.newsId),""+newsList.getId());
        map.put(context.getString(R.string.eventResult),result);
        map.put(context.getString(R.string.listId),String.valueOf(listId));
        map.put(context.getString(R.string.category_id), String.valueOf(newsList.getCategory_id()));
        map.put(context.getString(R.string.findId),newsList.getFind_id());
        MobclickAgent.onEvent(context,"1",map);
    }

}
