// Plain stand-in for ShareSDK (cn.sharesdk.framework): no network, only what the app calls.
package cn.sharesdk.framework;

public final class ShareSDK {

    private ShareSDK() {
    }

    /** A platform by its NAME (e.g. cn.sharesdk.twitter.Twitter.NAME). */
    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
