/*
 * Response wrapper for a list of video channels. The getter returns a new empty list when no list
 * was set, so callers can iterate without a null check.
 */
package app.framework.entity.data;

import java.util.ArrayList;

public class VideoChannelRet extends Ret{
    private ArrayList<VideoChannel> data;

    public ArrayList<VideoChannel> getVideoChannelRet() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setVideoChannelRet(ArrayList<VideoChannel> data) {
        this.data = data;
    }
}
