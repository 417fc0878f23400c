/*
 * Shows a vertical list of 360-view items for one activity, fetched from the server and kept in
 * step with changes made on a detail screen. onCreate reads the activity id, builds the toolbar
 * and RecyclerView, and sends one GET request. The reply comes back as an OKHttpEvent on the Otto
 * bus, and handleOKHttpEvent parses its results array into View360ItemObject rows. The adapter
 * holds the same list instance the handler fills, so notifying it is enough to redraw. A screen
 * started with requestCode_PostView360 can return a row position with new like and comment values,
 * which are patched into that row.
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
import th.co.dalbenia.plearn.Object.Course.View360ItemObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse_Activity_View360;

public class Page_Course_Activity_360degree_List extends AppCompatActivity {
    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    ImageView btnPost;
    ProgressDialog mProgressDialog;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiActivityListView360 = httpServerURL.getApiActivityListView360();

    RecyclerView recyclerViewView360;
    /**
     * This activity only adds to this list and patches rows in place, never assigning a new list,
     * so the adapter's reference stays valid.
     */
    List<View360ItemObject> view360ItemObjectArrayList = new ArrayList<>();

    RecyclerViewAdapter_LearnCourse_Activity_View360 recyclerView_adapterList360;

    String activity_id = "";
    int page = 1;
    int per_page = 10;

    /**
     * Public, so code outside this class can start a screen for result with it; only results
     * carrying this code and RESULT_OK patch a row.
     */
    public static final int requestCode_PostView360 = 34;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_view360_list);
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
            // If the extra is absent, this becomes null rather than the empty default.
            activity_id = intent.getStringExtra("activity_id");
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

        recyclerViewView360 = (RecyclerView) findViewById(R.id.recyclerView_view360);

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
        recyclerView_adapterList360 = new RecyclerViewAdapter_LearnCourse_Activity_View360(this ,view360ItemObjectArrayList, activity_id);
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(this);
        recyclerViewView360.setLayoutManager(layoutManager);
        recyclerViewView360.setAdapter(recyclerView_adapterList360);
        recyclerViewView360.setItemAnimator(new DefaultItemAnimator());
        recyclerViewView360.setNestedScrollingEnabled(false);
    }

    private void callService() {
        String uri;
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);

        // For activity_id 15 this gives ?activity_id=15&page=1&per_page=10, which is appended to
        // the list endpoint path.
        uri = "?activity_id="+activity_id+"&page="+page+"&per_page="+per_page;

        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        // The third argument is the name handleOKHttpEvent compares with getHttpName, so both
        // strings must change together; the token comes from the stored user object.
        okHttpGet.execute(root_url, apiActivityListView360+uri, "apiActivityListView360", token);

        try {
            // The spinner is shown only if the activity is not already closing, and any failure to
            // show it is ignored.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Every OKHttpEvent posted on the bus reaches this subscriber, so replies to other
        // requests are filtered out by name.
        if (event.getHttpName().equals("apiActivityListView360")) {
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
                // the exception is caught and leaves jsonArray null, so nothing changes.
                jsonArray =jsonObject.getJSONArray("results");
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (jsonArray != null) {
                int intLength = jsonArray.length();

                for (int i = 0; i < intLength; i++) {
                    try {
                        // An entry that is not a JSON object fails the cast and is skipped.
                        objLoop = (JSONObject) jsonArray.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        objLoop = null;
                    }
                    if (objLoop != null) {
                        View360ItemObject view360ItemObject = new View360ItemObject(objLoop);
                        // Rows are appended after those already present; the list is not cleared
                        // first.
                        view360ItemObjectArrayList.add(view360ItemObject);
                    }
                }

                recyclerView_adapterList360.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_PostView360 && resultCode == RESULT_OK) {
            // A missing position yields -1 and skips the update. For position 2, total_comment 5
            // and is_like true, row 2 gets is_like "true" and total_comment "5", and only that row
            // is redrawn.
            int item_position = data.getIntExtra("item_position", -1);
            int total_comment = data.getIntExtra("total_comment", 0);
            boolean is_like = data.getBooleanExtra("is_like", false);
            if (item_position > -1) {
                view360ItemObjectArrayList.get(item_position).setIs_like(String.valueOf(is_like));
                view360ItemObjectArrayList.get(item_position).setTotal_comment("" + total_comment);
                recyclerView_adapterList360.notifyItemChanged(item_position);
            }
        }
    }
}
