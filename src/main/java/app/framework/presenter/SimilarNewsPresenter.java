package app.framework.presenter;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

/**
 * Presenter for similar-news lists.
 */
public interface SimilarNewsPresenter {

    /**
     * loadArticles
     *      loadArticles
     */

    void loadArticles(String countryid, String category, String source, String language, String keywords);

    /**
     * loadArticlesWithCache.
     *      loadArticlesWithCache
     */
    void loadArticlesWithCache(String countryid, String category, String source, String language, String keywords, ArrayList<NewsList> newsLists);

}
