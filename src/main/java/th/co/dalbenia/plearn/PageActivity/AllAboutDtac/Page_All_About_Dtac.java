package th.co.dalbenia.plearn.PageActivity.AllAboutDtac;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Search;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * Both the toolbar back button and the system back button step back through WebView history and
 * close the activity only once no history is left.
 */
public class Page_All_About_Dtac extends AppCompatActivity {
    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    LinearLayout linearLayout_buttonLink_allAbout;
    LinearLayout linear_application_form, linear_hot_job;
    WebView webview_allAboutDtac;
    ProgressDialog progressDialog;
    private ImageView btnLike;
    private TextView likedCount;
    ImageView btnInfo;
    private ImageView imageView_button_search;

    /**
     * The three host strings below all come from the same getter, so root_url, root_url_shiftright
     * and root_url_login hold the same value.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String root_url_shiftright = httpServerURL.getHost_server_api();
    String root_url_login = httpServerURL.getHost_server_api();
    String apiNewsLike = httpServerURL.getApiNewsLike();
    String apiNewsUnlike = httpServerURL.getApiNewsUnlike();
    String apiNewsDetail = httpServerURL.getApiNewsDetail();

    List<String> menuName = new ArrayList<>();

    /**
     * Filled by setData from the page's newsid element and set to null by notNews; the like and
     * unlike request paths end with it.
     */
    private String newsID = "";
    /**
     * Written by setData from the page; the like click reads is_like, which setLikeButtonStatus
     * sets, not this field.
     */
    private boolean isLike = false;
    /**
     * Created on the main thread while the activity is built, so the runnables posted from the
     * bridge and WebView callbacks update views on that thread.
     */
    private Handler handler = new Handler();

    String title = "";
    private String type_menu = "";
    /**
     * Appended to the information-guide API path when btnInfo opens the guide page.
     */
    String guide = "all_about_dtac";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_activity_all_about_dtac);

        getIntentData();
        initialView();
        settingView();

    }

    /**
     * Each extra is read in its own try block, so a missing title does not stop type_menu from
     * being read. If the extras bundle is null, the exception is caught and the field keeps its
     * empty default.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        try {
            title = bundle.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            type_menu = getIntent().getExtras().getString("type_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getString returns null for an absent key. Normalising type_menu to "" means the search
        // screen always gets a non-null value.
        if (type_menu == null) {
            type_menu = "";
        }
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
        linearLayout_buttonLink_allAbout = (LinearLayout) findViewById(R.id.linearLayout_buttonLink_allAbout);
        linear_application_form = (LinearLayout) findViewById(R.id.linear_application_form);
        linear_hot_job = (LinearLayout) findViewById(R.id.linear_hot_job);
        webview_allAboutDtac = (WebView) findViewById(R.id.webview_allAboutDtac);
        progressDialog = new ProgressDialog(this);
        btnLike = (ImageView) findViewById(R.id.imgFavorite);
        likedCount = (TextView) findViewById(R.id.likedCount);
        btnInfo = (ImageView) findViewById(R.id.btnInfo);
        imageView_button_search = (ImageView)toolbar.findViewById(R.id.imageView_button_search);
    }

    /**
     * Every listener must be set up before loadUrl runs, because the first page load fires the
     * WebViewClient callbacks.
     */
    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        textView_toolbar_title.setText(title);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry before the current index is the page goBack will show. Its URL decides
                // whether the link panel should be visible there, before navigating.
                if (webview_allAboutDtac.canGoBack()) {
                    WebBackForwardList mWebBackForwardList = webview_allAboutDtac.copyBackForwardList();
                    // For example, with history [start, article] and current index 1, item 0 is
                    // the start page, so the panel is shown again.
                    String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                    if (historyUrl.startsWith(root_url+"/allaboutdtac")) {
                        linearLayout_buttonLink_allAbout.setVisibility(View.VISIBLE);
                    } else if (historyUrl.startsWith("https://api-dev.example/allaboutdtac")) {
                        linearLayout_buttonLink_allAbout.setVisibility(View.VISIBLE);
                    }else {
                        linearLayout_buttonLink_allAbout.setVisibility(View.GONE);
                    }

                    webview_allAboutDtac.goBack();
                }else {
                    finish();
                }


            }
        });

        linear_application_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Page_All_About_Dtac.this, Page_WebView_Activity.class);
                String url = "https://www.facebook.com/examplecareers";
                intent.putExtra("url", url);
                intent.putExtra("title", ""+getResources().getString(R.string.application_form));
                startActivity(intent);
            }
        });

        linear_hot_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Page_All_About_Dtac.this, Page_WebView_Activity.class);
                String url = "http://www.careers.example/career/vacant-positions/#";
                intent.putExtra("url", url);
                intent.putExtra("title", ""+getResources().getString(R.string.hotjobs));
                startActivity(intent);
            }
        });

        // JavaScript has to be enabled for the injected scripts in onPageFinished and for the page
        // to call JSObject.
        @SuppressLint("SetJavaScriptEnabled")
        WebSettings ws = webview_allAboutDtac.getSettings();
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);

        ws.setJavaScriptEnabled(true);
        // The activity itself is exposed as JSObject, so only its @JavascriptInterface methods,
        // setData and notNews, can be called from page scripts.
        webview_allAboutDtac.addJavascriptInterface(this, "JSObject");
        webview_allAboutDtac.setWebViewClient(new WebViewClient() {
            // This String overload handles link taps. Returning true keeps the WebView from
            // loading the URL; falling through to super lets the WebView load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String urlString) {
                // The like panel is hidden on every navigation and comes back only if the next
                // page reports a news item through setData.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setShowLikePanel(false);
                    }
                });

                if(urlString.equalsIgnoreCase("plearn://close")){
                    finish();
                    return true;
                }else if (urlString.startsWith(root_url+"/allaboutdtac")){
                    linearLayout_buttonLink_allAbout.setVisibility(View.VISIBLE);
                }else if (urlString.startsWith("plearn://openmap")) {
                    Uri uriPoint = Uri.parse(urlString);
                    String latitude = uriPoint.getQueryParameter("lat");
                    String longitude = uriPoint.getQueryParameter("long");
                    Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude
                            + "?q=" + latitude + "," + longitude + "(" + uriPoint.getQueryParameter("title") + ")");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(Intent.createChooser(mapIntent, "View map with"));
                    return true;
                }
                else if (urlString.equalsIgnoreCase("plearn://news")) {
                    // Builds the rooms URL with menu=all_about_dtac and the stored token, then
                    // opens it in a separate WebView activity with the news guide.
                    HttpServerURL httpServerURL = new HttpServerURL();
                    String host_server_api = httpServerURL.getHost_server_api();
                    UserObject myUserObject = new SharedPreferencesManager(Page_All_About_Dtac.this).getMyUserObject();
                    final String url = host_server_api + httpServerURL.getPart_rooms()+  "?menu=all_about_dtac&token="+ myUserObject.getToken();
                    Intent intent = new Intent(Page_All_About_Dtac.this, Page_WebView_Activity.class);
                    intent.putExtra("url", ""+url);
                    intent.putExtra("title", "ALL ABOUT dtac");
                    intent.putExtra("guide", "news");
                    startActivity(intent);
                    return true;
                }

                else if (urlString.startsWith("mailto")) {
                    int indexKey = urlString.toString().lastIndexOf(":");
                    final String mail = urlString.toString().substring(indexKey + 1, urlString.toString().length());
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + Uri.encode(mail)));
                    startActivity(Intent.createChooser(intent, title));
                    return true;
                } else if (urlString.startsWith("tel")) {
                    // For example, tel:021234567 gives 021234567, which opens the dialer without
                    // placing the call.
                    int indexKey = urlString.toString().lastIndexOf(":");
                    final String tel = urlString.toString().substring(indexKey + 1, urlString.toString().length());
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + tel));
                    startActivity(phoneIntent);
                    return true;
                }
                else{
                    // Any other page leaves the all-about section, so the link panel is hidden and
                    // the WebView loads the URL itself.
                    linearLayout_buttonLink_allAbout.setVisibility(View.GONE);
                }

                // Reached only for all-about URLs and other http pages, which the WebView then
                // loads normally.
                return super.shouldOverrideUrlLoading(view, urlString);
            }

            // The request-based overload repeats the String branches, using request.getUrl() in
            // place of the string.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below Lollipop this overload returns true, so the WebView does not load the
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setShowLikePanel(false);
                        }
                    });

                    // For openmap, the query parameters are read straight from this Uri rather
                    // than from a re-parsed string.
                    final Uri uri = request.getUrl();
                    if(uri.toString().equalsIgnoreCase("plearn://close")){
                        finish();
                        return true;
                    }else if (uri.toString().startsWith(root_url+"/allaboutdtac")){
                        linearLayout_buttonLink_allAbout.setVisibility(View.VISIBLE);
                    } else if (uri.toString().startsWith("plearn://openmap")) {
                        String latitude = uri.getQueryParameter("lat");
                        String longitude = uri.getQueryParameter("long");
                        Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude
                                + "?q=" + latitude + "," + longitude + "(" + uri.getQueryParameter("title") + ")");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(Intent.createChooser(mapIntent, "View map with"));
                        return true;
                    }
                    else if (uri.toString().equalsIgnoreCase("plearn://news")) {
                        HttpServerURL httpServerURL = new HttpServerURL();
                        String host_server_api = httpServerURL.getHost_server_api();
                        UserObject myUserObject = new SharedPreferencesManager(Page_All_About_Dtac.this).getMyUserObject();
                        final String url = host_server_api + httpServerURL.getPart_rooms()+  "?menu=all_about_dtac&token="+ myUserObject.getToken();
                        Intent intent = new Intent(Page_All_About_Dtac.this, Page_WebView_Activity.class);
                        intent.putExtra("url", ""+url);
                        intent.putExtra("title", "ALL ABOUT dtac");
                        intent.putExtra("guide", "news");
                        startActivity(intent);
                        return true;
                    }
                    else if (uri.toString().startsWith("mailto")) {
                        int indexKey = uri.toString().lastIndexOf(":");
                        final String mail = uri.toString().substring(indexKey + 1, uri.toString().length());
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + Uri.encode(mail)));
                        startActivity(Intent.createChooser(intent, title));
                        return true;
                    } else if (uri.toString().startsWith("tel")) {
                        int indexKey = uri.toString().lastIndexOf(":");
                        final String tel = uri.toString().substring(indexKey + 1, uri.toString().length());
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                        phoneIntent.setData(Uri.parse("tel:" + tel));
                        startActivity(phoneIntent);
                        return true;
                    }else{
                        linearLayout_buttonLink_allAbout.setVisibility(View.GONE);
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return true;
            }


            // Leave SSL errors to the platform's default handling
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Shows a loading dialog for each page start. Checking isShowing avoids stacking shows
            // for redirects, and checking isFinishing avoids showing a dialog on an activity that
            // is closing.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // setMessage runs before the null check, so progressDialog must already exist;
                // initialView creates it.
                progressDialog.setMessage("Loading...");
                if (progressDialog != null && !progressDialog.isShowing()) {
                    try {
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            // The dialog is dismissed on every finish, including for pages that failed. Any error
            // from dismissing is swallowed.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }

                // Adjusts the margin of the element with id word, if the page has one.
                injectJavascript("(function(){" +
                        "var dword = document.getElementById('word'); if (dword) { dword.style.margin = '0 5px'; }" +
                        "})()");

                // Runs on every finished page so the like panel always reflects the current page.
                getNewsDetail();
            }

        });

        // The token from stored preferences is appended as a query parameter to the start URL.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();
        webview_allAboutDtac.setWebChromeClient(new WebChromeClient());
        webview_allAboutDtac.loadUrl(root_url+"/allaboutdtac"+"?token="+token);

        // Opens the information guide. The URL is the host, the guide API path, guide and
        // ?token=..., in that order.
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager sharedPreferencesManager   = new SharedPreferencesManager(Page_All_About_Dtac.this);
                UserObject myUserObject =  sharedPreferencesManager.getMyUserObject();

                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                String url = root_url_login+apiGetInformationGuide+guide+"?token="+myUserObject.getToken();
                Intent intent = new Intent(Page_All_About_Dtac.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", ""+url);
                intent.putExtra("title", getResources().getString(R.string.all_about_dtac));
                startActivity(intent);
            }
        });

        imageView_button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_All_About_Dtac.this, Page_WebView_Search.class);
                intent.putExtra("type_menu", type_menu);
                startActivity(intent);
            }
        });

        // The like state is updated optimistically: the POST is started and the icon and count
        // change at once, without waiting for the server reply. The button is visible only after
        // setData has set newsID.
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is sent as a form field in the POST body, not as a query parameter.
                final String token = new SharedPreferencesManager(Page_All_About_Dtac.this).getMyUserObject().getToken();
                DefaultParameterAPI defaultParameter = new DefaultParameterAPI(Page_All_About_Dtac.this);
                // Liked means the click sends unlike and drops the count by one; otherwise it
                // sends like and raises the count by one.
                if (is_like) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder()
                            .add("token", "" + token);
                    new OkHttpPost(bodyBuilder, defaultParameter)
                            .execute(new String[]{root_url, apiNewsUnlike+ "/" + newsID, "apiNewsUnlike"});

                    is_like = false;
                    count_like--;
                    likedCount.setText("" + count_like);
                    btnLike.setImageDrawable(ContextCompat.getDrawable(Page_All_About_Dtac.this, R.drawable.topbar_like_button_ani_bg));
                } else {
                    FormBody.Builder bodyBuilder = new FormBody.Builder()
                            .add("token", "" + token);
                    new OkHttpPost(bodyBuilder, defaultParameter)
                            .execute(new String[]{root_url, apiNewsLike + "/" + newsID, "apiNewsLike"});
                    is_like = true;
                    count_like++;
                    likedCount.setText("" + count_like);
                    btnLike.setImageDrawable(ContextCompat.getDrawable(Page_All_About_Dtac.this, R.drawable.topbar_like_hit_button_ani_bg));
                }
            }
        });

    }

    /**
     * Called by the script injected in getNewsDetail when the page has all three meta elements.
     * Bridge calls do not arrive on the UI thread, so only the fields are set here and the view
     * changes are posted to handler.
     */
    @JavascriptInterface
    public void setData(final String newsID, final String isLike, final String likeCount) {
        this.newsID = newsID;
        // parseBoolean returns true only for "true", ignoring case; any other text, including
        // null, gives false.
        this.isLike = Boolean.parseBoolean(isLike);

        handler.post(new Runnable() {
            @Override
            public void run() {
                setShowLikePanel(true);
                // Integer.parseInt throws NumberFormatException inside the posted runnable if
                // likeCount is not a whole number.
                setLikeButtonStatus(Boolean.parseBoolean(isLike), Integer.parseInt(likeCount));
            }
        });
    }

    /**
     * Called by the injected script when any of the three elements is missing, so the page is not
     * treated as a news item.
     */
    @JavascriptInterface
    public void notNews() {
        newsID = null;

        handler.post(new Runnable() {
            @Override
            public void run() {
                setShowLikePanel(false);
            }
        });
    }

    /**
     * The like button and count are swapped with the info and search buttons, so each pair is
     * shown only when the other is hidden.
     */
    private void setShowLikePanel(boolean isShow) {
        if (isShow) {
            btnLike.setVisibility(View.VISIBLE);
            likedCount.setVisibility(View.VISIBLE);
            btnInfo.setVisibility(View.GONE);
            imageView_button_search.setVisibility(View.GONE);
        } else {
            btnLike.setVisibility(View.GONE);
            likedCount.setVisibility(View.GONE);
            btnInfo.setVisibility(View.VISIBLE);
            imageView_button_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These hold the state the like click toggles; setLikeButtonStatus loads them from the page's
     * values.
     */
    boolean is_like = false;
    private int count_like = 0;

    /**
     * Seeds the click state and the displayed count. For example, (true, 12) shows the liked icon
     * with 12, and the next click sends unlike and shows 11.
     */
    private void setLikeButtonStatus(boolean isLike, int count_like ) {
        this.is_like = isLike;
        this.count_like = count_like;
        if (isLike) {
            btnLike.setImageResource(R.drawable.topbar_like_hit_button_ani_bg);
            likedCount.setText(String.valueOf(count_like));
        } else {
            btnLike.setImageResource(R.drawable.topbar_like_button_ani_bg);
            likedCount.setText(String.valueOf(count_like));
        }
    }

    /**
     * Dismissing the dialog on pause keeps it from staying up while another activity, such as a
     * map or mail chooser, is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Loading a javascript: URL runs the script in the current page without navigating away.
     */
    private void injectJavascript(String javascript) {
        // The script is passed as a format argument, so a % inside it is not read as a format
        // specifier.
        String jsUrl = String.format(Locale.US, "javascript:%s", javascript);
        webview_allAboutDtac.loadUrl(jsUrl);
    }

    /**
     * Reads the content attribute of the newsid, isliked and likecount elements and reports either
     * all three through setData or none through notNews.
     */
    private void getNewsDetail() {
        injectJavascript("(function(){ " +
                "var idNode = document.getElementById('newsid'); " +
                "var likeNode = document.getElementById('isliked'); " +
                "var likeCountNode = document.getElementById('likecount'); " +
                "if (idNode && likeNode && likeCountNode) { " +
                "JSObject.setData(idNode.content, likeNode.content, likeCountNode.content); " +
                "}else { " +
                "JSObject.notNews(); " +
                "}})()");
    }

    @Override
    public void onBackPressed() {
        // Uses the same history check as the toolbar back button, so both back paths give the same
        // panel state.
        if (webview_allAboutDtac.canGoBack()) {
            WebBackForwardList mWebBackForwardList = webview_allAboutDtac.copyBackForwardList();
            String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
            if (historyUrl.startsWith(root_url+"/allaboutdtac")) {
                linearLayout_buttonLink_allAbout.setVisibility(View.VISIBLE);
            } else if (historyUrl.startsWith("https://api-dev.example/allaboutdtac")) {
                linearLayout_buttonLink_allAbout.setVisibility(View.VISIBLE);
            }else {
                linearLayout_buttonLink_allAbout.setVisibility(View.GONE);
            }

            webview_allAboutDtac.goBack();
        }else {
            finish();
        }
    }
}
