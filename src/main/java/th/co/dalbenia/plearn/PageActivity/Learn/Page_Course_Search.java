/*
 * Searches a server course list and shows the results as a paged, scroll-to-load-more list.
 * onCreate registers with the Otto bus, reads the "type_menu" extra to pick the endpoint, then
 * finds the views and wires the listeners. The search key, search button and pull-to-refresh each
 * reset page to 1, bump searchCount, clear courseObjects and send a request; reaching the end of
 * the list requests the next page. Replies arrive through handleOKHttpEvent, which works out
 * totalPage and appends to courseObjects, the list the adapter also holds. Nothing is requested
 * until the user searches or refreshes.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Course.CourseObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_CourseSort;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse;

public class Page_Course_Search extends FragmentActivity {

    /**
     * Set when the activity is constructed; settingService may later replace apiLearnListCourse
     * with the endpoint for the menu type.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiLearnListCourse = httpServerURL.getApiLearnListCourse();

    ImageView btnBack,button_sort,button_search,button_info;
    RecyclerView mRecyclerView,recyclerViewSort;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText edittextSearch;
    RecyclerViewAdapter_CourseSort recyclerViewAdapter_courseSort = null;
    TextView textView_no_result , textView_sort ;
    /**
     * Matches sortBy[0], so the first sort label is in effect before the user picks one.
     */
    String sortBySelected = "mycourse";
    boolean isShowSort = false;

    RecyclerViewAdapter_LearnCourse recyclerViewAdapter;
    LinearLayout trim_progress;
    /**
     * page is the last page requested, and callService sends pageSize as per_page. Both pageSize
     * and total_record are overwritten from each reply, and totalPage is derived from them in
     * handleOKHttpEvent.
     */
    int page = 1 , pageSize = 10 , totalPage = 0 , total_record = 0;
    // Counts the searches started; replies to an earlier search carry an older count and are ignored.
    int searchCount = 0;
    /**
     * Armed when a scroll settles away from the list end or when a page is appended. Disarmed when
     * a load starts, so one arrival at the end sends only one request.
     */
    boolean loadMoreEnable = false;
    boolean loadPageFinish = false;
    String keyword = "";
    int countScrollDown = 0;
    boolean isRefreshData = false;

    List<CourseObject> courseObjects = new ArrayList<>();

    String type_menu ="";

    /**
     * Labels for the sort list; position i selects sortBy[i]. Only two labels are added, so only
     * "mycourse" and "all" can be chosen.
     */
    List<String> listSort = new ArrayList<>();

    String[] sortBy = {"mycourse","all","en","th"};

    /**
     * getIntentData must run before settingService, which reads type_menu, and initialView must
     * run before settingView, which uses the views. finish() in settingService does not stop this
     * method, so the views are still set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_search);
        BusProvider.getInstance().register(this);
        getIntentData();
        settingService();
        initialView();
        settingView();
    }

    /**
     * type_menu is compared case-insensitively with string resources. Any other value, including
     * the empty default, shows a toast and closes the activity.
     */
    private void settingService() {
        if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_onboard))){
            apiLearnListCourse = httpServerURL.getApiLearnListCourseOnBoard();
        }else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_learn))){
            apiLearnListCourse = httpServerURL.getApiLearnListCourse();
        }else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_play))){
            apiLearnListCourse = httpServerURL.getApiLearnListCoursePlay();
        }else {
            Toast.makeText(this, "No format type menu", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * If there are no extras, getString throws on the null bundle; the exception is caught and
     * type_menu stays "".
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        try {
            type_menu = bundle.getString("type_menu");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_library_see_all);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        textView_no_result = (TextView) findViewById(R.id.textView_no_result);
        textView_sort = (TextView) findViewById(R.id.textView_sort);

        recyclerViewSort = (RecyclerView) findViewById(R.id.recyclerview_sort_coures);
        recyclerViewSort.setLayoutManager(new LinearLayoutManager(this));

        button_sort = (ImageView) findViewById(R.id.btnSort);
        edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        button_search = (ImageView) findViewById(R.id.imageView_button_search);
        button_info = (ImageView) findViewById(R.id.btnInfo);
        trim_progress = (LinearLayout) findViewById(R.id.trim_progress);

    }

    /**
     * Only the first page or the next page is ever requested, using the last submitted keyword and
     * the sort chosen at call time.
     */
    private void callService(int page ,String sortBy) {

        // The token is read from stored preferences on every call, so each request uses the
        // current value.
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();

        String apiParameterFull = "";
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        // Uri.encode keeps spaces and '&' in the keyword from breaking the query. For example,
        // keyword "a b", page 2, pageSize 10, sort "all" gives
        // "?keyword=a%20b&page=2&per_page=10&sortBy=all".
        apiParameterFull = "?keyword=" + Uri.encode(keyword)+
                "&page=" + page +
                "&per_page=" + pageSize + "&sortBy=" + sortBy;

        String urlFull = "";
        urlFull = apiLearnListCourse + apiParameterFull;

        // The tag "apiLearnListCourse" with the search count must match the name checked in
        // handleOKHttpEvent, or the response is ignored.
        new OkHttpGet(defaultParameterAPI).execute(root_url, urlFull, "apiLearnListCourse" + searchCount, token);

    }

    private void settingView() {


        new HotLinkButton().settingView(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Course_Search.this.finish();
            }
        });

        // Only the keyboard's search action starts a search. Returning false for other actions
        // leaves them to the default handling.
        edittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                String keyword1 = edittextSearch.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    edittextSearch.clearFocus();

                    // The keyword is saved in a field so that later load-more and refresh requests
                    // repeat this search rather than unsent text. searchCount must be bumped
                    // before callService so the request tag carries the new count.
                    keyword = edittextSearch.getText().toString();
                    page = 1;
                    searchCount++;
                    // The old results are cleared and the adapter told before the request goes
                    // out, so stale rows vanish at once.
                    courseObjects.clear();
                    recyclerViewAdapter.notifyDataSetChanged();
                    callService(page,sortBySelected);
                    trim_progress.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        listSort.add("My course");
        listSort.add("All");
        recyclerViewAdapter_courseSort = new RecyclerViewAdapter_CourseSort(this,listSort);
        recyclerViewSort.setAdapter(recyclerViewAdapter_courseSort);
        recyclerViewSort.setVisibility(View.GONE);
        recyclerViewSort.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerViewSort,
                new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Picking a sort only records it and closes the list. It takes effect with
                        // the next search, refresh or page load.
                        sortBySelected = sortBy[position];
                        textView_sort.setText(""+listSort.get(position));
                        recyclerViewSort.setVisibility(View.GONE);
                        isShowSort = false;
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
        // isShowSort mirrors the sort list's visibility, so each tap flips it between shown and
        // hidden.
        button_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.requestFocus();
                if (isShowSort){
                    recyclerViewSort.setVisibility(View.GONE);
                    isShowSort = false;
                }else {
                    recyclerViewSort.setVisibility(View.VISIBLE);
                    isShowSort = true;
                }
            }
        });
        setRecyclerShelfView();
    }

    private void setRecyclerShelfView() {

        // Runs the same steps as the keyboard search action.
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                edittextSearch.clearFocus();

                keyword = edittextSearch.getText().toString();
                page = 1;
                searchCount++;
                courseObjects.clear();
                recyclerViewAdapter.notifyDataSetChanged();
                callService(page,sortBySelected);
                trim_progress.setVisibility(View.VISIBLE);
            }
        });

        // The adapter is given courseObjects itself, so clearing or appending to that list
        // followed by a notify or update changes what is shown.
        recyclerViewAdapter = new RecyclerViewAdapter_LearnCourse(this, courseObjects);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(Page_Course_Search.this, mRecyclerView,
                new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        CourseObject courseObject = courseObjects.get(position);
                        // Courses whose format type is "group" open Page_Course_Group, and every
                        // other type opens Page_Course_Activity; both receive the course_id.
                        if (courseObject.getFormat_type().equals("group") ) {
                            Intent intent = new Intent(Page_Course_Search.this, Page_Course_Group.class);
                            intent.putExtra("course_id", courseObject.getCourse_id());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Page_Course_Search.this, Page_Course_Activity.class);
                            intent.putExtra("course_id", courseObject.getCourse_id());
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

        if (!isRefreshData) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Loads the next page once the last child reaches the bottom of the list
                @Override
                public void onScrollStateChanged(RecyclerView mRecyclerView, int newState) {
                    super.onScrollStateChanged(mRecyclerView, newState);

                    // The last attached child is the lowest visible row. It is null when the list
                    // has no rows, which re-arms loading below.
                    View view = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                    if (view != null) {
                        // diff is at most 0 when that row's bottom sits inside the view. For
                        // example, height 1000, scrollY 0 and bottom 990 give -10, which counts as
                        // the end.
                        int diff = (view.getBottom() - (mRecyclerView.getHeight() + mRecyclerView.getScrollY()));

                        if (diff <= 0) {

                            if (loadMoreEnable == true) {
                                loadMoreEnable = false;

                                // Example: with totalPage 3, page 3 is the last to be requested;
                                // after that this test fails and no more requests are sent.
                                if (totalPage > page) {
                                    countScrollDown = 1;
                                    // Set to 1 on each armed arrival at the end, so every one of them
                                    // loads a page.
                                    if (countScrollDown <= 1) {
                                        page++;
                                        callService(page,sortBySelected);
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
                        // With no rows, loading is armed so that the first list filled by a search
                        // can load its next page.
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
        mSwipeRefreshLayout.setOnRefreshListener(

                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Uses the saved keyword and shows the swipe spinner in place of
                        // trim_progress; handleOKHttpEvent stops that spinner.
                        page = 1;
                        searchCount++;
                        courseObjects.clear();
                        callService(page,sortBySelected);
                        isRefreshData = true;
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * Unregistering balances the register in onCreate, so bus events stop reaching this activity
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Replies whose name carries an older search count fail the first test and leave every field
     * and view unchanged.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        if (event.getHttpName().equals("apiLearnListCourse" + searchCount)) {
            trim_progress.setVisibility(View.GONE);
            isRefreshData = false;
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            String responseStr = event.getResponseStr();

            loadPageFinish = true;

            // If the body is not JSON, only the progress indicators and loadPageFinish change, and
            // the list keeps its rows.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = jsonObject.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A load-more page that did not arrive is requested again on the next scroll.
                if (jsonArray == null && page > 1) {
                    page--;
                }

                String rootUrlAPI = "";
                try {
                    rootUrlAPI = jsonObject.getString("RootUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each field has its own try, so a missing field leaves the value from the
                // previous reply in place.
                try {
                    pageSize = jsonObject.getInt("per_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    total_record = jsonObject.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This rounds up. For example, 23 records at 10 per page give 2 full pages plus 1,
                // so 3 pages; 20 records give exactly 2.
                if (total_record % pageSize == 0) {
                    totalPage = total_record / pageSize;
                } else {
                    totalPage = (total_record / pageSize) + 1;
                }


                // A zero or negative total hides the list and shows the no-result text, whatever
                // the results array holds.
                if (total_record > 0) {
                    textView_no_result.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (jsonArray != null) {

                        if (page == 0) {
                            loadMoreEnable = false;
                        } else {
                            // This re-arms loading after a page arrives, so the next arrival at
                            // the end can fetch the following page.
                            loadMoreEnable = true;
                        }

                        // Items are appended after the rows already loaded, so pages build up in
                        // request order; only a new search or refresh clears them.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObjectNewsItem = null;
                            try {
                                jsonObjectNewsItem = (JSONObject) jsonArray.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            CourseObject coursesObject = new CourseObject(jsonObjectNewsItem);

                            courseObjects.add(coursesObject);
                        }

                        // The adapter receives the same list it already holds, which now includes
                        // the appended rows.
                        recyclerViewAdapter.updateListCourseObject(courseObjects);

                    }
                } else {
                    // Hiding the list here means a later reply with records must make it visible
                    // again, as the branch above does.
                    textView_no_result.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
