/*
 * A Robolectric test of the employee directory page. After sign-in, a search loads a first page of
 * 50 people, and scrolling to the end appends the rest. A nickname-only filter then narrows "chai"
 * to one match, and tapping that person opens the profile page. The test reads the page's public
 * fields directly instead of finding views by id.
 */
package th.co.dalbenia.plearn.PageActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.PageActivity.Profile.Page_MyProfile;
import th.co.dalbenia.plearn.PageActivity.Profile.ProfileTest;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EmployeeDirectoryTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void searchPagesAsTheListScrollsAndOpensAPerson() throws Exception {
        Screens.signIn(server, "suda@corp.example", "pass1002");
        // setup() runs the page through create, start and resume before it is used.
        Page_Employee_Directory page = Robolectric.buildActivity(Page_Employee_Directory.class,
                new Intent().putExtra("title", "PEOPLE")).setup().get();
        page.button_search.performClick();
        StubServer.waitFor(() -> page.employeeObjectArrayList.size() == 50);

        // scrolled to the end, the next page is appended
        RecyclerView list = page.mRecyclerView_employee_directory;
        // Jumps to the last of the 50 loaded rows, then nudges the list past the end.
        list.scrollToPosition(49);
        list.smoothScrollBy(0, 50);
        StubServer.waitFor(() -> {
            // Each check advances the main looper clock by 50 ms so the smooth scroll's frames
            // run; the list then grows from 50 to 54 people.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return page.employeeObjectArrayList.size() == 54;
        });
        assertEquals("Yupa Thongdee", page.employeeObjectArrayList.get(53).getEngName());

        // the nickname column only: "chai" is one person's nickname, five people's text
        page.button_filter.performClick();
        // More than two filter rows ensures row 2 exists before it is tapped.
        StubServer.waitFor(() -> page.recyclerView_directory_filter.getChildCount() > 2);
        ProfileTest.tapRow(page.recyclerView_directory_filter, 2);
        assertEquals("Nickname", page.textView_filter.getText().toString());
        page.edittextSearch.setText("chai");
        page.button_search.performClick();
        StubServer.waitFor(() -> page.employeeObjectArrayList.size() > 0 && list.getChildCount() > 0);
        assertEquals(1, page.employeeObjectArrayList.size());

        ProfileTest.tapRow(list, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_MyProfile.class.getName(), next.getComponent().getClassName());
        // The profile intent carries 1001 in the manager_user_id extra.
        assertEquals("1001", next.getStringExtra("manager_user_id"));
    }
}
