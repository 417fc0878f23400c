/*
 * Shows the reward list as a paged, endlessly scrolling list. onCreate reads the user's coin
 * balance from the launching intent, builds the views and requests page 1 of rewards with the
 * stored user token. handleOKHttpEvent parses each reply, derives the page count from totalCount
 * and fills rewardAndRedeemObjectList, which the adapter displays. A scroll listener bumps page
 * and calls callService again when the last row is reached, and loadMoreEnable limits each arrival
 * at the end to at most one request. The activity stays registered on the event bus from onCreate
 * until onDestroy.
 */
package th.co.dalbenia.plearn.PageActivity.RewardAndRedeem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Coin.RewardAndRedeemObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Rewards_SeeAll;

public class Page_Rewards_SeeAll extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    RecyclerView recyclerView_rewards;
    TextView textView_no_result;

    ProgressDialog mProgressDialog;
    ImageView toolbarImgSearch;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiCoinsListRewards = httpServerURL.getApiCoinsListRewards();

    /**
     * Backing list handed to the adapter in settingView; handleOKHttpEvent clears it on page 1 and
     * appends later pages, then calls notifyDataSetChanged.
     */
    ArrayList<RewardAndRedeemObject> rewardAndRedeemObjectList = new ArrayList<>();

    String title = "";
    /**
     * Next page to request, 1-based; it grows by one per load-more and steps back when a later
     * page arrives without results.
     */
    int page = 1;
    int per_page = 10;
    /**
     * Derived from totalCount in handleOKHttpEvent; load-more stops once page reaches it.
     */
    int total_pages = 0;
    int total_record = 0;
    /**
     * Arms the next load-more. It is cleared when a load is triggered and on page 1, and set again
     * when a later page arrives or when a scroll event finds the last visible row before the end.
     */
    boolean loadMoreEnable= false;

    String my_coins;

    RecyclerViewAdapter_Rewards_SeeAll recyclerViewAdapter_rewards_seeAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_rewards_see_all);
        // Registered before callService so the reply handler is in place when the response comes
        // back; onDestroy unregisters.
        BusProvider.getInstance().register(this);

        // Must run before settingView, which hands my_coins to the adapter and to the search page.
        getArgumentData();

        // Creates the views that settingView wires and the progress dialog that callService shows,
        // so it runs before both.
        initialView();
        settingView();

        callService();
    }

    private void getArgumentData() {
        Intent intent = this.getIntent();
        try {
            // With no extras, getExtras() returns null; the resulting exception is caught and
            // my_coins stays null.
            my_coins = intent.getExtras().getString("my_coins");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Closing a still-showing spinner here keeps it from outliving the activity window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void callService(){
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        // The saved user's token goes with the request as its fourth argument.
        String token = sharedPreferencesManager.getMyUserObject().getToken();

        DefaultParameterAPI dp = new DefaultParameterAPI(Page_Rewards_SeeAll.this);

        OkHttpGet okHttpGet = new OkHttpGet(dp);
        // The query carries the current page and per_page, so the same method serves the first
        // load and each load-more; the third element is the name that handleOKHttpEvent checks
        // for.
        okHttpGet.execute(new String[]{
                root_url,
                apiCoinsListRewards+"?type=reward&page="+page+"&per_page="+per_page,
                "apiCoinsListRewards",
                token});

        try{
            // The request is already under way here; showing is skipped while finishing, and any
            // exception from show() is swallowed.
            if(!isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception ignored){

        }

    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);
        toolbarImgSearch = (ImageView) findViewById(R.id.imageView_button_search);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

        recyclerView_rewards = (RecyclerView) findViewById(R.id.recyclerView_rewards);
        textView_no_result = (TextView) findViewById(R.id.textView_no_result);

    }

    private void settingView() {
        HotLinkButton hotLinkButton  = new HotLinkButton();
        hotLinkButton.settingView(Page_Rewards_SeeAll.this);

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same coin balance on to the search page.
                Intent intent = new Intent(Page_Rewards_SeeAll.this, Page_RewardAndRedeem_Search.class);
                intent.putExtra("my_coins", my_coins);
                startActivity(intent);
            }
        });

        // ======== Linear ========
        recyclerView_rewards.setLayoutManager(new LinearLayoutManager(Page_Rewards_SeeAll.this));
        recyclerViewAdapter_rewards_seeAll = new RecyclerViewAdapter_Rewards_SeeAll(Page_Rewards_SeeAll.this, rewardAndRedeemObjectList, my_coins);
        recyclerView_rewards.setAdapter(recyclerViewAdapter_rewards_seeAll);
        recyclerView_rewards.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The last laid-out child is the bottom visible row; it is null when the list has
                // no children, and then nothing happens.
                View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (view != null) {
                    // True when that row is the last loaded item, for example position 9 of 10
                    // items.
                    if (recyclerView.getChildAdapterPosition(view) >= rewardAndRedeemObjectList.size() - 1) {
                        if (loadMoreEnable) {
                            loadMoreEnable = false;
                            // With 25 records total_pages is 3, so loads go up to page 3, and
                            // reaching the end on page 3 requests nothing.
                            if(total_pages > page){
                                page++;
                                // ======= Load the next page =======
                                callService();
                            }
                        }
                    } else {
                        // A scroll event with the end out of view re-arms load-more. After page 1,
                        // the user has to move away from the end once before the next page can be
                        // requested.
                        loadMoreEnable = true;
                    }
                }
            }
        });
    }


    //  ************ START this function for receive data from Internet *************
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {

        // Replies for other request names on the same bus are ignored.
        if (event.getHttpName().equals("apiCoinsListRewards")){
            String result = event.getResponseStr();
            try {
                // Dismissed inside a try so that a dialog that is already gone does not stop
                // parsing.
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }

            JSONObject jsonObject_response = null;
            JSONArray jsonArray_results = null;
            try {
                // If the body is not valid JSON, the object stays null. The next two reads then
                // throw and are caught, so jsonArray_results stays null and total_record keeps its
                // previous value.
                jsonObject_response = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                jsonArray_results = jsonObject_response.getJSONArray("results");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                total_record = jsonObject_response.getInt("totalCount");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Ceiling of total_record / per_page: 25 gives (25 - 5) / 10 + 1 = 3, 20 gives 2, and
            // 0 gives 0.
            if (total_record % per_page != 0) {
                total_pages = ((total_record - total_record % per_page) / per_page) + 1;
            } else {
                total_pages = (total_record - total_record % per_page) / per_page;
            }

            // With zero pages, nothing on screen changes and the adapter is not notified.
            if(total_pages > 0){
                textView_no_result.setVisibility(View.GONE);
                recyclerView_rewards.setVisibility(View.VISIBLE);

                if (jsonArray_results != null) {

                    // Page 1 replaces the list; later pages append and re-arm load-more so the end
                    // can trigger the following page.
                    if (page == 1) {
                        loadMoreEnable = false;
                        rewardAndRedeemObjectList.clear();
                    } else {
                        loadMoreEnable = true;
                    }

                    if(jsonArray_results != null){
                        if (jsonArray_results.length() > 0) {
                            for (int i = 0; i < jsonArray_results.length(); i++) {

                                JSONObject jsonObject_reward = null;
                                try {
                                    jsonObject_reward = (JSONObject) jsonArray_results.get(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Each element becomes one object appended in reply order, so rows
                                // stay in page order.
                                RewardAndRedeemObject rewardAndRedeemObject = new RewardAndRedeemObject(jsonObject_reward);
                                rewardAndRedeemObjectList.add(rewardAndRedeemObject);

                            }
                        }
                    }

                } else if (page == 1) {
                    // If "results" is missing on page 1, clear the list and show the no-result text
                    // instead of the list.
                    loadMoreEnable = false;
                    rewardAndRedeemObjectList.clear();

                    textView_no_result.setVisibility(View.VISIBLE);
                    recyclerView_rewards.setVisibility(View.GONE);
                } else {
                    // A later page without "results" keeps the loaded rows and steps back so the
                    // next scroll to the end requests that page again.
                    page--;
                }

                // Runs for every branch once pages exist, including the cleared no-result case.
                recyclerViewAdapter_rewards_seeAll.notifyDataSetChanged();
            }


        }


    }
//  ************ END this function for receive data from Internet *************

}
