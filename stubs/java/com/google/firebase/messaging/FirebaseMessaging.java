// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the library is not served in the
// old API the app calls (void-style topic calls without a FirebaseApp/google-services setup). Topics are
// kept locally so tests can read them.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Topic subscriptions; the subscribed topics live in a static set. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private static final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Adds the topic exactly as passed (e.g. "/topics/all"). */
    public void subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
    }

    /** Removes the topic exactly as passed. */
    public void unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
    }

    /** Snapshot of the topics currently subscribed, in subscription order (for tests). */
    public static Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }
}
