/*
 * Robolectric tests of the learn screens: the landing menus and banners, the course list with its
 * category and date filters, the course search, group joining, the permission popup and the course
 * page's activity cards. Each test signs in against the per-test stub server, opens a screen
 * through the Screens rule and waits until its lists are filled. It then drives the screen with
 * clicks or synthetic touches and checks the intent of the next started activity or the latest
 * dialog. The static helpers signIn, tap, count and text are shared by the tests and are public or
 * package-visible for other test classes.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;
import th.co.dalbenia.plearn.CustomView.DatePickerFragment;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_News;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/** The learn screens: landing, course list and search, group courses and the course page. */
@RunWith(RobolectricTestRunner.class)
public class LearnCourseTest {
    /**
     * Per-test stub of the backend the app calls; signIn is handed this instance so the account is
     * created on the same server the screens then load from.
     */
    @Rule
    public StubServer server = new StubServer();
    /**
     * Opens activities from an intent; tests use it both for the first screen and to follow the
     * intent a screen started.
     */
    @Rule
    public Screens screens = new Screens();

    /** Signs in (Screens.signIn) on an app opened before (the learn guide is not shown again). */
    public static void signIn(StubServer server, String email, String password) throws Exception {
        // Signing in comes first because the preference below is written into the same app storage
        // the signed-in user is saved to.
        Screens.signIn(server, email, password);
        // Without this flag the landing screen would open the learn guide instead, and the menu
        // and banner waits below would not be met.
        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setFirstTimeOpen(false);
    }

    /** Taps the row at an adapter position as a finger would (the screens listen to row touches). */
    public static void tap(RecyclerView list, int position) {
        // findViewByPosition only returns rows that are laid out, so a row below the visible part
        // of the list gives null until the list scrolls to it.
        if (list.getLayoutManager().findViewByPosition(position) == null) {
            list.scrollToPosition(position);
            // scrollToPosition takes effect on the next layout pass, so the row is looked up again
            // only after it has been attached.
            StubServer.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        }
        View row = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row in the list's own coordinates: a row at left 0, width 400, top 120 and
        // height 80 is tapped at (200, 160).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart reach the list's touch handling as a
        // short tap, not a drag or long press, which the row-touch listeners need.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns 0 while no adapter is set yet, so the wait conditions can poll before the first
     * reply arrives without a NullPointerException.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The id must belong to a TextView or a subclass; any other view fails the cast.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void landingShowsMenusAndBannersThatOpenTheirPages() throws Exception {
        signIn(server, "suda@corp.example", "pass1002");
        Intent intent = new Intent().putExtra("title", "Learn").putExtra("type_menu", "learn");
        Page_Landing_Learn page = screens.open(Page_Landing_Learn.class, intent);
        RecyclerView menus = page.findViewById(R.id.recyclerView_landing_learn);
        // mViewPager is read as a field of the screen; the banner image only exists once the pager
        // has built its first page from the reply.
        StubServer.waitFor(() -> menus.getChildCount() == 2 && page.mViewPager.findViewById(R.id.imageView_banner) != null);
        assertEquals("Learn", text(page, R.id.title_landing_learn));

        // The first menu row opens the course list and passes its type_menu on unchanged.
        tap(menus, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_Course.class.getName(), next.getComponent().getClassName());
        assertEquals("learn", next.getStringExtra("type_menu"));

        // The banner opens the course page of the course it advertises.
        page.mViewPager.findViewById(R.id.imageView_banner).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_Course_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1", next.getStringExtra("course_id"));
    }

    @Test
    public void coursesFilterByCategoryAndDateAndSearchByKeyword() throws Exception {
        signIn(server, "suda@corp.example", "pass1002");
        Intent intent = new Intent().putExtra("title", "Learn").putExtra("type_menu", "learn");
        Page_Course page = screens.open(Page_Course.class, intent);
        RecyclerView courses = page.findViewById(R.id.recyclerView_course);
        RecyclerView categories = page.findViewById(R.id.recyclerview_sort_category);
        // With no filter the stub returns eight courses in two categories.
        StubServer.waitFor(() -> count(courses) == 8 && count(categories) == 2);

        // The sort button shows the category list; the tap below only selects a category once that
        // list is shown.
        page.findViewById(R.id.btnSort).performClick();
        tap(categories, 1); // "Tools"
        StubServer.waitFor(() -> count(courses) == 4);
        assertEquals(View.GONE, page.findViewById(R.id.textView_no_result).getVisibility());

        // Opening the start-date picker sets the page's dateFragment, which is then answered
        // directly; months count from 0, so this is 1 January 2030, a start date no course meets.
        page.findViewById(R.id.linear_date_start).performClick();
        ((DatePickerFragment) page.dateFragment).onDateSet(null, 2030, 0, 1);
        StubServer.waitFor(() -> count(courses) == 0);
        // An empty result switches the no-result text on, while a non-empty one above keeps it
        // GONE.
        assertEquals(View.VISIBLE, page.findViewById(R.id.textView_no_result).getVisibility());

        // The search icon starts a separate screen, which is opened here from the intent it
        // started.
        page.findViewById(R.id.imageView_button_search).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        Page_Course_Search search = screens.open(Page_Course_Search.class, next);
        search.findViewById(R.id.btnSort).performClick();
        tap(search.findViewById(R.id.recyclerview_sort_coures), 1); // "All" (it starts on "My course")
        ((EditText) search.findViewById(R.id.edittextSearch)).setText("excel");
        search.findViewById(R.id.imageView_button_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView_library_see_all);
        // Only one course matches the keyword once the "All" filter is chosen.
        StubServer.waitFor(() -> count(found) == 1);
        tap(found, 0);
        assertEquals("C5", shadowOf(search).getNextStartedActivity().getStringExtra("course_id"));
    }

    @Test
    public void aCourseWithoutPermissionShowsTheDialog() throws Exception {
        // This account lacks the permission the last course of the category needs.
        signIn(server, "niran@corp.example", "pass1003"); // a newcomer; "Project Basics" is for employees
        Intent intent = new Intent().putExtra("title", "Learn").putExtra("type_menu", "learn");
        Page_Course page = screens.open(Page_Course.class, intent);
        RecyclerView courses = page.findViewById(R.id.recyclerView_course);
        RecyclerView categories = page.findViewById(R.id.recyclerview_sort_category);
        StubServer.waitFor(() -> count(categories) == 2);
        page.findViewById(R.id.btnSort).performClick();
        tap(categories, 0); // "Core skills": C1, C2, C6, C8, C10, C12
        StubServer.waitFor(() -> count(courses) == 6);
        // Position 5 is the sixth and last of the six courses of the category.
        tap(courses, 5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The popup replaces navigation: no activity is started for the refused course.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void joiningAGroupOpensItsCourse() throws Exception {
        signIn(server, "somchai@corp.example", "pass1001");
        // The group page is opened directly with the course id it lists groups for.
        Page_Course_Group page = screens.open(Page_Course_Group.class, new Intent().putExtra("course_id", "C2"));
        RecyclerView groups = page.findViewById(R.id.recyclerView_course_group);
        StubServer.waitFor(() -> count(groups) == 2);
        assertEquals("Team Challenge", text(page, R.id.textView_title_course));

        tap(groups, 1); // "Blue team": can_join asks first
        // Confirming the popup sends the join; the course page only opens after the server
        // replies.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_popup_ok).performClick();
        // peek does not consume the intent, so the get below still returns it.
        StubServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_Course_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("C2", next.getStringExtra("course_id"));
    }

    @Test
    public void aGroupOfAnotherMemberIsNotAllowed() throws Exception {
        signIn(server, "suda@corp.example", "pass1002"); // already in "Red team"
        Page_Course_Group page = screens.open(Page_Course_Group.class, new Intent().putExtra("course_id", "C2"));
        RecyclerView groups = page.findViewById(R.id.recyclerView_course_group);
        StubServer.waitFor(() -> count(groups) == 2);
        // This account already belongs to the other group, so a popup titled with the expected
        // text appears instead of the join question.
        tap(groups, 1);
        assertEquals("ไม่สามารถเข้าใช้งานได้", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.textView_popup_title)).getText().toString());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theCourseShowsItsActivitiesAndAFinishedOneUpdatesItsCard() throws Exception {
        signIn(server, "somchai@corp.example", "pass1001");
        Page_Course_Activity page = screens.open(Page_Course_Activity.class, new Intent().putExtra("course_id", "C1"));
        StubServer.waitFor(() -> page.findViewById(R.id.recyclerView_course_activity) != null); // the header
        assertEquals("Getting Started", text(page, R.id.lblPageTitle));
        // The counter starts at none of seven done, while the list itself has eight adapter items.
        assertEquals("0/7", text(page, R.id.status_complete_count));
        RecyclerView cards = page.findViewById(R.id.recyclerView_course_activity);
        assertEquals(8, count(cards));

        // The card reacts to a click on its inner layout, so the click goes to that child rather
        // than being sent as a row touch.
        cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.linearLayout_activity).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_PlayActivity_News.class.getName(), next.getComponent().getClassName());
        // The course page stays alive while the news screen is open, so its counter can update
        // without being reopened.
        Page_PlayActivity_News news = screens.open(Page_PlayActivity_News.class, next);
        // Reading the news to the end marks that activity as finished, which the course page shows
        // as one of seven.
        news.findViewById(R.id.button_readAll).performClick();
        StubServer.waitFor(() -> text(page, R.id.status_complete_count).equals("1/7"));
    }
}
