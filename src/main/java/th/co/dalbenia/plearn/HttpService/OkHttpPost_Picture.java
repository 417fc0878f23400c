/*
 * Uploads a caller-built multipart body on an AsyncTask worker thread and posts the reply to the
 * bus from BusProvider, with a way to abort the call from another thread. doInBackground keeps the
 * running Call in a volatile field. cancelCallService schedules a cancel on a one-thread executor
 * that reads that field when it fires. onPostExecute or onCancelled shuts the executor down, after
 * which further cancels are ignored. A cancelled or failed call leaves responseStr empty, and
 * onPostExecute turns that into a failure object.
 */
package th.co.dalbenia.plearn.HttpService;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;

public class OkHttpPost_Picture extends AsyncTask<String, Void, String> {
    private static final String TAG = "BackgroundWebRunner";
    String eventName = "";
    String responseStr = "";

    /**
     * Sent as the caller built it. The device fields below only feed the debug log and are not
     * added to this body.
     */
    MultipartBody.Builder formBody;
    DefaultParameterAPI defaultParameterAPI;
    OkHttpClient client;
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
    public OkHttpPost_Picture(MultipartBody.Builder formBody, DefaultParameterAPI defaultParameterAPI) {
        this.formBody = formBody;
        this.defaultParameterAPI = defaultParameterAPI;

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

    /**
     * Runs the delayed cancel. It is shut down in onPostExecute and in onCancelled.
     */
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    Request request = null;
    /**
     * volatile so the executor thread sees the Call assigned on the worker thread. It stays null
     * until the call is created.
     */
    volatile Call call = null;

    @Override
    protected String doInBackground(String... params) {
        Log.d("debug", "default parameter udid " + parameter_udid);
        Log.d("debug", "default parameter VersionApp " + parameter_app_version);
        Log.d("debug", "default parameter VersionOS " + parameter_os_version);
        Log.d("debug", "default parameter VersionOS " + parameter_os);
        Log.d("debug", "default parameter Network " + parameter_network);
        Log.d("debug", "default parameter IpAddress " + parameter_ipaddress);
        Log.d("debug", "default parameter Machine " + parameter_platform_name);
        Log.d("debug", "default parameter platform " + parameter_platform);

        MultipartBody requestBody = formBody.build();

        String host = params[0];
        String apiPath = params[1];
        eventName = params[2];
        String token = "";
        // A missing fourth argument is caught, so the token header is sent empty.
        try {
            token = params[3];
        } catch (Exception e) {
            token = "";
        }

        // Up to 10 s to connect or for each write of the upload, and 30 s per read. Timeouts
        // arrive as IOException.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        String keyVal = "API_USERNAME:API_PASSWORD";
        // NO_WRAP keeps the Base64 text on one line for the header.
        String Base64Encode = Base64.encodeToString(keyVal.getBytes(), Base64.NO_WRAP);
        String authorization = "Basic " + Base64Encode;

        Request request = new Request.Builder()
                .header("Accept", "text/html, application/xhtml+xml, application/xml;q=0.9, */*;q=0.8, application/json")
                .header("Authorization", authorization)
                .header("token",token)
                .url(host + apiPath)
                .tag(TAG)
                .post(requestBody)
                .build();

        this.request = request;


        if (request != null) {
            try {
                // The Call is published before execute blocks, so a cancel firing during the
                // upload finds it. Cancelling makes execute or the body read throw IOException,
                // which leaves responseStr empty.
                call = client.newCall(request);
                Response response = call.execute();
                Log.d("response", eventName + " html response is " + response);

                responseStr = response.body().string();
                Log.d("responseStr", eventName + " is " + responseStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Only an empty reply is replaced. A non-JSON body such as an HTML error page is passed on
        // unchanged, unlike in OkHttpPost.
        if (responseStr.equals("")) {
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

        // After shutdown, later cancelCallService calls return at once. A cancel already queued
        // still fires by default, on a call that has finished.
        executor.shutdown();
        BusProvider.getInstance().post(new OKHttpEvent(responseStr, eventName));
    }

    @Override
    protected void onCancelled(String result) {
        // A cancelled AsyncTask skips onPostExecute, so the executor is shut down here instead and
        // no event is posted.
        executor.shutdown();
        super.onCancelled(result);
    }

    /**
     * client and request are set only after doInBackground has built them. One second after this
     * call, the executor cancels the Call that doInBackground is running, if it has started by then.
     */
    public void cancelCallService(){
        // Returns at once after onPostExecute or onCancelled.
        if (executor.isShutdown()) {
            return;
        }

        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // Read when the task fires, one second later, so a Call that started during the
                // delay is still cancelled. If the worker has not created the call by then,
                // nothing happens.
                final Call finalCall = call;
                if (finalCall != null) {
                    finalCall.cancel();
                }
            }
        }, 1, TimeUnit.SECONDS);
    }
}
