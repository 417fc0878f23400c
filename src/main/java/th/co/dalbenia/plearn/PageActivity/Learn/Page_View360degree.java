/*
 * Shows the page at the URL passed in the launching intent inside a WebView. A toolbar back button
 * closes the screen, while the system back key steps through the page history first. onCreate
 * reads the URL before building the views because initialView loads it as soon as the WebView is
 * found.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.shiftright.co.th.plearn.R;

public class Page_View360degree extends AppCompatActivity {

    Toolbar toolbar;
    ProgressDialog progressDialog;
    ImageView button_toolbar_back;

    private WebView webview_content;
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view360degree);

        //get intent data
        getIntentData();

        //initial view
        initialView();

        //setting view
        settingView();

    }

    private void getIntentData() {
        try {
            Bundle bundle = getIntent().getExtras();
            // If the intent has no extras, getExtras returns null; the exception is caught and
            // currentUrl stays null.
            currentUrl = bundle.getString("url");
        }catch (Exception e){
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
        button_toolbar_back = (ImageView)toolbar.findViewById(R.id.btnBack);

        webview_content = (WebView) findViewById(R.id.webview);
        // With no URL, the WebView is left blank.
        if (currentUrl != null) {
            webview_content.loadUrl(currentUrl);
        }

        progressDialog = new ProgressDialog(this);
    }

    private void settingView() {
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    //timer
    private Handler customHandler  = new Handler();
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    /**
     * Dismisses progressDialog once 5000 ms of uptime have passed since startTime, then removes
     * its own callbacks so the checks stop.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            customHandler.postDelayed(this, 0);

            //5000 = 5sec.
            if(timeInMilliseconds >= 5000 ) {

                //dismiss dialog
                if(progressDialog!=null){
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
    public void onBackPressed() {
        // Back first walks the WebView's history; only when there is no earlier page does it close
        // the screen.
        if (webview_content.canGoBack()) {
            webview_content.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
