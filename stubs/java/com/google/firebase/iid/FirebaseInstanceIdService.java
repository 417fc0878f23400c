// Stand-in for Firebase Instance ID (com.google.firebase.iid): the library is not served in the old API
// the app calls. FirebaseInstanceId.refreshToken() creates the registered subclass and calls onTokenRefresh().
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Base service told when the token changes. Manifest action: com.google.firebase.INSTANCE_ID_EVENT. */
public class FirebaseInstanceIdService extends Service {

    public FirebaseInstanceIdService() {
    }

    /** Called after a new token was issued; the base does nothing. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives a service created outside the framework its context. */
    void attachTo(Context context) {
        attachBaseContext(context);
    }
}
