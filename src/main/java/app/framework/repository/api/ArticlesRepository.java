/*
 * Loads a source's articles. ArticlesRepositoryImpl queues both calls, and loadArticlesWithCache
 * reports only the items missing from newsLists, with an empty result ending paging.
 */
package app.framework.repository.api;

import app.framework.entity.data.NewsList;
import app.framework.repository.impl.ArticlesRepositoryImpl;

import java.util.ArrayList;

/**
 * Repository 接口
 */
public interface ArticlesRepository {

    void loadArticles(String sourceId, String from, String to, String count, String queryBy, ArticlesRepositoryImpl.ArticlesCallback callback);

    void loadArticlesWithCache(String sourceId, String from, String to, String count, String queryBy, ArrayList<NewsList> newsLists, ArticlesRepositoryImpl.ArticlesPagedCallback callback);

}
