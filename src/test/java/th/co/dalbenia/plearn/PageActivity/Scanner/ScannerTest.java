/*
 * Drives the scanner screen under Robolectric against the stub server rule. open signs a user in,
 * grants the camera permission and builds the scanner. scan clicks a scan button, builds the
 * camera screen from the intent the scanner started for a result, hands it a decoded QR text, and
 * feeds the camera's result code and intent back to the scanner. shown then polls until the newest
 * dialog of the wanted kind is up, so each test reads the popup its scanned code produced: event
 * coins given once, a menu jump, a colleague's profile, or an admin's coin gift.
 */
package th.co.dalbenia.plearn.PageActivity.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.shiftright.co.th.plearn.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import th.co.dalbenia.plearn.PageActivity.Page_Employee_Directory;
import th.co.dalbenia.plearn.PageActivity.Profile.Page_MyProfile;
import th.co.dalbenia.plearn.PageActivity.Play.SignedIn;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Sign-in and the camera grant both come before setup, so the scanner is created with a
     * session and with the permission already held.
     */
    private Page_Scanner open(String email, String password) throws Exception {
        Screens.signIn(server, email, password);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(Page_Scanner.class, new Intent().putExtra("title", "SCANNER")).setup().get();
    }

    /** Taps a scan button; the camera reads text, which the scanner screen hands back as the library hands it. */
    private static void scan(Page_Scanner page, int button, String text) {
        page.findViewById(button).performClick();
        // Pops the intent the click started for a result; the camera screen is built from it
        // below, and the same intent is passed back when the result is delivered.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        Page_Scanner_BarcodeQRcode camera = Robolectric.buildActivity(Page_Scanner_BarcodeQRcode.class, asked.intent).setup().get();
        // The format is always QR_CODE, whichever scan button was clicked; only the text varies
        // between tests.
        camera.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Robolectric matches the delivered result to its request through this intent, so it must
        // be the one the click started.
        shadowOf(page).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // ProgressDialog is an AlertDialog too, so it is excluded; otherwise a still-showing
        // progress dialog would end the wait for an AlertDialog. The dialog must also be showing,
        // so a dismissed earlier popup never matches.
        StubServer.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anEventCodeGivesCoinsOnce() throws Exception {
        Page_Scanner page = open("suda@corp.example", "pass1002");
        scan(page, R.id.linear_button_scan_qr_code, "point|10|EVT1");
        Dialog popup = shown(AlertDialog.class);
        assertEquals("You got 10 coins from the town hall", ((TextView) popup.findViewById(R.id.textView_popup_message)).getText().toString());
        // Dismissed so the second shown waits for the new refusal instead of returning this popup.
        popup.dismiss();

        scan(page, R.id.linear_button_scan_qr_code, "point|10|EVT1");
        Dialog refusal = shown(AlertDialog.class);
        // The refusal is a plain AlertDialog message, not the custom popup text view read above.
        assertEquals("You already got the coins of this event", shadowOf((AlertDialog) refusal).getMessage().toString());
    }

    @Test
    public void aJumpCodeOpensItsMenuAndAnyOtherCodeAColleaguesProfile() throws Exception {
        Page_Scanner page = open("suda@corp.example", "pass1002");
        scan(page, R.id.linear_button_scan_qr_code, "jump|0|people_directory|EVT2");
        // The jump opens its menu only once the popup's OK button is clicked.
        shown(AlertDialog.class).findViewById(R.id.button_popup_ok).performClick();
        assertEquals(Page_Employee_Directory.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Text without the pipe-separated form is read as a colleague's local id and passed on
        // unchanged.
        scan(page, R.id.linear_button_scan_qr_code, "L2001");
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_MyProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("L2001", profile.getStringExtra("local_id"));
    }

    @Test
    public void anAdminsScanGivesCoinsToTheColleague() throws Exception {
        Page_Scanner page = open("somchai@corp.example", "pass1001");
        scan(page, R.id.linear_button_admin_scanner, "L1002");
        Dialog give = shown(Dialog.class);
        assertEquals("L1002", ((TextView) give.findViewById(R.id.textView_local_id)).getText().toString());
        ((EditText) give.findViewById(R.id.editText_coins)).setText("30");
        ((EditText) give.findViewById(R.id.editText_reason)).setText("Great talk");
        give.findViewById(R.id.button_popup_ok).performClick();
        // Taken right after OK: the gift request's progress dialog, which should stay the latest
        // dialog through the reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        StubServer.waitFor(() -> progress instanceof ProgressDialog && !progress.isShowing());
        // It is still the latest dialog after it hides, so no refusal dialog followed the gift
        // request.
        assertEquals(progress, ShadowDialog.getLatestDialog()); // no refusal
        // The colleague's balance is read with their own token from a fresh login.
        JSONObject suda = Screens.post(server, "/api/user/LoginByEmail", "email", "suda@corp.example", "password", "pass1002");
        assertEquals(50, SignedIn.play(server, suda.getJSONObject("result").getString("token")).getInt("current_coinss"));

        scan(page, R.id.linear_button_admin_scanner, "L9999"); // no such colleague: a refusal, no popup for L1002
        // Waits for a dialog newer than the gift's progress dialog; the assert then shows it has
        // no local-id view, so it is not the give popup.
        StubServer.waitFor(() -> !progress.isShowing() && ShadowDialog.getLatestDialog() != progress);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.textView_local_id));
    }
}
