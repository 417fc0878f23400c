/*
 * An Android screen that lists "play" activities in a paged RecyclerView inside a custom nested
 * scroll view. It also loads the user's coin and ticket summary. Requests go out through
 * OkHttpGet/OkHttpPost with a string tag, and the replies come back on the Otto bus to
 * handleOKHttpEvent, which routes them by that tag. A shared counter, service_count, tracks
 * outstanding requests so the spinner closes once both initial loads have answered. Reaching the
 * bottom of the scroll fetches the next page. A finished activity, reported by onActivityResult or
 * by a PlayActivityDoEvent, marks its row complete and merges the returned JSON into the row's
 * content.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import th.co.dalbenia.plearn.Object.Coin.TicketObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentCheckInObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentClipCreateObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentDiscussionObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentView360Object;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.CoinsRedeemEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.PlayActivityDoEvent;
import th.co.dalbenia.plearn.PageActivity.Profile.Page_Badges;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Get_More_Ticket;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_PlayActivity;

public class Page_Play extends AppCompatActivity {
    //use
    WebView webview_header_cover;
    //default
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Endpoint pieces are read once when the activity is built. Each request passes root_url and
     * its endpoint to the HTTP helper as separate arguments.
     */
    String root_url = httpServerURL.getHost_server_api();
    String apiPlay = httpServerURL.getApiPlay();
    String apiPlayListActivity = httpServerURL.getApiPlayListActivity();
    String apiPlayRedeemTickets = httpServerURL.getApiPlayRedeemTickets();
    //List
    RecyclerViewAdapter_PlayActivity recyclerViewAdapter_PlayActivity = null;
    /**
     * The same list object is handed to the adapter, and each new page is appended to it. An
     * adapter position therefore indexes this list directly, which the click and completion
     * handlers rely on.
     */
    List<CourseDetailActivityObject> courseDetailActivityObjectList = new ArrayList<>();
    //intent data
    String title = "";
    /**
     * Compared in the info button handler to pick the "play" or "learn" guide page.
     */
    String type_menu = "";
    //use
    boolean isRefreshData = false;
    /**
     * Gate for paging: it is cleared when the bottom is reached, so one arrival at the bottom
     * sends at most one request. It is set again when the view scrolls away from the bottom or a
     * page arrives.
     */
    boolean loadMoreEnable = false;
    int page = 1;
    /**
     * Sent as per_page on the first request, then replaced by the server's per_page value from
     * each list response.
     */
    int pageSize = 8;
    /**
     * Ceiling of total_record / pageSize, computed in the list response handler; compared with
     * page before loading more.
     */
    int totalPage = 0;
    int total_record = 0;
    int countScrollDown = 0;
    //use gotcha
    List<TicketObject> ticketObjectList = new ArrayList<>();
    /**
     * Static, so these values are shared by every instance of this screen and overwritten by each
     * apiPlay response. A key missing from the response keeps the previous value.
     */
    static int ticket_per_gotcha;
    static int current_coinss;
    static int current_tickets;
    AlertDialog alertDialogTicket, alertDialogUseTicket;
    /**
     * Raw "result" JSON text from apiPlay, kept as a string so it can be passed as an intent extra
     * to the redeem screen.
     */
    String jsonObjectResultPlay = "";
    /**
     * Coins and tickets of the option the user tapped; both are reset to 0 when the confirmation
     * is cancelled.
     */
    int use_coins_redeem_ticket = 0;
    int redeem_ticket = 0;
    /**
     * Requests in flight. Each call* method increments it, and handleOKHttpEvent decrements it for
     * apiPlay and apiPlayListActivity replies, then dismisses the spinner when it is back to zero.
     */
    int service_count = 0;

    //use view
    ImageView button_toolbar_back;
    NestedScrollViewCustom scrollView_play;
    RecyclerView mRecyclerView;
    //use mProgressDialog
    ProgressDialog mProgressDialog;
    //use view
    ImageView btnInfo;
    ImageView imageView_button_search;
    private TextView textView_no_result;
    //set up to top
    LinearLayout button_up_to_top;
    //links
    LinearLayout linear_my_badges, linear_my_tickets, linear_history;
    private ImageView button_gotcha;
    //request activity code
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_VIDEO = 91;
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_EDIT_PROFILE = 92;
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_CREATE_CLIP_VIDEO = 93;
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_DISCUSSION = 94;
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_CHECK_IN = 95;
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_360_DEGREE = 96;
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS = 97;
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_SURVEY = 98;
    public final int ACTIVITY_REQUEST_CODE_ACTIVITY_AR_SCAN = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play);
        //register bus
        BusProvider.getInstance().register(this);
        //init
        getIntentData();
        // initialView must run first: settingView wires listeners onto the views it finds, and the
        // progress dialog it creates is shown below.
        initialView();
        settingView();
        callServicePlay();
        // Both the summary and the first page are requested at once, so service_count reaches 2
        // before the spinner is shown.
        callServiceListActivity(page);
        //show progressDialog
        try {
            // Showing a dialog on a finishing activity fails, so the check and the catch keep
            // startup from crashing on that path.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the stored user's token and sends a GET tagged "apiPlay"; the tag is how
     * handleOKHttpEvent recognises the reply.
     */
    private void callServicePlay() {
        //get user object
        SharedPreferencesManager managerUser = new SharedPreferencesManager(this);
        UserObject mUserObject = managerUser.getMyUserObject();
        //get token
        String token = mUserObject.getToken();
        //get default parameter
        DefaultParameterAPI mDefaultParameterAPI = new DefaultParameterAPI(this);
        //service
        new OkHttpGet(mDefaultParameterAPI).execute(root_url, apiPlay, "apiPlay", token);

        service_count++;
    }

    /**
     * If the activity was started without extras, bundle is null and each getString throws inside
     * its own try. The field then keeps its empty-string default.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        try {
            title = bundle.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            type_menu = bundle.getString("type_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //remove bus
        BusProvider.getInstance().unregister(this);
        // Dismissing an open dialog before the window goes away avoids a leaked-window error.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    private void callServiceListActivity(int mpage) {
        //get user object
        SharedPreferencesManager managerUser = new SharedPreferencesManager(this);
        UserObject mUserObject = managerUser.getMyUserObject();

        //get token
        String token = mUserObject.getToken();
        //get default parameter
        DefaultParameterAPI mDefaultParameterAPI = new DefaultParameterAPI(this);
        // Example: mpage 2 with pageSize 8 gives "?page=2&per_page=8", appended to the list
        // endpoint; the reply is tagged "apiPlayListActivity".
        String endPoint = "?page=" + mpage + "&per_page=" + pageSize;
        //service
        new OkHttpGet(mDefaultParameterAPI).execute(root_url, apiPlayListActivity + endPoint, "apiPlayListActivity", token);

        service_count++;
    }


    private void initialView() {
        //find views
        button_toolbar_back = findViewById(R.id.btnBack);
        scrollView_play = findViewById(R.id.scrollView_play);
        mRecyclerView = findViewById(R.id.recyclerView_play);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Page_Play.this));
        // The RecyclerView does not scroll on its own; the outer NestedScrollViewCustom scrolls
        // the whole page, and its listener drives paging and the up button.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Created but not shown here; onCreate, the load-more path and callServiceRedeemTicket
        // each show it, and handleOKHttpEvent dismisses it.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

        btnInfo = findViewById(R.id.btnInfo);
        imageView_button_search = findViewById(R.id.imageView_button_search);

        webview_header_cover = findViewById(R.id.webview_header_cover);
        textView_no_result = findViewById(R.id.textView_no_result);
        //links
        linear_my_badges = findViewById(R.id.linear_my_badges);
        linear_my_tickets = findViewById(R.id.linear_my_tickets);
        linear_history = findViewById(R.id.linear_history);

        button_gotcha = findViewById(R.id.button_gotcha);
        //set up to top
        button_up_to_top = findViewById(R.id.linear_button_up);
        // Hidden until the scroll offset passes 500 in the scroll listener.
        button_up_to_top.setVisibility(View.GONE);
    }

    private void settingView() {
        new HotLinkButton().settingView(this);

        // JavaScript is enabled so the bundled star_bgcolor.html asset can run in the header.
        webview_header_cover.getSettings().setJavaScriptEnabled(true);
        webview_header_cover.loadUrl("file:///android_asset/star/star_bgcolor.html");

        //set onClick
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //finish
                finish();
            }
        });
        button_gotcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Play.this, Page_Gotcha_List_Rewards.class);
                startActivity(intent);
            }
        });

        //adapter
        recyclerViewAdapter_PlayActivity = new RecyclerViewAdapter_PlayActivity(Page_Play.this, courseDetailActivityObjectList);
        mRecyclerView.setAdapter(recyclerViewAdapter_PlayActivity);

        //event onClick into main page
        linear_my_badges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Play.this, Page_Badges.class);
                startActivity(intent);
            }
        });
        linear_my_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Play.this, Page_Play_RedeemTicket.class);
                intent.putExtra("jsonObjectResultPlay", jsonObjectResultPlay);
                startActivity(intent);
            }
        });
        linear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Play.this, Page_Play_History.class);
                startActivity(intent);
            }
        });

        if (!isRefreshData) {
            // isRefreshData is false at this point, so the listener is attached here.
            scrollView_play.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(NestedScrollViewCustom scrollView, int x, int y, int oldx, int oldy) {

                    //down
                    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                    // Distance from the viewport bottom to the last child's bottom. Example: child
                    // bottom 3000, height 1200, scrollY 1800 gives diff 0, which means the page is
                    // at the very end.
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                    if (diff == 0) {
                        // to bottom
                        if (loadMoreEnable) {
                            // Cleared before the page check, so a stay at the bottom with no pages
                            // left also disarms paging until the user scrolls away.
                            loadMoreEnable = false;
                            // Example: totalPage 3 and page 1 sends a request for page 2; at page
                            // 3 nothing is sent.
                            if (totalPage > page) {
                                page++;
                                callServiceListActivity(page);
                                try {
                                    if (!isFinishing()) {
                                        mProgressDialog.show();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } else {
                        // to up
                        loadMoreEnable = true;
                    }

                    // The scroll-to-top button appears only after 500 pixels of scrolling.
                    if (scrollView.getScrollY() > 500) {
                        button_up_to_top.setVisibility(View.VISIBLE);
                    } else {
                        button_up_to_top.setVisibility(View.GONE);
                    }
                }
            });
        }

        button_up_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView_play.smoothScrollTo(0, 0);
            }
        });

        // The listener reports the adapter position of the touched row, which indexes
        // courseDetailActivityObjectList directly.
        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(Page_Play.this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // No position (-1) while the list is being redrawn after a page arrives.
                if (position == RecyclerView.NO_POSITION) return;
                CourseDetailActivityObject courseDetailActivityObject = courseDetailActivityObjectList.get(position);

            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches build root_url + guide endpoint + section + "?token=…". They
                // differ only in "play" versus "learn", chosen by comparing type_menu with the
                // play menu string resource.
                if (type_menu.equals(getResources().getString(R.string.type_menu_play))) {
                    //get user object
                    SharedPreferencesManager managerUser = new SharedPreferencesManager(Page_Play.this);
                    UserObject mUserObject = managerUser.getMyUserObject();
                    String apis = httpServerURL.getApiGetInformationGuide();
                    String url_get = root_url + apis + "play" + "?token=" + mUserObject.getToken();
                    Intent intent = new Intent(Page_Play.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url", "" + url_get);
                    startActivity(intent);
                } else {//TYPE_LEARN
                    //get user object
                    SharedPreferencesManager managerUser = new SharedPreferencesManager(Page_Play.this);
                    UserObject mUserObject = managerUser.getMyUserObject();
                    String apis = httpServerURL.getApiGetInformationGuide();
                    String url_get = root_url + apis + "learn" + "?token=" + mUserObject.getToken();
                    Intent intent = new Intent(Page_Play.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url", "" + url_get);
                    startActivity(intent);
                }
            }
        });

        imageView_button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Play.this, Page_Play_Search.class);
                startActivity(intent);
            }
        });
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------
    //ticket
    private void alertDialogMyTicket() {
        // Builds a dialog showing ticketObjectList in a two-column grid. Tapping an option stores
        // its coin and ticket counts and opens the confirmation dialog for its ticket_id.
        this.alertDialogTicket = new AlertDialog.Builder(this).create();

        LayoutInflater mInflater = LayoutInflater.from(this);
        View v = mInflater.inflate(R.layout.popup_getmore_ticket, null, false);

        RelativeLayout relative_close = v.findViewById(R.id.relative_close);

        RecyclerView recyclerView_getmore_ticket = v.findViewById(R.id.recyclerView_getmore_ticket);

        //adapter
        RecyclerViewAdapter_Get_More_Ticket mAdapter = new RecyclerViewAdapter_Get_More_Ticket(this, ticketObjectList);

        // 2 columns
        recyclerView_getmore_ticket.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerView_getmore_ticket.setAdapter(mAdapter);
        recyclerView_getmore_ticket.setItemAnimator(new DefaultItemAnimator());


        relative_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogTicket.dismiss();
            }
        });

        recyclerView_getmore_ticket.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerView_getmore_ticket, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Confirmation text assembled from the tapped option's coin and ticket counts.
                String message = "คุณต้องการใช้ " + "" + ticketObjectList.get(position).getCoins() + " coins แลก " + "" + ticketObjectList.get(position).getTicket() + " ticket ใช่หรือไม่";

                try {
                    // A value that does not parse as an integer leaves the field unchanged.
                    use_coins_redeem_ticket = Integer.parseInt(ticketObjectList.get(position).getCoins());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    redeem_ticket = Integer.parseInt(ticketObjectList.get(position).getTicket());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                alertDialogUseTicket(message, ticketObjectList.get(position).getTicket_id());
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));

        alertDialogTicket.setView(v);
        alertDialogTicket.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing())
            alertDialogTicket.show();
    }

    /**
     * Confirmation dialog: OK sends the redeem request for ticket_id, and Cancel closes it and
     * clears the pending coin and ticket values.
     */
    private void alertDialogUseTicket(String message, final String ticket_id) {
        this.alertDialogUseTicket = new AlertDialog.Builder(this).create();

        LayoutInflater mInflater = LayoutInflater.from(this);
        View v = mInflater.inflate(R.layout.popup_use_ticket, null);

        TextView textView_message = v.findViewById(R.id.textView_message);
        TextView button_cancel = v.findViewById(R.id.button_cancel);
        TextView button_ok = v.findViewById(R.id.button_ok);

        textView_message.setText("" + message);

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callServiceRedeemTicket(ticket_id);
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogUseTicket.dismiss();
                use_coins_redeem_ticket = 0;
                redeem_ticket = 0;
            }
        });

        alertDialogUseTicket.setCanceledOnTouchOutside(true);

        alertDialogUseTicket.setView(v);
        alertDialogUseTicket.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing())
            alertDialogUseTicket.show();
    }

    /**
     * Shows the spinner, then POSTs the chosen ticket_id as a form field with the
     * "apiPlayRedeemTickets" tag.
     */
    private void callServiceRedeemTicket(String ticket_id) {
        try {
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception ignored) {
        }

        //get user object
        SharedPreferencesManager managerUser = new SharedPreferencesManager(this);
        UserObject mUserObject = managerUser.getMyUserObject();
        //get token
        String token = mUserObject.getToken();
        //get default parameter
        DefaultParameterAPI mDefaultParameterAPI = new DefaultParameterAPI(this);
        //build parameter
        FormBody.Builder build_parameter = null;
        build_parameter = new FormBody.Builder()
                .add("ticket_id", "" + ticket_id);

        //service
        new OkHttpPost(build_parameter, mDefaultParameterAPI).execute(root_url, apiPlayRedeemTickets, "apiPlayRedeemTickets", token);

        // No branch in handleOKHttpEvent matches this tag, so this increment is not matched by a
        // decrement there.
        service_count++;
    }

    /**
     * Otto delivers every OKHttpEvent here; the tag from the request picks the branch. The two tag
     * checks are independent ifs, and any other tag reaches only the final counter check.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        //check condition
        if (event.getHttpName().equals("apiPlay")) {
            service_count--;
            isRefreshData = false;
            String str = event.getResponseStr();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonRootObject != null) {
                try {
                    jsonObjectResultPlay = jsonRootObject.getString("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // jsonObjectResultPlay starts as "", so a missing "result" key keeps the previous
                // text and parsing continues with it.
                if (jsonObjectResultPlay != null) {
                    JSONObject jsonObject_result = null;
                    try {
                        jsonObject_result = new JSONObject(jsonObjectResultPlay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ticket_per_gotcha = jsonObject_result.getInt("ticket_per_gotcha");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        current_coinss = jsonObject_result.getInt("current_coinss");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        current_tickets = jsonObject_result.getInt("current_tickets");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONArray jsonArray_list_tickets = null;
                    try {
                        // Each ticket option is built from its JSON object and added to
                        // ticketObjectList; entries that fail the cast are skipped.
                        jsonArray_list_tickets = jsonObject_result.getJSONArray("list_tickets");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonArray_list_tickets != null) {
                        for (int i = 0; i < jsonArray_list_tickets.length(); i++) {
                            JSONObject json_obj = null;
                            try {
                                json_obj = (JSONObject) jsonArray_list_tickets.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (json_obj != null) {
                                TicketObject ticketObject = new TicketObject(json_obj);
                                ticketObjectList.add(ticketObject);
                            }
                        }
                    }


                }

            }
        }

        if (event.getHttpName().equals("apiPlayListActivity")) {
            service_count--;
            isRefreshData = false;
            String str = event.getResponseStr();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonRootObject != null) {

                JSONArray results = null;
                try {
                    results = jsonRootObject.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The server's page size replaces pageSize, so later requests ask for that
                    // size.
                    pageSize = jsonRootObject.getInt("per_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    total_record = jsonRootObject.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Ceiling division: 17 records at 8 per page gives 17 % 8 = 1, so 2 + 1 = 3 pages;
                // 16 records gives exactly 2. The pageSize > 0 check avoids dividing by zero and
                // keeps the previous totalPage in that case.
                if (pageSize > 0) {
                    if ((total_record % pageSize) == 0) {
                        totalPage = total_record / pageSize;
                    } else {
                        totalPage = (total_record / pageSize) + 1;
                    }
                }

                // A total of zero swaps the list for the no-result text; a positive total brings
                // the list back.
                if (total_record > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    textView_no_result.setVisibility(View.GONE);
                    if (results != null) {
                        // page starts at 1 and is only ever incremented, so this takes the else
                        // branch and every arriving page re-arms loading more.
                        if (page == 0) {
                            //first page after refresh (disable loadMore)
                            loadMoreEnable = false;
                        } else {
                            //next page (enable loadMore)
                            loadMoreEnable = true;
                        }

                        // Rows are appended in server order after the rows of earlier pages, so
                        // positions already shown do not move.
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject json_obj = null;
                            try {
                                json_obj = (JSONObject) results.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CourseDetailActivityObject courseDetailActivityObject = new CourseDetailActivityObject(json_obj);
                            courseDetailActivityObjectList.add(courseDetailActivityObject);
                        }
                        recyclerViewAdapter_PlayActivity.updateCourseDetailObject(courseDetailActivityObjectList);
                    }
                } else {
                    textView_no_result.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }

        // Clamping at zero keeps the counter from drifting negative. The spinner closes once every
        // counted request has been answered.
        if (service_count <= 0) {
            service_count = 0;
            try {
                mProgressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A redeem event from elsewhere on the bus triggers a fresh apiPlay request to reload coins,
     * tickets and options.
     */
    @Subscribe
    public void handleCoinsRedeemEvent(CoinsRedeemEvent event) {
        callServicePlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for one of the five listed request codes changes the list;
        // anything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == ACTIVITY_REQUEST_CODE_ACTIVITY_VIDEO)
                    || (requestCode == ACTIVITY_REQUEST_CODE_ACTIVITY_CREATE_CLIP_VIDEO)
                    || (requestCode == ACTIVITY_REQUEST_CODE_ACTIVITY_DISCUSSION)
                    || (requestCode == ACTIVITY_REQUEST_CODE_ACTIVITY_360_DEGREE)
                    || (requestCode == ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS)) {

                int activity_position_to_update = -1;
                String activity_id = "";
                try {
                    activity_id = data.getStringExtra("activity_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String jsonObject_result = "";
                try {
                    jsonObject_result = data.getStringExtra("jsonObject_result");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The loop does not stop at a match, so if an activity_id appears twice the last
                // position wins.
                for (int i = 0; i < courseDetailActivityObjectList.size(); i++) {
                    CourseDetailActivityObject courseDetailActivityObject = courseDetailActivityObjectList.get(i);
                    if (courseDetailActivityObject.getActivity_id().equals(activity_id)) {
                        activity_position_to_update = i;
                    }
                }

                //activity not in the list
                if (activity_position_to_update == -1) {
                    // An unknown activity_id leaves the list and adapter untouched.
                    return;
                }

                // Completing an activity awards its full total_point as the row's point.
                String total_point = courseDetailActivityObjectList.get(activity_position_to_update).getTotal_point();
                courseDetailActivityObjectList.get(activity_position_to_update).setActivity_status("complete");
                courseDetailActivityObjectList.get(activity_position_to_update).setPoint(total_point);


                // A non-empty result JSON is merged into the row. Content is stored as a JSON
                // string: it is parsed, wrapped in the object for the activity type, given the
                // user's result, and serialised back into the row.
                if (jsonObject_result != null && !jsonObject_result.equals("")) {
                    JSONObject json_obj_result = null;
                    try {
                        json_obj_result = new JSONObject(jsonObject_result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject json_obj_content = null;
                    try {
                        json_obj_content = new JSONObject(courseDetailActivityObjectList.get(activity_position_to_update).getContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Discussion, clip-create and 360-view rows store the result in their content.
                    // Other types, such as video or news, are only marked complete.
                    if (courseDetailActivityObjectList.get(activity_position_to_update).getActivity_type().equals("" + getResources().getString(R.string.activity_type_discussion))) { //discussion
                        ActivityContentDiscussionObject activityContentDiscussionObject = new ActivityContentDiscussionObject(json_obj_content);
                        activityContentDiscussionObject.setMy_discussion(json_obj_result);
                        JSONObject jsonObjectContent = activityContentDiscussionObject.toJSon();
                        courseDetailActivityObjectList.get(activity_position_to_update).setContent(jsonObjectContent.toString());

                    } else if (courseDetailActivityObjectList.get(activity_position_to_update).getActivity_type().equals("" + getResources().getString(R.string.activity_type_clipcreate))) { //ClipCreate
                        ActivityContentClipCreateObject activityContentClipCreateObject = new ActivityContentClipCreateObject(json_obj_content);
                        activityContentClipCreateObject.setMy_clip(json_obj_result);
                        JSONObject jsonObjectContent = activityContentClipCreateObject.toJSon();
                        courseDetailActivityObjectList.get(activity_position_to_update).setContent(jsonObjectContent.toString());
                    } else if (courseDetailActivityObjectList.get(activity_position_to_update).getActivity_type().equals("" + getResources().getString(R.string.activity_type_view360))) { //View360
                        ActivityContentView360Object activityContentView360Object = new ActivityContentView360Object(json_obj_content);
                        activityContentView360Object.setJsonObjectMyViewUpload(json_obj_result);
                        JSONObject jsonObjectContent = activityContentView360Object.toJSon();
                        courseDetailActivityObjectList.get(activity_position_to_update).setContent(jsonObjectContent.toString());
                    }
                }
                // Tells the adapter which position changed so the row redraws as complete.
                recyclerViewAdapter_PlayActivity.setActivityComplete(activity_position_to_update);
            }
        }
    }

    /**
     * Bus counterpart of onActivityResult for check-in activities. It finds the row by activity_id
     * (the last match wins), awards full points, and for check-in rows merges the event's JSON
     * into the content. Then it refreshes that row; an unknown id changes nothing.
     */
    @Subscribe
    public void handlePlayActivityDoEvent(PlayActivityDoEvent event) {
        int activity_position_to_update = -1;
        String activity_id = event.getActivity_id();
        String json_object = event.getJson_object();

        for (int i = 0; i < courseDetailActivityObjectList.size(); i++) {
            CourseDetailActivityObject courseDetailActivityObject = courseDetailActivityObjectList.get(i);
            if (courseDetailActivityObject.getActivity_id().equals(activity_id)) {
                activity_position_to_update = i;
            }
        }

        if (activity_position_to_update != -1) {
            String total_point = courseDetailActivityObjectList.get(activity_position_to_update).getTotal_point();
            courseDetailActivityObjectList.get(activity_position_to_update).setActivity_status("complete");
            courseDetailActivityObjectList.get(activity_position_to_update).setPoint(total_point);

            if (json_object != null && !json_object.equals("")) {
                JSONObject json_obj_result = null;
                try {
                    json_obj_result = new JSONObject(json_object);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject json_obj_content = null;
                try {
                    json_obj_content = new JSONObject(courseDetailActivityObjectList.get(activity_position_to_update).getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (courseDetailActivityObjectList.get(activity_position_to_update).getActivity_type().equals("" + getResources().getString(R.string.activity_type_checkin))) { //CheckIn
                    ActivityContentCheckInObject activityContentCheckInObject = new ActivityContentCheckInObject(json_obj_content);
                    activityContentCheckInObject.setMy_checkin(json_obj_result);
                    JSONObject jsonObjectContent = activityContentCheckInObject.toJSon();
                    courseDetailActivityObjectList.get(activity_position_to_update).setContent(jsonObjectContent.toString());
                }
            }
            recyclerViewAdapter_PlayActivity.setActivityComplete(activity_position_to_update);
        }
    }
}
