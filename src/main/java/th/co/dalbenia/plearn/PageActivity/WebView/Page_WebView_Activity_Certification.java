/*
 * Shows the web page whose address arrives in the "url" intent extra, inside a toolbar screen with
 * back and share buttons. onCreate reads the extra, binds the views, then configures the WebView
 * and starts the load, in that order, because settingView uses both the url field and the views
 * found by initialView. A WebViewClient shows one reused progress dialog when a page starts and
 * dismisses it when the page finishes. After each finish, two JavaScript snippets run in the page:
 * one adjusts the element with id word, the other reports news metadata through the bridge
 * registered as JSObject.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.Locale;

import th.co.dalbenia.plearn.Utility.AlertDialogUtil;

public class Page_WebView_Activity_Certification extends AppCompatActivity {
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    ProgressDialog progressDialog;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Holds the "url" extra. It is null when the intent has no extras or no such key, and it is
     * used both for loading and as the shared text.
     */
    private String url;

    Toolbar toolbar;
    private WebView webView;

    private ImageView btnShare;

    private Handler customHandler = new Handler();
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    // Dismisses the progress dialog once five seconds have passed
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            // Reposts itself with no delay, so while scheduled it runs on every pass of the main
            // loop until the five-second check removes it.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_webview_certification);
        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData() {
        try {
            // getExtras() returns null when the intent carries no extras; the resulting
            // NullPointerException is caught here, so url keeps its null default.
            url = getIntent().getExtras().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Hides the action bar's own title so that only the lblPageTitle view inside the
            // toolbar layout shows text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        webView = (WebView) findViewById(R.id.webView_content);

        // The back, title and share controls are looked up inside the toolbar view rather than in
        // the whole layout.
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        btnShare = (ImageView) toolbar.findViewById(R.id.btnShare);

        // Created once and reused by onPageStarted and onPageFinished for every page load.
        progressDialog = new ProgressDialog(this);
    }

    private void settingView() {
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JavaScript must be on for the javascript: URLs sent by injectJavascript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with overview mode, this lays the page out at its viewport width and zooms it
        // out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Exposes this activity to page scripts as JSObject; the snippet in getNewsDetail calls
        // its setData and notNews.
        webView.addJavascriptInterface(this, "JSObject");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // checkUrlScheme returns true for every address, so the default WebViewClient
                // decision is returned for all URLs.
                if (checkUrlScheme(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    if (url.equalsIgnoreCase("plearn://close")) {
                    }
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The check guards request.getUrl(). Below Lollipop the method returns true, which
                // tells the WebView the load was handled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();

                    if (checkUrlScheme(uri.toString())) {
                        return super.shouldOverrideUrlLoading(view, request);
                    } else {
                        if (uri.toString().equalsIgnoreCase("plearn://close")) {
                        }
                    }

                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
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

                // The dialog is shown only while the activity is not finishing, because showing a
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

                // A page start while the dialog is already visible, such as a redirect, reuses
                // that dialog instead of showing it again.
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
                    // Failures from dismiss are swallowed so that a dialog whose window is gone
                    // does not crash the page callback.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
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

        webView.setWebChromeClient(new WebChromeClient());
        Log.d("currentUrl", "is " + url);
        Log.d("webview_content", "this is webview_content activity");
        webView.loadUrl(url);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Concatenating with an empty string turns a null url into the text "null" instead
                // of a null extra.
                intent.putExtra(Intent.EXTRA_TEXT, "" + url);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Walks the WebView history first; the activity closes only when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private boolean checkUrlScheme(String url) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids
        // leaking its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void injectJavascript(String js) {
        // Runs the script in the current page by loading it as a javascript: URL. For example,
        // "(function(){...})()" becomes "javascript:(function(){...})()". Locale.US keeps the
        // formatting independent of the device locale.
        webView.loadUrl(String.format(Locale.US, "javascript:%s", js));
    }

    private void getNewsDetail() {
        // Reads the content attribute of the elements with ids newsid, isliked and likecount. When
        // all three exist, it passes the three values to JSObject.setData; otherwise it calls
        // JSObject.notNews with no arguments.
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
}
