/*
 * Hands a support type to SourceTypeRepositoryImpl and forwards the video channels to a
 * VideoChannelView. On success the view gets the channels read back from the "VideoChannel.snadb"
 * cache after saving. On a network error, or any exception while handling the response, it gets
 * the cached channels and the localized network message. No progress is shown.
 */
package app.framework.presenter.impl;

import app.framework.entity.data.VideoChannel;
import app.framework.presenter.VideoChannelPresenter;
import app.framework.repository.api.SourceTypeRepository;
import app.framework.mvp.repository.impl.SourceTypeRepositoryImpl;
import app.framework.mvp.view.VideoChannelView;

import java.util.ArrayList;

/**
 * 与 View 对应的 Presenter
 */
public class VideoChannelPresenterImpl implements SourceTypeRepositoryImpl.VideoChannelCallback, VideoChannelPresenter {

    private SourceTypeRepository repository;
    private VideoChannelView view;

    public VideoChannelPresenterImpl(VideoChannelView view) {
        this.view = view;
        repository = new SourceTypeRepositoryImpl();
    }

    @Override
    public void loadVideoChannels(String supportType) {
        repository.loadSourceTypes(supportType, this);
    }

    @Override
    public void onVideoChannelsLoaded(ArrayList<VideoChannel> videoChannels) {
        view.loadVideoChannels(videoChannels);
    }

    @Override
    public void onVideoChannelsError(ArrayList<VideoChannel> videoChannels, String error) {
        view.loadErrorChannels(videoChannels, error);
    }
}
