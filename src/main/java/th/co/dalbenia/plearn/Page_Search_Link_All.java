/*
 * Shows a two-column grid of links fetched page by page from an HTTP API, with a keyword search
 * box, where the "type_menu" intent extra picks between two link endpoints. onCreate registers
 * with the Otto bus, reads the extra, chooses the endpoint, finds the views and wires the
 * listeners. Nothing is fetched until the user searches with the keyboard action, the search
 * button or a swipe refresh; each of these resets to page 1, clears the shared list, bumps
 * searchCount and calls callService, which fires an OkHttpGet tagged with that count. Replies
 * arrive on the bus in handleOKHttpEvent, which drops tags from older searches, derives totalPage
 * and appends results. Reaching the bottom of the grid requests the next page while totalPage
 * exceeds page.
 */
package th.co.dalbenia.plearn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.Toast;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LinkAll;

public class Page_Search_Link_All extends AppCompatActivity {

    RecyclerView mRecyclerView;
    LinearLayout trim_progress;
    TextView textView_no_result;
    EditText edittextSearch;
    ImageView button_search;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    /**
     * Starts as the app-links path; settingService may swap in the service-links path, and
     * callService sends every request to whatever this holds.
     */
    String apiAppGetAppLinks = httpServerURL.getApiAppGetAppLinks();
    String apiAppGetServiceLinks = httpServerURL.getApiAppGetServiceLinks();

    RecyclerViewAdapter_LinkAll recyclerViewAdapter_linkAll = null;
    /**
     * The one list instance shared with the adapter: searches clear it in place, the reply handler
     * appends to it, and the click listener indexes it by adapter position.
     */
    ArrayList<MenuObjectLv2> leftMenuObjectLv2List = new ArrayList<>();

    /**
     * One-based number of the page last requested; the scroll listener raises it before sending,
     * and the reply handler lowers it again when a later page comes back without results.
     */
    int page = 1;
    // Counts the searches started; replies to an earlier search carry an older count and are ignored.
    int searchCount = 0;
    /**
     * Sent as the pageSize query parameter, then overwritten by "per_page" from each reply and
     * used as the divisor for totalPage.
     */
    int pageSize = 10;
    /**
     * Stays 0 until a reply arrives, so the scroll listener's totalPage > page test blocks any
     * load-more before the first page is in.
     */
    int totalPage = 0;
    int total_record = 0;

    /**
     * loadMoreEnable is armed when a scroll stops away from the bottom and when a page arrives,
     * and disarmed as a load-more fires, so one arrival at the bottom asks for one page.
     */
    boolean loadMoreEnable = false, loadPageFinish = false;
    int countScrollDown = 0;
    /**
     * Set by swipe refresh and cleared by each accepted reply; settingView reads it once during
     * onCreate, before any refresh can happen.
     */
    boolean isRefreshData = false;

    /**
     * Filled from the intent extra and compared, ignoring case, with two string resources in
     * settingService.
     */
    String type_menu = "";
    ImageView btnBack;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_search_link_all);

        // Registration lasts until onDestroy unregisters, so handleOKHttpEvent only receives
        // replies while the activity exists.
        BusProvider.getInstance().register(this);
        // getIntentData must come before settingService, which reads type_menu, and initialView
        // before settingView, whose listeners attach to the views it finds.
        getIntentData();
        settingService();
        initialView();
        settingView();

    }

    private void settingService() {
        if(type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_app_link_all)))
        {
            apiAppGetAppLinks = httpServerURL.getApiAppGetAppLinks();
        }
        else if(type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_service_link_all)))
        {
            apiAppGetAppLinks = httpServerURL.getApiAppGetServiceLinks();
        }
        else
        {
            Toast.makeText(this,"No format type menu",Toast.LENGTH_SHORT).show();
            // finish only schedules the close; onCreate still goes on to initialView and
            // settingView.
            finish();
        }
    }

    private void getIntentData() {
        Bundle extra = this.getIntent().getExtras();
        // With no extras at all, the call on the null bundle throws, the exception is caught and
        // type_menu keeps its initial value.
        try {
            type_menu = extra.getString("type_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_library_see_all);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);

        edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        button_search = (ImageView) findViewById(R.id.imageView_button_search);
        trim_progress = (LinearLayout) findViewById(R.id.trim_progress);
        textView_no_result = (TextView) findViewById(R.id.textView_no_result);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

    }

    private String keyword = "";

    private void callService(int page) {
        // The keyword is read from the box only for page 1, so a load-more page keeps the text of
        // the search it continues.
        if (page == 1) {
            keyword = edittextSearch.getText().toString();
        }

        // The stored user's token goes to OkHttpGet as its fourth argument with every page
        // request.
        SharedPreferencesManager sharedPrefs = new SharedPreferencesManager(this);
        String tokenID = sharedPrefs.getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        // The keyword is user text, so it is encoded before going into the query string
        String encodedKeyword;
        try {
            // Encoding keeps user text from breaking the query; for example "a b&c" becomes
            // "a+b%26c", so the & cannot start a new parameter.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeyword = keyword;
        }
        // For keyword "math", page 2 and pageSize 10 this gives
        // "?keyword=math&page=2&pageSize=10".
        String parameters = "?keyword=" + encodedKeyword + "&page=" + page + "&pageSize=" + pageSize;
        // The name "apiAppGetAppLinks" with the search count is the tag handleOKHttpEvent filters
        // on; changing one requires changing the other.
        new OkHttpGet(defaultParameterAPI).execute(root_url, apiAppGetAppLinks + parameters, "apiAppGetAppLinks" + searchCount, tokenID);
    }

    private void settingView() {

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter gets the same list object that the handler fills and the click listener
        // reads.
        recyclerViewAdapter_linkAll = new RecyclerViewAdapter_LinkAll(Page_Search_Link_All.this, leftMenuObjectLv2List);
        mRecyclerView.setAdapter(recyclerViewAdapter_linkAll);

        // Replaces the LinearLayoutManager set in initialView, so items are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.addOnItemTouchListener(
                new OnClick_RecyclerViewListener(this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // No position (-1) while the list is being reloaded.
                        if (position == RecyclerView.NO_POSITION) return;
                        // The position indexes the list directly, so it relies on the adapter
                        // showing the list in list order.
                        MenuObjectLv2 menuObjectLv2 = leftMenuObjectLv2List.get(position);
                        Intent i = new Intent(Page_Search_Link_All.this, Page_WebView_Activity.class);
                        // Concatenating with "" turns a null link or name into the text "null"
                        // instead of passing null.
                        i.putExtra("url", "" + menuObjectLv2.getMenu_link_url());
                        i.putExtra("title", "" + menuObjectLv2.getMenu_name());
                        startActivity(i);

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );
        edittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false and is left
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    edittextSearch.clearFocus();
                    page = 1;
                    // The count rises before callService so the new request carries the new tag
                    // and replies to the previous search no longer match; the list is cleared
                    // first so old results vanish at once.
                    searchCount++;
                    leftMenuObjectLv2List.clear();
                    recyclerViewAdapter_linkAll.notifyDataSetChanged();
                    callService(page);
                    trim_progress.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        // Runs the same reset and request as the keyboard search action.
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                edittextSearch.clearFocus();
                page = 1;
                searchCount++;
                leftMenuObjectLv2List.clear();
                recyclerViewAdapter_linkAll.notifyDataSetChanged();
                callService(page);
                trim_progress.setVisibility(View.VISIBLE);
            }
        });

        if (!isRefreshData) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // At the bottom when the last child's bottom edge is within the visible height
                    // plus scrollY; with height 800 and scrollY 0, a bottom of 800 gives 0 and
                    // counts, 850 does not. The check runs only when the scroll state changes, not
                    // on each scrolled pixel.
                    View viewBottom = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    boolean isBottom = false;
                    if (viewBottom != null) {
                        int bottomHeight = viewBottom.getBottom();
                        isBottom = ((bottomHeight - (recyclerView.getHeight() + recyclerView.getScrollY())) <= 0);
                    } else {
                        // With no children the list is empty, so load-more is armed but isBottom
                        // stays false.
                        loadMoreEnable = true;
                    }
                    if (isBottom == true) {
                        if (loadMoreEnable == true) {
                            loadMoreEnable = false;
                            // With total_record 25 and pageSize 10, totalPage is 3, so from page 1
                            // two arrivals at the bottom load pages 2 and 3 and later ones load
                            // nothing.
                            if (totalPage > page) {
                                // Set to 1 on each armed arrival at the end, so every one of them
                                // loads a page.
                                countScrollDown = 1;
                                if (countScrollDown <= 1) {
                                    // page advances before the reply arrives; the handler steps it
                                    // back if the reply carries no results array.
                                    page++;
                                    callService(page);
                                    trim_progress.setVisibility(View.VISIBLE);
                                } else  {
                                    countScrollDown = 0;
                                }
                            }
                        }
                    } else {
                        loadMoreEnable = true;
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh leaves trim_progress hidden; the swipe spinner keeps turning until an
                // accepted reply calls setRefreshing(false).
                page = 1;
                searchCount++;
                leftMenuObjectLv2List.clear();
                callService(page);
                isRefreshData = true;
                recyclerViewAdapter_linkAll.notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Load-more requests reuse the current count, so their replies pass; after two searches
        // the tag is "apiAppGetAppLinks2" and a late "apiAppGetAppLinks1" reply is dropped.
        if (event.getHttpName().equals("apiAppGetAppLinks" + searchCount)) {
            trim_progress.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            isRefreshData = false;
            JSONObject jobj = null;
            String json = event.getResponseStr();
            // A body that is not JSON leaves jobj null, skipping straight to the empty-list check.
            try {
                jobj = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jobj != null) {
                JSONArray Oarray = null;
                try {
                    Oarray = jobj.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A later page that did not arrive is asked for again on the next scroll to the end.
                if (Oarray == null && page > 1) {
                    page--;
                }

                // A missing "per_page" or "totalCount" keeps the value from the previous reply.
                try {
                    pageSize = jobj.getInt("per_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    total_record = jobj.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rounds up: 25 records at 10 per page leave remainder 5, so totalPage is 2 + 1 =
                // 3; 20 records give exactly 2.
                if (total_record % pageSize == 0) {
                    totalPage = total_record / pageSize;
                } else {
                    totalPage = (total_record / pageSize) + 1;
                }

                // A positive total shows the grid, and any results array is appended; otherwise
                // the no-result text replaces it.
                if (total_record > 0) {
                    textView_no_result.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (Oarray != null) {
                        // Every page re-arms load-more immediately, even a first page that fits
                        // on the screen.
                        if (page == 1) {
                            loadMoreEnable = true;
                        } else {
                            loadMoreEnable = true;
                        }
                        for (int i = 0; i < Oarray.length(); i++) {
                            JSONObject object = null;
                            try {
                                // An element that is not a JSON object fails the cast, the
                                // exception is caught and the element is skipped.
                                object = (JSONObject) Oarray.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (object != null) {
                                MenuObjectLv2 menuObjectLv2 = new MenuObjectLv2(object);
                                leftMenuObjectLv2List.add(menuObjectLv2);
                            }
                        }

                        // The adapter is handed the same list it already holds, after this page's
                        // items have been appended.
                        recyclerViewAdapter_linkAll.updateLeftMenuObjectLv2List(leftMenuObjectLv2List);
                    }

                } else {
                    textView_no_result.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

            }
            // An error reply (or a body that is not JSON) leaves the cleared list empty, and the
            // kept total_record may be from an earlier search, so the empty list is said here.
            if (leftMenuObjectLv2List.isEmpty()) {
                textView_no_result.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }
}
