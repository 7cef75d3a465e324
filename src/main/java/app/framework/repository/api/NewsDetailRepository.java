/*
 * Loads a news detail by id and the related news for it; both calls answer the same
 * NewsDetailCallback.
 */
package app.framework.repository.api;

import app.framework.repository.impl.NewsDetailRepositoryImpl;

/**
 * Repository 接口
 */
public interface NewsDetailRepository {

    void loadNewsDetail(String id, NewsDetailRepositoryImpl.NewsDetailCallback callback);

    void loadRelatedArticles(String currentId, String channelId, NewsDetailRepositoryImpl.NewsDetailCallback callback);

}
