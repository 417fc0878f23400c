/*
 * Shows the signed-in user's coin history as a paged list loaded from the server. onCreate
 * registers with the Otto bus before the first request so the response event is not missed. After
 * that, the scroll listener asks for the next page whenever the last loaded row is reached.
 * Requests go out through OkHttpGet tagged "apiCoinsListHistory", and handleOKHttpEvent acts only
 * on events with that tag. It parses the JSON, recomputes the page count from totalCount, and
 * either fills the list or shows the no-result text. page, total_pages and loadMoreEnable are the
 * paging state shared by the scroll listener and the response handler.
 */
package th.co.dalbenia.plearn.PageActivity.Coin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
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
import th.co.dalbenia.plearn.Object.Coin.CoinHistoryObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_CoinsHistory;

public class Page_Coin_History extends AppCompatActivity{

    ProgressDialog mProgressDialog;
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;

    RecyclerView recyclerView_coins_history;
    TextView textView_no_result;

    /**
     * The server root and the endpoint path are read once per activity instance, when its fields
     * are initialized.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiCoinsListHistory = httpServerURL.getApiCoinsListHistory();

    RecyclerViewAdapter_CoinsHistory recyclerViewAdapter_coinsHistory;

    /**
     * The adapter is given this list by reference, and the handler mutates it before calling
     * notifyDataSetChanged. The same instance must therefore be kept rather than replaced.
     */
    List<CoinHistoryObject> coinHistoryObjectList = new ArrayList<>();

    /**
     * page is 1-based and holds the page number sent with the next request. per_page is sent to
     * the server as the page size and is also the divisor for total_pages.
     */
    int page = 1;
    int per_page = 10;

    int total_pages = 0;
    int total_record = 0;
    /**
     * Lets the scroll listener fire only one load per arrival at the end of the list. It is
     * cleared when a load is requested and set again when rows arrive or when the user scrolls
     * back from the end.
     */
    boolean loadMoreEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_coins_history);

        // Registering before callServiceGetCoinsListHistory ensures the handler is already
        // subscribed when the response event is posted.
        BusProvider.getInstance().register(this);

        initialView();
        settingView();
        callServiceGetCoinsListHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later responses from reaching a destroyed activity. The dialog is
        // dismissed so it does not outlive its window.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void settingView() {

        new HotLinkButton().settingView(this);

        toolbarTitle.setText(getResources().getString(R.string.title_toolbar_coins_history));

        recyclerViewAdapter_coinsHistory = new RecyclerViewAdapter_CoinsHistory(this,coinHistoryObjectList);
        recyclerView_coins_history.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_coins_history.setAdapter(recyclerViewAdapter_coinsHistory);
        recyclerView_coins_history.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView_coins_history.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerView_coins_history, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerView_coins_history.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom-most laid-out child is treated as the last visible row. When there
                // are no children, the whole check is skipped.
                View lastItem = recyclerView.getChildAt(recyclerView.getChildCount()-1);
                if (lastItem != null){
                    int maxLastVisiblePosition = recyclerView.getChildAdapterPosition(lastItem);
                    int maxLoadedPosition = coinHistoryObjectList.size()-1;
                    // Example: with 10 rows loaded, maxLoadedPosition is 9. Reaching row 9 counts
                    // as the end, while stopping at row 6 re-arms the guard.
                    if(maxLastVisiblePosition >= maxLoadedPosition){
                        // End of the scrolling
                        if (loadMoreEnable == true) {
                            // We're not in the middle of a request.
                            loadMoreEnable = false;

                            // total_pages comes from the latest response. With 23 records and 10
                            // per page it is 3, so pages 2 and 3 are requested and a fourth never
                            // is.
                            if (total_pages > page) {

                                // page is advanced before the request so that the query string
                                // carries the new number. The handler steps it back if that page's
                                // results fail to arrive.
                                page = page+1;
                                callServiceGetCoinsListHistory();
                            }
                        }
                    }else {
                        loadMoreEnable = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);

        recyclerView_coins_history = (RecyclerView) findViewById(R.id.recyclerView_coins_history);
        textView_no_result = (TextView) findViewById(R.id.textView_no_result);

        mProgressDialog = new ProgressDialog(this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void callServiceGetCoinsListHistory() {

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        // Expects a stored user object with a token. That token goes to OkHttpGet with every
        // request.
        String token = sharedPreferencesManager.getMyUserObject().getToken();


        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        // The third argument is the tag that comes back on the OKHttpEvent and is matched in
        // handleOKHttpEvent. For page 2, the path gets "?page=2&per_page=10" appended.
        okHttpGet.execute(root_url, (apiCoinsListHistory+"?page="+page+"&per_page="+per_page), "apiCoinsListHistory", token);

        try {
            // The request has already been sent at this point. The spinner is shown only while the
            // activity is not finishing, and any exception from show() is ignored, so a failure
            // here affects only the display.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        }catch (Exception e){
        }

    }

    /**
     * Otto calls this for every OKHttpEvent posted on the bus, and events with other tags are
     * ignored.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        if (event.getHttpName().equals("apiCoinsListHistory")) {
            String resultRaw = event.getResponseStr();

            if (mProgressDialog != null && mProgressDialog.isShowing()){
                try{
                    mProgressDialog.dismiss();
                }catch (Exception e){}
            }

            // Parse failures are printed and leave response null. Each later getter on a null
            // response throws into its own catch, so array stays null and total_record keeps its
            // previous value.
            JSONObject response = null;
            try {
                response = new JSONObject(resultRaw);
            }catch (Exception e){
                e.printStackTrace();
            }

            JSONArray array = null;
            try {
                array = response.getJSONArray("results");
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                total_record = response.getInt("totalCount");
            }catch (Exception e){
                e.printStackTrace();
            }
            // A load-more page that did not arrive is requested again on the next scroll.
            if (array == null && page > 1) {
                page--;
            }

            // Ceiling division. 23 records at 10 per page gives 23 % 10 = 3, so (23 - 3) / 10 + 1
            // = 3 pages. 20 records give exactly 2, and 0 records give 0, which shows the
            // no-result view.
            if (total_record % per_page != 0) {
                total_pages = ((total_record-(total_record % per_page)) / per_page) + 1;
            }else {
                total_pages = (total_record-(total_record % per_page)) / per_page;
            }

            if (total_pages > 0){

                textView_no_result.setVisibility(View.GONE);
                recyclerView_coins_history.setVisibility(View.VISIBLE);

                // If the count says rows exist but the results array failed to arrive, the current
                // list is left as it was.
                if (array != null) {

                    // Page 1 replaces the list, and later pages append to it. Each page re-arms the
                    // guard, so a first page that fits on screen still loads the next one.
                    if (page == 1){

                        loadMoreEnable = true;
                        coinHistoryObjectList.clear();
                    }else {
                        loadMoreEnable = true;
                    }

                    // Each element of results becomes one row, appended in the order the server
                    // sent them.
                    for (int i=0;i<array.length();i++) {
                        CoinHistoryObject coinHistoryObject = null;
                        try {
                            coinHistoryObject = new CoinHistoryObject((JSONObject) array.get(i));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        coinHistoryObjectList.add(coinHistoryObject);
                    }
                }
            }else {

                // A zero total clears the list and stops further loads, so an emptied history
                // shows no stale rows.
                loadMoreEnable = false;
                coinHistoryObjectList.clear();

                textView_no_result.setVisibility(View.VISIBLE);
                recyclerView_coins_history.setVisibility(View.GONE);
            }

            // Runs for every matching response, including failed ones, so the list view always
            // reflects the list's current contents.
            recyclerViewAdapter_coinsHistory.notifyDataSetChanged();
        }
    }
}
