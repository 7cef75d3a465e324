/*
 * Connects a NewsListView to NewsListRepositoryImpl, serving as both its refresh and paged
 * callback. A refresh shows progress and ends in refreshSuccess or refreshError. A load-more,
 * given the items already loaded, starts without progress and ends in loadSuccess or loadError
 * with the isFinished flag passed through. Every callback first hides progress.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.NewsList;
import app.framework.presenter.NewsPresenter;
import app.framework.repository.api.NewsListRepository;
import app.framework.repository.impl.NewsListRepositoryImpl;
import app.framework.mvp.view.NewsListView;

import java.util.ArrayList;

/**
 * 与 View 对应的 Presenter
 */
public class NewsListPresenter implements NewsListRepositoryImpl.NewsListPagedCallback, NewsListRepositoryImpl.NewsListCallback, NewsPresenter {

    private String cursor = "";
    private NewsListRepository repository;
    private NewsListView view;

    public NewsListPresenter(NewsListView view) {
        this.view = view;
        repository = new NewsListRepositoryImpl();
    }

    @Override
    public void loadNewsList(String from, String to, String count, String channelId, String queryBy, String isoCode) {
        view.showProgress();
        repository.loadNewsList(from, to, count, channelId, queryBy, this, isoCode);
    }

    @Override
    public void loadNewsListCached(String from, String to, String count, String channelId, String queryBy, ArrayList<NewsList> oldlist, String isoCode) {
        // oldlist is passed to the repository unchanged, along with this presenter as the paged
        // callback.
        repository.loadNewsListCached(from, to, count, channelId, queryBy, this, oldlist, isoCode);
    }


    @Override
    public void onNewsListPageLoaded(ArrayList<NewsList> newsLists,int totalResults, boolean isFinished) {
        // hideProgress runs even on the load-more path, which never showed it.
        view.hideProgress();
        view.loadSuccess(newsLists,totalResults, isFinished);
    }

    @Override
    public void onNewsListPageError(ArrayList<NewsList> newsLists,String error, boolean isFinished) {
        view.hideProgress();
        view.loadError(newsLists, error, isFinished);
    }

    @Override
    public void onNewsListLoaded(ArrayList<NewsList> newsLists,int totalResults) {
        view.hideProgress();
        view.refreshSuccess(newsLists, totalResults);
    }

    @Override
    public void onNewsListError(ArrayList<NewsList> newsLists,String error) {
        view.hideProgress();
        view.refreshError(newsLists, error);
    }
}
