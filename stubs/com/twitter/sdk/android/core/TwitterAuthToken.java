// Plain stand-in for Twitter Kit (com.twitter.sdk.android.core): no network, only what the app calls.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    /** The OAuth token. */
    public final String b;

    public TwitterAuthToken(String token) {
        this.b = token;
    }
}
