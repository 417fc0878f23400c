/*
 * Shows a library screen with a banner carousel, an editor-pick carousel and two lists of shelves,
 * filled from two server requests that start in onCreate. onCreate first binds the views and wires
 * the toolbar, info and search buttons. It then builds the editor-pick and shelf adapters over
 * still-empty lists, registers on the Otto bus and sends a banner GET and a shelf POST. Each reply
 * comes back as an OKHttpEvent to handleOKHttpEvent, which parses the JSON into the shared lists
 * and passes them to the adapters. It also counts down service_calling, so the progress dialog
 * closes once both replies have arrived. The banner pager is built only after its reply, and it
 * also starts a timer that advances pages; onDestroy unregisters from the bus and stops those
 * timers.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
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

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.BannerObject;
import th.co.dalbenia.plearn.Object.BookEditorPickObject;
import th.co.dalbenia.plearn.Object.BookObject;
import th.co.dalbenia.plearn.Object.BookShelfLibraryObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.Object.VideoLibraryObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_BookEditorPick;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_LibraryBanner;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Library;

public class Page_Library  extends AppCompatActivity {

    /**
     * Created in settingView, shown by callService, and dismissed when service_calling reaches
     * zero or in onDestroy.
     */
    ProgressDialog progressDialog;
    Toolbar toolbar;
    TextView textView_toolbar_title;
    ImageView button_toolbar_back,button_search;
    ImageView btnInfo;
    TabLayout tabLayout;
    TabLayout tabDots_editor_pick;
    RecyclerView mRecyclerView_topdownload;

    PagerAdapter_LibraryBanner mPagerAdapterMenuSelect;
    PagerAdapter_BookEditorPick mPagerAdapterMenuSelect_editor_pick;

    ViewPager viewPager_library_banner,viewPager_editor_pick;
    RecyclerView recyclerView_library;
    RecyclerViewAdapter_Library  recyclerViewAdapter,recyclerViewAdapter_topdownload;

    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * These strings are read from httpServerURL during construction; field initializers run top to
     * bottom, so httpServerURL has to stay declared above them.
     */
    String root_url_server_library = httpServerURL.getHost_server_library();
    String root_url_server_api = httpServerURL.getHost_server_api();
    String apiProductShopindex = httpServerURL.getApiProductShopindex();
    String apiBannerLibarary = httpServerURL.getApiBannerLibarary();


    /**
     * Uptime in milliseconds of the last page movement; the auto-slide runnable measures elapsed
     * time from it. It starts at 0, so the first check measures against the device uptime itself
     * and can advance the banner at once.
     */
    private long startTime = 0L;
    /**
     * Runs the repeating auto-slide check, while handler only posts its first run; onDestroy
     * clears both.
     */
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    Handler handler;

    /**
     * Filled by handleOKHttpEvent. The editor-pick and shelf adapters are built over these same
     * list objects before any reply arrives.
     */
    List<BannerObject> bannerObjectList = new ArrayList<>();
    List<BookEditorPickObject> bookEditorPickObjectList = new ArrayList<>();
    List<BookShelfLibraryObject> bookShelfLibraryObjectList = new ArrayList<>();
    List<BookShelfLibraryObject> bookShelfLibraryObjectList_Topdownload = new ArrayList<>();
    /**
     * Shelf type names picked by index in handleOKHttpEvent: 0 Topdownload, 1 Book, 2 Magazine, 3
     * Academy, 4 Document, 5 Video.
     */
    String typeLibrary[] = {"Topdownload","Book","Magazine","Academy","Document","Video"};

    String title="";
    /**
     * Requests still waiting for a reply: callService raises it once per request and
     * handleOKHttpEvent lowers it once per matching reply.
     */
    int service_calling = 0;
    /**
     * Guide key that the info button appends to the information-guide URL.
     */
    String guide = "book_shelf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before settingView uses them, and settingView must
        // create progressDialog before callService shows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_library);
        getIntentData();
        initialView();
        settingView();
        // Registration comes before the requests, so the subscriber is in place when their replies
        // are posted.
        BusProvider.getInstance().register(this);
        callService();
    }

    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        try {
            // With no extras the bundle is null and getString throws; the catch leaves title as
            // "", so the toolbar shows an empty title.
            title = bundle.getString("title");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void settingView() {

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        textView_toolbar_title.setText(title);
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built here, ahead of callService, which calls show on it.
        progressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A touch outside does not dismiss the spinner; only handleOKHttpEvent or onDestroy closes
        // it.
        progressDialog.setCanceledOnTouchOutside(false);


        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Library.this);
                // The user object is read on each click, so the URL carries the token stored at
                // that moment.
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // Example: with guide "book_shelf" and token t, the URL is the API host, then the
                // guide path, then "book_shelf?token=t".
                String url_guide = root_url_server_api+apiGetInformationGuide+guide+"?token="+userObject.getToken();
                Intent intent = new Intent(Page_Library.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url",""+url_guide);
                intent.putExtra("title",title);
                startActivity(intent);
            }
        });


        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Page_Library.this,Page_Library_Search.class);
                startActivity(intent);
            }
        });


        // The editor-pick pager and both shelf lists get adapters now, over empty lists; the
        // banner pager waits for its own reply in setViewPagerBanner.
        setViewPagerEditorPick();
        setRecycleView();
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        viewPager_library_banner = (ViewPager)findViewById(R.id.viewPager_library_banner);
        viewPager_editor_pick = (ViewPager)findViewById(R.id.viewPager_editor_pick);
        mRecyclerView_topdownload = (RecyclerView)findViewById(R.id.mRecyclerView_topdownload);
        recyclerView_library = (RecyclerView)findViewById(R.id.recyclerView_library);
        button_search = (ImageView)findViewById(R.id.imageView_button_search);
        btnInfo = (ImageView)findViewById(R.id.btnInfo);

    }


    private void callService(){
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        // The token is sent only with the banner GET; the shelf POST carries form fields instead.
        final String token = userObject.getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);

        // The counter goes up before each request, so handleOKHttpEvent can tell when both have
        // replied.
        service_calling++;
        // The third argument is the name that handleOKHttpEvent compares against to route the
        // reply.
        new OkHttpGet(defaultParameterAPI).execute(root_url_server_api,apiBannerLibarary,"apiBannerLibarary",token);


        service_calling++;
        // Fixed form fields sent with the shelf request.
        FormBody.Builder builder = new FormBody.Builder()
                .add("Offset", "8")
                .add("OffsetSeller","6")
                .add("Platform","pd");
        new OkHttpPost(builder, defaultParameterAPI).execute(root_url_server_library,apiProductShopindex,"apiProductShopindex");
        try{
            // The dialog is shown only if the activity is not already finishing; any exception
            // from show is ignored.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }catch (Exception e){
        }
    }

    private void setRecycleView() {

        // The main list holds the Book, Magazine and Academy shelves.
        recyclerViewAdapter = new RecyclerViewAdapter_Library(bookShelfLibraryObjectList,this,getSupportFragmentManager());
        recyclerView_library.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_library.setAdapter(recyclerViewAdapter);
        recyclerView_library.setItemAnimator(new DefaultItemAnimator());
        recyclerView_library.setNestedScrollingEnabled(false);


        // The top-download list holds the Topdownload, Document and Video shelves.
        recyclerViewAdapter_topdownload = new RecyclerViewAdapter_Library(bookShelfLibraryObjectList_Topdownload,this,getSupportFragmentManager());
        mRecyclerView_topdownload.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_topdownload.setAdapter(recyclerViewAdapter_topdownload);
        mRecyclerView_topdownload.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView_topdownload.setNestedScrollingEnabled(false);
    }






    private void setViewPagerEditorPick() {
        // Built over bookEditorPickObjectList while it is still empty; handleOKHttpEvent passes
        // the filled list back in through setBookEditorPickObject.
        mPagerAdapterMenuSelect_editor_pick = new PagerAdapter_BookEditorPick(getSupportFragmentManager(),bookEditorPickObjectList);
        viewPager_editor_pick.setAdapter(mPagerAdapterMenuSelect_editor_pick);
        // Keeps one page on each side of the current page alive.
        viewPager_editor_pick.setOffscreenPageLimit(1);
        tabDots_editor_pick = (TabLayout) findViewById(R.id.tabDots_editor_pick);
        // With autoRefresh true, the dot tabs are rebuilt whenever the adapter's data changes, so
        // dots appear once the picks arrive.
        tabDots_editor_pick.setupWithViewPager(viewPager_editor_pick, true);
    }

    private void setViewPagerBanner() {
        // Called from the banner reply after bannerObjectList is filled, so the adapter starts
        // with the parsed banners.
        mPagerAdapterMenuSelect = new PagerAdapter_LibraryBanner(getSupportFragmentManager(),bannerObjectList);
        viewPager_library_banner.setAdapter(mPagerAdapterMenuSelect);
        viewPager_library_banner.setOffscreenPageLimit(1);
        tabLayout = (TabLayout) findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(viewPager_library_banner, true);
        pagerAutoSlide();
    }


    // Advances the banner every 3 seconds; a manual scroll restarts the timer
    void pagerAutoSlide(){

        viewPager_library_banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Any scroll resets startTime, including one started by the timer's own
                // setCurrentItem, so the 3-second count runs from the last movement.
                startTime = SystemClock.uptimeMillis();
            }
        });

        // This handler only posts the first run; later runs are posted on customHandler.
        handler = new Handler() ;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Example: with startTime 10000 and uptime 13050, the elapsed time is 3050, which
                // is at least 3000, so the page advances and startTime becomes 13050.
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
                // Reposts itself every 100 ms to check the elapsed time; with no delay the message
                // queue would never go idle.
                customHandler.postDelayed(this,100);
                if(timeInMilliseconds >= 3000){
                    startTime = SystemClock.uptimeMillis();
                    if (viewPager_library_banner != null) {
                        // Wraps around: with 4 banners, item 3 goes back to 0; any other item
                        // moves to item + 1.
                        if (viewPager_library_banner.getCurrentItem() == mPagerAdapterMenuSelect.getCount() - 1) {
                            viewPager_library_banner.setCurrentItem(0);
                        } else {
                            viewPager_library_banner.setCurrentItem(viewPager_library_banner.getCurrentItem() + 1);
                        }
                    }
                }
            }

        };
        // Posted with no delay, so the first check runs as soon as the main thread is free.
        handler.post (runnable);
    }


    /**
     * Called through the bus while the activity is between onCreate and onDestroy; replies
     * posted outside that window are not delivered here.
     */
    @Subscribe
    public  void  handleOKHttpEvent(OKHttpEvent event){

        // Routes by the name given in callService. An event with any other name skips both
        // branches and only reaches the dismissal check below.
        if(event.getHttpName().equals("apiProductShopindex")){
            // Counted before parsing, so a reply with a bad body still counts as answered.
            service_calling--;
            JSONObject jsonObject = null;
            String result = event.getResponseStr();
            try {
                // If parsing fails, jsonObject stays null and none of the lists or adapters change
                // for this reply.
                jsonObject = new JSONObject(result);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (jsonObject != null){
                String RootUrl = "";
                try {
                    // A missing RootUrl leaves "". The value is stamped on every editor pick and
                    // shelf as the base for cover images.
                    RootUrl = jsonObject.getString("RootUrl");
                }catch (Exception e){
                    e.printStackTrace();
                }

                JSONArray jsonArray_Editorpick = null;
                try {
                    jsonArray_Editorpick = jsonObject.getJSONArray("Editorpick");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Entries that cannot be read as objects are skipped; the rest are appended in
                // server order.
                if (jsonArray_Editorpick != null && jsonArray_Editorpick.length() > 0) {
                    for (int i = 0; i < jsonArray_Editorpick.length(); i++) {
                        JSONObject jsonObject_Editorpick = null;
                        try {
                            jsonObject_Editorpick = jsonArray_Editorpick.getJSONObject(i);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(jsonObject_Editorpick != null){
                            BookEditorPickObject bookEditorPickObject = new BookEditorPickObject(jsonObject_Editorpick);
                            bookEditorPickObject.setRootUrl(RootUrl);
                            bookEditorPickObjectList.add(bookEditorPickObject);
                        }
                    }
                }


                JSONArray jsonArray_Topdownload = null;
                try {
                    jsonArray_Topdownload = jsonObject.getJSONArray("Topdownload");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A missing or empty section adds no shelf, so each list shows only the sections
                // the server returned with items.
                if (jsonArray_Topdownload != null && jsonArray_Topdownload.length() > 0){
                    BookObject bookObject = new BookObject();
                    List<BookObject> bookObjectList = bookObject.parseJsonArray(jsonArray_Topdownload);
                    BookShelfLibraryObject bookShelfLibraryObject = new BookShelfLibraryObject();
                    bookShelfLibraryObject.setTypeLibrary(typeLibrary[0]);
                    bookShelfLibraryObject.setBookObjectList(bookObjectList);
                    bookShelfLibraryObject.setRooturlCoverImage(RootUrl);
                    // Shelves are appended and the lists are never cleared, so each reply adds
                    // shelves after the ones already there.
                    bookShelfLibraryObjectList_Topdownload.add(bookShelfLibraryObject);

                }


                // Book, Magazine and Academy go to bookShelfLibraryObjectList in that order,
                // whatever order they have in the JSON.
                JSONArray jsonArray_Book = null;
                try {
                    jsonArray_Book = jsonObject.getJSONArray("Book");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if ( jsonArray_Book != null && jsonArray_Book.length() > 0){
                    BookObject bookObject = new BookObject();
                    List<BookObject> bookObjectList = bookObject.parseJsonArray(jsonArray_Book);
                    BookShelfLibraryObject bookShelfLibraryObject = new BookShelfLibraryObject();
                    bookShelfLibraryObject.setTypeLibrary(typeLibrary[1]);
                    bookShelfLibraryObject.setBookObjectList(bookObjectList);
                    bookShelfLibraryObject.setRooturlCoverImage(RootUrl);
                    bookShelfLibraryObjectList.add(bookShelfLibraryObject);
                }


                JSONArray jsonArray_Magazine = null;
                try {
                    jsonArray_Magazine = jsonObject.getJSONArray("Magazine");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if ( jsonArray_Magazine != null && jsonArray_Magazine.length() > 0){
                    BookObject bookObject = new BookObject();
                    List<BookObject> bookObjectList = bookObject.parseJsonArray(jsonArray_Magazine);
                    BookShelfLibraryObject bookShelfLibraryObject = new BookShelfLibraryObject();
                    bookShelfLibraryObject.setTypeLibrary(typeLibrary[2]);
                    bookShelfLibraryObject.setBookObjectList(bookObjectList);
                    bookShelfLibraryObject.setRooturlCoverImage(RootUrl);
                    bookShelfLibraryObjectList.add(bookShelfLibraryObject);
                }

                JSONArray jsonArray_Document = null;
                try {
                    jsonArray_Document = jsonObject.getJSONArray("Document");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if ( jsonArray_Document != null && jsonArray_Document.length() > 0){
                    BookObject bookObject = new BookObject();
                    List<BookObject> bookObjectList = bookObject.parseJsonArray(jsonArray_Document);
                    BookShelfLibraryObject bookShelfLibraryObject = new BookShelfLibraryObject();
                    // Document uses index 4 and goes to the top-download list, not the main list.
                    bookShelfLibraryObject.setTypeLibrary(typeLibrary[4]);
                    bookShelfLibraryObject.setBookObjectList(bookObjectList);
                    bookShelfLibraryObject.setRooturlCoverImage(RootUrl);
                    bookShelfLibraryObjectList_Topdownload.add(bookShelfLibraryObject);

                }

                JSONArray jsonArray_Academy = null;
                try {
                    jsonArray_Academy = jsonObject.getJSONArray("Academy");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if ( jsonArray_Academy != null && jsonArray_Academy.length() > 0){
                    BookObject bookObject = new BookObject();
                    List<BookObject> bookObjectList = bookObject.parseJsonArray(jsonArray_Academy);
                    BookShelfLibraryObject bookShelfLibraryObject = new BookShelfLibraryObject();
                    // Index 3 is "Academy"; its see-all opens Page_Library_SeeAll_Academy.
                    bookShelfLibraryObject.setTypeLibrary(typeLibrary[3]);
                    bookShelfLibraryObject.setBookObjectList(bookObjectList);
                    bookShelfLibraryObject.setRooturlCoverImage(RootUrl);
                    bookShelfLibraryObjectList.add(bookShelfLibraryObject);
                }

                JSONArray jsonArray_Video = null;
                try {
                    jsonArray_Video = jsonObject.getJSONArray("Video");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if ( jsonArray_Video != null && jsonArray_Video.length() > 0){
                    VideoLibraryObject videoLibraryObject = new VideoLibraryObject();
                    BookShelfLibraryObject bookShelfLibraryObject = new BookShelfLibraryObject();
                    // Index 5 is "Video"; its see-all opens Page_Library_SeeAll_Video.
                    bookShelfLibraryObject.setTypeLibrary(typeLibrary[5]);
                    // Video entries are parsed into VideoLibraryObject items and stored with
                    // setVideoLibraryObjectList, not as a BookObject list.
                    bookShelfLibraryObject.setVideoLibraryObjectList(videoLibraryObject.parseJsonArray(jsonArray_Video));
                    bookShelfLibraryObject.setRooturlCoverImage(RootUrl);
                    bookShelfLibraryObjectList_Topdownload.add(bookShelfLibraryObject);
                }



                // The adapters get the lists only here, after all six sections are parsed, and
                // only when the body parsed as JSON.
                mPagerAdapterMenuSelect_editor_pick.setBookEditorPickObject(bookEditorPickObjectList);
                recyclerViewAdapter.setBookShelfLibraryObject(bookShelfLibraryObjectList);
                recyclerViewAdapter_topdownload.setBookShelfLibraryObject(bookShelfLibraryObjectList_Topdownload);
            }
        }

        if(event.getHttpName().equals("apiBannerLibarary")){
            // Lowered before parsing, as in the shelf branch, so a failed reply still lets the
            // dialog close.
            service_calling--;
            JSONObject jsonObject = null;
            String result = event.getResponseStr();
            try {
                jsonObject = new JSONObject(result);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (jsonObject != null){
                boolean success = false;
                try{
                    // The "status" flag must be true; if it is missing or false, the banner list
                    // is left unchanged.
                    success = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(success){
                    JSONArray resultArray = null;
                    try {
                        resultArray = jsonObject.getJSONArray("results");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (resultArray != null){
                        for (int i=0; i<resultArray.length(); i++){
                            BannerObject bannerObject = new BannerObject();
                            JSONObject jsonObject_bannerObject = null;
                            try {
                                // If an entry is not an object, jsonObject_bannerObject stays
                                // null. It is still passed to parseBannerObject, and a
                                // BannerObject is still added.
                                jsonObject_bannerObject = (JSONObject) resultArray.get(i);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            bannerObject.parseBannerObject(jsonObject_bannerObject);
                            bannerObjectList.add(bannerObject);
                        }
                    }
                }
            }
            // Runs whether or not parsing succeeded, so the banner pager and its timer start even
            // with no banners.
            setViewPagerBanner();

        }



        // Checking for at most zero and then resetting to 0 keeps extra or unmatched replies from
        // leaving the count negative.
        if(service_calling <= 0){
            service_calling = 0;
            try{
                // Any exception from dismiss is ignored.
                progressDialog.dismiss();
            }catch (Exception e){}
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Paired with register in onCreate so replies arriving while paused are still handled.
        BusProvider.getInstance().unregister(this);
        // Without this, the auto-slide runnable would keep reposting itself after the activity is
        // gone. customHandler always exists, but handler is set only once setViewPagerBanner has
        // run, hence the null check.
        customHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A dialog still on screen is dismissed before the activity's window goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
