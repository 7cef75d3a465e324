/*
 * Connects a NewsView to SourceOffLineRepositoryImpl for news of one source. loadSourceNewsRange
 * shows progress; loadSourceListCached does not, and it also hands over the items already loaded.
 * The repository reports through four callbacks, and each hides progress and then picks a view
 * method: refreshSuccess or refreshError for a plain result or its error, loadSuccess for a page
 * with isFinished, and loadOffLine for an update that carries no count.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.NewsList;
import app.framework.presenter.SourceNewsPresenter;
import app.framework.repository.api.SourceOffLineRepository;
import app.framework.repository.impl.SourceOffLineRepositoryImpl;
import app.framework.mvp.view.NewsView;

import java.util.ArrayList;

public class SourceNewsPresenterImpl implements SourceOffLineRepositoryImpl.SourceOffLinePagedCallback, SourceOffLineRepositoryImpl.SourceOffLineCallback, SourceNewsPresenter {

    private SourceOffLineRepository repository;
    private NewsView view;

    public SourceNewsPresenterImpl(NewsView view) {
        this.view = view;

        repository = new SourceOffLineRepositoryImpl();
    }

    /**
     * Load source news.
     *      loadSourceNewsRange
     */
    @Override
    public void loadSourceNewsRange(String sourceId, String from, String to, String count, String typeId, String queryBy, String offLine) {
        view.showProgress();
        repository.loadSourceNewsRange(sourceId, from, to, count, typeId, queryBy, offLine, this);
    }

    @Override
    public void loadSourceListCached(String sourceId, String from, String to, String count, String typeId, String queryBy, String offLine, ArrayList<NewsList>newsList) {
        // newsList is handed on unchanged, followed by this presenter as the callback.
        repository.loadSourceListCached(sourceId, from, to, count, typeId, queryBy, offLine, newsList, this);
    }

    @Override
    public void onSourceOffLineLoaded(ArrayList<NewsList> newsLists,int totalResults) {
        view.hideProgress();
        view.refreshSuccess(newsLists, totalResults);
    }

    @Override
    public void onSourceOffLineError(ArrayList<NewsList> newsLists, String error) {
        view.hideProgress();
        view.refreshError(newsLists,error);
    }


    @Override
    public void onSourceOffLinePageLoaded(ArrayList<NewsList> newsLists,int totalResults, boolean isFinished) {
        view.hideProgress();
        view.loadSuccess(newsLists,totalResults, isFinished);
    }

    /**
     * The update callback carries no total count, so the view receives only the list and
     * isFinished.
     */
    @Override
    public void onSourceOffLineUpdated(ArrayList<NewsList> newsLists, boolean isFinished) {
        view.hideProgress();
        view.loadOffLine(newsLists, isFinished);
    }
}
