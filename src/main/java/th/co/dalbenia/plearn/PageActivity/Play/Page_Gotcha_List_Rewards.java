/*
 * Shows a two-column grid of gacha rewards loaded page by page from the server, and lets the user
 * spend tickets on a gacha draw. onCreate wires the views and requests page 1. Replies arrive on
 * the Otto bus in handleOKHttpEvent, which tells list and draw replies apart by the name given to
 * execute. Scrolling to the bottom requests the next page while totalPage allows it. A tap in the
 * local HTML page asks for confirmation, deducts tickets from Page_Play's static counters and
 * posts the draw; the reply then either opens Page_Gotcha_Randoming and credits won tickets or
 * coins, or returns the tickets.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.CustomView.NestedScrollViewCustom;
import th.co.dalbenia.plearn.CustomView.ScrollViewListener;
import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Play.GachaObject;
import th.co.dalbenia.plearn.Object.Play.RewardObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.PlayUpdateCoinsAndTicketsEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Play_ListReward;

public class Page_Gotcha_List_Rewards extends AppCompatActivity {

    /**
     * Endpoint paths are read once per activity instance; callService appends the query string to
     * the list path.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiPlayListGachaRewards = httpServerURL.getApiPlayListGachaRewards();
    String apiPlayGacha = httpServerURL.getApiPlayGacha();

    private ImageView button_toolbar_back;
    ImageView btnInfo;
    ImageView imageView_button_search;
    WebView imageViewShowGIF;
    RecyclerViewAdapter_Play_ListReward recyclerViewAdapter_Play_ListReward = null;
    RecyclerView mRecyclerView;
    private NestedScrollViewCustom scrollView_play;
    private TextView textView_no_result;

    /**
     * page is the last page requested, starting at 1. totalPage is recomputed from each list
     * reply, and pageSize is overwritten by the server's per_page.
     */
    int page = 1;
    int pageSize = 12;
    int totalPage = 0;
    int total_record = 0;
    int countScrollDown = 0;
    /**
     * Only read in settingView, where it still holds its initial false, so the scroll listener is
     * attached; each reply sets it to false again.
     */
    boolean isRefreshData = false;
    /**
     * Lets one arrival at the bottom trigger at most one request. It is cleared when the bottom is
     * reached, and set again when the view scrolls away from the bottom or a page of results is
     * added.
     */
    boolean loadMoreEnable = false;

    ProgressDialog mProgressDialog;

    /**
     * Accumulates every loaded page; new results are appended, never replaced, and this same list
     * is handed to the adapter.
     */
    private List<RewardObject> rewardObjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_gotcha_list_rewards);

        // Registers for bus events before the first request is made; onDestroy unregisters.
        BusProvider.getInstance().register(this);

        getDataIntent();

        // initialView must run before settingView and the dialog show below, since it assigns the
        // views and mProgressDialog that they use.
        initialView();

        settingView();

        // Loads page 1. The dialog shown next is dismissed when the list reply is handled.
        callService(1);

        try {
            if(!isFinishing()) {
                mProgressDialog.show();
            }
        }catch (Exception e){ }
    }

    //================================
    // Service
    //================================
    private void callService(int PageNumber) {

        // The stored user's token is read on every call, so each request uses the current token.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Gotcha_List_Rewards.this);

        // Example: PageNumber 2 with pageSize 12 gives ?page=2&per_page=12.
        String urlWithParameter = "?page=" + PageNumber + "&per_page=" + pageSize;

        OkHttpGet okHttpGet_apiPlayListGachaRewards = new OkHttpGet(defaultParameterAPI);
        // The third argument is the name that handleOKHttpEvent matches to route the reply.
        okHttpGet_apiPlayListGachaRewards.execute(root_url, apiPlayListGachaRewards+urlWithParameter, "apiPlayListGachaRewards", token);

    }

    private void callServicePlayGacha() {

        try{
            if(!isFinishing()) {
                mProgressDialog.show();
            }
        }catch (Exception e){}

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Gotcha_List_Rewards.this);

        // The form has no fields of its own; the request carries only what execute and
        // DefaultParameterAPI add.
        FormBody.Builder builder = new FormBody.Builder();

        OkHttpPost okHttpPostCoins = new OkHttpPost(builder, defaultParameterAPI);
        // Replies as apiPlayGacha. The OK handler has already deducted the ticket cost from
        // Page_Play.current_tickets.
        okHttpPostCoins.execute(root_url, apiPlayGacha, "apiPlayGacha", token);

    }

    //================================
    // INIT
    //================================

    private void settingView() {

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Page_Gotcha_List_Rewards.this.finish();
            }
        });

        // JavaScript runs the local asset page. The page reaches the activity only by loading a
        // URL, which the client below intercepts.
        imageViewShowGIF.getSettings().setJavaScriptEnabled(true);
        imageViewShowGIF.loadUrl("file:///android_asset/circle_random_gacha/play.html");

        // Both overloads hold the same logic: the String one is called on older platform versions,
        // the WebResourceRequest one on newer ones.
        imageViewShowGIF.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches case-insensitively; any other URL is ignored.
                if(url.equalsIgnoreCase("plearn://random"))
                {
                    // Example: with 5 tickets and a cost of 3, the confirmation opens; with 2
                    // tickets, the warning opens and nothing is deducted.
                    if (Page_Play.current_tickets >= Page_Play.ticket_per_gotcha) {
                        alertDialogPlayGacha("คุณต้องการใช้ " + Page_Play.ticket_per_gotcha + " Ticket เพื่อเล่น GACHA ใช่หรือไม่");
                    } else {
                        showPopupAlertWarning("Ticket ของคุณไม่พอสำหรับเล่น GACHA");
                    }
                }

                // Returning true stops the WebView from loading any URL, so the asset page never
                // navigates away.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
            {
                if(request.getUrl().toString().equalsIgnoreCase("plearn://random"))
                {
                    if (Page_Play.current_tickets >= Page_Play.ticket_per_gotcha) {
                        alertDialogPlayGacha("คุณต้องการใช้ " + Page_Play.ticket_per_gotcha + " Ticket เพื่อเล่น GACHA ใช่หรือไม่");
                    } else {
                        showPopupAlertWarning("Ticket ของคุณไม่พอสำหรับเล่น GACHA");
                    }
                }

                return true;
            }

        });

        if (!isRefreshData) {
            scrollView_play.setScrollViewListener(new ScrollViewListener() {

                @Override
                public void onScrollChanged(NestedScrollViewCustom scrollView, int x, int y, int oldx, int oldy) {
                    // The last child's bottom minus the visible bottom edge; 0 means the view is
                    // scrolled to the end.
                    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                    if (diff == 0) {
                        // your pagination code

                        if (loadMoreEnable) {
                            loadMoreEnable = false;

                            // Example: with page 1 and totalPage 3, this requests page 2. At page
                            // 3 nothing is requested, and loadMoreEnable stays false until the
                            // user scrolls up.
                            if (totalPage > page) {
                                page++;
                                callService(page);// Call the function
                                // to load more rewards data ,
                                // content after scroll down to the end
                                try {
                                    if(!isFinishing()) {
                                        mProgressDialog.show();
                                    }
                                }catch (Exception e){}
                            }

                        }
                    } else {
                        loadMoreEnable = true;
                    }
                }
            });
        }

    }

    private void initialView() {
        button_toolbar_back    = (ImageView) findViewById(R.id.btnBack);
        btnInfo     = (ImageView) findViewById(R.id.btnInfo);
        imageView_button_search    = (ImageView) findViewById(R.id.imageView_button_search);
        imageViewShowGIF    = (WebView) findViewById(R.id.imageView_gift);
        textView_no_result    = (TextView) findViewById(R.id.textView_no_result);
        scrollView_play        = (NestedScrollViewCustom) findViewById(R.id.scrollView_play);

        recyclerViewAdapter_Play_ListReward = new RecyclerViewAdapter_Play_ListReward(this, rewardObjectList);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_rewards_list);
        mRecyclerView.setAdapter(recyclerViewAdapter_Play_ListReward);
        // Two columns. Nested scrolling is off so the outer NestedScrollViewCustom does the
        // scrolling and reports when the bottom is reached.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

        btnInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Gotcha_List_Rewards.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // The URL is root_url, then the guide path, then play?token= followed by the
                // user's token.
                String url = root_url + apiGetInformationGuide +"play"+"?token=" + userObject.getToken();

                Intent intent = new Intent(Page_Gotcha_List_Rewards.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", ""+url);
                startActivity(intent);

            }
        });
        imageView_button_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Page_Gotcha_List_Rewards.this, Page_Play_Search.class);
                startActivity(intent);
            }
        });

    }

    //================================
    // MISC
    //================================
    private void getDataIntent() {
    }

    /**
     * Confirmation popup. Only its OK button deducts tickets and starts the draw; cancel or an
     * outside tap does nothing more.
     */
    private void alertDialogPlayGacha(String Message) {

        final AlertDialog alertDialogplayGacha = new AlertDialog.Builder(this).create();

        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_use_ticket, null);

        TextView textView_message = (TextView) dialogView.findViewById(R.id.textView_message);
        TextView button_cancel = (TextView) dialogView.findViewById(R.id.button_cancel);
        TextView button_ok = (TextView) dialogView.findViewById(R.id.button_ok);

        textView_message.setText(Message);

        button_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialogplayGacha.dismiss();

                // Tickets are deducted before the request. handleOKHttpEvent adds them back when
                // the reply reports failure or is not JSON.
                Page_Play.current_tickets = Page_Play.current_tickets - Page_Play.ticket_per_gotcha;
                callServicePlayGacha();
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                alertDialogplayGacha.dismiss();
            }
        });

        alertDialogplayGacha.setCanceledOnTouchOutside(true);
        alertDialogplayGacha.setView(dialogView);
        // The transparent window background lets the custom layout's own shape show.
        alertDialogplayGacha.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!isFinishing()) {
            alertDialogplayGacha.show();
        }

    }

    /**
     * Warning popup that closes only through its OK button, since outside taps are disabled below.
     */
    private void showPopupAlertWarning(String content) {

        final AlertDialog alertDialog_askConfirm = new AlertDialog.Builder(this).create();

        View alertLayout = LayoutInflater.from(this).inflate(R.layout.popup_time_up, null);

        TextView button_ok = (TextView) alertLayout.findViewById(R.id.button_ok);
        TextView textView_message = (TextView) alertLayout.findViewById(R.id.textView_message);

        textView_message.setText(content);

        // when click button OK
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog_askConfirm.dismiss();
                } catch (Exception e) {
                }
            }
        });

        alertDialog_askConfirm.setCanceledOnTouchOutside(false);
        alertDialog_askConfirm.setView(alertLayout);
        alertDialog_askConfirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if(!isFinishing()) {
            alertDialog_askConfirm.show();
        }
    }

    //==============================
    // BUS LISTENER
    //==============================
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // List reply: it dismisses the dialog, updates the paging counts and appends the page's
        // rewards.
        if(event.getHttpName().equals("apiPlayListGachaRewards"))
        {
            try{
                mProgressDialog.dismiss();
            }catch (Exception e){}

            isRefreshData = false;

            String responseStr = event.getResponseStr();

            JSONObject dataJson = null;
            // A body that is not JSON leaves dataJson null, so the reply is ignored and page stays
            // as it was.
            try { dataJson = new JSONObject(responseStr);
            } catch (Exception e) { e.printStackTrace();}


            if(dataJson != null){

                JSONArray results = null;
                try {
                    results = dataJson.getJSONArray("results");
                } catch (Exception e) {e.printStackTrace();}
                // A next page that did not arrive is requested again on the next bottom scroll.
                if (results == null && page > 1) {
                    page--;
                }

                // per_page
                try{
                    // Server values replace pageSize and total_record; if a key is missing, the
                    // previous value stays.
                    pageSize = dataJson.getInt("per_page");
                } catch (Exception e) { e.printStackTrace();
                }
                // count
                try{
                    total_record = dataJson.getInt("totalCount");
                } catch (Exception e) { e.printStackTrace();
                }

                // Ceiling division. Example: totalCount 25 with per_page 12 gives 25 % 12 = 1, so
                // totalPage = 2 + 1 = 3; totalCount 24 gives exactly 2.
                if (total_record % pageSize == 0) {
                    totalPage = total_record / pageSize;
                } else {
                    totalPage = (total_record / pageSize) + 1;
                }

                // A total of 0 shows the no-result text instead of the grid.
                if(total_record > 0) {

                    mRecyclerView.setVisibility(View.VISIBLE);
                    textView_no_result.setVisibility(View.GONE);

                    if (results != null) {

                        // Re-arms loading more once a page has arrived, so the next arrival at the
                        // bottom can request the following page.
                        if (page == 0) {
                            loadMoreEnable = false;
                        } else {
                            loadMoreEnable = true;
                        }

                        for (int i = 0; i < results.length(); i++) {

                            JSONObject itemJson = null;
                            // An element that is not an object leaves itemJson null, and that null
                            // is still passed to RewardObject.
                            try { itemJson = (JSONObject) results.get(i);
                            } catch (Exception e) { e.printStackTrace();
                            }
                            RewardObject rewardObject = new RewardObject(itemJson);
                            rewardObjectList.add(rewardObject);
                        }

                        // The adapter receives the whole accumulated list, not just the new page.
                        recyclerViewAdapter_Play_ListReward.updateRewardObjectList(rewardObjectList);

                    }
                }else{
                    textView_no_result.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
        // Draw reply. Paging state is not touched here.
        if(event.getHttpName().equals("apiPlayGacha"))
        {
            try{
                mProgressDialog.dismiss();
            }catch (Exception e){}

            isRefreshData = false;

            String responseStr = event.getResponseStr();

            JSONObject dataJson = null;
            try { dataJson = new JSONObject(responseStr);
            } catch (Exception e) { e.printStackTrace();}


            if(dataJson != null){

                // result
                JSONObject resultJson = null;
                try{
                    resultJson = dataJson.getJSONObject("result");
                } catch (Exception e) { e.printStackTrace();}

                // Defaults make a missing status count as failure, with an empty message.
                boolean status = false;
                // status
                try{
                    status = dataJson.getBoolean("status");
                } catch (Exception e) { e.printStackTrace();
                }
                // errorCode
                String errorCode = "";
                try{
                    errorCode = dataJson.getString("errorCode");
                } catch (Exception e) { e.printStackTrace();
                }
                // errorMessage
                String errorMessage = "";
                try{
                    errorMessage = dataJson.getString("errorMessage");
                } catch (Exception e) { e.printStackTrace();
                }
                if(status){

                    if(resultJson != null){

                        // Opens the animation page with the result, then credits any won tickets
                        // or coins to the static counters.
                        GachaObject gachaObject = new GachaObject(resultJson);
                        Intent intent = new Intent(this, Page_Gotcha_Randoming.class);
                        intent.putExtra("gachaObject", gachaObject);
                        startActivity(intent);

                        // Example: type ticket with item "5" adds 5 tickets, and icon_my_coins2
                        // adds the item as coins; a non-numeric item adds 0, and reward changes no
                        // counter.
                        if(gachaObject.getGacha_type().equals("ticket")){

                            int ticket = 0;
                            try{
                                ticket = Integer.parseInt(gachaObject.getGacha_item());
                            } catch (Exception e) { e.printStackTrace();}
                            Page_Play.current_tickets = Page_Play.current_tickets + ticket;

                        }else if(gachaObject.getGacha_type().equals("icon_my_coins2")){

                            int coin = 0;
                            try{
                                coin = Integer.parseInt(gachaObject.getGacha_item());
                            } catch (Exception e) { e.printStackTrace();}
                            Page_Play.current_coinss = Page_Play.current_coinss + coin;

                        }else if(gachaObject.getGacha_type().equals("reward")){

                        }

                        // Tells subscribers the counters may have changed; posted on every success
                        // path, including reward.
                        BusProvider.getInstance().post(new PlayUpdateCoinsAndTicketsEvent());

                    }else{
                        showPopupAlertWarning("Ticket ของคุณไม่พอสำหรับเล่น GACHA");
                    }
                }else{
                    // On failure the server's message is shown and the deducted ticket cost is
                    // returned.
                    showPopupAlertWarning(errorMessage);
                    Page_Play.current_tickets = Page_Play.current_tickets + Page_Play.ticket_per_gotcha;
                }
            }else{
                // A reply that is not JSON also returns the deducted tickets.
                Page_Play.current_tickets = Page_Play.current_tickets + Page_Play.ticket_per_gotcha;
            }
        }
    }

    //==============================
    // OVERRIDE
    //==============================
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed so it is not left showing on a destroyed activity.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }



}
