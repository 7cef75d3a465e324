package app.framework.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The settings of one share: what to share, on which platform, and who hears the result.
 * OneKeyShare fills them in; the theme subclass carries out the share in show.
 */
public abstract class ShareConfig {
    protected String text;
    protected String title;
    /** NAME of the ShareSDK platform to share on. */
    protected String platform;
    protected boolean silent;
    protected boolean editable;
    protected ArrayList<ShareItem> customItems = new ArrayList<>();
    protected HashMap<String, String> extraParams = new HashMap<>();
    protected PlatformActionListener actionListener;
    protected ShareCallback callback;
    protected boolean retainSession;

    protected ShareConfig() {
    }

    protected abstract void show(Context context);

    /**
     * Shares on this platform, reporting the result to the action listener.
     */
    protected void notifyPlatform(Platform plat) {
        // The listener is set on the platform object itself, replacing any listener set there
        // before, so it hears the result of this share.
        plat.setPlatformActionListener(actionListener);
        plat.share(createShareParams(plat));
    }

    /**
     * True when either the text or the title is set. plat is not consulted.
     */
    protected boolean hasShareParams(Platform plat) {
        return text != null || title != null;
    }

    /**
     * A null text or title is passed on as null. Only these two fields reach the platform.
     */
    protected Platform.ShareParams createShareParams(Platform plat) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setTitle(title);
        return params;
    }

    /**
     * Every platform may be used; no setting hides any.
     */
    protected boolean isPlatformEnabled(Platform plat) {
        return true;
    }
}
