/*
 * Registers a new account from the login screen and signs in with it, and checks that the register
 * screen refuses an empty form, mismatched passwords and an address that already has an account.
 * Each test gets its own StubServer and Screens rules. Screens opens activities and follows the
 * ones they start. fill types a whole form with a fixed name and phone, so only the email and the
 * two passwords differ between cases.
 */
package th.co.dalbenia.plearn.PageActivity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static th.co.dalbenia.plearn.PageActivity.Login.Page_LoginTest.assertSignedIn;
import static th.co.dalbenia.plearn.PageActivity.Login.Page_LoginTest.type;
import static th.co.dalbenia.plearn.Screens.message;
import static th.co.dalbenia.plearn.Screens.post;

import android.app.Activity;
import android.content.DialogInterface;

import com.facebook.internal.FacebookInitProvider;
import com.shiftright.co.th.plearn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Page_RegisterTest {
    @Rule
    public StubServer server = new StubServer();
    @Rule
    public Screens screens = new Screens();

    /**
     * Creates and starts FacebookInitProvider before each test, so the Facebook SDK is initialized
     * before any screen opens.
     */
    @Before
    public void startFacebookSdk() {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    @Test
    public void createAnAccountThenSignInWithIt() throws Exception {
        Page_Login login = screens.open(Page_Login.class, null);
        login.findViewById(R.id.button_create_account).performClick();
        // The create-account click only starts an intent; screens.next builds the activity that
        // login started, which is the register screen.
        Activity register = screens.next(login);
        fill(register, "lek@mail.example", "secret1", "secret1");
        register.findViewById(R.id.button_register).performClick();
        // The register reply arrives asynchronously, so the test polls until the shown message
        // begins with the success text.
        StubServer.waitFor(() -> message().startsWith("Register success"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.waitFor(register::isFinishing);
        // The same login activity is still alive under the finished register screen, so its fields
        // are filled directly.
        type(login, R.id.edittext_email, "lek@mail.example");
        type(login, R.id.edittext_password, "secret1");
        login.findViewById(R.id.button_singin).performClick();
        // assertSignedIn checks that the new address can sign in through the login button, which
        // proves the server stored the account.
        assertSignedIn(screens, login, "lek@mail.example");
    }

    @Test
    public void emptyFieldsAMismatchAndATakenAddressAreRefused() throws Exception {
        Page_Register register = screens.open(Page_Register.class, null);
        // With every field empty, one message names all six required fields together rather than
        // the first missing one.
        register.findViewById(R.id.button_register).performClick();
        assertEquals("please fill email password confirm password first name last name phone", message());
        // The passwords differ (secret1 against secret2), so the screen refuses before anything
        // reaches the server.
        fill(register, "somchai@corp.example", "secret1", "secret2");
        register.findViewById(R.id.button_register).performClick();
        assertEquals("Password and confirm password do not match", message());
        // Only the confirm field changes; the rest of the form stays filled, so this press reaches
        // the server with an address it already knows.
        type(register, R.id.edittext_confirm_password, "secret1");
        register.findViewById(R.id.button_register).performClick();
        StubServer.waitFor(() -> message().equals("This e-mail address is already registered"));
        // A refused registration leaves the screen open for another try.
        assertFalse(register.isFinishing());
        // Signing in by API with the attempted password fails, so the refused request neither
        // created nor changed an account for that address.
        assertFalse(post(server, "/api/user/LoginByEmail", "email", "somchai@corp.example", "password", "secret1").getBoolean("status"));
    }

    /**
     * Fills all six fields. Only email, password and confirm vary; the name and phone fields
     * always get the same values.
     */
    private static void fill(Activity register, String email, String password, String confirm) {
        type(register, R.id.edittext_email, email);
        type(register, R.id.edittext_password, password);
        type(register, R.id.edittext_confirm_password, confirm);
        type(register, R.id.edittext_first_name, "Lek");
        type(register, R.id.edittext_last_name, "Dee");
        type(register, R.id.edittext_phone, "0891234567");
    }
}
