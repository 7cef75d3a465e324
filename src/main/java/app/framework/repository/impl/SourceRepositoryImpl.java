/*
 * Fetches the sub-sources of one source type from the server and hands them to a SourceCallback by
 * way of the "Source.snadb" cache. On a good reply the type's cached rows are replaced by the
 * reply and then read back. On an HTTP error the rows already cached are passed on with a
 * network-unavailable message. Offline news is fetched by SourceOffLineRepositoryImpl, and its
 * result is narrowed to a count or an error text.
 */
package app.framework.repository.impl;

import app.framework.entity.data.NewsList;
import app.framework.entity.data.Source;
import app.framework.entity.data.SourceRet;
import app.framework.http.OkHttpManager;
import app.framework.repository.api.SourceRepository;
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
 * The sources of one source type, kept in the "Source.snadb" cache, and the download of one
 * source's news for offline reading.
 */
public class SourceRepositoryImpl implements SourceRepository {

    /**
     * Caps every read-back of a type's sources at 100, both after a refresh and in the error
     * fallback, so a caller never gets more than this many.
     */
    private static final int SOURCE_LIMIT = 100;

    @Override
    public void loadSource(final String typeId, String queryBy, final SourceCallback callback) {
        // The listener closes over typeId and callback, which is why both are final; queryBy only
        // shapes the request.
        NetworkJob networkJob = new NetworkJob(ApiRequests.getSubSources(typeId, queryBy), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // Fall back to the cached sources.
                CacheDatabase.open("Source.snadb");
                ArrayList<Source> sources = CacheDatabase.getSources(typeId, SOURCE_LIMIT);
                callback.onSourcesError(sources, UiUtil.getAppContext().getString(R.string.network_is_not_available));
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                SourceRet sourceRet = (SourceRet) object;
                CacheDatabase.open("Source.snadb");
                // Deleting the type's rows before saving makes the reply replace the cache instead
                // of adding to it, so sources the server no longer sends vanish locally.
                CacheDatabase.removeSourcesByType(typeId);
                CacheDatabase.open("Source.snadb");
                CacheDatabase.saveSources(sourceRet.getSourceRet(), typeId);
                // Read the model list from database.
                CacheDatabase.open("Source.snadb");
                // The caller gets the list read back from the cache, not the reply object, so
                // success and fallback deliver the same capped form.
                callback.onSourcesLoaded(CacheDatabase.getSources(typeId, SOURCE_LIMIT));
            }
        });
        // enqueue returns at once; the callback runs later from one of the listener methods above.
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * Stores the source's news for offline reading and reports how many came.
     */
    @Override
    public void loadSourceOffLine(String sourceId, String from, String to, String count, String typeId, String queryBy, String offLine, final SourceCallback callback) {
        // Only totalCount reaches the caller: the news list is dropped on success, and on error
        // the list is dropped and only the message is kept.
        new SourceOffLineRepositoryImpl().loadSourceNewsRange(sourceId, from, to, count, typeId, queryBy, offLine, new SourceOffLineRepositoryImpl.SourceOffLineCallback() {
            @Override
            public void onSourceOffLineLoaded(ArrayList<NewsList> newsList, int totalCount) {
                callback.onCountLoaded(totalCount);
            }

            @Override
            public void onSourceOffLineError(ArrayList<NewsList> newsList, String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * loadSource answers through onSourcesLoaded or onSourcesError; loadSourceOffLine answers
     * through onCountLoaded or onError.
     */
    public interface SourceCallback {
        void onCountLoaded(int offlineCount);
        void onError(String error);
        void onSourcesLoaded(ArrayList<Source> sources);
        void onSourcesError(ArrayList<Source> sources, String error);
    }
}
