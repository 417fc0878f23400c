/*
 * Sends a GET to rootApi plus api with device query parameters appended and Basic Authorization
 * and token headers, on a background thread. The device values are read once from a
 * DefaultParameterAPI in the constructor. doInBackground keeps the body text in responseStr;
 * onPostExecute parses it and, when it is empty or not a JSON object, replaces it with an error
 * JSON before posting it with the event name on the bus. A 401 logs the user out before the body
 * is read. callServiceUpdateFirebaseToken posts a firebase token through OkHttpPost using the
 * stored user's token.
 */
package th.co.dalbenia.plearn.HttpService;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.LogoutPlearn;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class OkHttpGet extends AsyncTask<String, Void, String> {
    String eventName = "";
    /**
     * Stays empty when the request throws, which onPostExecute turns into the error JSON.
     */
    String responseStr = "";
    Context context;
    String token = "";
    String parameter_udid = "";
    String parameter_app_version = "";
    String parameter_os_version = "";
    String parameter_os = "";
    String parameter_network = "";
    String parameter_ipaddress = "";
    String parameter_platform = "";
    String parameter_platform_name = "";
    String parameter_applicationid = "";
    DefaultParameterAPI defaultParameterAPI;



    /**
     * Values are copied once here; the platform name has spaces replaced by %20 because every
     * value goes into the query string with no other encoding.
     */
    public OkHttpGet(DefaultParameterAPI defaultParameterAPI){
        context = defaultParameterAPI.getContext();
        this.defaultParameterAPI = defaultParameterAPI;
        parameter_udid = defaultParameterAPI.getUdid();
        parameter_app_version = defaultParameterAPI.getApp_version();
        parameter_os_version = defaultParameterAPI.getOs_version();
        parameter_os = defaultParameterAPI.getOs();
        parameter_network = defaultParameterAPI.getNetwork();
        parameter_ipaddress = defaultParameterAPI.getIpaddress();
        parameter_platform = defaultParameterAPI.getPlatform();
        parameter_platform_name = defaultParameterAPI.getPlatform_name();
        parameter_platform_name = parameter_platform_name.replaceAll(" ", "%20");
        parameter_applicationid = defaultParameterAPI.getApplicationid();
    }

    @Override
    protected String doInBackground(String ... params) {
        // Expected params are rootApi, api, event name and an optional token; fewer than three
        // throws.
        String rootApi = params[0];
        String api = params[1];
        eventName = params[2];
        // A missing fourth argument throws and is caught, leaving an empty token.
        try {
            token = params[3];
        }catch (Exception e){
            token = "";
        }
        String defaultParameter = "";
        // Picks "?" or "&" by whether api already has a query, e.g. "list" becomes "list?UDID=..."
        // and "list?page=2" becomes "list?page=2&UDID=...".
        if (api.lastIndexOf('?') == -1) {
            defaultParameter = "?UDID="+parameter_udid
                    +"&VersionApp="+parameter_app_version
                    +"&VersionOS="+parameter_os_version
                    +"&OS="+parameter_os
                    +"&Network="+parameter_network
                    +"&IPAddress="+parameter_ipaddress
                    +"&Machine="+parameter_platform_name
                    +"&Platform="+parameter_platform
                    +"&ApplicationID="+parameter_applicationid
            ;
        } else {
            defaultParameter = "&UDID="+parameter_udid
                    +"&VersionApp="+parameter_app_version
                    +"&VersionOS="+parameter_os_version
                    +"&OS="+parameter_os
                    +"&Network="+parameter_network
                    +"&IPAddress="+parameter_ipaddress
                    +"&Machine="+parameter_platform_name
                    +"&Platform="+parameter_platform
                    +"&ApplicationID="+parameter_applicationid
            ;
        }

        Log.d("coke", "httpServer get "+rootApi+api+defaultParameter);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        String userCredentials = "BASIC_AUTH_USER:BASIC_AUTH_PASSWORD";
        // NO_WRAP keeps Base64 from adding a line break, which would break the header value.
        String basicAuth = "Basic " + Base64.encodeToString(userCredentials.getBytes(),Base64.NO_WRAP);

        // The token header is sent even when empty.
        Request request = new Request.Builder()
                .header("Accept","text/html, application/xhtml+xml, application/xml;q=0.9, */*;q=0.8, application/json")
                .header("Authorization",basicAuth)
                .header("token",token)
                .url(rootApi+api+defaultParameter)
                .build();

        if (request != null) {
            Response response;
            try {
                response = client.newCall(request).execute();
                Log.d("response", eventName + " html response is " + response);
                // Logout runs but the body is still read and the event still posted.
                if (response.code() == 401) {
                    new LogoutPlearn().logout(context);
                }
                // string() reads the whole body into memory and closes it.
                responseStr = response.body().string();
                Log.d("responseStr", eventName + " is " + responseStr);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The result travels in responseStr, not in this return value.
        return null;
    }

    /**
     * Reads the saved user's token and sends the firebase token with the platform fixed to
     * android, plus default parameters.
     */
    private static void callServiceUpdateFirebaseToken(Context context, String firebase_token){
        HttpServerURL httpServerURL = new HttpServerURL();
        String rootApi = httpServerURL.getHost_server_api();
        String api = httpServerURL.getApiNotificationUpdateFirebaseToken();

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);



        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("firebase_token",""+firebase_token)
                .add("platform","android");

        new OkHttpPost(formBuilder,defaultParameterAPI)
                .execute(new String[]{rootApi, api,"apiNotificationUpdateFirebaseToken",token});
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject jsonObject = null;
        try {
            // Bodies that are not a JSON object, such as arrays or HTML, fail here and leave
            // jsonObject null.
            jsonObject = new JSONObject(responseStr);
        }catch (Exception e){
        }
        if (responseStr.equals("") || jsonObject == null) {
            JSONObject error = new JSONObject();
            try {
                error.put("status",false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                error.put("alert","Android okHttp time out");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A device language of "th" gets the Thai message; any other language gets the English
            // one.
            String locale = Locale.getDefault().getLanguage();
            if (locale.equalsIgnoreCase("th")) {
                try {
                    error.put("errorMessage","ไม่สามารถเชื่อมต่อเซิฟเวอร์ได้");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    error.put("errorMessage","Cannot connect server.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            responseStr = error.toString();
        }
        // Posted for every request, success or failure, tagged with eventName so subscribers can
        // pick their own responses.
        BusProvider.getInstance().post(new OKHttpEvent(responseStr,eventName));
    }
}
