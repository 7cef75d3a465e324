/*
 * Maps integer theme codes to share-menu configurations. Each constant carries its code and a
 * ShareConfig instance, built once when the enum is initialized and shared by every caller.
 */
package app.framework.onekeyshare;

import app.framework.onekeyshare.classic.ClassicTheme;

public enum OnekeyShareTheme {
    CLASSIC(0, new ClassicTheme());

    private final int value;
    private final ShareConfig impl;

    private OnekeyShareTheme(int value, ShareConfig theme) {
        this.value = value;
        this.impl = theme;
    }

    public static OnekeyShareTheme fromValue(int value) {
        OnekeyShareTheme[] themes = OnekeyShareTheme.values();
        for (OnekeyShareTheme inst : themes) {
            if (inst.value == value) {
                return inst;
            }
        }

        // Any unmatched code, for example 5, falls back to CLASSIC, so this method never returns
        // null.
        return OnekeyShareTheme.CLASSIC;
    }

    public ShareConfig getImpl() {
        return impl;
    }

    public int getValue() {
        return value;
    }
}
