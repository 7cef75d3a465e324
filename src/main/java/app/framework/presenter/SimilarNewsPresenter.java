/*
 * Declares loads of articles for one source id: a plain load, and one that also receives the list
 * already held by the caller.
 */
package app.framework.presenter;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

public interface SimilarNewsPresenter {

    /**
     * loadArticles
     *      loadArticles
     */

    void loadArticles(String sourceId, String from, String to, String count, String queryBy);

    /**
     * loadArticlesWithCache.
     *      loadArticlesWithCache
     */
    void loadArticlesWithCache(String sourceId, String from, String to, String count, String queryBy, ArrayList<NewsList> newsLists);

}
