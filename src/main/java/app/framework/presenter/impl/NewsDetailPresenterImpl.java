/*
 * Loads one news detail and its related articles through NewsDetailRepositoryImpl and forwards
 * each outcome to the NewsDetailView. Only the detail load shows progress; every callback hides
 * it.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.NewsDetail;
import app.framework.presenter.NewsDetailPresenter;
import app.framework.repository.api.NewsDetailRepository;
import app.framework.repository.impl.NewsDetailRepositoryImpl;
import app.framework.mvp.view.NewsDetailView;

/**
 * 与 View 对应的 Presenter
 */
public class NewsDetailPresenterImpl implements NewsDetailRepositoryImpl.NewsDetailCallback, NewsDetailPresenter {

    private NewsDetailRepository repository;
    private NewsDetailView view;

    public NewsDetailPresenterImpl(NewsDetailView view) {
        this.view = view;
        repository = new NewsDetailRepositoryImpl();
    }

    @Override
    public void loadRelatedArticles(String currentId, String channelId) {
        repository.loadRelatedArticles(currentId, channelId, this);
    }

    @Override
    public void loadNewsDetail(String id) {
        view.showProgress();
        repository.loadNewsDetail(id, this);
    }

    @Override
    public void onNewsDetailLoaded(NewsDetail newsDetail) {
        view.hideProgress();
        view.addNewsDetail(newsDetail);
    }

    @Override
    public void onError(String error) {
        // The error text is dropped; the view gets only a showError signal.
        view.hideProgress();
        view.showError();
    }

    @Override
    public void onRelatedLoaded(String relatedHtml) {
        view.hideProgress();
        view.loadRelated(relatedHtml);
    }

    @Override
    public void onRelatedError(String error) {
        // A related-articles failure is shown as empty related HTML, so the view takes the same
        // path as a success with no content.
        view.hideProgress();
        view.loadRelated("");
    }
}
