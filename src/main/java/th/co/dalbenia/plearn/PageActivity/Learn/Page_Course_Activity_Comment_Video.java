/*
 * Lists the comments on an activity and lets the user post new ones. onCreate reads the activity
 * id from the intent, binds the views and starts the comment-list request, whose reply
 * handleOKHttpEvent recognizes by the name string passed to execute. A send posts the comment and
 * shows it at the top of the list at once. commentsSending holds sent comments in send order so
 * each post reply is matched to the oldest one, and a reply without a true status takes that
 * comment back off the list.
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

public class Page_Course_Activity_Comment_Video extends AppCompatActivity {
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiActivityListComment = httpServerURL.getApiActivityListComment();
    String apiActivityComment = httpServerURL.getApiActivityComment();
    ProgressDialog mProgressDialog;
    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    RecyclerView recyclerView;
    RecyclerViewAdapter_Check_Comment recyclerViewAdapter;
    /**
     * The adapter holds this same list instance and is passed it again after each change; local
     * comments go in at index 0, loaded ones at the end.
     */
    List<CommentObject> commentObjectList = new ArrayList<>();
    // Comments sent whose reply has not come yet, oldest first.
    List<CommentObject> commentsSending = new ArrayList<>();
    Button button_send;
    EditText editText;

    /**
     * Set from the intent in getIntentData and sent with both the list query and each post; stays
     * "" if the extras bundle is missing, since that exception is caught.
     */
    String activity_id = "";
    /**
     * Nothing changes page, so only page 1 is ever requested, with per_page 10 in the query.
     */
    int page=1,per_page = 10;

    /**
     * Starts at 0, goes up by one per send and down by one per failed reply.
     */
    int total_comment = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_comment_video);
        // Registering before callService lets the list reply reach handleOKHttpEvent; initialView
        // must run before settingView, which uses the bound views.
        BusProvider.getInstance().register(this);
        getIntentData();
        initialView();
        settingView();
        callService();
    }
    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from outliving the activity's window; unregistering
        // afterwards stops further bus deliveries.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView)toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView)toolbar.findViewById(R.id.lblPageTitle);
        button_send = (Button)findViewById(R.id.btnSubmit);
        editText = (EditText)findViewById(R.id.editText);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_checkin_comment);

        // Shown by callService and dismissed when the list reply arrives; touches outside it do
        // not close it.
        mProgressDialog = new ProgressDialog(this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        new HotLinkButton().settingView(this);
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter = new RecyclerViewAdapter_Check_Comment(Page_Course_Activity_Comment_Video.this,commentObjectList);
        recyclerView.setAdapter(recyclerViewAdapter);

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before the field is cleared. An empty comment is neither posted
                // nor shown.
                String comment = editText.getText().toString();
                if (comment.trim().length() == 0) {
                    return;
                }
                editText.setText("");
                SharedPreferencesManager manager = new SharedPreferencesManager(Page_Course_Activity_Comment_Video.this);
                String token = manager.getMyUserObject().getToken();
                UserObject myUserObject = manager.getMyUserObject();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_Video.this);
                // Only the activity id and the text are posted; no item id is sent from this page.
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add("activity_id",""+activity_id)
                        .add("comment",""+comment);
                // The send is not awaited. The list below updates at once, and handleOKHttpEvent
                // takes the comment back if the server did not save it.
                new OkHttpPost(formBuilder,defaultParameterAPI).execute(root_url,apiActivityComment,"apiActivityComment",token);

                // Counted before the server answers; a failed reply lowers it again.
                total_comment ++;

                // The shown comment is made on the device from the stored user and the helper's
                // current date, not from server data.
                DateTimeHelper dateTimeHelper = new DateTimeHelper();
                CommentObject commentObject = new CommentObject();
                commentObject.setComment(comment);
                commentObject.setDisplay_name(myUserObject.getDisplayName());
                commentObject.setCreate_date(dateTimeHelper.getDate());
                commentObject.setImage_profile(myUserObject.getImageProfileUrl());
                // Index 0 shows the newest comment first, while commentsSending appends so its
                // first entry is the oldest pending send.
                commentObjectList.add(0,commentObject);
                commentsSending.add(commentObject);
                recyclerViewAdapter.updateComment(commentObjectList);

            }
        });
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        try{
            activity_id = bundle.getString("activity_id");
        }catch (Exception e){e.printStackTrace();}

    }

    private void callService() {
        SharedPreferencesManager manager = new SharedPreferencesManager(this);
        String token = manager.getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        // With activity 7 this gives "?activity_id=7&page=1&per_page=10".
        String param = "?activity_id="+activity_id+"&page="+page+"&per_page="+per_page;
        new OkHttpGet(defaultParameterAPI).execute(root_url,apiActivityListComment+param,"apiActivityListComment",token);

        // Shown only when the activity is not closing; errors from show are ignored.
        try {
            if(!isFinishing())
                mProgressDialog.show();
        }catch (Exception e){}
    }

    /**
     * Called by the bus for each OKHttpEvent while registered; the name checks decide which
     * request the event answers.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Replies to sends come in send order. A comment the server did not save comes off
        // the list and the count, and the server's message is shown.
        if (event.getHttpName().equals("apiActivityComment") && !commentsSending.isEmpty()) {
            CommentObject sent = commentsSending.remove(0);
            // An empty object makes a body that is not JSON count as failed, since optBoolean is
            // false for a missing "status"; a reply of {"status":true} keeps the comment.
            JSONObject reply = new JSONObject();
            try {
                reply = new JSONObject(event.getResponseStr());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!reply.optBoolean("status")) {
                commentObjectList.remove(sent);
                recyclerViewAdapter.updateComment(commentObjectList);
                total_comment--;
                // With no "errorMessage" in the reply optString gives "", so the toast may be
                // blank.
                Toast.makeText(this, reply.optString("errorMessage"), Toast.LENGTH_SHORT).show();
            }
        }
        if (event.getHttpName().equals("apiActivityListComment")) {
            String responseStr = event.getResponseStr();
            try{
                mProgressDialog.dismiss();
            }catch (Exception e){}
            // If parsing fails this stays null, the getJSONArray call below throws and is caught,
            // and nothing is added.
            JSONObject jsonObjectData = null;
            try{
                jsonObjectData = new JSONObject(responseStr);
            }catch (Exception e){e.printStackTrace();}

            JSONArray jsonArrayResult = null;
            try{
                jsonArrayResult = jsonObjectData.getJSONArray("results");
            }catch (Exception e){e.printStackTrace();}
            if (jsonArrayResult != null){
                // Items are appended after the current list, so comments already sent stay above
                // them; an entry that is not a JSON object fails the cast and is skipped.
                for (int i = 0 ; i < jsonArrayResult.length() ; i++){
                    JSONObject jsonObjectItem = null;
                    try{
                        jsonObjectItem = (JSONObject) jsonArrayResult.get(i);
                    }catch (Exception e){e.printStackTrace();}

                    if (jsonObjectItem != null){
                        CommentObject commentObject = new CommentObject(jsonObjectItem);
                        commentObjectList.add(commentObject);
                        recyclerViewAdapter.updateComment(commentObjectList);
                    }
                }
            }
        }
    }
}
