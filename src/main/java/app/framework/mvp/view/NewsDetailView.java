package app.framework.mvp.view;

import app.framework.entity.data.NewsDetail;

/**
 * View of one news detail and its related news.
 */
public interface NewsDetailView {

    void showProgress();

    void hideProgress();

    void addNewsDetail(NewsDetail newsDetail);

    void showError();

    /**
     * related is the raw text from ArticleRelated.getData.
     */
    void loadRelated(String related);

}
