/*
 * Uploads a multipart body with the device fields appended, on an AsyncTask worker thread. It
 * posts the reply to the bus from BusProvider, or a failure object when the reply is empty.
 * doInBackground stores the client, request and running Call in fields so that cancelCallService
 * can schedule a cancel on a one-thread executor one second later. onPostExecute shuts that
 * executor down. The cancel targets the Call as it stood when cancelCallService was invoked, so
 * calling it before the upload starts has no effect.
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

public class OkHttpPost_UploadFile extends AsyncTask<String, Long,String> {
    /**
     * Its text is the simple name of OkHttpPost, and it is used only as the request tag.
     */
    private static final String TAG =OkHttpPost.class.getSimpleName();
    String eventName = "";
    String responseStr = "";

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
     * defaultParameterAPI must be non-null. The device fields are copied here so the worker thread
     * only reads these strings.
     */
    public OkHttpPost_UploadFile(MultipartBody.Builder formBody, DefaultParameterAPI defaultParameterAPI) {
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
     * Runs the delayed cancel. It is shut down only in onPostExecute.
     */
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    Request request = null;
    /**
     * volatile so a thread calling cancelCallService sees the Call the worker assigned. It stays
     * null until the call is created.
     */
    volatile Call call = null;

    @Override
    protected String doInBackground(String... params) {
        Log.d("debug", "default parameter udid " + parameter_udid);
        Log.d("debug", "default parameter VersionApp " + parameter_app_version);
        Log.d("debug", "default parameter VersionOS " + parameter_os_version);
        Log.d("debug", "default parameter OS " + parameter_os);
        Log.d("debug", "default parameter Network " + parameter_network);
        Log.d("debug", "default parameter IpAddress " + parameter_ipaddress);
        Log.d("debug", "default parameter Machine " + parameter_platform_name);
        Log.d("debug", "default parameter platform " + parameter_platform);

        // These keys differ in case from the form senders' keys (udid, IpAddress, platform), and
        // ApplicationID is not sent. The fields are appended to the caller's builder, and "" +
        // sends a null as "null".
        MultipartBody requestBody = formBody
                .addFormDataPart("udid", "" + parameter_udid)
                .addFormDataPart("VersionApp", "" + parameter_app_version)
                .addFormDataPart("VersionOS", "" + parameter_os_version)
                .addFormDataPart("OS", "" + parameter_os)
                .addFormDataPart("Network", "" + parameter_network)
                .addFormDataPart("IpAddress", "" + parameter_ipaddress)
                .addFormDataPart("Machine", "" + parameter_platform_name)
                .addFormDataPart("platform", "" + parameter_platform)
                .build();

        // params[0] to params[2] are required. Host and path are joined as they are, so one of
        // them must carry the slash.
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

        // Each write of the upload may take up to 10 s, and each read up to 30 s. A stall beyond
        // that throws IOException.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        String keyVal = "API_USERNAME:API_PASSWORD";
        String Base64Encode = Base64.encodeToString(keyVal.getBytes(), Base64.NO_WRAP);
        String authorization = "Basic " + Base64Encode;

        // Tagged with TAG. The cancel path here works through the Call, not the tag.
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
                // Assigned before execute blocks, so a cancelCallService call made during the
                // upload captures it.
                call = client.newCall(request);
                Response response = call.execute();
                // The body is read before logging, so an IOException here leaves responseStr empty
                // and skips both log lines.
                responseStr = response.body().string();
                Log.d("response", eventName + " html response is " + response);
                Log.d("responseStr", eventName + " is " + responseStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Only an empty reply becomes the failure object. Any non-empty body is passed through as
        // it is.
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

        // Later cancelCallService calls return at once. A cancel already queued still fires by
        // default, on a finished call.
        executor.shutdown();
        BusProvider.getInstance().post(new OKHttpEvent(responseStr, eventName));
    }

    /**
     * client and request exist only once doInBackground has built them. The cancel runs one second
     * later, on the Call that doInBackground started, if there is one.
     */
    public void cancelCallService(){
        // Returns at once after onPostExecute has run.
        if (executor.isShutdown()) {
            return;
        }
        final Call finalCall;
        // request is assigned before call, so both checks can pass while call is still null.
        // finalCall is then null and the scheduled task does nothing.
        if(client!=null&&request!=null){
            finalCall = call;
        }else{
            finalCall = null;
        }

        // The delay only postpones the cancel. The captured Call is not read again when the task
        // fires.
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                if (finalCall != null) {
                    finalCall.cancel();
                }
            }
        }, 1, TimeUnit.SECONDS);
    }
}
