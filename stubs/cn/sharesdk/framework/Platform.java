// Plain stand-in for ShareSDK (cn.sharesdk.framework): no network, only what the app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/** A share platform (got from ShareSDK.getPlatform); every share completes. */
public class Platform {

    public static final int ACTION_SHARE = 9;

    /** What to share; nothing leaves the app here, so it isn't kept. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }
    }

    private PlatformActionListener listener;

    Platform() {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Calls the listener's onComplete with ACTION_SHARE. */
    public void share(ShareParams params) {
        // Always completes; ShareSDK may instead fail or cancel.
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
