/*
 * Loads a source's news for offline reading. The implementation stores each response with its
 * details and serves the stored items on failure. The paged form reports only items not already in
 * newsList.
 */
package app.framework.repository.api;

import app.framework.entity.data.NewsList;
import app.framework.repository.impl.SourceOffLineRepositoryImpl;

import java.util.ArrayList;

/**
 * Repository 接口
 */
public interface SourceOffLineRepository {

    void loadSourceNewsRange(String sourceId, String from, String to, String count, String typeId, String queryBy, String offLine, SourceOffLineRepositoryImpl.SourceOffLineCallback callback);

    void loadSourceListCached(String sourceId, String from, String to, String count, String typeId, String queryBy, String offLine, ArrayList<NewsList> newsList, SourceOffLineRepositoryImpl.SourceOffLinePagedCallback callback);

}
