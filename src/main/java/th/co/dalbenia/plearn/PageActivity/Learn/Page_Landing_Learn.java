/*
 * Builds the Learn landing screen: onCreate finds the views, wires the menu list and buttons,
 * registers on the Otto bus, then sends a GET for the landing data and shows a spinner. The reply
 * comes back as an OKHttpEvent in handleOKHttpEvent. That method fills the menu and banner lists
 * read by the list adapter and banner pager, sets the header title, and starts the banner pager
 * with its auto-advance loop. Tapping a menu row opens the course list, an in-app web view or the
 * external browser, depending on the row's type and fields. On first open the information guide is
 * also shown once.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
import java.util.List;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Course.Landing.LandingLearnBannerObject;
import th.co.dalbenia.plearn.Object.Course.Landing.LandingLearnMenuObject;
import th.co.dalbenia.plearn.Object.Course.Landing.LandingLearnObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_LandingyBanner;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Landing_learn;

public class Page_Landing_Learn extends AppCompatActivity {

    //url API
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Base host of the API; every URL built here is this value followed by a path.
     */
    String root_url_shiftright = httpServerURL.getHost_server_api();
    /**
     * Path of the landing endpoint, sent together with the host in callService.
     */
    String apilearnLanding = httpServerURL.getApilearnLanding();

    List<LandingLearnObject> landingLearnObjectList = new ArrayList<>();

    /**
     * Filled only by appending in handleOKHttpEvent. The list adapter is given this same instance
     * in settingView, so reassigning the field would leave the adapter showing the old list.
     */
    List<LandingLearnMenuObject> landingLearnMenuObjectList = new ArrayList<>();
    /**
     * Read by the banner pager adapter, which is only created after the response has been appended
     * here.
     */
    List<LandingLearnBannerObject> landingLearnBannerObjectList = new ArrayList<>();

    RecyclerView recyclerView_landing_learn;
    RecyclerViewAdapter_Landing_learn recyclerViewAdapter_landing_learn = null;

    Toolbar toolbar;

    ImageView button_toolbar_back;
    ViewPager mViewPager;
    ProgressDialog mProgressDialog;
    ImageView btnInfo;

    TabLayout tabLayout;
    PagerAdapter_LandingyBanner pagerAdapterLandingyBanner;
    /**
     * Used only for the first post of the auto-slide runnable; every later repost goes through
     * customHandler, so onDestroy clears both.
     */
    Handler handler;

    //timer
    private Handler customHandler = new Handler();
    /**
     * Uptime of the last page scroll or auto-advance; the slide loop measures the elapsed time
     * from here.
     */
    private long startTime = 0L;
    long timeInMilliseconds = 0L;

    TextView title_landing_learn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_landing_learn);
        // initialView must run first: settingView attaches listeners to the views it finds, and
        // callService shows the dialog it creates.
        initialView();
        settingView();

        // Specify that we want to listen for otto events
        // Register the bus
        BusProvider.getInstance().register(this);
        // Registered just before the request is sent, so the subscriber is on the bus when the
        // response event is posted.
        callService();

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Landing_Learn.this);
        boolean isFirstTimeOpen = sharedPreferencesManager.getFirstTimeOpen();
        // The flag gates a one-time launch of the information guide over this screen.
        if(isFirstTimeOpen){
            UserObject userObject = sharedPreferencesManager.getMyUserObject();

            String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
            // Produces host + guide path + "learn_landing" + "?token=" + user token, the same URL
            // the Info button builds.
            String urlWebView = root_url_shiftright+apiGetInformationGuide+"learn_landing"+"?token="+userObject.getToken();

            Intent intent = new Intent(this, Page_WebView_Info_Guide.class);
            intent.putExtra("url",urlWebView+"");
            intent.putExtra("title",getResources().getString(R.string.title_learn));
            startActivity(intent);

            // Cleared only after the guide has been launched, so later opens skip it.
            sharedPreferencesManager.setFirstTimeOpen(false);
        }

    }

    /**
     * With register in onCreate and unregister here, the landing response is received for as long
     * as this screen exists.
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so a spinner still showing
        // does not outlive its window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // Always unregister when an object no longer should be on the bus.
        BusProvider.getInstance().unregister(this);
        // Stops the banner loop, which otherwise keeps reposting itself and paging mViewPager
        // after the screen is gone.
        customHandler.removeCallbacksAndMessages(null);
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    private void callService() {
        // call get service API
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Landing_Learn.this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        // The stored user's token is passed to the request.
        String token = userObject.getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Landing_Learn.this);
        // The third argument is the name carried by the response event; handleOKHttpEvent matches
        // on exactly "apilearnLanding".
        new OkHttpGet(defaultParameterAPI).execute(root_url_shiftright, apilearnLanding, "apilearnLanding", token);

        //show progress dialog
        try {
            // The spinner is not shown while the activity is finishing, and any failure to show it
            // is ignored.
            if(!isFinishing()){
                //show dialog
                mProgressDialog.show();
            }
        }catch(Exception e){}
    }


    private void initialView() {
        //find view
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        recyclerView_landing_learn = (RecyclerView) findViewById(R.id.recyclerView_landing_learn);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_landing_learn.setLayoutManager(mLayoutManager);
        recyclerView_landing_learn.setNestedScrollingEnabled(false);


        // show progress dialog
        mProgressDialog = new ProgressDialog(this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touches outside the spinner do not dismiss it; it stays until the response arrives or
        // the screen is destroyed.
        mProgressDialog.setCanceledOnTouchOutside(false);

        btnInfo = (ImageView) findViewById(R.id.btnInfo);
        title_landing_learn = (TextView) findViewById(R.id.title_landing_learn);
    }

    private void settingView() {
        // set font
        new HotLinkButton().settingView(Page_Landing_Learn.this);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The adapter is bound while the list is still empty; rows appear when the response is
        // appended and notifyDataSetChanged runs.
        recyclerViewAdapter_landing_learn = new RecyclerViewAdapter_Landing_learn(Page_Landing_Learn.this,landingLearnMenuObjectList);
        recyclerView_landing_learn.setAdapter(recyclerViewAdapter_landing_learn);

        recyclerView_landing_learn.addOnItemTouchListener(new OnClick_RecyclerViewListener(Page_Landing_Learn.this, recyclerView_landing_learn, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                //Values are passing to activity & to fragment as well
                LandingLearnMenuObject landingLearnMenuObject = landingLearnMenuObjectList.get(position);

                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Landing_Learn.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();

                // position indexes the same list the adapter renders. A menu_type other than
                // "menu_learn" or "link" makes the tap do nothing.
                if(landingLearnMenuObject.getMenu_type().equals("menu_learn")){

                    Intent intent = new Intent(Page_Landing_Learn.this, Page_Course.class);
                    intent.putExtra("type_menu","learn");
                    intent.putExtra("title",getResources().getString(R.string.title_learn));
                    startActivity(intent);

                }else if (landingLearnMenuObject.getMenu_type().equals("link")){

                    // The two special titles are matched exactly and case-sensitively; other link
                    // rows fall through to the browser flag.
                    if(landingLearnMenuObject.getMenu_title().equals("Telenor Campus")){
                        //เข้า webview แบบ input html
                        String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                        String urlWebView = root_url_shiftright+apiGetInformationGuide+"learn_telenor_campus"+"?token="+userObject.getToken();

                        Intent intent = new Intent(Page_Landing_Learn.this, Page_WebView_Activity.class);
                        intent.putExtra("url",urlWebView+"");
                        // A later putExtra with the same key replaces the earlier one, so the web
                        // activity receives the menu link as "url", along with the guide key set
                        // below.
                        intent.putExtra("url",""+landingLearnMenuObject.getMenu_link());
                        intent.putExtra("title",landingLearnMenuObject.getMenu_title()+"");
                        intent.putExtra("type_menu",landingLearnMenuObject.getMenu_type());
                        intent.putExtra("guide","learn_telenor_campus");
                        startActivity(intent);
                    }else if (landingLearnMenuObject.getMenu_title().equals("Expert Degrees")){
                        //เข้า webview แบบ input html
                        String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                        String urlWebView = root_url_shiftright+apiGetInformationGuide+"learn_expert_degrees"+"?token="+userObject.getToken();

                        Intent intent = new Intent(Page_Landing_Learn.this, Page_WebView_Activity.class);
                        intent.putExtra("url",urlWebView+"");
                        intent.putExtra("url",""+landingLearnMenuObject.getMenu_link());
                        intent.putExtra("title",landingLearnMenuObject.getMenu_title()+"");
                        intent.putExtra("type_menu",landingLearnMenuObject.getMenu_type());
                        intent.putExtra("guide","learn_expert_degrees");
                        startActivity(intent);
                    }else if(landingLearnMenuObject.getIs_open_browser().equalsIgnoreCase("true")) {
                        //open in external browser
                        String urlWebView = "" + landingLearnMenuObject.getMenu_link();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlWebView));
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(Page_Landing_Learn.this, Page_WebView_Activity.class);
                        intent.putExtra("url",""+landingLearnMenuObject.getMenu_link());
                        intent.putExtra("title",landingLearnMenuObject.getMenu_title()+"");
                        intent.putExtra("type_menu",landingLearnMenuObject.getMenu_type());
                        intent.putExtra("guide","");
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // This local variable shadows the btnInfo field, which is why the view is reached as
        // this.btnInfo below.
        View.OnClickListener btnInfo = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Landing_Learn.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();

                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // Same guide URL as the first-open launch, but no title extra is passed here.
                String urlWebView = root_url_shiftright+apiGetInformationGuide+"learn_landing"+"?token="+userObject.getToken();

                //กดปุ่ม Info เข้า webview แบบ input html
                Intent intent = new Intent(Page_Landing_Learn.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url",urlWebView+"");
                startActivity(intent);
            }
        };

        this.btnInfo.setOnClickListener(btnInfo);

    }

    private void setViewPagerBanner() {
        //set view pager
        pagerAdapterLandingyBanner = new PagerAdapter_LandingyBanner(getSupportFragmentManager(), landingLearnBannerObjectList);
        mViewPager.setAdapter(pagerAdapterLandingyBanner);
        // Keeps one banner page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);

        //tabLayout
        tabLayout = (TabLayout) findViewById(R.id.tabDots);
        // With autoRefresh true, the dot tabs are rebuilt when the adapter's data changes, one dot
        // per banner.
        tabLayout.setupWithViewPager(mViewPager, true);

        //auto slide
        pagerAutoSlide();
    }

    void pagerAutoSlide(){
        // Any scroll, whether a user swipe or the loop's own page change, resets startTime, so the
        // 3 s wait restarts after each one.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                startTime = SystemClock.uptimeMillis();
            }
        });
        // Each call adds one more page listener and starts one more loop; callService, and so this
        // path, runs once per onCreate.
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // startTime starts at 0, so if no scroll has set it yet, the first check already
                // exceeds 3000 ms and advances immediately.
                timeInMilliseconds = SystemClock.uptimeMillis()- startTime;
                // checks again in 100 ms; a 0 ms repost would keep the main thread busy without end
                customHandler.postDelayed(this, 100);

                //3000 = 3sec.
                if(timeInMilliseconds >= 3000 ) {
                    startTime = SystemClock.uptimeMillis();

                    if (mViewPager != null) {
                        // Wraps around: with 3 banners, item 2 equals 3 - 1 and goes back to 0,
                        // while items 0 and 1 step forward by one.
                        if (mViewPager.getCurrentItem() == pagerAdapterLandingyBanner.getCount() - 1) {
                            mViewPager.setCurrentItem(0);
                        } else {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        }
                    }


                }
            }

        };
        // The loop starts on the main thread; after this first run it is kept alive only by the
        // repost on customHandler.
        handler.post(runnable);
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // The bus carries responses for other requests as well; only the landing response is
        // handled here.
        if (event.getHttpName().equals("apilearnLanding")) {
            // ได้ event จาก okHttpEvent ว่ามีข้อมูลกลับมา
            String responseStr  = event.getResponseStr();

            //dismiss
            try {
                // The spinner is dismissed as soon as any landing response arrives, before
                // parsing, so a bad body still clears it.
                mProgressDialog.dismiss();
            }catch(Exception e){}

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the body is not valid JSON, everything below is skipped, including the adapter
            // refresh.
            if(jsonObject != null){
                // success
                JSONObject result = null;
                try {
                    result = jsonObject.getJSONObject("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing or non-boolean "status" counts as false, so neither the lists nor the
                // banner are touched.
                boolean status = false;
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(status==true){

                    LandingLearnObject landingLearnObject = null;
                    if(result!=null){
                        try {
                            landingLearnObject = new LandingLearnObject(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //แสดงเมนู landing
                        if(landingLearnObject!=null && landingLearnObject.getLandingLearnMenuObjectList()!=null){
                            // Items are appended, not replaced; a second successful response would
                            // add its rows after the existing ones.
                            for(int i=0; i<landingLearnObject.getLandingLearnMenuObjectList().size(); i++){
                                landingLearnMenuObjectList.add(landingLearnObject.getLandingLearnMenuObjectList().get(i));
                            }
                        }

                        //แสดงรูป landing banner
                        if(landingLearnObject!=null && landingLearnObject.getLandingLearnBannerObjectList()!=null){
                            for(int i=0; i<landingLearnObject.getLandingLearnBannerObjectList().size(); i++){
                                landingLearnBannerObjectList.add(landingLearnObject.getLandingLearnBannerObjectList().get(i));
                            }
                        }

                        //ชื่อหัวเรื่อง Learn
                        try {
                            // If "menu_header_title" is missing, the exception is caught and the
                            // title keeps whatever the layout set.
                            String title = result.getString("menu_header_title");
                            title_landing_learn.setText(title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Runs whenever status is true, even if "result" was absent; in that case the
                    // pager is built over an empty banner list.
                    setViewPagerBanner();
                }

                // Runs for any parsed response, so a false status still refreshes the list, though
                // with unchanged data.
                recyclerViewAdapter_landing_learn.notifyDataSetChanged();
            }

        }

    }
}
