/*
 * Shows the user's play history as a paged list with a filter dropdown. Requests go out through
 * OkHttpGet under the name "apiPlayListHistory". The reply comes back over the Otto bus to
 * handleOKHttpEvent, which replaces or appends rows in playHistoryObjectList and refreshes the
 * adapter. The fields page, total_pages and loadMoreEnable link the scroll listener to that
 * handler: reaching the last row asks for the next page, and a page that fails to arrive is rolled
 * back. Picking a filter, or leaving the dropdown open for a second, restarts from page 1 with the
 * chosen filter id.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Play.PlayHistoryObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_PlayHistory;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Play_History_Filter;

public class Page_Play_History extends AppCompatActivity {

    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    RecyclerView recyclerView_history_filter, recyclerview_play_history;
    RecyclerViewAdapter_PlayHistory recyclerViewAdapterPlayHistory;
    RecyclerViewAdapter_Play_History_Filter recyclerViewAdapterPlayHistoryFilter;
    LinearLayout button_filter;
    ImageView imageView_spinner_history;
    ProgressDialog mProgressDialog;
    TextView textView_history_filter;
    TextView textView_no_result;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiPlayListHistory = httpServerURL.getApiPlayListHistory();
    /**
     * Whether the filter list is open; flipped by the filter button and cleared when an entry is
     * picked.
     */
    boolean isShowFilter = false;
    /**
     * Id of the chosen filter, sent as the Filter query value; settingView sets it to the first
     * entry.
     */
    String historytory_filter_id_selected = "";
    /**
     * Filled in step from the history_id and history_filter string arrays, so index i of one
     * matches index i of the other and row i of the filter list.
     */
    List<String> history_filter_id = new ArrayList<>();
    List<String> history_filter_name = new ArrayList<>();

    /**
     * Paging state: page is the 1-based page last requested, and total_pages is derived in
     * handleOKHttpEvent from total_record, the server's totalCount.
     */
    int page = 1;
    int per_page = 10;
    int total_pages = 0;
    int total_record = 0;
    /**
     * Gate for load-more: the scroll listener fetches the next page only while this is true, and
     * it clears the gate first so one scroll event sends at most one request.
     */
    boolean loadMoreEnable = false;

    private Handler customHandler = new Handler();
    /**
     * Timer state for updateTimerThread: startTime is the uptime when the filter list opened, and
     * timeInMilliseconds is the time since then.
     */
    private long timeInMilliseconds = 0;
    private long startTime = 0;

    int positionListLoadmore = 0;

    /**
     * Rows passed to recyclerViewAdapterPlayHistory in settingView; the list is changed in place,
     * and each change is followed by notifyDataSetChanged.
     */
    List<PlayHistoryObject> playHistoryObjectList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_history);
        // Registered before callServiceGetPlayListHistory runs so the reply reaches
        // handleOKHttpEvent; onDestroy undoes the registration.
        BusProvider.getInstance().register(this);

        initialView();
        settingView();
        callServiceGetPlayListHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Stops a pending filter timer so it cannot clear the list or send a request after the
        // activity is gone.
        customHandler.removeCallbacks(updateTimerThread);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        recyclerView_history_filter = (RecyclerView) findViewById(R.id.recyclerView_history_filter);
        recyclerview_play_history = (RecyclerView) findViewById(R.id.recyclerview_play_history);
        recyclerview_play_history.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_play_history.setNestedScrollingEnabled(false);
        imageView_spinner_history = (ImageView) findViewById(R.id.imageView_spinner_history);
        button_filter = (LinearLayout) findViewById(R.id.linear_play_history_filter);
        textView_history_filter = (TextView) findViewById(R.id.textView_history_filter);
        textView_no_result = (TextView) findViewById(R.id.textView_no_result);

        // Created here so that handleOKHttpEvent and onDestroy find a non-null dialog;
        // showProgressDialog still creates one if it is absent.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    /**
     * Shows the spinner unless it is already showing or the activity is finishing; any exception
     * from show is swallowed.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog.isShowing() == false) {
            try {
                if (!this.isFinishing()) {
                    mProgressDialog.show();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Wires the toolbar, the filter dropdown, the history list and their listeners, using the
     * views that initialView has looked up.
     */
    private void settingView(){
        HotLinkButton hotLinkButton =  new HotLinkButton();
        hotLinkButton.settingView(this);
        textView_toolbar_title.setText(getResources().getString(R.string.play_history));
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // add to list
        String[] history_id = getResources().getStringArray(R.array.history_id);
        String[] history_filter = getResources().getStringArray(R.array.history_filter);
        // history_filter needs at least as many entries as history_id or this loop throws, and the
        // get(0) calls below need both arrays to be non-empty.
        for (int i = 0; i < history_id.length; i++){
            history_filter_id.add(history_id[i]);
            history_filter_name.add(history_filter[i]);
        }

        // The first entry is the starting filter, so the first request sent from onCreate uses its
        // id.
        textView_history_filter.setText(history_filter_name.get(0));
        textView_history_filter.setTextColor(ContextCompat.getColor(this, R.color.bg_blue));
        historytory_filter_id_selected = history_filter_id.get(0);
        recyclerViewAdapterPlayHistoryFilter = new RecyclerViewAdapter_Play_History_Filter(this, history_filter_name);
        recyclerView_history_filter.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_history_filter.setAdapter(recyclerViewAdapterPlayHistoryFilter);

        // view
        recyclerViewAdapterPlayHistory = new RecyclerViewAdapter_PlayHistory(this ,playHistoryObjectList);
        recyclerview_play_history.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_play_history.setAdapter(recyclerViewAdapterPlayHistory);
        recyclerview_play_history.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        button_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview_play_history.requestFocus();
                // Toggles the dropdown; the arrow icon is turned 180 degrees while the list is
                // open.
                if (isShowFilter){
                    isShowFilter = false;
                    recyclerView_history_filter.setVisibility(View.GONE);
                    imageView_spinner_history.setRotation(0);
                }
                else{
                    isShowFilter = true;
                    recyclerView_history_filter.setVisibility(View.VISIBLE);
                    imageView_spinner_history.setRotation(180);
                    // Opening the list starts updateTimerThread, which reloads page 1 with the
                    // current filter if no entry is picked within 1000 ms.
                    if (!historytory_filter_id_selected.equals("")){
                        customHandler.removeCallbacks(updateTimerThread);
                        startTime = SystemClock.uptimeMillis();
                        customHandler.postDelayed(updateTimerThread, 0);
                    }
                }

            }
        });

        recyclerView_history_filter.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerView_history_filter, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Picking an entry stores the label and id, then reloads page 1 with that id.
                textView_history_filter.setText(history_filter_name.get(position));
                historytory_filter_id_selected = history_filter_id.get(position);
                isShowFilter = false;
                recyclerView_history_filter.setVisibility(View.GONE);
                imageView_spinner_history.setRotation(0);
                // Cancels the open-list timer so it cannot cause a second reload, then restarts
                // paging at page 1 so the reply replaces the list.
                customHandler.removeCallbacks(updateTimerThread);
                page = 1;
                loadMoreEnable = false;
                positionListLoadmore = 0;
                callServiceGetPlayListHistory();

            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerview_play_history.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerview_play_history, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {


            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerview_play_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

                // Looks at the last attached child whenever the scroll state changes. Example:
                // with 10 rows loaded and the last visible row at position 9 (9 >= 10 - 1), a set
                // gate with total_pages 3 and page 1 moves page to 2 and requests it. While the
                // last row is not yet in view, the gate is re-armed instead.
                View view =  rv.getChildAt(rv.getChildCount() - 1);
                if (view != null){
                    int position = rv.getChildAdapterPosition(view);

                    if (position >= (playHistoryObjectList.size() - 1)){
                        if (loadMoreEnable){
                            loadMoreEnable = false;
                            if (total_pages > page){
                                page++;
                                callServiceGetPlayListHistory();
                            }
                        }
                    } else {
                        loadMoreEnable = true;
                    }
                }



            }
        });

    }

    /**
     * Builds the GET request for the current filter and page and shows the spinner; the result
     * arrives later on the bus, not as a return value.
     */
    private void callServiceGetPlayListHistory(){

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        String token = sharedPreferencesManager.getMyUserObject().getToken();
        DefaultParameterAPI apiGet = new DefaultParameterAPI(this);
        // With filter id A and page 2 this gives ?Filter=A&page=2&per_page=10, appended to the
        // play-history path.
        String querry = "?Filter=" + historytory_filter_id_selected + "&page=" + page + "&per_page=" + per_page;
        // The third argument is the name that handleOKHttpEvent matches on.
        new OkHttpGet(apiGet).execute(root_url, apiPlayListHistory + querry,"apiPlayListHistory", token);
        showProgressDialog();
    }

    /**
     * Receives every OKHttpEvent posted on the bus but acts only on play-history replies.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        if (event.getHttpName().equals("apiPlayListHistory")){
            String response = event.getResponseStr();
            if (mProgressDialog != null){
                if (mProgressDialog.isShowing()){
                    try{
                        mProgressDialog.dismiss();
                    }catch (Exception e){

                    }
                }
            }
            // Each parsing step has its own try block. An unparseable body leaves jsonObject null,
            // so the later calls throw and are caught, jsonResults stays null and total_record
            // keeps its previous value.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray jsonResults = null;
            try {
                jsonResults = (jsonObject.getJSONArray("results"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                total_record = jsonObject.getInt("totalCount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A load-more page that did not arrive is requested again on the next scroll.
            if (jsonResults == null && page > 1) {
                page--;
            }

            // Ceiling division: a totalCount of 23 gives (23 - 3) / 10 + 1 = 3 pages, 20 gives 2,
            // and 0 gives 0, which shows the no-result text.
            if (total_record % per_page != 0) {
                total_pages = (total_record - (total_record % per_page)) / per_page + 1;
            } else {
                total_pages = (total_record - (total_record % per_page)) / per_page;
            }
            if (total_pages > 0){
                textView_no_result.setVisibility(View.GONE);
                recyclerview_play_history.setVisibility(View.VISIBLE);
                if (jsonResults != null){
                    // Page 1 replaces the rows; later pages are appended and re-arm load-more.
                    if (page == 1){
                        loadMoreEnable = false;
                        playHistoryObjectList.clear();
                    }else {
                        loadMoreEnable = true;
                    }
                    for (int i = 0; i < jsonResults.length(); i++) {
                        PlayHistoryObject playHistoryObject = null;
                        try {
                            playHistoryObject = new PlayHistoryObject((JSONObject) jsonResults.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playHistoryObjectList.add(playHistoryObject);
                    }
                }
            } else {
                // With zero pages the rows are cleared and the list is hidden behind the no-result
                // text.
                loadMoreEnable = false;
                playHistoryObjectList.clear();
                textView_no_result.setVisibility(View.VISIBLE);
                recyclerview_play_history.setVisibility(View.GONE);
            }
            recyclerViewAdapterPlayHistory.notifyDataSetChanged();
        }
    }


    /**
     * Reposts itself with zero delay until 1000 ms of uptime have passed since startTime, then
     * resets paging, empties the list and requests page 1.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            if (timeInMilliseconds >= 1000) {
                customHandler.removeCallbacks(updateTimerThread);
                page = 1;
                loadMoreEnable = false;
                positionListLoadmore = 0;
                playHistoryObjectList.clear();
                recyclerViewAdapterPlayHistory.notifyDataSetChanged();
                callServiceGetPlayListHistory();

            } else {
                customHandler.postDelayed(this, 0);
            }
        }

    };
}
