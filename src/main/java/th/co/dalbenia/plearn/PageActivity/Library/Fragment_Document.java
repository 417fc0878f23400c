/*
 * Shows a three-column grid of document products, sorted by download count and loaded page by page
 * from the library server. callService sends a form request tagged with the product type and page
 * index. handleOKHttpEvent, subscribed on the shared Otto bus, acts only on the event carrying
 * that same tag. It parses the JSON and appends items to bookObjectList, which the adapter
 * renders. The scroll listener, the pull-to-refresh listener and the handler share page,
 * totalPage, pageSize and loadMoreEnable: the listeners move page and request, and the handler
 * rolls page back on a bad reply and re-arms loading.
 */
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

public class Fragment_Document extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    View rootView;
    ProgressDialog mProgressDialog;
    TextView textView_no_result;
    RecyclerViewAdapter_BookLibrary_New recyclerViewAdapter;

    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Host for every request. The handler declares its own local root_url from the reply, and that
     * local does not change this field.
     */
    String root_url = httpServerURL.getHost_server_library();
    String apiProductNewrelease = httpServerURL.getApiProductNewrelease();
    GridLayoutManager gridLayoutManagerWebLink = null;
    /**
     * Goes both into the ProductType form field and into the request tag, so the handler's tag
     * check depends on it too.
     */
    String productType = "document";

    int section_number = 0;
    /**
     * Zero-based index of the page last requested. It moves forward before a request is sent and
     * back when that reply fails, so the tag the handler rebuilds names the page in flight.
     */
    int page = 0;
    /**
     * Sent as PageSize and then replaced by the reply's PageSize, so every request after the first
     * uses the server's value.
     */
    int pageSize = 20;
    int totalPage = 0;
    int total_record = 0;

    /**
     * Arms the end-of-list trigger. It becomes true when a scroll settles away from the end, or
     * after a later page loads. It becomes false when a load fires and after page 0 loads, so one
     * arrival at the end requests at most one page.
     */
    boolean loadMoreEnable = false;
    boolean loadPageFinish = false;
    int countScrollDown = 0;

    RecyclerView mRecyclerView;
    List<BookEditorPickObject> bookObjectList = new ArrayList<BookEditorPickObject>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays false for the life of this instance, so a later onCreateView rebuilds the views over
     * the existing bookObjectList without sending a new request.
     */
    boolean onCreateFirst = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.page_library_see_all_top_download_fragment, container, false);

        // Must run before settingView and callService, which use the recycler view, refresh layout
        // and dialog found or built here.
        initialView();

        settingView();

        if (onCreateFirst) {
            onCreateFirst = false;
            callService();
        }

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the fragment's whole life, so a response posted while paused still
        // reaches handleOKHttpEvent.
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
        // Unregistering stops later replies from reaching this fragment. The dialog is dismissed
        // so it does not outlive its window.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        super.onDestroy();
    }


    private void initialView() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_library_see_all_download);
        gridLayoutManagerWebLink = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManagerWebLink);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        textView_no_result = (TextView)rootView.findViewById(R.id.textView_no_result);

        // Built once per view and shown for each request. A tap outside cannot hide it while a
        // page loads.
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    private void callService() {

        // Skips show when the dialog is already up. Any exception from showing it is swallowed, so
        // the request is still sent.
        if (mProgressDialog!=null&&!mProgressDialog.isShowing()){

            try {
                if (!getActivity().isFinishing()) {
                    mProgressDialog.show();
                }
            } catch (Exception exception) {}

        }

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());
        // Every value is sent as a string. With page 2 the body holds ProductType=document,
        // PageIndex=2, PageSize=20 and Sort=download.
        FormBody.Builder builder = new FormBody.Builder()
                .add("ProductType", ""+productType)
                .add("PageIndex", ""+page)
                .add("PageSize", ""+pageSize)
                .add("Sort", "download");

        // The third argument is the request tag, for example apiProductNewrelease_document_2.
        // handleOKHttpEvent acts only on an event whose name equals the tag built from the current
        // product type and page.
        new OkHttpPost(builder, defaultParameterAPI).execute(root_url, apiProductNewrelease, "apiProductNewrelease_"+productType+"_"+page);

    }


    private void settingView() {

        setRecyclerShelfView();

    }


    private void setRecyclerShelfView() {

        // The adapter is given this same list instance. The handler and the refresh listener
        // change the list in place and then call notifyDataSetChanged, so the adapter keeps seeing
        // current data.
        recyclerViewAdapter = new RecyclerViewAdapter_BookLibrary_New(getActivity(), bookObjectList);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(getActivity(), mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                Intent intent = new Intent(getContext(), Page_BookDetail.class);
                // position is used directly as an index into bookObjectList, the list the adapter
                // was given, and the product ID goes to the detail page as a string.
                intent.putExtra("productID", ""+bookObjectList.get(position).getProductID());
                startActivity(intent);
            }


            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // The scroll listener is attached to every newly created view.

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }


                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Takes the last laid-out child. With no children, for example an empty list,
                    // the else branch arms loading.
                    View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if (view != null) {

                        // Example: height 1000 and scrollY 0 with a child bottom of 980 gives -20,
                        // which counts as the end. A child bottom of 1150 gives 150, which re-arms
                        // loading.
                        int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));
                        if (diff <= 0) {

                            if (loadMoreEnable) {
                                loadMoreEnable = false;

                                // With totalPage 3, pages 0 to 2 exist: at page 1, 2 < 3 loads
                                // page 2, and at page 2, 3 < 3 stops.
                                if (page + 1 < totalPage) {
                                    // Set to 1 on each armed arrival at the end, so every one of them
                                    // loads a page.
                                    countScrollDown = 1;
                                    if (countScrollDown <= 1) {
                                        page++;
                                        callService();

                                    }else {
                                        countScrollDown = 0;
                                    }
                                }
                            }

                        } else {

                            loadMoreEnable = true;
                        }

                    } else {
                        loadMoreEnable = true;
                    }

                }

            });



        mSwipeRefreshLayout.setColorSchemeResources( R.color.blue);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Page is reset first, so the expected tag becomes _0 and a reply still in flight
                // for a later page no longer matches. The list is cleared and redrawn at once, so
                // old items disappear while the request runs.
                page = 0;
                bookObjectList.clear();
                callService();
                recyclerViewAdapter.notifyDataSetChanged();

            }

        });

    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {

        // Other fragments share the bus, so events for other types or for a page other than the
        // current one are ignored.
        if (okHttpEvent.getHttpName().equals("apiProductNewrelease_"+productType+"_"+page)) {

            if (mProgressDialog!=null&&mProgressDialog.isShowing()) {

                try {
                    mProgressDialog.dismiss();
                } catch (Exception exception) {

                }

            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            String resultJsonString = okHttpEvent.getResponseStr();
            loadPageFinish = true;

            JSONObject resultJson = null;
            try {
                // A body that does not parse leaves resultJson null, and the outer else then rolls
                // page back.
                resultJson = new JSONObject(resultJsonString);
            } catch (Exception exception) {
                exception.printStackTrace();
            }


            if (resultJson != null) {

                JSONArray childJsonArray = null;
                try {
                    childJsonArray = resultJson.getJSONArray("Result");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // This local shadows the field of the same name. It holds the reply's RootUrl, or
                // the empty string if that is missing, and is stamped onto each item.
                String root_url = "";
                try {
                    root_url = resultJson.getString("RootUrl");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    // Each key is read on its own, so a missing key keeps the previous value. For
                    // example, without TotalPage the old count still limits paging.
                    totalPage = resultJson.getInt("TotalPage");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    pageSize = resultJson.getInt("PageSize");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    total_record = resultJson.getInt("TotalRecord");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                if (childJsonArray != null) {

                    // TotalRecord alone chooses between the grid and the no-result text, whatever
                    // Result holds.
                    if (total_record > 0) {

                        textView_no_result.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);


                        // Page 0 replaces the list and leaves loading unarmed, so the user must
                        // scroll away from the end once before page 1 can load. Later pages append
                        // and arm loading at once, so the next settle at the end fetches the
                        // following page.
                        if (page == 0) {
                            loadMoreEnable = false;
                            bookObjectList.clear();
                        }else {
                            loadMoreEnable = true;
                        }


                        for (int index = 0; index < childJsonArray.length(); index++) {

                            JSONObject jsonObject = null;
                            try {
                                // An entry that is not a JSON object fails the cast and is
                                // skipped.
                                jsonObject = (JSONObject) childJsonArray.get(index);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            if (jsonObject != null) {

                                BookEditorPickObject bookObject = new BookEditorPickObject(jsonObject);
                                bookObject.setRootUrl(root_url);
                                bookObjectList.add(bookObject);

                            }

                        }

                    }else {
                        textView_no_result.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                } else if (page > 0) {
                    // A failed later page is rolled back so the next scroll requests it again.
                    page--;
                }

            } else if (page > 0) {
                page--;
            }

            try {
                // Runs for every matching reply, failures included, so the grid matches the list
                // after any change.
                recyclerViewAdapter.notifyDataSetChanged();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

}
