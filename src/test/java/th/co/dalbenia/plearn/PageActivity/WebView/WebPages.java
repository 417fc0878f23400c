package th.co.dalbenia.plearn.PageActivity.WebView;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What a device's WebView does with the stub server's pages, for the tests: fetches a page, finds a
 * link or a meta value in it, and follows a link as a tap does (the screen's WebViewClient is asked
 * first; when it lets the page load, the page is loaded and reported finished).
 */
public final class WebPages {
    private WebPages() {
    }

    public static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The first href of the page that contains part (with &amp; read as &). */
    public static String link(String html, String part) {
        Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no link with " + part);
        }
        return m.group(1).replace("&amp;", "&");
    }

    public static String meta(String html, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\" content=\"([^\"]*)\"").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    /** A tap on a link: true when the screen took it over, else the page loads and finishes. */
    @SuppressWarnings("deprecation")
    public static boolean tap(WebView view, String url) {
        if (shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        view.loadUrl(url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return false;
    }
}
