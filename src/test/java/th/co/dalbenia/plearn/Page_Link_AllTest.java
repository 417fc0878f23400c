/*
 * Checks link lists reached from the main menu: the order of the all-apps grid and where its rows
 * lead, the search screen opened from it, and a search of service links opened directly. search
 * types a keyword, clicks the search icon and waits for the progress view to go before settle, so
 * the list is read only after the reply. Helpers for opening and tapping come from
 * MainActivityTest, whose screens are closed after each test.
 */
package th.co.dalbenia.plearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.open;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.openMenu;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.row;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.settle;
import static th.co.dalbenia.plearn.Screens.signIn;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.tap;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.texts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.shiftright.co.th.plearn.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.MainMenu.MainActivityTest;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;

/** Link lists: the main menu's all-apps entry, its links, and the search of links. */
@RunWith(RobolectricTestRunner.class)
public class Page_Link_AllTest {
    @Rule
    public StubServer server = new StubServer();

    @After
    public void tearDown() {
        // Closes the screens opened through MainActivityTest's helpers so none carries into the
        // next test.
        MainActivityTest.closeAll();
    }

    /** Types a keyword into a link search and waits for the reply. */
    private static void search(Page_Search_Link_All page, String keyword) {
        ((EditText) page.findViewById(R.id.edittextSearch)).setText(keyword);
        page.findViewById(R.id.imageView_button_search).performClick();
        // The progress view going away marks the reply; settle then lets the list lay out its
        // rows.
        StubServer.waitFor(() -> page.findViewById(R.id.trim_progress).getVisibility() == View.GONE);
        settle();
    }

    @Test
    public void allAppsListsTheLinksAndEachOpensAsItsFieldsSay() throws Exception {
        signIn(server, "kanya@partner.example", "pass1004");
        MainActivity main = openMenu(new Intent());
        RecyclerView centre = main.findViewById(R.id.recyclerView_menu_select);
        tap(centre, row(centre, "ALL APPS"));
        Page_Link_All links = open(Page_Link_All.class, shadowOf(main).getNextStartedActivity());
        RecyclerView grid = links.findViewById(R.id.recyclerView_course);
        // Only the first three titles are fixed; the failure message shows the whole list if the
        // order differs.
        assertTrue(texts(grid), texts(grid).startsWith("Mail\nCalendar\nChat\n"));
        // a store link of an app that is not installed: the store page
        tap(grid, row(grid, "Mail"));
        assertEquals("market://details?id=com.example.app1", shadowOf(links).getNextStartedActivity().getDataString());
        // a portal link: the in-app web view
        tap(grid, row(grid, "Calendar"));
        Intent web = shadowOf(links).getNextStartedActivity();
        assertEquals(Page_WebView_Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.root() + "/api.portal.example/portal/app-2", web.getStringExtra("url"));

        links.findViewById(R.id.imageView_button_search).performClick();
        Page_Search_Link_All page = open(Page_Search_Link_All.class, shadowOf(links).getNextStartedActivity());
        search(page, "ma");
        RecyclerView hits = page.findViewById(R.id.recyclerView_library_see_all);
        // ma matches Mail and Maps; index 1 is Maps, whose row opens the app-8 portal URL.
        assertEquals("Mail\nMaps\n", texts(hits));
        tap(hits, 1);
        assertEquals(server.root() + "/api.portal.example/portal/app-8",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void serviceLinksAreSearchedApartAndNoHitSaysSo() throws Exception {
        signIn(server, "suda@corp.example", "pass1002");
        // With type_menu set to service_link_all, the search covers service links only.
        Page_Search_Link_All page = open(Page_Search_Link_All.class, new Intent().putExtra("type_menu", "service_link_all"));
        search(page, "pay");
        assertEquals("Payslip\n", texts(page.findViewById(R.id.recyclerView_library_see_all)));
        // mail finds no service link even though Mail is in the app list, and the no-result text
        // is shown.
        search(page, "mail");
        assertEquals(View.VISIBLE, page.findViewById(R.id.textView_no_result).getVisibility());
    }
}
