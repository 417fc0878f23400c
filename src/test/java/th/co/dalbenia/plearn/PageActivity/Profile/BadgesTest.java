/*
 * Signs in user 1001, opens the badges screen, and waits until its list holds all four badges and
 * the header title is filled. It then checks that the header names the latest badge earned.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BadgesTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void badgesListAllAndShowTheLatestEarned() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_Badges page = Robolectric.buildActivity(Page_Badges.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView_Badges);
        TextView latest = page.findViewById(R.id.textView_title);
        // Waiting on the title's length as well as the count keeps the assertion below from
        // reading a title that is still empty.
        StubServer.waitFor(() -> list.getAdapter().getItemCount() == 4 && latest.getText().length() > 0);
        assertEquals("Coin collector", latest.getText().toString());
    }
}
