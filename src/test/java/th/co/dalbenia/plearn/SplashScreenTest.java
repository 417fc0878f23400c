/*
 * Drives the app's start under Robolectric against the stub server: each test sets the stored
 * preferences first, then openApp opens SplashScreen, runs its timer and returns the intent of the
 * screen it started. The test then opens that screen and checks what it shows or starts next. Logs
 * and marks that the app sends are checked as lines the server printed. Replies come back on
 * worker threads, so the checks wait through StubServer.waitFor, which keeps idling the main
 * looper. The carrier test stops the rule's server and starts its own server for each phone
 * number.
 */
package th.co.dalbenia.plearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.open;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.openMenu;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.row;
import static th.co.dalbenia.plearn.Screens.signIn;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.tap;
import static th.co.dalbenia.plearn.MainMenu.MainActivityTest.texts;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.MainMenu.MainActivityTest;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.Login.Page_Login;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/** The app's start: SplashScreen, the help guide on a first open, the menu of a guest or of a stored user. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Before each test the rule starts a fresh server, clears the bus's handlers and sets
     * plearn.server to the server's address; after the test it clears that setting and stops the
     * process.
     */
    @Rule
    public StubServer server = new StubServer();

    /**
     * SplashScreen and MainActivity read these preferences, so each test writes its values here
     * before it calls openApp.
     */
    private final SharedPreferencesManager prefs = new SharedPreferencesManager(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        MainActivityTest.closeAll();
    }

    /** Opens the app and lets the splash timer run; the screen it starts. */
    private Intent openApp() {
        SplashScreen splash = open(SplashScreen.class, new Intent());
        // Moves the main looper's clock three seconds on so the splash's delayed start runs; if
        // nothing has started by then, the intent read next is null.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aFirstOpenShowsTheSevenPageGuideThenTheMenuAndLogsTheInstall() {
        // No preference is set here, so this open counts as the first one.
        Intent next = openApp();
        assertEquals(Page_Help_Guide.class.getName(), next.getComponent().getClassName());
        // The install log goes out from a worker thread, so waitFor idles the looper until the
        // server has printed exactly one such line.
        StubServer.waitFor(() -> server.printed("LOG install -") == 1);
        Page_Help_Guide guide = open(Page_Help_Guide.class, next);
        TextView button = guide.findViewById(R.id.textView_next);
        // Runs six times, for pages 2 to 7: every click while the label reads Next moves the guide
        // one page on, and on page seven the label becomes Close.
        for (int page = 2; page <= 7; page++) {
            assertEquals("Next", button.getText().toString());
            button.performClick();
        }
        assertEquals("Close", button.getText().toString());
        button.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // the next open goes straight to the menu
        assertEquals(MainActivity.class.getName(), openApp().getComponent().getClassName());
    }

    @Test
    public void anUpdateIsLoggedOnceAndAnInstallNotAgain() {
        // With the first open already done and an older version stored, the start counts as an
        // update rather than an install.
        prefs.setFirstTimeOpen(false);
        prefs.setAppVersion("0.9");
        openApp();
        // The app is opened a second time to check that this open logs nothing more.
        openApp();
        StubServer.waitFor(() -> server.printed("LOG update -") == 1);
        // One more second of looper time lets a late second update line arrive before the exact
        // counts below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // This prefix has no dash, so it counts every update line, whatever follows it.
        assertEquals(1, server.printed("LOG update"));
        assertEquals(0, server.printed("LOG install"));
    }

    @Test
    public void aStoredUserIsMarkedActiveAndGetsTheirMenu() throws Exception {
        prefs.setFirstTimeOpen(false);
        // signIn stores the user in the preferences as a login does, so the splash starts with a
        // stored user.
        signIn(server, "somchai@corp.example", "pass1001");
        Intent next = openApp();
        StubServer.waitFor(() -> server.printed("ACTIVE 1001") == 1);
        MainActivity main = openMenu(next);
        assertEquals("สมชาย ใจดี", ((TextView) main.findViewById(R.id.lblUserName)).getText().toString());
        assertTrue(texts(main.findViewById(R.id.viewPager_mainMenu)).contains("COINS"));
        // fifteen centre entries: nine icons on the first page, six on the second
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager_mainMenu)).getAdapter().getCount());
        // Nine entries fit on the first page, so the first page's adapter holds nine of the
        // fifteen.
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.recyclerView_menu_select)).getAdapter().getItemCount());
        row(main.findViewById(R.id.recyclerView_leftMainMenu), "LOGOUT");
    }

    @Test
    public void aGuestGetsTheGuestMenuAndASignInPromptOnAnyEntry() {
        prefs.setFirstTimeOpen(false);
        Intent next = openApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = openMenu(next);
        assertEquals("SIGN IN", ((TextView) main.findViewById(R.id.lblUserName)).getText().toString());
        String menu = texts(main.findViewById(R.id.viewPager_mainMenu));
        // The menu text is passed as the failure message, so a failed check shows what the menu
        // held.
        assertTrue(menu, menu.contains("LEARN\nLIBRARY\n") && !menu.contains("COINS"));
        RecyclerView centre = main.findViewById(R.id.recyclerView_menu_select);
        tap(centre, row(centre, "LIBRARY"));
        // OK on the sign-in prompt is what makes MainActivity start the login page.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals(Page_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The server receives no log for a guest's menu tap.
        assertEquals(0, server.printed("LOG press_menu"));
    }

    @Test
    public void onTheCarrierNetworkAGuestIsSignedInByPhoneAndAnUnknownNumberStaysAGuest() throws Throwable {
        prefs.setFirstTimeOpen(false);
        // Stops the rule's server and clears plearn.server, so the carrier servers below are the
        // only ones the app can reach.
        server.after();
        // The first number is expected to be a known user and the second an unknown one.
        for (String phone : new String[] {"0810000001", "0891234567"}) {
            // Closes the screens of the previous round before the next one opens.
            MainActivityTest.closeAll();
            StubServer carrier = new StubServer(phone);
            // This server is not a rule, so before is called by hand; it also clears the bus
            // again.
            carrier.before();
            try {
                // An empty user replaces any user stored by the previous round, so each round
                // starts as a guest.
                prefs.setMyUserObject(new UserObject());
                MainActivity main = openMenu(openApp());
                boolean known = phone.equals("0810000001");
                assertEquals(known ? "สมชาย ใจดี" : "SIGN IN", ((TextView) main.findViewById(R.id.lblUserName)).getText().toString());
                // Only the known number leaves a non-empty token in the stored user.
                assertEquals(known, !prefs.getMyUserObject().getToken().isEmpty());
            } finally {
                // The process is stopped even when an assertion fails, so the next round's server
                // starts on its own.
                carrier.after();
            }
        }
    }
}
