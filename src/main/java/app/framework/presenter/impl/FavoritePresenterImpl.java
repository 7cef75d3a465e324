/*
 * Passes a favorites list to FavoriteRepositoryImpl and, when the repository calls back, hides
 * progress and hands the list and its isFinished flag to the FavoriteView.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.Favorite;
import app.framework.presenter.FavoritePresenter;
import app.framework.repository.api.FavoriteRepository;
import app.framework.repository.impl.FavoriteRepositoryImpl;
import app.framework.mvp.view.FavoriteView;

import java.util.ArrayList;

public class FavoritePresenterImpl implements FavoriteRepositoryImpl.FavoriteCallback, FavoritePresenter {

    private FavoriteRepository repository;
    private FavoriteView view;

    public FavoritePresenterImpl(FavoriteView view) {
        this.view = view;
        repository = new FavoriteRepositoryImpl();
    }

    @Override
    public void loadFavorites(ArrayList<Favorite> newsLists) {
        repository.loadFavorites(this, newsLists);
    }

    /**
     * totalResults is received but not passed on; the view gets only the list and isFinished.
     */
    @Override
    public void onFavoritesLoaded(ArrayList<Favorite> newsLists, int totalResults, boolean isFinished) {
        view.hideProgress();
        view.load(newsLists,isFinished);
    }
}
