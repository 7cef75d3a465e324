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
    void loadArticleList(String countryid, String category, String source,  String language, String keyword, String lastID);

    /**
     * oldlist holds items already shown, and they are left out of the returned page.
     */
    void loadArticleListCached(String countryid, String category, String source,  String language, String keyword, ArrayList<NewsList> oldlist, String lastID);

}
