/*
 * Loads a channel's news. loadNewsList caches and returns the whole page and falls back to cached
 * news on error; loadNewsListCached returns and caches only the items absent from oldlist.
 */
package app.framework.repository.api;

import app.framework.entity.data.NewsList;
import app.framework.repository.impl.NewsListRepositoryImpl;

import java.util.ArrayList;

/**
 * Repository 接口
 */
public interface NewsListRepository {

    void loadNewsList(String from, String to, String count, String channelId, String queryBy, NewsListRepositoryImpl.NewsListCallback callback, String isoCode);

    void loadNewsListCached(String from, String to, String count, String channelId, String queryBy, NewsListRepositoryImpl.NewsListPagedCallback callback, ArrayList<NewsList> oldlist, String isoCode);

}
