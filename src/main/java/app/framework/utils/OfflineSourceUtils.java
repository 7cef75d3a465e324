/*
 * Keeps offline news for each source type and source. Rows in the greenDAO table GDSOURCE_OFF_LINE
 * record a save time and the news list id, while the list and detail objects live in NewsCache.
 * saveOfflineSources writes new rows and cache entries and prunes old rows, and loadOfflineSources
 * walks the rows newest first and fetches each list from the cache by its id. All three methods
 * need GreenDaoManager.init to have run.
 */
package app.framework.utils;

import android.database.Cursor;
import android.database.SQLException;

import app.framework.entity.data.GDSourceOffLine;
import app.framework.entity.data.NewsDetail;
import app.framework.entity.data.NewsList;
import app.framework.entity.data.SourceOffLine;
import app.framework.greendao.dao.GDSourceOffLineDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfflineSourceUtils {

    /**
     * 判断当前栏目是否存在离线
     */
    public static Long countOfflineSources(String typeid, String sourceid) {
        // Any failure, such as the session not yet being created, yields 0 rather than an
        // exception.
        Long count = 0L;
        try {

            String selectSql = "select count(*) "+
                "from GDSOURCE_OFF_LINE where " +
                "SOURCETYPE_ID=? " +
                "and " +
                "SOUREC_ID=?;";
            Cursor cursor = GreenDaoManager.getDaoSession().getDatabase().rawQuery(selectSql,
                new String[]{typeid, sourceid});
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0L;
        }
        return count;
    }

    /**
     * 离线新闻保存到本地
     */
    public static ArrayList<NewsList> saveOfflineSources(Long saveTimes,String sourceTypeId, String sourceId, List<SourceOffLine> sourceOffLines) {
        ArrayList<NewsList> offineNewsList = new ArrayList<>();
        try {
            GDSourceOffLineDao gdSourceOffLineDao = GreenDaoManager.getDaoSession().getGdSourceOffLineDao();
            offineNewsList = new ArrayList<>();
            ArrayList<NewsDetail> offlineNewsDetail = new ArrayList<>();
            if (sourceOffLines != null) {
                for (SourceOffLine sourceOffLine : sourceOffLines) {
                    offineNewsList.add(sourceOffLine.getNewsList());
                    offlineNewsDetail.add(sourceOffLine.getDetail());
                }
            }
            for (int i = 0; i < offineNewsList.size(); i++) {
                // Items get descending times starting at saveTimes - 1: for saveTimes 1000, three
                // items get 999, 998 and 997, so the first item sorts newest in
                // loadOfflineSources.
                Long saveTime = saveTimes - i - 1;
                LogUtils.logInfo("DEV###", "刷新保存时间=="+saveTime);
                NewsList offlineList = offineNewsList.get(i);
                NewsDetail offlineDetail = offlineNewsDetail.get(i);
                List<GDSourceOffLine> list = gdSourceOffLineDao.queryBuilder()
                    .where(GDSourceOffLineDao.Properties.Key.eq(offlineList.getId()))
                    .build()
                    .list();
                // The match is on the list id alone, across all sources, so an id already stored
                // under any source is neither saved again nor recached.
                if (list.size() <= 0) {
                    gdSourceOffLineDao.save(new GDSourceOffLine(null, saveTime, sourceId, sourceTypeId,
                        offlineList.getId()));
                    NewsCache.getInstance().saveOfflineNewsList(String.valueOf(offlineList.getId()), offlineList);
                    NewsCache.getInstance().saveNewsDetailWithExpiry(String.valueOf(offlineDetail.getId()), offlineDetail);

                }
            }
            //删除数据库过期缓存数据
            Long saveTime = new Date().getTime() - 129600000L;//本地缓存36小时
            String deleteSql = "delete from GDSOURCE_OFF_LINE where " +
                "SOURCETYPE_ID=? " +
                "and " +
                "SOUREC_ID=? "
                +"and " +
                "SAVE_TIME <=" + saveTime
                +";";
            GreenDaoManager.getDaoSession().getDatabase().execSQL(deleteSql,
                new Object[]{sourceTypeId, sourceId});
        } catch (SQLException e) {
            e.printStackTrace();
            offineNewsList = new ArrayList<>();
        }
        return offineNewsList;
    }

    /**
     * Returns at most count lists, newest save time first; a count of zero or less gives an empty
     * list. A cache miss adds null to the list, and any failure yields an empty list.
     */
    public static ArrayList<NewsList> loadOfflineSources(String sourceTypeId, String sourceId, int count) {
        Cursor cursor;
        ArrayList<NewsList> newsLists;
        try {
            String selectSql = "select * " +
                "from GDSOURCE_OFF_LINE where " +
                "SOURCETYPE_ID=? " +
                "and " +
                "SOUREC_ID=? "
                + "order by SAVE_TIME desc ;";
            cursor = GreenDaoManager.getDaoSession().getDatabase().rawQuery(selectSql,
                new String[]{sourceTypeId, sourceId});
            newsLists = new ArrayList<>();
            if (cursor == null || !cursor.moveToFirst()) {
            } else {
                do {
                    if (newsLists.size()>= count) {
                        break;
                    }
                    String key = cursor.getString(cursor.getColumnIndex("KEY"));
                    NewsList offlineNewsList = NewsCache.getInstance().getOfflineNewsList(key);
                    newsLists.add(offlineNewsList);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            newsLists = new ArrayList<>();
        }
        return newsLists;
    }
}
