/*
 * Shows a searchable, paged employee directory whose results come from a server API. A search from
 * the keyboard action or the search button resets paging, empties the list and calls
 * callServiceSearchEmployeeDirectory, which sends a GET request tagged "apiEmployeeDirectoryList".
 * The response comes back on the Otto bus to handleOKHttpEvent, which works out the page count,
 * replaces or appends rows and refreshes the view through addListView. The scroll listener
 * requests later pages when the last row is reached. A dropdown of columns, built from two
 * parallel string arrays, picks which column the search runs on.
 */
package th.co.dalbenia.plearn.PageActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.EmployeeObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.Profile.Page_MyProfile;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_EmployeeDirectory_Filter;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Search_Employee;

public class Page_Employee_Directory extends AppCompatActivity {

    ImageView button_toolbar_back,button_search,imageView_spinner_directory,button_info;
    LinearLayout button_filter;
    TextView textView_toolbar_title,textView_filter;
    EditText edittextSearch;

    RecyclerView mRecyclerView_employee_directory;
    RecyclerViewAdapter_Search_Employee recyclerViewAdapterSearchEmployee;
    RecyclerViewAdapter_EmployeeDirectory_Filter recyclerViewAdapter_employeeDirectory_filter;
    RecyclerView recyclerView_directory_filter;
    ProgressDialog mProgressDialog;

    Toolbar toolbar;
    /**
     * Field initializers run in declaration order, so httpServerURL exists before root_url and
     * apiEmployeeDirectoryList read from it.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiEmployeeDirectoryList = httpServerURL.getApiEmployeeDirectoryList();

    /**
     * The list is changed in place and never reassigned. The adapter is built from it, and every
     * change is followed by notifyDataSetChanged.
     */
    ArrayList<EmployeeObject> employeeObjectArrayList = new ArrayList<>();

    /**
     * The handler runs updateTimerThread. The search actions cancel that runnable before they
     * start a new search.
     */
    private Handler customHandler = new Handler();
    private long startTime = 0;
    private long timeInMilliseconds =0;

    /**
     * Set by the text watcher and by both search actions. The request itself reads submitted_text.
     */
    String searching_text = "";
    // Text of the search the loaded pages belong to
    String submitted_text = "";
    /**
     * Server paging state. Page is 1-based, per_page is sent as the page size, and total_pages is
     * derived from the totalCount of each response.
     */
    int page = 1;
    int per_page = 50;
    int total_pages = 0;
    int total_record = 0;
    int positionListLoadmore = 0;
    /**
     * Gate for load-more. It is true only after a scroll stops short of the last row, or after a
     * later page has been appended, so one reach of the end fetches at most one page.
     */
    boolean loadMoreEnable = false;
    int countScrollDown=0;
    /**
     * Set in onPause when the progress dialog is still showing, meaning a request had not yet been
     * answered.
     */
    boolean reloadOnResume = false;

    String title = "";
    /**
     * Parallel lists, where the same index gives a column id and its display name.
     */
    List<String> directory_filter_id = new ArrayList<>();
    List<String> directory_filter_name = new ArrayList<>();

    boolean isShowFilter = false;
    /**
     * The column id sent as the "column" query value. It defaults to the first entry of the id
     * array.
     */
    String directory_filter_id_selected = "";
    String guide = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_employee_directory);
        // getIntentData must run before settingView, which writes title into the toolbar.
        // initialView must run before it too, because it finds the views that settingView wires.
        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData(){
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the bundle is null and the exception is caught, so title stays "". A
        // missing "title" key sets title to null instead.
        try {
            title = bundle.getString("title");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        mRecyclerView_employee_directory = (RecyclerView) findViewById(R.id.recyclerView_employee_directory);
        recyclerView_directory_filter = (RecyclerView) findViewById(R.id.recyclerView_directory_filter);
        imageView_spinner_directory = (ImageView) findViewById(R.id.imageView_spinner_directory);
        button_search = (ImageView) findViewById(R.id.imageView_button_search);
        button_filter = (LinearLayout) findViewById(R.id.linear_directory_filter);
        textView_filter = (TextView) findViewById(R.id.textView_directory_filter);
        button_info = (ImageView) findViewById(R.id.btnInfo);

        // The dialog is created up front, so showProgressDialog normally only shows it.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            try {
                // The isFinishing check avoids showing a dialog on a window that is going away.
                // Any exception from show is swallowed.
                if(!isFinishing()){ mProgressDialog.show(); }
            } catch (Exception e) { }
        }
    }

    private void settingView(){

        HotLinkButton hotLinkButton_core_function = new HotLinkButton();
        hotLinkButton_core_function.settingView(this);

        textView_toolbar_title.setText(title);
        String[] directory_id = getResources().getStringArray(R.array.directory_id);
        String[] directory_filter = getResources().getStringArray(R.array.directory_filter);
        // The loop is bounded by the id array, so directory_filter needs at least as many entries
        // or indexing it throws.
        for(int i=0;i<directory_id.length;i++){
            directory_filter_id.add(directory_id[i]);
            directory_filter_name.add(directory_filter[i]);
        }
        // Index 0 is the default column, and an empty array would throw here.
        textView_filter.setText(directory_filter_name.get(0));
        directory_filter_id_selected = directory_filter_id.get(0);

        recyclerViewAdapter_employeeDirectory_filter = new RecyclerViewAdapter_EmployeeDirectory_Filter(this,directory_filter_name);
        recyclerView_directory_filter.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_directory_filter.setAdapter(recyclerViewAdapter_employeeDirectory_filter);

        recyclerViewAdapterSearchEmployee = new RecyclerViewAdapter_Search_Employee(this,employeeObjectArrayList);
        mRecyclerView_employee_directory.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_employee_directory.setAdapter(recyclerViewAdapterSearchEmployee);
        mRecyclerView_employee_directory.setItemAnimator(new DefaultItemAnimator());

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Employee_Directory.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                guide = "employee_directory";

                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // The guide page URL is root, guide path, the fixed key "employee_directory", and
                // the user token as a query value. It opens in the web view with the page title.
                String url = root_url+apiGetInformationGuide+guide+"?token="+userObject.getToken();
                Intent intent = new Intent(Page_Employee_Directory.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", ""+url);
                intent.putExtra("title",""+title);
                startActivity(intent);
            }
        });

        button_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the dropdown between hidden and shown, turning the arrow icon 180
                // degrees while it is open.
                if(isShowFilter){
                    isShowFilter = false;
                    recyclerView_directory_filter.setVisibility(View.GONE);
                    imageView_spinner_directory.setRotation(0);
                }else{
                    isShowFilter = true;
                    recyclerView_directory_filter.setVisibility(View.VISIBLE);
                    imageView_spinner_directory.setRotation(180);
                }
            }
        });

        recyclerView_directory_filter.addOnItemTouchListener(
                new OnClick_RecyclerViewListener(this, recyclerView_directory_filter, new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // The tapped row position picks the same index in both lists. No new
                        // request is sent, so the column only applies to the next request built.
                        textView_filter.setText(directory_filter_name.get(position));
                        directory_filter_id_selected = directory_filter_id.get(position);

                        isShowFilter = false;
                        recyclerView_directory_filter.setVisibility(View.GONE);
                        imageView_spinner_directory.setRotation(0);
                    }

                    @Override
                    public void onLongClick(View view, int position) {}
                })
        );

        edittextSearch.setOnEditorActionListener (new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searxhing = edittextSearch.getText().toString();
                // Only the search action is handled. Returning false for the others leaves them to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This cancels a pending updateTimerThread, which could otherwise clear the
                    // list after the new results arrive.
                    customHandler.removeCallbacks(updateTimerThread);
                    searching_text = searxhing;
                    page = 1;
                    loadMoreEnable = false;
                    positionListLoadmore = 0;
                    // The old rows are dropped and the view refreshed before the request, so stale
                    // results are not shown while loading.
                    employeeObjectArrayList.clear();
                    recyclerViewAdapterSearchEmployee.notifyDataSetChanged();
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    edittextSearch.clearFocus();
                    callServiceSearchEmployeeDirectory();
                    return true;
                }
                return false;
            }
        });
        edittextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String searxhing = s+"";
                // This keeps the field in step with each edit. It does not start a request.
                searching_text = searxhing;
            }
        });

        mRecyclerView_employee_directory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The last attached child is the lowest row on screen. Its adapter position is
                // compared with the last list index.
                View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if(view != null){
                    int inx = recyclerView.getChildAdapterPosition(view);
                    int countPos = employeeObjectArrayList.size()-1;
                    // load the next page once the last item is reached
                    if(inx >= countPos){
                        // The flag is cleared first, so further scroll-state changes at the end do
                        // not request the same page again.
                        if(loadMoreEnable){
                            loadMoreEnable = false;
                            // Example: with total_pages 3, page 2 becomes 3 and is fetched. At
                            // page 3 nothing more is requested.
                            if (total_pages > page) {
                                page++;
                                callServiceSearchEmployeeDirectory();
                            }
                        }
                    }else{
                        // Stopping anywhere before the end re-arms load-more for the next time the
                        // end is reached.
                        loadMoreEnable = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecyclerView_employee_directory.addOnItemTouchListener(
                new OnClick_RecyclerViewListener(this, mRecyclerView_employee_directory, new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // A position of -1 means no row, so it is ignored. Otherwise the row's
                        // employee id is passed on as the "manager_user_id" extra.
                        if(position > -1){
                            Intent intent = new Intent(Page_Employee_Directory.this, Page_MyProfile.class);
                            intent.putExtra("manager_user_id", employeeObjectArrayList.get(position).getId()+"");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {}
                })
        );

        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searching = edittextSearch.getText().toString();
                // These are the same reset steps as the keyboard search action: cancel the timer,
                // go back to page 1, clear the rows, hide the keyboard and request.
                customHandler.removeCallbacks(updateTimerThread);
                searching_text = searching;
                page = 1;
                loadMoreEnable = false;
                positionListLoadmore = 0;
                employeeObjectArrayList.clear();
                recyclerViewAdapterSearchEmployee.notifyDataSetChanged();
                View view_keyboad = getCurrentFocus();
                if (view_keyboad != null) {
                    InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view_keyboad.getWindowToken(), 0);
                }
                edittextSearch.clearFocus();
                callServiceSearchEmployeeDirectory();
            }
        });
    }

    /**
     * This runs again with zero delay until at least 1000 ms of uptime have passed since
     * startTime. Then it stops and resets paging and the row list, without refreshing the adapter.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            if(timeInMilliseconds >= 1000) {
                customHandler.removeCallbacks(updateTimerThread);
                page = 1;
                loadMoreEnable = false;
                positionListLoadmore = 0;
                employeeObjectArrayList.clear();
            }else{
                customHandler.postDelayed(this, 0);
            }
        }
    };

    /**
     * This sends one page request using the current page, per_page and selected column, with the
     * sort order fixed to ascending.
     */
    private void callServiceSearchEmployeeDirectory() {
        Log.d("per","page: "+page);
        Log.d("per","total_page: "+total_pages);
        // This local shadows the field. The box is read only for page 1, so a load-more page keeps
        // the text of the search it continues, whatever was typed since.
        if (page == 1) {
            submitted_text = edittextSearch.getText().toString();
        }
        String searching_text = submitted_text;

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Employee_Directory.this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        String encode_text = searching_text;
        // UTF-8 is a charset Java requires, so the catch is not expected to run. If it did, the
        // raw text would be sent.
        try { encode_text = URLEncoder.encode(searching_text, "utf-8");
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        // If the dialog is already showing, showProgressDialog leaves it as it is. The handler
        // dismisses it when the response arrives.
        showProgressDialog();
        // The arguments are host, path with query, the name tag that handleOKHttpEvent filters on,
        // and the user token.
        new OkHttpGet(defaultParameterAPI).execute(root_url ,apiEmployeeDirectoryList+"?search="+encode_text+"&column="+directory_filter_id_selected+"&order=asc&page="+page+"&per_page="+per_page, "apiEmployeeDirectoryList",userObject.getToken());
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        // Every OKHttpEvent on the bus reaches this subscriber, so only responses tagged for this
        // request are handled.
        if(okHttpEvent.getHttpName().equals("apiEmployeeDirectoryList")){
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
            String responseStr = okHttpEvent.getResponseStr();
            JSONObject responseJsonObject = null;
            try {
                responseJsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the body does not parse as JSON, the rows and paging are left unchanged and only
            // the view is refreshed.
            if (responseJsonObject != null) {
                try {
                    // If totalCount is missing, total_record keeps its previous value and the page
                    // count is worked out from that.
                    total_record = responseJsonObject.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is ceiling division. With 120 records and 50 per page, the remainder is 20,
                // so (100 / 50) + 1 gives 3 pages. With 100 records it gives 2, and with 0 records
                // it gives 0.
                int remainder = (total_record%per_page);
                if(remainder != 0){
                    total_pages = ((total_record-remainder)/per_page)+1;
                }else{
                    total_pages = (total_record-remainder)/per_page;
                }

                JSONArray resultsArray = null;
                try {
                    resultsArray = responseJsonObject.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resultsArray != null && resultsArray.length() > 0) {
                    // Page 1 replaces the rows and leaves load-more disarmed until the user
                    // scrolls away from the end.
                    if(page ==1){
                        loadMoreEnable = false;
                        employeeObjectArrayList.clear();
                        for (int i = 0; i < resultsArray.length(); i++) {
                            JSONObject myJsonObject = null;
                            try {
                                myJsonObject = (JSONObject) resultsArray.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EmployeeObject employeeObject = new EmployeeObject(myJsonObject);
                            employeeObjectArrayList.add(employeeObject);
                        }
                    }else{
                        // A later page is appended and re-arms load-more, so reaching the new end
                        // can fetch the next page.
                        loadMoreEnable = true;
                        for (int i = 0; i < resultsArray.length(); i++) {
                            JSONObject myJsonObject = null;
                            try {
                                myJsonObject = (JSONObject) resultsArray.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EmployeeObject employeeObject = new EmployeeObject(myJsonObject);
                            employeeObjectArrayList.add(employeeObject);
                        }
                    }
                } else if (page > 1) {
                    // A later page that did not arrive is requested again on the next scroll.
                    page--;
                }
            }
            // The view is refreshed even when nothing changed. An empty page-1 result leaves the
            // list that the search action cleared empty, and addListView then hides it.
            addListView();
        }
    }
    /**
     * This refreshes the adapter, then shows the list only when it has rows.
     */
    public void addListView() {
        recyclerViewAdapterSearchEmployee.notifyDataSetChanged();
        if(employeeObjectArrayList.size()>0){
            mRecyclerView_employee_directory.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView_employee_directory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // The activity only receives bus events while resumed. A response that arrives while
        // paused is not delivered here, so a request still loading at pause is sent again.
        super.onResume();
        BusProvider.getInstance().register(this);
        // The flag is cleared before the call, so one resume sends exactly one repeat. The repeat
        // uses the page that was pending, and for page 1 it reads the search box again.
        if (reloadOnResume) {
            reloadOnResume = false;
            callServiceSearchEmployeeDirectory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so the activity is registered
        // only between resume and pause.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            reloadOnResume = true;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog before the activity goes away keeps it from outliving
        // its window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
