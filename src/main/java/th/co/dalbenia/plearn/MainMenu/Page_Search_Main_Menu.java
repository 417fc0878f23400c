/*
 * Searches the center menu by keyword and shows the matching entries in a three-column grid,
 * loading further pages as the user nears the end of the list. A search from the keyboard action,
 * the search icon or a pull-to-refresh goes back to page 1, raises searchCount, empties
 * menuObjectLv1List and calls callService, which sends a GET tagged with the current count. The
 * reply comes back on the Otto bus to handleOKHttpEvent, which appends the page to the shared list
 * and rebuilds the adapter and tap handler. The scroll listener and the reply handler share page,
 * totalPage and loadMoreEnable to decide when the next page is requested. Tapping an entry opens
 * the screen chosen by its menu type, or a login prompt when the stored token is the empty string.
 */
package th.co.dalbenia.plearn.MainMenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.AllAboutDtac.Page_All_About_Dtac;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_Coin;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library;
import th.co.dalbenia.plearn.PageActivity.Login.Page_Login;
import th.co.dalbenia.plearn.PageActivity.Page_Employee_Directory;
import th.co.dalbenia.plearn.PageActivity.Play.Page_Play;
import th.co.dalbenia.plearn.PageActivity.Scanner.Page_Scanner;
import th.co.dalbenia.plearn.PageActivity.Setting.Page_Setting;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.Page_Link_All;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.LogoutPlearn;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_CenterMenu_Search;

/**
 * Results arrive only through the bus, so the activity stays registered from onCreate until
 * onDestroy.
 */
public class Page_Search_Main_Menu extends AppCompatActivity {
    RecyclerView mRecyclerView;//recyclerView_library_see_all
    EditText edittextSearch;
    ImageView btnBack,button_search,button_info;
    TextView textView_no_result;
    LinearLayout trim_progress;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Field initializers run in declaration order, so httpServerURL must stay above the two fields
     * that read from it.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiAppGetMenuCenter = httpServerURL.getApiAppGetMenuCenter();
    /**
     * The last page requested for the current search, starting at 1; the scroll listener raises it
     * and a later page that comes back without results lowers it again.
     */
    int page = 1;
    // Counts the searches started; replies to an earlier search carry an older count and are ignored.
    int searchCount = 0;
    /**
     * Fixed at 10; it is sent with each request and used to work out totalPage from the reply's
     * totalCount.
     */
    int pageSize = 10;
    /**
     * Page count for the current search, set from each reply; while it is 0 the check totalPage >
     * page fails, so no load-more runs before a reply.
     */
    int totalPage = 0;
    int total_record = 0;
    /**
     * Latch for load-more: armed when the last row is away from the bottom, when the list has no
     * rows, or when a page arrives, and disarmed when an end-of-list scroll uses it, so one
     * arrival at the end sends at most one request.
     */
    boolean loadMoreEnable = false;
    boolean loadPageFinish = false;
    int countScrollDown = 0;
    /**
     * Set by pull-to-refresh and cleared by a matching reply; it is read only when the scroll
     * listener is installed.
     */
    boolean isRefreshData = false;
    String type_menu = "";

    /**
     * Built on menuObjectLv1List itself, so changes to that list show once notified; a new
     * instance replaces it on every matching reply.
     */
    RecyclerViewAdapter_CenterMenu_Search recyclerViewAdapterCenterMenuSearch;
    // Touch listener currently attached to the result list, replaced on every reload
    RecyclerView.OnItemTouchListener centerMenuTouchListener;

    /**
     * The one list shared by the adapters, the tap handlers and the link-all lookups; a new search
     * clears it and replies append to it.
     */
    List<MenuObjectLv1> menuObjectLv1List = new ArrayList<>();
    /**
     * Three columns, so each row holds up to three entries.
     */
    GridLayoutManager gridLayoutManagerWebLink = null;
    MenuObjectLv1 menuObjectLv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_search_main_menu);
        BusProvider.getInstance().register(this);

        initialView();
        settingView();
    }

    /**
     * Must run after setContentView and before settingView, whose listeners use these views.
     */
    private void initialView(){

        btnBack = (ImageView)findViewById(R.id.btnBack);
        mRecyclerView =(RecyclerView)findViewById(R.id.recyclerView_library_see_all);
        gridLayoutManagerWebLink = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManagerWebLink);

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);

        edittextSearch = (EditText)findViewById(R.id.edittextSearch);
        button_search= (ImageView)findViewById(R.id.imageView_button_search);
        button_info= (ImageView)findViewById(R.id.btnInfo);
        textView_no_result = (TextView)findViewById(R.id.textView_no_result);
        trim_progress = (LinearLayout)findViewById(R.id.trim_progress);
    }

    // Keyword of the search the current pages belong to
    String searchKeyword = "";

    /**
     * Builds the menu-center query for one page and starts the GET. For example, page 2 of the
     * keyword abc with searchCount 3 is sent as ?keyword=abc&total_page=2&pageSize=10 under the
     * name apiAppGetMenuCenter3; the page number travels in the total_page parameter.
     */
    private void callService(int toPage){
        // The keyword is read from the box only for page 1, so a load-more page keeps the text of
        // the search it continues.
        if (toPage == 1) {
            searchKeyword = edittextSearch.getText().toString();
        }
        String keyword = searchKeyword;
        // Encode the keyword so characters like '&' or '=' cannot alter the query
        try {
            // If UTF-8 encoding throws, the keyword is sent as it was typed.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The token is read from shared preferences on every request and passed to OkHttpGet apart
        // from the query string.
        String token = new SharedPreferencesManager(Page_Search_Main_Menu.this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Search_Main_Menu.this);
        String parameterUrl = "?keyword="+keyword+"&total_page="+toPage+"&pageSize="+pageSize;
        new OkHttpGet(defaultParameterAPI).execute(root_url,apiAppGetMenuCenter+parameterUrl,"apiAppGetMenuCenter" + searchCount,token);
    }

    /**
     * Called once from onCreate; it wires the shared hot-link buttons, the back button and every
     * search and paging listener.
     */
    private void settingView(){
        new HotLinkButton().settingView(Page_Search_Main_Menu.this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRecyclerShelfView();
    }


    /**
     * Installs the three search triggers and the load-more scroll listener. The adapter made here
     * is not set on the list; the list first gets an adapter when a reply calls setCenterMenuLogin
     * or setCenterMenuNotLogin, each of which builds a new one on the same list.
     */
    private void setRecyclerShelfView(){

        recyclerViewAdapterCenterMenuSearch= new RecyclerViewAdapter_CenterMenu_Search(Page_Search_Main_Menu.this,menuObjectLv1List);


        edittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves other
                // actions to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    View view = getCurrentFocus();
                    if(view != null){
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    edittextSearch.clearFocus();
                    // Back to page 1, then searchCount is raised so replies still pending for the
                    // old search no longer match, the list is emptied and page 1 is requested.
                    page = 1;
                    searchCount++;
                    menuObjectLv1List.clear();
                    // Notifying after the clear keeps an adapter that is already attached from
                    // showing rows that are gone from the list.
                    recyclerViewAdapterCenterMenuSearch.notifyDataSetChanged();
                    callService(page);
                    // The progress strip is hidden again only by a reply that matches the current
                    // searchCount.
                    trim_progress.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = getCurrentFocus();
                if(view != null){
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                edittextSearch.clearFocus();
                // Same reset-and-request sequence as the keyboard search action.
                page = 1;
                searchCount++;
                menuObjectLv1List.clear();
                recyclerViewAdapterCenterMenuSearch.notifyDataSetChanged();
                callService(page);
                trim_progress.setVisibility(View.VISIBLE);

            }
        });

        // Only the refresh listener registered below sets isRefreshData, so on this single call
        // from settingView the check passes and the scroll listener is added.
        if (!isRefreshData){
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Get last visible view
                    View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

                    if (view != null) {
                        // Need to get the distance of view to listview bottom
                        int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));
                        // With a list height of 1200 and scrollY 0, a last child ending at 1180
                        // gives diff -20 and counts as the end; one ending at 1300 gives 100 and
                        // arms the latch instead.
                        if (diff <= 0) {
                            if (loadMoreEnable) {
                                // Disarming before the request keeps later scroll-state changes at
                                // the end from asking for the same page again.
                                loadMoreEnable = false;
                                // A load is attempted only while a later page exists.
                                if (totalPage > page) {
                                    // Set to 1 on each armed arrival at the end, so every one of them
                                    // loads a page.
                                    countScrollDown = 1;
                                    if (countScrollDown <= 1) {
                                        // page is raised before the request so callService asks
                                        // for the next page; a later page that comes back without
                                        // results steps it back.
                                        page++;
                                        callService(page);
                                        trim_progress.setVisibility(View.VISIBLE);
                                    } else {
                                        countScrollDown = 0;
                                    }
                                }
                            }
                        } else {
                            // The last child reaches below the bottom edge, so the user is away
                            // from the end and the next arrival there may load.
                            loadMoreEnable = true;
                        }
                    } else {
                        // A list with no children also arms the latch.
                        loadMoreEnable = true;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the search with the text now in the box, because
                // callService rereads it for page 1. The refresh layout's own spinner shows
                // instead of the progress strip, and a matching reply stops it.
                page = 1;
                searchCount++;
                menuObjectLv1List.clear();
                callService(page);
                // Cleared again in handleOKHttpEvent when the matching reply arrives.
                isRefreshData = true;
                recyclerViewAdapterCenterMenuSearch.notifyDataSetChanged();

            }
        });

    }

    /**
     * Opens the destination for a tapped entry by comparing its menu type, ignoring case, with one
     * string resource per type. The checks are separate ifs rather than else-ifs, so every check
     * that matches runs; a type that matches none does nothing.
     */
    private void checkTypeMenuObjectLv1(MenuObjectLv1 menuObjectLv1){

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_all_about_dtac))){
                Intent intent = new Intent(this,Page_All_About_Dtac.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                intent.putExtra("type_menu",menuObjectLv1.getMenu_type());
                startActivity(intent);

            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_learn))){
                Intent intent = new Intent(this,Page_Course.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                intent.putExtra("type_menu",menuObjectLv1.getMenu_type());
                startActivity(intent);
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_book_shelf))){
                Intent intent = new Intent(this,Page_Library.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                startActivity(intent);
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_news))){

                // The news, survey and employee-service branches open a web view on root_url plus
                // a path, with the stored token added as the token query parameter.
                UserObject user = new SharedPreferencesManager(Page_Search_Main_Menu.this).getMyUserObject();

                String part_rooms = httpServerURL.getPart_rooms();
                String url_full = root_url+part_rooms+"?token="+user.getToken();

                Intent intent = new Intent(Page_Search_Main_Menu.this, Page_WebView_Activity.class);
                intent.putExtra("url", ""+url_full);
                intent.putExtra("type_menu", ""+menuObjectLv1.getMenu_type());
                intent.putExtra("title", menuObjectLv1.getMenu_name());
                intent.putExtra("guide", "news");
                startActivity(intent);
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_survey))){
                UserObject user = new SharedPreferencesManager(Page_Search_Main_Menu.this).getMyUserObject();

                String part_surveys = httpServerURL.getPart_surveys();
                String url_full = root_url+part_surveys+"?token="+user.getToken();

                Intent intent = new Intent(Page_Search_Main_Menu.this, Page_WebView_Activity.class);
                intent.putExtra("url", ""+url_full);
                intent.putExtra("title", ""+menuObjectLv1.getMenu_name());
                intent.putExtra("type_menu", ""+menuObjectLv1.getMenu_type());
                intent.putExtra("guide", "survey");
                startActivity(intent);
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_play))){
                Intent intent = new Intent(this,Page_Play.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                intent.putExtra("type_menu",menuObjectLv1.getMenu_type());
                startActivity(intent);
            }

            if  (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_people_directory))){
                Intent intent = new Intent(this,Page_Employee_Directory.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                startActivity(intent);
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_employee_service))){
                UserObject user = new SharedPreferencesManager(Page_Search_Main_Menu.this).getMyUserObject();

                String part_benefitrooms = httpServerURL.getPart_benefitrooms();
                String url_full = root_url+part_benefitrooms+"?token="+user.getToken();

                Intent intent = new Intent(Page_Search_Main_Menu.this, Page_WebView_Activity.class);
                intent.putExtra("url", ""+url_full);
                intent.putExtra("title", ""+menuObjectLv1.getMenu_name());
                // Unlike the news and survey branches, this one passes no type_menu extra.
                intent.putExtra("guide", "policy_guideline");
                startActivity(intent);
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_inbox))){
                // The inbox type only shows a notice with a single OK button.
                showPopupAlert("Coming Soon");
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_scanner))){
                Intent intent = new Intent(Page_Search_Main_Menu.this,Page_Scanner.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                startActivity(intent);
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_setting))){
                Intent intent = new Intent(Page_Search_Main_Menu.this,Page_Setting.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                startActivity(intent);
            }

            if  (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_service_link_all))){
                // A link-all entry needs the second-level list of the service-link entry in the
                // current results; the first such entry is used, and if the results hold none the
                // tap does nothing.
                ArrayList<MenuObjectLv2> leftMenuObjectLv2List = null;
                for (int i=0;i<menuObjectLv1List.size();i++){
                    if  (menuObjectLv1List.get(i).getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_service_link))){
                        leftMenuObjectLv2List = menuObjectLv1List.get(i).getMenuObjectLv2List();
                        break;
                    }
                }
                if (leftMenuObjectLv2List!=null){
                    Intent intent = new Intent(Page_Search_Main_Menu.this,Page_Link_All.class);
                    intent.putExtra("title",menuObjectLv1.getMenu_name());
                    intent.putExtra("type_menu",menuObjectLv1.getMenu_type());
                    intent.putExtra("leftMenuObjectLv2List", leftMenuObjectLv2List);
                    startActivity(intent);
                }

            }

            if  (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_app_link_all))){
                // Same lookup as above, for the app-link entry.
                ArrayList<MenuObjectLv2> leftMenuObjectLv2List = null;
                for (int i=0;i<menuObjectLv1List.size();i++){
                    if  (menuObjectLv1List.get(i).getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_app_link))){
                        leftMenuObjectLv2List = menuObjectLv1List.get(i).getMenuObjectLv2List();
                        break;
                    }
                }
                if (leftMenuObjectLv2List!=null){
                    Intent intent = new Intent(Page_Search_Main_Menu.this,Page_Link_All.class);
                    intent.putExtra("title",menuObjectLv1.getMenu_name());
                    intent.putExtra("type_menu",menuObjectLv1.getMenu_type());
                    intent.putExtra("leftMenuObjectLv2List", leftMenuObjectLv2List);
                    startActivity(intent);
                }
            }

            if  (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_onboard))){
                // Onboard opens the same course screen as learn; the type_menu extra tells the two
                // apart.
                Intent intent = new Intent(this,Page_Course.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                intent.putExtra("type_menu",menuObjectLv1.getMenu_type());
                startActivity(intent);
            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_logout))){
                new LogoutPlearn().logout(Page_Search_Main_Menu.this);

            }

            if (menuObjectLv1.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_coins))){
                Intent intent = new Intent(Page_Search_Main_Menu.this, Page_Coin.class);
                intent.putExtra("title",menuObjectLv1.getMenu_name());
                startActivity(intent);
            }


    }


    ///////////////////////-----------Firebase Function-----------////////////////////////


    private static void callServiceUpdateFirebaseToken(Context context, String firebase_token){

        // Posts the given push token with platform android under the name
        // apiNotificationUpdateFirebaseToken, sending the stored user token with the request.
        // Being static, it builds its own HttpServerURL instead of using the activity's fields.
        HttpServerURL httpServerURL = new HttpServerURL();
        String host_server_api = httpServerURL.getHost_server_api();
        String apiNotificationUpdateFirebaseToken = httpServerURL.getApiNotificationUpdateFirebaseToken();

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);

        UserObject user = sharedPreferencesManager.getMyUserObject();
        String token = user.getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);

        // The "" + prefix turns a null firebase_token into the text null instead of failing.
        FormBody.Builder jsonParams = new FormBody.Builder()
                .add("firebase_token",""+firebase_token)
                .add("platform","android");

        new OkHttpPost(jsonParams,defaultParameterAPI).execute(host_server_api,apiNotificationUpdateFirebaseToken,"apiNotificationUpdateFirebaseToken",token);

    }

    ///////////////////////-----------Dialog Function-----------////////////////////////


    private void showPopupAlert(String title){
        // Shows a one-button notice built from the confirm layout: the cancel button is removed,
        // and the divider is made transparent and given width 1, full height and a layout weight
        // of 1.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View popup_confirm_prompt = inflater.inflate(R.layout.popup_confirm, null);

        TextView textView_popup_title = (TextView)popup_confirm_prompt.findViewById(R.id.textView_popup_title);
        Button button_popup_cancel = (Button)popup_confirm_prompt.findViewById(R.id.button_popup_cancel);
        Button button_popup_ok = (Button)popup_confirm_prompt.findViewById(R.id.button_popup_ok);
        View button_division = (View)popup_confirm_prompt.findViewById(R.id.button_division);

        button_popup_cancel.setVisibility(View.GONE);
        textView_popup_title.setText(title);
        button_division.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
        button_division.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT,1));

        button_popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(popup_confirm_prompt);

        // The dialog is shown only while the activity is not finishing, so none opens over a
        // closing screen.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Used when the stored token is the empty string: it sets a new adapter on the shared list and
     * sends every tap, at any position, to the login prompt. The previous touch listener is
     * removed first; without that, each reply would add another listener and one tap would fire
     * several times.
     */
    void setCenterMenuNotLogin(){
        Log.d("gle", "setCenterMenuNotLogin : Coming");
        recyclerViewAdapterCenterMenuSearch = new RecyclerViewAdapter_CenterMenu_Search(Page_Search_Main_Menu.this, menuObjectLv1List);
        mRecyclerView.setAdapter(recyclerViewAdapterCenterMenuSearch);
        if (centerMenuTouchListener != null) {
            mRecyclerView.removeOnItemTouchListener(centerMenuTouchListener);
        }
        centerMenuTouchListener = new OnClick_RecyclerViewListener(Page_Search_Main_Menu.this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View v, int position) {
                showAlertDialog_Login();
            }

            @Override
            public void onLongClick(View view, int position) {}
        });
        mRecyclerView.addOnItemTouchListener(centerMenuTouchListener);
    }

    /**
     * Same rebuild for a signed-in user, except that a tap opens the destination of the tapped
     * entry.
     */
    void setCenterMenuLogin(){
        recyclerViewAdapterCenterMenuSearch = new RecyclerViewAdapter_CenterMenu_Search(Page_Search_Main_Menu.this, menuObjectLv1List);
        mRecyclerView.setAdapter(recyclerViewAdapterCenterMenuSearch);
        if (centerMenuTouchListener != null) {
            mRecyclerView.removeOnItemTouchListener(centerMenuTouchListener);
        }
        centerMenuTouchListener = new OnClick_RecyclerViewListener(Page_Search_Main_Menu.this, mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The adapter was built on this same list instance, so an adapter position maps
                // directly to an entry here. No position (-1) while the list is being reloaded.
                if (position == RecyclerView.NO_POSITION) return;
                checkTypeMenuObjectLv1(menuObjectLv1List.get(position));
            }

            @Override
            public void onLongClick(View v, int position) {}
        });
        mRecyclerView.addOnItemTouchListener(centerMenuTouchListener);

    }

    /**
     * Prompts the user to sign in: OK starts the login screen without closing the prompt, while
     * Cancel or a tap on the dialog's outer layout closes it. It uses the framework AlertDialog,
     * unlike showPopupAlert, which uses the support one.
     */
    private void showAlertDialog_Login() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.popup_not_login, null);

        Button button_cancel = (Button)dialogView.findViewById(R.id.button_cancel);
        Button button_ok = (Button)dialogView.findViewById(R.id.button_ok);
        LinearLayout dialog_parent = (LinearLayout)dialogView.findViewById(R.id.dialog_parent);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Search_Main_Menu.this,Page_Login.class);
                startActivity(intent);
            }
        });

        dialog_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(dialogView);
        // With a transparent window background only the layout's own background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // A newly created dialog is not showing, so here only the finishing check can stop it from
        // opening.
        if (!alertDialog.isShowing() && !isFinishing()) {
            alertDialog.show();
        }
    }

    ///////////////////////-----------Otto Function-----------////////////////////////

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {

        // Every OKHttpEvent on the bus reaches this method; replies for other calls carry other
        // names and are dropped here.
        if (event.getHttpName().equals("apiAppGetMenuCenter" + searchCount)) {
            // Any matching reply, failed or not, hides the progress strip and stops the refresh
            // spinner.
            trim_progress.setVisibility(View.GONE);
            isRefreshData = false;
            if (mSwipeRefreshLayout!=null) mSwipeRefreshLayout.setRefreshing(false);


            String response = event.getResponseStr();
            JSONObject responseJSONObj = null;
            JSONArray results = null;
            loadPageFinish = true;
            try {
                // A body that is not valid JSON leaves responseJSONObj null and skips all parsing;
                // the empty-list check at the end still runs.
                responseJSONObj = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseJSONObj != null) {

                try {
                    // A missing results array leaves results null, but the totals are still read.
                    results = responseJSONObj.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The reply's total_page is the page count; the division below works it out
                    // again from totalCount and the pageSize that was sent.
                    totalPage = responseJSONObj.getInt("total_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // If totalCount is missing, total_record keeps its value from an earlier
                    // reply.
                    total_record = responseJSONObj.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rounds up: 23 records with pageSize 10 give 23 % 10 = 3, so 23 / 10 + 1 = 3
                // pages; 20 records give exactly 2.
                if ((total_record % pageSize) == 0) {
                    totalPage = total_record / pageSize;
                } else {
                    totalPage = (total_record / pageSize) + 1;
                }

                // The record count, not the length of results, decides between showing the grid
                // and the no-result text.
                if (total_record>0) {
                    textView_no_result.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    if (results!=null){
                        // Every page reopens the scroll latch at once, so the next bottom-of-list
                        // scroll can load again, even when the first page fits on the screen.
                        if (page==1) {
                            loadMoreEnable = true;
                        }else{
                            loadMoreEnable = true;
                        }

                        // Entries are appended after those of earlier pages; an element that is
                        // not a JSONObject fails the cast, leaves jsonObject null, and that null
                        // is still passed to MenuObjectLv1.
                        for(int i = 0; i < results.length(); i++){
                            JSONObject jsonObject = null;

                            try {
                                jsonObject = (JSONObject) results.get(i);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            MenuObjectLv1 menuObjectLv1 = new MenuObjectLv1(jsonObject);
                            menuObjectLv1List.add(menuObjectLv1);
                        }

                        // The adapter and tap handler are rebuilt after every page, choosing the
                        // login prompt when the stored token is the empty string.
                        String token = new SharedPreferencesManager(Page_Search_Main_Menu.this).getMyUserObject().getToken();
                        if (token.equals("")){
                            setCenterMenuNotLogin();
                        }else{
                            setCenterMenuLogin();
                        }
                    } else if (page > 1) {
                        // A later page that did not arrive is requested again on the next scroll.
                        page--;
                    }
                }else{
                    // A count of zero or less shows the no-result text in place of the grid.
                    textView_no_result.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

            }
            // An error reply leaves the cleared list empty, and the kept total_record may be from
            // an earlier search, so the empty list is said here.
            if (menuObjectLv1List.isEmpty()) {
                textView_no_result.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so bus events stop reaching this activity once
        // it is destroyed.
        BusProvider.getInstance().unregister(this);
    }

}
