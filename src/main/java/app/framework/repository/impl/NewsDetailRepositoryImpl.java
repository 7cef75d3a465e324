/*
 * Both loads queue a NetworkJob on OkHttpManager and answer the shared NewsDetailCallback from the
 * listener's UI-thread hooks. HTTP errors map to the network-unavailable string. A detail is
 * unwrapped from ArticleDetails and written to NewsCache under md5 of the id before the callback
 * runs. Related news arrives as the raw text from ArticleRelated.getData and is passed on
 * unparsed. A null parse result is treated like an HTTP error.
 */
package app.framework.repository.impl;

import app.framework.entity.data.ArticleDetails;
import app.framework.entity.data.ArticleRelated;
import app.framework.entity.data.NewsDetail;
import app.framework.http.OkHttpManager;
import app.framework.repository.api.NewsDetailRepository;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.utils.MiscUtil;
import app.framework.utils.NewsCache;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One news detail and its related news. A loaded detail is cached under md5(id), where the
 * detail screen looks first.
 */
public class NewsDetailRepositoryImpl implements NewsDetailRepository {

    @Override
    public void loadNewsDetail(final String id, final NewsDetailCallback callback) {
        NetworkJob networkJob = new NetworkJob(ApiRequests.getArticleDetails(id), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // Detail failures go to onError and related failures go to onRelatedError, so one
                // callback can tell the two apart.
                callback.onError(UiUtil.getAppContext().getString(R.string.network_is_not_available));
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                NewsDetail newsDetail = ((ArticleDetails) object).getData();
                // Saved before notifying, so the cache already holds the detail when the callback
                // runs. The key is md5(id), so the same id always maps to the same entry.
                NewsCache.getInstance().saveNewsDetail(MiscUtil.md5(id), newsDetail);
                callback.onNewsDetailLoaded(newsDetail);
            }
        });
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    @Override
    public void loadRelatedArticles(String currentId, String channelId, final NewsDetailCallback callback) {
        NetworkJob networkJob = new NetworkJob(ApiRequests.getRelevantArticles(currentId, channelId), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                callback.onRelatedError(UiUtil.getAppContext().getString(R.string.network_is_not_available));
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                // The parser gives null when the server reports an error.
                if (object == null) {
                    callback.onRelatedError(UiUtil.getAppContext().getString(R.string.network_is_not_available));
                } else {
                    // The related data is handed on as text; parsing it is left to the callback.
                    callback.onRelatedLoaded(((ArticleRelated) object).getData());
                }
            }
        });
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * One interface serves both loads; the detail and the related news each have their own success
     * and error method.
     */
    public interface NewsDetailCallback {
        void onNewsDetailLoaded(NewsDetail newsDetail);
        void onError(String error);
        void onRelatedLoaded(String relatedHtml);
        void onRelatedError(String error);
    }
}
