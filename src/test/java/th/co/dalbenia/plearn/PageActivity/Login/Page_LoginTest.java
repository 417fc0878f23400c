/*
 * Robolectric tests of the login screen's sign-in paths: e-mail and password, one-time codes by
 * phone or e-mail, Facebook and Google. Every path that succeeds ends in assertSignedIn, which
 * follows the started intent to MainActivity and waits for its menu and the user's e-mail. The
 * code popup reuses one field for the address and then for the code, so verifyPopupShown tells the
 * two apart by the field's hint. The Facebook test captures the SDK's background tasks and answers
 * its login and Graph request through reflection, restoring the SDK afterwards.
 */
package th.co.dalbenia.plearn.PageActivity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.dalbenia.plearn.Screens.message;
import static th.co.dalbenia.plearn.Screens.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.FirebaseMessaging;
import com.shiftright.co.th.plearn.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Page_LoginTest {
    /**
     * Stub backend that holds the accounts and issues the one-time codes read through otpFor.
     */
    @Rule
    public StubServer server = new StubServer();
    /**
     * Opens screens and follows the activity a screen started.
     */
    @Rule
    public Screens screens = new Screens();

    /** The Facebook SDK starts from its content provider when the app's process starts. */
    @Before
    public void startFacebookSdk() {
        // Runs before every test, because every test here opens the login screen.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    @Test
    public void signInWithPasswordSubscribesTopicsAndShowsTheMenu() throws Exception {
        Page_Login page = screens.open(Page_Login.class, null);
        type(page, R.id.edittext_email, "somchai@corp.example");
        type(page, R.id.edittext_password, "pass1001");
        page.findViewById(R.id.button_singin).performClick();
        assertSignedIn(screens, page, "somchai@corp.example");
        // A successful sign-in also subscribes the device to the topic of the user's group.
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("/topics/employees"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowMessages() throws Exception {
        Page_Login page = screens.open(Page_Login.class, null);
        // With both fields empty the prompt shows at once, without a server call.
        page.findViewById(R.id.button_singin).performClick();
        assertEquals("please fill email password", message());
        type(page, R.id.edittext_email, "somchai@corp.example");
        type(page, R.id.edittext_password, "wrong");
        page.findViewById(R.id.button_singin).performClick();
        StubServer.waitFor(() -> message().equals("Invalid e-mail or password"));
        assertFalse(page.mProgressDialog.isShowing()); // the spinner of the sign-in is gone
    }

    @Test
    public void oneTimeCodeByPhoneRefusesAWrongCodeThenSignsInAnEmployee() throws Exception {
        // The code is sent to the phone number, which belongs to an employee account.
        wrongCodeThenTheRightOneSignsIn(requestCode(R.id.textView_phone, "0810000002"), "0810000002", "suda@corp.example");
    }

    /** In the code popup: a wrong code is refused (the sign-in's spinner gone), then the right one signs in. */
    private void wrongCodeThenTheRightOneSignsIn(Page_Login page, String sentTo, String email) throws Exception {
        StubServer.waitFor(Page_LoginTest::verifyPopupShown);
        EditText code = (EditText) dialogView(R.id.edittext_verify);
        View ok = dialogView(R.id.btn_ok);
        // Prefixing "x" makes the code differ from the one issued, whatever that code is.
        code.setText("x" + server.otpFor(sentTo));
        ok.performClick();
        StubServer.waitFor(() -> message().equals("Please enter verification code again"));
        // After a refusal the popup stays open, so the right code can be typed into the same
        // field.
        assertFalse(page.mProgressDialog.isShowing());
        code.setText(server.otpFor(sentTo));
        ok.performClick();
        assertSignedIn(screens, page, email);
    }

    @Test
    public void outsourcePhoneSignsInWithTheCodeSent() throws Exception {
        // This phone number belongs to an outsourced account, which signs in on the first code.
        Page_Login page = requestCode(R.id.textView_phone, "0899999999");
        StubServer.waitFor(Page_LoginTest::verifyPopupShown);
        ((EditText) dialogView(R.id.edittext_verify)).setText(server.otpFor("0899999999"));
        dialogView(R.id.btn_ok).performClick();
        assertSignedIn(screens, page, "kanya@partner.example");
    }

    @Test
    public void oneTimeCodeByEmailRefusesAWrongCodeThenSignsIn() throws Exception {
        // The code goes to the address that is also the account's e-mail.
        wrongCodeThenTheRightOneSignsIn(requestCode(R.id.textView_email, "niran@corp.example"), "niran@corp.example", "niran@corp.example");
    }

    /** The button starts Facebook's sign-in; its result comes back as the SDK returns it, then the Graph's "me". */
    @Test
    public void facebookSignInGoesOnWithTheGraphEmail() throws Exception {
        // Tasks the SDK hands to its executor are collected here instead of being run, so the test
        // can answer the Graph request itself.
        List<Runnable> sdkTasks = new ArrayList<>();
        Executor executor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(sdkTasks::add);
        try {
            Page_Login page = screens.open(Page_Login.class, null);
            page.findViewById(R.id.login_button).performClick();
            Intent facebook = shadowOf(page).getNextStartedActivity();
            // The login request the SDK put in the intent is needed to build a matching result.
            Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-1",
                    Collections.singletonList("email"), null, null, null, null, null);
            // The result is built with the SDK's own non-public factory, which the screen then
            // reads like a real Facebook reply.
            Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                    .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            tokenResult.setAccessible(true);
            shadowOf(page).receiveResult(facebook, Activity.RESULT_OK,
                    new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

            JSONObject me = new JSONObject().put("id", "fb-1").put("name", "Somchai").put("email", "somchai@corp.example");
            // After the token result the app queues a Graph request for the user's e-mail; its
            // callback is invoked with a made-up response.
            GraphRequest graph = appsMeRequest(sdkTasks);
            Constructor<GraphResponse> response = GraphResponse.class.getDeclaredConstructor(
                    GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
            response.setAccessible(true);
            graph.getCallback().onCompleted(response.newInstance(graph, null, me.toString(), me));
            assertSignedIn(screens, page, "somchai@corp.example");
        } finally {
            // Logging out and restoring the executor keep the token and the captured tasks from
            // reaching later tests.
            LoginManager.getInstance().logOut();
            FacebookSdk.setExecutor(executor);
        }
    }

    @Test
    public void googleSignInResultSignsInOrShowsTheRefusal() throws Exception {
        Page_Login page = screens.open(Page_Login.class, null);
        // The result goes straight to onActivityResult with code 9001, without starting Google's
        // activity; an unregistered address is refused.
        page.onActivityResult(9001, Activity.RESULT_OK, googleResult("nobody@gmail.example"));
        StubServer.waitFor(() -> message().equals("This e-mail address is not registered"));
        assertFalse(page.mProgressDialog.isShowing()); // the spinner of the sign-in is gone
        // The same screen then accepts a registered account after the refusal.
        page.onActivityResult(9001, Activity.RESULT_OK, googleResult("suda@corp.example"));
        assertSignedIn(screens, page, "suda@corp.example");
    }

    /** What Google's sign-in activity returns for an account. */
    private static Intent googleResult(String email) throws Exception {
        // The JSON holds the e-mail, expiry, identifier and granted scopes; zaa's result is stored
        // under the extra the screen reads.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(new JSONObject()
                .put("email", email).put("expirationTime", "0").put("obfuscatedIdentifier", "g-" + email)
                .put("grantedScopes", new JSONArray().put("email")).toString()));
    }

    /** The app's Graph "me" request (with the e-mail field) among the tasks the Facebook SDK queued. */
    private static GraphRequest appsMeRequest(List<Runnable> tasks) throws Exception {
        for (Runnable task : tasks) {
            // Only the AsyncTask tasks can carry a Graph request; every other queued task is
            // skipped.
            if (!task.getClass().getName().startsWith("android.os.AsyncTask")) {
                continue;
            }
            // The task's enclosing GraphRequestAsyncTask holds the request batch, reached through
            // its non-public getRequests.
            Field outer = task.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            Method requests = Class.forName("com.facebook.GraphRequestAsyncTask").getDeclaredMethod("getRequests");
            requests.setAccessible(true);
            GraphRequestBatch batch = (GraphRequestBatch) requests.invoke(outer.get(task));
            String fields = batch.get(0).getParameters().getString("fields", "");
            // Only the app's request asks for the email field; other Graph requests the SDK queued
            // are skipped.
            if (fields.contains("email")) {
                return batch.get(0);
            }
        }
        // Fails the test when no queued request asks for the e-mail.
        throw new AssertionError("no Graph request for the e-mail");
    }

    /** Opens the OTP popup, picks phone or e-mail, and asks for a code for the address. */
    private Page_Login requestCode(int choice, String address) {
        Page_Login page = screens.open(Page_Login.class, null);
        page.findViewById(R.id.button_otp).performClick();
        // The popup's choice sets where the code is sent; the verify field first takes the
        // address.
        dialogView(choice).performClick();
        ((EditText) dialogView(R.id.edittext_verify)).setText(address);
        // After OK the same popup id shows the code field, which verifyPopupShown detects by its
        // hint.
        dialogView(R.id.btn_ok).performClick();
        return page;
    }

    /** The screen went on to MainActivity, which shows the signed-in user's menu and e-mail. */
    static void assertSignedIn(Screens screens, Activity from, String email) throws Exception {
        // peek leaves the intent for screens.next to take.
        StubServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity main = screens.next(from);
        assertEquals(MainActivity.class, main.getClass());
        // The main menu fills after its own reply, so its texts are waited for before the e-mail
        // is checked.
        StubServer.waitFor(() -> texts(main).contains("INBOX"));
        assertTrue(texts(main).contains(email));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean verifyPopupShown() {
        View code = dialogView(R.id.edittext_verify);
        // The field keeps its id when it switches from the address to the code, so only the hint
        // shows the code stage; a missing hint reads as "null" and fails the check.
        return code != null && "Your verify code".equals(String.valueOf(((EditText) code).getHint()));
    }

    static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet, so the wait conditions get false instead of an
        // exception.
        return dialog == null ? null : dialog.findViewById(id);
    }
}
