package app.framework.mvp.repository.impl;

import app.framework.entity.data.VideoChannel;
import app.framework.entity.data.VideoChannelRet;
import app.framework.http.OkHttpManager;
import app.framework.repository.api.SourceTypeRepository;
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
 * Repository 接口方法的实现
 */
public class SourceTypeRepositoryImpl implements SourceTypeRepository {

    /**
     * The support type goes straight to getVideoChannels. Results are cached in
     * "VideoChannel.snadb".
     */
    @Override
    public void loadSourceTypes(String supportType, VideoChannelCallback callback) {
        // 1 请求Api
        NetworkJob networkJob = new NetworkJob(ApiRequests.getVideoChannels(supportType), new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                super.onHttpErrorOnUIThread(request, response);

                // Fall back to the cached video channels.
                CacheDatabase.open("VideoChannel.snadb");
                ArrayList<VideoChannel> videoChannels = CacheDatabase.getVideoChannels();
                // On a network error the callback gets the cached channels, which may be empty,
                // plus a localized message.
                callback.onVideoChannelsError(videoChannels, UiUtil.getAppContext().getString(R.string.network_is_not_available) );

            }

            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object object) {
                super.onHttpOKOnUIThread(request, response, object);
                // Any failure in cast, save or read takes the error path, with the cached channels.
                try {
                // 5 调用 View 接口刷新视图
                VideoChannelRet videoChannelRet = (VideoChannelRet) object;
                ArrayList<VideoChannel> fetchedVideoChannels = videoChannelRet.getVideoChannelRet();

                // Save the model to database, in place of the cached channels
                CacheDatabase.open("VideoChannel.snadb");
                CacheDatabase.clearVideoChannels();
                CacheDatabase.open("VideoChannel.snadb");
                CacheDatabase.saveVideoChannels(fetchedVideoChannels);

                // Read the model list from database.
                CacheDatabase.open("VideoChannel.snadb");
                ArrayList<VideoChannel> videoChannels = CacheDatabase.getVideoChannels();

                callback.onVideoChannelsLoaded(videoChannels);
                } catch (Exception exc) {
                    onHttpErrorOnUIThread(request, response);
                }
            }
        });
        // 3 Put the network job to queue
        OkHttpManager.getInstance().enqueue(networkJob);

    }

    public interface VideoChannelCallback {
        void onVideoChannelsLoaded(ArrayList<VideoChannel> videoChannels);
        void onVideoChannelsError(ArrayList<VideoChannel> videoChannels, String error);
    }
}
