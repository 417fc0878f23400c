package th.co.dalbenia.plearn.PageActivity.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.dalbenia.plearn.PageActivity.WebView.WebPages.get;

import android.content.Intent;
import android.webkit.WebView;

import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PolicyAndSurveyPagesTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void theBenefitRoomsAndTheirSearchTheSurveysAndTheQuickSurvey() throws Exception {
        String token = Screens.signIn(server, "suda@corp.example", "pass1002").getToken();
        String api = server.root() + "/api.portal.example";

        // employee_service menu: the benefit rooms with the token, and their search
        Page_WebView_Activity rooms = Robolectric.buildActivity(Page_WebView_Activity.class, new Intent()
                .putExtra("url", api + "/benefitrooms?token=" + token).putExtra("title", "BENEFITS")
                .putExtra("type_menu", "employee_service").putExtra("guide", "policy_guideline")).setup().get();
        // The token is appended by the caller here, and the screen loads the URL unchanged.
        assertEquals(api + "/benefitrooms?token=" + token, shadowOf((WebView) rooms.findViewById(R.id.webview)).getLastLoadedUrl());
        rooms.findViewById(R.id.imageView_button_search).performClick();
        // The keyword travel must match exactly one benefit page, titled Travel guideline.
        Page_WebView_Search search = NewsRoomsTest.search(shadowOf(rooms).getNextStartedActivity(), "travel");
        assertEquals(1, search.webViewSearchObjectList.size());
        assertEquals("Travel guideline", search.webViewSearchObjectList.get(0).getTitle());

        // survey menu: the list of surveys
        Page_WebView_Activity surveys = Robolectric.buildActivity(Page_WebView_Activity.class, new Intent()
                .putExtra("url", api + "/surveys?token=" + token).putExtra("title", "SURVEY")
                .putExtra("type_menu", "survey").putExtra("guide", "survey")).setup().get();
        assertEquals(api + "/surveys?token=" + token, shadowOf((WebView) surveys.findViewById(R.id.webview)).getLastLoadedUrl());
        surveys.findViewById(R.id.imageView_button_search).performClick();
        Page_WebView_Search surveySearch = NewsRoomsTest.search(shadowOf(surveys).getNextStartedActivity(), "season");
        assertEquals(1, surveySearch.webViewSearchObjectList.size());
        assertEquals("Play Season", surveySearch.webViewSearchObjectList.get(0).getTitle());

        // survey_flipit2 menu: the quick survey, closed by its link
        Page_WebView_Activity_survey_flipit2 quick = Robolectric.buildActivity(Page_WebView_Activity_survey_flipit2.class, new Intent()
                .putExtra("url", new HttpServerURL().getHost_server_vms_survey_flipit2()).putExtra("title", "QUICK SURVEY")
                .putExtra("type_menu", "survey_flipit2").putExtra("guide", "survey_flipit2")).setup().get();
        WebView web = quick.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is checked, not the url extra: it must be the survey detail page 40006
        // with the signed-in token.
        assertEquals(api + "/survey/detail/40006?token=" + token, page);
        // The close link is taken over by the screen's WebViewClient, which finishes the screen
        // instead of loading the link.
        assertTrue(WebPages.tap(web, WebPages.link(get(page), "plearn://close")));
        assertTrue(quick.isFinishing());
    }
}
