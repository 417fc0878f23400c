/*
 * Downloads a book's cover image from its root URL plus cover path into page_001.png, in the same
 * per-user, per-product folder layout that the book download uses, on a background thread. Folder
 * creation, the containment check and the chunked streaming follow the book download, but progress
 * reaches no listener and onPostExecute does nothing, so callers see only the file on disk. An
 * IOException while streaming deletes the partial image.
 */
package th.co.dalbenia.plearn.HttpService;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import th.co.dalbenia.plearn.Object.BookDetailObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class OkHttpDownloadCover extends AsyncTask<String, Long, Boolean> {
    Context context;
    String eventName = "";
    String rootFilePart = "";
    /**
     * Fixed name, so each download overwrites the cover already stored for that product.
     */
    String fileName = "page_001.png";
    BookDetailObject bookDetailObject;
    boolean downloadSuccessful = false;

    public OkHttpDownloadCover(Context context, BookDetailObject bookDetailObject){
        this.bookDetailObject = bookDetailObject;
        this.context = context;
    }


    @Override
    protected Boolean doInBackground(String... params) {

        String rootURL = bookDetailObject.getRootUrl();
        String coverImage = bookDetailObject.getCoverImage();
        // Plain concatenation; the root URL must end where the cover path begins.
        String httpServer = rootURL+coverImage;
        String productID = bookDetailObject.getProductID();



        // Used only in log lines; execute needs at least one argument.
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

                // Non-2xx responses go to the outer catch and the task returns null.
                if (!response.isSuccessful()) {
                    throw new IOException("Failed to download file: " + response);
                }

                rootFilePart = new HttpServerURL().getRootFilePart(context) + "/";
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                boolean success = true;
                File root = new File(rootFilePart, myUserObject.getId());
                // Creates the user folder only when missing; a failed mkdir skips the rest and
                // nothing is written.
                if (!root.exists()) success = root.mkdir();

                if (success) {
                    rootFilePart = rootFilePart + myUserObject.getId() + "/";
                    success = true;
                    root = new File(rootFilePart, productID);
                    // Canonical paths keep productID inside the user folder; a value like "../x"
                    // sets success false.
                    if (!isInsideFolder(new File(rootFilePart), root)) success = false;
                    else if (!root.exists()) success = root.mkdir();
                }

                if (success) {
                    rootFilePart = rootFilePart + productID + "/";

                    // Codes such as 204 pass isSuccessful but return false here before the file is
                    // opened.
                    int responseCode= response.code();
                    if (responseCode != 200) {
                        return false;
                    }

                    File file = new File(rootFilePart, fileName);
                    OutputStream outputStream = new FileOutputStream(file);
                    InputStream inputStream = null;
                    try {
                        int read = 0;
                        byte[] bytes = new byte[1024*4];

                        inputStream = response.body().byteStream();
                        long fileSizeDownloaded = 0;
                        // contentLength is -1 when the server announces no length.
                        Long httpContentLength = response.body().contentLength();
                        publishProgress(fileSizeDownloaded, httpContentLength);
                        while (true) {
                            read = inputStream.read(bytes);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(bytes, 0, read);
                            fileSizeDownloaded += read;
                            publishProgress(fileSizeDownloaded, httpContentLength);
                            // Checked after each 4 KB chunk; a cancelled task keeps the partial
                            // file.
                            if (isCancelled()){
                                return false;
                            }
                        }
                        outputStream.flush();
                        outputStream.close();
                        downloadSuccessful = true;
                        // True only when bytes read equal the announced length, so an unknown
                        // length gives false.
                        return (fileSizeDownloaded != httpContentLength) ? false : true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partial image so a broken cover is not left under
                        // page_001.png.
                        file.delete();
                        downloadSuccessful = false;
                        return false;
                    }finally {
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
                    // Closes the whole response on every path, including early returns.
                    response.close();
                }
            }
        }

        return null;
    }

    /**
     * The trailing separator stops prefix matches such as "/u/1/" against "/u/10"; canonical paths
     * resolve ".." before comparing.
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
        if (mHttpContentLength <= 0) {
            return;
        }
        long percentage = (mFileSizeDownloaded * 100) / mHttpContentLength;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

    }
}
