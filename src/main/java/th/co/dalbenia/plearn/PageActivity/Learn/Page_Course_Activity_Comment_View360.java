/*
 * Shows one 360-view item received through the intent (image, detail, author line, like heart) and
 * lists its comments from the server, letting the user toggle the like and post new comments.
 * onCreate runs getIntentData, initialView, settingView and callService in that order: settingView
 * reads the intent object and the views, and callService's reply needs the adapter that
 * settingView creates. Requests go out through OkHttpGet and OkHttpPost, and their replies come
 * back on the Otto bus as OKHttpEvent objects tagged with a request name, which handleOKHttpEvent
 * uses to pick a branch. Each change to the like state or the comment count rebuilds the result
 * Intent, so the starting screen gets is_like, item_position and total_comment when this one
 * closes.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.Activity;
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
import th.co.dalbenia.plearn.Object.Course.View360ItemObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.DateTimeHelper;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Check_Comment;

public class Page_Course_Activity_Comment_View360 extends AppCompatActivity
{
    Toolbar toolbar;
    ImageView
            button_toolbar_back
            ,imgFavorite
    ;
    TextView
            textView_toolbar_title
            ,textView_view360_detail
            ,textView_by
    ;
    ImageView
            imageView_view360
    ;
    /**
     * The endpoint strings are read once from a new HttpServerURL when the activity object is
     * built.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String
            root_url = httpServerURL.getHost_server_api()
            ,apiActivityListComment = httpServerURL.getApiActivityListComment()
            ,apiActivityToggleLike=httpServerURL.getApiActivityToggleLike()
            ,apiActivityComment=httpServerURL.getApiActivityComment()
    ;
    ProgressDialog mProgressDialog;

    RecyclerViewAdapter_Check_Comment recyclerViewAdapter;
    RecyclerView recyclerView;
    Button button_send;
    EditText editText;

    /**
     * Shared with the adapter. Locally sent comments go in at index 0, and comments from the
     * server are added at the end.
     */
    List<CommentObject> commentObjectList = new ArrayList<>();

    // Comments sent whose reply has not come yet, oldest first.
    List<CommentObject> commentsSending = new ArrayList<>();

    String activity_id ="";
    String item_id="";
    /**
     * Stays -1 when the extra is missing. It is only passed back in the result, so the caller can
     * find its row.
     */
    int item_position= -1;
    View360ItemObject view360ItemObject = new View360ItemObject();
    /**
     * Only page 1 is requested and the page never changes here, so at most per_page (10) server
     * comments are loaded.
     */
    int page =1;
    int per_page=10;

    /**
     * Current like state. Both click handlers and the reply handler read it when they build the
     * result Intent.
     */
    final boolean[] isVideoLike = {false};
    /**
     * Starts from the item's total_comment string, goes up one per send, and goes down one per
     * reply that reports failure.
     */
    int total_comment = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_comment_view360);
        // Registered before callService runs, so the list reply can reach handleOKHttpEvent. It is
        // unregistered in onDestroy.
        BusProvider.getInstance().register(this);

        getIntentData();
        initialView();
        settingView();
        callService();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids a
        // leaked-window error.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Each extra is read in its own try, so one failing read does not stop the others. A string
     * extra that is absent comes back as null and replaces the empty default.
     */
    private void getIntentData()
    {
        try
        {
            activity_id = getIntent().getStringExtra("activity_id");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            item_id = getIntent().getStringExtra("item_id");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            item_position = getIntent().getIntExtra("item_position",-1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // settingView reads every field it displays from this object.
            view360ItemObject = getIntent().getParcelableExtra("view360ItemObject");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    private void initialView()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        button_toolbar_back = (ImageView)toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView)toolbar.findViewById(R.id.lblPageTitle);

        imageView_view360 = (ImageView)findViewById(R.id.imageView_view360);
        textView_view360_detail = (TextView)findViewById(R.id.textView_view360_detail);
        textView_by = (TextView)findViewById(R.id.textView_by);
        imgFavorite=(ImageView) findViewById(R.id.imgFavorite);


        button_send = (Button)findViewById(R.id.btnSubmit);
        editText = (EditText)findViewById(R.id.editText);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_checkin_comment);

        // Shown by callService and dismissed when the list reply arrives.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView()
    {
        new HotLinkButton().settingView(this);
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This local shadows the item_id field. Both click handlers below post this view_id, while
        // callService sends the item_id extra.
        final String item_id = view360ItemObject.getView_id();
        final String view_detail = view360ItemObject.getView_detail();
        String view_image = view360ItemObject.getView_image();


        try
        {
            // A missing or non-numeric count falls back to 0.
            total_comment = Integer.parseInt(view360ItemObject.getTotal_comment());
        }
        catch (Exception e)
        {
            total_comment = 0;
        }

        if(!view_detail.equals(""))
        {
            textView_view360_detail.setText(""+view_detail);
        }
        else
        {
            textView_view360_detail.setVisibility(View.GONE);
        }

        // Builds the author line as "by " + display name + "/" + create date.
        textView_by.setText("by "+view360ItemObject.getDisplay_name()+"/"+view360ItemObject.getCreate_date());


        if(view_image!=null)
        {
            String final_link = view_image.replace("http://","https://");
            Glide.with(this)
                .load(final_link)
                .into(imageView_view360)
            ;
        }


        // Compared as a string: only "true" shows the active heart. Any other value shows the
        // inactive one.
        if(view360ItemObject.getIs_like().equals("true"))
        {
            isVideoLike[0] = true;
            imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Course_Activity_Comment_View360.this, R.drawable.icon_activity_heart_active));
        }
        else
        {
            isVideoLike[0] = false;
            imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Course_Activity_Comment_View360.this, R.drawable.icon_activity_heart_noactive));
        }

        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String token = new SharedPreferencesManager(Page_Course_Activity_Comment_View360.this).getMyUserObject().getToken();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_View360.this);

                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder
                    .add("activity_id", ""+activity_id)
                    .add("item_id", ""+item_id)
                ;

                // The state and icon flip right away, without waiting for the reply.
                // handleOKHttpEvent has no branch for "apiActivityToggleLike".
                new OkHttpPost(formBuilder,defaultParameterAPI).execute(root_url, apiActivityToggleLike,"apiActivityToggleLike",token);

                if(isVideoLike[0]== true)
                {
                    isVideoLike[0] = false;
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Course_Activity_Comment_View360.this, R.drawable.icon_activity_heart_noactive));

                }
                else
                {
                    isVideoLike[0] = true;
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Course_Activity_Comment_View360.this, R.drawable.icon_activity_heart_active));

                }

                // Report the new like state back to the calling list
                Intent setData = new Intent();
                setData.putExtra("is_like",isVideoLike[0]);
                setData.putExtra("item_position",item_position);
                setData.putExtra("total_comment",total_comment);
                // setResult only stores the data. The caller receives it when this activity
                // finishes, and a later setResult replaces it.
                setResult(Activity.RESULT_OK,setData);

            }
        });






        // The adapter holds commentObjectList. Each change passes the same list back through
        // updateComment.
        recyclerView.setLayoutManager(new LinearLayoutManager(Page_Course_Activity_Comment_View360.this));
        recyclerViewAdapter = new RecyclerViewAdapter_Check_Comment(Page_Course_Activity_Comment_View360.this, commentObjectList);
        recyclerView.setAdapter(recyclerViewAdapter);


        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared before sending. Empty text is not sent.
                final String comment = editText.getText().toString();
                if (comment.trim().isEmpty())
                {
                    return;
                }
                editText.setText("");

                SharedPreferencesManager sharedPreferencesManager =new SharedPreferencesManager(Page_Course_Activity_Comment_View360.this);
                // The token and the user come from the stored user object. The user supplies the
                // name and picture for the local copy of the comment.
                final String token = sharedPreferencesManager.getMyUserObject().getToken();

                final UserObject loginObject = sharedPreferencesManager.getMyUserObject();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_View360.this);
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("activity_id",""+activity_id)
                        .add("item_id",""+item_id)
                        .add("comment",""+comment)

                ;
                // The reply is tagged "apiActivityComment" and is matched to the oldest entry in
                // commentsSending in handleOKHttpEvent.
                new OkHttpPost(formBuilder,defaultParameterAPI).execute(root_url, apiActivityComment,"apiActivityComment", token);

                // Counted locally, so the total returned to the caller includes comments the
                // server has not yet confirmed. handleOKHttpEvent takes back one it did not save.
                total_comment = total_comment+1;

                Intent setData = new Intent();
                setData.putExtra("is_like",isVideoLike[0]);
                setData.putExtra("item_position",item_position);
                setData.putExtra("total_comment",total_comment);

                // Rebuilt so the result carries the new count. For example, an item that arrived
                // with 4 comments returns 5 after one send.
                setResult(Activity.RESULT_OK,setData);


                // Show the new comment at the top right away
                DateTimeHelper dateTimeHelper = new DateTimeHelper();
                // The local copy is stamped with DateTimeHelper's current date. The same object
                // goes into commentsSending, so a failed reply removes exactly this row.
                CommentObject commentObject = new CommentObject();
                commentObject.setComment(comment);
                commentObject.setDisplay_name(loginObject.getDisplayName());
                commentObject.setCreate_date(dateTimeHelper.getDate());
                commentObject.setImage_profile(loginObject.getImageProfileUrl());
                commentObjectList.add(0,commentObject);
                commentsSending.add(commentObject);
                recyclerViewAdapter.updateComment(commentObjectList);
            }
        });

    }

    /**
     * Sends the list request and shows the spinner. With activity_id "7" and item_id "3", the
     * query is "?activity_id=7&item_id=3&page=1&per_page=10".
     */
    private void callService()
    {
        String token = new SharedPreferencesManager(Page_Course_Activity_Comment_View360.this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Comment_View360.this);
        String urlParam = "?activity_id=" +activity_id+"&item_id="+item_id+"&page="+page+"&per_page="+per_page;
        new OkHttpGet(defaultParameterAPI).execute(root_url, apiActivityListComment+urlParam,"apiActivityListComment",token);

        try
        {
            // The dialog is shown only while the activity is not finishing, and any exception from
            // show is swallowed.
            if (!isFinishing())
            {
                mProgressDialog.show();
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Receives every OKHttpEvent posted on the bus while registered. The two independent ifs act
     * only on their own request names.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event)
    {
        // Replies to sends come in send order. A comment the server did not save comes off
        // the list and the count, and the server's message is shown.
        if (event.getHttpName().equals("apiActivityComment") && !commentsSending.isEmpty()) {
            CommentObject sent = commentsSending.remove(0);
            // Starts as an empty object, so a body that fails to parse reads status as false and
            // counts as a failed send.
            JSONObject reply = new JSONObject();
            try {
                reply = new JSONObject(event.getResponseStr());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!reply.optBoolean("status")) {
                // Removes the row, lowers the count and rebuilds the result. For example, a count
                // of 5 becomes 4, and the server's errorMessage (empty if absent) is shown.
                commentObjectList.remove(sent);
                recyclerViewAdapter.updateComment(commentObjectList);
                total_comment--;
                Intent setData = new Intent();
                setData.putExtra("is_like", isVideoLike[0]);
                setData.putExtra("item_position", item_position);
                setData.putExtra("total_comment", total_comment);
                setResult(Activity.RESULT_OK, setData);
                Toast.makeText(this, reply.optString("errorMessage"), Toast.LENGTH_SHORT).show();
            }
        }
        if(event.getHttpName().equals("apiActivityListComment"))
        {
            String responseStr = event.getResponseStr();
            try
            {
                // Dismissed before parsing, so a bad body does not leave the spinner up.
                mProgressDialog.dismiss();
            }
            catch (Exception e)
            {

            }

            JSONObject jsonObject = null;
            try
            {
                jsonObject = new JSONObject(responseStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            JSONArray jsonArray = null;
            try
            {
                // If parsing failed, jsonObject is null and this throws. The exception is caught
                // and jsonArray stays null, so nothing is added.
                jsonArray = jsonObject.getJSONArray("results");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(jsonArray != null)
            {
                // Server comments are added after any local comments already at the top. Entries
                // that are not JSON objects are skipped.
                for (int x=0; x<jsonArray.length(); x++)
                {
                    JSONObject jObject=null;
                    try
                    {
                        jObject = (JSONObject)jsonArray.get(x);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    if(jObject != null)
                    {
                        CommentObject commentObject = new CommentObject(jObject);
                        commentObjectList.add(commentObject);
                        // The adapter is refreshed after each added comment, not once at the end
                        // of the loop.
                        recyclerViewAdapter.updateComment(commentObjectList);

                    }


                }
            }
        }
    }
}
