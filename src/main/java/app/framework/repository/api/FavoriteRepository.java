/*
 * Loads favorites one page beyond current; FavoriteRepositoryImpl reads them from the local cache
 * database before returning.
 */
package app.framework.repository.api;

import app.framework.entity.data.Favorite;
import app.framework.repository.impl.FavoriteRepositoryImpl;

import java.util.ArrayList;

/**
 * Repository 接口
 */
public interface FavoriteRepository {

    void loadFavorites(FavoriteRepositoryImpl.FavoriteCallback callback, ArrayList<Favorite> current);

}
