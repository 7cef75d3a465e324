package app.framework.mvp.repository.impl;

import app.framework.entity.data.SourceType;
import app.framework.entity.data.SourceTypeRet;
import app.framework.http.OkHttpManager;
import app.framework.repository.api.SourceInfoRepository;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.utils.CacheDatabase;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the source types of one support type and keeps them in the "Source.snadb" cache. Callers
 * receive the cached rows, not the raw response.
 */
public class SourceInfoRepositoryImpl implements SourceInfoRepository {

    @Override
    public void loadSourceInfo(final String supportType, final SourceInfoCallback callback) {
        // 1 请求Api
        NetworkJob networkJob = new NetworkJob(ApiRequests.getSubChannels(supportType), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                // The super call runs before the fallback so the listener's base error handling
                // still happens.
                super.onHttpErrorOnUIThread(request, response);
                // Fall back to the cached source types.
                CacheDatabase.open("Source.snadb");
                ArrayList<SourceType> sourceTypes = CacheDatabase.getSourceTypes();
                // On a network error the callback still gets whatever is cached, and that list may
                // be empty.
                callback.onSourceInfoError(sourceTypes, UiUtil.getAppContext().getString(R.string.network_is_not_available) );
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);

                // 5 调用 View 接口刷新视图
                SourceTypeRet sourceTypeRet = (SourceTypeRet) object;
                ArrayList<SourceType> fetchedSourceTypes = sourceTypeRet.getSourceTypeRet();

                // Save the model to database, in place of the cached types
                CacheDatabase.open("Source.snadb");
                CacheDatabase.clearSourceTypes();
                CacheDatabase.open("Source.snadb");
                CacheDatabase.saveSourceTypes(fetchedSourceTypes);

                // Read the model list from database.
                CacheDatabase.open("Source.snadb");
                ArrayList<SourceType> sourceTypes = CacheDatabase.getSourceTypes();
                callback.onSourceInfoLoaded(sourceTypes);
            }
        });
        // 3 Put the network job to queue
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    public interface SourceInfoCallback {
        void onSourceInfoLoaded(ArrayList<SourceType> sourceTypes);
        void onSourceInfoError(ArrayList<SourceType> sourceTypes,String error);
    }

}
