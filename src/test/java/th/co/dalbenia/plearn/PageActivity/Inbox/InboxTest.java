/*
 * A Robolectric test of the inbox page and its three tab fragments: all, unread and read. Tapping
 * a news message marks it read, moving it from the unread tab to the read tab, and opens it in the
 * web view page with the user's token. A swipe then reveals delete, which removes a message. Each
 * step is checked on the fragments' adapters and, at the end, through the server's GetInbox
 * counts.
 */
package th.co.dalbenia.plearn.PageActivity.Inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.shiftright.co.th.plearn.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Returns the first fragment in the page's fragment manager that is of the given type, or null
     * until such a fragment is attached, so callers poll for it.
     */
    private static <T extends Fragment> T tab(Page_Inbox page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Asks the server directly for the inbox filtered by status and returns its totalCount, apart
     * from what the tabs show.
     */
    private int count(String token, String status) throws Exception {
        Request request = new Request.Builder().url(server.root() + "/api.portal.example/api/inbox/GetInbox?status=" + status)
                .header("token", token).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getInt("totalCount");
    }

    @Test
    public void aTapReadsAndOpensAMessageAndASwipeDeletesIt() throws Exception {
        // The token from sign-in is kept to compare with the opened URL and to query counts.
        String token = Screens.signIn(server, "suda@corp.example", "pass1002").getToken();
        Page_Inbox page = Robolectric.buildActivity(Page_Inbox.class, new Intent().putExtra("title", "INBOX")).setup().get();
        StubServer.waitFor(() -> tab(page, Fragment_Inbox_All.class) != null && tab(page, Fragment_Inbox_Unread.class) != null);
        Fragment_Inbox_All all = tab(page, Fragment_Inbox_All.class);
        Fragment_Inbox_Read read = tab(page, Fragment_Inbox_Read.class);
        Fragment_Inbox_Unread unread = tab(page, Fragment_Inbox_Unread.class);
        // More than five children means row 5, tapped below, has been laid out.
        StubServer.waitFor(() -> all.mRecyclerView.getChildCount() > 5 && unread.recyclerViewAdapterInboxAll.getItemCount() == 12
                && read.recyclerViewAdapterInboxAll.getItemCount() == 6);
        assertEquals(15, all.recyclerViewAdapterInboxAll.getItemCount());

        // the sixth message is news: a tap marks it read and opens its page with the token
        all.mRecyclerView.getChildAt(5).findViewById(R.id.inbox_mail).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_WebView_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.root() + "/api.portal.example/rooms/news/3?token=" + token, opened.getStringExtra("url"));
        // Reading moves one message between tabs: unread goes from 12 to 11 and read from 6 to 7.
        StubServer.waitFor(() -> unread.recyclerViewAdapterInboxAll.getItemCount() == 11 && read.recyclerViewAdapterInboxAll.getItemCount() == 7);

        // a swipe reveals delete
        View row = all.mRecyclerView.getChildAt(0);
        ((SwipeRevealLayout) row.findViewById(R.id.swipe_layout)).open(false);
        row.findViewById(R.id.delete_layout).performClick();
        // The read tab drops back from 7 to 6, so the deleted first row was a read message, and
        // the server's unread count stays at 11.
        StubServer.waitFor(() -> read.recyclerViewAdapterInboxAll.getItemCount() == 6);
        assertEquals(17, count(token, "all"));
        assertEquals(11, count(token, "unread"));
        // The All tab loses that row, going from 15 to 14.
        assertEquals(14, all.recyclerViewAdapterInboxAll.getItemCount());
    }
}
