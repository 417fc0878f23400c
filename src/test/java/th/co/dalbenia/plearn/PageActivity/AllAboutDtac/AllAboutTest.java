/*
 * Robolectric test of Page_All_About_Dtac after a stubbed sign-in. The page's WebView should load
 * the portal URL carrying the user's token, and the HTML served at that URL is fetched so its
 * links can be tapped through WebPages. In-site links stay inside the WebView, while map, mail,
 * phone and news links start activities, which are read from the shadow's queue. The test ends
 * with the careers button and the web search screen.
 */
package th.co.dalbenia.plearn.PageActivity.AllAboutDtac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Search;
import th.co.dalbenia.plearn.PageActivity.WebView.WebPages;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AllAboutTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void thePortalPageOpensItsSectionsMapMailPhoneNewsCareersAndSearch() throws Exception {
        String token = Screens.signIn(server, "suda@corp.example", "pass1002").getToken();
        Page_All_About_Dtac page = Robolectric.buildActivity(Page_All_About_Dtac.class, new Intent()
                .putExtra("title", "ALL ABOUT").putExtra("type_menu", "all_about_dtac")).setup().get();
        WebView web = page.findViewById(R.id.webview_allAboutDtac);
        // The portal address is built from the stub server's root and the token returned by the
        // sign-in.
        String portal = server.root() + "/api.portal.example/allaboutdtac?token=" + token;
        assertEquals(portal, shadowOf(web).getLastLoadedUrl());
        String html = WebPages.get(portal);
        assertTrue(html.contains("<p>for Suda</p>"));

        // An in-site link returns false, so the WebView loads it itself and the page's link bar
        // stays visible.
        assertFalse(WebPages.tap(web, WebPages.link(html, "/allaboutdtac/history")));
        assertEquals(View.VISIBLE, page.linearLayout_buttonLink_allAbout.getVisibility());
        // The map link starts a chooser whose wrapped intent is a geo URI with a pin at the head
        // office's coordinates.
        assertTrue(WebPages.tap(web, WebPages.link(html, "plearn://openmap")));
        Intent map = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("geo:13.7563,100.5018?q=13.7563,100.5018(Head office)", map.getDataString());
        assertTrue(WebPages.tap(web, WebPages.link(html, "mailto:")));
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The address comes back with its @ percent-encoded as %40.
        assertEquals("mailto:hr%40corp.example", mail.getDataString());
        assertTrue(WebPages.tap(web, WebPages.link(html, "tel:")));
        // The phone link starts a dial intent directly, with no chooser around it.
        assertEquals("tel:021234567", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(WebPages.tap(web, WebPages.link(html, "plearn://news")));
        // The news link opens a screen whose url extra is the rooms list for this menu key and
        // this token.
        assertEquals(server.root() + "/api.portal.example/rooms?menu=all_about_dtac&token=" + token,
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        page.linear_hot_job.performClick();
        // The careers button opens Page_WebView_Activity.
        assertEquals(Page_WebView_Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.imageView_button_search).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        Page_WebView_Search search = Robolectric.buildActivity(Page_WebView_Search.class, opened).setup().get();
        ((EditText) search.findViewById(R.id.edittextSearch)).setText("values");
        search.findViewById(R.id.imageView_button_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView_search);
        // The search reply arrives asynchronously; the test waits until the list has laid out at
        // least one row.
        StubServer.waitFor(() -> found.getChildCount() > 0);
        // Exactly one page matches "values", and its row shows the page name.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Our values", ((TextView) found.getChildAt(0).findViewById(R.id.page_name)).getText().toString());
    }
}
