/*
 * Sends one form or JSON POST on an AsyncTask worker thread and hands the reply to the event bus
 * from BusProvider as an OKHttpEvent tagged with the caller's event name. doInBackground builds
 * the body, adds Basic authorization and the caller's token header, runs the call synchronously
 * and keeps the raw reply in responseStr. onPostExecute then runs on the main thread, swaps an
 * empty or non-JSON reply for a fixed failure object and posts the event. The two steps share
 * eventName and responseStr instead of the AsyncTask result, which is always null; execute with
 * host, path, event name and an optional token.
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.LogoutPlearn;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class OkHttpPost extends AsyncTask<String, Void, String> {
    private static final String TAG = "BackgroundWebRunner";
    /**
     * Set from params[2] in doInBackground and read in onPostExecute. If no request body is built
     * it stays empty, and the failure event then goes out with an empty name.
     */
    String eventName = "";
    /**
     * Raw reply body, filled on the worker thread. It stays empty when no body is built or the
     * call throws IOException, and onPostExecute treats that as a failure.
     */
    String responseStr = "";
    String token = "";

    /**
     * Read only when formBody is null. No constructor sets it, so it has to be assigned on the
     * instance before execute.
     */
    String json = null;
    FormBody.Builder formBody = null;
    DefaultParameterAPI defaultParameterAPI;

    /**
     * defaultParameterAPI may be null. In that case the form is sent without device fields and a
     * 401 does not lead to logout.
     */
    public OkHttpPost(FormBody.Builder formBody,DefaultParameterAPI defaultParameterAPI) {
        this.formBody = formBody;
        this.defaultParameterAPI = defaultParameterAPI;
    }

    @Override
    protected String doInBackground(String... params) {
        RequestBody body = null;
        // A form takes precedence over json. With neither, body stays null and no request is sent.
        if(formBody!=null) {
            if(defaultParameterAPI!=null){
                String udid = defaultParameterAPI.getUdid();
                String app_version = defaultParameterAPI.getApp_version();
                String os_version = defaultParameterAPI.getOs_version();
                String os = defaultParameterAPI.getOs();
                String network = defaultParameterAPI.getNetwork();
                String ipaddress = defaultParameterAPI.getIpaddress();
                String platform = defaultParameterAPI.getPlatform();
                String platform_name = defaultParameterAPI.getPlatform_name();
                String applicationid = defaultParameterAPI.getApplicationid();
                // Appends the device fields to the caller's own builder, so a builder reused for a
                // second task would carry each field twice. The "" + prefix sends a null getter
                // result as the text "null" instead of passing null.
                body = formBody.add("UDID", "" + udid)
                        .add("VersionApp", "" + app_version)
                        .add("VersionOS", "" + os_version)
                        .add("OS", "" + os)
                        .add("Network", "" + network)
                        .add("IPAddress", "" + ipaddress)
                        .add("Machine", "" + platform_name)
                        .add("Platform", "" + platform)
                        .add("ApplicationID", "" + applicationid).build();
            }else{
                body = formBody.build();
            }
        }else if(json!=null){
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }

        if (body != null) {
            String host = params[0];
            String api = params[1];
            eventName = params[2];
            // A missing fourth argument throws ArrayIndexOutOfBoundsException, which is caught
            // here. A three-argument execute therefore sends an empty token header.
            try {
                token = params[3];
            } catch (Exception e) {
                token = "";
            }

            // A new client is built per task, with up to 10 s to connect or write and 30 s per
            // read. A timeout surfaces as IOException below.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            String keyVal = "API_USERNAME:API_PASSWORD";
            // NO_WRAP keeps the Base64 text on one line, because a trailing newline would break
            // the header value.
            String Base64Encode = Base64.encodeToString(keyVal.getBytes(), Base64.NO_WRAP);
            String authorization = "Basic " + Base64Encode;

            Request request = new Request.Builder()
                    .url(host + api)
                    .header("Accept", "text/html, application/xhtml+xml, application/xml;q=0.9, */*;q=0.8, application/json")
                    .header("Authorization", authorization)
                    .header("token",token)
                    .post(body)
                    .build();

            if (request != null) {
                try {
                    // Blocks this worker thread until the response headers arrive or a timeout
                    // throws.
                    Response response = client.newCall(request).execute();
                    Log.d("response", eventName + " html response is " + response);

                    // A 401 with device info present starts logout from this worker thread, using
                    // the context held by defaultParameterAPI. The body is still read and the
                    // event still posted afterwards.
                    if(response.code()==401&&this.defaultParameterAPI!=null){
                        LogoutPlearn logoutPlearn = new LogoutPlearn();
                        logoutPlearn.logout(defaultParameterAPI.getContext());
                    }

                    // Reads the whole body. If reading throws, the assignment never happens and
                    // responseStr stays empty.
                    responseStr = response.body().string();
                    Log.d("responseStr", eventName + " is " + responseStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static void callServiceUpdateFirebaseToken(Context mContext,String firebase_token){
        HttpServerURL httpServerURL = new HttpServerURL();
        String host_server_api = httpServerURL.getHost_server_api();
        String apiNotificationUpdateFirebaseToken = httpServerURL.getApiNotificationUpdateFirebaseToken();

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);
        String token = sharedPreferencesManager.getMyUserObject().getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(mContext);

        FormBody.Builder formBody = new FormBody.Builder()
                .add("firebase_token", firebase_token + "")
                .add("platform", "android");
        new OkHttpPost(formBody,defaultParameterAPI).execute(host_server_api, apiNotificationUpdateFirebaseToken, "apiNotificationUpdateFirebaseToken", token);
    }

    @Override
    protected void onPostExecute(String result) {
        // Any parse failure leaves j null, including a JSON array or an HTML error page. For
        // example, "<html>…" fails here and is replaced below.
        JSONObject j = null;
        try {
            j = new JSONObject(responseStr);
        } catch (Exception e) {
            j = null;
        }

        // Empty or non-object replies become an object with status false, an alert and an
        // errorMessage, so listeners always receive a JSON object.
        if (responseStr.equals("") || j == null) {
            JSONObject resultObj = new JSONObject();

            try {
                resultObj.put("status", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                resultObj.put("alert", "Android okHttp time out");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The error text follows the device language, Thai for "th" and English otherwise. The
            // alert text is fixed.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("th")) {
                try {
                    resultObj.put("errorMessage", "ไม่สามารถเชื่อมต่อเซิฟเวอร์ได้");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    resultObj.put("errorMessage", "Cannot connect server.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            responseStr = resultObj.toString();
        }

        // Posted from the main thread. The event name is what ties this reply to the request that
        // produced it.
        BusProvider.getInstance().post(new OKHttpEvent(responseStr, eventName));
    }
}
