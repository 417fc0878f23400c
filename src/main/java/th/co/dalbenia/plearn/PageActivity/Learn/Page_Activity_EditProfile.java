/*
 * Uploads a new profile picture and then marks a learning activity as done, in a fixed order. A
 * gallery pick is decoded into bitmapProfile, previewed, and enables saving. Saving compresses the
 * picture to JPEG and uploads it. The upload reply stores the returned URL in imageProfileUrl and
 * in the saved user, then starts the activity-done request. That reply posts the update events and
 * finishes the page. One progress dialog is shown for each request and dismissed by each reply,
 * and statusOk checks both replies.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.HttpService.OkHttpPost_Picture;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateActivityFinish;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfileImage;
import th.co.dalbenia.plearn.OttoBus.PlayActivityDoEvent;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * The edit-profile activity: the user picks a new profile picture, which is uploaded
 * (apiProfileUpload, multipart "fileupload"), and the activity is then done (apiActivityDo).
 * Extras: "activity_id", "itemLearn_Position" (handed on in OKHttpUpdateProfileImage). On success
 * the stored user gets the new picture, OKHttpUpdateProfileImage, OKHttpUpdateActivityFinish and
 * PlayActivityDoEvent are posted, and the page finishes with RESULT_OK.
 */
public class Page_Activity_EditProfile extends AppCompatActivity {

    /**
     * Request code that identifies the gallery pick in onActivityResult.
     */
    final int REQUEST_GALLERY = 51;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiProfileUpload = httpServerURL.getApiProfileUpload();
    String apiActivityDo = httpServerURL.getApiActivityDo();

    Toolbar toolbar;
    ImageView imageViewBack;
    TextView lblPageTitle;
    ImageView imageView_profile;
    Button button_select_picture;
    Button button_save;
    ProgressDialog mProgressDialog;

    String activity_id = "";
    /**
     * Stays -1 when the launching intent has no "itemLearn_Position" extra.
     */
    int itemLearn_Position = -1;

    /**
     * Stays null until a gallery pick decodes; saving does nothing while it is null.
     */
    Bitmap bitmapProfile = null;
    /**
     * Written by the upload reply and read again by the later activity-done reply, so it must
     * outlive the first event.
     */
    String imageProfileUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_activity_edit_profile);

        getIntentData();
        initialView();
        settingView();
        // Registration lets handleOKHttpEvent receive both replies; it is paired with unregister
        // in onDestroy.
        BusProvider.getInstance().register(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            activity_id = intent.getStringExtra("activity_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemLearn_Position = intent.getIntExtra("itemLearn_Position", -1);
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

        imageView_profile = findViewById(R.id.imageView_profile);
        button_select_picture = findViewById(R.id.button_select_picture);
        button_save = findViewById(R.id.button_save);

        // One dialog is reused for both requests; touching outside it does not cancel it.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        lblPageTitle.setText("Edit Profile");
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        UserObject myUserObject = new SharedPreferencesManager(this).getMyUserObject();
        // With no stored picture URL, the view keeps the layout's default image.
        if (!myUserObject.getImageProfileUrl().equals("")) {
            // Stored http links are loaded over https.
            Glide.with(this).load(myUserObject.getImageProfileUrl().replace("http://", "https://")).into(imageView_profile);
        }

        // The image and the button share one listener, so tapping either opens the same picker.
        View.OnClickListener selectPicture = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select photo from"), REQUEST_GALLERY);
            }
        };
        imageView_profile.setOnClickListener(selectPicture);
        button_select_picture.setOnClickListener(selectPicture);

        // enabled once a picture is chosen
        button_save.setEnabled(false);
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServiceProfileUpload();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous picture and the save button as they were.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // If decoding throws, the assignment never happens and any earlier pick stays in
                // bitmapProfile.
                bitmapProfile = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmapProfile != null) {
                imageView_profile.setImageBitmap(bitmapProfile);
                button_save.setEnabled(true);
            }
        }
    }

    /**
     * Uploads the chosen picture; the reply ("apiProfileUpload") carries result.imageProfileUrl.
     */
    private void callServiceProfileUpload() {
        if (bitmapProfile == null) {
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 90 JPEG of the whole bitmap, held in memory as the upload body.
        bitmapProfile.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

        // The server receives the bytes as form field "fileupload", with file name profile.jpg and
        // type image/jpeg.
        MultipartBody.Builder dataUpLoad = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileupload", "profile.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), byteArrayOutputStream.toByteArray()));

        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        new OkHttpPost_Picture(dataUpLoad, new DefaultParameterAPI(this)).execute(root_url, apiProfileUpload, "apiProfileUpload", token);
        // The dialog is dismissed by the "apiProfileUpload" branch of handleOKHttpEvent.
        showProgress();
    }

    /**
     * Marks the activity done; the reply comes back as "apiActivityDo".
     */
    private void callServiceActivityDo() {
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        FormBody.Builder dataPost = new FormBody.Builder()
                .add("activity_id", "" + activity_id);
        new OkHttpPost(dataPost, new DefaultParameterAPI(this)).execute(root_url, apiActivityDo, "apiActivityDo", token);
        // The dialog is dismissed by the "apiActivityDo" branch of handleOKHttpEvent.
        showProgress();
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        if (event.getHttpName().equals("apiProfileUpload")) {
            try {
                // Dismissal is wrapped because the dialog may not be showing or attached; any
                // failure is ignored.
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            JSONObject jsonObject = statusOk(event.getResponseStr());
            // statusOk has already shown the server message. Save stays enabled, so pressing it
            // retries the upload.
            if (jsonObject == null) {
                return;
            }
            try {
                // Without result.imageProfileUrl, the field keeps its previous value, which is ""
                // on the first upload.
                imageProfileUrl = jsonObject.getJSONObject("result").getString("imageProfileUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // the stored user keeps the new picture for every page that shows it
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
            myUserObject.setImageProfileUrl(imageProfileUrl);
            sharedPreferencesManager.setMyUserObject(myUserObject);

            // Starting this here enforces the order: upload, store the URL, then mark the activity
            // done.
            callServiceActivityDo();

        } else if (event.getHttpName().equals("apiActivityDo")) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            // On failure the page stays open with the new picture already saved locally; saving
            // again repeats both requests.
            if (statusOk(event.getResponseStr()) == null) {
                return;
            }
            // Carries the URL from the earlier upload reply and the list position received at
            // start.
            BusProvider.getInstance().post(new OKHttpUpdateProfileImage(imageProfileUrl, itemLearn_Position));
            BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));
            BusProvider.getInstance().post(new PlayActivityDoEvent(activity_id, null));

            // The launching intent is reused as the result, with activity_id added to it.
            Intent intent = getIntent();
            intent.putExtra("activity_id", activity_id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The reply as JSON when its status is true; otherwise its errorMessage is shown and null
     * returned.
     */
    private JSONObject statusOk(String response) {
        // Example: {"status":false,"errorMessage":"x"} shows "x" and returns null. An unparsable
        // reply leaves jsonObject null, so reading errorMessage throws, is caught, and an empty
        // message is shown.
        JSONObject jsonObject = null;
        boolean status = false;
        String error_message = "";
        try {
            jsonObject = new JSONObject(response);
            status = jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status) {
            return jsonObject;
        }
        try {
            error_message = jsonObject.getString("errorMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is skipped once the activity is finishing.
        if (!isFinishing()) {
            new AlertDialogUtil().showMessageDialog(this, "" + error_message);
        }
        return null;
    }

    private void showProgress() {
        try {
            // Showing the dialog on a finishing activity is skipped, and any exception from show
            // is swallowed.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity's window goes away, so it is not leaked.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // Unregistering stops bus replies from reaching this destroyed activity.
        BusProvider.getInstance().unregister(this);
    }
}
