/*
 * Checks the change-password screen for a member account that is registered and signed in before
 * each test. One test follows the path from settings through a successful change to a login with
 * the new password. The other checks the order in which empty fields, a mismatch and a wrong
 * current password are refused. Success is judged by the screen finishing, its toast and the login
 * API; refusals are judged by the title of the latest dialog.
 */
package th.co.dalbenia.plearn.PageActivity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static th.co.dalbenia.plearn.Screens.post;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Page_ChangePasswordTest {
    @Rule
    public StubServer server = new StubServer();
    @Rule
    public Screens screens = new Screens();

    /** A registered (member) account: the roles of the company may not change their password here. */
    @Before
    public void signInAMember() throws Exception {
        // Registered through the API, so the test knows the old password secret1 that the screen
        // must be given.
        post(server, "/api/user/Register", "email", "lek@mail.example", "password", "secret1",
                "first_name", "Lek", "last_name", "Dee", "tel", "0891234567");
        Screens.signIn(server, "lek@mail.example", "secret1");
    }

    @Test
    public void changeThePasswordThenSignInWithIt() throws Exception {
        Page_Setting setting = Page_SettingTest.openSetting(screens);
        // Visible for this member account; Page_SettingTest expects it gone for a company account.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.linear_change_password).getVisibility());
        setting.findViewById(R.id.linear_change_password).performClick();
        Page_ChangePassword page = (Page_ChangePassword) screens.next(setting);
        submit(page, "secret1", "secret2", "secret2");
        // The screen finishes only after the server accepts the change, so the toast and the new
        // login are checked after that.
        StubServer.waitFor(page::isFinishing);
        assertEquals("Change password success", ShadowToast.getTextOfLatestToast());
        assertTrue(post(server, "/api/user/LoginByEmail", "email", "lek@mail.example", "password", "secret2").getBoolean("status"));
    }

    @Test
    public void emptyFieldsAMismatchAndAWrongCurrentPasswordAreRefused() throws Exception {
        Page_ChangePassword page = screens.open(Page_ChangePassword.class, null);
        // Each step fills one more field, so each popup names the first check that still fails:
        // old, new, confirm, then new and confirm differing.
        submit(page, "", "", "");
        assertEquals("Please enter your old password", popup());
        submit(page, "secret1", "", "");
        assertEquals("Please enter your new password", popup());
        submit(page, "secret1", "secret2", "");
        assertEquals("Please enter your confirm new password", popup());
        submit(page, "secret1", "secret2", "secret3");
        assertEquals("your new password invalid", popup());
        // the server refuses a wrong current password: the page stays open, the fields and the password are kept
        submit(page, "wrong", "secret2", "secret2");
        // The progress dialog hiding marks the server's reply; only then are the page state and
        // the kept password checked.
        StubServer.waitFor(() -> !page.mProgressDialog.isShowing());
        assertFalse(page.isFinishing());
        assertEquals("wrong", ((EditText) page.findViewById(R.id.edittext_old_password)).getText().toString());
        // The old password still signs in, so the refused change altered nothing.
        assertTrue(post(server, "/api/user/LoginByEmail", "email", "lek@mail.example", "password", "secret1").getBoolean("status"));
    }

    /**
     * Sets all three fields on every call, empty ones too, so no value lingers from an earlier
     * submit.
     */
    private static void submit(Page_ChangePassword page, String old, String fresh, String confirm) {
        ((EditText) page.findViewById(R.id.edittext_old_password)).setText(old);
        ((EditText) page.findViewById(R.id.edittext_new_password)).setText(fresh);
        ((EditText) page.findViewById(R.id.edittext_confirm_new_password)).setText(confirm);
        page.findViewById(R.id.button_submit).performClick();
    }

    private static String popup() {
        // Validation texts are shown as the popup's title, not its message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_popup_title)).getText().toString();
    }
}
