/*
 * Connects a NewsListView to ArticleListRepositoryImpl: view requests go to the repository with
 * this object as callback, and each callback hides the progress indicator and forwards the result
 * to the matching view method. A refresh shows progress first and ends in refreshSuccess or
 * refreshError. A load-more shows no progress and ends in loadSuccess or loadError, passing
 * isFinished through.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.NewsList;
import app.framework.presenter.ArticleListPresenter;
import app.framework.repository.api.ArticleListRepository;
import app.framework.mvp.repository.impl.ArticleListRepositoryImpl;
import app.framework.mvp.view.NewsListView;

import java.util.ArrayList;

/**
 * 与 View 对应的 Presenter
 */
public class ArticleListPresenterImpl implements ArticleListRepositoryImpl.ArticleListPagedCallback, ArticleListRepositoryImpl.ArticleListCallback, ArticleListPresenter {

    private String cursor = "";
    private ArticleListRepository repository;
    private NewsListView view;

    public ArticleListPresenterImpl(NewsListView view) {
        this.view = view;
        repository = new ArticleListRepositoryImpl();
    }

    @Override
    public void loadArticleList(String from, String to, String count, String channelId, String queryBy, String isoCode) {
        view.showProgress();
        // this serves as both the refresh and the paged callback, so one presenter instance
        // handles both flows.
        repository.loadArticleList(from, to, count, channelId, queryBy, this, isoCode);
    }

    @Override
    public void loadArticleListCached(String from, String to, String count, String channelId, String queryBy, ArrayList<NewsList> oldlist, String isoCode) {
        repository.loadArticleListCached(from, to, count, channelId, queryBy, this, oldlist, isoCode);
    }


    @Override
    public void onArticleListPageLoaded(ArrayList<NewsList> newsLists,int totalResults, boolean isFinished) {
        // Called here too, although the load-more path does not show progress.
        view.hideProgress();
        view.loadSuccess(newsLists,totalResults,isFinished);
    }

    @Override
    public void onArticleListPageError(ArrayList<NewsList> newsLists,String error, boolean isFinished) {
        view.hideProgress();
        view.loadError(newsLists, error,isFinished);
    }

    @Override
    public void onArticleListLoaded(ArrayList<NewsList> newsLists,int totalResults) {
        view.hideProgress();
        view.refreshSuccess(newsLists, totalResults);
    }

    @Override
    public void onArticleListError(ArrayList<NewsList> newsLists,String error) {
        view.hideProgress();
        view.refreshError(newsLists, error);
    }
}
