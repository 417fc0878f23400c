/*
 * Shows one check-in post with its like button and comment thread, and lets the user add comments.
 * onCreate registers this screen on the event bus, reads the intent extras, binds the views, fills
 * the header from the check-in parcel, and then requests the first page of comments. Replies from
 * both GET and POST requests arrive in handleOKHttpEvent, which tells them apart by request name.
 * A new comment is shown at the top before the server answers and is queued in commentsSending, so
 * its reply can undo it on failure. Each like tap, send and failed save rewrites the activity
 * result with is_like, item_position and total_comment so the calling screen can update its row.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.CheckInItemObject;
import th.co.dalbenia.plearn.Object.Course.CommentObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.DateTimeHelper;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Check_Comment;

public class Page_Course_Activity_Comment_CheckIn extends AppCompatActivity {

    /**
     * Endpoint strings are read once, when the activity is constructed. root_url is passed as the
     * first element and an endpoint as the second to every OkHttpGet or OkHttpPost call below.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api() ;
    String apiActivityListComment = httpServerURL.getApiActivityListComment() ;
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike() ;
    String apiActivityComment = httpServerURL.getApiActivityComment() ;

    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    TextView textView_checkin_description;
    TextView textView_checkin_date;
    TextView textView_check_in_name;

    ImageView imgFavorite;
    ImageView imageView_checkin_user;
    ImageView imageView_checkIn;

    Button button_send;
    EditText editText;

    RecyclerView recyclerView;
    RecyclerViewAdapter_Check_Comment recyclerViewAdapter;
    List<CommentObject> commentObjectList = new ArrayList<>();
    // Comments sent whose reply has not come yet, oldest first.
    List<CommentObject> commentsSending = new ArrayList<>();

    String activity_id = "";
    String item_id = "";
    /**
     * Stays -1 when the caller passes no position. It is sent back unchanged in every result
     * intent so the caller knows which row to update.
     */
    int item_position = -1;
    /**
     * Replaced by the intent's parcel in getIntentData. settingView then reads every header field
     * from it.
     */
    CheckInItemObject checkInItemObject = new CheckInItemObject();

    /**
     * These two values form the query of the single list request, so with 1 and 10 it asks for the
     * first ten comments.
     */
    int page = 1;
    int per_page = 10;

    /**
     * isVideoLike[0] is the like state that imgFavorite shows. It is set from is_like in
     * settingView, flipped on each tap, and copied into the result intent.
     */
    final boolean[] isVideoLike = {false};
    /**
     * The comment count returned to the caller. It starts from the parcel, rises by one per send
     * and drops by one per failed save.
     */
    int total_comment = 0;

    /**
     * Spinner shown while the comment list loads. The list reply and onDestroy both dismiss it.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_comment_checkin);

        // Registration comes before callService so that the list reply reaches handleOKHttpEvent.
        // getIntentData must run before settingView, which reads checkInItemObject and
        // activity_id, and initialView must run before callService, which shows mProgressDialog.
        BusProvider.getInstance().register(this);

        getIntentData();

        initialView();

        settingView();

        callService();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first. The bus is unregistered last.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The default title and home icon are hidden so that the layout's own back button and
        // title label serve instead.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = toolbar.findViewById(R.id.lblPageTitle);

        textView_checkin_description = findViewById(R.id.textView_checkin_description);
        textView_checkin_date = findViewById(R.id.textView_checkin_date);
        textView_check_in_name = findViewById(R.id.textView_check_in_name);
        imgFavorite = findViewById(R.id.imgFavorite);
        imageView_checkin_user = findViewById(R.id.imageView_checkin_user);
        imageView_checkIn = findViewById(R.id.imageView_checkIn);
        button_send = findViewById(R.id.btnSubmit);
        editText = findViewById(R.id.editText);
        recyclerView = findViewById(R.id.recyclerView_checkin_comment);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView(){

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // checkin_id is final because both click listeners read it. It becomes item_id in the like
        // and comment posts, while the list request uses item_id from the intent.
        final String checkin_id = checkInItemObject.getCheckin_id();
        String checkin_description = checkInItemObject.getCheckin_description();
        String checkin_date = checkInItemObject.getCheckin_date();
        String checkin_image = checkInItemObject.getCheckin_image();
        String checkin_place = checkInItemObject.getCheckin_place();
        String is_like = checkInItemObject.getIs_like();
        // A missing or non-numeric count falls back to 0. For example, "12" gives 12, while "" or
        // null throws NumberFormatException and gives 0.
        try{
            total_comment = Integer.parseInt(checkInItemObject.getTotal_comment());
        }catch (Exception e){
            total_comment = 0;
        }

        checkInItemObject.getCheckin_latitude();
        checkInItemObject.getCheckin_longitude();
        checkInItemObject.getUser_id();
        String image_profile = checkInItemObject.getImage_profile();
        String display_name = checkInItemObject.getDisplay_name();

        textView_toolbar_title.setText("" + checkin_place);

        // An empty description hides the view rather than showing a blank line.
        if(!checkin_description.equals("")){
            textView_checkin_description.setText("" + checkin_description);
        }else{
            textView_checkin_description.setVisibility(View.GONE);
        }
        textView_checkin_date.setText("" + checkin_date);
        textView_check_in_name.setText("" + display_name);

        // Image links are changed from http to https before Glide loads them. A null link skips
        // loading and leaves the view as it was. The avatar is cropped to a circle.
        if(image_profile != null){
            String img = image_profile.replace("http://","https://");
            Glide.with(this)
                    .load(img)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView_checkin_user);
        }

        if(checkin_image != null){
            String img = checkin_image.replace("http://","https://");
            Glide.with(this)
                    .load(img)
                    .into(imageView_checkIn);
        }

        // Only the exact string "true" counts as liked. Any other value shows the inactive heart.
        if(is_like.equals("true")){
            isVideoLike[0] = true;
            imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Course_Activity_Comment_CheckIn.this, R.drawable.icon_activity_heart_active));
        }else{
            isVideoLike[0] = false;
            imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Course_Activity_Comment_CheckIn.this, R.drawable.icon_activity_heart_noactive));
        }

        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap posts a toggle and flips the icon at once, without waiting for the
                // reply. handleOKHttpEvent has no branch for "apiActivityToggleLike", so this
                // reply is not read.
                String token = new SharedPreferencesManager(Page_Course_Activity_Comment_CheckIn.this).getMyUserObject().getToken();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_CheckIn.this);

                FormBody.Builder builder = new FormBody.Builder()
                        .add("activity_id", "" + activity_id)
                        .add("item_id", "" + checkin_id);

                OkHttpPost okHttpPost = new OkHttpPost(builder, defaultParameterAPI);
                // The third element is the request name, the same string that handleOKHttpEvent
                // compares with getHttpName. The last element is the saved user's token.
                okHttpPost.execute(new String[]{root_url, apiActivityToggleLike, "apiActivityToggleLike", token});

                if (isVideoLike[0]) {
                    isVideoLike[0] = false;
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Course_Activity_Comment_CheckIn.this, R.drawable.icon_activity_heart_noactive));
                } else {
                    isVideoLike[0] = true;
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Course_Activity_Comment_CheckIn.this, R.drawable.icon_activity_heart_active));
                }

                // setResult is called again on every change. The last call before finishing is the
                // one the caller receives, so it carries the latest like state and count.
                Intent output = new Intent();
                output.putExtra("is_like", isVideoLike[0]);
                output.putExtra("item_position", item_position);
                output.putExtra("total_comment", total_comment);
                setResult(RESULT_OK, output);
            }
        });

        // initial rc view
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same list instance that later code adds to and removes from.
        // Each change is pushed to the adapter through updateComment.
        recyclerViewAdapter = new RecyclerViewAdapter_Check_Comment(this, commentObjectList);
        recyclerView.setAdapter(recyclerViewAdapter);

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read and the field cleared before posting; empty input is not
                // sent.
                String txt = editText.getText().toString();
                if (txt.trim().length() == 0) {
                    return;
                }
                editText.setText("");

                // The token and user are read from saved preferences on every tap, not cached in
                // the activity.
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Course_Activity_Comment_CheckIn.this);
                String token = sharedPreferencesManager.getMyUserObject().getToken();
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_CheckIn.this);
                FormBody.Builder builder = new FormBody.Builder()
                        .add("activity_id", "" + activity_id)
                        .add("item_id", "" + checkin_id)
                        .add("comment", "" + txt);
                OkHttpPost okHttpPost = new OkHttpPost(builder, defaultParameterAPI);
                okHttpPost.execute(new String[]{root_url, apiActivityComment, "apiActivityComment", token});

                // Counted on send, e.g. a count of 3 plus two sends returns 5. handleOKHttpEvent
                // takes back one the server did not save.
                total_comment = total_comment + 1;
                Intent output = new Intent();
                output.putExtra("is_like", isVideoLike[0]);
                output.putExtra("item_position", item_position);
                output.putExtra("total_comment", total_comment);
                setResult(RESULT_OK, output);

                DateTimeHelper dateTimeHelper = new DateTimeHelper();

                // The local copy is built from the saved user's name and avatar and the current
                // date, so the comment shows before the server replies.
                CommentObject commentObject = new CommentObject();
                commentObject.setComment(txt);
                commentObject.setDisplay_name(userObject.getDisplayName());
                commentObject.setCreate_date(dateTimeHelper.getDate());
                commentObject.setImage_profile(userObject.getImageProfileUrl());

                // Index 0 puts the newest comment at the top. The same object goes into
                // commentsSending so the reply handler can take this entry back out of
                // commentObjectList.
                commentObjectList.add(0, commentObject);
                commentsSending.add(commentObject);
                recyclerViewAdapter.updateComment(commentObjectList);
            }
        });
    }

    /**
     * Each read has its own try, so one failing read does not skip the others. With no extras at
     * all, every read throws and the fields keep their defaults: "" for the ids and -1 for the
     * position.
     */
    private void getIntentData(){
        Bundle extras = getIntent().getExtras();
        try {
            activity_id = extras.getString("activity_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item_id = extras.getString("item_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item_position = extras.getInt("item_position", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This read overwrites the default CheckInItemObject with whatever the parcel holds
            // under this key.
            checkInItemObject = extras.getParcelable("checkInItemObject");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the GET query by concatenation. For example, activity_id "7" and item_id "3" give
     * "?activity_id=7&item_id=3&page=1&per_page=10".
     */
    private void callService(){
        String token = new SharedPreferencesManager(Page_Course_Activity_Comment_CheckIn.this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_CheckIn.this);
        String params_url = "?activity_id=" + activity_id
                + "&item_id=" + item_id
                + "&page=" + page
                + "&per_page=" + per_page;
        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        okHttpGet.execute(new String[]{root_url, apiActivityListComment + params_url, "apiActivityListComment", token});

        try {
            // The spinner is shown only while the activity is not finishing. Any exception from
            // show is swallowed, so the request already sent still goes ahead.
            if(!isFinishing()){
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    // -------------------------------------------------------------------------------------------/
    // ------------------------------------ event handle -----------------------------------------/
    // -------------------------------------------------------------------------------------------/
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        // Replies to sends come in send order. A comment the server did not save comes off
        // the list and the count, and the server's message is shown.
        if (okHttpEvent.getHttpName().equals("apiActivityComment") && !commentsSending.isEmpty()) {
            // Taking index 0 pairs this reply with the oldest send still waiting. With an empty
            // queue the branch is skipped and the reply is ignored.
            CommentObject sent = commentsSending.remove(0);
            // Starting from an empty object means an unparseable reply has no "status". optBoolean
            // then returns false, and the send is handled as a failure.
            JSONObject reply = new JSONObject();
            try {
                reply = new JSONObject(okHttpEvent.getResponseStr());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure, the list entry, the count and the result intent are all rolled back
            // together. For example, a count of 5 after two sends becomes 4 if one of them fails.
            if (!reply.optBoolean("status")) {
                commentObjectList.remove(sent);
                recyclerViewAdapter.updateComment(commentObjectList);
                total_comment--;
                Intent output = new Intent();
                output.putExtra("is_like", isVideoLike[0]);
                output.putExtra("item_position", item_position);
                output.putExtra("total_comment", total_comment);
                setResult(RESULT_OK, output);
                // A reply without "errorMessage" makes optString return "", so the toast is empty.
                Toast.makeText(this, reply.optString("errorMessage"), Toast.LENGTH_SHORT).show();
            }
        }
        // The spinner is dismissed before parsing, so it closes even when the reply cannot be
        // read.
        if (okHttpEvent.getHttpName().equals("apiActivityListComment")) {
            String response = okHttpEvent.getResponseStr();

            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }

            // String to json
            JSONObject jsonObject = null;
            try {
                // If parsing fails, jsonObject stays null. getJSONArray then throws, the catch
                // leaves jsonArray null, and no comments are added.
                jsonObject = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // get param
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray("results");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // comment list object
            if(jsonArray != null){
                // Server comments are appended after entries already in the list, including any
                // local comments inserted at index 0. An element that is not a JSON object fails
                // the cast, and that element is skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = null;
                    try {
                        jsonObject_item = (JSONObject) jsonArray.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(jsonObject_item != null){
                        CommentObject commentObject = new CommentObject(jsonObject_item);
                        commentObjectList.add(commentObject);
                        // The adapter is refreshed after each added item, not once after the loop.
                        recyclerViewAdapter.updateComment(commentObjectList);
                    }
                }
            }
        }
    }
}
