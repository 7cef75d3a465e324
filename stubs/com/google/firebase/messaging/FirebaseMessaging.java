// Plain stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): no network.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/** Topic subscriptions are only recorded; getTopics() lets a test read (or clear) them. */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    /** The topics subscribed now (the live set). */
    public Set<String> getTopics() {
        return topics;
    }
}
