/*
 * Connects a NewsListView to ArticlesRepositoryImpl for articles of one source id. The plain load
 * shows progress and ends in refreshSuccess or refreshError. The load with a cached list starts
 * without progress and ends in loadSuccess or loadError, passing isFinished through. The presenter
 * serves as both callbacks, and each one hides progress before updating the view.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.NewsList;
import app.framework.presenter.SimilarNewsPresenter;
import app.framework.repository.api.ArticlesRepository;
import app.framework.repository.impl.ArticlesRepositoryImpl;
import app.framework.mvp.view.NewsListView;

import java.util.ArrayList;

/**
 * 与 View 对应的 Presenter
 */
public class SimilarNewsPresenterImpl implements ArticlesRepositoryImpl.ArticlesPagedCallback, ArticlesRepositoryImpl.ArticlesCallback, SimilarNewsPresenter {

    private ArticlesRepository repository;
    private NewsListView view;

    public SimilarNewsPresenterImpl(NewsListView view) {
        this.view = view;
        repository = new ArticlesRepositoryImpl();
    }

    @Override
    public void loadArticles(String sourceId, String from, String to, String count, String queryBy) {
        view.showProgress();
        repository.loadArticles(sourceId, from, to, count, queryBy, this);
    }

    @Override
    public void loadArticlesWithCache(String sourceId, String from, String to, String count, String queryBy, ArrayList<NewsList> newsLists) {
        // The repository takes the list before the callback, so the argument order differs from
        // this method's own.
        repository.loadArticlesWithCache(sourceId, from, to, count, queryBy, newsLists, this);
    }


    /**
     * Reached from the cached-list load; totalResults and isFinished come from the repository
     * unchanged.
     */
    @Override
    public void onArticlesPageLoaded(ArrayList<NewsList> newsLists,int totalResults, boolean isFinished) {
        view.hideProgress();
        view.loadSuccess(newsLists,totalResults, isFinished);
    }

    @Override
    public void onArticlesPageError(ArrayList<NewsList> newsLists,String error, boolean isFinished) {
        view.hideProgress();
        view.loadError(newsLists, error,isFinished);
    }

    @Override
    public void onArticlesLoaded(ArrayList<NewsList> newsLists,int totalResults) {
        view.hideProgress();
        view.refreshSuccess(newsLists, totalResults);
    }

    @Override
    public void onArticlesError(ArrayList<NewsList> newsLists,String error) {
        view.hideProgress();
        view.refreshError(newsLists, error);
    }
}
