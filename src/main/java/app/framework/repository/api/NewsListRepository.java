package app.framework.repository.api;

import app.framework.entity.data.NewsList;
import app.framework.repository.impl.NewsListRepositoryImpl;

import java.util.ArrayList;

/**
 * Repository 接口
 */
public interface NewsListRepository {

    void loadNewsList(String countryid, String category, String source,  String language, String keyword, NewsListRepositoryImpl.NewsListCallback callback, String lastID);

    void loadNewsListCached(String countryid, String category, String source,  String language, String keyword, NewsListRepositoryImpl.NewsListPagedCallback callback, ArrayList<NewsList> oldlist, String lastID);

}
