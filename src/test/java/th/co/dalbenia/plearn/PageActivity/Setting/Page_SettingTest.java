/*
 * Opens the settings screen for a company account and checks what it shows and where each row
 * leads: the version text, the hidden change-password row, the notification switch turning topic
 * subscriptions off and on again, the about, OTP and help screens, and the contact row's mail.
 */
package th.co.dalbenia.plearn.PageActivity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.Page_Help_Guide;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Page_SettingTest {
    @Rule
    public StubServer server = new StubServer();
    @Rule
    public Screens screens = new Screens();

    /** As the hot-link bar opens it. */
    static Page_Setting openSetting(Screens screens) {
        // Package-visible so Page_ChangePasswordTest opens settings the same way.
        return screens.open(Page_Setting.class, new Intent().putExtra("title", "SETTING"));
    }

    @Test
    public void settingsShowTheVersionSwitchTopicsAndOpenTheirScreens() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_Setting setting = openSetting(screens);
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.textView_app_version)).getText().toString());
        assertEquals(View.GONE, setting.findViewById(R.id.linear_change_password).getVisibility());

        setting.findViewById(R.id.switch_notification).performClick();
        // The first click turns notifications off and drops the all topic; the second click
        // restores it together with the android topic.
        assertFalse(FirebaseMessaging.getSubscribedTopics().contains("/topics/all"));
        setting.findViewById(R.id.switch_notification).performClick();
        assertTrue(FirebaseMessaging.getSubscribedTopics().containsAll(java.util.Arrays.asList("/topics/all", "/topics/android")));

        setting.findViewById(R.id.linear_aboutus).performClick();
        assertEquals(Page_About.class, screens.next(setting).getClass());
        setting.findViewById(R.id.linear_otp).performClick();
        assertEquals(Page_OTP.class, screens.next(setting).getClass());
        setting.findViewById(R.id.linear_help_guide).performClick();
        // Peeked, not taken, so screens.next below still gets the same intent.
        assertEquals("fromsetting", shadowOf(setting).peekNextStartedActivity().getStringExtra("fromsetting"));
        assertEquals(Page_Help_Guide.class, screens.next(setting).getClass());

        setting.findViewById(R.id.linear_contact_person).performClick();
        // The started intent carries the mail intent under EXTRA_INTENT, as a chooser does, so the
        // send action and recipient are read from the inner intent.
        Intent mail = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
