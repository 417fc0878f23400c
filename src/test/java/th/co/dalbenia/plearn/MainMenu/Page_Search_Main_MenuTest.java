/*
 * Robolectric tests of the menu search screen reached from MainActivity's search button, built on
 * MainActivityTest's static helpers; closeAll ends every activity they opened after each test.
 * search() opens the menu, starts the search page from its intent, types the keyword, taps the
 * page's own search icon and waits for the progress view to be hidden before settling. The tests
 * then read the hits through texts, tap a hit and look at the next started activity. One test
 * signs in first and also checks paging; the other never signs in, so its menu is a guest's.
 */
package th.co.dalbenia.plearn.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.open;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.openMenu;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import th.co.dalbenia.plearn.PageActivity.Library.Page_Library;
import th.co.dalbenia.plearn.PageActivity.Login.Page_Login;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

/** Menu search: MainActivity's search button, a keyword, the hits, a hit's screen. */
@RunWith(RobolectricTestRunner.class)
public class Page_Search_Main_MenuTest {
    @Rule
    public StubServer server = new StubServer();

    @After
    public void tearDown() {
        MainActivityTest.closeAll();
    }

    /** From the main menu: the search button, then the keyword and the search icon. */
    private Page_Search_Main_Menu search(String keyword) {
        MainActivity main = openMenu(new Intent());
        // This is the menu's search button; the search page has its own button with the same id,
        // which is clicked once the keyword is set.
        main.findViewById(R.id.imageView_button_search).performClick();
        Page_Search_Main_Menu page = open(Page_Search_Main_Menu.class, shadowOf(main).getNextStartedActivity());
        ((EditText) page.findViewById(R.id.edittextSearch)).setText(keyword);
        page.findViewById(R.id.imageView_button_search).performClick();
        // The progress view turning GONE marks the search reply as handled.
        StubServer.waitFor(() -> page.findViewById(R.id.trim_progress).getVisibility() == View.GONE);
        MainActivityTest.settle();
        return page;
    }

    @Test
    public void aKeywordFindsTheMenuEntryAndAHitOpensItsScreen() throws Exception {
        signIn(server, "suda@corp.example", "pass1002");
        Page_Search_Main_Menu page = search("lib");
        RecyclerView hits = page.findViewById(R.id.recyclerView_library_see_all);
        // Only one visible text in the list, so "lib" matches the LIBRARY entry alone.
        assertEquals("LIBRARY\n", texts(hits));
        tap(hits, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_Library.class.getName(), next.getComponent().getClassName());
        // The hit passes its label to the screen it opens as the title extra.
        assertEquals("LIBRARY", next.getStringExtra("title"));

        // more hits than a page: on a phone 800 dp tall the first page fits, and moving the list loads the rest
        RuntimeEnvironment.setQualifiers("h800dp");
        Page_Search_Main_Menu all = search("s");
        RecyclerView more = all.findViewById(R.id.recyclerView_library_see_all);
        // The first page holds ten hits, and the list is not yet scrolled.
        assertEquals(10, more.getAdapter().getItemCount());
        // Scrolling by 50 px moves the list, which should load the next page; waitFor polls until
        // more than ten hits are present.
        more.smoothScrollBy(0, 50);
        StubServer.waitFor(() -> more.getAdapter().getItemCount() > 10);
    }

    @Test
    public void aGuestIsAskedToSignInAndNoHitSaysSo() {
        // No sign-in here, so the search runs as a guest.
        Page_Search_Main_Menu page = search("a");
        RecyclerView hits = page.findViewById(R.id.recyclerView_library_see_all);
        // Four entries contain the keyword, in this order.
        assertEquals("LEARN\nLIBRARY\nALL ABOUT US\nPLAY\n", texts(hits));
        tap(hits, 0);
        // A guest tapping a hit gets a dialog; its OK button should start the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals(Page_Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ((EditText) page.findViewById(R.id.edittextSearch)).setText("coins");
        page.findViewById(R.id.imageView_button_search).performClick();
        // A keyword with no matches shows the no-result text and hides the hit list.
        StubServer.waitFor(() -> page.findViewById(R.id.textView_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hits.getVisibility());
    }
}
