/*
 * Robolectric tests of the forgotten-password screen against the stub server. One test reaches the
 * screen from the login page, requests a reset and then proves through the login endpoint that the
 * old password no longer works. The other opens the screen directly and checks the prompt for an
 * empty field and the refusal of an unknown address.
 */
package th.co.dalbenia.plearn.PageActivity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static th.co.dalbenia.plearn.PageActivity.Login.Page_LoginTest.type;
import static th.co.dalbenia.plearn.Screens.message;
import static th.co.dalbenia.plearn.Screens.post;

import com.facebook.internal.FacebookInitProvider;
import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Page_Forgot_PasswordTest {
    /**
     * Stub backend holding the accounts the reset request changes.
     */
    @Rule
    public StubServer server = new StubServer();
    /**
     * Opens screens and follows the activity a screen started.
     */
    @Rule
    public Screens screens = new Screens();

    @Test
    public void forgotPasswordGivesTheAccountANewPassword() throws Exception {
        // The login screen needs the Facebook SDK started, which the app's content provider
        // normally does at process start.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Page_Login login = screens.open(Page_Login.class, null);
        login.findViewById(R.id.textView_forgot_password).performClick();
        // screens.next returns the activity the login page just started, cast to the reset screen.
        Page_Forgot_Password forgot = (Page_Forgot_Password) screens.next(login);
        type(forgot, R.id.edittext_email, "suda@corp.example");
        forgot.findViewById(R.id.btn_send_forgot_password).performClick();
        // The progress dialog closes once the reset reply is handled.
        StubServer.waitFor(() -> !forgot.mProgressDialog.isShowing());
        // A successful reset leaves no message shown.
        assertEquals("", message());
        // The old password being refused shows the reset changed the account on the server.
        assertFalse(post(server, "/api/user/LoginByEmail", "email", "suda@corp.example", "password", "pass1002").getBoolean("status"));
    }

    @Test
    public void anEmptyFieldPromptsAndAnUnknownAddressShowsTheRefusal() {
        // Opened directly, without the login screen, so no Facebook setup is needed here.
        Page_Forgot_Password forgot = screens.open(Page_Forgot_Password.class, null);
        // With the field empty no request is sent; the prompt appears at once, without a wait.
        forgot.findViewById(R.id.btn_send_forgot_password).performClick();
        assertEquals("Please enter your e-mail address.", message());
        type(forgot, R.id.edittext_email, "nobody@corp.example");
        forgot.findViewById(R.id.btn_send_forgot_password).performClick();
        // The refusal comes from the server reply, so it is waited for.
        StubServer.waitFor(() -> message().equals("This e-mail address is not registered"));
    }
}
