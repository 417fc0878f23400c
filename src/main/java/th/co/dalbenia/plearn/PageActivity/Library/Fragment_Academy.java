package th.co.dalbenia.plearn.PageActivity.Library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_BookLibrary_New;

/**
 * Three-column grid of academy products sorted by download count. The first page loads on the
 * first view creation, later pages are appended on reaching the bottom, and pull-to-refresh
 * reloads from page 0.
 */
public class Fragment_Academy extends Fragment {
    public static final String ARG_SECTION_NUMBER = "section_number";

    View rootView;

    //  Create RecyclerView
    RecyclerView mRecyclerView;

    //  Create TextView
    TextView textView_no_result;

    //  Create Progress Dialog
    ProgressDialog mProgressDialog;

    //  Create RecyclerViewAdapter
    RecyclerViewAdapter_BookLibrary_New recyclerViewAdapter;

    //  Create String Http Link
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_library();
    String apiProductNewrelease = httpServerURL.getApiProductNewrelease();



    //  Create GridLayoutManager
    GridLayoutManager gridLayoutManagerWebLink = null;

    //  Create SwipeRefreshLayout
    SwipeRefreshLayout mSwipeRefreshLayout;

    //  Create Int & String
    String productType = "academy";
    int page = 0;
    int pageSize = 20;
    int totalPage = 0;
    int total_record = 0;
    boolean loadMoreEnable = false;
    boolean loadPageFinish = false;
    int countScrollDown = 0;

    //  Create List Object Class
    List<BookEditorPickObject> bookObjectList = new ArrayList<BookEditorPickObject>();

    /**
     * Fields outlive the view. Only the first onCreateView fetches data, and later views rebind to
     * the retained list.
     */
    boolean onCreateFirst = true;

    public Fragment_Academy() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //---- Set Layout ----
        rootView = inflater.inflate(R.layout.page_library_see_all_top_download_fragment, container, false);



        //---- Initial View ----
        initialView();
        //---- /Initial View ----

        //---- Setting View ----
        settingView();
        //---- /Setting View ----

        if(onCreateFirst){
            onCreateFirst = false;


            //---- Call Service ----
            callService();
            //---- /Call Service ----

        }


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Otto delivers events only while the fragment is registered, so registration spans
        // onCreate to onDestroy and responses arriving while paused still reach this handler.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    //---- Initial View ----
    private void initialView() {
        //---- Set RecyclerView ---
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_library_see_all_download);
        // Three columns per row.
        gridLayoutManagerWebLink = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManagerWebLink);
        //---- /Set RecyclerView ---

        //---- Set SwipeRefreshLayout ----
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        //---- /Set SwipeRefreshLayout ----


        //---- Set TextView ---
        textView_no_result = (TextView) rootView.findViewById(R.id.textView_no_result);
        //---- /Set TextView ----


        //---- Set Progress Dialog ----
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
        //---- /Set Progress Dialog ----
    }
    //---- /Initial View ----

    //---- Call Service ----
    private void callService() {
        // The dialog is shown only if it is not already visible, so overlapping requests share one
        // dialog. Failures such as a detached fragment are swallowed.
        if(mProgressDialog != null && !mProgressDialog.isShowing()){
            try{
                if(!getActivity().isFinishing()){
                    mProgressDialog.show();
                }
            }catch (Exception e){
            }
        }

        //  Create Default Parameter
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());

        //  Create Body
        FormBody.Builder bodyBuilder = new FormBody.Builder()
                .add("ProductType", "" + productType)
                .add("PageIndex", "" + page)
                .add("PageSize", "" + pageSize)
                .add("Sort", "download");

        //  Create Request
        OkHttpPost okHttpPost = new OkHttpPost(bodyBuilder, defaultParameterAPI);

        //  Set Service URL
        String[] url = {root_url, apiProductNewrelease, "apiProductNewrelease_" + productType + "_" + page};
        // The third element is the event name. It must equal the name checked in
        // handleOKHttpEvent, or the response is ignored.
        okHttpPost.execute(url);
    }
    //---- /Call Service ----



    //---- Setting View ----
    private void settingView() {
        //---- Set RecyclerView ----
        setRecyclerShelfView();
        //---- /Set RecyclerView ----
    }

    //---- Set RecyclerView on Constant Shelf ---
    private void setRecyclerShelfView() {
        recyclerViewAdapter = new RecyclerViewAdapter_BookLibrary_New(getActivity(), bookObjectList);
        mRecyclerView.setAdapter(recyclerViewAdapter);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(getActivity(), mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Intent intent = new Intent(getContext(), Page_BookDetail.class);
                // position indexes bookObjectList directly because the adapter was built on this
                // same list instance.
                intent.putExtra("productID", "" + bookObjectList.get(position).getProductID());
                startActivity(intent);


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The scroll listener is attached to every newly created view.

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    super.onScrollStateChanged(recyclerView, newState);
                    View view1 = recyclerView.getChildAt(recyclerView
                            .getChildCount() - 1);

                    if (view1 != null) {

                        // A value of 0 or less means the last attached child ends at or above the
                        // visible bottom. For example, a child bottom of 980 with height 1000 and
                        // scrollY 0 gives -20, which counts as the end.
                        int diff = (view1.getBottom() - (recyclerView.getHeight() + recyclerView
                                .getScrollY()));

                        if (diff <= 0) {

                            if (loadMoreEnable) {

                                // The gate is cleared before requesting, so one bottom hit gives
                                // at most one request. It is re-armed by a scroll that stops away
                                // from the bottom, or by a response for page > 0.
                                loadMoreEnable = false;

                                //---- Call Service ----
                                if (totalPage > page + 1) {

                                    countScrollDown = 1;


                                    // Set to 1 on each armed arrival at the end, so every one of them
                                    // loads a page.
                                    if(countScrollDown <= 1){
                                        page += 1;
                                        callService();
                                    }else{
                                        countScrollDown = 0;
                                    }


                                }
                                //---- /Call Service ----

                            }

                        } else {
                            loadMoreEnable = true;
                        }
                    } else {
                        // No attached child, as with an empty list, also arms loading.
                        loadMoreEnable = true;
                    }
                }


                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                //--- Clear Object List ----
                page = 0;
                // The list is emptied and redrawn before the page 0 response arrives.
                bookObjectList.clear();
                callService();
                recyclerViewAdapter.notifyDataSetChanged();

            }
        });


    }
    //---- Set RecyclerView on Constant Shelf ---

    //-------- OnSubscriber Otto --------
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Both fragments call the same endpoint, so only events tagged with this product type and
        // the current page are handled here.
        if(event.getHttpName().equals("apiProductNewrelease_" + productType + "_" + page)){

            if(mProgressDialog != null && mProgressDialog.isShowing()){
                try{
                    mProgressDialog.dismiss();
                }catch (Exception e){

                }

            }


            if(mSwipeRefreshLayout != null){
                mSwipeRefreshLayout.setRefreshing(false);
            }



            String response = event.getResponseStr();
            loadPageFinish = true;

            //---- Convert to JSON ----
            JSONObject jsonObject = null;
            // A null or malformed response leaves jsonObject null. Only the page rollback and the
            // final notify run.
            try {
                jsonObject = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //---- /Convert to JSON ----

            //---- Check JSON is Not Null ----
            if(jsonObject != null){

                JSONArray jsonArray = null;

                //---- Get JSON Array  ----
                try{
                    jsonArray = jsonObject.getJSONArray("Result");
                }catch (Exception e){
                    e.printStackTrace();
                }
                //---- /Get JSON Array  ----

                //---- Get JSON Object ----
                String RootUrl = "";

                try{
                    RootUrl = jsonObject.getString("RootUrl");
                }catch (Exception e){
                    e.printStackTrace();
                }


                try{
                    // Each field is read separately, and a missing or invalid one keeps its
                    // previous value.
                    totalPage = jsonObject.getInt("TotalPage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // The server's PageSize replaces the local one and is sent with later
                    // requests.
                    pageSize = jsonObject.getInt("PageSize");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    total_record = jsonObject.getInt("TotalRecord");
                }catch (Exception e){
                    e.printStackTrace();
                }
                //---- /Get JSON Object ----

                //--- Check JSON Array is Not Null ---
                if(jsonArray != null){

                    //---- Check total_record is MoreThan 0 ----
                    if(total_record > 0){
                        textView_no_result.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        //---- If Page is 0 or Refresh ----
                        if(page == 0){

                            //---- Clear Object List ----
                            loadMoreEnable = false;
                            // A page 0 response replaces the list. Loading stays disarmed until
                            // the user scrolls away from the bottom.
                            bookObjectList.clear();

                        }else{
                            loadMoreEnable = true;
                        }
                        //---- /If Page is 0 or Refresh ----


                        //--- For Each JSON ---
                        for(int f = 0 ; f <jsonArray.length() ; f++){

                            JSONObject productJSON = null;
                            try {
                                // Entries that are not objects throw, are caught and are skipped.
                                productJSON = (JSONObject) jsonArray.get(f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //---- Check Product JSON is Not Null ----
                            if(productJSON != null){

                                //---- Add Book to Object Class ----
                                BookEditorPickObject bookObject = new BookEditorPickObject(productJSON);
                                // Every item in this response gets the same RootUrl.
                                bookObject.setRootUrl(RootUrl);
                                bookObjectList.add(bookObject);
                                //---- /Add Book to Object Class ----
                            }
                            //---- /Check Product JSON is Not Null ----
                        }
                        //--- For Each JSON ---

                    }else{
                        // Shown when TotalRecord is 0, or missing while still 0, which is its
                        // initial value.
                        textView_no_result.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    //---- /Check total_record is MoreThan 0 ----


                }else if(page > 0){
                    page -= 1;
                }
                //--- /Check JSON Array is Not Null ---

            }else if(page > 0){
                page -= 1;
            }
            //---- /Check JSON is Not Null ----

            try{
                // Runs on every matching response, even a failed one, so a list cleared by refresh
                // redraws.
                recyclerViewAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }



        }
    }
    //-------- /OnSubscriber Otto --------
}
