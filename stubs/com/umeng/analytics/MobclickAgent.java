// Plain stand-in for Umeng analytics (com.umeng.analytics): no network; calls are only recorded.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One recorded call: method "onResume", "onPause" or "onEvent" (with its id and map). */
    public static class Call {
        public final String method;
        public final String eventId;
        public final Map<String, String> map;

        Call(String method, String eventId, Map<String, String> map) {
            this.method = method;
            this.eventId = eventId;
            this.map = map;
        }
    }

    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    /** The recorded calls, oldest first (the live list). */
    public static List<Call> getCalls() {
        return calls;
    }

    public static void onResume(Context context) {
        calls.add(new Call("onResume", null, null));
    }

    public static void onPause(Context context) {
        calls.add(new Call("onPause", null, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        calls.add(new Call("onEvent", eventId, map));
    }
}
