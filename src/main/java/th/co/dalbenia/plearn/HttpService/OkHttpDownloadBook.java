/*
 * Downloads a book's zip package in the background into a per-user, per-product folder under the
 * app's root file path, and reports percentage progress on the event bus and on an optional
 * progress bar. doInBackground builds the URL from the book's root URL plus the Android phone
 * entry of its package JSON, creates the folders and streams the body to name.zip. doInBackground
 * leaves two fields for onPostExecute: downloadSuccessful and the final rootFilePart. On success
 * onPostExecute posts a download log form and starts an UnzipTask on that folder; on failure it
 * posts a fail event and, when views were given, makes the book image open the book or retry.
 */
package th.co.dalbenia.plearn.HttpService;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import th.co.dalbenia.plearn.Object.BookDetailObject;
import th.co.dalbenia.plearn.Object.BookDetailPackageObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadedFileEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadingFileEvent;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;
import th.co.dalbenia.plearn.Utility.DateTimeHelper;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.Utility.UnzipTask;

/**
 * The String parameter is the event name; progress values are published as pairs of bytes so far
 * and announced content length.
 */
public class OkHttpDownloadBook extends AsyncTask<String, Long, Boolean> {
    Context context;
    String eventName = "";
    /**
     * Starts empty and is extended in doInBackground to root/userId/productId/, then handed to
     * UnzipTask in onPostExecute.
     */
    String rootFilePart = "";
    String fileName = "name.zip";
    BookDetailObject bookDetailObject;
    /**
     * Set true only after the whole body is written and the stream closed; onPostExecute branches
     * on this flag, not on the Boolean result, so the byte-count comparison in the return value
     * does not affect it.
     */
    boolean downloadSuccessful = false;
    /**
     * Both views stay null with the two-argument constructor; the four-argument constructor
     * supplies them together, and the view code checks only the bar for null before using both.
     */
    NumberProgressBar number_progress_bar;
    ImageView imageView_mybook;

    /**
     * With this constructor progress is reported only through the bus.
     */
    public OkHttpDownloadBook(Context context, BookDetailObject bookDetailObject){
        this.bookDetailObject = bookDetailObject;
        this.context = context;
    }

    public OkHttpDownloadBook(Context context, BookDetailObject bookDetailObject, NumberProgressBar number_progress_bar, ImageView imageView_mybook){
        this.bookDetailObject = bookDetailObject;
        this.context = context ;
        this.number_progress_bar = number_progress_bar;
        this.imageView_mybook = imageView_mybook;
    }


    @Override
    protected Boolean doInBackground(String... params) {
        JSONObject jsonObject = null;
        // Package_book holds JSON text; if it does not parse, jsonObject stays null and is passed
        // on as null.
        try{jsonObject = new JSONObject(bookDetailObject.getPackage_book());}catch (Exception e){e.printStackTrace();}
        BookDetailPackageObject bookDetailPackageObject = new BookDetailPackageObject(jsonObject);

        String rootURL = bookDetailObject.getRootUrl();
        String package_book = bookDetailPackageObject.getAndroidPhone();
        // Plain concatenation with no separator added, so the root URL must end exactly where the
        // package path begins.
        String httpServer = rootURL+package_book;
        String productID = bookDetailObject.getProductID();



        // The event name is used only in log lines; execute must be given at least one argument or
        // this throws.
        eventName = params[0];

        Log.d("coke", "httpServer get "+httpServer);

        // to OKHttp
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(httpServer)
                .build();

        if (request != null) {
            Response response = null;
            try {
                response = client.newCall(request).execute();
                Log.d("response", eventName + " html response is " + response);

                // Non-2xx responses go to the outer catch, which logs and falls through to return
                // null with downloadSuccessful still false.
                if (!response.isSuccessful()) {
                    throw new IOException("Failed to download file: " + response);
                }

                // Layout is root/userId/productId/name.zip; each level is created with mkdir only
                // if missing, and a failed mkdir sets success false and stops the chain.
                rootFilePart = new HttpServerURL().getRootFilePart(context) + "/";
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                boolean success = true;
                File root = new File(rootFilePart, myUserObject.getId());
                if (!root.exists()) success = root.mkdir();

                if (success) {
                    rootFilePart = rootFilePart + myUserObject.getId() + "/";
                    success = true;
                    root = new File(rootFilePart, productID);
                    // Canonical paths keep productID from leaving the user folder, e.g. "../x"
                    // resolves outside it, success becomes false and nothing is written.
                    if (!isInsideFolder(new File(rootFilePart), root)) success = false;
                    else if (!root.exists()) success = root.mkdir();
                }

                if (success) {
                    rootFilePart = rootFilePart + productID + "/";

                    // Codes such as 204 pass isSuccessful but return false here before any file is
                    // opened.
                    int responseCode= response.code();
                    if (responseCode != 200) {
                        return false;
                    }

                    File file = new File(rootFilePart, fileName);
                    // FileOutputStream truncates, so a file left by an earlier attempt is
                    // overwritten from the start.
                    OutputStream outputStream = new FileOutputStream(file);
                    InputStream inputStream = null;
                    try {
                        int read = 0;
                        byte[] bytes = new byte[1024*4];

                        inputStream = response.body().byteStream();
                        long fileSizeDownloaded = 0;
                        // contentLength is -1 when the server sends no length; onProgressUpdate
                        // then skips every update.
                        Long httpContentLength = response.body().contentLength();
                        // The first publish reports 0 so the bar shows 0% before the first chunk
                        // arrives.
                        publishProgress(fileSizeDownloaded, httpContentLength);
                        while (true) {
                            read = inputStream.read(bytes);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(bytes, 0, read);
                            fileSizeDownloaded += read;
                            publishProgress(fileSizeDownloaded, httpContentLength);
                            // Cancellation is checked after each 4 KB chunk; returning false
                            // leaves the partial file in place and downloadSuccessful false.
                            if (isCancelled()){
                                return false;
                            }
                        }
                        outputStream.flush();
                        outputStream.close();
                        downloadSuccessful = true;
                        // True only when the bytes read equal the announced length; with no
                        // announced length (-1) this is false even though the file is complete.
                        return (fileSizeDownloaded != httpContentLength) ? false : true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadSuccessful = false;
                        return false;
                    }finally {
                        // Runs on every exit from the inner try, including cancellation and
                        // exceptions; on the normal path the stream was already closed above.
                        outputStream.close();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (response != null) {
                    // Releases the connection whether the download finished, failed or returned
                    // early.
                    response.body().close();
                }
            }
        }

        // Reached after a caught IOException or a failed folder step; onPostExecute receives null
        // but decides only by downloadSuccessful.
        return null;
    }

    /**
     * The trailing separator stops prefix matches on siblings, e.g. base "/u/1/" does not match
     * "/u/10"; a child equal to the folder itself also fails.
     */
    private static boolean isInsideFolder(File folder, File child) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        Long mFileSizeDownloaded = values[0];
        Long mHttpContentLength = values[1];
        // An unknown (-1) or zero length skips the update, which also avoids dividing by zero.
        if (mHttpContentLength <= 0) {
            return;
        }
        // Integer division truncates, e.g. 1048576 of 4194304 bytes gives 104857600 / 4194304 =
        // 25.
        long percentage = (mFileSizeDownloaded * 100) / mHttpContentLength;
        // Posted on every chunk, so subscribers receive many events for the same percentage.
        BusProvider.getInstance().post(new OKHttpDownloadingFileEvent(bookDetailObject,percentage));
        if (number_progress_bar != null) {
            number_progress_bar.setVisibility(View.VISIBLE);
            number_progress_bar.setProgress((int) percentage);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (downloadSuccessful){

            //create log
            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
            HttpServerURL httpServerURL = new HttpServerURL();
            String rootApi = httpServerURL.getHost_server_library();
            String api = httpServerURL.getApiPurchasedLogAdd();
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();
            DateTimeHelper dateTimeHelper = new DateTimeHelper();
            String tran_date_time = dateTimeHelper.getDateTime();
            String os_version = Build.VERSION.RELEASE;
            String app_version = "";
            try {
                PackageInfo pInfo = null;
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                app_version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String machine = Build.MODEL;
            String udid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // RefID and ProductIdentify both carry the product ID; the ""+ concatenation turns a
            // null value into the text "null".
            FormBody.Builder formBody = new FormBody.Builder()
                    .add("RefID",""+bookDetailObject.getProductID())
                    .add("UserID",""+userObject.getId())
                    .add("RefType",""+bookDetailObject.getProductType())
                    .add("ProductIdentify",""+bookDetailObject.getProductID())
                    .add("Type","product")
                    .add("TranDateTime",""+tran_date_time)
                    .add("UDID",""+udid)
                    .add("Platform","pd")
                    .add("TranState","download")
                    .add("VersionOS",""+os_version)
                    .add("VersionApp",""+app_version)
                    .add("ApplicationID","com.shiftright.co.th.plearn")
                    .add("Machine",""+machine)
                    ;

            // Sent without default parameters and not awaited; the unzip below starts at once.
            new OkHttpPost(formBody,null)
                    .execute(new String[]{rootApi, api,"apiPurchasedLogAdd"});




            // rootFilePart here is the product folder left by doInBackground, the same place
            // name.zip was written.
            new UnzipTask(context, bookDetailObject, number_progress_bar , imageView_mybook).execute( rootFilePart );
        }else {
            if (number_progress_bar != null) {
                number_progress_bar.setVisibility(View.GONE);

                // The click checks for an unpacked book.json to decide whether the book is
                // installed; if present it opens Page_BookDetail by product ID, otherwise it
                // clears the listener so repeated taps start no second task, resets the bar and
                // starts a new download.
                imageView_mybook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                        UserObject userObject = sharedPreferencesManager.getMyUserObject();

                        // Rebuilds the product path from stored user data rather than the field,
                        // using the same root/userId/productId layout as doInBackground.
                        String rootFilePart = new HttpServerURL().getRootFilePart(context) + "/" + userObject.getId() + "/";
                        File root;
                        root = new File(rootFilePart+bookDetailObject.getProductID()+"/", "book.json");
                        if (root.exists()){
                            Intent intent = new Intent(context, Page_BookDetail.class);
                            intent.putExtra("productID",""+bookDetailObject.getProductID());
                            context.startActivity(intent);
                        }else {
                            imageView_mybook.setOnClickListener(null);
                            number_progress_bar.setVisibility(View.VISIBLE);
                            number_progress_bar.setProgress(0);
                            // an AsyncTask runs only once, so retry with a fresh task
                            new OkHttpDownloadBook(context, bookDetailObject ,number_progress_bar , imageView_mybook ).execute( "apiDownload" );
                        }
                    }
                });
            }
            // Posted on every failure, whether or not views were given.
            BusProvider.getInstance().post(new OKHttpDownloadedFileEvent(bookDetailObject,"fail"));
        }
    }
}
