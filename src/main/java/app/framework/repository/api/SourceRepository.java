/*
 * Loads the sources of a type, or a source's news with an offline flag; both calls answer a
 * SourceCallback.
 */
package app.framework.repository.api;

import app.framework.repository.impl.SourceRepositoryImpl;

/**
 * Repository 接口
 */
public interface SourceRepository {

    void loadSource(String typeId, String queryBy, SourceRepositoryImpl.SourceCallback callback);

    void loadSourceOffLine(String sourceId, String from, String to, String count, String typeId, String queryBy, String offLine, SourceRepositoryImpl.SourceCallback callback);

}
