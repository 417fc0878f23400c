/*
 * Wraps a Google Sign-In GoogleApiClient that requests the user's email and starts connecting as
 * soon as the helper is created. It registers itself for the client's callbacks, remembers the
 * bundle from the last onConnected, and forwards connect, suspend and failure events to one
 * optional ConnectionListener. Because the bundle is cached, a listener set after the connection
 * is up still receives onConnected right away.
 */
package th.co.dalbenia.plearn.Utility;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Provides a shared {@link GoogleApiClient} for the application.
 * <br><br>
 * Both {@link GoogleSignInOptions} and {@link GoogleApiClient} are needed
 * to obtain services for Google Sign-In.
 */
public class GoogleApiHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private static final String TAG = GoogleApiHelper.class.getSimpleName();

    private GoogleApiClient mGoogleApiClient;

    private Context context;

    /**
     * Only one listener is held. Setting another replaces it, and setting null stops forwarding.
     */
    private ConnectionListener connectionListener;
    /**
     * Holds the bundle from the most recent onConnected and replays it to listeners that arrive
     * later. A suspension does not clear it.
     */
    private Bundle connectionBundle;

    /**
     * Connecting starts in the constructor, so callbacks can fire before any listener is set.
     * Those early events are only recorded in connectionBundle.
     */
    public GoogleApiHelper(Context context){
        this.context=context;
        buildGoogleApiClient();
        connect();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * If the connection listener is already connected, the connection bundle
     * will be passed immediately.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        if (connectionListener != null && isConnected()) {
            connectionListener.onConnected(connectionBundle);
        }
    }

    /**
     * Connect helper method to normalize usage of a potentially null client.
     */
    public void connect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Disconnect helper method to normalize usage of a potentially null client.
     */
    public void disconnect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    public boolean isConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    /**
     * Builds the client with the default sign-in options plus an email request and registers this
     * object for connection callbacks and failures. It does not connect.
     */
    private void buildGoogleApiClient() {

        GoogleSignInOptions objGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, objGoogleSignInOptions)
                .build();
    }

    @Override
    public void onConnected(Bundle connectionBundle) {
        this.connectionBundle = connectionBundle;

        if (connectionListener != null) {
            connectionListener.onConnected(connectionBundle);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: googleApiClient.connect()");
        // On suspension the client is asked to connect again before the listener is told, so the
        // listener may see a later onConnected if reconnecting succeeds.
        mGoogleApiClient.connect();

        if (connectionListener != null) {
            connectionListener.onConnectionSuspended(i);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are logged and forwarded only; no retry is made here.
        Log.d(TAG, "onConnectionFailed: connectionResult = " + connectionResult);

        if (connectionListener != null) {
            connectionListener.onConnectionFailed(connectionResult);
        }
    }

    // ============================================================================================
    // Listeners

    public interface ConnectionListener {
        /**
         * Receives the same arguments the helper gets from GoogleApiClient. The bundle may come
         * from the cache when the listener is set late.
         */
        void onConnected(Bundle connectionBundle);
        void onConnectionSuspended(int i);
        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
