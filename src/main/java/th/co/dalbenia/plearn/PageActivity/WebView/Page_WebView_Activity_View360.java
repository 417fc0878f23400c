package th.co.dalbenia.plearn.PageActivity.WebView;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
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

import th.co.dalbenia.plearn.Utility.AlertDialogUtil;

/**
 * Shows one 360 picture page in a WebView. The caller passes the page address in the "url" extra
 * (RecyclerViewAdapter_LearnCourse_Activity_View360). Back steps back in the page history first,
 * then closes the screen.
 */
public class Page_WebView_Activity_View360 extends AppCompatActivity {
    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;

    private WebView webView;
    private String url = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_webview_activity_view360);
        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData() {
        try {
            // getExtras() is null when the intent has no extras, and the call on it throws; that
            // is caught, so url keeps "". A missing "url" key gives null, which is also turned
            // into "".
            url = getIntent().getExtras().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            url = "";
        }
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, but its own title is hidden because the layout's
        // lblPageTitle shows the title.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);

        webView = (WebView) findViewById(R.id.webView_content);

        progressDialog = new ProgressDialog(this);
    }

    private void settingView() {
        // Same label Page_WebView_Info_Guide gives its "360View" title.
        textView_toolbar_title.setText("360°");

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 360 viewers are script pages that pan and zoom by touch.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Wide viewport with overview mode fits the page to the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The WebView's own zoom and its on-screen controls are off, so only the page's scripts
        // respond to pinch and drag.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This overload is called on platforms before API 24 and the WebResourceRequest
                // one below on newer ones, so both check for the close link.
                if (url.equalsIgnoreCase("plearn://close")) {
                    finish();
                    return true;
                }
                // Other links return the default false, so the WebView loads them in place and
                // they join its back history.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().equalsIgnoreCase("plearn://close")) {
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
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
                // The dialog is skipped once the screen is finishing, since a dialog can't attach
                // to a closing window.
                if (!isFinishing()) {
                    builder.create().show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including steps back through the history, reopens the same
                // dialog.
                progressDialog.setMessage("Loading...");
                if (!progressDialog.isShowing()) {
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
                try {
                    // dismiss is wrapped because it can throw once the screen's window is gone.
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        Log.d("currentUrl", "is " + url);
        // With an empty address nothing is loaded and the WebView stays blank.
        if (!url.equals("")) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press first goes one page back in the WebView history; only when there is no
        // earlier page does it close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
