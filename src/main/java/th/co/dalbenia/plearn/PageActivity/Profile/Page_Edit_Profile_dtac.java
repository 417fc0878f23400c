/*
 * Runs the profile edit screen in a fixed order: onCreate registers the screen on the Otto bus,
 * then reads the extras, binds the views and fills them. That order matters because settingView
 * reads userDetail and user_role. Image picks return through onActivityResult, which decodes the
 * image, previews it and hands it to callServiceUploadPicture; the save button goes to
 * callServiceProfileEdit. Every request shows the one shared progress dialog, and its reply comes
 * back on the bus to handleOKHttpEvent, which dismisses the dialog, checks status and updates the
 * stored user. coverTypeList and uploadingCoverType carry the chosen tab from the pick to the
 * reply.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.HttpService.OkHttpPost_Picture;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateCoverCourse;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateCoverMyTeam;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateCoverProfile;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfile;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfileImage;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * Edit screen for the signed-in user's own profile, opened by the edit button of the profile tabs
 * with the "userDetail" (UserDetail) and "user_role" extras. A new profile picture is uploaded
 * with apiProfileUpload and a tab cover with apiProfileUploadCover as soon as they are picked;
 * nickname and status are saved with apiProfileEdit. Each success is posted on the bus
 * (OKHttpUpdateProfileImage, OKHttpUpdateCover* of the chosen tab, OKHttpUpdateProfile) so the
 * open tabs refresh.
 */
public class Page_Edit_Profile_dtac extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;

    ImageView imageView_cover;
    Spinner spinner_cover_tab;
    Button button_change_cover;
    ImageView imgUserImage;
    Button button_change_photo;
    TextView textView_name;
    EditText edittext_nickname, edittext_status;
    Button button_save;

    ProgressDialog mProgressDialog;
    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    /**
     * Instance field initializers run top to bottom, so httpServerURL must stay above the four
     * fields that read their addresses from it.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiProfileEdit = httpServerURL.getApiProfileEdit();
    String apiProfileUpload = httpServerURL.getApiProfileUpload();
    String apiProfileUploadCover = httpServerURL.getApiProfileUploadCover();

    /**
     * The two request codes tell onActivityResult whether the picked image replaces the profile
     * picture or the cover.
     */
    final int REQUEST_PICK_PROFILE_IMAGE = 41;
    final int REQUEST_PICK_COVER_IMAGE = 42;

    UserDetail userDetail;
    String user_role = "";

    /**
     * Cover "type" values sent to apiProfileUploadCover, one per profile tab shown to this user,
     * in the order of the spinner labels.
     */
    List<String> coverTypeList = new ArrayList<>();
    /**
     * The tab whose cover upload is in flight, kept until its reply arrives.
     */
    String uploadingCoverType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_edit_profile_dtac);

        // Registered before any request starts so every reply can reach handleOKHttpEvent;
        // onDestroy unregisters it.
        BusProvider.getInstance().register(this);

        getIntentData();
        initialView();
        settingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Dismissing here keeps a showing dialog from outliving the destroyed screen's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            // Reading the parcel is wrapped because unparceling can throw; an empty UserDetail
            // then gives settingView an object to read from.
            userDetail = intent.getParcelableExtra("userDetail");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (userDetail == null) {
            userDetail = new UserDetail();
        }
        // A missing role becomes "", which settingView treats like any role outside the three that
        // get extra tabs, so only the profile cover is offered.
        user_role = intent.getStringExtra("user_role");
        if (user_role == null) {
            user_role = "";
        }
    }

    private void initialView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = findViewById(R.id.btnBack);

        imageView_cover = findViewById(R.id.imageView_cover);
        spinner_cover_tab = findViewById(R.id.spinner_cover_tab);
        button_change_cover = findViewById(R.id.button_change_cover);
        imgUserImage = findViewById(R.id.imgUserImage);
        button_change_photo = findViewById(R.id.button_change_photo);
        textView_name = findViewById(R.id.textView_name);
        edittext_nickname = findViewById(R.id.edittext_nickname);
        edittext_status = findViewById(R.id.edittext_status);
        button_save = findViewById(R.id.button_save);

        // One dialog is reused for every request; showProgressDialog opens it and parseResponse
        // closes it.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        toolbarTitle.setText("Edit Profile");

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!userDetail.getImageProfileUrl().equals("")) {
            // The stored address is loaded over https by swapping the scheme; an empty address
            // leaves the layout's default image.
            Glide.with(this).load(userDetail.getImageProfileUrl().replace("http://", "https://")).into(imgUserImage);
        }
        textView_name.setText(userDetail.getThai_name() + "\n" + userDetail.getEng_name());
        // The server sends the text "null" for an empty nickname or status.
        edittext_nickname.setText(userDetail.getNick_name().equals("null") ? "" : userDetail.getNick_name());
        edittext_status.setText(userDetail.getStatus().equals("null") ? "" : userDetail.getStatus());

        // The same tabs PagerAdapter_MyProfile shows on the user's own profile: profile and course
        // for employee, outsource and newcomer, plus my team for a header position; profile only
        // for any other role.
        List<String> coverLabelList = new ArrayList<>();
        coverTypeList.add("profile");
        coverLabelList.add("Profile");
        // Example: role "employee" with is_header_position "true" gives types profile, course,
        // myteam at spinner positions 0, 1, 2; role "" gives only profile at 0.
        if (user_role.equals("employee") || user_role.equals("outsource") || user_role.equals("newcomer")) {
            coverTypeList.add("course");
            coverLabelList.add("Course");
            // Boolean.parseBoolean is true only for the text "true" in any case, so null or any
            // other text leaves out the My Team cover.
            if (Boolean.parseBoolean(userDetail.getIs_header_position())) {
                coverTypeList.add("myteam");
                coverLabelList.add("My Team");
            }
        }
        ArrayAdapter<String> coverAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, coverLabelList);
        coverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_cover_tab.setAdapter(coverAdapter);

        button_change_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(REQUEST_PICK_PROFILE_IMAGE);
            }
        });
        imgUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(REQUEST_PICK_PROFILE_IMAGE);
            }
        });

        button_change_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(REQUEST_PICK_COVER_IMAGE);
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServiceProfileEdit(edittext_nickname.getText().toString(), edittext_status.getText().toString());
            }
        });
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select photo from"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns without data, and nothing is uploaded.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_PROFILE_IMAGE || requestCode == REQUEST_PICK_COVER_IMAGE) {
            Bitmap bitmap = null;
            try {
                Uri uri = data.getData();
                // Decodes the full image from the content address; any failure leaves bitmap null
                // and the pick is dropped below.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }

            if (requestCode == REQUEST_PICK_PROFILE_IMAGE) {
                // The preview is shown before the upload, so it appears even if the server later
                // rejects the file.
                imgUserImage.setImageBitmap(bitmap);
                callServiceUploadPicture(bitmap, apiProfileUpload, "apiProfileUpload", null);
            } else {
                imageView_cover.setImageBitmap(bitmap);
                // getSelectedItemPosition gives -1 when nothing is selected; that falls back to
                // index 0, the profile cover.
                int position = spinner_cover_tab.getSelectedItemPosition();
                uploadingCoverType = coverTypeList.get(position < 0 ? 0 : position);
                callServiceUploadPicture(bitmap, apiProfileUploadCover, "apiProfileUploadCover", uploadingCoverType);
            }
        }
    }

    /**
     * Sends the picture as a JPEG file part "fileupload"; a cover also carries its tab "type".
     */
    private void callServiceUploadPicture(Bitmap bitmap, String apiPath, String httpName, String coverType) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Every picture is re-encoded as JPEG at quality 90, whatever format was picked.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileupload", "image.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), byteArrayOutputStream.toByteArray()));
        // Only cover uploads pass a type; profile picture uploads pass null and send the file part
        // alone.
        if (coverType != null) {
            builder.addFormDataPart("type", coverType);
        }

        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        OkHttpPost_Picture okHttpPost_picture = new OkHttpPost_Picture(builder, new DefaultParameterAPI(this));
        // The httpName passed here is the name handleOKHttpEvent matches the reply by; the token
        // comes from the stored signed-in user.
        okHttpPost_picture.execute(root_url, apiPath, httpName, token);

        showProgressDialog();
    }

    private void callServiceProfileEdit(String nick_name, String status) {
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("nick_name", "" + nick_name)
                .add("status", "" + status);
        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, new DefaultParameterAPI(this));
        okHttpPost.execute(root_url, apiProfileEdit, "apiProfileEdit", token);

        showProgressDialog();
    }

    private void showProgressDialog() {
        try {
            // Showing a dialog on a finishing activity can throw, so that case is skipped, and any
            // other failure is ignored.
            if (!isFinishing() && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Parses a reply; null when it is not JSON.
     */
    private JSONObject parseResponse(OKHttpEvent okHttpEvent) {
        try {
            // The dialog is closed for each of the three replies, whether it parses or not.
            mProgressDialog.dismiss();
        } catch (Exception ex) {
        }
        try {
            return new JSONObject(okHttpEvent.getResponseStr());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        String httpName = okHttpEvent.getHttpName();
        // The bus delivers every OKHttpEvent posted anywhere in the app, so replies for other
        // requests are ignored here.
        if (!httpName.equals("apiProfileEdit") && !httpName.equals("apiProfileUpload") && !httpName.equals("apiProfileUploadCover")) {
            return;
        }

        JSONObject jsonObject = parseResponse(okHttpEvent);
        if (jsonObject == null) {
            alertDialogUtil.showMessageDialog(this, "Something went wrong. Please try again.");
            return;
        }

        boolean status = false;
        String errorMessage = "";
        JSONObject result = null;
        try {
            // Each field is read on its own, so a missing one keeps its default: no "status"
            // counts as failure, and no "errorMessage" shows an empty message.
            status = jsonObject.getBoolean("status");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            errorMessage = jsonObject.getString("errorMessage");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            result = jsonObject.getJSONObject("result");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Example: {"status":false,"errorMessage":"Invalid token"} shows "Invalid token" and
        // changes nothing.
        if (!status) {
            alertDialogUtil.showMessageDialog(this, errorMessage);
            return;
        }

        if (httpName.equals("apiProfileUpload")) {
            String imageProfileUrl = "";
            try {
                // If the reply has no "result" object, the call on null throws and is caught, so
                // the stored picture address becomes "".
                imageProfileUrl = result.getString("imageProfileUrl");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            userDetail.setImageProfileUrl(imageProfileUrl);

            // The stored user keeps the new picture for screens that read it from there.
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
            myUserObject.setImageProfileUrl(imageProfileUrl);
            sharedPreferencesManager.setMyUserObject(myUserObject);

            // RESULT_OK tells the caller that something changed; after an upload the screen stays
            // open for more edits.
            setResult(RESULT_OK);
            BusProvider.getInstance().post(new OKHttpUpdateProfileImage(imageProfileUrl));
        } else if (httpName.equals("apiProfileUploadCover")) {
            String background_image = "";
            try {
                background_image = result.getString("background_image");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            setResult(RESULT_OK);
            // Any type other than course or myteam, including profile, refreshes the profile tab's
            // cover.
            if (uploadingCoverType.equals("course")) {
                BusProvider.getInstance().post(new OKHttpUpdateCoverCourse(background_image));
            } else if (uploadingCoverType.equals("myteam")) {
                BusProvider.getInstance().post(new OKHttpUpdateCoverMyTeam(background_image));
            } else {
                BusProvider.getInstance().post(new OKHttpUpdateCoverProfile(background_image));
            }
        } else {
            // The reply's user detail when it has one, else the values just saved.
            UserDetail updatedUserDetail = null;
            // A result with a "nick_name" key is taken as the full user detail; otherwise a detail
            // built from only the two saved fields is posted.
            if (result != null && result.has("nick_name")) {
                updatedUserDetail = new UserDetail(result);
            } else {
                JSONObject saved = new JSONObject();
                try {
                    saved.put("nick_name", edittext_nickname.getText().toString());
                    saved.put("status", edittext_status.getText().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updatedUserDetail = new UserDetail(saved);
            }

            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
            // Only the nickname is copied into the stored user; the status goes out just in the
            // posted event.
            myUserObject.setNickname(updatedUserDetail.getNick_name());
            sharedPreferencesManager.setMyUserObject(myUserObject);

            BusProvider.getInstance().post(new OKHttpUpdateProfile(updatedUserDetail));

            Toast.makeText(this, "Profile saved", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            // A save closes the screen once the refresh event is posted, unlike the uploads.
            finish();
        }
    }
}
