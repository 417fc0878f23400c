/*
 * Searches rewards by keyword and loads the results page by page into one list shown by a
 * RecyclerView. The search button and swipe-to-refresh both reset page to 0, raise searchCount and
 * send a request; reaching the bottom of the list asks for the next page. Replies come back on the
 * Otto bus to handleOKHttpEvent, which drops any reply tagged with an older searchCount, replaces
 * or extends the shared list and refreshes the adapter. page, totalPage and loadMoreEnable are
 * shared by the scroll listener, the request builder and the reply handler.
 */
package th.co.dalbenia.plearn.PageActivity.RewardAndRedeem;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Coin.RewardAndRedeemObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_RewardList;

public class Page_RewardAndRedeem_Search extends AppCompatActivity {

    ImageView btnBack;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter_RewardList recyclerViewAdapter;
    EditText edittextSearch;
    ImageView button_search;
    ImageView button_info;
    LinearLayout trim_progress;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();


    // load more
    int page = 0;
    // Counts the searches started; replies to an earlier search carry an older count and are ignored.
    int searchCount = 0;
    /**
     * page counts from 0. A further page is taken only while totalPage > page, so with totalPage
     * still 0 no further page is taken.
     */
    int pageSize = 18;
    /**
     * Highest zero-based page index the server can return, worked out in handleOKHttpEvent from
     * totalCount.
     */
    int totalPage = 0;
    int total_record = 0;
    /**
     * Lets each bottom arrival be acted on once: cleared when the bottom is reached, set again
     * after each handled reply or when the last row leaves the bottom.
     */
    boolean loadMoreEnable = false;
    boolean loadPageFinish = false;
    /**
     * Set to 1 on each bottom arrival that may take a further page, so every such arrival raises
     * page.
     */
    int countScrollDown = 0;

    /**
     * settingView reads this once, before any refresh can set it, so the scroll listener is added
     * when the page is created.
     */
    boolean isRefreshData = false;

    // get from intent
    String my_coins = "";

    // Reward And Redeem List
    List<RewardAndRedeemObject> rewardAndRedeemObjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_reward_and_redeem_search);
        // Registered from onCreate to onDestroy, so replies are still handled while the page is
        // paused.
        BusProvider.getInstance().register(this);

        getIntentData();
        initialView();
        settingView();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
    private void getIntentData(){
        try{
            Bundle extras = getIntent().getExtras();
            // With no extras at all the exception is caught and my_coins stays ""; with extras but
            // no such key, getString gives null.
            my_coins = extras.getString("my_coins");

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void initialView(){
        btnBack = (ImageView) findViewById(R.id.btnBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_search);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        button_search = (ImageView) findViewById(R.id.imageView_button_search);
        button_info = (ImageView) findViewById(R.id.btnInfo);
        trim_progress = (LinearLayout) findViewById(R.id.trim_progress);
    }
    private void callServiceSearchRewardAndRedeem(){
        // Get token
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_RewardAndRedeem_Search.this);
        UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
        String token = myUserObject.getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);

        String keyword = "";
        try {
            // UTF-8 URL encoding lets spaces and non-Latin text sit in the query; if it fails the
            // keyword stays "" and the search runs with no keyword.
            keyword = URLEncoder.encode(edittextSearch.getText().toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server counts pages from 1. The event name differs from Page_Rewards_SeeAll's, which
        // stays registered below this page.
        new OkHttpGet(defaultParameterAPI).execute(root_url,
                httpServerURL.getApiCoinsListRewards() + "?type=reward&keyword=" + keyword + "&page=" + (page + 1) + "&per_page=" + pageSize,
                "apiCoinsListRewardsSearch" + searchCount, token);
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Load-more requests reuse the current searchCount, so their replies pass; replies to a
        // search that has since been replaced do not.
        if (!event.getHttpName().equals("apiCoinsListRewardsSearch" + searchCount)) {
            return;
        }
        // Both indicators are cleared before parsing, so they stop even when the reply fails.
        trim_progress.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        try {
            JSONObject object = new JSONObject(event.getResponseStr());
            total_record = object.getInt("totalCount");
            // Integer division gives the last page index: 40 records make 39 / 18 = 2, so pages 0
            // to 2 exist; 0 records make -1 / 18, which truncates to 0, so no further page is
            // asked for.
            totalPage = (total_record - 1) / pageSize;
            JSONArray results = object.getJSONArray("results");
            // The first page replaces the list and later pages add to it; the list is cleared and
            // filled in place because the adapter holds this same object.
            if (page == 0) {
                rewardAndRedeemObjectList.clear();
            }
            for (int i = 0; i < results.length(); i++) {
                rewardAndRedeemObjectList.add(new RewardAndRedeemObject(results.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Cannot load data", Toast.LENGTH_SHORT).show();
            // Rolling page back lets the next bottom arrival ask for the same page again; rows
            // added before the failure stay in the list.
            if (page > 0) {
                page -= 1;
            }
        }
        loadMoreEnable = true;
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void settingView(){

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);
        // The adapter keeps the list it is given, so the list field must never be reassigned.
        recyclerViewAdapter = new RecyclerViewAdapter_RewardList(this,rewardAndRedeemObjectList,my_coins);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Page_RewardAndRedeem_Search.this.finish();

            }
        });


        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // close keyboard
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                edittextSearch.clearFocus();
                // Resetting page and raising searchCount before the request makes it ask for the
                // first page under a new event name, so replies to the earlier search are dropped.
                page = 0;
                searchCount++;
                trim_progress.setVisibility(View.VISIBLE);
                callServiceSearchRewardAndRedeem();
            }
        });




        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        if(!isRefreshData){
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // diff <= 0 means the last attached row's bottom is within the visible height,
                    // i.e. the end of the list is shown.
                    View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if(view != null){
                        int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));
                        if (diff <= 0) {

                            if(loadMoreEnable){
                                loadMoreEnable = false;
                                // For example with totalPage 2, page 1 moves to page 2; at page 2
                                // nothing more is asked for.
                                if(totalPage > page){
                                    countScrollDown = 1;
                                    if(countScrollDown <= 1){
                                        page += 1;
                                        trim_progress.setVisibility(View.VISIBLE);
                                        callServiceSearchRewardAndRedeem();
                                    }else{
                                        countScrollDown = 0;
                                    }

                                }

                            }
                        }else{
                            loadMoreEnable = true;

                        }
                    }else{
                        // With no rows attached there is no bottom to reach, so the flag is set
                        // again.
                        loadMoreEnable = true;
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }



        // Swipe Refresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the search button, refresh does not show trim_progress, since the swipe
                // indicator is already visible; it reuses the keyword currently in the text box.
                page = 0;
                searchCount++;
                isRefreshData = true;

                // The list is still unchanged here; the new rows appear only when the reply is
                // handled.
                recyclerViewAdapter.notifyDataSetChanged();
                callServiceSearchRewardAndRedeem();



            }
        });



    }




}
