/*
 * Shows the stored user's badges in two parts: a header card for the most recent badge and a
 * three-column grid of all badges. Tapping the card or a grid cell opens a detail popup. onCreate
 * registers the activity on the Otto bus and sends two GET requests, tagged apiBadgeLastest and
 * apiBadgeList. Their replies come back as OKHttpEvent posts to handleOKHttpEvent, which parses
 * the JSON, fills the header views or appends to badgeObjectList, and refreshes the adapter.
 * Paging state (page, total_pages, loadMoreEnable) is shared by two places: the scroll listener,
 * which asks for the next page, and the list handler, which updates the counts and re-arms
 * loading.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Profile.BadgeLastObject;
import th.co.dalbenia.plearn.Object.Profile.BadgeObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Profile_Badge;

public class Page_Badges extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;

    ProgressDialog mProgressDialog;

    TextView textView_no_result;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter_Profile_Badge recyclerViewAdapter_profile_badge;

    ImageView imageView_badge;
    TextView textView_title,imageView_description,textView_date;
    LinearLayout linear_last_badge;
    ImageView btnInfo;


    /**
     * Field initializers run in declaration order, so httpServerURL must stay above the three URL
     * fields that read from it.
     */
    HttpServerURL httpServerURL = new HttpServerURL();

    String root_url = httpServerURL.getHost_server_api();
    String apiBadgeList = httpServerURL.getApiBadgeList();
    String apiBadgeLastest = httpServerURL.getApiBadgeLastest();

    /**
     * The grid adapter holds this list by reference. The reply handler appends to this same list
     * and the click listener indexes it by adapter position, so it is changed in place; replacing
     * it with a new list would leave the adapter showing the old one.
     */
    List<BadgeObject> badgeObjectList = new ArrayList<>();
    List<BadgeLastObject> badgeLastObjectList = new ArrayList<>();

    GridLayoutManager gridLayoutManagerWebLink = null;
    /**
     * page is the 1-based page last requested. per_page is sent with each request and then
     * overwritten by the server's value. total_pages comes from each list reply and bounds further
     * requests.
     */
    int page = 1;
    int per_page = 50;
    int total_pages = 0;
    int total_record = 0;
    /**
     * loadMoreEnable works as a latch. The scroll listener sets it while the list is away from its
     * end and clears it when it fires a request, so one arrival at the end asks for at most one
     * page.
     */
    boolean loadMoreEnable = false;
    boolean loadPageFinish = false;
    int countScrollDown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_profile_badges);

        //OttoBus
        BusProvider.getInstance().register(this);

        initial();                  //เตรียมความพร้อมของ view | ControlName - Design XML

        settingView();

        // initial() and settingView() must run first, because the reply handler writes into the
        // header views and calls notifyDataSetChanged on the adapter made in settingView(). The
        // two replies may arrive in either order; each is routed by its tag.
        callServiceBadgeLast();

        callServiceBadgeList();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //OttoBus
        BusProvider.getInstance().unregister(this);
        // Dismissing a dialog that is still showing avoids leaking its window when the activity is
        // destroyed while a request is in flight.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initial() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = toolbar.findViewById(R.id.btnBack);

        textView_no_result = findViewById(R.id.textView_no_result);
        mRecyclerView = findViewById(R.id.recyclerView_Badges);
        // Three columns per row. The scroll listener's end check looks only at the last attached
        // child view of this grid.
        gridLayoutManagerWebLink = new GridLayoutManager(Page_Badges.this,3);
        mRecyclerView.setLayoutManager(gridLayoutManagerWebLink);

        imageView_badge = findViewById(R.id.imageView_badge);
        textView_title = findViewById(R.id.textView_title);
        imageView_description = findViewById(R.id.imageView_description);
        textView_date = findViewById(R.id.textView_date);
        linear_last_badge = findViewById(R.id.linear_last_badge);
        btnInfo = findViewById(R.id.btnInfo);

        // One dialog is shared by both requests, so whichever reply arrives first dismisses it,
        // even if the other request is still pending.
        mProgressDialog = new ProgressDialog(Page_Badges.this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void callServiceBadgeList(){
        String token = new SharedPreferencesManager(Page_Badges.this).getMyUserObject().getToken();
        DefaultParameterAPI parameterAPI = new DefaultParameterAPI(Page_Badges.this);

        String keyword = "";
        String parameter = "";

        // With page 2 and per_page 50 this gives ?keyword=&page=2&per_page=50. keyword is always
        // empty here.
        parameter = "?" + "keyword" + "=" + keyword + "&page=" + page + "&per_page=" + per_page;

        OkHttpGet okHttpGet = new OkHttpGet(parameterAPI);
        // handleOKHttpEvent matches the tag apiBadgeList to route this reply to the grid-filling
        // branch.
        okHttpGet.execute(root_url, apiBadgeList + parameter, "apiBadgeList", token);

        // Showing a dialog for a finishing activity would fail, so the check skips it then. The
        // catch swallows any other failure, since the request is already under way.
        try {
            if (!this.isFinishing()) {
                mProgressDialog.show();
            }
        }catch (Exception e){

        }
    }

    private void callServiceBadgeLast(){
        String token = new SharedPreferencesManager(Page_Badges.this).getMyUserObject().getToken();
        DefaultParameterAPI parameterAPI = new DefaultParameterAPI(Page_Badges.this);


        OkHttpGet okHttpGet = new OkHttpGet(parameterAPI);
        // No query string is added, because the latest badge is a single record with no paging.
        okHttpGet.execute(root_url, apiBadgeLastest, "apiBadgeLastest", token);

        try {
            if (!this.isFinishing()) {
                mProgressDialog.show();
            }
        }catch (Exception e){

        }
    }

    private void settingView() {

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_Badges.this);



        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Badges.this.finish();
            }
        });

        recyclerViewAdapter_profile_badge = new RecyclerViewAdapter_Profile_Badge(Page_Badges.this, badgeObjectList);
        mRecyclerView.setAdapter(recyclerViewAdapter_profile_badge);

        // position is an adapter position into badgeObjectList, so the popup shows the same badge
        // that the cell was bound from.
        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(Page_Badges.this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String finalImage_badge = badgeObjectList.get(position).getImage_url();
                String finalTitle = badgeObjectList.get(position).getTitle();
                String finalDescription = badgeObjectList.get(position).getDescription();
                String finalDate = badgeObjectList.get(position).getCreate_date();
                showAlertDialog(finalImage_badge,finalTitle,finalDescription,finalDate);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // If there is no child at all, as with an empty grid, the outer else branch just
                // re-arms loading.
                View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

                if (view != null) {
                    // diff is how far the last child's bottom lies below the visible bottom edge.
                    // For example, a child ending at 1200 in a view 1200 high with scrollY 0 gives
                    // 0, which counts as the end being reached.
                    int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));

                    if (diff <= 0) {

                        // Disarming before the request means repeated state changes while resting
                        // at the end send no duplicates. It re-arms when the list moves away from
                        // the end or when a non-empty page arrives.
                        if (loadMoreEnable) {
                            loadMoreEnable = false;

                                // Example: with total_pages 3 and page 1, the first end hit
                                // requests page 2 and the next requests page 3. After that, 3 > 3
                                // is false and no more requests go out.
                                if (total_pages > page)
                                {
                                    countScrollDown = 1;
                                    // Set to 1 on every qualifying hit, so each one loads a page.
                                    if (countScrollDown <= 1) {

                                        page++;
                                        callServiceBadgeList();
                                    } else {
                                        countScrollDown = 0;
                                    }
                                }

                        }


                    } else {

                        // Not at the end yet, so the next arrival at the end may load a page.
                        loadMoreEnable = true;


                    }
                } else {
                    loadMoreEnable = true;
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored token is read at click time and sent in the query string of the guide
                // URL that the web view page opens.
                UserObject userObject = new SharedPreferencesManager(Page_Badges.this).getMyUserObject();

                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                String url = root_url + apiGetInformationGuide + "badge" + "?token="+userObject.getToken();

                Intent intent = new Intent(Page_Badges.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", "" + url);
                intent.putExtra("title", "BADGES");
                startActivity(intent);
            }
        });

    }

    private void showAlertDialog(String finalImage_badge,String finalTitle,String finalDescription,String finalDate ) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.popup_badge, null);

        ImageView imageView_icon_badge = (ImageView) dialogView.findViewById(R.id.imageView_icon_badge);
        TextView textView_title_badge = (TextView) dialogView.findViewById(R.id.textView_title_badge);
        TextView textView_description = (TextView) dialogView.findViewById(R.id.textView_description);
        TextView textView_date = (TextView) dialogView.findViewById(R.id.textView_date);
        ImageView imageView_button_close_popup = (ImageView) dialogView.findViewById(R.id.imageView_button_close_popup);

        imageView_button_close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        String finalImageUrl = finalImage_badge.replace("http://","https://");
        Glide.with(Page_Badges.this).load(finalImageUrl).into(imageView_icon_badge);
        textView_title_badge.setText(finalTitle);
        textView_description.setText(finalDescription);
        textView_date.setText(finalDate);

        alertDialog.setCanceledOnTouchOutside(true); //Allow cancel by touching outside
        alertDialog.setView(dialogView);


        // To Show transperancy background corner
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Showing a dialog for a finishing activity would fail, so the popup is skipped in that
        // case.
        if (!this.isFinishing()) {
            alertDialog.show();

        }
    }
    /**
     * Otto calls this for every OKHttpEvent posted while the activity is registered, from onCreate
     * to onDestroy. The two tag checks pick out this screen's replies and ignore the rest.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {

        if (event.getHttpName().equals("apiBadgeList")) {

            String response = event.getResponseStr();


            try {
                // The dismiss is wrapped so that a failing dismiss, such as one after the window
                // is gone, does not stop the reply from being parsed.
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }

            JSONObject jsonRoot = null;
            try {
                // If the body is not JSON, jsonRoot stays null. Each lookup below then throws
                // inside its own try, results stays null, and the empty state shows if nothing is loaded.
                jsonRoot = new JSONObject(response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray results = null;
            try {

                results = jsonRoot.getJSONArray("results");

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // total_pages and per_page keep their earlier values when the reply lacks them.
                total_pages = jsonRoot.getInt("total_pages");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                per_page = jsonRoot.getInt("per_page");
            } catch (Exception e) {
                e.printStackTrace();
            }






            // A non-empty page shows the grid and appends its items. An empty page shows the
            // no-result text only when nothing was loaded before; otherwise the grid is kept as it
            // is.
            if (results != null && results.length() > 0) {

                textView_no_result.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                // page 0 clears the list and leaves load-more disarmed. Any other page appends and
                // re-arms load-more for the next arrival at the end.
                if (page == 0) {
                    loadMoreEnable = false;
                    badgeObjectList.clear();
                } else {
                    loadMoreEnable = true;
                }

                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = null;
                    try {
                        object = (JSONObject) results.get(i);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Items are appended in reply order, so grid positions follow server order
                    // across pages.
                    BadgeObject badgeObject = new BadgeObject(object);
                    badgeObjectList.add(badgeObject);
                }




            } else if (badgeObjectList.isEmpty()) {

                textView_no_result.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);

            } else {
                // A later page that brought nothing is asked for again on the next scroll to the end.
                page--;
            }

            // The grid is refreshed on every path, including the empty-state and page-rollback
            // paths.
            recyclerViewAdapter_profile_badge.notifyDataSetChanged();
        }

        // A tag can equal at most one of the two names, so only one branch runs per event.
        if (event.getHttpName().equals("apiBadgeLastest")) {

            String response = event.getResponseStr();


            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }

            JSONObject jsonRoot = null;
            try {
                jsonRoot = new JSONObject(response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean status = false;
            String errorMessage = "";

            if (jsonRoot != null) {


                try {

                    status = jsonRoot.getBoolean("status");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    errorMessage = jsonRoot.getString("errorMessage");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject resultObject = null;
                try {

                    resultObject = jsonRoot.getJSONObject("result");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The header is filled only when status is true and result is a JSON object.
                // Otherwise the header keeps its layout defaults and errorMessage is not shown.
                if (status && resultObject != null) {

                    // The loop runs once per key in result and builds each BadgeLastObject from
                    // the whole result object. The views and listener therefore end as after a
                    // single pass, while badgeLastObjectList gains one entry per key.
                    for (int i = 0; i < resultObject.length(); i++) {

                        BadgeLastObject badgeLastObject = new BadgeLastObject(resultObject);
                        badgeLastObjectList.add(badgeLastObject);


                        // The header loads the https form of the URL. The click handler below
                        // passes the raw URL, because showAlertDialog rewrites it itself.
                        String finalImageUrl = badgeLastObject.getImage_url().replace("http://","https://");
                        Glide.with(Page_Badges.this).load(finalImageUrl).into(imageView_badge);
                        textView_title.setText(badgeLastObject.getTitle());
                        imageView_description.setText(badgeLastObject.getDescription());
                        textView_date.setText(badgeLastObject.getCreate_date());



                        // These values are copied into locals so the lambda captures effectively
                        // final values, as Java requires.
                        String finalImage_badge = badgeLastObject.getImage_url();
                        String finalTitle = badgeLastObject.getTitle();
                        String finalDescription = badgeLastObject.getDescription();
                        String finalDate = badgeLastObject.getCreate_date();

                        linear_last_badge.setOnClickListener(v -> {
                            showAlertDialog(finalImage_badge,finalTitle,finalDescription,finalDate);
                        });

                    }


                }
            }
        }
    }
}
