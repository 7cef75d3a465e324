/*
 * Declares the article-list loads a view can start: a refresh, and a load-more that is given the
 * items already shown.
 */
package app.framework.presenter;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

/**
 * 与 View 对应的 Presenter
 */
public interface ArticleListPresenter {

    /**
     * Load article list.
     *      loadArticleList
     */
    void loadArticleList(String from, String to, String count, String channelId, String queryBy, String isoCode);

    /**
     * oldlist holds items the caller already has.
     */
    void loadArticleListCached(String from, String to, String count, String channelId, String queryBy, ArrayList<NewsList> oldlist, String isoCode);

}
