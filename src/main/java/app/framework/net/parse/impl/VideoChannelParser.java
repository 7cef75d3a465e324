/*
 * Deserializes a video-channel response into VideoChannelRet with Gson. parse() reaches this
 * through parseObject because the constructor disables BaseParser's direct Gson path. Empty input
 * gives null.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.data.VideoChannelRet;

import com.google.gson.Gson;

public class VideoChannelParser extends BaseParser{

    public VideoChannelParser() {
        super(false);
    }

    @Override
    public Object parseObject(String jsonString) {
        return parseVideoChannel(jsonString);
    }

    public VideoChannelRet parseVideoChannel(String jsonString) {
        VideoChannelRet videoChannel = null;
        Log.e("VideoChannelParser","-->"+jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            return videoChannel;
        }
        Gson gson = new Gson();
        try {
            videoChannel = gson.fromJson(jsonString, VideoChannelRet.class);
        } catch (Exception e) {
            // Malformed JSON ends here, and videoChannel stays null.
            e.printStackTrace();
        }
        return videoChannel;
    }
}
