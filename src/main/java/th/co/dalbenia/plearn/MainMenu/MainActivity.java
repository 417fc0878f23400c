/*
 * Runs the app's main screen, which has a toolbar, a slide-out left drawer holding a user panel
 * and a menu list, and a paged centre menu, both menus filled from one menu response fetched from
 * the server. On startup a spinner is shown and the menu is requested at once. When the activity
 * is started from the splash screen with no stored token, a launch check is posted first, and its
 * reply may lead to a login by phone number before the menu is requested. Replies are handled as
 * OKHttpEvent bus messages in handleOKHttpEvent, matched by the name string passed to each execute
 * call, and each handled reply starts the next step of the chain. The user stored through
 * SharedPreferencesManager is the shared state: its token picks guest or signed-in behaviour for
 * the user panel and both menus. Taps on menu entries are routed by menu type to library, book,
 * link, survey, store or web view screens, or to a sign-in prompt for guests.
 */
package th.co.dalbenia.plearn.MainMenu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.HttpService.OkHttpPost_CheckHeaderDtac;
import th.co.dalbenia.plearn.Object.User.MenuAppObject;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfileImage;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library;
import th.co.dalbenia.plearn.PageActivity.Login.Page_Login;
import th.co.dalbenia.plearn.PageActivity.MyBook.Page_MyBook;
import th.co.dalbenia.plearn.PageActivity.Profile.Page_MyProfile;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_survey_flipit2;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Page_Link_All;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.LogServerTemp;
import th.co.dalbenia.plearn.Utility.MenuManager;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LeftMenu;

/**
 * Implements the left-menu adapter's listener, so second-level entries tapped in the drawer come
 * back to onClick here; the bus handlers below receive events only while the activity is
 * registered, from onCreate to onDestroy.
 */
public class MainActivity extends AppCompatActivity implements RecyclerViewAdapter_LeftMenu.ClickLeftMainMenuListener {

    Toolbar toolbar;
    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout mDrawerLayout;

    ImageView btnBack;
    LinearLayout left_drawer;
    /**
     * Main content pane that is shifted sideways as the drawer slides, so the drawer pushes the
     * content aside instead of covering it.
     */
    LinearLayout content_main;
    RecyclerView mRecyclerView_leftMenu;

    // Left Menu user info panel
    LinearLayout linear_user;
    LinearLayout userInfoPanel;
    ImageView imgUserImage;
    TextView lblUserName, lblUserEmail;

    ImageView btnMainMenu;

    private ViewPager viewPager_mainMenu;
    private PagerAdapter_MenuSelect pagerAdapter_MenuSelect;

    ImageView btnInfo;
    ImageView imageView_button_search;

    /**
     * Spinner shown from onCreate until the menu reply arrives; it is also handed to MenuManager
     * for level-1 menu actions.
     */
    ProgressDialog mProgressDialog;

    // HTTP Service
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * root_url and host_server hold the same API host value; root_url is the base of every request
     * sent here, and host_server only builds the info guide URL.
     */
    String root_url = httpServerURL.getHost_server_api();

    String host_server = httpServerURL.getHost_server_api();
    /**
     * Package id of the reward app, opened in the store by the reward menu type.
     */
    String appDtacRewardPackageName = httpServerURL.getAppDtacRewardPackageName();

    String apiUserGetMenuApp = httpServerURL.getApiUserGetMenuApp();
    String apiLaunch = httpServerURL.getApiAppLaunch();
    String apiUserLoginByPhone = httpServerURL.getApiUserLoginByPhone();
    String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();

    /**
     * Last applied drawer offset, read only by the animation path for platforms before API 11 as
     * the start point of the next frame.
     */
    private float lastTranslate = 0.0f;
    /**
     * Empty until a menu reply is parsed and then replaced; the signed-in left menu listener reads
     * this field at tap time, so it sees the latest object.
     */
    MenuAppObject menuAppObject = new MenuAppObject();

    /**
     * Guide page name appended to the info guide path for this screen.
     */
    String guide = "menu";
    /**
     * Set once the launch flow has requested the menu itself, so a repeated apiLaunch reply does
     * not send the request again.
     */
    boolean called = false;

    /**
     * True only when the starting intent says so; it selects the launch check path in onCreate.
     */
    boolean comeFromSplashScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before any request is sent, so no reply event can be posted before this
        // activity listens for it.
        BusProvider.getInstance().register(this);
        getIntentData();
        // initialView must run before settingView and setPageMenuMain, which use the views it
        // looks up.
        initialView();
        settingView();
        setPageMenuMain();

        // Any failure to show the spinner is ignored, so startup still goes on to send its
        // request.
        try {
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
        // Example: started from the splash screen with an empty stored token, the chain is
        // apiLaunch, then apiUserLoginByPhone or the menu request; in every other case the menu is
        // requested at once.
        if(comeFromSplashScreen){
            checkDtacPhone();
        }else {
            callService();
        }
    }

    private void getIntentData() {
        // getExtras returns null when the intent carries no extras; the exception that follows is
        // caught and treated as false, and a missing key also reads as false.
        Bundle extras = getIntent().getExtras();
        try {
            comeFromSplashScreen = extras.getBoolean("comeFromSplashScreen");
        } catch (Exception e) {
            comeFromSplashScreen = false;
        }

    }

    private void callService() {
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        // Concatenating with an empty string turns a null token into the text "null" rather than
        // failing; an empty token is sent as it is for a guest.
        String token = "" + new SharedPreferencesManager(this).getMyUserObject().getToken();
        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        // The reply comes back to handleOKHttpEvent under the name apiUserGetMenuApp, which builds
        // both menus.
        okHttpGet.execute(root_url, apiUserGetMenuApp, "apiUserGetMenuApp", token);
    }

    private void checkDtacPhone() {
        // Only a guest with an empty stored token gets the launch check, and a stored token skips
        // straight to the menu. A null token becomes "null" here, which is not empty, so that case
        // also skips the check.
        String token = "" + new SharedPreferencesManager(MainActivity.this).getMyUserObject().getToken();
        if (token.equals("")) {
            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
            // The launch POST is built with an empty form of its own; its reply is handled under
            // the name apiLaunch.
            FormBody.Builder formBuilder = new FormBody.Builder();
            OkHttpPost_CheckHeaderDtac okHttpPost = new OkHttpPost_CheckHeaderDtac(formBuilder, defaultParameterAPI);
            okHttpPost.execute(root_url, apiLaunch, "apiLaunch");
        } else {
            callService();
        }
    }

    private void initialView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar with its title and home icon hidden, so only the
        // custom buttons inside it show.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // These buttons are looked up inside the toolbar's own layout, not the whole window.
        btnMainMenu = toolbar.findViewById(R.id.btnMainMenu);
        btnBack = toolbar.findViewById(R.id.btnBack);

        left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
        content_main = (LinearLayout) findViewById(R.id.content_main);

        mRecyclerView_leftMenu = (RecyclerView) findViewById(R.id.recyclerView_leftMainMenu);

        userInfoPanel = (LinearLayout) findViewById(R.id.userInfoPanel);
        imgUserImage = (ImageView) findViewById(R.id.imgUserImage);
        lblUserName = (TextView) findViewById(R.id.lblUserName);
        lblUserEmail = (TextView) findViewById(R.id.lblUserEmail);
        linear_user = (LinearLayout)findViewById(R.id.linear_user);

        btnInfo = (ImageView) findViewById(R.id.btnInfo);
        imageView_button_search = (ImageView)findViewById(R.id.imageView_button_search);
        imageView_button_search.setVisibility(View.VISIBLE);
        viewPager_mainMenu = (ViewPager)findViewById(R.id.viewPager_mainMenu);

        // The spinner uses the custom dialog theme, and taps outside it do not dismiss it, so it
        // stays until code dismisses it.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        // Default circular avatar, shown until a stored profile image replaces it below.
        Glide.with(this).load(R.drawable.icon_profile_default).apply(RequestOptions.circleCropTransform()).into(imgUserImage);

        new HotLinkButton().settingView(MainActivity.this);

        // A transparent scrim keeps the content undimmed while it slides along with the drawer.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // The toggle is built without a toolbar and used only as the drawer listener; the two
        // strings are its open and close accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.acc_drawer_open, R.string.acc_drawer_close){
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
                // A drawer whose x is positive sits on the right, so the content moves left with
                // sign -1, while a left drawer pushes the content right. Example: width 300 px and
                // slideOffset 0.5 on a left drawer give translate 150 px.
                int sign = 1;
                if (view.getX() > 0) {
                    sign = -1;

                }
                float translate = slideOffset * view.getWidth() * sign;
                // Older platforms lack setTranslationX, so a zero-length animation that keeps its
                // end state through fillAfter moves the content from the last offset to the new
                // one.
                if (Build.VERSION.SDK_INT >= 11) {
                    content_main.setTranslationX(translate);
                } else {
                    TranslateAnimation move = new TranslateAnimation(lastTranslate, translate, 0, 0);
                    move.setDuration(0);
                    move.setFillAfter(true);
                    content_main.startAnimation(move);
                    lastTranslate = translate;
                }
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        btnMainMenu.setVisibility(View.VISIBLE);
        // The menu button toggles the left drawer between open and closed.
        btnMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(left_drawer)) {
                    mDrawerLayout.closeDrawer(left_drawer);
                } else {
                    mDrawerLayout.openDrawer(left_drawer);
                }
            }
        });


        // The stored token picks the panel state. An empty token shows a SIGN IN prompt that opens
        // login; any other token shows the profile picture, the getThaiName value and the email,
        // and a tap opens the profile.
        UserObject myUserObject = new SharedPreferencesManager(MainActivity.this).getMyUserObject();
        if (myUserObject.getToken().equals("")) {

            lblUserName.setText("SIGN IN");
            lblUserEmail.setText("");

            linear_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Page_Login.class);
                    startActivity(intent);
                }
            });

        } else {
            linear_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), Page_MyProfile.class);
                    startActivity(intent);
                }
            });

            String profileUrl = myUserObject.getImageProfileUrl().replace("http://", "https://");
            Glide.with(this).load(profileUrl).apply(RequestOptions.circleCropTransform()).into(imgUserImage);

            lblUserName.setText(myUserObject.getThaiName());
            lblUserEmail.setText(myUserObject.getEmail());
        }

        // A guest gets a guide URL ending in "?token=" with an empty value. The stored token is
        // read at click time, giving host + guide path + "menu?token=<token>".
        if (myUserObject.getToken().equals("")) {
            btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserObject user = new SharedPreferencesManager(MainActivity.this).getMyUserObject();
                    String requestURL = host_server + apiGetInformationGuide + guide + "?token=" + user.getToken();
                    Intent intent = new Intent(MainActivity.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url", "" + requestURL);
                    intent.putExtra("title", "Main Menu");
                    startActivity(intent);
                }
            });

        } else {
            btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserObject user = new SharedPreferencesManager(MainActivity.this).getMyUserObject();
                    String requestURL = host_server + apiGetInformationGuide + guide + "?token=" + user.getToken();
                    Intent intent = new Intent(MainActivity.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url", "" + requestURL);
                    intent.putExtra("title", "Main Menu");
                    startActivity(intent);
                }
            });
        }

        // The search button, made visible in initialView, opens the main menu search screen.
        imageView_button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Page_Search_Main_Menu.class);
                startActivity(intent);
            }
        });

        // Subscribes the device to two push topics each time the activity is created.
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/all");
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/android");

    }

    void setCenterMenuLogin() {
        // Shows the centre menu pages from the parsed level-1 centre list; this and
        // setCenterMenuNotLogin differ only in the final flag passed to the adapter.
        pagerAdapter_MenuSelect = new PagerAdapter_MenuSelect(getSupportFragmentManager(), this, menuAppObject.getCenterMenuObjectLv1List(), true);
        viewPager_mainMenu.setAdapter(pagerAdapter_MenuSelect);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator_viewpager_mainMenu);
        // The indicator is attached only after the adapter is set, since the indicator needs the
        // pager's adapter.
        indicator.setViewPager(viewPager_mainMenu);
    }

    void setCenterMenuNotLogin() {
        // Same as setCenterMenuLogin, but the adapter flag is false.
        pagerAdapter_MenuSelect = new PagerAdapter_MenuSelect(getSupportFragmentManager(), this, menuAppObject.getCenterMenuObjectLv1List(), false);
        viewPager_mainMenu.setAdapter(pagerAdapter_MenuSelect);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator_viewpager_mainMenu);
        indicator.setViewPager(viewPager_mainMenu);
    }

    void setLeftMenuNotLogin() {
        // Guest left menu: rows are built from the same menu object, but a tap on any row,
        // whatever its position, only shows the sign-in prompt.
        RecyclerViewAdapter_LeftMenu mRecyclerViewAdapter = new RecyclerViewAdapter_LeftMenu(this, menuAppObject);
        mRecyclerView_leftMenu.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_leftMenu.setAdapter(mRecyclerViewAdapter);
        mRecyclerView_leftMenu.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView_leftMenu.setNestedScrollingEnabled(false);
        mRecyclerView_leftMenu.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, mRecyclerView_leftMenu, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                showAlertDialog_Login(MainActivity.this);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    void setLeftMenuLogin() {
        RecyclerViewAdapter_LeftMenu mRecyclerViewAdapter = new RecyclerViewAdapter_LeftMenu(this, menuAppObject);
        mRecyclerView_leftMenu.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_leftMenu.setAdapter(mRecyclerViewAdapter);
        mRecyclerView_leftMenu.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView_leftMenu.setNestedScrollingEnabled(false);
        mRecyclerView_leftMenu.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, mRecyclerView_leftMenu, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                MenuManager menuManager = new MenuManager();
                // The row position indexes the left level-1 list directly, so the adapter's row
                // order must match that list for the tap to pick the right entry.
                MenuObjectLv1 menuObjectLv1 = menuAppObject.getLeftMenuObjectLv1List().get(position);

                // Send Log
                new LogServerTemp().sendLogPressMenu(MainActivity.this, "left", menuObjectLv1.getMenu_type());

                // The press is logged with its menu type before MenuManager acts on the entry,
                // with the spinner passed along for its use.
                menuManager.checkTypeMenuObjectLv1(MainActivity.this, menuObjectLv1, mProgressDialog);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    private void showPopupAlert(String message, final Activity activity) {

        // Builds a one-button message dialog from the confirm layout: the cancel button is hidden
        // and the divider is turned into a transparent spacer, leaving only OK, which just
        // dismisses the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater.inflate(R.layout.popup_confirm, null);

        TextView textView_popup_title = (TextView) content.findViewById(R.id.textView_popup_title);
        Button button_popup_cancel = (Button) content.findViewById(R.id.button_popup_cancel);
        Button button_popup_ok = (Button) content.findViewById(R.id.button_popup_ok);
        View button_division = content.findViewById(R.id.button_division);
        button_popup_cancel.setVisibility(View.GONE);
        textView_popup_title.setText(message);
        button_division.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // Width 1 px with weight 1, so the now invisible divider takes a share of the leftover
        // space in its row.
        button_division.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        button_popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(content);

        // The dialog is shown only while the given activity is not finishing, since a dialog
        // cannot be shown on the window of an activity that is going away.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    void setPageMenuMain() {
        // Sets the toolbar button to the menu icon.
        btnMainMenu.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_menu));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching the destroyed activity, and a spinner still
        // showing is dismissed so its window is not left attached.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Subscribe
    public void handleOKHttpUpdateProfileImage(OKHttpUpdateProfileImage okHttpUpdateProfileImage) {
        String imageUrl = okHttpUpdateProfileImage.getUrlImage();
        okHttpUpdateProfileImage.getItemPosition();

        // Reloads the drawer avatar from the URL in the event, moved to https the same way as the
        // stored profile image.
        String profileUrl = imageUrl.replace("http://", "https://");
        Glide.with(this).load(profileUrl).apply(RequestOptions.circleCropTransform()).into(imgUserImage);
    }


    @Override
    public void onClick(final MenuObjectLv2 menuObjectLv2, ArrayList<MenuObjectLv2> mLeftMenuObjectLv2List) {
        // Called by the left-menu adapter when a second-level entry is tapped; the whole
        // second-level list is passed on for the screens that take it.
        Log.d("coke", "setLeftMenuLogin menuObjectLv2 " + menuObjectLv2.getMenu_name());
        checkTypeMenuObjectLv2(menuObjectLv2, mLeftMenuObjectLv2List);
    }

    private void checkTypeMenuObjectLv2(MenuObjectLv2 menuObjectLv2, ArrayList<MenuObjectLv2> mLeftMenuObjectLv2List) {
        // Menu types are compared case-insensitively against string resources in a fixed order,
        // and the first match wins. Only an entry that matches none of them is checked for the
        // open-browser flag, and anything left over opens the in-app web view with the entry's
        // link, type and name.
        if (menuObjectLv2.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_book_shelf))) {
            Intent intent = new Intent(MainActivity.this, Page_Library.class);
            intent.putExtra("title", menuObjectLv2.getMenu_name());
            startActivity(intent);

        } else if (menuObjectLv2.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_my_books))) {
            Intent intent = new Intent(MainActivity.this, Page_MyBook.class);
            intent.putExtra("title", menuObjectLv2.getMenu_name());
            startActivity(intent);

        } else if (menuObjectLv2.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_link_reward))) {
            Intent intent;
            try {
                // The market: URI opens the store app; when no app handles it,
                // ActivityNotFoundException switches to the store's web page for the same package.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appDtacRewardPackageName));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appDtacRewardPackageName));
                startActivity(intent);
            }

        } else if (menuObjectLv2.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_service_link_all))) {
            // The service and app link-all types open the same screen with the title, the type and
            // the full level-2 list as extras; the two branches differ only in the type value they
            // pass.
            Intent main_intent = new Intent(MainActivity.this, Page_Link_All.class);
            main_intent.putExtra("title", menuObjectLv2.getMenu_name());
            main_intent.putExtra("type_menu", menuObjectLv2.getMenu_type());
            main_intent.putExtra("leftMenuObjectLv2List", mLeftMenuObjectLv2List);
            startActivity(main_intent);

        } else if (menuObjectLv2.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_app_link_all))) {
            Intent main_intent = new Intent(MainActivity.this, Page_Link_All.class);
            main_intent.putExtra("title", menuObjectLv2.getMenu_name());
            main_intent.putExtra("type_menu", menuObjectLv2.getMenu_type());
            main_intent.putExtra("leftMenuObjectLv2List", mLeftMenuObjectLv2List);
            startActivity(main_intent);

        } else if (menuObjectLv2.getMenu_type().equalsIgnoreCase(getResources().getString(R.string.type_menu_survey_flipit2))) {
            // The survey URL comes from the server settings, not from the menu entry.
            String surveyUrl = new HttpServerURL().getHost_server_vms_survey_flipit2();

            Intent main_intent = new Intent(MainActivity.this, Page_WebView_Activity_survey_flipit2.class);
            main_intent.putExtra("url", "" + surveyUrl);
            main_intent.putExtra("title", "" + menuObjectLv2.getMenu_name());
            main_intent.putExtra("type_menu", menuObjectLv2.getMenu_type());
            main_intent.putExtra("guide", "survey_flipit2");
            startActivity(main_intent);

        } else if (menuObjectLv2.getIs_open_browser().equalsIgnoreCase("true")) {
            // The flag is compared case-insensitively, so "TRUE" also opens the link through
            // ACTION_VIEW; a null link is sent as the text "null".
            String url = "" + menuObjectLv2.getMenu_link_url();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        } else {
            //open webView activity
            Intent main_intent = new Intent(MainActivity.this, Page_WebView_Activity.class);
            main_intent.putExtra("url", "" + menuObjectLv2.getMenu_link_url());
            main_intent.putExtra("type_menu", menuObjectLv2.getMenu_type());
            main_intent.putExtra("title", "" + menuObjectLv2.getMenu_name());
            startActivity(main_intent);
        }
    }

    /**
     * Static, so any Activity can show the sign-in prompt. OK opens the login screen and leaves
     * the dialog open, while Cancel or a tap on the root layout dismisses it. The window
     * background is cleared so that only the custom layout draws, and the dialog is shown only
     * while the activity is not finishing.
     */
    public static void showAlertDialog_Login(final Activity activity) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity).create();

        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(R.layout.popup_not_login, null);
        Button button_cancel = (Button) content.findViewById(R.id.button_cancel);
        Button button_ok = (Button) content.findViewById(R.id.button_ok);
        LinearLayout dialog_parent = (LinearLayout) content.findViewById(R.id.dialog_parent);

        button_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent page = new Intent(activity, Page_Login.class);
                activity.startActivity(page);
            }
        });

        dialog_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(content);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!alertDialog.isShowing() && !activity.isFinishing()) {
            alertDialog.show();
        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {

        // apiUserGetMenuApp
        if (okHttpEvent.getHttpName().equals("apiUserGetMenuApp")) {
            try {
                // The menu reply ends the startup spinner before parsing, so even an unreadable
                // body clears it.
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }

            String responseStr = okHttpEvent.getResponseStr();
            JSONObject object = null;

            try {
                object = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (object != null) {
                boolean status = false;
                String errorMessage = "";
                JSONObject result = null;

                try {
                    status = object.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    errorMessage = object.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    result = object.getJSONObject("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: a body with status true and a result object rebuilds both menus, while
                // status true with no result leaves the current menus in place.
                if (status) {
                    if (result != null) {
                        menuAppObject = new MenuAppObject(result);

                        // The left level-1 list is also kept in MenuAppObject's static holder.
                        MenuAppObject.setLeftMenuObjectLv1List_static(menuAppObject.getLeftMenuObjectLv1List());

                        // The token is read from preferences at this point, so after a phone login
                        // it reflects the user stored by that reply.
                        String token = new SharedPreferencesManager(MainActivity.this).getMyUserObject().getToken();
                        if (token.equals("")) {
                            setLeftMenuNotLogin();
                            setCenterMenuNotLogin();
                        } else {
                            setLeftMenuLogin();
                            setCenterMenuLogin();
                        }
                    }
                } else {
                    // With status false, the server message is shown.
                    Log.e("coke", "Service error. Message : " + errorMessage);
                    showPopupAlert(errorMessage, MainActivity.this);
                }
            }
        }

        // apiLaunch
        if (okHttpEvent.getHttpName().equals("apiLaunch")) {

            // Records whether a phone login was sent, because that reply's handler requests the
            // menu itself.
            boolean loginSent = false;
            String responseStr = okHttpEvent.getResponseStr();
            JSONObject object = null;

            try {
                object = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object != null) {
                boolean status = false;
                JSONObject result = null;

                try {
                    result = object.getJSONObject("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the other replies, status here sits inside result. A missing phone stays
                // empty and would be sent as an empty tel field.
                if (result != null) {
                    try {
                        status = result.getBoolean("status");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String phone = "";
                    try {
                        phone = result.getString("phone");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (status) {
                        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
                        // The phone number is the only field added to this form.
                        FormBody.Builder formBuilder = new FormBody.Builder().add("tel", "" + phone);
                        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                        okHttpPost.execute(root_url, apiUserLoginByPhone, "apiUserLoginByPhone");
                        loginSent = true;
                    }
                }
            }
            // Without a phone login to wait for, the menu is requested once.
            if (!loginSent && !called) {
                called = true;
                callService();
            }
        }
        // apiUserLoginByPhone
        if (okHttpEvent.getHttpName().equals("apiUserLoginByPhone")) {

            String responseStr = okHttpEvent.getResponseStr();
            JSONObject object = null;

            try {
                object = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object != null) {
                boolean status = false;
                UserObject result = null;
                JSONObject jsonObjectResult = null;

                try {
                    status = object.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    object.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status) {
                    try {
                        jsonObjectResult = object.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObjectResult != null) {
                        result = new UserObject(jsonObjectResult);
                        UserObject myUserObject = result;
                        // The user is saved before the callService below, which reads the token
                        // back from preferences; in the reverse order the menu would be requested
                        // with the old token.
                        new SharedPreferencesManager(this).setMyUserObject(myUserObject);
                        // Same panel update as in settingView, applied to the user just returned
                        // by the phone login.
                        if (myUserObject.getToken().equals("")) {

                            lblUserName.setText("SIGN IN");
                            lblUserEmail.setText("");
                            linear_user.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MainActivity.this, Page_Login.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                           linear_user.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getBaseContext(), Page_MyProfile.class);
                                    startActivity(intent);
                                }
                            });
                            String profileUrl = myUserObject.getImageProfileUrl().replace("http://", "https://");
                            Glide.with(this).load(profileUrl).apply(RequestOptions.circleCropTransform()).into(imgUserImage);
                            lblUserName.setText(myUserObject.getThaiName());
                            lblUserEmail.setText(myUserObject.getEmail());
                        }
                    }
                }
            }
            // Rebuilds both menus for the stored user; a refused or unreadable phone login leaves
            // a guest, who gets the guest menu.
            callService();
        }

        // apiGetInformationGuide
        if (okHttpEvent.getHttpName().equals("apiGetInformationGuide")) {
            // Only the status of this reply is checked after the spinner is dismissed, and a
            // failure is just logged.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }

            String responseStr = okHttpEvent.getResponseStr();
            JSONObject object = null;

            try {
                object = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object != null) {
                boolean status = false;
                String errorMessage = "";
                try {
                    status = object.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    errorMessage = object.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!status) {
                    Log.e("coke", "Service error. Message : " + errorMessage);
                }
            }
        }
    }
}
