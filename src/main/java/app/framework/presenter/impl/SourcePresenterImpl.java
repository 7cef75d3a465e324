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

    /**
     * The interface declares loadSource(country, language), but here the first argument is named
     * language and passed first. Callers must match the repository's order.
     */
    @Override
    public void loadSource(String language, String country) {
        repository.loadSource(language, country, this);
    }

    @Override
    public void loadSourceOffLine(String countryid, String category, String code, String language, String keyword, String oneDayBefore, String lastID ) {
        // Progress is shown only for the offline load. Source callbacks leave the indicator as it
        // is.
        view.showProgress();
        repository.loadSourceOffLine(countryid, category, code, language, keyword, oneDayBefore, lastID, this);
    }


    /**
     * CALLBACK
     *
     */

    @Override
    public void onCountLoaded(int offlineCount) {
        view.hideProgress();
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
        view.loadErrorSource(sources, error);
    }

}
