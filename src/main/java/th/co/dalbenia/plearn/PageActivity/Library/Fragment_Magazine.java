/*
 * Shows a three-column grid of magazine products, sorted by download count and fetched page by
 * page from the library server. callService posts a form request whose tag joins the product type
 * and page index. handleOKHttpEvent, an Otto subscriber, acts only on the reply with the tag
 * rebuilt from the current page; it parses the JSON and fills bookObjectList, the list the adapter
 * draws. page, totalPage, pageSize and loadMoreEnable are shared among the scroll listener, the
 * refresh listener and the handler. The listeners advance or reset page before requesting, and the
 * handler undoes an advance when a reply is unusable.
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

public class Fragment_Magazine extends Fragment {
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
     * Host used in each request. The handler's local root_url holds the reply's RootUrl instead
     * and leaves this field unchanged.
     */
    String root_url = httpServerURL.getHost_server_library();
    String apiProductNewrelease = httpServerURL.getApiProductNewrelease();
    GridLayoutManager gridLayoutManagerWebLink = null;
    /**
     * Used in the ProductType form field and in the request tag the handler compares, so both must
     * agree.
     */
    String productType = "magazine";

    /**
     * Zero-based index of the page last asked for. It is raised before a load-more request and
     * lowered when that reply fails, so the handler's tag check always targets the page in flight.
     */
    int page = 0;
    /**
     * Replaced by the reply's PageSize, so only the first request is sure to send 20.
     */
    int pageSize = 20;
    int totalPage = 0;
    int total_record = 0;

    /**
     * One-shot trigger for loading more. A scroll that settles away from the end, or the arrival
     * of a later page, sets it. Firing a load or receiving page 0 clears it.
     */
    boolean loadMoreEnable = false;
    boolean loadPageFinish = false;
    int countScrollDown = 0;

    RecyclerView mRecyclerView;
    List<BookEditorPickObject> bookObjectList = new ArrayList<BookEditorPickObject>();;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Remains false while this instance lives, so a recreated view reuses bookObjectList and does
     * not request again.
     */
    boolean onCreateFirst = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_library_see_all_top_download_fragment, container, false);

        // Must come before settingView and callService, which rely on the views and the dialog set
        // up here.
        initialView();

        this.settingView();


        if (onCreateFirst) {
            onCreateFirst = false;
            callService();
        }

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the fragment's whole life, so a reply that lands while paused still
        // reaches this fragment.
        BusProvider.getInstance().register(this);
    }


    @Override
    public void onDestroy() {
        // Unregistering keeps replies that arrive afterwards away from this fragment. The dialog
        // is dismissed so it does not stay attached to a closing window.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        super.onDestroy();
    }


    private void initialView() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_library_see_all_download);

        this.gridLayoutManagerWebLink = new GridLayoutManager(getActivity(),3);

        mRecyclerView.setLayoutManager(gridLayoutManagerWebLink);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        textView_no_result = (TextView)rootView.findViewById(R.id.textView_no_result);

        // One dialog per view, shown for each request. It cannot be dismissed by touching outside
        // it.
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    private void callService() {

        // Not shown twice if already visible. Failures while showing it are ignored, so the
        // request still goes out.
        if (mProgressDialog!=null&&!mProgressDialog.isShowing()) {

            try {
                if (!getActivity().isFinishing()) {
                    mProgressDialog.show();
                }
            } catch (Exception e) {

            }
        }


        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());

        // With page 1 the form carries ProductType=magazine, PageIndex=1, PageSize=20 and
        // Sort=download, all as strings.
        FormBody.Builder builder = new FormBody.Builder()
                .add("ProductType", ""+this.productType)
                .add("PageIndex", ""+this.page)
                .add("PageSize", ""+this.pageSize)
                .add("Sort", "download");

        // The last argument is the tag, for example apiProductNewrelease_magazine_1. The handler
        // ignores any event whose name differs from the tag for the current page.
        new OkHttpPost(builder, defaultParameterAPI).execute(root_url, this.apiProductNewrelease, "apiProductNewrelease_"+this.productType+"_"+this.page);

    }


    private void settingView() {

        this.setRecyclerShelfView();
    }


    private void setRecyclerShelfView() {

        // The adapter keeps this list instance. All later changes happen in place, followed by
        // notifyDataSetChanged.
        recyclerViewAdapter = new RecyclerViewAdapter_BookLibrary_New(getActivity(), this.bookObjectList);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(getActivity(), mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                Intent intent = new Intent(getContext(), Page_BookDetail.class);
                // position indexes bookObjectList directly, the list the adapter was built with.
                // The product ID travels to the detail screen as a string extra.
                intent.putExtra("productID", ""+bookObjectList.get(position).getProductID());
                startActivity(intent);
            }


            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // The load-more listener is added to every newly created view.

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }


                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Looks at the last laid-out child. An empty list has none, and the else
                    // branch then arms loading.
                    View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if (view != null) {

                        // For example, height 800 and scrollY 0: a child bottom of 790 gives -10,
                        // so the end is reached. A child bottom of 900 gives 100, which arms
                        // loading.
                        int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));
                        if (diff <= 0) {

                            if (loadMoreEnable) {
                                loadMoreEnable = false;

                                // totalPage is 0 until a response arrives, so before then no
                                // page can advance.
                                if (page + 1 < totalPage) {
                                    countScrollDown = 1;
                                    // Set to 1 on each armed arrival at the end, so every one of them
                                    // loads a page.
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

                // Resetting page first makes the expected tag end in _0, so a reply still pending
                // for a later page is dropped. Clearing and redrawing at once empties the grid
                // while page 0 loads.
                page = 0;
                bookObjectList.clear();
                callService();

                recyclerViewAdapter.notifyDataSetChanged();

            }

        });

    }


    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {

        // Otto delivers every OKHttpEvent to every registered subscriber, so the tag filters out
        // other requests and replies for a page other than the current one.
        if (okHttpEvent.getHttpName().equals("apiProductNewrelease_"+productType+"_"+page)) {

            if (mProgressDialog!=null&&mProgressDialog.isShowing()) {

                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {

                }

            }



            if (mSwipeRefreshLayout!=null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            String resultJsonString = okHttpEvent.getResponseStr();

            loadPageFinish = true;

            JSONObject resultJson = null;
            try {
                resultJson = new JSONObject(resultJsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // An unparsable reply undoes the advance made by the scroll listener. resultJson
                // stays null, so nothing else runs until the redraw.
                if (page > 0) {
                    page--;
                }
            }

            if (resultJson!=null) {


                JSONArray childJsonArray = null;
                try {
                    childJsonArray = resultJson.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This local hides the field. It holds the reply's RootUrl, or the empty string
                // when missing, and is set on every item built below.
                String root_url = "";
                try {
                    root_url = resultJson.getString("RootUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Each key is read separately, so a missing one keeps its old value. For
                    // example, a reply without TotalPage leaves the earlier limit in force.
                    totalPage = resultJson.getInt("TotalPage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    pageSize = resultJson.getInt("PageSize");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    total_record = resultJson.getInt("TotalRecord");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (childJsonArray != null) {

                    // TotalRecord alone decides whether the grid or the no-result text is shown.
                    if (total_record > 0) {

                        textView_no_result.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);


                        // Page 0 replaces the list and leaves loading unarmed, so a scroll away
                        // from the end is needed before page 1 is fetched. Later pages append and
                        // arm loading at once.
                        if (page == 0) {
                            loadMoreEnable = false;
                            bookObjectList.clear();
                        }else {
                            loadMoreEnable = true;
                        }


                        for (int index = 0; index < childJsonArray.length(); index++) {

                            JSONObject jsonObject = null;
                            try {
                                // Entries that are not JSON objects fail the cast and are passed
                                // over.
                                jsonObject = (JSONObject) childJsonArray.get(index);
                            } catch (Exception e) {
                                e.printStackTrace();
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
                    // An error reply has no "Result"; the page is rolled back so it is asked again.
                    page--;
                }

            }

            try {
                // Runs for every matching reply, successful or not, so the grid follows the
                // current list.
                recyclerViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
