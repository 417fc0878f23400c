/*
 * Shows a vertical list of check-in items for one activity, loaded from the server and refreshed
 * when related screens return. onCreate reads the activity id, a check-in object and a form_menu
 * string from the intent, builds the toolbar and RecyclerView, then sends a GET request. The reply
 * arrives as an OKHttpEvent on the Otto bus, and handleOKHttpEvent parses its results array into
 * CheckInItemObject rows and hands the list to the adapter. onActivityResult handles two request
 * codes: one replaces the stored check-in object and reloads the list, the other patches the like
 * and comment values of one row.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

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
import th.co.dalbenia.plearn.Object.Course.CheckInItemObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse_Activity_Checkin;

public class Page_Course_Activity_Checkin_List extends AppCompatActivity {
    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    ImageView btnPost;
    ProgressDialog mProgressDialog;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiActivityListCheckin = httpServerURL.getApiActivityListCheckin();

    RecyclerView recyclerViewCheckin;
    /**
     * The adapter is built with this same list instance, and the response handler clears and
     * refills it in place.
     */
    List<CheckInItemObject> checkInItemObjectList = new ArrayList<>();

    RecyclerViewAdapter_LearnCourse_Activity_Checkin recyclerViewAdapterLearnCourseActivityCheckin;

    /**
     * Read from the intent extras at start, and replaced by the object returned for
     * GoToCheckInSend.
     */
    CheckInItemObject myCheckInItemObject;
    /**
     * Request code for the check-in send screen; a RESULT_OK reply with this code triggers a fresh
     * load of the list.
     */
    private int GoToCheckInSend=37;

    String activity_id = "";
    int page = 1;
    int per_page = 10;
    String form_menu = "";

    /**
     * Request code whose RESULT_OK reply carries an item position plus new like and comment values
     * for that row.
     */
    public static final int requestCode_PostCheckIn = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_checkin_list);
        // Registering before callService means the handler is already subscribed when the response
        // event is posted.
        BusProvider.getInstance().register(this);

        getIntentData();
        initialView();
        settingView();
        callService();
    }

    @Override
    protected void onDestroy() {
        // A still-showing dialog is dismissed before the window is torn down; unregistering stops
        // bus events from reaching this destroyed activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            activity_id = intent.getStringExtra("activity_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getExtras returns null when the intent has no extras; the resulting exception is
            // printed and the field stays null.
            myCheckInItemObject =
                    intent.getExtras().getParcelable("checkInItemObject");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each extra is read in its own try block, so a failure reading one does not stop the
            // others.
            form_menu = intent.getStringExtra("form_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);

        btnPost = (ImageView) findViewById(R.id.btnPost);

        recyclerViewCheckin = (RecyclerView) findViewById(R.id.recyclerView_checkin);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);
        textView_toolbar_title.setText("");

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // activity_id must already be read at this point, because the adapter receives its value
        // at construction.
        recyclerViewAdapterLearnCourseActivityCheckin = new RecyclerViewAdapter_LearnCourse_Activity_Checkin(this , checkInItemObjectList, activity_id);
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(this);
        recyclerViewCheckin.setLayoutManager(layoutManager);
        recyclerViewCheckin.setAdapter(recyclerViewAdapterLearnCourseActivityCheckin);
        recyclerViewCheckin.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCheckin.setNestedScrollingEnabled(false);
    }

    private void callService() {
        String uri;
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);

        // For activity_id 15 this gives ?activity_id=15&page=1&per_page=10, which is appended to
        // the check-in list endpoint path.
        uri = "?activity_id="+activity_id+"&page="+page+"&per_page="+per_page;

        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        // The third argument is the name handleOKHttpEvent compares with getHttpName, so both
        // strings must change together; the token comes from the stored user object.
        okHttpGet.execute(root_url, apiActivityListCheckin+uri, "apiActivityListCheckin", token);

        try {
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        if (event.getHttpName().equals("apiActivityListCheckin")) {
            String responseStr = event.getResponseStr();

            try {
                // The dialog is dismissed as soon as a matching reply arrives, before parsing, so
                // a malformed body still clears the spinner.
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }

            JSONObject jsonObject = null;
            JSONArray jsonArray = null;
            JSONObject objLoop = null;

            try {
                jsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If the body was not valid JSON, jsonObject is still null and this call throws;
                // the exception is caught and leaves jsonArray null, so the list is left as it
                // was.
                jsonArray =jsonObject.getJSONArray("results");
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (jsonArray != null) {
                int intLength = jsonArray.length();

                // Entries that are not JSON objects are skipped. A first-page response replaces
                // the existing rows, and parsed ones are appended after them.
                if (page == 1) {
                    checkInItemObjectList.clear();
                }
                for (int i = 0; i < intLength; i++) {
                    try {
                        objLoop = (JSONObject) jsonArray.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        objLoop = null;
                    }
                    if (objLoop != null) {
                        CheckInItemObject checkInItemObject = new CheckInItemObject(objLoop);
                        checkInItemObjectList.add(checkInItemObject);
                    }
                }

                // The adapter receives the list after each response that has a results array. An
                // empty array on page 1 therefore leaves it with no rows.
                recyclerViewAdapterLearnCourseActivityCheckin.upgdaetCheckInItemObjectList(checkInItemObjectList);
            }
        }
    }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     super.onActivityResult(requestCode, resultCode, data);

     if (requestCode == GoToCheckInSend && resultCode == RESULT_OK) {
         try {
             // The returned intent may carry no extras; the exception is caught and the reload
             // below still runs.
             myCheckInItemObject =
                     data.getExtras().getParcelable("checkInItemObject");
         } catch (Exception e) {
             e.printStackTrace();
         }

         // page is not changed anywhere in this class, so this reload clears the current rows and
         // rebuilds them from the response.
         callService();
     }


     if (requestCode == requestCode_PostCheckIn && resultCode == RESULT_OK) {
            // A missing position yields -1 and skips the update. For position 2, total_comment 5
            // and is_like true, row 2 gets is_like "true" and total_comment "5", and only that row
            // is redrawn.
            int item_position = data.getIntExtra("item_position", -1);
            int total_comment = data.getIntExtra("total_comment", 0);
            boolean is_like = data.getBooleanExtra("is_like", false);
            if (item_position > -1) {
                checkInItemObjectList.get(item_position).setIs_like(String.valueOf(is_like));
                checkInItemObjectList.get(item_position).setTotal_comment("" + total_comment);
                recyclerViewAdapterLearnCourseActivityCheckin.notifyItemChanged(item_position);
            }
 }
 }
}
