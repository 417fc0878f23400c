/*
 * Runs one discussion activity screen from launch to result. onCreate reads the intent, binds the
 * views, wires them by status and then registers on the shared bus. The attached picture is kept
 * as a Bitmap in bitmapDiscussionImageSelect and is encoded only when callServiceCreateDiscussion
 * builds the form. The post goes out through OkHttpPost under the name
 * "apiActivityCreateDiscussion". handleOKHttpEvent acts on bus events with that name and, on
 * success, fills doAcitivityAlready and jsonObjectResultDiscussion for setDataIntent, then shows
 * the new topic through showMyDiscussion.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentDiscussionObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.Course.DiscussionItemObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Discussion_List;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * Screen for one discussion activity, opened from the play and learn activity lists with the
 * "courseDetailActivityObject" extra. While the status is "doing" the user writes a topic, a
 * detail and may attach a picture, and posts it with apiActivityCreateDiscussion. When it is
 * "complete" the user's own topic is shown read-only. "View all" opens the activity's discussion
 * list. After a successful post, leaving returns RESULT_OK with "activity_id" and
 * "jsonObject_result" (the new discussion JSON), as the other play activity screens do.
 */
public class Page_PlayActivity_Discussion extends AppCompatActivity {

    ImageView btnBack;
    private ImageView imageViewActivity;
    private ImageView imageView_info;
    private TextView textViewTitleOfActivity;
    private TextView textView_description_activity;

    private EditText editText_discussion_topic;
    private EditText editText_discussion_detail;
    private ImageView imageView_discussion_send;
    private ImageView imageView_select_pic_from_gallery;
    private ImageView imageView_cancel_upload;
    private Button button_submit_discission;
    private Button btn_ViewAll;

    /**
     * Request code for the gallery chooser; onActivityResult ignores results with any other code.
     */
    int REQUEST_GALLERY = 10;

    /**
     * The picture chosen from the gallery; null when none is attached.
     */
    Bitmap bitmapDiscussionImageSelect = null;

    /**
     * Read once, when the activity object is built. root_url goes to OkHttpPost with the create
     * endpoint and also starts the info guide URL.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiActivityCreateDiscussion = httpServerURL.getApiActivityCreateDiscussion();
    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    /**
     * Shown while a post is in flight. It is dismissed by handleOKHttpEvent or, if the screen
     * closes first, by onDestroy.
     */
    ProgressDialog mProgressDialog;

    CourseDetailActivityObject courseDetailActivityObject;

    /**
     * Set only by a reply whose status is true. Until then, leaving finishes with no result.
     */
    boolean doAcitivityAlready = false;
    /**
     * The reply's "result" object, which may be null even after success. setDataIntent then
     * returns "" for it.
     */
    JSONObject jsonObjectResultDiscussion = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_activity_discussion);

        // getIntentData and initialView must run before settingView, which reads the activity
        // object and the bound views.
        getIntentData();
        initialView();
        settingView();
        // Registered after the views exist, so a reply handled on the main thread can use them.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes a still-showing progress dialog so its window does not outlive the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // Replies that arrive after this are not handled here, so a post finishing after the user
        // has left yields no result.
        BusProvider.getInstance().unregister(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            // On any failure the field stays null, and settingView then wires only the back
            // button.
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

        editText_discussion_topic = (EditText) findViewById(R.id.editText_discussion_topic);
        editText_discussion_detail = (EditText) findViewById(R.id.editText_discussion_detail);
        imageView_discussion_send = (ImageView) findViewById(R.id.imageView_discussion_send);
        imageView_select_pic_from_gallery = (ImageView) findViewById(R.id.imageView_select_pic_from_gallery);
        imageView_cancel_upload = (ImageView) findViewById(R.id.imageView_cancel_upload);
        button_submit_discission = (Button) findViewById(R.id.button_submit_discission);
        btn_ViewAll = (Button) findViewById(R.id.btn_ViewAll);

        // One dialog reused for every post. Outside touches do not close it, so it stays up until
        // the reply.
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
                // The back arrow shares setDataIntent with the system back key, so both return the
                // post result.
                setDataIntent();
            }
        });

        // Without the activity object only the back button works.
        if (courseDetailActivityObject == null) {
            return;
        }

        JSONObject jsonObjectContent = null;
        try {
            // Invalid content JSON leaves jsonObjectContent null, and that null still goes to
            // ActivityContentDiscussionObject.
            jsonObjectContent = new JSONObject(courseDetailActivityObject.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityContentDiscussionObject activityContentDiscussionObject = new ActivityContentDiscussionObject(jsonObjectContent);

        textViewTitleOfActivity.setText(courseDetailActivityObject.getActivity_name());
        textView_description_activity.setText(courseDetailActivityObject.getActivity_description());
        imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_discussion));

        imageView_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_Discussion.this);
                // The stored user is read at click time, so the guide URL carries the token saved
                // at that moment.
                UserObject userObject = sharedPreferencesManager.getMyUserObject();

                String url = root_url + httpServerURL.getApiGetInformationGuide() + "activity_discussion?token=" + userObject.getToken();

                Intent intent = new Intent(Page_PlayActivity_Discussion.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", "" + url);
                intent.putExtra("title", "Discussion");
                startActivity(intent);
            }
        });

        btn_ViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDiscussionList();
            }
        });

        String activity_status = courseDetailActivityObject.getActivity_status();
        // Statuses other than "doing" and "complete" wire no pick, cancel or submit listeners.
        if (activity_status.equals("doing")) {
            // Starts with no attached picture: the stored Bitmap is cleared and the pick icon is
            // shown.
            setPictureSelected(null);

            imageView_select_pic_from_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // The chooser's result returns to onActivityResult with REQUEST_GALLERY.
                    startActivityForResult(Intent.createChooser(intent, "Select photo from"), REQUEST_GALLERY);
                }
            });

            imageView_cancel_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPictureSelected(null);
                }
            });

            button_submit_discission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String topic = editText_discussion_topic.getText().toString();
                    String detail = editText_discussion_detail.getText().toString();

                    // Both checks use trimmed text. A topic of "   " shows "Please write a topic";
                    // a topic "A" with an empty detail shows the second message. The picture is
                    // optional.
                    if (topic.trim().equals("")) {
                        alertDialogUtil.showMessageDialog(Page_PlayActivity_Discussion.this, "Please write a topic");
                    } else if (detail.trim().equals("")) {
                        alertDialogUtil.showMessageDialog(Page_PlayActivity_Discussion.this, "Please write your discussion");
                    } else {
                        // The untrimmed text is what gets posted.
                        callServiceCreateDiscussion(topic, detail);
                    }
                }
            });
        } else if (activity_status.equals("complete")) {
            // A completed activity shows the user's own topic and cannot post again.
            showMyDiscussion(activityContentDiscussionObject.getMyDiscussionItemObject());
        }
    }

    /**
     * Shows the user's posted discussion read-only and leaves only "View all" active. With null
     * the entered text and picture stay as they are.
     */
    private void showMyDiscussion(DiscussionItemObject discussionItemObject) {
        // With null, the fields keep whatever they hold, but the lock below is still applied.
        if (discussionItemObject != null) {
            editText_discussion_topic.setText("" + discussionItemObject.getDiscussion_name());
            editText_discussion_detail.setText("" + discussionItemObject.getDiscussion_detail());

            String discussion_image = discussionItemObject.getDiscussion_image();
            if (!discussion_image.equals("")) {
                Glide.with(this).load(discussion_image.replace("http://", "https://")).into(imageView_discussion_send);
            }
        }
        // Disabling the fields and hiding the pick, cancel and submit controls stops a second post
        // from this screen.
        editText_discussion_topic.setEnabled(false);
        editText_discussion_detail.setEnabled(false);

        imageView_select_pic_from_gallery.setVisibility(View.GONE);
        imageView_cancel_upload.setVisibility(View.GONE);
        button_submit_discission.setVisibility(View.GONE);
        btn_ViewAll.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches (or with null, removes) the picture and swaps the pick and cancel icons.
     */
    private void setPictureSelected(Bitmap bitmap) {
        // Only the Bitmap is kept here; it is not encoded until the form is posted.
        bitmapDiscussionImageSelect = bitmap;
        imageView_discussion_send.setImageBitmap(bitmap);
        if (bitmap != null) {
            imageView_select_pic_from_gallery.setVisibility(View.GONE);
            imageView_cancel_upload.setVisibility(View.VISIBLE);
        } else {
            imageView_select_pic_from_gallery.setVisibility(View.VISIBLE);
            imageView_cancel_upload.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result is ignored, and the current picture is kept.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                // The whole image is decoded into memory. An OutOfMemoryError is not an Exception,
                // so the second catch handles it.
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

    /**
     * Posts the topic, the detail and the picture (base64 PNG, "" when none) as the learn course
     * screen does for the same endpoint.
     */
    private void callServiceCreateDiscussion(String topic, String detail) {
        String encodedImage_discussion = "";
        // No picture means "fileupload" is sent as an empty string.
        if (bitmapDiscussionImageSelect != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value, so the 100 has no effect.
            bitmapDiscussionImageSelect.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // Base64.DEFAULT inserts line breaks, and the text is posted unchanged.
            encodedImage_discussion = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        // The token is read from the stored user at send time.
        String token = sharedPreferencesManager.getMyUserObject().getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        // The server fields are "topic" and "discussion", which carry the topic and detail from
        // the form.
        FormBody.Builder dataPost = new FormBody.Builder()
                .add("activity_id", "" + courseDetailActivityObject.getActivity_id())
                .add("topic", "" + topic)
                .add("discussion", "" + detail)
                .add("fileupload", "" + encodedImage_discussion);

        OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
        // handleOKHttpEvent matches this same "apiActivityCreateDiscussion" name.
        okHttpPost.execute(root_url, apiActivityCreateDiscussion, "apiActivityCreateDiscussion", token);

        try {
            // The dialog appears only while the activity is not finishing. Any failure to show it
            // is ignored, and the post is already on its way.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    private void openDiscussionList() {
        Intent intent = new Intent(Page_PlayActivity_Discussion.this, Page_Course_Activity_Discussion_List.class);
        // The id travels as a String here, while setDataIntent puts the getter's value unchanged.
        intent.putExtra("activity_id", "" + courseDetailActivityObject.getActivity_id());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so the result set by setDataIntent goes back to the caller.
        setDataIntent();
    }

    /**
     * Returns the result only after a successful post; otherwise finishes with no result.
     */
    private void setDataIntent() {
        if (doAcitivityAlready) {
            // Reusing the launching intent returns the caller's own extras plus "activity_id" and
            // "jsonObject_result".
            Intent mIntent = getIntent();
            mIntent.putExtra("activity_id", courseDetailActivityObject.getActivity_id());
            mIntent.putExtra("jsonObject_result", jsonObjectResultDiscussion != null ? jsonObjectResultDiscussion.toString() : "");
            setResult(RESULT_OK, mIntent);
        }
        finish();
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent response) {
        // Every OKHttpEvent on the shared bus reaches every registered screen, so only this post's
        // reply is handled.
        if (response.getHttpName().equals("apiActivityCreateDiscussion")) {
            try {
                // Dismissed before parsing, so the spinner closes on every reply with this name.
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }

            JSONObject jsonObject_response = null;
            try {
                // A non-JSON reply leaves jsonObject_response null, and the final else shows the
                // retry message.
                jsonObject_response = new JSONObject(response.getResponseStr());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject_response != null) {
                // Each key is read separately. A missing "status" counts as failure, a missing
                // "errorMessage" shows "", and a missing "result" stays null.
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
                    // The post is done: keep the result for the caller, show it read-only and open
                    // the list with the new topic. This screen stays below the list.
                    doAcitivityAlready = true;
                    jsonObjectResultDiscussion = jsonObject_result;
                    // With no "result", showMyDiscussion gets null: the typed text stays in place
                    // but is locked.
                    showMyDiscussion(jsonObject_result != null ? new DiscussionItemObject(jsonObject_result) : null);
                    openDiscussionList();
                } else {
                    // On failure the form stays editable with its text and picture, so the user
                    // can post again.
                    alertDialogUtil.showMessageDialog(Page_PlayActivity_Discussion.this, errorMessage);
                }
            } else {
                // The form is left as it was, so the same topic can be resent.
                alertDialogUtil.showMessageDialog(Page_PlayActivity_Discussion.this, "Could not post your discussion. Please try again.");
            }
        }
    }
}
