package app.framework.onekeyshare.classic;

import android.content.Context;

import app.framework.onekeyshare.ShareConfig;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The theme that carries out a share: straight on the chosen platform, as there is no platform
 * menu. Without a chosen platform or anything to share it does nothing.
 */
public class ClassicTheme extends ShareConfig {

    public ClassicTheme() {
    }

    @Override
    protected void show(Context context) {
        // ShareSDK.getPlatform needs a name. Without one there is nothing to share on.
        if (platform == null) {
            return;
        }
        Platform plat = ShareSDK.getPlatform(platform);
        // isPlatformEnabled always returns true, so only the share params decide whether a share
        // happens.
        if (isPlatformEnabled(plat) && hasShareParams(plat)) {
            notifyPlatform(plat);
        }
    }
}
