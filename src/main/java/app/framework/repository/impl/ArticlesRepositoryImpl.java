/*
 * Each load builds a NetworkJob from ApiRequests.getSubArticles and hands it to the shared
 * OkHttpManager queue. The method therefore returns at once, and the callback fires later from the
 * listener's UI-thread hooks. Any HTTP error is reported with a null list and the
 * network-unavailable string. A successful response is cast to Articles. The plain load passes its
 * list straight on, while the paged load first subtracts the items the caller already holds.
 */
package app.framework.repository.impl;

import app.framework.entity.data.Articles;
import app.framework.entity.data.NewsList;
import app.framework.http.OkHttpManager;
import app.framework.repository.api.ArticlesRepository;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.utils.MiscUtil;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * News of one source. The arguments are, in order: source id, from_offset, to_offset, count and
 * query_by. Nothing is cached.
 */
public class ArticlesRepositoryImpl implements ArticlesRepository {

    @Override
    public void loadArticles(String sourceId, String from, String to, String count, String queryBy, final ArticlesCallback callback) {
        NetworkJob networkJob = new NetworkJob(ApiRequests.getSubArticles(sourceId, from, to, count, queryBy), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // Error callbacks get a null list, not cached items, so a receiver has to check it
                // before use.
                callback.onArticlesError(null, UiUtil.getAppContext().getString(R.string.network_is_not_available));
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                ArrayList<NewsList> newsList = ((Articles) object).getNewsList();
                // totalCount is only the size of this response, not a total kept by the server.
                callback.onArticlesLoaded(newsList, newsList.size());
            }
        });
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * Paged load. Only items missing from newsLists are reported, and an empty difference marks
     * the end of paging.
     */
    @Override
    public void loadArticlesWithCache(String sourceId, String from, String to, String count, String queryBy, final ArrayList<NewsList> newsLists, final ArticlesPagedCallback callback) {
        NetworkJob networkJob = new NetworkJob(ApiRequests.getSubArticles(sourceId, from, to, count, queryBy), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // isFinished is false on error, so a failed page never marks paging as ended.
                callback.onArticlesPageError(null, UiUtil.getAppContext().getString(R.string.network_is_not_available), false);
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                // Example: the response holds A, B and C, and newsLists already has B. The
                // difference is A and C, so the callback gets size 2 and is not finished. If all
                // three were already held, the difference is empty and isFinished is true.
                ArrayList<NewsList> list = MiscUtil.subtractList(((Articles) object).getNewsList(), newsLists);
                callback.onArticlesPageLoaded(list, list.size(), list.size() == 0);
            }
        });
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * Answers loadArticles; on error the list argument is null.
     */
    public interface ArticlesCallback {
        void onArticlesLoaded(ArrayList<NewsList> newsList,int totalCount);
        void onArticlesError(ArrayList<NewsList> newsList,String error);
    }

    /**
     * Answers loadArticlesWithCache; isFinished is true only when a successful page adds nothing
     * new.
     */
    public interface ArticlesPagedCallback {
        void onArticlesPageLoaded(ArrayList<NewsList> newsList,int totalCount, boolean isFinished);
        void onArticlesPageError(ArrayList<NewsList> newsList,String error, boolean isFinished);
    }
}
