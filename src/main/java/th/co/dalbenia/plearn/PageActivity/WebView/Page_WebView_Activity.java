/*
 * Hosts a single web page inside the app and adds native toolbar controls around it. onCreate
 * reads the launch extras, binds the views, then configures the WebView and loads the start URL.
 * The menu type passed in decides zoom support and whether the search and info buttons show. After
 * each page load, injected JavaScript reads three tagged elements from the page and calls back
 * through a JavaScript bridge, which shows a like panel holding the article id, liked flag and
 * count. The like button then posts like or unlike requests and updates the count locally. Link
 * clicks for close, PDF, mail and phone are intercepted and routed instead of loaded.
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

public class Page_WebView_Activity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView imageView_button_search;
    private TextView textView_toolbar_title,textView_toolbar_title2;
    private WebView webview_content;
    private String currentUrl;
    private ProgressDialog progressDialog;
    /**
     * Article id reported by the page through setData, appended to the like and unlike API paths;
     * set to null by notNews when the page has no article markers.
     */
    private String newsID = "";
    private boolean isLike = false;
    private Handler handler = new Handler();
//Like Panel
    private ImageView btnLike,btnInfo;
    private TextView likedCount;

    /**
     * Launch extras; guide non-empty enables the info button, and type_menu selects the toolbar
     * layout in settingView.
     */
    private String title ="",type_menu="",guide="";
    /**
     * When true the search button is hidden; forced to true for any unrecognised menu type.
     */
    private boolean isFormSearch = false;
    private String come_form= "";

    /**
     * Local like state shown in the panel; seeded from the page in setLikeButtonStatus and then
     * flipped and counted locally on each tap.
     */
    boolean is_like = false;
    private int count_like = 0;

    /**
     * Per-menu-type flags: fav allows the like panel to appear for an article, info keeps the info
     * button visible when the like panel is hidden.
     */
    boolean check_page_to_open_fav = false;
    boolean check_page_to_open_info = false;

    private Handler customHandler = new Handler();
    private long startTime = 0L;
    long timeInMilliseconds = 0L;

    // Dismisses the loading dialog once 5 seconds have passed since startTime
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            customHandler.postDelayed(this, 0);
            if (timeInMilliseconds >= 5000) {
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
                customHandler.removeCallbacks(updateTimerThread);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_web_view_activity);
        BusProvider.getInstance().register(this);

        getIntentData();

        initialView();

        settingView();

    }

    /**
     * Instance initialisers run at construction, before onCreate, so these endpoint strings are
     * ready when any click handler builds a request.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String root_url_shiftright = httpServerURL.getHost_server_api();

    String apiNewsLike = httpServerURL.getApiNewsLike();
    String apiNewsUnlike = httpServerURL.getApiNewsUnlike();
    String apiNewsDetail = httpServerURL.getApiNewsDetail();

    private void initialView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        imageView_button_search = (ImageView) toolbar.findViewById(R.id.imageView_button_search);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        textView_toolbar_title2 = (TextView) toolbar.findViewById(R.id.lblPageTitle2);
        btnInfo = (ImageView) findViewById(R.id.btnInfo);
        btnLike = (ImageView) findViewById(R.id.imgFavorite);
        likedCount = (TextView) findViewById(R.id.likedCount);
        webview_content = (WebView) findViewById(R.id.webview);
        progressDialog = new ProgressDialog(Page_WebView_Activity.this);
    }

    /**
     * Each extra is read in its own try so one failure leaves the others; with no extras bundle
     * getExtras() is null, every read throws and the defaults ("" or the fallback URL) remain.
     */
    private void getIntentData() {
        try {
            type_menu = getIntent().getExtras().getString("type_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getString returns null for an absent key, and settingView calls equalsIgnoreCase on
        // type_menu, so null is normalised to "".
        if(type_menu == null) {
            type_menu = "";
        }
        try {
            currentUrl = getIntent().getExtras().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            title = getIntent().getExtras().getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            guide = getIntent().getExtras().getString("guide");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isFormSearch = getIntent().getExtras().getBoolean("isFormSearch", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(guide == null) {
            guide = "";
        }

        // Without a url extra the page falls back to a fixed default address, so loadUrl never
        // receives null.
        if(currentUrl == null) {
            currentUrl = "http://webview-home.example/Home/Faq";
        }

        try {
            come_form = getIntent().getExtras().getString("come_form");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

private void settingView() {
    button_toolbar_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When launched from "play" the back arrow closes at once instead of walking the
            // WebView history first.
            if (come_form != null && come_form.equals("play")) {
                finish();
            } else {
                if (webview_content.canGoBack()) {
                    webview_content.goBack();
                } else {
                    finish();
                }
            }
        }
    });

    // Toggles the like locally right after sending the request, without waiting for a reply; e.g.
    // liked with count 7, a tap sends the unlike call, sets is_like false and shows 6.
    btnLike.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_WebView_Activity.this);
            // The stored user token is sent as the "token" form field; "" + token turns a null
            // token into the text "null" rather than throwing.
            String token = sharedPreferencesManager.getMyUserObject().getToken();
            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_WebView_Activity.this);
            if (is_like) {
                FormBody.Builder body_data = new FormBody.Builder()
                        .add("token", "" + token);
                // The request path is the unlike endpoint plus "/" plus newsID; the third argument
                // is a label string passed along with the request.
                new OkHttpPost(body_data, defaultParameterAPI)
                        .execute(root_url, apiNewsUnlike + "/" + newsID, "apiNewsUnlike");

                is_like = false;
                count_like = count_like - 1;
                likedCount.setText(count_like + "");
                btnLike.setImageDrawable(ContextCompat.getDrawable(Page_WebView_Activity.this, R.drawable.topbar_like_button_ani_bg));
            } else {
                FormBody.Builder body_data = new FormBody.Builder()
                        .add("token", "" + token);
                new OkHttpPost(body_data, defaultParameterAPI)
                        .execute(root_url, apiNewsLike + "/" + newsID, "apiNewsLike");

                is_like = true;
                count_like = count_like + 1;
                likedCount.setText(count_like + "");
                btnLike.setImageDrawable(ContextCompat.getDrawable(Page_WebView_Activity.this, R.drawable.topbar_like_hit_button_ani_bg));
            }
        }
    });

    webview_content.getSettings().setLoadWithOverviewMode(true);
    webview_content.getSettings().setUseWideViewPort(true);

    // The first two types enable both like panel and info, employee service enables info only,
    // survey enables info without zoom, and "link" enables info only when a guide was given.
    if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_news))) {
        check_page_to_open_fav = true;
        check_page_to_open_info = true;

        webview_content.getSettings().setSupportZoom(true);
        webview_content.getSettings().setBuiltInZoomControls(true);
        webview_content.getSettings().setDisplayZoomControls(false);
        imageView_button_search.setVisibility(View.VISIBLE);
    }else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_all_about_dtac))) {
        check_page_to_open_fav = true;
        check_page_to_open_info = true;

        webview_content.getSettings().setSupportZoom(true);
        webview_content.getSettings().setBuiltInZoomControls(true);
        webview_content.getSettings().setDisplayZoomControls(false);
        imageView_button_search.setVisibility(View.VISIBLE);
    } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_employee_service))) {

        webview_content.getSettings().setSupportZoom(true);
        webview_content.getSettings().setBuiltInZoomControls(true);
        webview_content.getSettings().setDisplayZoomControls(false);
        imageView_button_search.setVisibility(View.VISIBLE);
        check_page_to_open_info = true;
    } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_survey))) {
        imageView_button_search.setVisibility(View.VISIBLE);
        check_page_to_open_info = true;
    } else if(type_menu.equalsIgnoreCase("link")) {
        imageView_button_search.setVisibility(View.VISIBLE);
        if(guide.equals("")) {
            btnInfo.setVisibility(View.GONE);
        } else {
            check_page_to_open_info = true;
        }
    }else {
        webview_content.getSettings().setSupportZoom(true);
        webview_content.getSettings().setBuiltInZoomControls(true);
        webview_content.getSettings().setDisplayZoomControls(false);

        isFormSearch = true;
    }
    if(check_page_to_open_info) {
        btnInfo.setVisibility(View.VISIBLE);
    }
    // Runs after the branch above so isFormSearch has the final say over the search button's
    // visibility.
    if(isFormSearch) {
        imageView_button_search.setVisibility(View.GONE);
    } else {
        imageView_button_search.setVisibility(View.VISIBLE);
    }
    imageView_button_search.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(Page_WebView_Activity.this,Page_WebView_Search.class);
            i.putExtra("type_menu", type_menu);
            startActivity(i);
        }
    });

    HotLinkButton hotLinkButton = new HotLinkButton();
    hotLinkButton.settingView(this);

    // Checked after the menu-type branch, so an empty guide hides the info button even when
    // check_page_to_open_info was set and shown just before.
    if(guide.equals("")) {
        btnInfo.setVisibility(View.GONE);
    } else {
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_WebView_Activity.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // Info URL is host + guide API path + guide id + "?token=" + the user's token,
                // read fresh on each tap.
                String informationUrl = root_url_shiftright + apiGetInformationGuide + guide + "?token=" + userObject.getToken();
                Intent mIntent = new Intent(Page_WebView_Activity.this, Page_WebView_Info_Guide.class);
                mIntent.putExtra("url", ""+informationUrl);
                mIntent.putExtra("title", title);
                startActivity(mIntent);
            }
        });
    }

    textView_toolbar_title.setText(title);
    textView_toolbar_title2.setText(title);

    // Only when both side buttons are gone is a title view chosen by length: a 15-character title
    // shows the first label, a 14-character one the second.
    if(btnInfo.getVisibility() == View.GONE && imageView_button_search.getVisibility() == View.GONE) {
        //Check Len title
        if (title != null && title.length() > 14) {
            textView_toolbar_title.setVisibility(View.VISIBLE);
            textView_toolbar_title2.setVisibility(View.INVISIBLE);
        } else {
            textView_toolbar_title.setVisibility(View.INVISIBLE);
            textView_toolbar_title2.setVisibility(View.VISIBLE);
        }
    }
    webview_content.getSettings().setJavaScriptEnabled(true);
    // Registers this activity as "JSObjectqq"; the script built in getNewsDetail calls its setData
    // and notNews methods.
    webview_content.addJavascriptInterface(this, "JSObjectqq");
    webview_content.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String message = new AlertDialogUtil().getSslErrorMessage(error);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            handler.cancel();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            handler.cancel();
                        }
                    });
            if(!isFinishing()) {
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog.setMessage("Loading...");
            if (progressDialog != null && !progressDialog.isShowing()) {
                try {
                    if(!isFinishing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {

                }
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri uri = Uri.parse(url);
            if(uri.toString().equalsIgnoreCase("plearn://close")) {
                Page_WebView_Activity.this.finish();
                return true;
            }else {
                // PDF links are reloaded through an embedded online viewer with the original URL
                // encoded as a query parameter, since the WebView does not render PDFs itself.
                if(uri.toString().endsWith(".pdf")) {
                    view.loadUrl("https://docs.google.com/viewer?embedded=true&url="+Uri.encode(uri.toString()));
                    return true;
                } else if(uri.toString().startsWith("mailto")){

                    int lastIndexOf = uri.toString().lastIndexOf(":");
                    String emailTo  = uri.toString().substring(lastIndexOf+1,uri.toString().length());

                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + Uri.encode(emailTo)));

                    startActivity(Intent.createChooser(intent, title));
                    return true;

                }else if(uri.toString().startsWith("tel")){
                    // Same split for phone links, e.g. "tel:021234567" gives "021234567", which
                    // opens the dialer without placing the call.
                    int lastIndexOf = uri.toString().lastIndexOf(":");
                    String phoneNumber  = uri.toString().substring(lastIndexOf+1,uri.toString().length());

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+phoneNumber));
                    startActivity(intent);
                    return true;
                }else {
                    // Hides the like panel for any ordinary navigation, so a new page starts
                    // without article controls until getNewsDetail reports it again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setShowLikePanel(false);
                        }
                    });

                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uri = request.getUrl();
                if(uri.toString().equalsIgnoreCase("plearn://close")) {
                    Page_WebView_Activity.this.finish();
                    return true;
                }else {
                    if(uri.toString().endsWith(".pdf")) {
                        view.loadUrl("https://docs.google.com/viewer?embedded=true&url="+Uri.encode(uri.toString()));
                        return true;
                    } else if(uri.toString().startsWith("mailto")){

                        int lastIndexOf = uri.toString().lastIndexOf(":");
                        String emailTo  = uri.toString().substring(lastIndexOf+1,uri.toString().length());

                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + Uri.encode(emailTo)));

                        startActivity(Intent.createChooser(intent, title));
                        return true;

                    }else if(uri.toString().startsWith("tel")){
                        int lastIndexOf = uri.toString().lastIndexOf(":");
                        String phoneNumber  = uri.toString().substring(lastIndexOf+1,uri.toString().length());

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+phoneNumber));
                        startActivity(intent);
                        return true;
                    }else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setShowLikePanel(false);
                            }
                        });

                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
            } else {
                return true;
            }

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
            }
            getNewsDetail();
        }

    });

    webview_content.setWebChromeClient(new WebChromeClient());
    // The start URL gets the same PDF rewrite as clicked links, and the rewritten address is kept
    // in currentUrl.
    if (currentUrl.toString().endsWith(".pdf")) {
        currentUrl = "https://docs.google.com/viewer?embedded=true&url="+Uri.encode(currentUrl);
        webview_content.loadUrl(currentUrl);
    }else {
        webview_content.loadUrl(currentUrl);
    }

}

    /**
     * Bound in initialView; settingView attaches the close or go-back listener to it.
     */
    private ImageView button_toolbar_back;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs the script in the current page through a "javascript:" URL; the format has only %s, so
     * the locale changes nothing.
     */
    private void injectJavascript(String javascript) {
        webview_content.loadUrl(String.format(Locale.US, "javascript:%s", javascript));
    }

    @Override
    public void onBackPressed() {
        if (webview_content != null && webview_content.canGoBack()){
            webview_content.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The script looks up elements with ids newsid, isliked and likecount and passes their content
     * attributes to setData; if any one is missing it calls notNews instead.
     */
    private void getNewsDetail() {

        StringBuilder sb = new StringBuilder();
        sb.append("(function(){");
        sb.append("var idNode = document.getElementById('newsid');");
        sb.append("var likeNode = document.getElementById('isliked');");
        sb.append("var likeCountNode = document.getElementById('likecount');");
        sb.append("if (idNode && likeNode && likeCountNode) {");
        sb.append("JSObjectqq.setData(idNode.content, likeNode.content, likeCountNode.content);");
        sb.append("}else {");
        sb.append("JSObjectqq.notNews();");
        sb.append("}");
        sb.append("})()");

        injectJavascript(sb.toString());
    }

    /**
     * The like panel and the info and search buttons never show together: showing hides both, and
     * hiding restores them from isFormSearch and check_page_to_open_info.
     */
    private void setShowLikePanel(boolean isShow)
    {
        if (isShow){
            btnLike.setVisibility(View.VISIBLE);
            likedCount.setVisibility(View.VISIBLE);
            btnInfo.setVisibility(View.GONE);
            imageView_button_search.setVisibility(View.GONE);
        }else{
            btnLike.setVisibility(View.GONE);
            likedCount.setVisibility(View.GONE);
            if(isFormSearch) {
                imageView_button_search.setVisibility(View.GONE);
            } else {
                imageView_button_search.setVisibility(View.VISIBLE);
            }
            if(check_page_to_open_info) {
                btnInfo.setVisibility(View.VISIBLE);
            } else {
                btnInfo.setVisibility(View.GONE);
            }
        }
    }

    @JavascriptInterface
    public void setData(String newsid, final String isLike, final String likeCount )
    {
        newsID = newsid;
        this.isLike = Boolean.parseBoolean(isLike);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The panel appears only for menu types that set check_page_to_open_fav; for
                // others the data is stored but the panel stays hidden.
                setShowLikePanel(check_page_to_open_fav);
                setLikeButtonStatus( Boolean.parseBoolean(isLike),Integer.parseInt(likeCount));
            }
        });
    }

    @JavascriptInterface
    public void notNews()
    {
        newsID = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                setShowLikePanel(false);
            }
        });
    }
    /**
     * Overwrites the local like state with the page's values, so later taps count from the
     * server's number rather than a stale local one.
     */
    private void setLikeButtonStatus(boolean isLiked, int likedCount) {
        this.is_like = isLiked;
        this.count_like = likedCount;

        if (isLiked){
            btnLike.setImageResource(R.drawable.topbar_like_hit_button_ani_bg);
            this.likedCount.setText(String.valueOf(likedCount));
        }else {
            btnLike.setImageResource(R.drawable.topbar_like_button_ani_bg);
            this.likedCount.setText(String.valueOf(likedCount));
        }
    }

}
