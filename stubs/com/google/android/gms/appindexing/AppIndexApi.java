// Plain stand-in for Google App Indexing (com.google.android.gms.appindexing): no network.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/** start and end do nothing: there is no index to report to. */
public class AppIndexApi {

    AppIndexApi() {
    }

    /**
     * Returns nothing, where the real start returns a PendingResult.
     */
    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
