// Plain stand-in for the Facebook Login SDK (com.facebook.login): no network, only what the app calls.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Holds only the token, without the SDK's granted and declined permission sets.
 */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
