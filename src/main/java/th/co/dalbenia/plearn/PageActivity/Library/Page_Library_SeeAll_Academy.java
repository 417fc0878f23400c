/*
 * Shows a three-column grid of academy products for the shelf named in the launching intent, with
 * a dialog that filters the grid by program type. onCreate registers the page on the event bus,
 * builds the views, then sends two POST requests tagged "apiProgramList" and "apiAcademyProgram".
 * Their replies come back through handleOKHttpEvent, which fills programTypeObjectList and
 * bookSeeallList. Picking a program in the filter dialog empties the grid and sends the product
 * request again with that program's ID. The progress dialog appears when a request starts and is
 * dismissed only by the product reply.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import th.co.dalbenia.plearn.Object.ProgramTypeObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_BookLibrary_New;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Library_SeeAll_Academy_Filter;

public class Page_Library_SeeAll_Academy extends FragmentActivity{

    ImageView btnBack;
    TextView lblPageTitle;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter_BookLibrary_New recyclerViewAdapter;
    ProgressDialog mProgressDialog;
    TextView textView_no_result;
    ImageView button_sort;

    /**
     * Endpoints are read from HttpServerURL once per instance; both requests go to root_url, with
     * apiProgramList or apiAcademyProgram as the path.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_library();
    String apiAcademyProgram = httpServerURL.getApiAcademyProgram();
    String apiProgramList = httpServerURL.getApiProgramList();
    /**
     * Filled from the "shelf_name" extra; it becomes the page title and, lowercased, the
     * ProductType of the program list request.
     */
    String shelf_name = "";
    /**
     * Paging values sent with each product request: PageIndex "0" and PageSize "20" as written,
     * while totalPage is overwritten from the reply's TotalPage.
     */
    int page = 0;
    int pageSize = 20;
    int totalPage = 0;

    /**
     * The grid adapter is built with this list; it is replaced in place on each product reply and
     * cleared when a filter is picked, and each change is followed by notifyDataSetChanged.
     */
    List<BookEditorPickObject> bookSeeallList = new ArrayList<>();
    /**
     * Program types from the apiProgramList reply, shown as rows in the filter dialog; a tapped
     * row's position indexes this list.
     */
    List<ProgramTypeObject> programTypeObjectList = new ArrayList<>();

    GridLayoutManager gridLayoutManagerWebLink = null;

    /**
     * Row last picked in the filter dialog, passed to the dialog's adapter; -1 means none is
     * picked, and the program list reply sets it back to -1.
     */
    private int position_select = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_library_see_all_academy);
        // Registering before the requests go out lets their bus replies reach handleOKHttpEvent;
        // the page unregisters in onDestroy.
        BusProvider.getInstance().register(this);
        getIntentData();
        // initialView must run before settingView, which uses the views and the progress dialog
        // found here.
        initialView();
        settingView();
        // The program list feeds the filter dialog, and the product request with an empty typeID
        // fills the first, unfiltered grid.
        callServiceProgramList();
        String typeID = "";
        callServiceProduct(typeID);
    }

    private void getIntentData(){
        Intent intent = getIntent();
        try {
            // An exception thrown here is printed, and shelf_name keeps its initial empty string.
            shelf_name = intent.getStringExtra("shelf_name");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void callServiceProgramList(){
        // The spinner covers the loading; the isFinishing check avoids showing a dialog on a
        // closing activity, and any exception from show is swallowed.
        if (mProgressDialog != null){
            try {
                if (!isFinishing()){
                    mProgressDialog.show();
                }
            }catch (Exception e){

            }
        }
        Context mContext = Page_Library_SeeAll_Academy.this;
        DefaultParameterAPI param = new DefaultParameterAPI(mContext);
        FormBody.Builder builder = new FormBody.Builder()
                .add("ProductType",""+shelf_name.toLowerCase());
        OkHttpPost okHttpPost = new OkHttpPost(builder , param);
        // The third argument is the tag that handleOKHttpEvent matches to route the reply.
        okHttpPost.execute(root_url,apiProgramList,"apiProgramList");
    }

    private void callServiceProduct(String typeID){
        // The isShowing check stops a second show when the program list request has already put
        // the spinner up, as happens in onCreate.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            try {
                if (!isFinishing()) {
                    mProgressDialog.show();
                }
            } catch (Exception e) {

            }
        }
        Context mContext = Page_Library_SeeAll_Academy.this;
        DefaultParameterAPI param = new DefaultParameterAPI(mContext);
        // ProductType and Sort are fixed to "academy"; PageIndex and PageSize come from page and
        // pageSize, giving "0" and "20" with the starting values.
        FormBody.Builder builder = new FormBody.Builder()
                .add("ProductType", "academy")
                .add("PageIndex", ""+page)
                .add("Sort","academy")
                .add("PageSize",""+pageSize);
        // An empty typeID requests every program.
        if (!typeID.equals("")) {
            builder.add("ProgramID", ""+typeID);
        }
        OkHttpPost okHttpPost = new OkHttpPost(builder, param);
        okHttpPost.execute(root_url, apiAcademyProgram, "apiAcademyProgram");
    }

    private void initialView(){
        btnBack = (ImageView)findViewById(R.id.btnBack);
        button_sort = (ImageView)findViewById(R.id.button_sort);

        lblPageTitle = (TextView)findViewById(R.id.lblPageTitle);
        textView_no_result = (TextView) findViewById(R.id.textView_no_result);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView_library_see_all);

        // Three product cells per grid row.
        gridLayoutManagerWebLink = new GridLayoutManager(Page_Library_SeeAll_Academy.this , 3);
        mRecyclerView.setLayoutManager(gridLayoutManagerWebLink);
        // Built once here and reused by every request; touching outside it does not dismiss it.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        HotLinkButton linkButton = new HotLinkButton();
        linkButton.settingView(this);
        lblPageTitle.setText("" + shelf_name);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Library_SeeAll_Academy.this.finish();
            }
        });
        button_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists whatever program types have arrived so far; before the
                // apiProgramList reply it opens with no rows.
                alertDialogCustomSpinnerAcademyFilter("Program Type",programTypeObjectList);
            }
        });
        setRecyclerShelfView();
    }

    /**
     * Builds a new dialog on each call listing the program types; a tap on a row filters the grid,
     * and a tap on the bg_popup area or outside the dialog closes it.
     */
    private void alertDialogCustomSpinnerAcademyFilter(String title
            , final List<ProgramTypeObject> programTypeObjectList){

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Page_Library_SeeAll_Academy.this);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final LayoutInflater inflaterDialog = LayoutInflater.from(this);
        View view_custom = inflaterDialog.inflate(R.layout.popup_dialog_custom_spinner, null);
        TextView textView_title = (TextView) view_custom.findViewById(R.id.textView_title);
        LinearLayout popup = (LinearLayout) view_custom.findViewById(R.id.bg_popup);
        RecyclerView recyclerView_custom_spinner = (RecyclerView) view_custom.findViewById(R.id.recyclerView_custom_spinner);
        textView_title.setText(title);

        recyclerView_custom_spinner.setLayoutManager(new LinearLayoutManager(Page_Library_SeeAll_Academy.this));
        recyclerView_custom_spinner.addItemDecoration(new DividerItemDecoration(Page_Library_SeeAll_Academy.this, DividerItemDecoration.VERTICAL));
        // position_select lets the adapter mark the row picked last time.
        recyclerView_custom_spinner.setAdapter(new RecyclerViewAdapter_Library_SeeAll_Academy_Filter(programTypeObjectList, Page_Library_SeeAll_Academy.this, position_select));
        recyclerView_custom_spinner.addOnItemTouchListener(
                new OnClick_RecyclerViewListener(Page_Library_SeeAll_Academy.this, recyclerView_custom_spinner, new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        position_select = position;
                        // The size check skips taps on positions past the end of the list; the
                        // dialog still closes below.
                        if(programTypeObjectList != null && programTypeObjectList.size() > position){
                            // The list is emptied now and the grid is told at once, before the
                            // apiAcademyProgram reply refills it.
                            bookSeeallList.clear();
                            recyclerViewAdapter.notifyDataSetChanged();
                            textView_no_result.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            Log.d("per", "program name: " + programTypeObjectList.get(position).getName());
                            Log.d("per", "program id: " + programTypeObjectList.get(position).getProgramID());
                            // Sends the program's ID as ProgramID; the reply then replaces
                            // bookSeeallList and refreshes the grid.
                            callServiceProduct(programTypeObjectList.get(position).getProgramID());
                        }
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );

        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(view_custom);
        // A transparent window background lets the custom layout draw its own background.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Avoids showing the dialog on an activity that is closing.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void setRecyclerShelfView(){
        recyclerViewAdapter = new RecyclerViewAdapter_BookLibrary_New(Page_Library_SeeAll_Academy.this , bookSeeallList);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnItemTouchListener(
                new OnClick_RecyclerViewListener(Page_Library_SeeAll_Academy.this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Opens the detail page for the tapped product, passing its ID as the
                        // "productID" string extra.
                        Intent intent = new Intent(getBaseContext() , Page_BookDetail.class);
                        intent.putExtra("productID" , "" + bookSeeallList.get(position).getProductID());
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );
    }

    @Subscribe
    public void handleOKHttpEvent(final OKHttpEvent event){
        if (event.getHttpName().equals("apiProgramList")){
            String resp = event.getResponseStr();
            JSONObject jsonObjectResult = null;
            try {
                jsonObjectResult = new JSONObject(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray jsonArrayResult = null;
            if (jsonObjectResult != null) {
                try {
                    jsonArrayResult = jsonObjectResult.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonArrayResult != null) {
                    for (int i = 0; i < jsonArrayResult.length(); i++) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = (JSONObject) jsonArrayResult.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each element is wrapped as a ProgramTypeObject and appended after any
                        // entries already in the list.
                        ProgramTypeObject programTypeObject = new ProgramTypeObject(jsonObject);
                        programTypeObjectList.add(programTypeObject);
                    }
                    // Reset after the list is filled so the dialog opens with no row marked.
                    position_select = -1;
                }
            }
        }
        if (event.getHttpName().equals("apiAcademyProgram")){
            // Only the product reply dismisses the spinner, whichever request showed it.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {

                }
            }
            String resp = event.getResponseStr();
            JSONObject jsonObjectResult = null;
            try {
                jsonObjectResult = new JSONObject(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray jsonArrayResult = null;
            // Defaults keep the handler going when a field is missing: a totalRecord of 0 leads to
            // the no-result view, and a RootUrl of "" is attached as is.
            int totalRecord = 0;
            String RootUrl = "";
            if (jsonObjectResult != null) {
                try {
                    jsonArrayResult = jsonObjectResult.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    totalRecord = jsonObjectResult.getInt("TotalRecord");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    RootUrl = jsonObjectResult.getString("RootUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    totalPage = jsonObjectResult.getInt("TotalPage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // TotalRecord decides the view: e.g. 0 hides the grid and shows
                // textView_no_result, while 12 shows the grid and replaces its contents with the
                // Result items.
                if (totalRecord > 0) {
                    textView_no_result.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (jsonArrayResult != null) {
                        // Cleared only once a positive total and a Result array are both known, so
                        // an unparsable Result leaves the previous items in place.
                        bookSeeallList.clear();
                        for (int i = 0; i < jsonArrayResult.length(); i++) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = (JSONObject) jsonArrayResult.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BookEditorPickObject bookEditorPickObject = new BookEditorPickObject(jsonObject);
                            // Each item carries the reply's RootUrl.
                            bookEditorPickObject.setRootUrl(RootUrl);
                            bookSeeallList.add(bookEditorPickObject);
                        }
                        recyclerViewAdapter.notifyDataSetChanged();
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
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // Stops bus replies from reaching this page once it is destroyed.
        BusProvider.getInstance().unregister(this);
    }
}
