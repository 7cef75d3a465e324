/*
 * Stores news details and offline news lists as objects in an ACache obtained from the app
 * context. Every static method uses the static cache field, which only getInstance sets, so
 * getInstance must run first. Any exception, a missing cache or a failed cast included, is printed
 * and turned into null or false.
 */
package app.framework.utils;

import app.framework.entity.data.NewsDetail;
import app.framework.entity.data.NewsList;

public class NewsCache {

    private static NewsCache             instance;
    private static ACache cache;

    private NewsCache() {
    }

    /**
     * Reads the key as given, matching saveNewsDetail; the expiring save and the offline list
     * methods hash their keys with MiscUtil.md5 first.
     */
    public static NewsDetail getNewsDetail(String key) {
        NewsDetail detail = null;
        try {
            detail = (NewsDetail) cache.getObject(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return detail;
    }

    public static NewsCache getInstance() {
        if (instance == null)
            instance = new NewsCache();
        cache = ACache.getInstance(UiUtil.getAppContext());
        return instance;
    }

    public static boolean saveNewsDetail(String key, NewsDetail detail){
        boolean isSuccess = false;
        try {
            cache.put(key,detail);
            isSuccess = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 保存离线新闻列表 保存30天
     */
    public static boolean saveOfflineNewsList(String key, NewsList newsList) {
        boolean isSuccess = false;
        try {
            String offlinekey = MiscUtil.md5("Offline" + key);
            // 2592000 is 30 × 86400, the thirty days named above. The key is the md5 of "Offline"
            // plus the caller's key, so getOfflineNewsList must build it the same way.
            cache.put(offlinekey, newsList, 2592000);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static NewsList getOfflineNewsList(String key) {
        NewsList newsList = null;
        try {
            String offlinekey = MiscUtil.md5("Offline" + key);
            newsList = (NewsList) cache.getObject(offlinekey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }

    public static boolean saveNewsDetailWithExpiry(String key, NewsDetail detail){
        boolean isSuccess = false;
        try {
            cache.put(MiscUtil.md5(key),detail,2592000);
            isSuccess = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSuccess;
    }
}
