// Plain stand-in for the Facebook SDK (com.facebook core): no network, only what the app calls.
package com.facebook;

/**
 * A signed-in account. Nobody is signed in until a login delivers the account a test set with
 * LoginManager.setNextAccount; LoginManager.logOut clears it again.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    final String userId;
    final String name;
    final String pictureUrl;

    /** Stand-in constructor: also carries the profile the Graph /me request answers with. */
    public AccessToken(String token, String userId, String name, String pictureUrl) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Memory only here; the SDK also caches the token.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
