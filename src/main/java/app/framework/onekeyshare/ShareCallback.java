package app.framework.onekeyshare;

/**
 * Type of ShareConfig.callback, a hook a share may carry; nothing in the app sets one.
 */
public interface ShareCallback {
}
