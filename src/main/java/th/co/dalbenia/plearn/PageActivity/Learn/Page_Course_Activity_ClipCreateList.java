/*
 * Shows the clips uploaded for one activity in a two-column grid, loaded with one paged GET
 * request. onCreate reads activity_id from the intent bundle, sets up the toolbar, grid and
 * progress dialog, and calls callServiceListClipCreate. The reply arrives as an OKHttpEvent on the
 * Otto bus. handleOKHttpEvent checks the response's status flag and stores its totalCount value.
 * Only when status is true does it turn each object in results into a ClipCreateObject, appended
 * to the list the adapter already holds.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import th.co.dalbenia.plearn.Object.Course.ClipCreateObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse_Activity_ClipCreateList;

public class Page_Course_Activity_ClipCreateList extends AppCompatActivity {

    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    ProgressDialog mProgressDialog;
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiListClipUpload = httpServerURL.getApiActivityListClipUpload();

    String activity_id = "";

    RecyclerView recyclerViewClipCreate;
    RecyclerViewAdapter_LearnCourse_Activity_ClipCreateList recyclerViewAdapter_clipCreateList;
    List<ClipCreateObject> clipCreateObjectList = new ArrayList<>();

    int page = 1;
    int per_page = 10;
    /**
     * Holds the totalCount value from the last parsed response, and keeps its previous value when
     * that field is missing.
     */
    int total_page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_clip_create_list);
        // Registering before the request means the handler is already subscribed when the response
        // event is posted.
        BusProvider.getInstance().register(this);
        getIntentData();
        initialView();
        settingView();
        callServiceListClipCreate();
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
        Bundle bundle = getIntent().getExtras();
        try {
            // If the intent has no extras, the bundle is null; the exception is printed and
            // activity_id keeps its empty default. If only the key is absent, getString returns
            // null instead.
            activity_id = bundle.getString("activity_id");
        }catch (Exception e) {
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
        recyclerViewClipCreate = (RecyclerView) findViewById(R.id.recyclerView_clip_create);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);
        // Two spans per row: five clips, for example, fill three rows, with one cell in the last.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerViewClipCreate.setLayoutManager(gridLayoutManager);
        recyclerViewClipCreate.setNestedScrollingEnabled(false);

        // activity_id is already read at this point, and the adapter shares clipCreateObjectList
        // by reference, so later appends reach it.
        recyclerViewAdapter_clipCreateList = new RecyclerViewAdapter_LearnCourse_Activity_ClipCreateList(this, clipCreateObjectList, activity_id);
        recyclerViewClipCreate.setAdapter(recyclerViewAdapter_clipCreateList);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void callServiceListClipCreate() {
        String uri;
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);

        // For activity_id 15 this gives ?activity_id=15&page=1&per_page=10, which is appended to
        // the clip upload list path.
        uri = "?activity_id=" + activity_id + "&page=" + page + "&per_page=" + per_page;

        OkHttpGet getCourseSubmit = new OkHttpGet(defaultParameterAPI);
        // The third argument is the name handleOKHttpEvent compares with getHttpName, so both
        // strings must change together; the token comes from the stored user object.
        getCourseSubmit.execute(root_url, apiListClipUpload+uri, "apiListClipUpload", token);

        try {
            if (!isFinishing()) {
                // The spinner is shown only if the activity is not already closing, and any
                // failure to show it is ignored.
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Every OKHttpEvent posted on the bus reaches this subscriber, so replies to other
        // requests are filtered out by name.
        if (event.getHttpName().equals("apiListClipUpload")) {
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

            // A body that is not valid JSON leaves jsonObject null, and the whole parse is
            // skipped.
            if (jsonObject != null) {

                boolean status_QA = false;
                try {
                    // A missing status field leaves status_QA false, so no rows are added.
                    status_QA = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    total_page = jsonObject.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // totalCount is stored before this check, so it is updated even when status is
                // false.
                if (status_QA) {

                    try {
                        jsonArray = jsonObject.getJSONArray("results");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonArray != null) {
                        int intLength = jsonArray.length();

                        Log.d("per", "Size List Clip: " +  intLength);

                        for (int i = 0; i < intLength; i++) {
                            try {
                                // An entry that is not a JSON object fails the cast and is
                                // skipped.
                                objLoop = (JSONObject) jsonArray.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                                objLoop = null;
                            }
                            if (objLoop != null) {
                                ClipCreateObject clipCreateObject = new ClipCreateObject(objLoop);
                                // Clips are appended after those already present; the list is not
                                // cleared first.
                                clipCreateObjectList.add(clipCreateObject);
                            }
                        }
                        // The grid is notified only when a results array was parsed; with status
                        // false or no array, it is left as it was.
                        recyclerViewAdapter_clipCreateList.notifyDataSetChanged();
                    }

                }
            }

        }

    }
}
