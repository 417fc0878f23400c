package th.co.dalbenia.plearn;

import android.app.Application;

import th.co.dalbenia.plearn.Utility.GoogleApiHelper;

/**
 * The application: holds the one GoogleApiHelper that sign-in (Page_Login) and sign-out
 * (LogoutPlearn) share.
 */
public class PLearnApplication extends Application {
    private static GoogleApiHelper googleApiHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        googleApiHelper = new GoogleApiHelper(this);
    }

    public static GoogleApiHelper getGoogleApiHelper() {
        return googleApiHelper;
    }
}
