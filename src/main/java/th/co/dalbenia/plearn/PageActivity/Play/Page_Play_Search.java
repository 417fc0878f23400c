/*
 * Searches play activities by keyword and lists them in pages of eight, loading the next page when
 * the user scrolls to the end of the list. A search from either the button or the keyboard's
 * search action goes back to page 1, clears the list and increments searchCount. Because
 * searchCount is part of the request tag, handleOKHttpEvent accepts replies only for the latest
 * search. Each accepted reply appends its rows, recomputes totalPage from totalCount, and switches
 * between showing the list and the no-result text. The info button opens a guide web page chosen
 * by the type_menu intent extra.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_PlayActivity;

public class Page_Play_Search extends AppCompatActivity {

    //__________CallWebAPIService________
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Host and list path are read once; callServiceListActivity appends the query string to the
     * path.
     */
    String root_url = httpServerURL.getHost_server_api();
    String apiPlayListActivity = httpServerURL.getApiPlayListActivity();

    ImageView button_toolbar_back;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter_PlayActivity recyclerViewAdapter_PlayActivity = null;
    List<CourseDetailActivityObject> courseDetailActivityObjectList = new ArrayList<CourseDetailActivityObject>();
    String title = "";
    String type_menu = "";
    /**
     * Starts false, so settingView always attaches the scroll listener. The reply handler also
     * sets it back to false.
     */
    boolean isRefreshData = false;
    /**
     * Armed when a scroll state change finds the last row not at the bottom, and cleared when the
     * end is reached. So each arrival at the end can request at most one page.
     */
    boolean loadMoreEnable = false;
    /**
     * One-based page last requested. The scroll listener raises it, a new search resets it, and a
     * next-page reply that comes back without results lowers it again.
     */
    int page = 1;
    int pageSize = 8;
    /**
     * Page count for the current search, derived from totalCount. It stays 0 until the first
     * reply, and while it is 0 no scroll loading happens.
     */
    int totalPage = 0;
    int total_record = 0;
    int countScrollDown = 0;
    /**
     * Incremented for each request and decremented only by a reply that matches the current
     * search's tag.
     */
    int service_count = 0;
    // Counts the searches started; replies to an earlier search carry an older count and are ignored.
    int searchCount = 0;
    private String keyword = "";
    TextView textView_no_result;

    LinearLayout trim_progress;

    EditText edittextSearch;
    ImageView button_search;

    ImageView btnInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_search);

        getIntentData();
        initialView();
        settingView();
        // Subscribed from here to onDestroy, so a reply that arrives while another screen is on
        // top still updates the list, service_count and trim_progress.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * If the extras bundle is missing, each getString throws inside its own try, so title and
     * type_menu keep their empty-string defaults.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        try {
            title = bundle.getString("title");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            type_menu = bundle.getString("type_menu");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds page, per_page and the encoded keyword into the query string. For example, keyword "a
     * b" on page 2 gives ?page=2&per_page=8&keyword=a%20b. The tag carries searchCount so the
     * reply can be matched to the search that sent it.
     */
    private void callServiceListActivity(int page) {

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Play_Search.this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Play_Search.this);
        String parames = "?page=" + page + "&per_page=" + pageSize + "&keyword=" + Uri.encode(this.keyword);

        new OkHttpGet(defaultParameterAPI).execute(this.root_url, this.apiPlayListActivity + parames, "apiPlayListActivity" + searchCount, token);
        service_count++;
    }

    private void initialView() {
        button_toolbar_back = (ImageView) findViewById(R.id.btnBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_play);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);

        edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        button_search = (ImageView) findViewById(R.id.imageView_button_search);

        btnInfo = (ImageView) findViewById(R.id.btnInfo);

        textView_no_result = (TextView) findViewById(R.id.textView_no_result);
        trim_progress = (LinearLayout) findViewById(R.id.trim_progress);
    }

    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_Play_Search.this);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Play_Search.this.finish();
            }
        });
        // The adapter is given courseDetailActivityObjectList itself, so clearing that list and
        // calling notifyDataSetChanged empties the screen at once.
        recyclerViewAdapter_PlayActivity = new RecyclerViewAdapter_PlayActivity(Page_Play_Search.this, courseDetailActivityObjectList);
        mRecyclerView.setAdapter(recyclerViewAdapter_PlayActivity);

        if (!isRefreshData) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Compares the bottom of the last laid-out child with the visible height plus
                    // the scroll offset. A diff of 0 or less means that child ends within view;
                    // for example, a bottom of 1200 with height 1200 and scroll 0 gives diff 0.
                    View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if (view != null) {
                        int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));
                        if (diff <= 0) {
                            if (loadMoreEnable) {
                                loadMoreEnable = false;

                                // More pages load only while totalPage is above the current
                                // page. With totalPage at 0, no further page is requested.
                                if (totalPage > page) {
                                    countScrollDown = 1;
                                    // Set to 1 on each armed arrival at the end, so every one of them
                                    // loads a page.
                                    if (countScrollDown <= 1) {
                                        page++;
                                        callServiceListActivity(page);
                                        trim_progress.setVisibility(View.VISIBLE);
                                    } else {
                                        countScrollDown = 0;
                                    }
                                }
                            }
                        } else {
                            loadMoreEnable = true;
                        }
                    } else {
                        // With no children laid out yet, loading is armed for the next state
                        // change.
                        loadMoreEnable = true;
                    }
                }
            });
        }

        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard from whichever view has focus before starting the new search.
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }

                edittextSearch.clearFocus();
                // Starts a new search: the keyword is read, paging restarts at 1, and searchCount
                // is incremented so replies to older requests get dropped. The shared list is then
                // emptied before the request goes out.
                keyword = edittextSearch.getText().toString();
                page = 1;
                searchCount++;
                courseDetailActivityObjectList.clear();
                recyclerViewAdapter_PlayActivity.notifyDataSetChanged();
                callServiceListActivity(page);
                trim_progress.setVisibility(View.VISIBLE);
            }
        });

        edittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs the same steps as the search button. Returning true consumes the search
                // action, while any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                    edittextSearch.clearFocus();
                    keyword = edittextSearch.getText().toString();
                    page = 1;
                    searchCount++;
                    courseDetailActivityObjectList.clear();
                    recyclerViewAdapter_PlayActivity.notifyDataSetChanged();
                    callServiceListActivity(page);
                    trim_progress.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // type_menu is compared with a string resource: a match opens the play guide and
                // anything else opens the learn guide. Both URLs append the stored user's token as
                // a query parameter.
                if (type_menu.equals(getResources().getString(R.string.type_menu_play))) {
                    UserObject userObject = new SharedPreferencesManager(Page_Play_Search.this).getMyUserObject();
                    String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                    String url = root_url + apiGetInformationGuide + "play" + "?token=" + userObject.getToken();
                    Intent intent = new Intent(Page_Play_Search.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url", "" + url);
                    startActivity(intent);

                } else {
                    UserObject userObject = new SharedPreferencesManager(Page_Play_Search.this).getMyUserObject();
                    String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                    String url = root_url + apiGetInformationGuide + "learn" + "?token=" + userObject.getToken();
                    Intent intent = new Intent(Page_Play_Search.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url", "" + url);
                    startActivity(intent);

                }
            }
        });
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Only replies tagged with the current searchCount get through. A reply to an older search
        // leaves the list, page, progress bar and service_count untouched.
        if (event.getHttpName().equals("apiPlayListActivity" + searchCount)) {
            service_count--;
            trim_progress.setVisibility(View.GONE);
            isRefreshData = false;

            String responseStr = event.getResponseStr();
            JSONObject jsonObjectResponse = null;

            try {
                jsonObjectResponse = new JSONObject(responseStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (jsonObjectResponse != null) {
                JSONArray jsonArrayResults = null;
                try {
                    jsonArrayResults = jsonObjectResponse.getJSONArray("results");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // If totalCount is missing, total_record keeps its value from the previous
                    // reply.
                    total_record = jsonObjectResponse.getInt("totalCount");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (pageSize > 0) {
                    // Ceiling division: 17 records with pageSize 8 give (17 + 7) / 8 = 3 pages, 16
                    // records give 2, and 0 records give 0.
                    totalPage = (total_record + pageSize - 1) / pageSize;
                }

                // The rows found are added to the list; "no result" shows only when none are found.
                if (total_record > 0 && jsonArrayResults != null) {
                    for (int i = 0; i < jsonArrayResults.length(); i++) {
                        courseDetailActivityObjectList.add(new CourseDetailActivityObject(jsonArrayResults.optJSONObject(i)));
                    }
                    // The adapter gets the whole accumulated list, not only the rows from this
                    // page.
                    recyclerViewAdapter_PlayActivity.updateCourseDetailObject(courseDetailActivityObjectList);
                    textView_no_result.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else if (jsonArrayResults == null && page > 1) {
                    // A failed next page keeps the rows shown and is requested again on the next scroll.
                    page--;
                } else {
                    // Reached when the reply reports no records, or when the results array is
                    // missing on page 1. The list is hidden and the no-result text is shown.
                    recyclerViewAdapter_PlayActivity.updateCourseDetailObject(courseDetailActivityObjectList);
                    textView_no_result.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
