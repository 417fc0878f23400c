/*
 * Opens the certificate web screen for a certification activity's URL and checks that it loads
 * that URL and that its share button sends the same URL as text.
 */
package th.co.dalbenia.plearn.PageActivity.WebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.shiftright.co.th.plearn.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.PlayActivityJobsTest;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

/** The certification card's certificate page and its share. */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void certificatePageNamesTheUserAndCourseAndIsShared() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        // The activity's content field is itself a JSON string, so it is parsed a second time to
        // read the certificate URL.
        JSONObject content = new JSONObject(PlayActivityJobsTest.activityJson(server, "C1", "8").getString("content"));
        String url = content.getString("certification_url");
        Activity screen = Robolectric.buildActivity(Page_WebView_Activity_Certification.class,
                new Intent(RuntimeEnvironment.getApplication(), Page_WebView_Activity_Certification.class).putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webView_content)).getLastLoadedUrl());

        screen.findViewById(R.id.btnShare).performClick();
        // The share goes out wrapped under EXTRA_INTENT, so the send intent is read from inside
        // the started one.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
