package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.shiftright.co.th.plearn.R;

/**
 * Full-screen player of a YouTube video, opened with the "videolink" extra (a youtu.be or
 * youtube.com/watch link). With no YouTube player library served it plays the video's embed
 * page in a WebView. The callers post the activity's "do" and like themselves.
 */
public class Page_Activity_Video_YouTube extends Activity {

    String videolink = "";

    WebView webView_youtube;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.page_activity_video_youtube);

        getIntentData();
        initialView();
    }

    private void getIntentData() {
        try {
            videolink = getIntent().getExtras().getString("videolink");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videolink == null) {
            videolink = "";
        }
    }

    private void initialView() {
        webView_youtube = (WebView) findViewById(R.id.webView_youtube);
        WebSettings settings = webView_youtube.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView_youtube.setWebChromeClient(new WebChromeClient());
        webView_youtube.setWebViewClient(new WebViewClient());
        webView_youtube.loadUrl(embedUrl(videolink));
    }

    /**
     * The embed page of the link's video, e.g. https://youtu.be/ID?t=3 gives
     * https://www.youtube.com/embed/ID?autoplay=1. A link that names no video is loaded as it is.
     */
    String embedUrl(String link) {
        String id = link.replaceAll("\\s", "");
        if (id.contains("youtu.be/")) {
            id = id.substring(id.indexOf("youtu.be/") + "youtu.be/".length());
        } else if (id.contains("v=")) {
            id = id.substring(id.indexOf("v=") + 2);
        } else if (id.contains("/embed/")) {
            id = id.substring(id.indexOf("/embed/") + "/embed/".length());
        } else {
            return link;
        }
        for (String end : new String[]{"?", "&", "#", "/"}) {
            int index = id.indexOf(end);
            if (index >= 0) {
                id = id.substring(0, index);
            }
        }
        if (id.equals("")) {
            return link;
        }
        return "https://www.youtube.com/embed/" + id + "?autoplay=1";
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView_youtube.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stops the sound when the page is left
        webView_youtube.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView_youtube.destroy();
    }
}
