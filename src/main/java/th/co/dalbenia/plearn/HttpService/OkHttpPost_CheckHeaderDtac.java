/*
 * Sends a form or JSON POST and, instead of forwarding the reply body, turns the response headers
 * into a small JSON result saying whether a phone number header was present. The device fields are
 * copied from DefaultParameterAPI in the constructor and appended to any form. The OKHttpEvent is
 * posted from doInBackground on the worker thread, and onPostExecute is empty. A found number
 * gives {"result":{"status":true,"phone":...}}; a missing number or a network failure gives
 * {"result":{"status":false}}. The posted flag ensures at most one event per run, and none at all
 * when no body can be built.
 */
package th.co.dalbenia.plearn.HttpService;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class OkHttpPost_CheckHeaderDtac extends AsyncTask<String, Void, String> {

    private static final String TAG = "BackgroundWebRunner";

    String eventName = "";
    String responseStr = "";
    String token = "";

    String json = null;
    FormBody.Builder formBody = null;

    Context context;

    /**
     * Snapshot of the device fields taken when the task is created, so doInBackground never reads
     * DefaultParameterAPI.
     */
    String parameter_udid = "";
    String parameter_app_version = "";
    String parameter_os_version = "";
    String parameter_os = "";
    String parameter_network = "";
    String parameter_ipaddress = "";
    String parameter_platform = "";
    String parameter_platform_name = "";
    String parameter_applicationid = "";

    /**
     * defaultParameterAPI must be non-null, because every field is read from it here.
     */
    public OkHttpPost_CheckHeaderDtac(FormBody.Builder formBody, DefaultParameterAPI defaultParameterAPI) {
        this.formBody = formBody;

        context = defaultParameterAPI.getContext();

        parameter_udid = defaultParameterAPI.getUdid();
        parameter_app_version = defaultParameterAPI.getApp_version();
        parameter_os_version = defaultParameterAPI.getOs_version();
        parameter_os = defaultParameterAPI.getOs();
        parameter_network = defaultParameterAPI.getNetwork();
        parameter_ipaddress = defaultParameterAPI.getIpaddress();
        parameter_platform = defaultParameterAPI.getPlatform();
        parameter_platform_name = defaultParameterAPI.getPlatform_name();
        parameter_applicationid = defaultParameterAPI.getApplicationid();
    }

    @Override
    protected String doInBackground(String... params) {
        RequestBody body = null;
        if(formBody!=null) {
            // Appends to the caller's builder using the same keys OkHttpPost sends. A builder
            // reused for another task would repeat them.
            body = formBody.add("UDID", "" + parameter_udid)
                    .add("VersionApp", "" + parameter_app_version)
                    .add("VersionOS", "" + parameter_os_version)
                    .add("OS", "" + parameter_os)
                    .add("Network", "" + parameter_network)
                    .add("IPAddress", "" + parameter_ipaddress)
                    .add("Machine", "" + parameter_platform_name)
                    .add("Platform", "" + parameter_platform)
                    .add("ApplicationID", "" + parameter_applicationid).build();
        }else if(json!=null){
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }

        // With no form and no json nothing is sent. Since onPostExecute is empty, no event reaches
        // the bus in that case.
        if (body != null) {
            String host = params[0];
            String api = params[1];
            eventName = params[2];
            // A missing fourth argument is caught, so the token header is sent empty.
            try {
                token = params[3];
            } catch (Exception e) {
                token = "";
            }

            // Timeouts are 10 s to connect or write and 30 s per read. Any of them lands in the
            // IOException catch below.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            String keyVal = "API_USERNAME:API_PASSWORD";
            // NO_WRAP keeps the encoded credentials on one line so the Authorization value has no
            // newline.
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
                // Records that the header-based event went out. Without it, a failure in the later
                // body read would post a second event with status false.
                boolean posted = false;
                try {
                    Response response = client.newCall(request).execute();
                    Log.d("response", eventName + " html response is " + response);
                    // The status code is not inspected. A 4xx or 5xx reply that carries the header
                    // still counts as a found number.
                    response.code();
                    if(response.headers()!=null){
                        Headers headers = response.headers();
                        String phonenumber = "";
                        // The carrier passes the subscriber's phone number in this header
                        for (String key : headers.names()) {
                            // headers.get returns the last value sent under that name. A later
                            // matching name overwrites an earlier number.
                            String value = headers.get(key);
                            Log.d("response", eventName + " html header name " + key + " value "+value);
                            if (key.equalsIgnoreCase("x-nokia-msisdn")&&value!=null&&!value.equals("")&&!value.equalsIgnoreCase("null")) {
                                phonenumber = value;
                            }
                        }

                        // Example: a header value V gives {"result":{"status":true,"phone":"V"}}.
                        // A value of "" or "null" leaves phonenumber empty and gives status false.
                        if(!phonenumber.equals("")){
                            JSONObject result_mainObj = new JSONObject();
                            JSONObject resultObj = new JSONObject();
                            try {
                                resultObj.put("status", true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                resultObj.put("phone", phonenumber);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                result_mainObj.put("result", resultObj);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            responseStr = result_mainObj.toString();
                        }else{
                            // No usable header was found. The result has status false and no phone
                            // key.
                            JSONObject result_mainObj = new JSONObject();
                            JSONObject resultObj = new JSONObject();
                            try {
                                resultObj.put("status", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                result_mainObj.put("result", resultObj);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            responseStr = result_mainObj.toString();
                        }
                        Log.d("responseStr", eventName + " is " + responseStr);
                        // The event is posted here, on the worker thread. onPostExecute does
                        // nothing; a network failure posts a false status from the catch below.
                        BusProvider.getInstance().post(new OKHttpEvent(responseStr, eventName));
                        posted = true;
                    }
                    // The body is read only after the event is posted and is not used afterwards.
                    // If this read throws, posted is already true, so nothing else is posted.
                    responseStr = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Refused connections and connect, write or read timeouts all arrive here
                    // before anything is posted, so each of them produces exactly one false-status
                    // event.
                    if (!posted) {
                        responseStr = "{\"result\":{\"status\":false}}";
                        BusProvider.getInstance().post(new OKHttpEvent(responseStr, eventName));
                    }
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
    }
}
