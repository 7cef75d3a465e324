/*
 * Loads source information for a support type and answers a SourceInfoCallback.
 */
package app.framework.repository.api;

import app.framework.mvp.repository.impl.SourceInfoRepositoryImpl;

/**
 * Repository 接口
 */
public interface SourceInfoRepository {

    void loadSourceInfo(String supportType, SourceInfoRepositoryImpl.SourceInfoCallback callback);

}
