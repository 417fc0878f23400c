/*
 * Searches the content of one menu type and lists the results with paging, pull-to-refresh, and a
 * tap that opens a result in Page_WebView_Activity. The type_menu extra chooses which API path is
 * queried, and an unknown type shows a toast and finishes the activity. Each request goes out
 * through OkHttpGet with the tag "apiNewsSearch" plus searchCount. The reply comes back on the
 * Otto bus to handleOKHttpEvent, which accepts only the current tag, parses the JSON, and appends
 * the items to the list that the adapter shares. A scroll listener asks for the next page once the
 * last row reaches the bottom of the list, and the bus registration lasts from onCreate to
 * onDestroy.
 */
package th.co.dalbenia.plearn.PageActivity.WebView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import th.co.dalbenia.plearn.Object.WebViewSearchObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_WebViewSearch;

public class Page_WebView_Search extends AppCompatActivity {
    /**
     * The host and the default search path are read when the activity is constructed;
     * settingService may replace the path depending on type_menu.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiNewsSearch = httpServerURL.getApiNewsSearch();

    ImageView btnBack;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText edittextSearch;
    ImageView button_search;
    ImageView button_info;
    LinearLayout trim_progress;
    RecyclerViewAdapter_WebViewSearch recyclerViewAdapter;

    /**
     * The page index counts from 0 in this class; each new search or refresh resets it to 0 before
     * the first request.
     */
    int page = 1;
    // Counts the searches started; replies to an earlier search carry an older count and are ignored.
    int searchCount = 0;
    String searchText = "";
    /**
     * This value is overwritten from the reply's PageSize and is not sent with the request.
     */
    int pageSize = 18;
    /**
     * Filled from the reply's TotalPage; it is the upper bound that decides whether scrolling
     * loads another page.
     */
    int totalPage = 0;
    int total_record = 0;
    /**
     * Armed whenever the list is scrolled away from its end and cleared when a load starts, so
     * resting at the end loads at most one page.
     */
    boolean loadMoreEnable = false;
    boolean loadPageFinish = false;

    String startDate = "";
    String endDate = "";
    /**
     * Only the first entry, "all", is sent with the request.
     */
    String[] sortBy = {"all", "mycourse", "en", "th"};

    int countScrollDown = 0;
    /**
     * Set while a pull-to-refresh waits for its reply; cleared by handleOKHttpEvent.
     */
    boolean isRefreshData = false;
    /**
     * This same list object is handed to the adapter, so it is always cleared and added to in
     * place, never replaced.
     */
    List<WebViewSearchObject> webViewSearchObjectList = new ArrayList<>();
    String type_menu = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_web_view_search);
        // The activity registers on the bus before any request can be sent, so no reply is missed.
        BusProvider.getInstance().register(this);

        // getIntentData must come first because settingService chooses the API path from
        // type_menu.
        getIntentData();
        settingService();
        initialView();
        settingView();
    }

    private void settingService() {
        // type_menu is compared, ignoring case, with menu names stored as string resources.
        if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_news))) {
            // News
            apiNewsSearch = httpServerURL.getApiNewsSearch();

        } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_all_about_dtac))) {
            //AllAboutDTAC
            apiNewsSearch = httpServerURL.getApiAllAboutDtacSearch();

        } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_employee_service))) {
            //EmployeeService
            apiNewsSearch = httpServerURL.getApiPolicyGuideLineSearch();

        } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_survey))) {
            //Survey
            apiNewsSearch = httpServerURL.getApiLearnListCoursePlay();
        } else {
            Toast.makeText(this, "No format type menu", Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so the view setup that follows still runs.
            finish();
        }
    }

    private void getIntentData() {
        // When the intent has no extras, bundle is null; the resulting exception is caught and
        // type_menu stays an empty string, which settingService treats as unknown.
        Bundle bundle = getIntent().getExtras();
        try {
            type_menu = bundle.getString("type_menu");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_search);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        button_search = (ImageView) findViewById(R.id.imageView_button_search);
        button_info = (ImageView) findViewById(R.id.btnInfo);

        trim_progress = (LinearLayout) findViewById(R.id.trim_progress);
    }

    private void callService(int page) {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_WebView_Search.this);
        // The token comes from the stored user object and travels as the fourth request parameter.
        String token = sharedPreferencesManager.getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        // The request parameters are, in order: host, path with query, reply tag, and token.
        String[] data = new String[4];
        String keyword = "";
        // The box is read for the first page only, so a later page keeps the keyword of the
        // search it continues.
        if (page == 0) searchText = edittextSearch.getText().toString();
        try {
            // The keyword is encoded as form data in UTF-8; for example, "a b" becomes "a+b".
            keyword = URLEncoder.encode(searchText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // page counts from 0 here and from 1 on the server.
        String query = "?keyword=" + keyword + "&startDate=" + startDate + "&endDate=" + endDate + "&sortBy=" + sortBy[0] + "&page=" + (page + 1);
        data[0] = root_url;
        data[1] = apiNewsSearch + query;
        // The tag carries the search counter; for example, the third search uses "apiNewsSearch3",
        // so replies to search 2 no longer match.
        data[2] = "apiNewsSearch" + searchCount;
        data[3] = token;
        okHttpGet.execute(data);
    }

    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRecyclerShelfView();
    }

    private void setRecyclerShelfView() {
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//check if no view has focus:
                View focusView = getCurrentFocus();
                if (focusView != null) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
                edittextSearch.clearFocus();

                // A new search starts from page 0 with a new counter and an empty list; the
                // adapter is told before the request so it does not hold stale rows.
                page = 0;
                searchCount++;
                webViewSearchObjectList.clear();
                recyclerViewAdapter.notifyDataSetChanged();
                callService(page);
                trim_progress.setVisibility(View.VISIBLE);
            }
        });
        // The adapter is built here, after the click listener is set but before any reply can
        // arrive, because both the click listener and handleOKHttpEvent use it.
        recyclerViewAdapter = new RecyclerViewAdapter_WebViewSearch(Page_WebView_Search.this, webViewSearchObjectList);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnItemTouchListener(
                new OnClick_RecyclerViewListener(Page_WebView_Search.this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // No position (-1) while the list is being reloaded.
                        if (position == RecyclerView.NO_POSITION) return;
                        // The tapped row is read from the shared list by its adapter position.
                        WebViewSearchObject webViewSearchObject = webViewSearchObjectList.get(position);
                        Intent intent = new Intent(Page_WebView_Search.this, Page_WebView_Activity.class);
                        intent.putExtra("url", "" + webViewSearchObject.getWebViewUrl());
                        intent.putExtra("type_menu", type_menu);
                        intent.putExtra("title", "" + webViewSearchObject.getTitle());
                        intent.putExtra("isFormSearch", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                })
        );

        // isRefreshData is still false when the activity is created, so the scroll listener is
        // added here once.
        if (isRefreshData == false) {
            mRecyclerView.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // Only the last child that is laid out on screen is measured; with an
                            // empty list there is no child, and loading is armed instead.
                            View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            if (view != null) {
                                // Example: a last row whose bottom is at 1200 in a list 1200 high
                                // with scrollY 0 gives 0, which counts as the end of the list.
                                int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));
                                if (diff <= 0) {
                                    if (loadMoreEnable) {
                                        loadMoreEnable = false;

                                        // Example: with totalPage 3, page 1 loads page 2 (page 3
                                        // on the server), and from page 2 nothing more is asked
                                        // for.
                                        if (page + 1 < totalPage) {
                                            // Set to 1 on each armed arrival at the end, so every one of them
                                            // loads a page.
                                            countScrollDown = 1;
                                            if (countScrollDown <= 1) {
                                                page++;
                                                callService(page);
                                                trim_progress.setVisibility(View.VISIBLE);
                                            } else {
                                                countScrollDown = 0;
                                            }
                                        }

                                    }
                                } else {
                                    // Moving away from the end arms the next load.
                                    loadMoreEnable = true;
                                }
                            } else {
                                loadMoreEnable = true;
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    }
            );
        }


        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                     @Override
                                                     public void onRefresh() {
                                                         // A refresh starts over like a new search but keeps
                                                         // the text of the earlier search, because
                                                         // callService reads the search box only when page is
                                                         // 0 and searchText is then replaced with the box
                                                         // content.
                                                         page = 0;
                                                         searchCount++;
                                                         webViewSearchObjectList.clear();
                                                         callService(page);
                                                         // The adapter is told about the cleared list after
                                                         // the request has been sent.
                                                         isRefreshData = true;
                                                         recyclerViewAdapter.notifyDataSetChanged();
                                                     }
                                                 }
        );

    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Any reply whose tag does not match the current counter is dropped without touching the
        // UI.
        if (event.getHttpName().equals("apiNewsSearch" + searchCount)) {
            trim_progress.setVisibility(View.GONE);
            isRefreshData = false;
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);
            String response = event.getResponseStr();
            JSONObject jsonObject = null;
            JSONArray jsonArrayResults = null;
            // Parse failures show a toast and leave the list as it is; the spinner and the refresh
            // indicator are already hidden above.
            loadPageFinish = true;
            try {
                jsonObject = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Cannot load data", Toast.LENGTH_SHORT).show();
            }
            if (jsonObject != null) {
                try {
                    // Each field is read in its own try block, so a missing field keeps its
                    // earlier value and the rest are still read.
                    jsonArrayResults = jsonObject.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String rootUrl = jsonObject.getString("RootUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    totalPage = jsonObject.getInt("TotalPage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    pageSize = jsonObject.getInt("PageSize");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    total_record = jsonObject.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rows are added only when the reply has a results array and totalCount is above
                // 0; an empty result leaves the list cleared.
                if (jsonArrayResults != null && total_record > 0) {
                    if (page == 0) {
                        // After the first page, loading is left unarmed so the user must scroll
                        // away from the end before the next page loads.
                        loadMoreEnable = false;
                    } else {
                        loadMoreEnable = true;
                    }
                    // Add new list
                    for (int i = 0; i < jsonArrayResults.length(); i++) {

                        JSONObject jsonObjectData = null;
                        try {
                            // When an element is not a JSON object, the failed cast leaves
                            // jsonObjectData null, and it is still passed on to the constructor.
                            jsonObjectData = (JSONObject) jsonArrayResults.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        WebViewSearchObject webViewSearchObject = new WebViewSearchObject(jsonObjectData);
                        webViewSearchObjectList.add(webViewSearchObject);
                    }
                    // The whole shared list is handed back to the adapter after each page is
                    // appended.
                    recyclerViewAdapter.updateListCourseObject(webViewSearchObjectList);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity unregisters here; it registered in onCreate, so replies stop reaching it
        // once it is destroyed.
        BusProvider.getInstance().unregister(this);
    }

}
