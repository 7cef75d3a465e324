/*
 * Hands a support type to SourceInfoRepositoryImpl and forwards the result to a SourceTypeView as
 * sub-channels. On success the view gets the source types read back from the cache after saving.
 * On a network error it gets the cached types plus the localized network message. No progress
 * indicator is used.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.SourceType;
import app.framework.presenter.SourceTypePresenter;
import app.framework.repository.api.SourceInfoRepository;
import app.framework.mvp.repository.impl.SourceInfoRepositoryImpl;
import app.framework.mvp.view.SourceTypeView;

import java.util.ArrayList;

/**
 * 与 View 对应的 Presenter
 */
public class SourceTypePresenterImpl implements SourceInfoRepositoryImpl.SourceInfoCallback, SourceTypePresenter {

    private SourceInfoRepository repository;
    private SourceTypeView view;

    public SourceTypePresenterImpl(SourceTypeView view) {
        this.view = view;
        repository = new SourceInfoRepositoryImpl();
    }

    @Override
    public void loadSourceInfo(String supportType) {
        repository.loadSourceInfo(supportType, this);
    }

    @Override
    public void onSourceInfoLoaded(ArrayList<SourceType> sourceTypes) {
        view.loadSubChannels(sourceTypes);
    }

    @Override
    public void onSourceInfoError(ArrayList<SourceType> sourceTypes,String error) {
        view.loadErrorSubChannels(sourceTypes, error);
    }

}
