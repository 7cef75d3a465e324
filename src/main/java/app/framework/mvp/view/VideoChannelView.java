/*
 * Receives the video channel list when it loads, or a list with a message when loading fails.
 */
package app.framework.mvp.view;

import app.framework.entity.data.VideoChannel;

import java.util.ArrayList;

/**
 * View of the video channels.
 */
public interface VideoChannelView {

    void loadVideoChannels(ArrayList<VideoChannel> channelList);

    void loadErrorChannels(ArrayList<VideoChannel> channelList, String message);

}
