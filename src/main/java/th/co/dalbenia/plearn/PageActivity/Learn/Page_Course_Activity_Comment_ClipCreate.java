/*
 * Shows the comment thread for one clip item and lets the user add comments. There is no post
 * header and no like button. onCreate registers on the event bus, reads activity_id and item_id,
 * binds the views, and requests the first page of comments, whose reply handleOKHttpEvent appends
 * to the list. A sent comment appears at the top at once and is queued in commentsSending. When
 * the reply to that send reports failure, the handler removes the comment and lowers
 * total_comment.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import th.co.dalbenia.plearn.Object.Course.CommentObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.DateTimeHelper;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Check_Comment;

public class Page_Course_Activity_Comment_ClipCreate extends AppCompatActivity {

    /**
     * Endpoint strings are read once per instance. Only the list and comment endpoints are used
     * here.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api() ;
    String apiActivityListComment = httpServerURL.getApiActivityListComment() ;
    String apiActivityComment = httpServerURL.getApiActivityComment() ;

    Toolbar toolbar;

    ImageView button_toolbar_back;
    TextView textView_toolbar_title;

    Button button_send;
    EditText editText;

    RecyclerView recyclerView;
    RecyclerViewAdapter_Check_Comment recyclerViewAdapter;
    List<CommentObject> commentObjectList = new ArrayList<>();
    // Comments sent whose reply has not come yet, oldest first.
    List<CommentObject> commentsSending = new ArrayList<>();

    /**
     * Both ids come from the intent. item_id is used for the list request and for the comment post
     * alike.
     */
    String activity_id = "";
    String item_id = "";

    /**
     * These two values form the single list query, asking for the first ten comments.
     */
    int page = 1;
    int per_page = 10;

    /**
     * Starts at 0, rises by one per send and drops by one per failed save. Nothing here reads it.
     */
    int total_comment = 0;

    /**
     * Spinner for the list load, closed by the list reply or by onDestroy.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_comment_video);

        // Registering before callService lets the list reply reach handleOKHttpEvent.
        // getIntentData runs before settingView and callService because both use the ids.
        BusProvider.getInstance().register(this);

        getIntentData();

        initialView();

        settingView();

        callService();
    }

    @Override
    protected void onDestroy() {
        // A showing dialog is dismissed before destruction so its window does not leak.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The default title and home icon are hidden so the layout's own back button and title
        // label are used.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = toolbar.findViewById(R.id.lblPageTitle);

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

        // initial rc view
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same list instance that the send handler and reply handler change.
        recyclerViewAdapter = new RecyclerViewAdapter_Check_Comment(this, commentObjectList);
        recyclerView.setAdapter(recyclerViewAdapter);

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared before posting; empty text is not sent.
                String txt = editText.getText().toString();
                if (txt.trim().length() == 0) {
                    return;
                }
                editText.setText("");

                // The token and user come from saved preferences on each tap.
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Course_Activity_Comment_ClipCreate.this);
                String token = sharedPreferencesManager.getMyUserObject().getToken();
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_ClipCreate.this);
                FormBody.Builder builder = new FormBody.Builder()
                        .add("activity_id", "" + activity_id)
                        .add("item_id", "" + item_id)
                        .add("comment", "" + txt);
                OkHttpPost okHttpPost = new OkHttpPost(builder, defaultParameterAPI);
                // "apiActivityComment" is the name that handleOKHttpEvent checks to match this
                // reply to the queue.
                okHttpPost.execute(new String[]{root_url, apiActivityComment, "apiActivityComment", token});

                total_comment = total_comment + 1;

                DateTimeHelper dateTimeHelper = new DateTimeHelper();

                // The local comment carries the saved user's name and avatar and the current date,
                // so it can be shown before the reply.
                CommentObject commentObject = new CommentObject();
                commentObject.setComment(txt);
                commentObject.setDisplay_name(userObject.getDisplayName());
                commentObject.setCreate_date(dateTimeHelper.getDate());
                commentObject.setImage_profile(userObject.getImageProfileUrl());

                // Index 0 shows the newest comment first. Queuing the same object lets the reply
                // handler remove this exact entry.
                commentObjectList.add(0, commentObject);
                commentsSending.add(commentObject);
                recyclerViewAdapter.updateComment(commentObjectList);
            }
        });
    }

    /**
     * Each read is guarded on its own. With no extras, both throw and the ids stay "".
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
    }

    /**
     * Builds the query by concatenation. For example, ids "7" and "3" give
     * "?activity_id=7&item_id=3&page=1&per_page=10".
     */
    private void callService(){
        String token = new SharedPreferencesManager(Page_Course_Activity_Comment_ClipCreate.this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_ClipCreate.this);
        String params_url = "?activity_id=" + activity_id
                + "&item_id=" + item_id
                + "&page=" + page
                + "&per_page=" + per_page;
        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        okHttpGet.execute(new String[]{root_url, apiActivityListComment + params_url, "apiActivityListComment", token});

        try {
            // The spinner is shown only while the activity is not finishing. A failing show is
            // ignored.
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
            // The reply is paired with the oldest waiting send. With an empty queue the reply is
            // skipped.
            CommentObject sent = commentsSending.remove(0);
            // An unparseable reply leaves this object empty. optBoolean("status") is then false,
            // so the comment is removed. An absent "errorMessage" gives an empty toast.
            JSONObject reply = new JSONObject();
            try {
                reply = new JSONObject(okHttpEvent.getResponseStr());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!reply.optBoolean("status")) {
                commentObjectList.remove(sent);
                recyclerViewAdapter.updateComment(commentObjectList);
                total_comment--;
                Toast.makeText(this, reply.optString("errorMessage"), Toast.LENGTH_SHORT).show();
            }
        }
        // The spinner closes before parsing, so a bad reply does not leave it open.
        if (okHttpEvent.getHttpName().equals("apiActivityListComment")) {
            String response = okHttpEvent.getResponseStr();

            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }

            // String to json
            JSONObject jsonObject = null;
            try {
                // A parse failure leaves jsonObject null. The next step then throws and is caught,
                // so jsonArray stays null and nothing is added.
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
                // Server items go after any comments already listed. Elements that are not JSON
                // objects fail the cast and are skipped. The adapter is updated once per added
                // item.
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
                        recyclerViewAdapter.updateComment(commentObjectList);
                    }
                }
            }
        }
    }
}
