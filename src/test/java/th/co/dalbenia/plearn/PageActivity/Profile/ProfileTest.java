/*
 * Covers Page_MyProfile for the signed-in user and for a colleague opened by manager_user_id or by
 * local_id. It also covers an unknown local_id, which is refused, and editing nickname, status and
 * photo, which the server stores. open(intent) builds the screen and waits until its profile tab
 * fragment exists. tab() then finds any tab's fragment by class, so tests read the fragments'
 * public views directly. Server state is arranged or checked with direct OkHttp calls that carry
 * the sign-in token.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Group;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public StubServer server = new StubServer();

    /** A finger's tap on a row of a list (the app's OnClick_RecyclerViewListener reads touches). */
    public static void tapRow(RecyclerView list, int index) {
        // getChildAt counts attached child views, not adapter positions, so index 0 is the first
        // visible row.
        View row = list.getChildAt(index);
        // Touches the row's centre in the list's own coordinates, so the list routes the touch to
        // that row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events share one down time and the up follows 50 ms later, which makes a short tap,
        // not a long press.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns the first attached fragment of the class, or null while the tabs have not been added
     * yet.
     */
    static <T extends Fragment> T tab(Page_MyProfile page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Tabs are added after setup, so callers read fragments only once the profile tab exists.
     */
    static Page_MyProfile open(Intent intent) {
        Page_MyProfile page = Robolectric.buildActivity(Page_MyProfile.class, intent).setup().get();
        StubServer.waitFor(() -> tab(page, Fragment_Tab_Profile.class) != null);
        return page;
    }

    @Test
    public void myProfileShowsDetailsCoursesAndTeamAndOpensAMember() throws Exception {
        String token = Screens.signIn(server, "somchai@corp.example", "pass1001").getToken();
        // Joins course C2, group 2 by API before the screen opens, so the course tab lists C2.
        Request join = new Request.Builder().url(server.root() + "/api.portal.example/api/learn/JoinGroup").header("token", token)
                .post(new FormBody.Builder().add("course_id", "C2").add("group_id", "2").build()).build();
        // Closes the response; only the join's effect on the server matters.
        new OkHttpClient().newCall(join).execute().close();
        // An intent without extras shows the signed-in user's own profile.
        Page_MyProfile page = open(new Intent());
        Fragment_Tab_Profile profile = tab(page, Fragment_Tab_Profile.class);
        assertEquals("Somchai Jaidee", profile.textView_name_eng.getText().toString());
        assertEquals("Chai", profile.textView_nickname.getText().toString());
        assertEquals("500", profile.textView_coin_number.getText().toString());
        // The own profile shows the tab strip with 3 tabs.
        assertEquals(3, page.tabLayout.getTabCount());

        Fragment_Tab_Course course = tab(page, Fragment_Tab_Course.class);
        StubServer.waitFor(() -> course.recyclerViewCourse.getChildCount() > 0);
        // Tapping the first course opens Page_Course_Group with that course's id, C2.
        tapRow(course.recyclerViewCourse, 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_Course_Group.class.getName(), opened.getComponent().getClassName());
        assertEquals("C2", opened.getStringExtra("course_id"));
        Fragment_Tab_MyTeam team = tab(page, Fragment_Tab_MyTeam.class);
        StubServer.waitFor(() -> team.mRecyclerView.getChildCount() > 0);
        TextView first = team.mRecyclerView.getChildAt(0).findViewById(R.id.textView_item_profile_myteam);
        assertEquals("Suda", first.getText().toString());

        // The member's image opens another Page_MyProfile with that member's id as
        // manager_user_id.
        team.mRecyclerView.getChildAt(0).findViewById(R.id.imageView_item_profile_myteam).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_MyProfile.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("manager_user_id"));
    }

    @Test
    public void aColleaguesProfileOffersGivingCoinsToAnAdmin() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        // Opening by manager_user_id shows user 1002 to a different signed-in user.
        Page_MyProfile page = open(new Intent().putExtra("manager_user_id", "1002"));
        Fragment_Tab_Profile profile = tab(page, Fragment_Tab_Profile.class);
        assertEquals("Suda Rakrian", profile.textView_name_eng.getText().toString());
        // On a colleague's profile the tab strip and edit button are hidden, and the give-coin
        // area is shown.
        assertEquals(View.GONE, page.tabLayout.getVisibility());
        assertEquals(View.GONE, profile.imageView_edit.getVisibility());
        assertEquals(View.VISIBLE, profile.relativeLayout_give_coin.getVisibility());
        // Tapping the phone starts a dial intent with a tel: URI.
        profile.textView_phone.performClick();
        assertEquals("tel:0810000002", shadowOf(page).getNextStartedActivity().getDataString());
        profile.textView_email.performClick();
        // Tapping the email starts a chooser, and the mail intent it wraps carries the address in
        // EXTRA_EMAIL.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("suda@corp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // the same colleague by the local id a scanned code carries; a plain employee gives no coins
        Screens.signIn(server, "suda@corp.example", "pass1002");
        // Signed in as 1002, the local id L2001 resolves to another colleague, and that profile
        // offers no give-coin area.
        profile = tab(open(new Intent().putExtra("local_id", "L2001")), Fragment_Tab_Profile.class);
        assertEquals("Anan Srisuk", profile.textView_name_eng.getText().toString());
        assertEquals(View.GONE, profile.relativeLayout_give_coin.getVisibility());
    }

    @Test
    public void anUnknownLocalIdIsRefused() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        // Built without open(), because for an unknown id the profile tab may never appear.
        Page_MyProfile page = Robolectric.buildActivity(Page_MyProfile.class, new Intent().putExtra("local_id", "L9999")).setup().get();
        // A ProgressDialog is also an AlertDialog, so the wait skips it until the real alert is
        // the latest dialog.
        StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("User not found", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work after the click, so the dismiss handler and the finish
        // it triggers take effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void editingMyProfileSavesNicknameAndPhotoAndTheTabShowsThem() throws Exception {
        String token = Screens.signIn(server, "somchai@corp.example", "pass1001").getToken();
        Page_MyProfile page = open(new Intent());
        Fragment_Tab_Profile profile = tab(page, Fragment_Tab_Profile.class);
        profile.imageView_edit.performClick();
        // The edit button starts Page_Edit_Profile_dtac, which is built from that intent and opens
        // with the current nickname.
        Intent go = shadowOf(page).getNextStartedActivity();
        Page_Edit_Profile_dtac edit = Robolectric.buildActivity(Page_Edit_Profile_dtac.class, go).setup().get();
        assertEquals("Chai", edit.edittext_nickname.getText().toString());

        // a photo picked from the gallery is uploaded at once
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // Writes a real 8x8 PNG to the cache dir to stand as the picture picked from the gallery.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.button_change_photo.performClick();
        // The photo button starts an activity for a result. receiveResult hands back the file's
        // Uri, as a gallery pick would.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is finished once the stored user's image URL points into p_uploads.
        StubServer.waitFor(() -> new SharedPreferencesManager(edit).getMyUserObject().getImageProfileUrl().contains("p_uploads"));

        edit.edittext_nickname.setText("Chai-Chai");
        edit.edittext_status.setText("At the town hall");
        // Save finishes the edit screen, and the profile tab that is already open shows the new
        // nickname and status without reopening.
        edit.button_save.performClick();
        StubServer.waitFor(edit::isFinishing);
        assertEquals("Chai-Chai", profile.textView_nickname.getText().toString());
        assertEquals("At the town hall", profile.textView_status.getText().toString());

        // Fetching the profile by API shows the server stored both the nickname and the uploaded
        // photo.
        Request request = new Request.Builder().url(server.root() + "/api.portal.example/api/profile/").header("token", token).build();
        JSONObject detail = new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("result").getJSONObject("user_detail");
        assertEquals("Chai-Chai", detail.getString("nick_name"));
        assertTrue(detail.getString("imageProfileUrl").contains("p_uploads"));
    }
}
