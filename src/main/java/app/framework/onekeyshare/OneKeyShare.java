package app.framework.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shares a text straight to one ShareSDK platform, without a platform menu. The settings are
 * handed to the classic theme, which carries out the share.
 */
public class OneKeyShare {
    /**
     * These settings are held here until show copies them to the theme. Any of them may stay null.
     */
    private String text;
    private String title;
    private String platform;
    private PlatformActionListener callback;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The NAME of the platform to share on, e.g. Twitter.NAME.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Nothing is shared unless a platform is set and the text or title is not null, as
     * ClassicTheme checks.
     */
    public void show(Context context) {
        // The theme is one shared instance, so every setting is written, unset ones included.
        ShareConfig config = OnekeyShareTheme.CLASSIC.getImpl();
        config.text = text;
        config.title = title;
        config.platform = platform;
        config.actionListener = callback;
        config.show(context);
    }
}
