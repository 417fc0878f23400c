/*
 * Unpacks a book archive named name.zip found in a given directory. In the background it opens the
 * archive, sets a password when the archive is encrypted, and extracts it into that same directory
 * once every entry is checked to resolve inside it. On the UI thread it then posts an
 * OKHttpDownloadedFileEvent with the result. When built with the view constructor, it also hides
 * the progress bar and wires the cover image to open the book or restart its download. The success
 * field is the only state passed from the background step to onPostExecute.
 */
package th.co.dalbenia.plearn.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpDownloadBook;
import th.co.dalbenia.plearn.HttpService.OkHttpDownloadCover;
import th.co.dalbenia.plearn.Object.BookDetailObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadedFileEvent;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;

public class UnzipTask extends AsyncTask<String,Void,Void> {
    Context context;
    NumberProgressBar number_progress_bar;
    ImageView imageView_mybook;
    BookDetailObject bookDetailObject;
    private final String INTERACTIVE_CONFIG = "config.json";
    private final String BOOKISH_CONFIG = "book.json";
    /**
     * Set in doInBackground and read in onPostExecute. AsyncTask runs the two in that order.
     */
    private boolean success = false;

    public UnzipTask(Context context, BookDetailObject bookDetailObject, NumberProgressBar number_progress_bar, ImageView imageView_mybook) {
        this.context = context;
        this.bookDetailObject = bookDetailObject;
        this.number_progress_bar = number_progress_bar;
        this.imageView_mybook = imageView_mybook;
    }
    /**
     * With this constructor the context and views stay null, so onPostExecute only posts the
     * event.
     */
    public UnzipTask(BookDetailObject bookDetailObject) {
        this.bookDetailObject = bookDetailObject;
    }


    @Override
    public Void doInBackground(String... params) {
        String filePath = "";
        try {
            // params[0] is the directory holding name.zip. With no argument the path stays "", and
            // the archive is looked up as "/name.zip".
            filePath = params[0];
        }catch (Exception ex){
            ex.printStackTrace();
        }
        Log.d("devlog", "filePath" + filePath);
        try  {
            ZipFile zipFile = new ZipFile(filePath + "/" + "name.zip");
            if (zipFile.isEncrypted()) {
                String sharedSecure = new HttpServerURL().getDigixZipPassword();
                zipFile.setPassword(sharedSecure);
            }

            // Interactive and bookish archives are extracted whole, with no content check. A null
            // product format throws here and is caught below, ending with success false.
            if(bookDetailObject!=null&&(bookDetailObject.getProductFormat().equals("interactive")||bookDetailObject.getProductFormat().equals("bookish"))){
                checkEntriesInsideDestination(zipFile, filePath);
                zipFile.extractAll(filePath);
                success = true;
            }else{

                @SuppressWarnings("unchecked")
                List<FileHeader> fileHeaders = zipFile.getFileHeaders();

                // only extract archives that contain a PDF
                for (FileHeader fileHeader : fileHeaders) {
                    // Matching ignores case under a fixed locale, so "BOOK.PDF" counts. An archive
                    // with no PDF entry is not extracted and is reported as failed.
                    if (fileHeader.getFileName().toLowerCase(Locale.US).endsWith(".pdf")) {
                        success = true;
                        break;
                    }
                }
                if (success) {
                    checkEntriesInsideDestination(zipFile, filePath);
                    zipFile.extractAll(filePath);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Covers open, password, path-check and extraction errors alike.
            success = false;
        }

        return null;

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Posted with "complete" when extraction succeeded, else with "fail" as OkHttpDownloadBook does.
        BusProvider.getInstance().post(new OKHttpDownloadedFileEvent(bookDetailObject, success ? "complete" : "fail"));
        // Only the four-argument constructor sets the progress bar, and with it the image view and
        // context this block uses.
        if(number_progress_bar!=null) {
            number_progress_bar.setVisibility(View.GONE);
            /*
            * set to book detail page
            * */


            imageView_mybook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserObject userLoaded = new SharedPreferencesManager(context).getMyUserObject();
                    // Rebuilds the book's folder from the stored user id: the root path, then the
                    // user id, then the product id, where book.json is looked for.
                    String filePartUser = new HttpServerURL().getRootFilePart(context) + "/" + userLoaded.getId() + "/";
                    String book_id = String.valueOf(bookDetailObject.getProductID());
                    File fileExistFile = new File(filePartUser + bookDetailObject.getProductID() + "/", BOOKISH_CONFIG);
                    if (fileExistFile.exists()) {
                        Intent intent = new Intent(context, Page_BookDetail.class);
                        intent.putExtra("productID", book_id + "");
                        context.startActivity(intent);

                    } else {
                        // Removing the listener first means further taps do nothing while the new
                        // book and cover downloads run.
                        imageView_mybook.setOnClickListener(null);
                        number_progress_bar.setVisibility(View.VISIBLE);
                        number_progress_bar.setProgress(0);
                        new OkHttpDownloadBook(context, bookDetailObject, number_progress_bar, imageView_mybook)
                                .execute("apiDownload");
                        new OkHttpDownloadCover(context, bookDetailObject)
                                .execute("apiDownloadCover");
                    }

                }

            });

        }


    }

    /**
     * Resolves each entry name against the canonical destination and throws if the result lies
     * outside it, so extractAll is reached only when every entry stays inside. For a base of
     * /d/42, the entry "../43/a.pdf" resolves to /d/43/a.pdf and fails. The trailing separator in
     * basePrefix stops /d/421/x from passing as a child of /d/42.
     */
    private void checkEntriesInsideDestination(ZipFile zipFile, String destination) throws Exception {
        File baseDir = new File(destination).getCanonicalFile();
        String basePath = baseDir.getPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        @SuppressWarnings("unchecked")
        List<FileHeader> headers = zipFile.getFileHeaders();
        for (FileHeader header : headers) {
            String targetPath = new File(baseDir, header.getFileName()).getCanonicalPath();
            // Equality with basePath lets through an entry that names the base directory itself.
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
                throw new IOException("Zip entry outside of destination: " + header.getFileName());
            }
        }
    }

    private String getInteractiveRealPath(File root, String NameFile) {

        String realPath = null;
        if (root != null && root.exists()) {

            if (root.isDirectory()) {
                for (String path : root.list()) {
                    realPath = getInteractiveRealPath(new File(root, path), NameFile);
                    if (realPath != null) {
                        return realPath;
                    }
                }
            } else {
                if (root.getName().equalsIgnoreCase(NameFile)) {
                    realPath = root.getAbsolutePath();

                    int index = realPath.indexOf(NameFile);
                    if (index < 0) {
                        return realPath;
                    }


                    return realPath.substring(0, index);
                }

            }
        }
        return realPath;
    }


}
