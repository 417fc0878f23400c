/*
 * Launch screen that logs install and update events, makes sure the app's root file folder exists,
 * and then, after a delay, opens either the help guide (first launch) or the main menu. onCreate
 * runs the version check, the folder setup and the delayed navigation in that order. The handler,
 * runnable and countPending flag are shared with onResume and onStop, which cancel and repost the
 * pending task so it fires only while the screen is visible.
 */
package th.co.dalbenia.plearn;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.shiftright.co.th.plearn.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.Utility.LogServerTemp;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class SplashScreen extends AppCompatActivity {
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * The host and endpoint are read once, when the activity is constructed, and are used only in
     * the signed-in branch of the delayed task.
     */
    String root_url = httpServerURL.getHost_server_api();
    String apiAppActive = httpServerURL.getApiAppActive();
    private Handler handler;
    private Runnable countRunnable;
    /**
     * Set to true when the task is posted and to false as soon as it starts running, so onResume
     * never reposts a task that has already navigated.
     */
    private boolean countPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        checkAppUpdated();
        setRootFilePart();
        setCountTimeToIntent();
    }

    private void checkAppUpdated() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(SplashScreen.this);
        String ap_version_pre = sharedPreferencesManager.getAppVersion();
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            LogServerTemp logServerTemp = new LogServerTemp();
            // An empty stored version counts as a fresh install. For example, stored "" and
            // current "1.2" stores "1.2" and sends the install log. Stored "1.1" and current "1.2"
            // sends the update log. Equal versions send nothing.
            if(ap_version_pre.equals("")){
                sharedPreferencesManager.setAppVersion(version);
                logServerTemp.sendLogInstallApp(SplashScreen.this);
            }else {
                if(!ap_version_pre.equals(version)) {
                    sharedPreferencesManager.setAppVersion(version);
                    logServerTemp.sendLogUpdateApp(SplashScreen.this);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void setCountTimeToIntent() {
        handler = new Handler();
        // Runs once, 3000 ms after the screen is shown (the delay restarts if the screen was
        // stopped), and always starts exactly one next screen.
        countPending = true;
        handler.postDelayed(countRunnable = new Runnable() {
            @Override
            public void run() {
                countPending = false;
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(SplashScreen.this);
                if(sharedPreferencesManager.getFirstTimeOpen()) {
                    // This branch sets no clear-task flags, so the splash screen stays on the back
                    // stack under the help guide. The first-open flag is cleared only after the
                    // guide is started.
                    Intent intent = new Intent(SplashScreen.this, Page_Help_Guide.class);
                    startActivity(intent);
                    sharedPreferencesManager.setFirstTimeOpen(false);
                }else{
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    // An empty token is treated as signed out. Both main-menu branches use
                    // new-task and clear-task flags, which remove the splash screen from the back
                    // stack.
                    if(userObject.getToken().equals("")){
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        intent.putExtra("comeFromSplashScreen", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }else {
                        String token = userObject.getToken();
                        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(SplashScreen.this);
                        FormBody.Builder builder = new FormBody.Builder();
                        OkHttpPost okHttpPost = new OkHttpPost(builder, defaultParameterAPI);
                        // The app-active report is sent with the stored token. The main menu is
                        // started right after this call, with the same extra and flags as the
                        // signed-out branch.
                        okHttpPost.execute(root_url, apiAppActive, "apiAppActive", token);
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        intent.putExtra("comeFromSplashScreen", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }
        }, 3000); // 3000 ms
    }

    public void setRootFilePart(){
        Log.d("coke","path ExternalFilesDir " + this.getApplicationContext().getExternalFilesDir(null));
        HttpServerURL httpServerURL = new HttpServerURL();
        String root_file_part = httpServerURL.getRootFilePart(this);
        File rootFolder = new File(root_file_part);
        // mkdir creates only the last folder in the path, so its parent must already exist.
        if(!rootFolder.exists()) {
            rootFolder.mkdir();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // On the first resume after onCreate, this replaces the post from setCountTimeToIntent and
        // restarts the 3000 ms wait. After a stop, it reposts the task that onStop cancelled.
        if (countPending) {
            handler.removeCallbacks(countRunnable);
            handler.postDelayed(countRunnable, 3000);
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        if (handler != null) {
            // Cancelling leaves countPending true, so the next onResume schedules the navigation
            // again.
            handler.removeCallbacks(countRunnable);
        }
    }
}
