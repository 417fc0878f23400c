package th.co.dalbenia.plearn.Utility;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.co.dalbenia.plearn.Object.User.UserObject;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

    @Test
    public void loginResultIsStoredAndReadBackWithItsToken() throws Exception {
        JSONObject result = new JSONObject()
                .put("token", "tk123").put("id", "7").put("displayName", "Somchai")
                .put("email", "somchai@example.com").put("user_role", "employee");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager manager = new SharedPreferencesManager(app);

        manager.setMyUserObject(new UserObject(result));
        UserObject back = new SharedPreferencesManager(app).getMyUserObject();

        assertEquals("tk123", back.getToken());
        assertEquals("7", back.getId());
        assertEquals("Somchai", back.getDisplayName());
        assertEquals("somchai@example.com", back.getGetEmail());
        assertEquals("", back.getMobile());
    }
}
