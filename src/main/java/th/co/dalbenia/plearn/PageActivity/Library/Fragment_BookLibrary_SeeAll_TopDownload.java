/*
 * Lists one product type ordered by the "download" sort, fetched from the library server as a
 * single page of up to 20 items. onCreateView registers the fragment on the Otto bus once, maps
 * the section number to a product type and posts the request. It then builds the RecyclerView
 * around topDownloadList. The response arrives later as an OKHttpEvent; the handler checks its
 * name, refills the same list and passes it to the adapter. The adapter must already exist by
 * then, since the handler calls it without a null check.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Library_SeeAll;

public class Fragment_BookLibrary_SeeAll_TopDownload extends Fragment {

    /**
     * Argument key for the tab index, which getIntentData maps to a product type.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";


    View rootView;

    // Recycler
    RecyclerView mRecyclerView;
    RecyclerViewAdapter_Library_SeeAll recyclerViewAdapter;

    // Server
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Base URL and endpoint path are taken once, when the fragment is constructed.
     */
    String root_url = httpServerURL.getHost_server_library();
    String apiProductNewrelease = httpServerURL.getApiProductNewrelease();
    /**
     * Set by getIntentData and also used as a suffix of the event name, so both must be set before
     * callService.
     */
    String productType = "";
    int section_number = 0;

    /**
     * Zero-based page index sent as PageIndex; only this first page is requested here.
     */
    int page = 0;
    int pageSize = 20;
    /**
     * Filled from the response's TotalPage.
     */
    int totalPage = 0;

    // list
    List<BookEditorPickObject> topDownloadList = new ArrayList<>();


    /**
     * Limits bus registration to one per instance, even if onCreateView runs again. This pairs
     * with the single unregister in onDestroy.
     */
    boolean onCreateFirst = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.page_library_see_all_top_download_fragment, container, false);

        if (onCreateFirst) {
            onCreateFirst = false;
            BusProvider.getInstance().register(this);
        }

        getIntentData();

        initialView();

        // Runs before settingView creates the adapter, which the response handler needs.
        callService();

        settingView();

        return rootView;
    }

    private void initialView() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_library_see_all_download);

    }

    /**
     * Maps section 0 to "book", 1 to "magazine" and any other value to "document". Without
     * arguments, getInt on the null bundle throws, which is caught; section_number stays 0 and the
     * type becomes "book".
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        try{
            section_number = bundle.getInt(ARG_SECTION_NUMBER);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d("per", "Section Number: " + section_number);
        if (section_number == 0) {
            productType = "book";
        } else if (section_number == 1) {
            productType = "magazine";
        } else {
            productType = "document";
        }

    }

    /**
     * Posts a form with ProductType, PageIndex, PageSize and Sort=download, built with the default
     * parameters from DefaultParameterAPI. The third string is the name the handler matches, for
     * example "apiProductNewrelease_magazine".
     */
    private void callService() {

        Log.d("per", "ProductType : " + productType);

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());

        FormBody.Builder bodyBuilder = new FormBody.Builder()
                .add("ProductType", ""+productType)
                .add("PageIndex", ""+page)
                .add("PageSize", ""+pageSize)
                .add("Sort", "download");

        OkHttpPost okHttpPost = new OkHttpPost(bodyBuilder, defaultParameterAPI);
        okHttpPost.execute(new String[]{root_url, apiProductNewrelease, "apiProductNewrelease"+"_"+productType});

    }

    private void settingView() {

        setRecyclerShelfView();
    }

    // Service ======================
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so the bus no longer delivers events to a
        // destroyed fragment.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Events whose name carries another product type, or comes from another request, are ignored.
     * This lets several tabs share the bus.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        if (event.getHttpName().equals("apiProductNewrelease"+"_"+productType)) {
            String result = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                // A response that is not a JSON object leaves jsonObject null, and the list is
                // left unchanged.
                jsonObject = new JSONObject(result);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (jsonObject != null) {

                // initial Value
                JSONArray jsonArray = null;
                // Stays "" when the response has no RootUrl.
                String rootUrl = "";

                try {
                    jsonArray = jsonObject.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    rootUrl = jsonObject.getString("RootUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    totalPage = jsonObject.getInt("TotalPage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Without a Result array the previous list is kept.
                if (jsonArray != null) {

                    // Clearing first means a repeated response replaces the items instead of
                    // appending duplicates.
                    topDownloadList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = (JSONObject) jsonArray.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        BookEditorPickObject bookEditorPickObject = new BookEditorPickObject(jsonObject1);
                        // Every item stores the response-wide RootUrl alongside its own fields.
                        bookEditorPickObject.setRootUrl(rootUrl);

                        topDownloadList.add(bookEditorPickObject);
                    }

                    // set Adapter
                    recyclerViewAdapter.setBookEditorPickObject(topDownloadList);
                }

            }

        }
    }

    private void setRecyclerShelfView() {
        // The adapter starts on the same list object that the handler later refills.
        recyclerViewAdapter = new RecyclerViewAdapter_Library_SeeAll(topDownloadList, getActivity());

        // Vertical list with the default item animations.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(getActivity(),
                mRecyclerView,
                new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
    }
}
