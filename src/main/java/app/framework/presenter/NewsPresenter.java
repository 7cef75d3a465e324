package app.framework.presenter;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

public interface NewsPresenter {

    /**
     * Load news list.
     *      loadNewsList
     */
    void loadNewsList(String countryid, String category, String source,  String language, String keyword, String lastID);

    /**
     * oldlist holds items already shown, and they are dropped from the new page.
     */
    void loadNewsListCached(String countryid, String category, String source,  String language, String keyword, ArrayList<NewsList> oldlist, String lastID);

}
