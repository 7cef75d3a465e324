package app.framework.presenter;

public interface NewsDetailPresenter {

    /**
     * Load related articles.
     *      loadRelatedArticles
     */
    void loadRelatedArticles(String countryid,String source);

    /**
     * Load news detail.
     *      loadNewsDetail
     * @param id : news id
     */
    void loadNewsDetail(String id);

}
