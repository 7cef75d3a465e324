/*
 * Loads the source types for a support type and answers a VideoChannelCallback.
 */
package app.framework.repository.api;

import app.framework.mvp.repository.impl.SourceTypeRepositoryImpl;

/**
 * Repository 接口
 */
public interface SourceTypeRepository {

    void loadSourceTypes(String supportType, SourceTypeRepositoryImpl.VideoChannelCallback callback);

}
