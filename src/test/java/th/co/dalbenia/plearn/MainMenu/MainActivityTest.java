/*
 * Robolectric tests that drive MainActivity against the StubServer rule after a stubbed sign-in,
 * plus static helpers that Page_Search_Main_MenuTest also uses. open keeps each ActivityController
 * in the shared OPENED list, and closeAll ends them after every test. openMenu opens the menu,
 * waits for its pager adapter and then settles. tap, row and texts find list rows by their visible
 * text and send them synthetic touches, because the rows answer to item touch listeners and not to
 * performClick. Each test checks what the menu started through the shadow's queue of started
 * intents, what the stub server printed, or what was stored in SharedPreferencesManager.
 */
package th.co.dalbenia.plearn.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.Inbox.Page_Inbox;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Page_Link_All;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/** The main menu signed in: opening entries, quick links, the screen guide, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own stub server;
     * server.root() is the base for the URLs asserted below.
     */
    @Rule
    public StubServer server = new StubServer();

    /** The Facebook SDK starts from its provider in the manifest, as on a device (logging out asks it). */
    @Before
    public void startFacebookSdk() {
        // Runs before each test so the SDK is set up by the time MainActivity is created, as it
        // would be when the manifest provider starts on a device.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /**
     * Static so that the static helpers, called from other test classes too, share one list; it
     * outlives any single test instance, which is why closeAll has to clear it.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Starts an activity as its caller does; closeAll() ends it after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has its views attached and laid out.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** Ends the activities the test opened, so that none stays on the app's bus for the next test. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // The calls follow the order a device would use; destroy is the step that ends the
            // activity before the next test begins.
            controller.pause().stop().destroy();
        }
        // Clearing the list stops a later test from destroying these same controllers a second
        // time.
        OPENED.clear();
    }

    /** Starts MainActivity with the caller's intent and waits until its menu has come. */
    public static MainActivity openMenu(Intent intent) {
        MainActivity main = open(MainActivity.class, intent);
        ViewPager pager = main.findViewById(R.id.viewPager_mainMenu);
        // A non-null adapter is taken as the sign that the menu reply has been handled; waitFor
        // keeps polling until it is.
        StubServer.waitFor(() -> pager.getAdapter() != null);
        settle();
        return main;
    }

    /** Runs pending layouts, frames and animations. */
    public static void settle() {
        // Moves the main looper's clock forward half a second, so posts and animations delayed up
        // to then get to run; the idle() call on the next line then runs anything they queued for
        // the present moment.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the row at position of a list, as its item touch listeners see it. */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch point is the row's centre in the list's coordinates; for example, a row with
        // top 200 and height 100 is touched at y 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 10 ms after DOWN at the same point, which reads as a plain tap and not a long
        // press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work that the touch listener posted, so the caller can read the started
        // activity straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view is skipped together with all its children, so the result holds only what a
        // user could see.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Every visible TextView adds one line, Buttons included since they extend
                // TextView; an empty one adds just a newline.
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The position of the row of a list whose first text is the given one (scrolled into view). */
    public static int row(RecyclerView list, String text) {
        // Each adapter position is scrolled into view before it is read, because
        // findViewByPosition returns null for rows that are not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            // Adding the newline makes the match a whole first line, so searching for "LIB" would
            // not match a row whose first text is "LIBRARY".
            if (texts(list.getLayoutManager().findViewByPosition(i)).startsWith(text + "\n")) {
                return i;
            }
        }
        // The failure message lists the whole list's visible texts, which shows what was there in
        // place of the wanted row.
        throw new AssertionError(text + " not in " + texts(list));
    }

    private static String next(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // next activity the screen started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuEntriesOpenTheirScreensAndArePressLogged() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        MainActivity main = openMenu(new Intent());
        RecyclerView centre = main.findViewById(R.id.recyclerView_menu_select);
        // The centre list's LIBRARY row should start the library screen.
        tap(centre, row(centre, "LIBRARY"));
        assertEquals(Page_Library.class.getName(), next(main));
        // The press log is sent asynchronously, so the test polls until the stub server has
        // printed that log line exactly once.
        StubServer.waitFor(() -> server.printed("LOG press_menu 1001 book_shelf") == 1);

        // a drawer entry under APPS: All apps, which lists the group's app links
        RecyclerView left = main.findViewById(R.id.recyclerView_leftMainMenu);
        // The APPS header is found by its text; clicking it expands its sub list, and settle lays
        // that list out before it is read.
        View apps = left.getLayoutManager().findViewByPosition(row(left, "APPS"));
        apps.findViewById(R.id.linear_left_main_menu).performClick();
        settle();
        RecyclerView sub = apps.findViewById(R.id.recyclerView_item_leftMainMenu);
        tap(sub, row(sub, "All apps"));
        Intent links = shadowOf(main).getNextStartedActivity();
        assertEquals(Page_Link_All.class.getName(), links.getComponent().getClassName());
        // The type_menu extra tells Page_Link_All which group of links to list.
        assertEquals("app_link_all", links.getStringExtra("type_menu"));
        Page_Link_All all = Robolectric.buildActivity(Page_Link_All.class, links).setup().get();
        RecyclerView grid = all.findViewById(R.id.recyclerView_course);
        // The grid has to begin with Mail and Calendar and must not list the All apps entry
        // itself; on failure the grid's texts are the message.
        assertTrue(texts(grid), texts(grid).startsWith("Mail\nCalendar\n") && !texts(grid).contains("All apps"));

        // the quick-link button: Inbox
        ViewGroup content = main.findViewById(android.R.id.content);
        // find returns matches in tree order, so index 0 is the first floating action button under
        // the content view.
        View fab = find(content, FloatingActionButton.class).get(0);
        long t = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A DOWN and UP at (1,1), inside the button, open its sub buttons; settle then runs the
        // opening animation so they are attached.
        fab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        ((ViewGroup) find(content, SubActionButton.class).get(0)).getChildAt(0).performClick();
        // The first sub button's child is the Inbox quick link.
        assertEquals(Page_Inbox.class.getName(), next(main));
    }

    /**
     * Depth first, with a parent before its children, which fixes the order of the indexes the
     * callers use.
     */
    private static List<View> find(View view, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void theScreenGuideOpensWithTheTokenAndClosesOnItsLink() throws Exception {
        UserObject user = Screens.signIn(server, "suda@corp.example", "pass1002");
        MainActivity main = openMenu(new Intent());
        // The info button starts the guide screen; its intent is then taken from the shadow's
        // queue.
        main.findViewById(R.id.btnInfo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Page_WebView_Info_Guide guide = open(Page_WebView_Info_Guide.class, intent);
        WebView web = guide.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL has to carry the token from this user's stubbed sign-in.
        assertEquals(server.root() + "/api.portal.example/guide/menu?token=" + user.getToken(), url);
        // Robolectric's WebView records the URL but loads nothing, so the page is fetched from the
        // stub server over HTTP and checked for the menu guide, the user's name and the close
        // link.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("guide: menu") && page.contains("for Suda") && page.contains("plearn://close"));
        // Calls the client's override the way the WebView would on a link tap; the close scheme
        // has to finish the guide.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "plearn://close");
        assertTrue(guide.isFinishing());
    }

    @Test
    public void logOutAsksThenRestartsTheMenuAsAGuest() throws Exception {
        Screens.signIn(server, "niran@corp.example", "pass1003");
        MainActivity main = openMenu(new Intent());
        RecyclerView left = main.findViewById(R.id.recyclerView_leftMainMenu);
        // Tapping LOGOUT in the drawer should only open a confirmation dialog at this point.
        tap(left, row(left, "LOGOUT"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing has been started before the answer, which shows that logging out waits for the
        // confirmation.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button posted, so the restart intent is queued before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Logging out leaves the stored user with an empty token.
        assertEquals("", new SharedPreferencesManager(main).getMyUserObject().getToken());
        MainActivity guest = openMenu(restart);
        // The menu started from the restart intent shows a guest header.
        assertEquals("SIGN IN", ((TextView) guest.findViewById(R.id.lblUserName)).getText().toString());
    }

    @Test
    public void aRefusedTokenLogsOut() throws Exception {
        UserObject user = Screens.signIn(server, "suda@corp.example", "pass1002");
        // The token is changed to one the stub refuses and saved, so MainActivity sends it when it
        // starts.
        user.setToken("tk-ended");
        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setMyUserObject(user);
        // open and not openMenu, because this test waits for a restart and not for the menu.
        MainActivity main = open(MainActivity.class, new Intent());
        // peek leaves the intent in the queue, so the get on the next line still receives it.
        StubServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("", new SharedPreferencesManager(main).getMyUserObject().getToken());
    }
}
