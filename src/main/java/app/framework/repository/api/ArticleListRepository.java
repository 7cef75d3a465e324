package app.framework.repository.api;

import app.framework.entity.data.NewsList;
import app.framework.mvp.repository.impl.ArticleListRepositoryImpl;

import java.util.ArrayList;

/**
 * Repository 接口
 */
public interface ArticleListRepository {

    void loadArticleList(String countryid, String category, String source,  String language, String keyword, ArticleListRepositoryImpl.ArticleListCallback callback, String lastID);

    void loadArticleListCached(String countryid, String category, String source,  String language, String keyword, ArticleListRepositoryImpl.ArticleListPagedCallback callback, ArrayList<NewsList> oldlist, String lastID);

}
