// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the library is not served in the
// old API the app calls. A message is delivered by creating the app's subclass and calling
// onMessageReceived(RemoteMessage), as the real SDK does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base service that receives push messages. Manifest action: com.google.firebase.MESSAGING_EVENT. */
public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    /** Called for each incoming message; the base does nothing. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
