/*
 * Searches the book library by keyword and shows the results in a three-column grid that grows one
 * page at a time. The keyboard's search action and the search button both reset page to 0, bump
 * searchCount, empty bookSeeallList and call callService. callService posts the keyword, page
 * index and page size through OkHttpPost under a tag built from searchCount and page. The reply
 * reaches handleOKHttpEvent on the shared Otto bus, which parses the JSON, appends books to
 * bookSeeallList and refreshes the adapter; scrolling to the end asks for the next page the same
 * way, and a swipe refresh starts over at page 0. The activity registers on the bus in onCreate
 * and unregisters in onDestroy, and tapping a book opens Page_BookDetail with that book's product
 * ID.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.BookEditorPickObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_BookLibrary_New;

public class Page_Library_Search extends FragmentActivity {

    /**
     * Server host and search endpoint, read from HttpServerURL when the activity is constructed
     * and passed to OkHttpPost on every request.
     */
    String root_url, apiProductSearch;
    RecyclerViewAdapter_BookLibrary_New recyclerViewAdapter;
    EditText edittextSearch;
    ImageView btnBack, button_search, button_info;
    TextView textView_no_result;
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;
    LinearLayout trim_progress;

    /**
     * Backing list handed to the adapter and indexed by tap position; it is cleared on a new
     * search or refresh, appended to by handleOKHttpEvent, and each change is followed by
     * notifyDataSetChanged so the grid matches it.
     */
    List<BookEditorPickObject> bookSeeallList;

    /**
     * page is the index of the page last requested; pageSize starts at 18, six rows of the
     * three-column grid, and is replaced by the PageSize of each reply; totalPage and total_record
     * hold the latest reply's counts.
     */
    int page, pageSize, totalPage, total_record, countScrollDown;
    /**
     * loadMoreEnable arms the scroll listener: it is set once the list's end is out of view and
     * cleared when a page is requested or page 0 arrives, so one arrival at the end asks for at
     * most one page.
     */
    boolean loadMoreEnable, loadPageFinish, isRefreshData;
    // Counts the searches started; replies to an earlier search carry an older count and are ignored.
    int searchCount;
    String keyword = "";

    GridLayoutManager gridLayoutManagerWebLink;
    HttpServerURL httpServerURL;

    /**
     * Only the starting paging state is set here; the views do not exist until onCreate.
     */
    public Page_Library_Search() {
        httpServerURL = new HttpServerURL();
        root_url = httpServerURL.getHost_server_library();
        apiProductSearch = httpServerURL.getApiProductSearch();

        page = 0;
        pageSize = 18;

        totalPage = 0;
        total_record = 0;
        loadMoreEnable = false;
        loadPageFinish = false;
        countScrollDown = 0;

        isRefreshData = false;

        bookSeeallList = new ArrayList<>();
        gridLayoutManagerWebLink = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_library_search);

        // No request goes out before the user searches, so no reply with this screen's tag can be
        // handled before initialView and settingView have run.
        BusProvider.getInstance().register(this);

        initialView();

        // settingView must follow initialView because it attaches listeners to the views that
        // initialView looked up.
        settingView();

    }

    private void initialView(){
        btnBack = (ImageView) findViewById(R.id.btnBack);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_library_see_all);
        gridLayoutManagerWebLink = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManagerWebLink);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        textView_no_result = (TextView) findViewById(R.id.textView_no_result);

        edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        button_search = (ImageView) findViewById(R.id.imageView_button_search);
        button_info = (ImageView) findViewById(R.id.btnInfo);
        trim_progress = (LinearLayout) findViewById(R.id.trim_progress);


    }

    /**
     * Builds the form for one page and posts it; no result comes back here, the reply is handled
     * in handleOKHttpEvent, matched by the tag passed as the third argument.
     */
    private void callService( int page_index ){
        // The box is read for the first page only, so a later page keeps the keyword of the
        // search it continues.
        if (page_index == 0) keyword = edittextSearch.getText().toString();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);

        FormBody.Builder requestBode = new FormBody.Builder()
                .add("Keyword", ""+keyword)
                .add("PageIndex", ""+page_index)
                .add("PageSize", ""+pageSize)
                ;

        // Tag example: the second search asking for page 1 sends "apiProductSearch_2_1";
        // handleOKHttpEvent rebuilds the same string from searchCount and page, so both formats
        // must change together.
        new OkHttpPost(requestBode, defaultParameterAPI).execute(new String[]{root_url, apiProductSearch, "apiProductSearch_" + searchCount + "_" + page_index});
    }

    private void settingView() {
        new HotLinkButton().settingView(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRecyclerShelfView();
    }

    /**
     * Wires both search triggers, the adapter, item taps, the paging scroll listener and swipe
     * refresh.
     */
    private void setRecyclerShelfView(){
        edittextSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search; returning false for other actions leaves
                // them to the EditText's normal handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden from whichever view holds focus, and the box then
                    // loses focus so it does not reopen.
                    View current_view = getCurrentFocus();
                    if (current_view != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(current_view.getWindowToken(), 0);
                    }
                    edittextSearch.clearFocus();

                    // searchCount is bumped before callService so the new tag differs from any
                    // reply still pending for the previous search, and the list is emptied and the
                    // adapter told before new rows arrive.
                    page = 0;
                    searchCount++;
                    bookSeeallList.clear();
                    recyclerViewAdapter.notifyDataSetChanged();
                    callService(page);

                    // The progress strip stays until a reply with the matching tag is handled.
                    trim_progress.setVisibility(View.VISIBLE);

                    return true;
                }
                return false;
            }
        });

        // Same reset and request as the keyboard search action, for the on-screen search button.
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View current_view = getCurrentFocus();
                if (current_view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(current_view.getWindowToken(), 0);
                }
                edittextSearch.clearFocus();

                page = 0;
                searchCount++;
                bookSeeallList.clear();
                recyclerViewAdapter.notifyDataSetChanged();
                callService(page);

                trim_progress.setVisibility(View.VISIBLE);
            }
        });

        // The adapter is built on bookSeeallList, so rows appear only after the list is filled and
        // notifyDataSetChanged is called.
        recyclerViewAdapter = new RecyclerViewAdapter_BookLibrary_New(this, bookSeeallList);

        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // position indexes bookSeeallList directly, so list and adapter must stay in step for a
        // tap to open the right book.
        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(Page_Library_Search.this, Page_BookDetail.class);
                intent.putExtra("productID", ""+bookSeeallList.get(position).getProductID());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // isRefreshData is still false when this runs from onCreate, so the scroll listener is
        // added.
        if( !isRefreshData ){
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // load the next page once the last child reaches the bottom edge
                    View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if (view != null) {
                        // diff is how far the last child's bottom lies below the visible bottom; 0
                        // or less means the end is in view, e.g. height 1200, scrollY 0 and a last
                        // child ending at 1150 give -50, so a page may load.
                        int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView
                                .getScrollY()));

                        if (diff <= 0) {
                            if (loadMoreEnable) {
                                // Disarmed before requesting, so further scroll-state changes at
                                // the end do nothing until the list has moved away from its end.
                                loadMoreEnable = false;

                                // A request is allowed while a later page exists.
                                if ( page + 1 < totalPage ) {
                                    // Example: with totalPage 3 and page 1, 2 < 3 so page 2 is
                                    // requested; at page 2 the test 3 < 3 fails and no more pages
                                    // are asked for.
                                    countScrollDown = 1;
                                    // Set to 1 on each armed arrival at the end, so every one of them
                                    // loads a page.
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
                            // Re-armed once the end is out of view.
                            loadMoreEnable = true;
                        }

                    } else {
                        // No child at all, as after the list is emptied, also re-arms loading.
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
        // Refresh starts over at page 0, and callService reads the box again for page 0, so any
        // text edited since the last search is what gets sent.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                searchCount++;
                bookSeeallList.clear();
                callService(page);

                // Cleared again by handleOKHttpEvent when the matching reply arrives.
                isRefreshData = true;
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent)
    {
        // The bus is shared, so every screen's responses arrive here. Only the tag sent by
        // callService for the current search and page is handled.
        if( okHttpEvent.getHttpName().equals("apiProductSearch_" + searchCount + "_" + page) ){
            // The progress strip and refresh spinner are cleared before parsing, so they stop even
            // when the body is not valid JSON.
            trim_progress.setVisibility(View.GONE);
            isRefreshData = false;

            if( mSwipeRefreshLayout != null )
                mSwipeRefreshLayout.setRefreshing(false);

            String resultStr = okHttpEvent.getResponseStr();
            loadPageFinish = true;

            JSONObject jsonObject = null;
            try {
                // A body that does not parse leaves jsonObject null, and the list, counts and page
                // stay as they were.
                jsonObject = new JSONObject(resultStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if( jsonObject != null ){

                JSONArray Result = null;
                String RootUrl = "";

                try {
                    // If Result is missing, page steps back one, but not below 0, so the next
                    // scroll to the end asks for the same index again.
                    Result = jsonObject.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                    if( page > 0 )
                        page--;
                }

                try {
                    RootUrl = jsonObject.getString("RootUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each count keeps its previous value when its key is absent; the reply's PageSize
                // becomes the size sent with later requests.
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
                    total_record = jsonObject.getInt("TotalRecord");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // total_record picks between the grid and the no-result text; if TotalRecord is
                // absent, the previous reply's count decides.
                if (total_record > 0) {
                    textView_no_result.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    if( Result != null ){
                        // Both branches append the same way; page 0 leaves loadMoreEnable cleared
                        // so loading arms only after the list moves away from its end, while later
                        // pages re-arm it at once.
                        if( page == 0 ){
                            loadMoreEnable = false;
                            for( int k = 0; k < Result.length(); k++ ){
                                JSONObject jsonObject_item = null;
                                try {
                                    // An element that is not a JSON object fails the cast and is
                                    // skipped.
                                    jsonObject_item = (JSONObject) Result.get(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if( jsonObject_item != null){
                                    BookEditorPickObject bookObject = new BookEditorPickObject(jsonObject_item);
                                    // RootUrl is read from the top level of the reply and attached
                                    // to every book; it stays empty if the key is absent.
                                    bookObject.setRootUrl(RootUrl);
                                    bookSeeallList.add(bookObject);
                                }
                            }
                        }else{
                            loadMoreEnable = true;
                            for( int k = 0; k < Result.length(); k++ ){
                                JSONObject jsonObject_item = null;
                                try {
                                    jsonObject_item = (JSONObject) Result.get(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if( jsonObject_item != null){
                                    BookEditorPickObject bookObject = new BookEditorPickObject(jsonObject_item);
                                    bookObject.setRootUrl(RootUrl);
                                    bookSeeallList.add(bookObject);
                                }
                            }
                        }

                        try{
                            recyclerViewAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                } else {
                    textView_no_result.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering replies to this finished activity.
        BusProvider.getInstance().unregister(this);
    }
}
