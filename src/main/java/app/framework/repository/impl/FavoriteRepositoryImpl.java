package app.framework.repository.impl;

import app.framework.entity.data.Favorite;
import app.framework.repository.api.FavoriteRepository;
import app.framework.utils.CacheDatabase;

import java.util.ArrayList;

/**
 * Favorites, read from the "News.snadb" cache; there is no server call.
 */
public class FavoriteRepositoryImpl implements FavoriteRepository {

    /**
     * Rows added per load. Each call asks for current.size() + PAGE_SIZE rows.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Answers with the whole list, one page longer than current; finished when no row is added.
     */
    @Override
    public void loadFavorites(FavoriteCallback callback, ArrayList<Favorite> current) {
        CacheDatabase.open("News.snadb");
        ArrayList<Favorite> favorites = CacheDatabase.getFavorites(current.size() + PAGE_SIZE);
        // current must not be null. For example, 10 shown and 14 returned is not finished. 14
        // shown and 14 returned is finished.
        callback.onFavoritesLoaded(favorites, favorites.size(), favorites.size() <= current.size());
    }

    public interface FavoriteCallback {
        void onFavoritesLoaded(ArrayList<Favorite> list, int total, boolean isFinished);
    }
}
