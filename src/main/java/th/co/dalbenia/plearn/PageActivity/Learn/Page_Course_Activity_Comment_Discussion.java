/*
 * Shows one discussion post with its comments and lets the user add comments to it. onCreate reads
 * the intent extras, binds the views, fills the header from the parcelled DiscussionItemObject and
 * starts the comment-list request. handleOKHttpEvent tells replies apart by the name string each
 * request passes to execute. A send posts the comment and updates the list, the count and the
 * activity result at once, before any reply. commentsSending pairs each later reply with its
 * comment by send order, so a failed send can be undone, and the result intent hands the item
 * position, like flag and comment count back to the caller.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import th.co.dalbenia.plearn.Object.Course.DiscussionItemObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.DateTimeHelper;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Check_Comment;

public class Page_Course_Activity_Comment_Discussion extends AppCompatActivity {
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiActivityListComment = httpServerURL.getApiActivityListComment();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String apiActivityComment = httpServerURL.getApiActivityComment();
    ProgressDialog mProgressDialog;
    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    RecyclerView recyclerView;
    RecyclerViewAdapter_Check_Comment recyclerViewAdapter;
    /**
     * The adapter is built on this same list instance and is given it again through updateComment
     * after each change; local comments go in at index 0 and loaded comments are appended at the
     * end.
     */
    List<CommentObject> commentObjectList = new ArrayList<>();
    // Comments sent whose reply has not come yet, oldest first.
    List<CommentObject> commentsSending = new ArrayList<>();
    Button button_send;
    EditText editText;
    TextView textView_title_last_discussion,textView_detail_last_discussion,textView_date_last_discussion,textView_create_by_last_discussion;
    ImageView imageView_last_discussion;
    LinearLayout linearLayout_item_bg;

    /**
     * Set by getIntentData, and kept as "" if the extras bundle is missing since that exception is
     * caught; activity_id goes into both the list query and each post, while this item_id is used
     * only by callService.
     */
    String activity_id = "";
    String item_id = "";
    /**
     * Sent back in every result intent so the caller can tell which item changed; stays -1 when
     * the extra is absent.
     */
    int item_position = -1;
    /**
     * Replaced by the parcelled item from the intent before settingView reads the header from it.
     */
    DiscussionItemObject discussionItemObject = new DiscussionItemObject();
    /**
     * callService sends both as query values; nothing changes page, so only the first page is
     * requested.
     */
    int page=1,per_page = 100;
    /**
     * Its value goes back as the is_like extra in each result intent.
     */
    final boolean[] isVideoLike = {false};

    TextView textView_total_commend_last_discussion;
    /**
     * Starts from the header count parsed in settingView, goes up by one per send and down by one
     * per failed reply; stays 0 when that count is not an integer.
     */
    int total_comment = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_comment_discussion);
        // Registering before callService lets the list reply reach handleOKHttpEvent;
        // getIntentData and initialView must run before settingView, which reads the parcelled
        // item and the bound views.
        BusProvider.getInstance().register(this);
        getIntentData();
        initialView();
        settingView();
        callService();
    }
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes so it does not outlive the activity;
        // unregistering afterwards stops the bus from delivering replies to this destroyed
        // instance.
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
        textView_title_last_discussion = (TextView)findViewById(R.id.textView_title_last_discussion);
        textView_detail_last_discussion = (TextView)findViewById(R.id.textView_detail_last_discussion);
        textView_create_by_last_discussion = (TextView)findViewById(R.id.textView_create_by_last_discussion);
        textView_date_last_discussion = (TextView)findViewById(R.id.textView_date_last_discussion);
        textView_total_commend_last_discussion = (TextView)findViewById(R.id.textView_total_commend_last_discussion);
        imageView_last_discussion = (ImageView)findViewById(R.id.imageView_last_discussion);
        linearLayout_item_bg = (LinearLayout)findViewById(R.id.linearLayout_item_bg);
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

        // This local hides the item_id field, so the send listener below posts the discussion id
        // as item_id, while callService queries with the id from the intent.
        String item_id = discussionItemObject.getDiscussion_id();
        String totalComment = discussionItemObject.getDiscussion_comment();
        String discussion_detail = discussionItemObject.getDiscussion_detail();
        String discussion_image = discussionItemObject.getDiscussion_image();
        String discussion_name = discussionItemObject.getDiscussion_name();
        String create_date = discussionItemObject.getCreate_date();
        String create_datetime = discussionItemObject.getCreate_datetime();
        String image_profile = discussionItemObject.getImage_profile();
        String display_name = discussionItemObject.getDisplay_name();

        // Joining with "" shows a null value as the text "null" instead of throwing.
        textView_title_last_discussion.setText(""+discussion_name);
        textView_detail_last_discussion.setText(""+discussion_detail);
        textView_total_commend_last_discussion.setText(""+totalComment);
        // A count such as "12" sets total_comment to 12; null or non-numeric text leaves it at 0
        // while the header still shows the raw text.
        try{
            total_comment = Integer.parseInt(totalComment);
        }catch (Exception e){}
        textView_date_last_discussion.setText(""+create_date);
        textView_create_by_last_discussion.setText(""+display_name);

        if (discussion_image != null){
            String image_url = discussion_image.replace("http://","https://");
            Glide.with(this).load(image_url).into(imageView_last_discussion);
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter = new RecyclerViewAdapter_Check_Comment(Page_Course_Activity_Comment_Discussion.this,commentObjectList);
        recyclerView.setAdapter(recyclerViewAdapter);

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before the field is cleared. An empty comment is neither posted
                // nor counted.
                String comment = editText.getText().toString();
                if (comment.trim().length() == 0) {
                    return;
                }
                editText.setText("");
                SharedPreferencesManager manager = new SharedPreferencesManager(Page_Course_Activity_Comment_Discussion.this);
                String token = manager.getMyUserObject().getToken();
                UserObject myUserObject = manager.getMyUserObject();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_Discussion.this);
                // The item_id here is the discussion id from the local above, not the intent
                // field.
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add("activity_id",""+activity_id)
                        .add("item_id",""+item_id)
                        .add("comment",""+comment);
                // The send is not awaited. The count and list below update at once, and
                // handleOKHttpEvent takes the comment back if the server did not save it.
                new OkHttpPost(formBuilder,defaultParameterAPI).execute(root_url,apiActivityComment,"apiActivityComment",token);

                // Counted before the server answers; handleOKHttpEvent lowers it again if the
                // reply says the comment was not saved.
                total_comment ++;
                textView_total_commend_last_discussion.setText(""+total_comment);

                Intent intent = new Intent();
                intent.putExtra("is_like",isVideoLike[0]);
                intent.putExtra("item_position",item_position);
                intent.putExtra("total_comment",total_comment);
                // Each send replaces the result, so the caller gets the count from the last send,
                // for example 5 after two sends on a header count of 3.
                setResult(RESULT_OK, intent);

                // The shown comment is built on the device from the stored user and the helper's
                // current date, not from server data.
                DateTimeHelper dateTimeHelper = new DateTimeHelper();
                CommentObject commentObject = new CommentObject();
                commentObject.setComment(comment);
                commentObject.setDisplay_name(myUserObject.getDisplayName());
                commentObject.setCreate_date(dateTimeHelper.getDate());
                commentObject.setImage_profile(myUserObject.getImageProfileUrl());
                // Index 0 puts the newest comment first in the list, while commentsSending appends
                // at the end so its first entry matches the next reply.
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
        try{
            item_id = bundle.getString("item_id");
        }catch (Exception e){e.printStackTrace();}
        try{
            item_position = bundle.getInt("item_position",-1);
        }catch (Exception e){e.printStackTrace();}
        try{
            discussionItemObject = bundle.getParcelable("discussionItemObject");
        }catch (Exception e){e.printStackTrace();}
    }

    private void callService() {
        SharedPreferencesManager manager = new SharedPreferencesManager(this);
        String token = manager.getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        // Values are joined in as they are: activity 7 and item 3 give
        // "?activity_id=7&item_id=3&page=1&per_page=100".
        String param = "?activity_id="+activity_id+"&item_id="+item_id+"&page="+page+"&per_page="+per_page;
        new OkHttpGet(defaultParameterAPI).execute(root_url,apiActivityListComment+param,"apiActivityListComment",token);

        // The dialog is shown only if the activity is not closing, and any failure in showing it
        // is ignored.
        try {
            if(!isFinishing())
                mProgressDialog.show();
        }catch (Exception e){}
    }

    /**
     * The bus calls this for each OKHttpEvent while the activity is registered; the two name
     * checks pick which request the event answers.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Replies to sends come in send order. A comment the server did not save comes off
        // the list and the count, and the server's message is shown.
        if (event.getHttpName().equals("apiActivityComment") && !commentsSending.isEmpty()) {
            CommentObject sent = commentsSending.remove(0);
            // Starting from an empty object makes a body that is not JSON count as a failure,
            // since optBoolean gives false for a missing "status"; a reply of {"status":true}
            // keeps the comment.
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
                textView_total_commend_last_discussion.setText("" + total_comment);
                // The result is rebuilt with the lowered count so the caller does not keep the
                // count from the failed send.
                Intent intent = new Intent();
                intent.putExtra("is_like", isVideoLike[0]);
                intent.putExtra("item_position", item_position);
                intent.putExtra("total_comment", total_comment);
                setResult(RESULT_OK, intent);
                // optString gives "" when the reply has no "errorMessage", so the toast may show
                // no text.
                Toast.makeText(this, reply.optString("errorMessage"), Toast.LENGTH_SHORT).show();
            }
        }
        if (event.getHttpName().equals("apiActivityListComment")) {
            String responseStr = event.getResponseStr();
            try{
                // Dismissing inside try ignores a dialog that is already gone or fails to close.
                mProgressDialog.dismiss();
            }catch (Exception e){}
            JSONObject jsonObjectData = null;
            // When parsing fails jsonObjectData stays null, the getJSONArray call below throws and
            // is caught, and nothing is added.
            try{
                jsonObjectData = new JSONObject(responseStr);
            }catch (Exception e){e.printStackTrace();}

            JSONArray jsonArrayResult = null;
            try{
                jsonArrayResult = jsonObjectData.getJSONArray("results");
            }catch (Exception e){e.printStackTrace();}
            if (jsonArrayResult != null){
                // Each result is appended after what the list already holds, so comments sent
                // before this reply came stay at the top.
                for (int i = 0 ; i < jsonArrayResult.length() ; i++){
                    JSONObject jsonObjectItem = null;
                    try{
                        // An entry that is not a JSON object fails the cast and is skipped.
                        jsonObjectItem = (JSONObject) jsonArrayResult.get(i);
                    }catch (Exception e){e.printStackTrace();}

                    if (jsonObjectItem != null){
                        CommentObject commentObject = new CommentObject(jsonObjectItem);
                        commentObjectList.add(commentObject);
                        // The adapter is updated once per added item rather than once after the
                        // loop.
                        recyclerViewAdapter.updateComment(commentObjectList);
                    }
                }
            }
        }
    }
}
