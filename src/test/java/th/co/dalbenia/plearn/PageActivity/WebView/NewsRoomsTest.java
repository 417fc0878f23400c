/*
 * Exercises the news web screen against pages the stub server serves. It loads the rooms URL with
 * the token and searches the news through the search screen. It then follows an article link as a
 * tap does and feeds the article's meta values to the screen as its script would. Finally it likes
 * and unlikes the article, polling the server's page until the count matches. search is shared
 * with PolicyAndSurveyPagesTest.
 */
package th.co.dalbenia.plearn.PageActivity.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.dalbenia.plearn.PageActivity.WebView.WebPages.get;
import static th.co.dalbenia.plearn.PageActivity.WebView.WebPages.meta;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.PageActivity.Profile.ProfileTest;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsRoomsTest {
    @Rule
    public StubServer server = new StubServer();

    /** The search screen a page's search button opens: types the keyword, searches, waits for the list. */
    static Page_WebView_Search search(Intent opened, String keyword) {
        // Checks that the intent targets the search screen before building that screen from it.
        assertEquals(Page_WebView_Search.class.getName(), opened.getComponent().getClassName());
        Page_WebView_Search search = Robolectric.buildActivity(Page_WebView_Search.class, opened).setup().get();
        search.edittextSearch.setText(keyword);
        search.button_search.performClick();
        // Returns only once at least one row is laid out, so callers must search for a keyword
        // that has hits.
        StubServer.waitFor(() -> search.mRecyclerView.getChildCount() > 0);
        return search;
    }

    @Test
    public void theNewsRoomsOpenAnArticleToLikeAndUnlikeAndSearch() throws Exception {
        String token = Screens.signIn(server, "suda@corp.example", "pass1002").getToken();
        String rooms = server.root() + "/api.portal.example/rooms?menu=news&token=" + token;
        Page_WebView_Activity page = Robolectric.buildActivity(Page_WebView_Activity.class, new Intent()
                .putExtra("url", rooms).putExtra("type_menu", "news").putExtra("title", "NEWS")).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(rooms, shadowOf(web).getLastLoadedUrl());
        String list = get(rooms);

        // search the news
        page.findViewById(R.id.imageView_button_search).performClick();
        Page_WebView_Search search = search(shadowOf(page).getNextStartedActivity(), "network");
        assertEquals(1, search.webViewSearchObjectList.size());
        assertEquals("Network upgrade finished", ((TextView) search.mRecyclerView.getChildAt(0).findViewById(R.id.page_name)).getText().toString());
        ProfileTest.tapRow(search.mRecyclerView, 0);
        Intent found = shadowOf(search).getNextStartedActivity();
        // The hit opens the article URL with the same token as the rooms page.
        assertEquals(server.root() + "/api.portal.example/rooms/news/3?token=" + token, found.getStringExtra("url"));

        // an article of the list: the page's script hands its like data to the screen
        String article = WebPages.link(list, "/rooms/news/3");
        // False means the screen let the article load; after the page finished, the last URL
        // loaded is a javascript: one run on the page.
        assertFalse(WebPages.tap(web, article));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        String html = get(article);
        // Calls the screen directly with the article's newsid, isliked and likecount meta values,
        // as the page's script hands them over.
        page.setData(meta(html, "newsid"), meta(html, "isliked"), meta(html, "likecount"));
        // Idles the main looper so any UI work posted by setData runs before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = page.findViewById(R.id.likedCount);
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgFavorite).getVisibility());
        assertEquals("2", count.getText().toString());

        page.findViewById(R.id.imgFavorite).performClick();
        // The count rises at once on click, before the server has answered; the wait below checks
        // the server's own count.
        assertEquals("3", count.getText().toString());
        StubServer.waitFor(() -> "3".equals(serverLikes(article)));
        assertEquals("true", meta(get(article), "isliked"));
        // A second click unlikes: the server's count drops back from 3 to 2 and isliked turns
        // false.
        page.findViewById(R.id.imgFavorite).performClick();
        StubServer.waitFor(() -> "2".equals(serverLikes(article)));
        assertEquals("false", meta(get(article), "isliked"));
    }

    private static String serverLikes(String article) {
        // Turns any fetch failure into an AssertionError so the polling lambdas need not declare a
        // checked exception.
        try {
            return meta(get(article), "likecount");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
