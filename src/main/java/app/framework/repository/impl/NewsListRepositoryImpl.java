package app.framework.repository.impl;

import app.framework.entity.data.Articles;
import app.framework.entity.data.NewsList;
import app.framework.http.OkHttpManager;
import app.framework.repository.api.NewsListRepository;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.utils.CacheDatabase;
import app.framework.utils.MiscUtil;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * News of one channel. The arguments are, in order: from_offset, to_offset, count, channel id,
 * query_by and the iso code. Pages are cached in "News.snadb" under the channel id.
 */
public class NewsListRepositoryImpl implements NewsListRepository {

    /**
     * Paged load. Only items missing from oldlist are reported and cached, and an empty difference
     * marks the end of paging.
     */
    @Override
    public void loadNewsListCached(String from, String to, String count, final String channelId, String queryBy, final NewsListPagedCallback callback, final ArrayList<NewsList> oldlist, String isoCode) {
        NetworkJob networkJob = new NetworkJob(ApiRequests.getArticleListPage(from, to, count, channelId, queryBy, isoCode), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // A paging error gives no cached fallback. isFinished is false, so paging stays
                // open.
                callback.onNewsListPageError(null, UiUtil.getAppContext().getString(R.string.network_is_not_available), false);
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                Articles articles = (Articles) object;
                // Removes the items already in oldlist, so only new ones are cached and reported.
                // For example, a page of 20 with all 20 already shown gives 0, which ends paging.
                ArrayList<NewsList> list = MiscUtil.subtractList(articles.getNewsList(), oldlist);
                // Saved before the callback, so the cache already holds these rows when the view
                // updates.
                saveNewsLists(list, channelId);
                callback.onNewsListPageLoaded(list, list.size(), list.size() == 0);
            }
        });
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * Refresh load. The page is cached and returned whole; on an error the cached page of the
     * channel is returned instead.
     */
    @Override
    public void loadNewsList(String from, String to, final String count, final String channelId, String queryBy, final NewsListCallback callback, String isoCode) {
        NetworkJob networkJob = new NetworkJob(ApiRequests.getArticleListPage(from, to, count, channelId, queryBy, isoCode), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);
                // Fall back to the cached news of this channel.
                CacheDatabase.open("News.snadb");
                // parseInt throws here unless count is a decimal integer string. count caps how
                // many cached rows come back.
                ArrayList<NewsList> newsList = CacheDatabase.getNewsLists(null, null, channelId, Integer.parseInt(count));
                callback.onNewsListError(newsList, UiUtil.getAppContext().getString(R.string.network_is_not_available));
            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                Articles articles = (Articles) object;
                ArrayList<NewsList> newsList = articles.getNewsList();
                // Saving first drops the expired rows of the channel, then stores this page.
                saveNewsLists(newsList, channelId);
                // The count passed is the list size, not a server total.
                callback.onNewsListLoaded(newsList, newsList.size());
            }
        });
        OkHttpManager.getInstance().enqueue(networkJob);
    }

    /**
     * Drops the expired news of the channel, then saves the given ones.
     */
    private static void saveNewsLists(ArrayList<NewsList> newsList, String channelId) {
        // Clearing runs before saving, so the rows saved in this call are never among those
        // cleared.
        CacheDatabase.open("News.snadb");
        CacheDatabase.clearExpiredNewsLists(null, null, channelId);
        CacheDatabase.open("News.snadb");
        CacheDatabase.saveNewsLists(newsList, null, null, channelId);
    }

    public interface NewsListCallback {
        void onNewsListLoaded(ArrayList<NewsList> newsList,int totalCount);
        void onNewsListError(ArrayList<NewsList> newsList,String error);
    }

    public interface NewsListPagedCallback{
        void onNewsListPageLoaded(ArrayList<NewsList> newsList,int totalCount, boolean isFinished);
        void onNewsListPageError(ArrayList<NewsList> newsList,String error, boolean isFinished);
    }
}
