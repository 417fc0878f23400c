package th.co.dalbenia.plearn.PageActivity.WebView;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.Locale;

import th.co.dalbenia.plearn.Utility.AlertDialogUtil;

public class Page_WebView_Info_Guide extends AppCompatActivity {


    /**
     * These toolbar views are looked up inside the toolbar in initialView, so they are null until
     * that method has run.
     */
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    TextView textView_toolbar_title2;

    private WebView webview_content;

    /**
     * Starts as an empty string but becomes null when the extras have no "title" key, because
     * Bundle.getString returns null then; settingView handles both cases.
     */
    private String title = "";
    private String currentUrl;
    ProgressDialog progressDialog;
    Toolbar toolbar;

    /**
     * This handler and the runnable below share startTime and timeInMilliseconds and run on the
     * main thread.
     */
    private Handler customHandler = new Handler();
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    /**
     * Once posted, the runnable reposts itself with no delay until 5000 ms have passed since
     * startTime; then it dismisses the progress dialog and removes its own pending callback.
     */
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
                // The runnable has already reposted itself earlier in this run, so this removal is
                // what stops the loop.
                customHandler.removeCallbacks(updateTimerThread);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_web_view_activity);
        // The order matters: settingView reads title and currentUrl from getIntentData and uses
        // the views that initialView finds.
        getIntentData();
        initialView();
        settingView();

    }

    private void getIntentData() {
        // getExtras() is null when the intent carries no extras; the catch then leaves currentUrl
        // null, and the fallback below fills it in.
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

        // A fixed default page is used when no URL was passed.
        if (currentUrl == null) {
            currentUrl = "http://guide.example/Home/Faq";
        }
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in title is hidden so that only the custom title views in the toolbar show
            // text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);

        textView_toolbar_title2 = (TextView) toolbar.findViewById(R.id.lblPageTitle2);

        webview_content = (WebView) findViewById(R.id.webview);

        // One dialog is created here and reused for every page load, including redirects.
        progressDialog = new ProgressDialog(this);

    }

    private void settingView() {
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview_content.canGoBack()) {
                    webview_content.goBack();
                } else {
                    finish();
                }
            }
        });

        // Title rule: "360View" becomes "360°" in the first view without changing any visibility;
        // for example "Home" (4 characters, under 17) goes to the second view, and a 20-character
        // title goes to the first view.
        if (title != null) {
            if (title.equals("360View")) {
                textView_toolbar_title.setText("360°");
            } else {
                //น้อยกว่า 17 ตัวอักษร
                if (title.length() < 17) {
                    textView_toolbar_title.setVisibility(View.GONE);
                    textView_toolbar_title2.setVisibility(View.VISIBLE);
                    textView_toolbar_title2.setText(title);
                } else {
                    //มากกว่าเท่ากับ 17 ตัวอักษร
                    textView_toolbar_title2.setVisibility(View.GONE);
                    textView_toolbar_title.setVisibility(View.VISIBLE);
                    textView_toolbar_title.setText(title);
                }

            }

        } else {
            textView_toolbar_title.setText("");
        }

        // JavaScript must be on for the scripts injected after each load to run.
        webview_content.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The activity itself is what page scripts call as JSObject; it is only exposed on API
            // 17 and later.
            webview_content.addJavascriptInterface(this, "JSObject");
        }
        webview_content.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The close link is matched without regard to case and ends the activity; every
                // other URL goes to the default handling.
                if (url.equalsIgnoreCase("plearn://close")) {

                    finish();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // This overload compares the full URL string of the request in the same way as the
                // string overload above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.getUrl().toString().equalsIgnoreCase("plearn://close")) {
                        finish();
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                // The dialog text is built from the SslError by AlertDialogUtil.
                String message = alertDialogUtil.getSslErrorMessage(error);
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(message).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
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
                //check is Activity is finish or not
                if (!isFinishing()) {
                    final AlertDialog dialogg = builder.create();
                    dialogg.show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.setMessage("Loading...");
                // The dialog is shown only when it is not already showing, so redirects that start
                // several pages do not stack dialogs; any failure to show is swallowed.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    try {
                        //check is Activity is finish or not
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
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }

                // The script sets a side margin on the element with id 'word', if the page has
                // one.
                String jsCode = "(function(){var dword = document.getElementById('word'); if (dword) { dword.style.margin = '0 5px'; }})()";
                injectJavascript(jsCode);
                // This runs on every finished load, so each page is checked again for news data.
                getNewsDetail();

            }
        });
        // Zoom is turned off entirely, and the wide viewport lets the page's own viewport width
        // decide the layout.
        webview_content.getSettings().setSupportZoom(false);
        webview_content.getSettings().setBuiltInZoomControls(false);
        webview_content.getSettings().setDisplayZoomControls(false);
        webview_content.getSettings().setUseWideViewPort(true);

        webview_content.setWebChromeClient(new WebChromeClient());

        Log.d("currentUrl","is "+currentUrl);
        Log.d("webview_content","this is webview_content activity");
        // The load starts here, after the client and settings above are in place, so the first
        // page already gets the close link handling and the progress dialog.
        webview_content.loadUrl(currentUrl);

    }

    /**
     * Shows or hides the like button and the like count together; a failed lookup is printed and
     * ignored.
     */
    private void setShowLikePanel(boolean isShow) {
        try {
            ImageView btnLike = (ImageView) findViewById(R.id.btnLike);
            TextView likedCount = (TextView) findViewById(R.id.likedCount);
            if (isShow) {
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

    private void injectJavascript(String jscode) {
        // A javascript: URL runs the code in the page that is currently loaded, not a new page;
        // Locale.US keeps the formatting independent of the device locale.
        webview_content.loadUrl(String.format(Locale.US, "javascript:%s", jscode));
    }

    private void getNewsDetail() {
        // If the page has elements with ids newsid, isliked and likecount, their content
        // attributes go to JSObject.setData; otherwise JSObject.notNews is called.
        String jsCode = "(function(){ var idNode = document.getElementById('newsid'); var likeNode = document.getElementById('isliked'); var likeCountNode = document.getElementById('likecount'); if (idNode && likeNode && likeCountNode) { JSObject.setData(idNode.content, likeNode.content, likeCountNode.content); }else { JSObject.notNews(); }})()";
        injectJavascript(jsCode);
    }


    @Override
    public void onBackPressed() {
        // This matches the toolbar back button: the history is walked first, and only an empty
        // history closes the activity.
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
        // The dialog is dismissed before the activity is destroyed so that it does not outlive its
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
