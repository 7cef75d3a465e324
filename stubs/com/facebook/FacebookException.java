// Plain stand-in for the Facebook SDK (com.facebook core): no network, only what the app calls.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
