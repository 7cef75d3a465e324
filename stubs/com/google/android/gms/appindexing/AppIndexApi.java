// Plain stand-in for Google App Indexing (com.google.android.gms.appindexing): no network.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/** start and end are only recorded, as "start <action>" / "end <action>" (see Action.toString). */
public class AppIndexApi {

    private final List<String> calls = new ArrayList<>();

    AppIndexApi() {
    }

    public void start(GoogleApiClient client, Action action) {
        calls.add("start " + action);
    }

    public void end(GoogleApiClient client, Action action) {
        calls.add("end " + action);
    }

    /** The recorded calls, oldest first (the live list). */
    public List<String> getCalls() {
        return calls;
    }
}
