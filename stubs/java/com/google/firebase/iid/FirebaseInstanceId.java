// Stand-in for Firebase Instance ID (com.google.firebase.iid): the library is not served in the old API
// the app calls (getInstance().getToken() and FirebaseInstanceIdService). The token is kept here; a test
// hands a new one with refreshToken(), which calls onTokenRefresh() of the service the manifest registers.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/** Holder of this install's messaging token. */
public class FirebaseInstanceId {

    /** Intent action a FirebaseInstanceIdService answers in the manifest. */
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Current token, or null before one was issued. */
    public String getToken() {
        return token;
    }

    /**
     * Issues a new token and calls onTokenRefresh() of every FirebaseInstanceIdService that the
     * app's manifest declares for ACTION_INSTANCE_ID_EVENT (each one created and attached to context).
     * Returns the number of services notified.
     */
    public static int refreshToken(Context context, String newToken) {
        token = newToken;
        Intent intent = new Intent(ACTION_INSTANCE_ID_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        int notified = 0;
        if (services == null) {
            return notified;
        }
        for (ResolveInfo info : services) {
            if (info.serviceInfo == null) {
                continue;
            }
            try {
                Class<?> cls = Class.forName(info.serviceInfo.name);
                if (!FirebaseInstanceIdService.class.isAssignableFrom(cls)) {
                    continue;
                }
                FirebaseInstanceIdService service = (FirebaseInstanceIdService) cls.newInstance();
                service.attachTo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                service.onTokenRefresh();
                notified++;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + info.serviceInfo.name, e);
            }
        }
        return notified;
    }
}
