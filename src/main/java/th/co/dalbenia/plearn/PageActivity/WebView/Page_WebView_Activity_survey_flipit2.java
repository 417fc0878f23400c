/*
 * Shows a web page in a WebView under a toolbar whose search, info and like controls depend on the
 * menu type passed in the launching intent. onCreate reads the intent extras, binds the views,
 * then settingView chooses zoom and button settings, appends the user's token to the URL and
 * starts loading. After each page finishes, an injected script reads the page's newsid, isliked
 * and likecount elements and calls back through the JSObject bridge, which posts to the main
 * thread to show or hide the like panel. Tapping like sends a like or unlike request with the
 * token and flips the local state and count at once. Close, PDF, mail and phone links are
 * intercepted instead of loaded as pages.
 */
package th.co.dalbenia.plearn.PageActivity.WebView;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.Locale;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_WebView_Activity_survey_flipit2 extends AppCompatActivity {

    private Toolbar toolbar = null;

    private WebView webview_content;

    private ImageView btnInfo, btnLike;
    private TextView likedCount;

    private TextView textView_toolbar_title;
    private ImageView button_toolbar_back;
    private TextView textView_toolbar_title2;
    private ImageView imageView_button_search;

    private ProgressDialog progressDialog;

    /**
     * Endpoint strings below are read from this object once, when the activity instance is
     * constructed.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    /**
     * Same getter as root_url; this copy is the base for the info guide URL.
     */
    String root_url_shiftright = httpServerURL.getHost_server_api();

    String apiNewsLike = httpServerURL.getApiNewsLike();
    String apiNewsUnlike = httpServerURL.getApiNewsUnlike();

    String apiNewsDetail = httpServerURL.getApiNewsDetail();

    /**
     * Empty until a page reports its id through setData, and set to null by notNews; it is
     * appended to the like and unlike paths.
     */
    private String newsID="";
    /**
     * Holds the parsed flag from setData; the like button itself works from is_like.
     */
    private boolean isLike = false;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread; the JavascriptInterface methods use it to leave the WebView's bridge thread
     * before touching views.
     */
    private Handler handler = new Handler();

    private String currentUrl;

    private  String title="";
    private String type_menu = "";
    private String guide ="";
    /**
     * When true the search button is hidden, both after setup and whenever the like panel is
     * closed.
     */
    private boolean isFormSearch = false;

    /**
     * The value "play" makes the toolbar back button close the screen rather than walk the WebView
     * history.
     */
    private String come_form ="";

    private Handler customHandler = new Handler();
    /**
     * Baseline for updateTimerThread; elapsed time is measured against uptimeMillis, which does
     * not count deep sleep.
     */
    private long startTime = 0L;
    long timeInMilliseconds = 0L;

    // Dismisses the progress dialog once five seconds have passed since startTime
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            // Requeues itself with no delay, so the check runs on every pass of the message loop
            // until five seconds have elapsed.
            customHandler.postDelayed(this, 0L);

            if (timeInMilliseconds >= 5000L) {
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
                // Must come after the requeue above, otherwise the copy just posted would keep the
                // loop running.
                customHandler.removeCallbacks(updateTimerThread);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_web_view_activity_survey_flipit2);
        // Paired with the unregister in onDestroy.
        BusProvider.getInstance().register(this);

        // Extras are read first because settingView relies on type_menu, guide, title and
        // currentUrl already being set.
        getIntentData();
        initialView();
        settingView();

    }

    private void initialView() {

        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The toolbar's own title and home icon are turned off; the custom labels found below
            // show the title instead.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);

        imageView_button_search= (ImageView)toolbar.findViewById(R.id.imageView_button_search);

        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        textView_toolbar_title2 = (TextView) toolbar.findViewById(R.id.lblPageTitle2);

        btnInfo = (ImageView) findViewById(R.id.btnInfo);
        btnLike = (ImageView) findViewById(R.id.imgFavorite);

        likedCount = (TextView) findViewById(R.id.likedCount);

        webview_content = (WebView) findViewById(R.id.webview);

        // One dialog is reused for every page load and dismissed on page finish and in onDestroy.
        progressDialog = new ProgressDialog(this);

    }


    private void getIntentData() {

        try
        {
            // If the intent has no extras, getExtras() returns null and the resulting
            // NullPointerException is caught, leaving the field's earlier value.
            type_menu = this.getIntent().getExtras().getString("type_menu");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // A missing key yields null, so this resets it to empty; settingView calls
        // equalsIgnoreCase on it.
        if (type_menu == null)
        {
            type_menu = "";
        }

        try
        {
            currentUrl = this.getIntent().getExtras().getString("url");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // Title is not defaulted and may become null; the toolbar length check guards against
            // that.
            title = this.getIntent().getExtras().getString("title");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            guide = this.getIntent().getExtras().getString("guide");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // Defaults to false when the key is missing; some menu branches in settingView force
            // it to true.
            isFormSearch = this.getIntent().getExtras().getBoolean("isFormSearch",false);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (guide == null)
        {
            guide = "";
        }

        if (currentUrl == null)
        {
            // Fallback page used when the caller passed no URL; the token is still appended to it
            // at load time.
            currentUrl = "http://faq-host.example/Home/Faq";
        }

        try
        {
            // May stay null, which the back-button handler checks before comparing.
            come_form = this.getIntent().getExtras().getString("come_form");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void settingView() {

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coming from "play" ignores any page history and closes straight away.
                if (come_form != null && come_form.equals("play"))
                {
                    finish();
                }
                else
                {
                    if (webview_content.canGoBack()){
                        webview_content.goBack();
                    }else {
                        finish();
                    }
                }

            }
        });

        // Toggles like state from is_like and count_like, which setLikeButtonStatus fills from the
        // page; the request goes to the like or unlike path for the current newsID.
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_WebView_Activity_survey_flipit2.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                String token = userObject.getToken();

                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_WebView_Activity_survey_flipit2.this);

                if(is_like) {

                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("token", ""+token);


                    OkHttpPost okHttpPost = new OkHttpPost(formBuilder,defaultParameterAPI);
                    // The news id becomes the last path segment, e.g. newsID "42" gives
                    // apiNewsUnlike + "/42"; the last argument is a tag naming the call.
                    okHttpPost.execute(root_url,apiNewsUnlike+"/"+newsID,"apiNewsUnlike");


                    is_like = false;
                    // Local count and icon change right after the request is issued, without
                    // reading any response here; e.g. 5 liked becomes 4 not liked.
                    count_like = count_like-1;
                    likedCount.setText(""+count_like);
                    btnLike.setImageDrawable(ContextCompat.getDrawable(Page_WebView_Activity_survey_flipit2.this, R.drawable.topbar_like_button_ani_bg));


                }

                else
                {
                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("token", ""+token);



                    OkHttpPost okHttpPost = new OkHttpPost(formBuilder,defaultParameterAPI);
                    okHttpPost.execute(root_url,apiNewsLike+"/"+newsID,"apiNewsLike");



                    is_like = true;
                    count_like = count_like+1;
                    likedCount.setText(""+count_like);
                    btnLike.setImageDrawable(ContextCompat.getDrawable(Page_WebView_Activity_survey_flipit2.this, R.drawable.topbar_like_hit_button_ani_bg));


                }
            }
        });

        webview_content.getSettings().setLoadWithOverviewMode(true);
        webview_content.getSettings().setUseWideViewPort(true);


        // Each menu type decides zoom support, search visibility and the info and like flags that
        // setShowLikePanel later reapplies.
        if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_news))) {

            // Only these two news-style branches set the like flag, so the like panel can appear
            // only for them.
            check_page_to_open_fav = true;
            check_page_to_open_info = true;
            webview_content.getSettings().setSupportZoom(true);
            webview_content.getSettings().setBuiltInZoomControls(true);
            webview_content.getSettings().setDisplayZoomControls(false);
            imageView_button_search.setVisibility(View.VISIBLE);

        }
        else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_all_about_dtac))) {

            check_page_to_open_fav = true;
            check_page_to_open_info = true;
            webview_content.getSettings().setSupportZoom(true);
            webview_content.getSettings().setBuiltInZoomControls(true);
            webview_content.getSettings().setDisplayZoomControls(false);
            imageView_button_search.setVisibility(View.VISIBLE);
        }

        else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_employee_service))) {


            webview_content.getSettings().setSupportZoom(true);
            webview_content.getSettings().setBuiltInZoomControls(true);
            webview_content.getSettings().setDisplayZoomControls(false);

            imageView_button_search.setVisibility(View.VISIBLE);
            check_page_to_open_info = true;

        }
        else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_survey_flipit2)))
        {
            // The guide name is fixed for this type, so the info guide screen is always opened by
            // the guide block below.
            guide = "survey_flipit2";
            btnInfo.setVisibility(View.VISIBLE);

            check_page_to_open_info = true;

            // Forcing this hides the search button for this type.
            isFormSearch = true;
        }
        else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_survey))) {

            imageView_button_search.setVisibility(View.VISIBLE);
            check_page_to_open_info = true;

        }
        else if (type_menu.equalsIgnoreCase("link"))
        {
            imageView_button_search.setVisibility(View.VISIBLE);

            // Link pages only show the info button when the caller supplied a guide.
            if (guide.equals(""))
            {
                btnInfo.setVisibility(View.GONE);
            }
            else
            {
                check_page_to_open_info = true;
            }

        }
        else {

            // Any other or empty menu type gets zoom and no search button.
            webview_content.getSettings().setSupportZoom(true);
            webview_content.getSettings().setBuiltInZoomControls(true);
            webview_content.getSettings().setDisplayZoomControls(false);

            isFormSearch = true;

        }

        // Branches set the flag; the button is shown here once, and setShowLikePanel restores it
        // later.
        if (check_page_to_open_info)
        {
            btnInfo.setVisibility(View.VISIBLE);
        }

        // Runs after all branches, so it overrides any search visibility a branch set.
        if (isFormSearch)
        {
            imageView_button_search.setVisibility(View.GONE);
        }
        else
        {
            imageView_button_search.setVisibility(View.VISIBLE);
        }

        imageView_button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Page_WebView_Activity_survey_flipit2.this, Page_WebView_Search.class);
                intent.putExtra("type_menu",type_menu);
                startActivity(intent);

            }
        });

        /// Hot link button setting view
        HotLinkButton hotLinkButton = new HotLinkButton();
        // HotLinkButton is handed this activity to set up its own view.
        hotLinkButton.settingView(Page_WebView_Activity_survey_flipit2.this);


        // Without a guide the info button is hidden whatever the flags above said.
        if (guide.equals(""))
        {
            btnInfo.setVisibility(View.GONE);
        }
        else
        {
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_WebView_Activity_survey_flipit2.this);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();

            String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
            // Guide name and token are concatenated onto the host and guide endpoint, with the
            // token as a query parameter.
            String current_url_webview = root_url_shiftright + apiGetInformationGuide + guide + "?token=" + userObject.getToken();


            Intent intent = new Intent(Page_WebView_Activity_survey_flipit2.this, Page_WebView_Info_Guide.class);
            intent.putExtra("url", "" + current_url_webview);
            intent.putExtra("title", title);
            // With a guide set, the guide screen opens immediately on creation, before the user
            // taps anything; the listener below reopens it on demand with a freshly read token.
            startActivity(intent);

            btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_WebView_Activity_survey_flipit2.this);
                    final UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                    String current_url_webview = root_url_shiftright + apiGetInformationGuide + guide + "?token=" + userObject.getToken();

                    Intent intent = new Intent(Page_WebView_Activity_survey_flipit2.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url", "" + current_url_webview);
                    intent.putExtra("title", title);
                    startActivity(intent);

                }
            });



        }


        textView_toolbar_title.setText(title);
        textView_toolbar_title2.setText(title);

        // The title label is chosen only when neither right-hand button is visible.
        if (btnInfo.getVisibility() == View.GONE &&
                imageView_button_search.getVisibility() == View.GONE)
        {
            // Titles over 14 characters use the first label, e.g. a 20-character title shows
            // textView_toolbar_title and hides the other; 14 or fewer, or null, use the second.
            if (title != null && title.length()>14)
            {
                textView_toolbar_title.setVisibility(View.VISIBLE);
                textView_toolbar_title2.setVisibility(View.INVISIBLE);
            }
            else
            {
                textView_toolbar_title.setVisibility(View.INVISIBLE);
                textView_toolbar_title2.setVisibility(View.VISIBLE);
            }
        }

        webview_content.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's JavascriptInterface methods to page scripts as JSObject, which
        // the script in getNewsDetail calls.
        webview_content.addJavascriptInterface(this, "JSObject");
        webview_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
                String msgError = new AlertDialogUtil().getSslErrorMessage(error);
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(msgError)
                        .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                sslHandler.cancel();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                sslHandler.cancel();
                            }
                        });

                // The dialog is only shown while the activity is not finishing.
                if (!Page_WebView_Activity_survey_flipit2.this.isFinishing())
                {
                    builder.create().show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                progressDialog.setMessage("Loading...");

                if (progressDialog != null) {
                    // Shows the dialog only if it is not already up, so redirects during one load
                    // do not stack calls; exceptions from show are swallowed.
                    boolean isShow = progressDialog.isShowing();
                    if (false == isShow){
                        try {
                            if (!Page_WebView_Activity_survey_flipit2.this.isFinishing()) {
                                progressDialog.show();
                            }
                        } catch (Exception e){

                        }

                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                // The app's close URL ends the activity and is not loaded.
                if (uri.toString().equalsIgnoreCase("plearn://close"))
                {
                    finish();
                    return true;
                }
                else if( uri.toString().endsWith(".pdf") ){
                    // Any URL ending in .pdf is reloaded inside the Google Docs viewer with the
                    // original URL encoded as a parameter; returning true stops the original load.
                    view.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(uri.toString()));
                    return true;
                }else if (uri.toString().startsWith("mailto")){
                    int index = uri.toString().lastIndexOf(":");
                    String emailTo = uri.toString().substring(index+1, uri.toString().length());
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:" + Uri.encode(emailTo)));
                    startActivity(Intent.createChooser(i, title));
                    return true;
                }else if (uri.toString().startsWith("tel")){
                    // Same split for phone links, e.g. "tel:123" gives "123", opened in the dialer
                    // without calling.
                    int index = uri.toString().lastIndexOf(":");
                    String numberTo = uri.toString().substring(index + 1, uri.toString().length());
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + numberTo));
                    startActivity(i);
                    return true;

                }else {

                    // Ordinary navigation hides the like panel until the next page reports its
                    // news data after loading.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            setShowLikePanel(false);
                        }
                    });
                    // The default result lets the WebView load the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                // Below Lollipop this overload returns true without acting; otherwise it mirrors
                // the string-URL overload above.
                if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
                {
                    return true;
                }
                else {
                    Uri uri = request.getUrl();
                    if (uri.toString().equalsIgnoreCase("plearn://close"))
                    {
                        finish();
                        return true;
                    }
                    else if (uri.toString().endsWith(".pdf"))
                    {
                        view.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(uri.toString()));
                        return true;
                    }
                    else if (uri.toString().startsWith("mailto"))
                    {
                        int index = uri.toString().lastIndexOf(":");
                        String emailTo = uri.toString().substring(index+1, uri.toString().length());
                        Intent i = new Intent(Intent.ACTION_SENDTO);
                        i.setData(Uri.parse("mailto:" + Uri.encode(emailTo)));
                        startActivity(Intent.createChooser(i, title));
                        return true;
                    }
                    else if (uri.toString().startsWith("tel"))
                    {
                        int index = uri.toString().lastIndexOf(":");
                        String numberTo = uri.toString().substring(index + 1, uri.toString().length());
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + numberTo));
                        startActivity(i);
                        return true;

                    }
                    else
                    {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setShowLikePanel(false);
                            }
                        });

                        return super.shouldOverrideUrlLoading(view, request);
                    }

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (progressDialog != null) {
                    try {

                        // Dismiss errors are ignored so a detached window does not stop the news
                        // check below.
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                }

                // Runs after every finished load, so each page decides afresh whether the like
                // panel shows.
                getNewsDetail();
            }
        });
        webview_content.setWebChromeClient(new WebChromeClient());


        // A PDF URL goes through the viewer without a token; any other URL gets the token appended
        // with no separator, so it must already end with whatever should precede the token.
        if( currentUrl.toString().endsWith(".pdf") ){
            currentUrl = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(currentUrl);
            webview_content.loadUrl(currentUrl);
        }else{
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_WebView_Activity_survey_flipit2.this);
            final UserObject userObject = sharedPreferencesManager.getMyUserObject();

            webview_content.loadUrl(currentUrl + userObject.getToken());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialog is dismissed here too so its window is not left attached after the activity goes.
        BusProvider.getInstance().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void injectJavascript(String js) {
        // A javascript: URL runs the given script in the current page instead of navigating.
        webview_content.loadUrl(String.format(Locale.US, "javascript:%s", js));
    }

    @Override
    public void onBackPressed() {
        // Hardware back walks the page history first and only leaves the activity when there is
        // none.
        if (webview_content != null && webview_content.canGoBack()) {
            webview_content.goBack();
        } else {
            super.onBackPressed();
        }



    }


    private void getNewsDetail() {

        // Reads the content attribute of three elements; all three must exist for setData,
        // otherwise notNews runs, which hides the like panel.
        String js = "(function(){ " +
                "var idNode = document.getElementById('newsid'); " +
                "var likeNode = document.getElementById('isliked'); " +
                "var likeCountNode = document.getElementById('likecount'); " +
                "if (idNode && likeNode && likeCountNode) { " +
                "JSObject.setData(idNode.content, likeNode.content, likeCountNode.content); " +
                "}else { JSObject.notNews(); }" +
                "})()";
        injectJavascript(js);
    }

    private void setShowLikePanel(boolean isShow) {
        // Showing the like panel hides info and search so the toolbar does not hold all of them at
        // once.
        if (isShow) {
            btnLike.setVisibility(View.VISIBLE);
            likedCount.setVisibility(View.VISIBLE);

            btnInfo.setVisibility(View.GONE);
            imageView_button_search.setVisibility(View.GONE);
        }

        else
        {
            btnLike.setVisibility(View.GONE);
            likedCount.setVisibility(View.GONE);
            // Hiding the panel restores search and info from the same flags settingView used.
            if (isFormSearch)
            {
                imageView_button_search.setVisibility(View.GONE);
            }
            else
            {
                imageView_button_search.setVisibility(View.VISIBLE);
            }
            if (check_page_to_open_info)
            {
                btnInfo.setVisibility(View.VISIBLE);
            }
            else
            {
                btnInfo.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Called by the injected script on a WebView thread, so view work is posted to the main-thread
     * handler.
     */
    @JavascriptInterface
    public void setData(String newsID, String isLike, String likeCount) {
        this.newsID = newsID;
        // Boolean.parseBoolean gives true only for "true", ignoring case; anything else, null
        // included, is false.
        this.isLike = Boolean.parseBoolean(isLike);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The panel appears only when the menu branch set check_page_to_open_fav.
                setShowLikePanel(check_page_to_open_fav);
                // likeCount must be a plain decimal integer string; Integer.parseInt throws
                // NumberFormatException otherwise.
                setLikeButtonStatus(Boolean.parseBoolean(isLike), Integer.parseInt(likeCount));
            }
        });
    }

    @JavascriptInterface
    public void notNews() {
        // Clearing the id marks the current page as not news before the panel is hidden.
        this.newsID = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                setShowLikePanel(false);
            }
        });
    }

    /**
     * Live like state and count that the like click toggles; both are overwritten whenever a page
     * reports its data.
     */
    boolean is_like = false;
    private int count_like = 0;

    /**
     * Set once by the menu branches in settingView and read by setShowLikePanel on every later
     * page.
     */
    boolean check_page_to_open_fav = false;
    boolean check_page_to_open_info = false;
    private void setLikeButtonStatus(boolean isLike, int likeCount) {

        // Stores the page's values so the next like click toggles from the server's state rather
        // than a stale one.
        is_like = isLike;
        count_like = likeCount;

        if (isLike) {
            btnLike.setImageResource(R.drawable.topbar_like_hit_button_ani_bg);
            likedCount.setText(String.valueOf(likeCount));

        }

        else
        {
            btnLike.setImageResource(R.drawable.topbar_like_button_ani_bg);
            likedCount.setText(String.valueOf(likeCount));

        }
    }

}
