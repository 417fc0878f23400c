/*
 * Loads the discussion items of one activity with a single GET request and shows them in a list.
 * When a screen started with requestCode_PostDiscussion returns, it updates that row's comment
 * count. onCreate reads the activity_id extra, finds the views, builds the adapter, then sends the
 * request. The reply comes back on the Otto bus as an OKHttpEvent named
 * "apiActivityistDiscussion". Its results are parsed into discussionItemObjectList, the same list
 * the adapter was given, and the adapter is refreshed once. onActivityResult finds the row by the
 * returned item_position and stores the returned total_comment in it.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Course.DiscussionItemObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse_Activity_Discussion;

public class Page_Course_Activity_Discussion_List extends AppCompatActivity
{
    Toolbar toolbar;
    ImageView button_toolbar_back, btnPost;
    TextView textView_toolbar_title;
    HttpServerURL httpServerURL = new HttpServerURL();
    String
            root_url = httpServerURL.getHost_server_api()
            ,apiActivityistDiscussion = httpServerURL.getApiActivityListDiscussion()
    ;

    ProgressDialog mProgressDialog;
    RecyclerView recyclerViewCheckin;
    RecyclerViewAdapter_LearnCourse_Activity_Discussion recyclerViewAdapterLearnCourseActivityDiscussion;

    List<DiscussionItemObject> discussionItemObjectList = new ArrayList<>();

    /**
     * onActivityResult acts only on results returned with this request code.
     */
    public static final int requestCode_PostDiscussion = 33;

    String activity_id ="";

    /**
     * A single request for page 1 with up to 100 items. The page is never advanced here.
     */
    int page=1;
    int per_page= 100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_discussion_list);
        // Registered before callService so the reply can reach handleOKHttpEvent. It is
        // unregistered in onDestroy.
        BusProvider.getInstance().register(this);

        getIntentData();
        initialView();
        settingView();
        callService();
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void getIntentData()
    {
        Intent getData = getIntent();
        try
        {
            // An absent extra returns null, which replaces the empty default and then appears as
            // "null" in the query.
            activity_id = getData.getStringExtra("activity_id");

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
        btnPost = (ImageView)findViewById(R.id.btnPost);


        recyclerViewCheckin = (RecyclerView)findViewById(R.id.recyclerView_checkin);


        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView()
    {
        new HotLinkButton().settingView(Page_Course_Activity_Discussion_List.this);
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter gets the shared list and the activity_id. Later additions reach it through
        // upgdaetCheckInItemObjectList.
        recyclerViewAdapterLearnCourseActivityDiscussion = new RecyclerViewAdapter_LearnCourse_Activity_Discussion(Page_Course_Activity_Discussion_List.this,discussionItemObjectList,activity_id);
        recyclerViewCheckin.setLayoutManager(new LinearLayoutManager(Page_Course_Activity_Discussion_List.this));
        recyclerViewCheckin.setAdapter(recyclerViewAdapterLearnCourseActivityDiscussion);
        recyclerViewCheckin.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCheckin.setNestedScrollingEnabled(false);
    }

    private void callService()
    {
        String token = new SharedPreferencesManager(Page_Course_Activity_Discussion_List.this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Activity_Discussion_List.this);
        // For activity_id "7", the query is "?activity_id=7&page=1&per_page=100".
        String urlParam = "?activity_id=" +activity_id+"&page="+page+"&per_page="+per_page;
        // The name tag must match the string checked in handleOKHttpEvent, or the reply is
        // ignored.
        new OkHttpGet(defaultParameterAPI).execute(root_url, apiActivityistDiscussion+urlParam,"apiActivityistDiscussion",token);

        try
        {
            if (!Page_Course_Activity_Discussion_List.this.isFinishing())
            {
                mProgressDialog.show();
            }
        }
        catch (Exception e)
        {

        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event)
    {
        // The spinner is dismissed first, whatever the body holds. Exceptions from dismiss are
        // swallowed.
        if(event.getHttpName().equals("apiActivityistDiscussion"))
        {
            String responseStr = event.getResponseStr();
            try
            {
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
                // and jsonArray stays null, so the list is left as it was.
                jsonArray = jsonObject.getJSONArray("results");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(jsonArray != null)
            {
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
                        DiscussionItemObject discussionItemObject = new DiscussionItemObject(jObject);
                        discussionItemObjectList.add(discussionItemObject);
                    }

                }

                // Runs once after the loop, and only when a results array was found.
                recyclerViewAdapterLearnCourseActivityDiscussion.upgdaetCheckInItemObjectList(discussionItemObjectList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_PostDiscussion)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // A missing position gives -1 and skips the update. A missing count gives 0.
                int position = data.getIntExtra("item_position", -1);
                int total_comment = data.getIntExtra("total_comment",0);
                boolean is_like = data.getBooleanExtra("is_like",false);



                if(position>-1)
                {
                    // Refresh the comment count of the returned item
                    DiscussionItemObject discussionItemObject = discussionItemObjectList.get(position);
                    discussionItemObject.setDiscussion_comment(""+total_comment);
                    // Rebinds only the changed row.
                    recyclerViewAdapterLearnCourseActivityDiscussion.notifyItemChanged(position);
                }

            }
        }

    }
}
