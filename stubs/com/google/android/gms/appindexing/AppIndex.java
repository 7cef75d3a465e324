// Plain stand-in for Google App Indexing (com.google.android.gms.appindexing): no network.
package com.google.android.gms.appindexing;

/**
 * API is a plain String here, not the Api object of the real AppIndex.
 */
public final class AppIndex {

    /** The API handed to GoogleApiClient.Builder.addApi. */
    public static final String API = "AppIndex.API";

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
