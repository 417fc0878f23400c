package th.co.dalbenia.plearn.PageActivity.WebView;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.Locale;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateActivityFinish;
import th.co.dalbenia.plearn.OttoBus.PlayActivityDoEvent;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_WebView_Activity_Survey extends AppCompatActivity {
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    ProgressDialog progressDialog;
    /**
     * Start as empty strings. A missing key can still overwrite title with null; type_menu is
     * reset to "" afterwards.
     */
    private String title = "";
    private String type_menu = "";

    Toolbar toolbar;
    private WebView webview_content;
    /**
     * Address to load, taken from the "url" extra. It falls back to a fixed FAQ address when the
     * extra is absent.
     */
    private String currentUrl;
    private ImageView imageView_button_search;
    ImageView btnInfo;

    private Handler customHandler = new Handler();
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    // Dismisses the progress dialog once five seconds have passed
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            customHandler.postDelayed(this, 0);
            if (timeInMilliseconds >= 5 * 1000) {
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception Excep) {
                    }
                }
                customHandler.removeCallbacks(updateTimerThread);
            }
        }
    };

    /**
     * Field initializers run at construction, so root_url_shiftright is read from HttpServerURL
     * before onCreate.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_shiftright = httpServerURL.getHost_server_api();
    /**
     * Guide key used to build the info-guide URL. When it is empty, the info button stays hidden.
     */
    String guide = "";
    boolean isFormSearch = false;
    /**
     * When this equals "play", the back button and onBackPressed close the screen instead of
     * walking the WebView history.
     */
    String come_form = "";
    /**
     * Passed unchanged into the bus events; it is null when the extra is missing.
     */
    String activity_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_web_view_activity);
        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData() {
        // Each extra is read in its own try block. A null extras bundle throws inside each block
        // and leaves that field at its initializer, while a missing key makes getString return
        // null.
        try {
            type_menu = getIntent().getExtras().getString("type_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps type_menu non-null, so the equalsIgnoreCase calls in settingView can run.
        if (type_menu == null) {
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
            // getBoolean supplies false when the key is missing.
            isFormSearch = getIntent().getExtras().getBoolean("isFormSearch", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps guide non-null for the equalsIgnoreCase and isEmpty checks in settingView.
        if (guide == null)
            guide = "";

        if(currentUrl == null) {
            currentUrl = "http://faq-portal.example/Home/Faq";
        }


        try {
            come_form = getIntent().getExtras().getString("come_form");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            activity_id = getIntent().getExtras().getString("activity_id");
        } catch (Exception e) {
            e.printStackTrace();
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
        imageView_button_search = (ImageView) toolbar.findViewById(R.id.imageView_button_search);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        webview_content = (WebView) findViewById(R.id.webview);

        progressDialog = new ProgressDialog(this);
        // btnInfo is looked up in the whole layout, unlike the toolbar controls above it.
        btnInfo = (ImageView) findViewById(R.id.btnInfo);
    }

    private void settingView() {
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For come_form "play", the button always closes the screen. If the WebView has
                // history, it first posts OKHttpUpdateActivityFinish and then PlayActivityDoEvent
                // with activity_id. For any other source, it steps back in history or closes the
                // screen.
                if(come_form!=null){
                    if(come_form.equals("play")){
                        if (webview_content.canGoBack()) {
                            BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));
                            BusProvider.getInstance().post(new PlayActivityDoEvent(activity_id, null));
                        }
                        finish();
                        return;
                    }
                }

                if (webview_content.canGoBack()) {
                    webview_content.goBack();
                } else {
                    finish();
                }
            }
        });

        textView_toolbar_title.setText(title);

        // The first three menu types enable pinch zoom without on-screen zoom buttons. The
        // search-button visibility set in these branches is overwritten by the isFormSearch check
        // just below.
        if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_news))) {
            webview_content.getSettings().setSupportZoom(true);
            webview_content.getSettings().setBuiltInZoomControls(true);
            webview_content.getSettings().setDisplayZoomControls(false);
            imageView_button_search.setVisibility(View.VISIBLE);
        } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_all_about_dtac))) {
            webview_content.getSettings().setSupportZoom(true);
            webview_content.getSettings().setBuiltInZoomControls(true);
            webview_content.getSettings().setDisplayZoomControls(false);
            imageView_button_search.setVisibility(View.VISIBLE);
        } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_employee_service))) {
            webview_content.getSettings().setSupportZoom(true);
            webview_content.getSettings().setBuiltInZoomControls(true);
            webview_content.getSettings().setDisplayZoomControls(false);
            imageView_button_search.setVisibility(View.VISIBLE);
        } else if (type_menu.equalsIgnoreCase(getResources().getString(R.string.type_menu_survey))) {
            imageView_button_search.setVisibility(View.VISIBLE);
        }
        // The final search-button state depends only on isFormSearch: the button is hidden when
        // this screen was opened from search and shown otherwise.
        if (isFormSearch) {
            imageView_button_search.setVisibility(View.GONE);
        } else {
            imageView_button_search.setVisibility(View.VISIBLE);
        }
        imageView_button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen for the same menu type.
                Intent intent = new Intent(Page_WebView_Activity_Survey.this, Page_WebView_Search.class);
                intent.putExtra("type_menu", type_menu);
                startActivity(intent);
            }
        });

        // Visibility set by this chain is replaced at the isEmpty check further down, which shows
        // the button for any non-empty guide.
        if (guide.equalsIgnoreCase("news")) {
            btnInfo.setVisibility(View.VISIBLE);
        } else if (guide.equalsIgnoreCase("survey")) {
            btnInfo.setVisibility(View.VISIBLE);
        } else if (guide.equalsIgnoreCase("employee_service")) {
            btnInfo.setVisibility(View.VISIBLE);
        }

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        btnInfo.setVisibility(guide.isEmpty() ? View.GONE : View.VISIBLE);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored user so its token can be appended to the guide URL.
                UserObject userObject = new SharedPreferencesManager(Page_WebView_Activity_Survey.this).getMyUserObject();

                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // For host H, API path P, guide "news" and token T, the result is H + P +
                // "news?token=" + T.
                String url = root_url_shiftright + apiGetInformationGuide + guide + "?token=" + userObject.getToken();

                Intent intent = new Intent(Page_WebView_Activity_Survey.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", "" + url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });

        // JavaScript must be on for the injected snippets to run. The bridge name JSObject matches
        // what getNewsDetail calls.
        webview_content.getSettings().setJavaScriptEnabled(true);
        webview_content.addJavascriptInterface(this, "JSObject");

        webview_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The custom close address is never loaded. The screen posts PlayActivityDoEvent,
                // finishes, and returns true to mark the navigation as handled. Every other URL
                // gets the default WebViewClient decision.
                if (url.equalsIgnoreCase("plearn://close")) {
                    BusProvider.getInstance().post(new PlayActivityDoEvent(activity_id, null));
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Guards request.getUrl(). Below Lollipop, true is returned, marking the
                // navigation as handled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String checkUrl = request.getUrl().toString();
                    if (checkUrl.equalsIgnoreCase("plearn://close")) {
                        BusProvider.getInstance().post(new PlayActivityDoEvent(activity_id, null));
                        finish();
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    return true;
                }
            }


            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // The message text is built from the SslError by AlertDialogUtil.
                String message = new AlertDialogUtil().getSslErrorMessage(error);

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(message)
                        .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });

                // The alert is shown only while the activity is not finishing, because showing a
                // window for a finishing activity can throw.
                if (!isFinishing()) {
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                progressDialog.setMessage("Loading...");

                // The dialog is shown only if it is not already visible, so repeated page starts
                // reuse one dialog.
                if ((progressDialog != null) && !progressDialog.isShowing()) {
                    try {
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (progressDialog != null) {
                    // Dismisses only a visible dialog; any exception from dismiss is swallowed.
                    if (progressDialog.isShowing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
                // If the page has an element with id word, this sets its top and bottom margins to
                // 0 and its left and right margins to 5px.
                injectJavascript("(function(){" +
                        "var dword = document.getElementById('word'); " +
                        "if (dword) { " +
                        "dword.style.margin = '0 5px'; " +
                        "}" +
                        "})()");
                getNewsDetail();
            }
        });
        Log.d("currentUrl", "is " + currentUrl);
        Log.d("webview_content", "this is webview_content activity");
        webview_content.loadUrl(currentUrl);
    }


    /**
     * Looks up btnLike and likedCount on each call and shows or hides both together. If either
     * view is absent, the resulting exception is caught and printed.
     */
    private void setShowLikePanel(boolean set) {
        try {
            ImageView btnLike = (ImageView) (findViewById(R.id.btnLike));
            TextView likedCount = (TextView) (findViewById(R.id.likedCount));
            if (set) {
                btnLike.setVisibility(View.VISIBLE);
                likedCount.setVisibility(View.VISIBLE);
            } else {
                btnLike.setVisibility(View.GONE);
                likedCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void injectJavascript(String js) {
        // Wraps the script as a javascript: URL so it runs in the current page. Locale.US keeps
        // the formatting independent of the device locale.
        webview_content.loadUrl(String.format(Locale.US, "javascript:%s", js));
    }


    private void getNewsDetail() {
        // Reads the content attribute of the elements with ids newsid, isliked and likecount. When
        // all three exist, it passes their values to JSObject.setData; otherwise it calls
        // JSObject.notNews.
        injectJavascript("(function(){ " +
                "" +
                "var idNode = document.getElementById('newsid'); " +
                "var likeNode = document.getElementById('isliked'); " +
                "var likeCountNode = document.getElementById('likecount'); " +
                "" +
                "if (idNode && likeNode && likeCountNode) { " +
                "JSObject.setData(idNode.content, likeNode.content, likeCountNode.content); " +
                "}else { " +
                "JSObject.notNews(); " +
                "}" +
                "" +
                "})()");
    }

    @Override
    public void onBackPressed() {
        // For the play source, this path posts only PlayActivityDoEvent when the WebView has
        // history, unlike the toolbar back button, which also posts OKHttpUpdateActivityFinish.
        // The screen then closes.
        if(come_form!=null){
            if(come_form.equals("play")){
                if (webview_content.canGoBack()) {
                    BusProvider.getInstance().post(new PlayActivityDoEvent(activity_id, null));
                }
                finish();
                return;
            }
        }

        if (webview_content.canGoBack()) {
            webview_content.goBack();
        } else {
            finish();
        }
    }

    private boolean checkUrlScheme(String url) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destruction avoids leaking its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
