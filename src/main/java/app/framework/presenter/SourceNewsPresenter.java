package app.framework.presenter;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

public interface SourceNewsPresenter {
    /**
     * Load source news.
     *      loadSourceNewsRange
     */
    void loadSourceNewsRange(String countryid, String category, String source,  String language, String keyword,
                             String oneDayBefore, String lastID);

    /**
     * The newsList argument holds items already loaded. oneDayBefore and lastID bound the range.
     */
    void loadSourceListCached(String countryid, String category, String source,  String language, String keyword,
                              String oneDayBefore, String lastID, ArrayList<NewsList>newsList);
}
