// Plain stand-in for the Facebook Share SDK (com.facebook.share): no network, only what the app calls.
package com.facebook.share;

public interface Sharer {

    /**
     * Carries no post id, unlike the SDK's Result with getPostId.
     */
    class Result {
    }
}
