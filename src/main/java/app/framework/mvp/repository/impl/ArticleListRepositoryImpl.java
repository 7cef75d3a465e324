/*
 * Fetches a channel's news for a country code over the network and writes each result into the
 * "News.snadb" cache before handing it to a callback. Both load methods build a request through
 * ApiRequests, wrap it in a NetworkJob with a listener, and enqueue it on the shared
 * OkHttpManager. The paged variant drops items already in the caller's old list and reports
 * finished when nothing new remains. The refresh variant passes the whole page on. On HTTP error
 * both report the localized "network not available" text with a null list.
 */
package app.framework.mvp.repository.impl;

import app.framework.entity.data.Articles;
import app.framework.entity.data.NewsList;
import app.framework.http.OkHttpManager;
import app.framework.repository.api.ArticleListRepository;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.utils.CacheDatabase;
import app.framework.utils.LogUtils;
import app.framework.utils.MiscUtil;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Repository 接口方法的实现
 */
public class ArticleListRepositoryImpl implements ArticleListRepository {

    /**
     * Load-more path: returns as soon as the job is queued and reports later through callback;
     * oldlist is only read, to drop items the caller already has.
     */
    @Override
    public void loadArticleListCached(String from, String to, String count, String channelId, String queryBy, final ArticleListPagedCallback callback, final ArrayList<NewsList> oldlist, final String isoCode) {
        // 1 请求Api
        NetworkJob networkJob = new NetworkJob(ApiRequests.getArticleListByIso(from, to, count, channelId, queryBy, isoCode), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // The error path reads no cache: it passes a null list, the localized network
                // message and isFinished false.
                callback.onArticleListPageError(null, UiUtil.getAppContext().getString(R.string.network_is_not_available),false );
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);

                // 5 调用 View 接口刷新视图
                Articles articles = (Articles) object;
                // The parsed page as returned by the server, before any filtering.
                ArrayList<NewsList> newsList = articles.getNewsList();
                LogUtils.logInfo("YWQ", "load video News:" + newsList.size());
                for(NewsList news: newsList){
                    // indexOf scans from the start, so each logged position is that of the first
                    // equal item.
                    LogUtils.logInfo("YWQ", "time (" + newsList.indexOf(news) + "): " + news.getDisplay_time());
                    LogUtils.logInfo("YWQ", "id (" + newsList.indexOf(news) + "): " + news.getId());
                }
                // Keep only the news that are not already in the old list.
                ArrayList<NewsList> list = MiscUtil.subtractList(newsList, oldlist);
                // Save the model to database
                CacheDatabase.open("News.snadb");
                // Expired rows for this channel are cleared before the new page is saved. The
                // null arguments mean no country or category filter is given.
                CacheDatabase.clearExpiredNewsLists(null, null, channelId);
                // The database is opened again with the same file before the save, as it was
                // before the clear.
                CacheDatabase.open("News.snadb");
                // Only the new items are written, so rows the caller already had are not stored
                // again by this path.
                CacheDatabase.saveNewsLists(list, null, null, channelId);
                boolean isfinished;
                // Example: 10 fetched items all found in oldlist leave an empty list, so
                // isfinished is true and the view gets an empty list with count 0; with 3 new
                // items it gets those 3, count 3, and false.
                if (list.size() == 0 ){
                    isfinished = true;
                }else{
                    isfinished = false;
                }
                // The count passed is the number of new items, not a server total.
                callback.onArticleListPageLoaded(list == null ? new ArrayList<NewsList>() : list, list == null ? 0 :list.size(),isfinished);

            }
        });
        // 3 Put the network job to queue
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * Refresh path: no old list is given, so the whole fetched page is saved to the cache and
     * passed on.
     */
    @Override
    public void loadArticleList(String from, String to, String count, String channelId, String queryBy, final ArticleListCallback callback, final String isoCode) {

        // 1 请求Api
        NetworkJob networkJob = new NetworkJob(ApiRequests.getArticleListByIso(from, to, count, channelId, queryBy, isoCode), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                callback.onArticleListError(null, UiUtil.getAppContext().getString(R.string.network_is_not_available) );
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                LogUtils.logInfo("YWQ", "video Request: " + request.toString());
                LogUtils.logInfo("YWQ", "video Response: " + response.toString());
                LogUtils.logInfo("YWQ", "video Object: " + object.toString());

                // 5 调用 View 接口刷新视图
                Articles articles = (Articles) object;
                ArrayList<NewsList> newsList = articles.getNewsList();
                LogUtils.logInfo("YWQ", "refresh video News:" + newsList.size());
                // Save the model to database
                CacheDatabase.open("News.snadb");
                CacheDatabase.clearExpiredNewsLists(null, null, channelId);
                CacheDatabase.open("News.snadb");
                CacheDatabase.saveNewsLists(newsList, null, null, channelId);
                callback.onArticleListLoaded(null == newsList ? new ArrayList<NewsList>() : newsList, null == newsList ? 0 : newsList.size() );
            }

        });
        // 3 Put the network job to queue
        OkHttpManager.getInstance().enqueue(networkJob);

    }

    /**
     * Callback for the refresh path; on network error this class passes a null list.
     */
    public interface ArticleListCallback {
        void onArticleListLoaded(ArrayList<NewsList> newsList,int totalCount);
        void onArticleListError(ArrayList<NewsList> newsList,String error);
    }

    /**
     * Callback for the load-more path; isFinished is true only when a page brought no new items.
     */
    public interface ArticleListPagedCallback{
        void onArticleListPageLoaded(ArrayList<NewsList> newsList,int totalCount, boolean isFinished);
        void onArticleListPageError(ArrayList<NewsList> newsList,String error, boolean isFinished);
    }
}
