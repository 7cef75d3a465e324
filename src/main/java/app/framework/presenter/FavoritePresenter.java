package app.framework.presenter;

import app.framework.entity.data.Favorite;

import java.util.ArrayList;

/**
 * Presenter for the favorites screen.
 */
public interface FavoritePresenter {

    /**
     * Load favorites.
     * @param newsLists : favorites handed to the repository.
     */
    void loadFavorites(ArrayList<Favorite> newsLists);

}
