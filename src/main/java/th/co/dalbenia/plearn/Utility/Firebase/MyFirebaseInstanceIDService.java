/*
 * Sends this device's Firebase messaging token to the app server each time Firebase issues a new
 * one. onTokenRefresh reads the fresh token and passes it to callServiceUpdateFirebaseToken. That
 * method combines the server address, the saved user's session token and a form body, and hands
 * them to OkHttpPost to send.
 */
package th.co.dalbenia.plearn.Utility.Firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * ================================================================
 * Firebase Token Refresh
 * ================================================================
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Firebase calls this when the instance token is first created and whenever it changes, so the
     * server copy is replaced on every change.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Send the Instance ID token to the app server.
        callServiceUpdateFirebaseToken(getApplicationContext(), refreshedToken);
    }

    // Send data to server.
    private void callServiceUpdateFirebaseToken(Context context, String FireBaseToken) {

        // Get Target API Address.
        HttpServerURL httpServerURL = new HttpServerURL();
        // The request target is kept as a host root plus an API path, and both are passed
        // separately to execute below.
        String root_url = httpServerURL.getHost_server_api();
        String api = httpServerURL.getApiNotificationUpdateFirebaseToken();

        // Get MyUserObject.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        // The stored user supplies the session token that execute sends along with the form, so a
        // user must already be saved.
        UserObject user = sharedPreferencesManager.getMyUserObject();

        // Create Data.
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
        // Concatenating with "" always yields a String; a null token is sent as the text null. The
        // platform field is fixed to android.
        FormBody.Builder postData = new FormBody.Builder()
                .add("firebase_token", "" + FireBaseToken)
                .add("platform", "android");

        // Call Service. (From Background)
        OkHttpPost okHttpConnectService = new OkHttpPost(postData, defaultParameterAPI);
        okHttpConnectService.execute(root_url, api, "apiNotificationUpdateFirebaseToken", user.getToken());
    }


    private void sendRegistrationToServer(String token) {
    }
}
