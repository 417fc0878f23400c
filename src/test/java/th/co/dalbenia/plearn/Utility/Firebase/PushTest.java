/*
 * Tests the app's Firebase messaging service. The first test builds the service with Robolectric,
 * hands it a RemoteMessage, and reads the notification it posted from the shadow
 * NotificationManager, including the intent that the notification opens. The second test registers
 * an Otto listener on the app's shared bus, refreshes the push token, and waits until the server's
 * reply to the token update comes back on the bus.
 */
package th.co.dalbenia.plearn.Utility.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * A fresh service is built for each message, and the notification is read under id 0, so each
     * message is expected to replace the previous notification.
     */
    private Notification receive(Map<String, String> data, String title, String body) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification(title, body)));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void aMessageShowsANotificationThatOpensThePageItsDataNames() throws Exception {
        // The token of the signed-in user is expected in the URL of the page that the notification
        // opens.
        String token = Screens.signIn(server, "suda@corp.example", "pass1002").getToken();
        Map<String, String> data = new HashMap<>();
        data.put("key", "EVT2");
        data.put("value", "jump|0|employee_service"); // an earlier message for the same screen
        receive(data, "Policy", "New policy");
        // Same key, new value: the third field, news, is expected as the menu parameter of the
        // URL.
        data.put("value", "jump|0|news");
        Notification shown = receive(data, "News", "Network upgrade tonight");
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Network upgrade tonight", shown.extras.getString(Notification.EXTRA_TEXT));
        // The shadow returns the intent saved in the PendingIntent without sending it.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Page_WebView_Activity.class.getName(), opens.getComponent().getClassName());
        // The expected URL is the server root and the API host, then /rooms, then menu set to the
        // jump value's third field, then the token.
        assertEquals(server.root() + "/api.portal.example/rooms?menu=news&token=" + token, opens.getStringExtra("url"));

        // a message without a jump code only shows
        assertNull(receive(new HashMap<>(), "Hello", "Just a note").contentIntent);
    }

    @Test
    public void aNewTokenGoesToTheServerForTheSignedInUser() throws Exception {
        Screens.signIn(server, "suda@corp.example", "pass1002");
        // A one-element array lets the anonymous listener hand a value back to the test.
        final JSONObject[] reply = new JSONObject[1];
        Object listener = new Object() {
            @Subscribe
            public void on(OKHttpEvent event) throws Exception {
                // Every HTTP reply the app posts passes through this bus, so only the token update
                // is kept.
                if (event.getHttpName().equals("apiNotificationUpdateFirebaseToken")) {
                    reply[0] = new JSONObject(event.getResponseStr());
                }
            }
        };
        BusProvider.getInstance().register(listener);
        try {
            assertEquals(1, FirebaseInstanceId.refreshToken(RuntimeEnvironment.getApplication(), "fcm-token-7"));
            // The reply reaches the bus from a worker thread, so waitFor idles the main looper
            // until the listener has stored it.
            StubServer.waitFor(() -> reply[0] != null);
            assertEquals("fcm-token-7", reply[0].getJSONObject("result").getString("firebase_token"));
            assertEquals("android", reply[0].getJSONObject("result").getString("platform"));
        } finally {
            // Unregisters in finally so the listener does not stay on the shared bus after a
            // failure.
            BusProvider.getInstance().unregister(listener);
        }
    }
}
