/*
 * Sends three kinds of usage log to the API server: app install, app update and menu press. Each
 * method reads the host and an endpoint path from HttpServerURL. It puts the device model, OS
 * release, app version name and Android ID into a form body and hands it to OkHttpPost. With the
 * body goes a string array of host, path, a request label and, when the stored user has a
 * non-empty token, that token. When such a token exists, the update log also re-sends the Firebase
 * messaging token. No state is kept between calls.
 */
package th.co.dalbenia.plearn.Utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.User.UserObject;

public class LogServerTemp {

    //***** apiLogAddInstallApp
    //1.Ref = ใส่ค่า “” //optional
    //2.UDID = &device_id = device_id
    //3.Machine = device_model
    //4.VersionOS = os_version
    //5.VersionApp = ...
    //6.OS = android
    public void sendLogInstallApp(Context context) {

        // The install log never reads the stored user, so its request array always has just three
        // elements: host, path and label.
        HttpServerURL httpServerURL = new HttpServerURL();
        String server_host_url =  httpServerURL.getHost_server_api();
        String LINK_GET_API_API_LOG_ADD_INSTALL_APP =  httpServerURL.getApiLogAddInstallApp();

        DateTimeHelper dateTimeHelper = new DateTimeHelper();
        dateTimeHelper.getDateTime();

        String versionOS = Build.VERSION.RELEASE;

        String versionApp = "";
        // If the package lookup fails, the version stays the empty string and the request still
        // goes out.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionApp = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String machine = Build.MODEL;
        // The Android ID is what fills the UDID field.
        String device_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Each value is prefixed with an empty string, so a null value is sent as the four letters
        // null rather than as a null form value.
        FormBody.Builder postData = new FormBody.Builder()
                .add("Ref", ""+"")
                .add("UDID", ""+device_id)
                .add("Machine", ""+machine)
                .add("VersionApp", ""+versionApp)
                .add("VersionOS", ""+versionOS)
                .add("OS", ""+"android") ;

        OkHttpPost okHttpPost = new OkHttpPost(postData,null);
        okHttpPost.execute(new String[]{server_host_url, LINK_GET_API_API_LOG_ADD_INSTALL_APP, "apiLogAddInstallApp"});

    }

    //***** apiLogAddUpdateApp
    //1.Ref = ใส่ค่า “” //optional
    //2.UDID = &device_id = device_id
    //3.Machine = device_model
    //4.VersionOS = os_version
    //5.VersionApp = ...
    //6.OS = android
    //+++++++
    // call service apiNotificationUpdateFirebaseToken
    public void sendLogUpdateApp(Context context) {
        HttpServerURL httpServerURL = new HttpServerURL();
        String server_host_url =  httpServerURL.getHost_server_api();
        String LINK_GET_API_API_LOG_ADD_UPDATE_APP =  httpServerURL.getApiLogAddUpdateApp();
        String LINK_GET_API_API_NOTI_UPDATE_FIRE_BASE_TOKEN =  httpServerURL.getApiNotificationUpdateFirebaseToken();

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        // The saved user's token decides below whether the update is sent with or without a token.
        UserObject object = sharedPreferencesManager.getMyUserObject();
        String token = object.getToken();

        DateTimeHelper dateTimeHelper = new DateTimeHelper();
        dateTimeHelper.getDateTime();

        String versionOS = Build.VERSION.RELEASE;

        String versionApp = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionApp = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String machine = Build.MODEL;
        String device_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        FormBody.Builder postData = new FormBody.Builder()
                .add("Ref", ""+"")
                .add("UDID", ""+device_id)
                .add("Machine", ""+machine)
                .add("VersionApp", ""+versionApp)
                .add("VersionOS", ""+versionOS)
                .add("OS", ""+"android") ;
        // A null or empty token sends only the update log, with a three-element array. A real
        // token sends the update log with the token as a fourth element, and also posts the
        // current Firebase token.
        if(token != null && !token.equals("")) {
            OkHttpPost okHttpPost = new OkHttpPost(postData,null);
            okHttpPost.execute(new String[]{server_host_url, LINK_GET_API_API_LOG_ADD_UPDATE_APP, "apiLogAddUpdateApp", token});

            // getToken returns null when no Firebase token has been issued yet; the concatenation
            // below then sends the text null.
            String token_firebase = FirebaseInstanceId.getInstance().getToken();

            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);

            FormBody.Builder postData2 = new FormBody.Builder()
                    .add("firebase_token", ""+token_firebase)
                    .add("platform", ""+"android") ;

            // Unlike the log posts, which pass null, this post passes a DefaultParameterAPI built
            // from the context.
            OkHttpPost okHttpPost2 = new OkHttpPost(postData2,defaultParameterAPI);
            okHttpPost2.execute(new String[]{server_host_url, LINK_GET_API_API_NOTI_UPDATE_FIRE_BASE_TOKEN, "apiNotificationUpdateFirebaseToken", token});




        }else {
            OkHttpPost okHttpPost = new OkHttpPost(postData,null);
            okHttpPost.execute(new String[]{server_host_url, LINK_GET_API_API_LOG_ADD_UPDATE_APP, "apiLogAddUpdateApp"});
        }

    }

    //Param
    // Menu_type           =
    // Position            =
    // UDID                =
    // Machine             =
    // VersionApp          =
    // VersionOS           =
    // OS                  = android (ใส่ข้อความนี้ฮาร์ดโค้ด)
    public void sendLogPressMenu(Context context, String Menu_name, String Menu_type) {

        HttpServerURL httpServerURL = new HttpServerURL();
        String server_host_url =  httpServerURL.getHost_server_api();
        String LINK_GET_API_API_LOG_ADD_UPDATE_APP =  httpServerURL.getApiLogPressMenu();

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        UserObject object = sharedPreferencesManager.getMyUserObject();
        String token = object.getToken();

        DateTimeHelper dateTimeHelper = new DateTimeHelper();
        dateTimeHelper.getDateTime();

        String versionOS = Build.VERSION.RELEASE;

        String versionApp = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionApp = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String machine = Build.MODEL;
        String device_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The menu name goes in the Position field and the type in Menu_type; this log has no Ref
        // field.
        FormBody.Builder postData = new FormBody.Builder()
                .add("Menu_type", ""+Menu_type)
                .add("Position", ""+Menu_name)
                .add("UDID", ""+device_id)
                .add("Machine", ""+machine)
                .add("VersionApp", ""+versionApp)
                .add("VersionOS", ""+versionOS)
                .add("OS", ""+"android") ;
        // Both branches post the same body; only the token element of the request array differs.
        if(token != null && !token.equals("")) {

            OkHttpPost okHttpPost = new OkHttpPost(postData,null);
            okHttpPost.execute(new String[]{server_host_url, LINK_GET_API_API_LOG_ADD_UPDATE_APP, "apiLogPressMenu", token});
        }else {
            OkHttpPost okHttpPost = new OkHttpPost(postData,null);
            okHttpPost.execute(new String[]{server_host_url, LINK_GET_API_API_LOG_ADD_UPDATE_APP, "apiLogPressMenu"});
        }

    }

}
