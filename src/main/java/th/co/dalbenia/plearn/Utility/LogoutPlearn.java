/*
 * Signs the user out of the app and of any social login, then returns to the home screen in a
 * fresh task. logout first ends any Facebook or Google session, then asks the server to clear the
 * Firebase token for the current user. Only after that does it replace the stored user with an
 * empty one, because the clearing request reads the user token from storage.
 */
package th.co.dalbenia.plearn.Utility;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PLearnApplication;

public class LogoutPlearn {

    Context context;

    public void logout(Context context) {
        this.context = context;
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        // Google sign-out runs only while the shared API client is connected; otherwise that step
        // is skipped.
        if (PLearnApplication.getGoogleApiHelper().isConnected()) {
            GoogleApiClient mGoogleApiClient = PLearnApplication.getGoogleApiHelper().getGoogleApiClient();
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }

        callServiceUpdateFirebaseToken(context,"");

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        UserObject userObject = new UserObject();
        // A new UserObject stands for the logged-out state; later calls to getMyUserObject, as in
        // MenuManager and LogServerTemp, get this object.
        sharedPreferencesManager.setMyUserObject(userObject);

        Intent intent = new Intent(context, MainActivity.class);
        // Clearing the task drops every screen opened while signed in, so Back cannot return to
        // them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

    }

    /**
     * Posts the given Firebase token with the stored user token as the fourth request element;
     * logout passes an empty string here.
     */
    private void callServiceUpdateFirebaseToken(Context context, String token_firebase) {
        HttpServerURL httpServerURL = new HttpServerURL();
        String server_host_url = httpServerURL.getHost_server_api();
        String LINK_GET_API_API_NOTI_UPDATE_FIRE_BASE_TOKEN =  httpServerURL.getApiNotificationUpdateFirebaseToken();

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        UserObject object = sharedPreferencesManager.getMyUserObject();
        String user_ref = object.getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);

        FormBody.Builder postData = new FormBody.Builder()
                .add("firebase_token", ""+token_firebase)
                .add("platform", ""+"android") ;

        OkHttpPost okHttpPost = new OkHttpPost(postData,defaultParameterAPI);
        okHttpPost.execute(new String[]{server_host_url, LINK_GET_API_API_NOTI_UPDATE_FIRE_BASE_TOKEN, "apiNotificationUpdateFirebaseToken", user_ref});

    }

}
