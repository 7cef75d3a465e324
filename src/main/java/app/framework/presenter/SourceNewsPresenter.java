/*
 * Declares two news loads for one source, each taking from, to, count, a type id, queryBy and an
 * offLine value; the second also passes along a list of loaded items.
 */
package app.framework.presenter;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

public interface SourceNewsPresenter {
    /**
     * Load source news.
     *      loadSourceNewsRange
     */
    void loadSourceNewsRange(String sourceId, String from, String to, String count, String typeId,
                             String queryBy, String offLine);

    /**
     * The newsList argument holds items already loaded.
     */
    void loadSourceListCached(String sourceId, String from, String to, String count, String typeId,
                              String queryBy, String offLine, ArrayList<NewsList>newsList);
}
