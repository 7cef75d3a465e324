package app.framework.presenter;

public interface NewsDetailPresenter {

    /**
     * Load related articles.
     *      loadRelatedArticles
     */
    void loadRelatedArticles(String currentId,String channelId);

    /**
     * Load news detail.
     *      loadNewsDetail
     * @param id : news id
     */
    void loadNewsDetail(String id);

}
