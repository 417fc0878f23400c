/*
 * Lists the books of one shelf, named by the "shelf_name" intent extra, in a three-column grid
 * that grows one page at a time. onCreate reads the extra, looks up the views, wires the adapter
 * and listeners, then requests page 0. callService shows a progress dialog and posts the
 * lowercased shelf name as the sort value with the page index and size through OkHttpPost. The
 * reply reaches handleOKHttpEvent on the shared Otto bus, which matches the tag for the current
 * page, closes the dialog, parses the JSON and appends books to bookSeeallList before refreshing
 * the adapter. Scrolling to the end requests the next page, a swipe refresh reloads from page 0,
 * and tapping a book opens Page_BookDetail with its product ID.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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

public class Page_Library_SeeAll extends FragmentActivity {

    /**
     * shelf_name is both the page title and, lowercased, the sort value sent with every request.
     */
    String root_url, apiProductNewrelease, shelf_name;
    RecyclerViewAdapter_BookLibrary_New recyclerViewAdapter;
    TextView lblPageTitle, textView_no_result;
    ImageView btnBack;
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;
    /**
     * Spinner shown while a page loads; touches outside do not close it, only a matching reply or
     * onDestroy does.
     */
    ProgressDialog mProgressDialog;

    List<BookEditorPickObject> bookSeeallList;

    /**
     * page is the index last requested; pageSize starts at 18 and is replaced by each reply's
     * PageSize; totalPage and total_record hold the latest reply's counts; loadMoreEnable arms the
     * scroll listener.
     */
    int page, pageSize, totalPage, total_record, countScrollDown;
    boolean loadMoreEnable, loadPageFinish, isRefreshData;

    GridLayoutManager gridLayoutManager;
    HttpServerURL httpServerURL;

    public Page_Library_SeeAll() {
        httpServerURL = new HttpServerURL();
        root_url = httpServerURL.getHost_server_library();
        apiProductNewrelease = httpServerURL.getApiProductNewrelease();
        shelf_name = "";

        page = 0;
        pageSize = 18;

        totalPage = 0;
        total_record = 0;
        loadMoreEnable = false;
        loadPageFinish = false;
        countScrollDown = 0;

        isRefreshData = false;

        bookSeeallList = new ArrayList<>();
        gridLayoutManager = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_library_see_all);

        BusProvider.getInstance().register(this);
        // getIntentData runs first because settingView shows shelf_name as the title and
        // callService sends it; callService runs last so the views and adapter exist before any
        // reply is handled.
        getIntentData();
        initialView();


        settingView();
        callService(page);
    }

    private void initialView(){
        btnBack = (ImageView) findViewById(R.id.btnBack);
        lblPageTitle = (TextView) findViewById(R.id.lblPageTitle);
        textView_no_result = (TextView) findViewById(R.id.textView_no_result);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_library_see_all);
        gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);


        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    private void getIntentData(){
        Intent intent = this.getIntent();

        try{
            shelf_name = intent.getStringExtra("shelf_name");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each request shows the dialog unless it is already up or the activity is finishing; errors
     * from show are swallowed so the request is still sent.
     */
    private void callService( int page_index ){
        if( mProgressDialog != null && !mProgressDialog.isShowing() ) {
            try {
                if( !isFinishing() )
                    mProgressDialog.show();
            } catch (Exception e) {
            }

        }

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);

        // Example: the third page at the default size sends PageIndex "2" and PageSize "18",
        // tagged "apiProductNewrelease_2".
        FormBody.Builder requestBode = new FormBody.Builder()
                .add("sort", ""+shelf_name.toLowerCase())
                .add("PageIndex", ""+page_index)
                .add("PageSize", ""+pageSize)
                ;

        // The tag "apiProductNewrelease_" + page index must match the name checked in handleOKHttpEvent.
        new OkHttpPost(requestBode, defaultParameterAPI).execute(new String[]{root_url, apiProductNewrelease, "apiProductNewrelease_" + page_index});
    }

    private void settingView() {
        new HotLinkButton().settingView(this);

        lblPageTitle.setText(""+shelf_name);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRecyclerShelfView();
    }

    private void setRecyclerShelfView(){
        // The adapter is built on bookSeeallList, so rows appear only after the list is filled and
        // notifyDataSetChanged is called.
        recyclerViewAdapter = new RecyclerViewAdapter_BookLibrary_New(this, bookSeeallList);

        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(Page_Library_SeeAll.this, Page_BookDetail.class);
                // position indexes bookSeeallList directly, so list and adapter must stay in step
                // for a tap to open the right book.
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
                        // or less means the end of the list is in view.
                        int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView
                                .getScrollY()));

                        if (diff <= 0) {
                            if (loadMoreEnable) {
                                // Disarmed before requesting, so further scroll-state changes at
                                // the end do nothing until the list has moved away from its end.
                                loadMoreEnable = false;

                                // Example: with totalPage 4 and page 2, 4 > 3 so page 3 is
                                // requested; at page 3 the test 4 > 4 fails and loading stops.
                                if ( totalPage > page + 1 ) {
                                    countScrollDown = 1;
                                    // Set to 1 on each armed arrival at the end, so every one of them
                                    // loads a page.
                                    if (countScrollDown <= 1) {
                                        page++;

                                        // The dialog shown by callService is the only loading
                                        // indicator for these pages.
                                        callService(page);
                                    } else {
                                        countScrollDown = 0;
                                    }
                                }

                            }
                        } else {
                            // Re-armed once the end is out of view, or below when there is no
                            // child at all.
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
            });
        }


        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the grid and reloads page 0; the refresh spinner and the dialog both stay
                // until the page-0 reply is handled.
                page = 0;
                bookSeeallList.clear();
                callService(page);

                isRefreshData = true;
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }


    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent)
    {
        // The bus is shared, so responses from other screens arrive here too. Only this screen's
        // tag for the current page is handled.
        if( okHttpEvent.getHttpName().equals("apiProductNewrelease_" + page) ){
            // The dialog and refresh spinner are closed before parsing, so they stop even when the
            // body is unusable.
            if( mProgressDialog != null && mProgressDialog.isShowing() ) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                }
            }
            isRefreshData = false;

            if( mSwipeRefreshLayout != null )
                mSwipeRefreshLayout.setRefreshing(false);

            String resultStr = okHttpEvent.getResponseStr();
            loadPageFinish = true;

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultStr);
            } catch (Exception e) {
                e.printStackTrace();
                // An unparsable body steps page back one, but not below 0, so the next scroll to
                // the end requests that index again; the list is left unchanged.
                if( page > 0 )
                    page--;
            }

            if( jsonObject != null ){

                JSONArray Result = null;
                String RootUrl = "";

                try {
                    Result = jsonObject.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing Result steps page back the same way.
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

                // Nothing on screen changes when Result is missing; otherwise total_record picks
                // between the grid and the no-result text.
                if( Result != null ){

                    if (total_record > 0) {
                        textView_no_result.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        if( page == 0 ){

                            // Page 0 leaves loadMoreEnable cleared so loading arms only after the
                            // list moves away from its end; later pages re-arm it at once.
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

                    } else {
                        textView_no_result.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is destroyed, since a dialog still showing on a
        // destroyed activity leaks its window.
        if( mProgressDialog != null && mProgressDialog.isShowing() )
            mProgressDialog.dismiss();
        super.onDestroy();
        // Unregistering stops the bus from delivering replies to this finished activity.
        BusProvider.getInstance().unregister(this);
    }
}
