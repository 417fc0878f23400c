// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the library is not served in the
// old API the app calls. The public constructor lets a test build the message the SDK would hand over.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: its data map and, when present, its notification part. */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** A message with the given data (may be null: empty) and notification (may be null: data-only message). */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
        this.notification = notification;
    }

    /** Key/value payload of the message; never null. */
    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    /** Notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    /** Title and body shown by the notification. */
    public static class Notification {

        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
