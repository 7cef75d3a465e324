package app.framework.mvp.view;

import app.framework.entity.data.Favorite;

import java.util.ArrayList;

/**
 * View of the favorites list.
 */
public interface FavoriteView {

    void hideProgress();

    /**
     * favoriteList is the whole list so far. isFinished ends paging.
     */
    void load(ArrayList<Favorite> favoriteList, boolean isFinished);

}
