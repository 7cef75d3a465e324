/*
 * Connects a SourceView to SourceRepositoryImpl for two tasks: loading the sources of a type id,
 * and loading an offline news count for a source. Only loadSourceOffLine shows progress, and only
 * onCountLoaded and onError hide it. The source-list callbacks pass the list straight to the view;
 * the error case passes a list and a message.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.Source;
import app.framework.presenter.SourcePresenter;
import app.framework.repository.api.SourceRepository;
import app.framework.repository.impl.SourceRepositoryImpl;
import app.framework.mvp.view.SourceView;

import java.util.ArrayList;

/**
 * 与 View 对应的 Presenter
 */
public class SourcePresenterImpl implements SourceRepositoryImpl.SourceCallback, SourcePresenter {

    private SourceRepository repository;
    private SourceView view;

    public SourcePresenterImpl(SourceView view) {
        this.view = view;
        repository = new SourceRepositoryImpl();
    }

    @Override
    public void loadSource(String typeId, String queryBy) {
        repository.loadSource(typeId, queryBy, this);
    }

    @Override
    public void loadSourceOffLine(String sourceId, String from, String to, String count, String typeId, String queryBy, String offLine ) {
        view.showProgress();
        repository.loadSourceOffLine(sourceId, from, to, count, typeId, queryBy, offLine, this);
    }


    /**
     * CALLBACK
     *
     */

    @Override
    public void onCountLoaded(int offlineCount) {
        view.hideProgress();
        // offlineCount goes to the view unchanged.
        view.loadOfflineNewsSuccee(offlineCount);
    }

    @Override
    public void onError(String errorMsg) {
        view.hideProgress();
        view.loadOfflineNewsError(errorMsg);
    }

    @Override
    public void onSourcesLoaded(ArrayList<Source> sources) {
        view.loadSource(sources);
    }


    @Override
    public void onSourcesError(ArrayList<Source> sources, String error) {
        // The error path still passes a list, so the view can show what the repository supplies
        // along with the message.
        view.loadErrorSource(sources, error);
    }

}
