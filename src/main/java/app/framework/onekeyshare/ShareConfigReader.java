/*
 * Wraps one ShareConfig and exposes its flags, listeners, custom items and extra params through
 * final protected getters. Subclasses can read these settings and forward platform notifications
 * without reaching into the config directly.
 */
package app.framework.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享菜单配置的只读访问
 */
public class ShareConfigReader extends com.mob.tools.a_2 {

    private ShareConfig config;

    /**
     * Only the reference is stored. A null config makes every getter throw NullPointerException.
     */
    public ShareConfigReader(ShareConfig config) {
        this.config = config;
    }

    protected final void notifyPlatform(Platform plat) {
        config.notifyPlatform(plat);
    }

    protected final boolean isSilent() {
        return config.silent;
    }

    protected final Platform.ShareParams getShareParams(Platform plat) {
       // Returns null when the config reports no share params for plat. Otherwise it returns
       // whatever createShareParams produces.
       return config.hasShareParams(plat) ? config.createShareParams(plat) : null;
    }

    protected final boolean isEditable() {
        return config.editable;
    }

    protected final ArrayList<ShareItem> getCustomItems() {
        // Returns the config's own list object, so changes made through it change the config.
        return config.customItems;
    }

    protected final boolean isPlatformEnabled(Platform plat) {
        return config.isPlatformEnabled(plat);
    }

    protected final HashMap<String, String> getExtraParams() {
        // This is the same map the config holds, so edits show up there too.
        return config.extraParams;
    }

    protected final PlatformActionListener getActionListener() {
        return config.actionListener;
    }

    protected final ShareCallback getCallback() {
        return config.callback;
    }

    protected final boolean isRetainSession() {
        return config.retainSession;
    }
}
