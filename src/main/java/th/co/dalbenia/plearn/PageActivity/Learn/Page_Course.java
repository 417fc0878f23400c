/*
 * Shows a paged list of courses for the menu type passed in the launching intent, filtered by a
 * fixed sort choice, a category or a start and end date. Every request goes out through OkHttpGet
 * and comes back as an OKHttpEvent on the Otto bus. There handleOKHttpEvent parses the JSON,
 * updates the shared courseObjects list and its adapter, and closes the progress dialog once
 * call_service_count drops to zero. callService appends the next page to the list, while
 * callServiceSort sets isRefreshData so the reply replaces the list. The scroll, filter and reply
 * handlers share the query state held in page, totalPage, sortBySelected, sortCategory_id,
 * startDate and endDate.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

import th.co.dalbenia.plearn.CustomView.DatePickerFragment;
import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Course.CourseCategoryObject;
import th.co.dalbenia.plearn.Object.Course.CourseObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.GetDateTime;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_CourseSort;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse;

/**
 * Acts as the listener for its own date picker, so picked dates arrive in onUpdateDate.
 */
public class Page_Course extends AppCompatActivity implements DatePickerFragment.DatePickedListener {

    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    RecyclerView recyclerViewCourse;
    LinearLayout linearLayout_sort_coures;
    RecyclerView recyclerViewSort;
    RecyclerView recyclerViewSort_category;
    LinearLayout linearLayout_courseCategory;
    LinearLayout linear_date_start;
    LinearLayout linear_date_end;
    TextView textView_date_start;
    TextView textView_date_end;
    ImageView imageView_dropdown_date_start;
    ImageView imageView_dropdown_date_end;
    ImageView imageView_button_search;
    ImageView button_sort;
    ImageView btnInfo;
    TextView textView_no_result;
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Resolved at construction; apiLearnListCourse is only a default, and settingService replaces
     * it according to type_menu before the first request.
     */
    String root_url_shiftright = httpServerURL.getHost_server_api();
    String apiLearnListCourse = httpServerURL.getApiLearnListCourse();
    String apiLearnListCategory = httpServerURL.getApiLearnListCategory();
    /**
     * The sort and category lists use the same adapter class. The category adapter stays null
     * until the first category reply arrives, which is why the sort click handler checks it.
     */
    RecyclerViewAdapter_CourseSort recyclerViewAdapter_courseSort = null;
    RecyclerViewAdapter_CourseSort recyclerViewAdapter_category = null;
    RecyclerViewAdapter_LearnCourse recyclerViewAdapter_learnCourse = null;
    ProgressDialog mProgressDialog;
    String title = "";
    /**
     * Tracks whether the sort panel is showing, so button_sort can toggle it.
     */
    boolean isShowSort = false;
    int heightRecyclerViewSort = 0;
    /**
     * Both dates start empty and go into requests empty until the user picks a date, even though
     * the labels show today's date from the start.
     */
    String startDate = "";
    String endDate = "";
    /**
     * Holds one of the sortBy values or "category" and is sent as the sortBy query parameter. The
     * default "all" matches focus item 2 in the sort list.
     */
    String sortBySelected = "all";
    /**
     * Sent as category_id only by callServiceSort, and empty unless a category is chosen.
     */
    String sortCategory_id = "";
    /**
     * Indexed by the clicked row of the sort list, so its order must match the labels "My Course",
     * "Available Course" and "All Course" added in settingView.
     */
    String[] sortBy = {"mycourse", "available","all"};
    /**
     * The same list object is given to the course adapter, and click positions index straight into
     * it, so it has to stay in step with what the adapter shows.
     */
    List<CourseObject> courseObjects = new ArrayList<>();
    /**
     * Filled from category replies; a clicked category row's position indexes this list to find
     * the category id.
     */
    List<CourseCategoryObject> courseCategoryObjectList = new ArrayList<>();
    DialogFragment dateFragment;
   String type_menu = "";
    /**
     * Set by the start and end date rows before the picker opens, and read in onUpdateDate to tell
     * which date a picked value belongs to.
     */
    boolean isPickFilterStart = false;
    private long timeInMilliseconds = 0;
    private long startTime = 0;

    String strSearchKeyword = "";


    // loadmore
    int positionListLoadmore = 0;
    /**
     * Load-more latch. It is cleared when a request fires at the end of the list and set again
     * once the list is away from the end, so one arrival at the bottom sends at most one request.
     */
    boolean loadMoreEnable = false;
    /**
     * The page last requested, or last reported by the server; it starts at 1 and each filter
     * change resets it to 1.
     */
    int page = 1;
    /**
     * Page size sent with each request, and used to derive totalPage from the total record count.
     */
    int per_page = 8;
    /**
     * The last page number; load-more asks for another page only while page is below it.
     */
    int totalPage = 0;
    int total_record = 0;
    int countScrollDown = 0;
    /**
     * Today's date captured in settingView; onUpdateDate compares each pick against these to
     * decide whether to reload.
     */
    String dateStartCurrent = "";
    String dateEndCurrent = "";
    /**
     * Tells the reply handler whether to clear the list first: false after callService, so the
     * reply is appended, and true after callServiceSort, so it replaces the list.
     */
    boolean isRefreshData = false;
    /**
     * Requests sent and not yet answered. Each request adds one and each matching reply removes
     * one, and the progress dialog is dismissed when the count reaches zero or below.
     */
    private int call_service_count = 0;
    /**
     * True between onResume and onPause. While another page is on top, only replies to this page's
     * own pending requests are taken.
     */
    boolean isPageActive = false;

    /**
     * The order matters. Views must exist before settingView wires them, and settingService must
     * choose the course endpoint before callService uses it. The page also registers on the bus
     * before the first request, so that request's reply reaches this subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course);
        getIntentData();
        initialView();
        settingView();
        settingService();
        BusProvider.getInstance().register(this);
        // Loads page 1 with the default filter: sortBy "all" and empty dates.
        callService(page);
    }

    /**
     * Chooses the course list endpoint by comparing type_menu, ignoring case, with the menu type
     * strings. An unknown or empty type shows a toast and finishes the activity.
     */
    private void settingService() {
        if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_onboard))) {
            apiLearnListCourse = httpServerURL.getApiLearnListCourseOnBoard();
        } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_learn))) {
            apiLearnListCourse = httpServerURL.getApiLearnListCourse();
        }
        else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_play))) {
            apiLearnListCourse = httpServerURL.getApiLearnListCoursePlay();
        } else {
            Toast.makeText(this, "No format type menu", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Each read has its own try, so missing extras leave the defaults in place: getExtras then
     * returns null and the call throws. A missing title key leaves title null rather than empty.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        try {
            title = bundle.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Falls back to the current value, which is empty, when the key is absent.
            type_menu = bundle.getString("type_menu", type_menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPageActive = true;
        // Otto delivers events only to registered subscribers. This page stays registered from
        // onCreate to onDestroy, so responses posted while it is paused still decrement
        // call_service_count.
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPageActive = false;
    }

    /**
     * Dismisses a showing progress dialog while the window still exists, then unregisters from the
     * bus so no further events reach this page.
     */
    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Looks up every view and builds the progress dialog, which cannot be closed by tapping
     * outside it. settingView and both request methods depend on these fields being set here.
     */
    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        recyclerViewCourse = (RecyclerView) findViewById(R.id.recyclerView_course);
        recyclerViewCourse.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCourse.setNestedScrollingEnabled(false);
        linearLayout_sort_coures = (LinearLayout) findViewById(R.id.linearLayout_sort_coures);
        recyclerViewSort = (RecyclerView) findViewById(R.id.recyclerview_sort_coures);
        recyclerViewSort_category = (RecyclerView) findViewById(R.id.recyclerview_sort_category);
        linearLayout_courseCategory = (LinearLayout) findViewById(R.id.linearLayout_courseCategory);
        recyclerViewSort.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSort_category.setLayoutManager(new LinearLayoutManager(this));
        linear_date_start = (LinearLayout) findViewById(R.id.linear_date_start);
        linear_date_end = (LinearLayout) findViewById(R.id.linear_date_end);
        textView_date_start = (TextView) findViewById(R.id.textView_date_start);
        textView_date_end = (TextView) findViewById(R.id.textView_date_end);
        imageView_dropdown_date_start = (ImageView) findViewById(R.id.imageView_dropdown_date_start);
        imageView_dropdown_date_end = (ImageView) findViewById(R.id.imageView_dropdown_date_end);
        imageView_button_search = (ImageView) findViewById(R.id.imageView_button_search);
        button_sort = (ImageView) findViewById(R.id.btnSort);
        textView_no_result = (TextView) findViewById(R.id.textView_no_result);
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
        btnInfo = (ImageView) findViewById(R.id.btnInfo);
    }

    /**
     * Fills in the views and attaches every click, scroll and date listener. Each listener acts on
     * the shared query fields and ends in callService, callServiceSort or the start of another
     * activity.
     */
    private void settingView() {

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);


        textView_toolbar_title.setText(title);
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The date labels and the dateStartCurrent and dateEndCurrent baselines all take today's
        // date in the same format, so onUpdateDate can spot a changed pick by comparing strings.
        textView_date_start.setText(new GetDateTime().getDateCurrentFormatSlat());
        textView_date_end.setText(new GetDateTime().getDateCurrentFormatSlat());
        dateStartCurrent = new GetDateTime().getDateCurrentFormatSlat();
        dateEndCurrent = new GetDateTime().getDateCurrentFormatSlat();
        recyclerViewAdapter_learnCourse = new RecyclerViewAdapter_LearnCourse(this, courseObjects);
        recyclerViewCourse.setAdapter(recyclerViewAdapter_learnCourse);
        recyclerViewCourse.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerViewCourse, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes courseObjects directly, the same list the adapter displays.
                CourseObject courseObject = courseObjects.get(position);
                String format_type = courseObject.getFormat_type();
                boolean have_permission = false;
                // Boolean.parseBoolean is true only for the text "true" in any case. Anything
                // else, including null, leaves permission false, and the user sees the permission
                // dialog instead.
                try {
                    have_permission = Boolean.parseBoolean(courseObject.getHave_permission());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (have_permission) {
                    // A format type of "group" opens the group page; every other format opens the
                    // activity page. Both are given the course id.
                    if (format_type.equals("group")) {
                        Intent intent = new Intent(Page_Course.this, Page_Course_Group.class);
                        intent.putExtra("course_id", courseObject.getCourse_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Page_Course.this, Page_Course_Activity.class);
                        intent.putExtra("course_id", courseObject.getCourse_id());
                        startActivity(intent);
                    }
                } else {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.showMessageDialog(Page_Course.this,
                            getResources().getString(R.string.text_permission_course),
                            getResources().getString(R.string.text_permission_course_message));
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerViewCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //-- load more--
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Takes the last laid-out child, the lowest visible row. Comparing its bottom with
                // the list height plus the scroll offset gives diff, and zero or below means that
                // row ends inside the view. For example, height 1000, offset 0 and a last-child
                // bottom of 980 give diff -20, which triggers a load.
                View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (view != null) {
                    int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));
                    if (diff <= 0) {
                        // Example: with page 1 and totalPage 3, the next call asks for page 2.
                        // Nothing is sent once page reaches totalPage.
                        if (loadMoreEnable) {
                            loadMoreEnable = false;
                            if (totalPage > page) {
                                page++;
                                // callService leaves isRefreshData false, so this page's reply is
                                // appended to the current list.
                                callService(page);
                                // call service get data Load More
                            }
                        }
                    } else {
                        loadMoreEnable = true;
                    }
                } else {
                    // With no children at all, the latch is rearmed.
                    loadMoreEnable = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        List<String> stringList_sort = new ArrayList<>();
        stringList_sort.add("My Course");
        stringList_sort.add("Available Course");
        stringList_sort.add("All Course");
        recyclerViewAdapter_courseSort = new RecyclerViewAdapter_CourseSort(this, stringList_sort);
        recyclerViewSort.setAdapter(recyclerViewAdapter_courseSort);
        // Highlights "All Course", at index 2, to match the default sortBy value "all".
        recyclerViewAdapter_courseSort.setFocusItem(2);
        recyclerViewAdapter_courseSort.notifyDataSetChanged();
        linearLayout_sort_coures.setVisibility(View.GONE);
        recyclerViewSort.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerViewSort, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Choosing a sort order drops any category filter. It clears the category
                // highlight, empties sortCategory_id and restarts at page 1.
                if (recyclerViewAdapter_category != null) {
                    recyclerViewAdapter_category.setFocusItem(-1);
                    recyclerViewAdapter_category.notifyDataSetChanged();
                }
                sortCategory_id = "";
                page = 1;
                // Maps rows 0, 1 and 2 to mycourse, available and all.
                sortBySelected = sortBy[position];
                linearLayout_sort_coures.setVisibility(View.GONE);
                isShowSort = false;
                //=======Call service==============
                callServiceSort(page, startDate, endDate, sortBySelected, sortCategory_id);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerViewSort_category.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerViewSort_category, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Choosing a category clears the sort highlight and sends sortBy "category" with
                // that category's id, starting from page 1.
                recyclerViewAdapter_courseSort.setFocusItem(-1);
                recyclerViewAdapter_courseSort.notifyDataSetChanged();
                page = 1;
                linearLayout_sort_coures.setVisibility(View.GONE);
                isShowSort = false;
                sortBySelected = "category";
                sortCategory_id = "" + courseCategoryObjectList.get(position).getCategory_id();
                callServiceSort(page, startDate, endDate, sortBySelected, sortCategory_id);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        button_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves focus to the course list before toggling the panel.
                recyclerViewCourse.requestFocus();
                if (isShowSort) {
                    linearLayout_sort_coures.setVisibility(View.GONE);
                    isShowSort = false;
                } else {
                    linearLayout_sort_coures.setVisibility(View.VISIBLE);
                    isShowSort = true;
                }
            }
        });
        linear_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows open the same picker; this flag tells onUpdateDate which label and
                // date the picked value is for.
                isPickFilterStart = true;
                showDatePickerDialog();
            }
        });
        linear_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPickFilterStart = false;
                showDatePickerDialog();
            }
        });
        imageView_button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Course.this, Page_Course_Search.class);
                intent.putExtra("type_menu", type_menu);
                startActivity(intent);
            }
        });
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the info guide web page for the current menu. The URL is built from the
                // host, the guide path, a section name and the user token as a query parameter.
                // play and onboard are matched exactly, with case counting, and any other type
                // falls through to the learn section.
                if (type_menu.equals(getResources().getString(R.string.type_menu_play))) {
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Course.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                    String url = root_url_shiftright + apiGetInformationGuide+"play"+"?token=" + userObject.getToken();
                    Intent intent = new Intent(Page_Course.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url",""+url);
                    startActivity(intent);
                } else if (type_menu.equals(getResources().getString(R.string.type_menu_onboard))) {
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Course.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                    String url = root_url_shiftright + apiGetInformationGuide+"onboard"+"?token=" + userObject.getToken();
                    Intent intent = new Intent(Page_Course.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url",""+url);
                    startActivity(intent);
                }
                else{
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Course.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                    String url = root_url_shiftright + apiGetInformationGuide+"learn"+"?token=" + userObject.getToken();
                    Intent intent = new Intent(Page_Course.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url",""+url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the list request for the given page using the current filter, with no category_id. For
     * the learn menu it also requests the category list again, so call_service_count rises by two
     * and the dialog stays up until both replies have arrived.
     */
    private void callService(int page) {

        // Replies to this call are appended to the list.
        isRefreshData = false;
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        String Parameter = "?startDate=" + startDate + "&endDate=" + endDate + "&sortBy=" + sortBySelected + "&page=" + page + "&per_page=" + per_page;
        // The third element is the name carried by the reply event, which handleOKHttpEvent
        // matches on.
        String[] param_in = {root_url_shiftright, (apiLearnListCourse + Parameter), "apiLearnListCourse", userObject.getToken()};
        new OkHttpGet(defaultParameterAPI).execute(param_in);
        call_service_count++;
        if(type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_learn))) {
            String[] param_category = {root_url_shiftright, apiLearnListCategory, "apiLearnListCategory", userObject.getToken()};
            new OkHttpGet(defaultParameterAPI).execute(param_category);
            call_service_count++;
        }
        // Shows the dialog only while the activity is not finishing, and ignores any exception
        // from showing it.
        try {
            if (!Page_Course.this.isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Like callService, but it takes the filter as arguments, adds category_id and sends only the
     * course request. It also marks the reply as a replacement for the whole list, and every
     * caller resets page to 1 first.
     */
    private void callServiceSort(int page, String startDate, String endDate, String sortBySelected, String sortCategory_id) {
        isRefreshData = true;
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        String Parameter = "?startDate=" + startDate + "&endDate=" + endDate + "&sortBy=" + sortBySelected + "&category_id=" + sortCategory_id + "&page=" + page + "&per_page=" + per_page;
        String[] param_in = {root_url_shiftright, (apiLearnListCourse + Parameter), "apiLearnListCourse", userObject.getToken()};
        new OkHttpGet(defaultParameterAPI).execute(param_in);
        call_service_count++;
        try {
            if (!Page_Course.this.isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Receives every OKHttpEvent posted on the shared bus and acts only on the two request names
     * this page uses.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // When the page is paused and nothing is outstanding, the event is not a reply this page
        // is waiting for.
        if (!isPageActive && call_service_count <= 0) {
            return;
        }

        // Each parse step has its own try. An unparseable body leaves jsonObj null, so the later
        // getters throw and are caught, which leaves jsonArray null and the paging fields
        // unchanged.
        if (event.getHttpName().equals("apiLearnListCourse")) {
            call_service_count--;
            String responseStr = event.getResponseStr();
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObj.getJSONArray("results");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // page is overwritten with the page number the server reports. If the response
                // cannot be parsed, totalPage keeps its previous value and a load-more page that
                // did not arrive is requested again on the next scroll.
                page = jsonObj.getInt("page");
            } catch (Exception e) {
                e.printStackTrace();
                // Steps page back, so the failed page is the next one requested.
                if (page > 1) {
                    page--;
                }
            }
            try {
                totalPage = jsonObj.getInt("TotalPage");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Whatever TotalPage gave is recomputed below from total_record while per_page is
            // above zero, so the record count decides the page count.
            try {
                total_record = jsonObj.getInt("totalCount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ceiling division. With per_page 8, 17 records give 17 / 8 = 2, plus 1 for the
            // remainder, making 3 pages; 16 records give exactly 2.
            if (per_page > 0) {
                if ((total_record % per_page) != 0) {
                    totalPage = (total_record / per_page) + 1;
                } else {
                    totalPage = (total_record / per_page);
                }
            }
            // Filter replies replace the list; load-more replies add to it.
            if (isRefreshData) {
                courseObjects.clear();
            }
            if ((jsonArray != null) && (jsonArray.length() > 0)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = (JSONObject) jsonArray.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Entries that are not JSON objects fail the cast, stay null and are skipped.
                    if (obj != null) {
                        CourseObject courseObject = new CourseObject(obj);
                        courseObjects.add(courseObject);
                    }
                }
                textView_no_result.setVisibility(View.GONE);
            } else {
                // An empty first page shows the no-result label; an empty later page leaves the
                // label as it was.
                if (page <= 1) {
                    textView_no_result.setVisibility(View.VISIBLE);
                }
            }
            recyclerViewAdapter_learnCourse.updateListCourseObject(courseObjects);
        }

        // Builds a new label list and a new adapter, appends each category to
        // courseCategoryObjectList and shows the category panel. An empty or unparseable reply
        // hides the panel.
        if (event.getHttpName().equals("apiLearnListCategory")) {
            String responseStr = event.getResponseStr();
            call_service_count--;
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObj.getJSONArray("results");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((jsonArray != null) && (jsonArray.length() > 0)) {
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = (JSONObject) jsonArray.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        CourseCategoryObject courseCategoryObject = new CourseCategoryObject(obj);
                        courseCategoryObjectList.add(courseCategoryObject);
                        stringList.add("" + courseCategoryObject.getCategory_name());
                    }
                }
                recyclerViewAdapter_category = new RecyclerViewAdapter_CourseSort(this, stringList);
                recyclerViewSort_category.setAdapter(recyclerViewAdapter_category);
                linearLayout_courseCategory.setVisibility(View.VISIBLE);
                // Any listener, even an empty one, makes the layout clickable, so taps on the
                // panel itself are consumed instead of reaching the views beneath it.
                linearLayout_courseCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                linearLayout_courseCategory.setVisibility(View.GONE);
            }

        }
        // Dismisses the dialog once every outstanding request of this page has answered, and
        // ignores any exception from dismissing it.
        if (call_service_count <= 0) {

            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Creates a new picker each time, with this activity as its listener, and shows it under the
     * tag "datePicker".
     */
    public void showDatePickerDialog() {
        dateFragment = new DatePickerFragment(this);
        dateFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onUpdateDate(String date) {
        if (isPickFilterStart) {
            textView_date_start.setText(date);
            // The field is read back from the label, so it holds exactly the text that was passed
            // in.
            startDate = textView_date_start.getText().toString();
            if (!dateStartCurrent.equals(startDate)) {
                page = 1;
                callServiceSort(page, startDate, endDate, sortBySelected, sortCategory_id);
            }
        } else {
            textView_date_end.setText(date);
            endDate = textView_date_end.getText().toString();
            if (!dateEndCurrent.equals(endDate)) {
                page = 1;
                callServiceSort(page, startDate, endDate, sortBySelected, sortCategory_id);
            }
        }
    }
}
