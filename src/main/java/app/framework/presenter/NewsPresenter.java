/*
 * Declares the news-list loads a view can start: a refresh, and a load-more that is given the
 * items already loaded.
 */
package app.framework.presenter;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

public interface NewsPresenter {

    /**
     * Load news list.
     *      loadNewsList
     */
    void loadNewsList(String from, String to, String count, String channelId, String queryBy, String isoCode);

    /**
     * oldlist holds items already loaded.
     */
    void loadNewsListCached(String from, String to, String count, String channelId, String queryBy, ArrayList<NewsList> oldlist, String isoCode);

}
