/*
 * A Robolectric test that the clip card on the course page passes its own activity's id to the
 * clip list page. The course page is built for course C1, and its detail list is laid out at a
 * large fixed size so every card is bound. The card at position 6 is then clicked.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.PlayActivityJobsTest;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

/** The clip card of the course page opens the clips of its own activity. */
@RunWith(RobolectricTestRunner.class)
public class CourseClipCardTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void clipCardOpensItsOwnActivitysClips() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_Course_Activity page = Robolectric.buildActivity(Page_Course_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Page_Course_Activity.class).putExtra("course_id", "C1")).setup().get();
        RecyclerView cards = page.findViewById(R.id.recyclerView_course_detail);
        // Waits until the list has an adapter, then expects nine items: the header and eight
        // activity cards.
        StubServer.waitFor(() -> cards.getAdapter() != null);
        assertEquals(9, cards.getAdapter().getItemCount());
        // A RecyclerView binds only rows that fit its size. Measuring and laying it out 1080 wide
        // and 40000 tall lets all nine rows bind, so findViewHolderForAdapterPosition(6) is not
        // null.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 40000);
        // the cards after the header: activities 1 to 8; the clip activity (6) is the sixth
        cards.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.button_submit_create_clip).performClick();
        // Position 6 holds activity 6 because the header takes position 0, so the clip list must
        // receive activity_id "6".
        assertEquals("6", PlayActivityJobsTest.next(page, Page_Course_Activity_ClipCreateList.class).getStringExtra("activity_id"));
    }
}
