/*
 * Runs one 360 view activity screen from launch to result. onCreate reads the intent, binds the
 * views, wires them by status and only then registers on the shared bus. The chosen picture is
 * held as text in string_picture_view360_encode: setPictureSelected writes it, and both the submit
 * check and callServiceView360Upload read it. The upload goes out through OkHttpPost under the
 * name "apiActivityView360Upload". handleOKHttpEvent acts on bus events with that name and, on
 * success, fills doAcitivityAlready and jsonObjectResultView360, which setDataIntent returns when
 * the user leaves.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentView360Object;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_360degree_List;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * Screen for one 360 view activity, opened from the play and learn activity lists with the
 * "courseDetailActivityObject" extra. While the status is "doing" the user picks a 360 picture,
 * adds a detail and uploads it with apiActivityView360Upload. When it is "complete" the user's
 * upload is shown read-only. "View all" opens the activity's 360 list. After a successful upload,
 * leaving returns RESULT_OK with "activity_id" and "jsonObject_result" (the uploaded item JSON).
 */
public class Page_PlayActivity_360View extends AppCompatActivity {

    ImageView btnBack;
    private ImageView imageViewActivity;
    private ImageView imageView_info;
    private TextView textViewTitleOfActivity;
    private TextView textView_description_activity;

    private EditText editText_detail_360;
    private ImageView imageView_view360_post;
    private ImageView imageView_select_pic_from_gallery;
    private ImageView imageView_cancel_upload;
    private Button button_submit_360;
    private Button btn_ViewAll;

    /**
     * Request code for the gallery chooser; onActivityResult acts only on results that carry it.
     */
    int REQUEST_GALLERY = 10;

    /**
     * The chosen picture as base64 PNG; "" when none is chosen.
     */
    String string_picture_view360_encode = "";

    /**
     * These URLs are read once, when the activity object is built. root_url is passed to
     * OkHttpPost with the upload endpoint and is also the start of the info guide URL.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiActivityView360Upload = httpServerURL.getApiActivityView360Upload();
    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    /**
     * Shown while an upload is in flight. It is dismissed by handleOKHttpEvent when the reply
     * comes, or by onDestroy if the screen closes first.
     */
    ProgressDialog mProgressDialog;

    CourseDetailActivityObject courseDetailActivityObject;

    /**
     * Becomes true only in handleOKHttpEvent after a reply with status true. setDataIntent sets
     * RESULT_OK only when it is true.
     */
    boolean doAcitivityAlready = false;
    /**
     * The reply's "result" object. It can stay null even after a successful upload when the reply
     * lacks "result"; setDataIntent then returns "" in its place.
     */
    JSONObject jsonObjectResultView360 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_activity_360view);

        // Order matters: settingView reads courseDetailActivityObject and uses the views, so
        // getIntentData and initialView must run before it.
        getIntentData();
        initialView();
        settingView();
        // Registration comes last, so a reply delivered on the main thread finds the dialog and
        // views already set up.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // After this, upload replies are no longer handled here. A reply that arrives after the
        // user has left changes nothing and produces no result.
        BusProvider.getInstance().unregister(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            // Any failure leaves courseDetailActivityObject null, which settingView treats as a
            // missing activity.
            courseDetailActivityObject = intent.getParcelableExtra("courseDetailActivityObject");
        } catch (Exception e) {
        }
    }

    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        textViewTitleOfActivity = (TextView) findViewById(R.id.textView_title_activity);
        textView_description_activity = (TextView) findViewById(R.id.textView_description_activity);
        imageViewActivity = (ImageView) findViewById(R.id.imageView_activity);
        imageView_info = (ImageView) findViewById(R.id.imageView_info);

        editText_detail_360 = (EditText) findViewById(R.id.editText_detail_360);
        imageView_view360_post = (ImageView) findViewById(R.id.imageView_view360_post);
        imageView_select_pic_from_gallery = (ImageView) findViewById(R.id.imageView_select_pic_from_gallery);
        imageView_cancel_upload = (ImageView) findViewById(R.id.imageView_cancel_upload);
        button_submit_360 = (Button) findViewById(R.id.button_submit_360);
        btn_ViewAll = (Button) findViewById(R.id.btn_ViewAll);

        // Built once and reused for every upload. Touches outside it do not close it, so it stays
        // up until the reply arrives.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through setDataIntent, as the system back key does, so both
                // return the upload result.
                setDataIntent();
            }
        });

        // Without the activity object only the back button works.
        if (courseDetailActivityObject == null) {
            return;
        }

        JSONObject jsonObjectContent = null;
        try {
            // If the content is not valid JSON, jsonObjectContent stays null and is still passed
            // to ActivityContentView360Object.
            jsonObjectContent = new JSONObject(courseDetailActivityObject.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityContentView360Object activityContentView360Object = new ActivityContentView360Object(jsonObjectContent);

        textViewTitleOfActivity.setText(courseDetailActivityObject.getActivity_name());
        textView_description_activity.setText(courseDetailActivityObject.getActivity_description());
        imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_360degree));

        imageView_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_360View.this);
                // The stored user is read at click time, so the token in the URL is the one saved
                // at that moment.
                UserObject userObject = sharedPreferencesManager.getMyUserObject();

                String url = root_url + httpServerURL.getApiGetInformationGuide() + "activity_view360?token=" + userObject.getToken();

                Intent intent = new Intent(Page_PlayActivity_360View.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", "" + url);
                intent.putExtra("title", "View360");
                startActivity(intent);
            }
        });

        btn_ViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView360List();
            }
        });

        String activity_status = courseDetailActivityObject.getActivity_status();
        // Any status other than "doing" or "complete" wires no pick, cancel or submit listeners
        // and leaves the views as the layout sets them.
        if (activity_status.equals("doing")) {
            // Starts with no picture: the encoded string is emptied and the pick icon is shown
            // instead of the cancel icon.
            setPictureSelected(null);

            imageView_select_pic_from_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // The chooser's result comes back to onActivityResult with REQUEST_GALLERY.
                    startActivityForResult(Intent.createChooser(intent, "Select photo from"), REQUEST_GALLERY);
                }
            });

            imageView_cancel_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPictureSelected(null);
                }
            });

            button_submit_360.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As on the learn course screen: no picture, no upload.
                    if (string_picture_view360_encode.equals("")) {
                        showAlertDialog_View360();
                    } else {
                        // The detail may be empty; only the picture is required before an upload
                        // is sent.
                        callServiceView360Upload(editText_detail_360.getText().toString());
                    }
                }
            });
        } else if (activity_status.equals("complete")) {
            String my_view_image = activityContentView360Object.getMy_view_image();
            if (!my_view_image.equals("")) {
                Glide.with(this).load(my_view_image.replace("http://", "https://")).into(imageView_view360_post);
            }
            editText_detail_360.setText(activityContentView360Object.getMy_view_detail());
            // A completed activity cannot be uploaded again, so the shown upload is locked.
            lockForm();
        }
    }

    /**
     * Leaves the form read-only with only "View all" active.
     */
    private void lockForm() {
        editText_detail_360.setEnabled(false);
        // The pick and cancel icons are hidden, so a locked form cannot change its picture.
        imageView_select_pic_from_gallery.setVisibility(View.GONE);
        imageView_cancel_upload.setVisibility(View.GONE);
        button_submit_360.setVisibility(View.GONE);
        btn_ViewAll.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches (or with null, removes) the picture: keeps its base64 PNG for the upload and swaps
     * the pick and cancel icons.
     */
    private void setPictureSelected(Bitmap bitmap) {
        // Passing null clears the preview.
        imageView_view360_post.setImageBitmap(bitmap);
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so the 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // Base64.DEFAULT breaks the output into lines. The string is sent as-is in the
            // "fileupload" form field.
            string_picture_view360_encode = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

            imageView_select_pic_from_gallery.setVisibility(View.GONE);
            imageView_cancel_upload.setVisibility(View.VISIBLE);
        } else {
            // An empty string is the value the submit handler checks before it refuses to upload.
            string_picture_view360_encode = "";

            imageView_select_pic_from_gallery.setVisibility(View.VISIBLE);
            imageView_cancel_upload.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result is ignored, and any picture already attached is
        // kept.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                // getBitmap decodes the whole image into memory. OutOfMemoryError is an Error, not
                // an Exception, so it needs its own catch below.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                if (bitmap != null) {
                    setPictureSelected(bitmap);
                } else {
                    alertDialogUtil.showMessageDialog(this, "Cannot load the selected picture.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertDialogUtil.showMessageDialog(this, "Cannot load the selected picture.");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                alertDialogUtil.showMessageDialog(this, "The selected picture is too large.");
            }
        }
    }

    private void callServiceView360Upload(String detail) {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        // The token is read from the stored user when the upload is sent.
        String token = sharedPreferencesManager.getMyUserObject().getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        // Three fields are posted: "activity_id", the typed "detail", and "fileupload" holding the
        // base64 PNG built by setPictureSelected.
        FormBody.Builder dataPost = new FormBody.Builder()
                .add("activity_id", "" + courseDetailActivityObject.getActivity_id())
                .add("detail", "" + detail)
                .add("fileupload", "" + string_picture_view360_encode);

        OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
        // handleOKHttpEvent acts only on events whose name equals this same
        // "apiActivityView360Upload" string.
        okHttpPost.execute(root_url, apiActivityView360Upload, "apiActivityView360Upload", token);

        try {
            // The dialog is shown after the request starts, and only while the activity is not
            // finishing. Any failure to show it is ignored, so the upload still goes ahead.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    private void openView360List() {
        Intent intent = new Intent(Page_PlayActivity_360View.this, Page_Course_Activity_360degree_List.class);
        // The id is passed as a String here, while setDataIntent puts the getter's value
        // unchanged.
        intent.putExtra("activity_id", "" + courseDetailActivityObject.getActivity_id());
        startActivity(intent);
    }

    /**
     * The "choose a picture first" popup the learn course screen shows.
     */
    private void showAlertDialog_View360() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The popup layout is inflated without a parent, and setView below attaches it to the
        // dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_not_view360, null);

        Button button_ok = (Button) view.findViewById(R.id.button_ok);
        LinearLayout dialog_parent = (LinearLayout) view.findViewById(R.id.dialog_parent);

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // A tap anywhere on the popup's parent layout also closes it, as the OK button does.
        dialog_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(view);
        // A transparent window background lets only the layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so leaving by the back key still returns the result.
        setDataIntent();
    }

    /**
     * Returns the result only after a successful upload; otherwise finishes with no result.
     */
    private void setDataIntent() {
        if (doAcitivityAlready) {
            // The launching intent is reused as the result, so the caller gets back its own extras
            // together with these two.
            Intent mIntent = getIntent();
            mIntent.putExtra("activity_id", courseDetailActivityObject.getActivity_id());
            mIntent.putExtra("jsonObject_result", jsonObjectResultView360 != null ? jsonObjectResultView360.toString() : "");
            setResult(RESULT_OK, mIntent);
        }
        finish();
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent response) {
        // The shared bus delivers every OKHttpEvent to every registered screen, so replies with
        // any other name are ignored.
        if (response.getHttpName().equals("apiActivityView360Upload")) {
            try {
                // The dialog is dismissed first, so it closes whether or not the reply can be
                // parsed.
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }

            JSONObject jsonObject_response = null;
            try {
                // A reply that is not JSON shows the retry message and changes nothing else, so
                // the user can submit again.
                jsonObject_response = new JSONObject(response.getResponseStr());
            } catch (Exception e) {
                e.printStackTrace();
                alertDialogUtil.showMessageDialog(Page_PlayActivity_360View.this, "Cannot upload the picture. Please try again.");
            }

            if (jsonObject_response != null) {
                // Each key is read on its own. A missing "status" counts as failure, a missing
                // "errorMessage" leaves "" to show, and a missing "result" stays null.
                boolean status = false;
                String errorMessage = "";
                JSONObject jsonObject_result = null;
                try {
                    status = jsonObject_response.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    errorMessage = jsonObject_response.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    jsonObject_result = jsonObject_response.getJSONObject("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    // The upload is done: keep the result for the caller, lock the form and open
                    // the list with the new picture. This screen stays below the list.
                    doAcitivityAlready = true;
                    jsonObjectResultView360 = jsonObject_result;
                    lockForm();
                    openView360List();
                } else {
                    // On failure the form stays editable and the picture stays attached, so the
                    // user can retry.
                    alertDialogUtil.showMessageDialog(Page_PlayActivity_360View.this, errorMessage);
                }
            }
        }
    }
}
