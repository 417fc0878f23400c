/*
 * Shows one course's activities as a list and keeps their completion marks current. onCreate
 * registers on the bus, reads the extras, builds the views and the two shared progress dialogs,
 * then requests the course detail. handleOKHttpEvent turns that reply into a CourseDetailObject
 * and either creates the container adapter or hands the new object to the existing one. Every
 * completion path (a play page's result, a bus event from another page, or a successful card
 * upload reply) ends in updateActivityFinish, which does nothing until both the adapter and the
 * course object exist. Picker results go back to the adapter by request code: videos as a cached
 * file path, pictures as bitmaps.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateActivityFinish;
import th.co.dalbenia.plearn.OttoBus.PlayActivityDoEvent;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse_Contrainer;

/**
 * One course with its activities. Opened with the "course_id" extra (optionally "title"); loads
 * the course detail (apiLearnGetCourseDetail) into RecyclerViewAdapter_LearnCourse_Contrainer.
 * The activity pages it opens come back under request code 97 with "activity_id" (and
 * "jsonObject_result"), and pages that finish an activity post OKHttpUpdateActivityFinish (the
 * survey page only PlayActivityDoEvent); all
 * mark the activity's card complete. It also serves the cards' picture/video pickers and the
 * replies of the uploads the cards send.
 */
public class Page_Course_Activity extends AppCompatActivity implements RecyclerViewAdapter_LearnCourse_Contrainer.OnClickActivitySelect {

    /**
     * Shared with the container adapter, which shows them while its cards post.
     */
    public static ProgressDialog mProgressDialog;
    /**
     * Horizontal bar with a 0 to 100 range, dismissed when the apiActivityClipUpload reply
     * arrives. Both dialogs are static, so each new instance of this page replaces them for every
     * holder in initialView.
     */
    public static ProgressDialog mProgressDialogUploadClip;

    // request codes: the activity pages (RecyclerViewAdapter_LearnCourse_ChoiceActivity) and the
    // discussion comment page use 97 and 33; the pickers are this page's own.
    final int REQUEST_PLAY_ACTIVITY = 97;
    final int REQUEST_COMMENT_DISCUSSION = 33;
    /**
     * onActivityResult treats any result code other than 97 and 33 that carries a data Uri as a
     * picker result, so these three codes must stay distinct from those two.
     */
    final int REQUEST_GALLERY_DISCUSSION = 41;
    final int REQUEST_GALLERY_VIEW360 = 42;
    final int REQUEST_SELECT_VIDEO = 43;

    /**
     * The host and path are read once, when the page object is constructed.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiLearnGetCourseDetail = httpServerURL.getApiLearnGetCourseDetail();

    Toolbar toolbar;
    ImageView imageViewBack;
    TextView lblPageTitle;
    RecyclerView recyclerView_course_activity;

    RecyclerViewAdapter_LearnCourse_Contrainer recyclerViewAdapter_learnCourse_contrainer;
    CourseDetailObject courseDetailObject;

    /**
     * getStringExtra gives null when the extra is absent, and callService then builds its query
     * from whatever is here.
     */
    String course_id = "";
    String title = "";

    /**
     * True between onResume and onPause: upload replies are taken only then (or while this page's
     * own upload dialog shows), since the activity pages on top send the same calls and handle
     * their own replies.
     */
    boolean isPageActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity);
        // Registered for the whole life of the page so that activities finished on pages above
        // it still update its cards.
        BusProvider.getInstance().register(this);

        // The order matters: title must be read before settingView shows it, and mProgressDialog
        // must exist before callService shows it.
        getIntentData();
        initialView();
        settingView();
        callService();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            course_id = intent.getStringExtra("course_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            title = intent.getStringExtra("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing title becomes "" so the label is blank rather than "null", and so the
        // equals("") check in the detail reply can put the course name there instead.
        if (title == null) {
            title = "";
        }
    }

    private void initialView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        imageViewBack = toolbar.findViewById(R.id.btnBack);
        lblPageTitle = toolbar.findViewById(R.id.lblPageTitle);

        recyclerView_course_activity = findViewById(R.id.recyclerView_course_detail);
        recyclerView_course_activity.setLayoutManager(new LinearLayoutManager(this));

        // The spinner covers the detail load here and the card posts in the adapter, which reaches
        // it through the static field.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

        mProgressDialogUploadClip = new ProgressDialog(this);
        mProgressDialogUploadClip.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialogUploadClip.setCanceledOnTouchOutside(false);
        mProgressDialogUploadClip.setMessage("Uploading...");
        mProgressDialogUploadClip.setMax(100);
    }

    private void settingView() {
        new HotLinkButton().settingView(this);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "" + prefix turns the value into a String before setText gets it.
        lblPageTitle.setText("" + title);
    }

    /**
     * Loads the course and its activities; the reply comes back as "apiLearnGetCourseDetail".
     */
    private void callService() {
        // The token from the stored user is sent with the request by OkHttpGet.
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        String parameter = "?course_id=" + course_id;
        // The third argument is the name that the OKHttpEvent carries back, and handleOKHttpEvent
        // matches on it.
        new OkHttpGet(defaultParameterAPI).execute(root_url, apiLearnGetCourseDetail + parameter, "apiLearnGetCourseDetail", token);
        // The isFinishing check keeps the dialog from being shown on a closing page, and any
        // exception from show is ignored.
        try {
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        String name = event.getHttpName();

        // The detail reply is handled before the isPageActive gate, so a reload started from
        // onActivityResult (which runs before onResume) is still applied.
        if (name.equals("apiLearnGetCourseDetail")) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            // The dialog is already dismissed, so a malformed reply just leaves the list as it
            // was, with no message.
            JSONObject jsonObject = parse(event.getResponseStr());
            if (jsonObject == null) {
                return;
            }
            JSONObject result = null;
            try {
                result = jsonObject.getJSONObject("result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply without a "result" object is treated as a failure, and its errorMessage is
            // shown.
            if (result == null) {
                showError(jsonObject);
                return;
            }
            courseDetailObject = new CourseDetailObject(result);
            // A title passed in the intent wins; the course name is used only when none was given.
            if (title.equals("")) {
                lblPageTitle.setText("" + courseDetailObject.getCourse_name());
            }
            // The first reply creates the adapter. Later replies, such as the reload after the
            // comment page, reuse it through updateCourseDetailObject.
            if (recyclerViewAdapter_learnCourse_contrainer == null) {
                recyclerViewAdapter_learnCourse_contrainer = new RecyclerViewAdapter_LearnCourse_Contrainer(this, this, courseDetailObject);
                recyclerView_course_activity.setAdapter(recyclerViewAdapter_learnCourse_contrainer);
            } else {
                recyclerViewAdapter_learnCourse_contrainer.updateCourseDetailObject(courseDetailObject);
            }
            return;
        }

        // replies to the posts of the discussion, 360 and clip cards of this page
        if (!isPageActive && !mProgressDialog.isShowing() && !mProgressDialogUploadClip.isShowing()) {
            return;
        }
        // Discussion and 360 posts share the spinner; clip uploads use the horizontal bar.
        if (name.equals("apiActivityCreateDiscussion") || name.equals("apiActivityView360Upload")) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            activityPosted(event.getResponseStr());
        } else if (name.equals("apiActivityClipUpload")) {
            try {
                mProgressDialogUploadClip.dismiss();
            } catch (Exception e) {
            }
            activityPosted(event.getResponseStr());
        }
    }

    /**
     * A card's post answered: on success its activity is marked complete with the posted item
     * (the reply's result, which names its activity_id); otherwise the server's message is shown.
     */
    private void activityPosted(String response) {
        JSONObject jsonObject = parse(response);
        if (jsonObject == null) {
            return;
        }
        // A missing or non-boolean "status" stays false and counts as failure.
        boolean status = false;
        try {
            status = jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!status) {
            showError(jsonObject);
            return;
        }
        JSONObject result = null;
        try {
            result = jsonObject.getJSONObject("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the result or its activity_id is missing, the caught exception leaves activity_id at
        // its initial value.
        String activity_id = "";
        try {
            activity_id = result.getString("activity_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateActivityFinish(activity_id, result);
    }

    @Subscribe
    public void handleOKHttpUpdateActivityFinish(OKHttpUpdateActivityFinish event) {
        // The check-in page posts both this event and PlayActivityDoEvent and also returns
        // RESULT_OK. One check-in can therefore reach updateActivityFinish several times.
        updateActivityFinish(event.getActivityID(), event.getJsonObjectContent());
    }

    @Subscribe
    public void handlePlayActivityDoEvent(PlayActivityDoEvent event) {
        // This event brings no content object, so the adapter gets null for it.
        updateActivityFinish(event.getActivity_id(), null);
    }

    /**
     * Marks the activity complete in the cards (adding its points to the course) once: an
     * activity already complete is left as it is.
     */
    private void updateActivityFinish(String activity_id, JSONObject object) {
        // Events that arrive before the detail has loaded are dropped, not queued. A play result
        // without an activity_id extra arrives here as null.
        if (recyclerViewAdapter_learnCourse_contrainer == null || courseDetailObject == null || activity_id == null) {
            return;
        }
        for (CourseDetailActivityObject courseDetailActivityObject : courseDetailObject.getCourseDetailActivityObjectList()) {
            if (courseDetailActivityObject.getActivity_id().equals(activity_id)) {
                // The status is compared with the exact string "complete". The first card whose id
                // matches ends the search, whether or not it was updated.
                if (!courseDetailActivityObject.getActivity_status().equals("complete")) {
                    recyclerViewAdapter_learnCourse_contrainer.updateItemActivityFinish(activity_id, object);
                }
                return;
            }
        }
    }

    /**
     * Any failure, including malformed text, yields null, and each caller checks for that.
     */
    private JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A reply without errorMessage still shows a dialog, with empty text.
     */
    private void showError(JSONObject jsonObject) {
        String error_message = "";
        try {
            error_message = jsonObject.getString("errorMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isFinishing()) {
            new AlertDialogUtil().showMessageDialog(this, "" + error_message);
        }
    }

    // ======================= adapter call backs =======================

    @Override
    public void clickActivity(int position) {
        // Selecting an activity in the adapter only scrolls the list to that position.
        recyclerView_course_activity.scrollToPosition(position);
    }

    @Override
    public void onSelectVideo() {
        // Picks from the external video store, wrapped in a chooser; the result comes back under
        // 43.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_SELECT_VIDEO);
    }

    @Override
    public void onSelectFromGalleryDiscussion() {
        pickImage(REQUEST_GALLERY_DISCUSSION);
    }

    @Override
    public void onSelectFromGalleryView360() {
        pickImage(REQUEST_GALLERY_VIEW360);
    }

    /**
     * Both gallery pickers share this intent, and only the request code tells their results apart
     * in onActivityResult.
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select photo from"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every code, so a play page closed with back marks
        // nothing, and the comment page must return RESULT_OK for the reload to happen.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_PLAY_ACTIVITY) {
            String activity_id = null;
            JSONObject object = null;
            if (data != null) {
                activity_id = data.getStringExtra("activity_id");
                String jsonObject_result = data.getStringExtra("jsonObject_result");
                // The check-in page sends "" when its reply had no result, which leaves object
                // null.
                if (jsonObject_result != null && !jsonObject_result.equals("")) {
                    object = parse(jsonObject_result);
                }
            }
            updateActivityFinish(activity_id, object);

        } else if (requestCode == REQUEST_COMMENT_DISCUSSION) {
            // comments changed the discussion card's counts: reload the course
            callService();

        } else if (recyclerViewAdapter_learnCourse_contrainer != null && data != null && data.getData() != null) {
            // Picker results need the adapter, so a picture or video picked before the detail
            // loads is dropped.
            Uri uri = data.getData();
            if (requestCode == REQUEST_SELECT_VIDEO) {
                // The clip card needs a file path, but the chooser returns a content Uri, so the
                // video is copied first; a failed copy updates nothing.
                String videoPath = copyToCache(uri);
                if (videoPath != null) {
                    recyclerViewAdapter_learnCourse_contrainer.updateDataClipCreate(videoPath);
                }
            } else {
                Bitmap bitmap = null;
                try {
                    // getBitmap decodes the whole image. OutOfMemoryError is caught along with
                    // exceptions, so an oversized picture shows the message below instead of
                    // crashing.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    if (!isFinishing()) {
                        new AlertDialogUtil().showMessageDialog(this, "Cannot load the selected picture.");
                    }
                    return;
                }
                if (requestCode == REQUEST_GALLERY_DISCUSSION) {
                    recyclerViewAdapter_learnCourse_contrainer.updateDataDiscussion(bitmap);
                } else if (requestCode == REQUEST_GALLERY_VIEW360) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT also
                    // breaks the encoded text into lines.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    // The 360 card gets the encoded text for its upload and the bitmap for its
                    // preview.
                    recyclerViewAdapter_learnCourse_contrainer.addImageView360(encoded);
                    recyclerViewAdapter_learnCourse_contrainer.updateView360(bitmap);
                }
            }
        }
    }

    /**
     * Copies the picked video to a file of this app (the clip card reads it as a file path).
     */
    private String copyToCache(Uri uri) {
        // The name is fixed, so each pick overwrites the last copy, and the card gets the same
        // path every time.
        File file = new File(getCacheDir(), "clips_create.mp4");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; a non-empty buffer
            // never reads 0 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure a partial file may remain, but null keeps the card from using it.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with onPause, this bounds the window in which handleOKHttpEvent accepts upload
        // replies.
        isPageActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPageActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister pairs with the register in onCreate. The static dialogs are dismissed so
        // they do not outlive the window.
        BusProvider.getInstance().unregister(this);
        try {
            mProgressDialog.dismiss();
            mProgressDialogUploadClip.dismiss();
        } catch (Exception e) {
        }
    }
}
