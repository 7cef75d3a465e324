package app.framework.repository.api;

import app.framework.entity.data.NewsList;
import app.framework.repository.impl.ArticlesRepositoryImpl;

import java.util.ArrayList;

/**
 * Repository 接口
 */
public interface ArticlesRepository {

    void loadArticles(String countryid, String category, String source,  String language, String keyword, ArticlesRepositoryImpl.ArticlesCallback callback);

    void loadArticlesWithCache(String countryid, String category, String source,  String language, String keyword, ArrayList<NewsList> newsLists, ArticlesRepositoryImpl.ArticlesPagedCallback callback);

}
