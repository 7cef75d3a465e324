/*
 * Both loads fetch a source's articles through ApiRequests.getSubscribedArticles and queue the job
 * on OkHttpManager. On success the shared OffLineListener stores the response with the current
 * time through OfflineSourceUtils.saveOfflineSources. It then passes the returned list to onSaved,
 * which each method overrides to answer its own callback. On an HTTP error each method instead
 * reads the stored items of that type and source. count must be a decimal integer string, because
 * both error paths parse it with Integer.parseInt.
 */
package app.framework.repository.impl;

import app.framework.entity.data.NewsList;
import app.framework.entity.data.SourceOffLineRet;
import app.framework.http.OkHttpManager;
import app.framework.repository.api.SourceOffLineRepository;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.utils.MiscUtil;
import app.framework.utils.OfflineSourceUtils;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

/**
 * News of one source with their details, stored for offline reading. On an error the stored
 * items of the source are served instead.
 */
public class SourceOffLineRepositoryImpl implements SourceOffLineRepository {

    @Override
    public void loadSourceNewsRange(final String sourceId, String from, String to, final String count, final String typeId, String queryBy, String offLine, final SourceOffLineCallback callback) {
        NetworkJob networkJob = new NetworkJob(ApiRequests.getSubscribedArticles(sourceId, from, to, count, typeId, queryBy, offLine), new OffLineListener(typeId, sourceId) {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // Even on error the caller gets stored items, up to count of them, together with
                // the network-unavailable message.
                callback.onSourceOffLineError(OfflineSourceUtils.loadOfflineSources(typeId, sourceId, Integer.parseInt(count)),
                        UiUtil.getAppContext().getString(R.string.network_is_not_available));
            }

            @Override
            void onSaved(ArrayList<NewsList> newsList) {
                callback.onSourceOffLineLoaded(newsList, newsList.size());
            }
        });
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * Paged load. Only items missing from newsList are reported, and an empty difference marks the
     * end of paging. On an error the stored items, up to one page more than shown, are served.
     */
    @Override
    public void loadSourceListCached(final String sourceId, String from, String to, final String count, final String typeId, String queryBy, String offLine, final ArrayList<NewsList> newsList, final SourceOffLinePagedCallback callback) {
        NetworkJob networkJob = new NetworkJob(ApiRequests.getSubscribedArticles(sourceId, from, to, count, typeId, queryBy, offLine), new OffLineListener(typeId, sourceId) {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // Example: 20 items are shown and count is "10", so up to 30 stored items are
                // read. If 20 or fewer exist, nothing new is available and isFinished is true. The
                // whole stored list is passed, not a difference.
                ArrayList<NewsList> offline = OfflineSourceUtils.loadOfflineSources(typeId, sourceId, newsList.size() + Integer.parseInt(count));
                callback.onSourceOffLineUpdated(offline, offline.size() <= newsList.size());
            }

            @Override
            void onSaved(ArrayList<NewsList> saved) {
                // The saved list is compared with what the caller already holds; an empty
                // difference ends paging.
                ArrayList<NewsList> list = MiscUtil.subtractList(saved, newsList);
                callback.onSourceOffLinePageLoaded(list, list.size(), list.size() == 0);
            }
        });
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * Stores the items of a response with their details, then hands them on.
     */
    private abstract static class OffLineListener extends NetworkListener {
        /**
         * typeId and sourceId key the stored items, both when they are saved and when they are
         * read back.
         */
        private final String typeId;
        private final String sourceId;

        OffLineListener(String typeId, String sourceId) {
            this.typeId = typeId;
            this.sourceId = sourceId;
        }

        @Override
        public void onHttpOKOnUIThread(Request request, Response response, Object object) {
            super.onHttpOKOnUIThread(request, response, object);
            SourceOffLineRet sourceOffLineRet = (SourceOffLineRet) object;
            // Each response is stored with the current time in milliseconds. onSaved receives the
            // list that saveOfflineSources returns, and both callers report that list or diff
            // against it.
            onSaved(OfflineSourceUtils.saveOfflineSources(new Date().getTime(), typeId, sourceId, sourceOffLineRet.getSourceOffLine()));
        }

        /**
         * Runs on the UI thread after storing; each load decides how to report the saved list.
         */
        abstract void onSaved(ArrayList<NewsList> newsList);
    }

    /**
     * Answers loadSourceNewsRange; the error method carries stored items rather than null.
     */
    public interface SourceOffLineCallback {
        void onSourceOffLineLoaded(ArrayList<NewsList> newsList, int totalCount);
        void onSourceOffLineError(ArrayList<NewsList> newsList, String error);
    }

    /**
     * Answers loadSourceListCached: a page of new items on success, or the full stored list on
     * error.
     */
    public interface SourceOffLinePagedCallback {
        void onSourceOffLinePageLoaded(ArrayList<NewsList> newsList, int totalCount, boolean isFinished);
        void onSourceOffLineUpdated(ArrayList<NewsList> newsList, boolean isFinished);
    }
}
