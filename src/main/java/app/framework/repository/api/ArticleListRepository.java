/*
 * Two loads of a channel's articles. One answers an ArticleListCallback; the other answers an
 * ArticleListPagedCallback and also receives the list already held. Offsets and count are passed
 * as strings, along with the iso code.
 */
package app.framework.repository.api;

import app.framework.entity.data.NewsList;
import app.framework.mvp.repository.impl.ArticleListRepositoryImpl;

import java.util.ArrayList;

/**
 * Repository 接口
 */
public interface ArticleListRepository {

    void loadArticleList(String from, String to, String count, String channelId, String queryBy, ArticleListRepositoryImpl.ArticleListCallback callback, String isoCode);

    void loadArticleListCached(String from, String to, String count, String channelId, String queryBy, ArticleListRepositoryImpl.ArticleListPagedCallback callback, ArrayList<NewsList> oldlist, String isoCode);

}
