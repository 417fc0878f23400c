/*
 * A Robolectric test of the AR activity and its camera page. It opens activity 26 of course "play"
 * through the PlayActivityJobsTest helpers, likes it and comments on it. Scanning starts the
 * camera page with the video source in its intent, and that page is given a target picture and
 * then frames. A frame that does not match shows a retry message; a matching one shows the video
 * view playing that source. The server must then list the activity as complete with the like kept.
 */
package th.co.dalbenia.plearn.PageActivity.Learn.AR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_AR;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.PlayActivityJobsTest;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_Video;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

/** The AR activity: its screen, likes and comments, and the camera that finds its picture. */
@RunWith(RobolectricTestRunner.class)
public class ARCameraJobTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void recognisedPicturePlaysTheVideoAndDoesTheActivity() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_PlayActivity_AR screen = new PlayActivityJobsTest().withServer(server).open(Page_PlayActivity_AR.class, "play", "26");
        assertEquals("Lobby", ((TextView) screen.findViewById(R.id.textView_ar_place)).getText().toString());
        screen.findViewById(R.id.linearLayout_favorite_ar).performClick();
        // The like count shows 1 on screen straight after the click.
        assertEquals("1", ((TextView) screen.findViewById(R.id.textView_favorite_ar_count)).getText().toString());
        screen.findViewById(R.id.linearLayout_commend_ar).performClick();
        Intent comments = PlayActivityJobsTest.next(screen, Page_Course_Activity_Comment_Video.class);
        PlayActivityJobsTest.comment(comments, Page_Course_Activity_Comment_Video.class, "Found it");

        screen.findViewById(R.id.imageView_scan_ar).performClick();
        // Scanning starts the camera page, and its intent must carry the activity's video file as
        // ar_sourcevideo.
        Intent intent = PlayActivityJobsTest.next(screen, Page_AR_Camera.class);
        assertTrue(intent.getStringExtra("ar_sourcevideo").endsWith("/files/b_video.mp4"));
        Page_AR_Camera camera = Robolectric.buildActivity(Page_AR_Camera.class, intent).setup().get();
        // The target is set before any frame. The first frame has the same halves stacked instead
        // of side by side and is not recognised.
        camera.setTarget(halves(true));
        camera.onFrame(halves(false));
        assertEquals("Picture not recognised, please try again", ((TextView) camera.findViewById(R.id.textView_ar_status)).getText().toString());
        camera.onFrame(halves(true));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.videoView_ar).getVisibility());
        // The video view must play the exact source from the scan intent.
        assertEquals(intent.getStringExtra("ar_sourcevideo"), shadowOf((android.widget.VideoView) camera.findViewById(R.id.videoView_ar)).getVideoURIString());
        StubServer.waitFor(() -> status().equals("complete"));
        // The like from the start of the test is still counted in the content's total_like.
        assertEquals("1", new org.json.JSONObject(PlayActivityJobsTest.activityJson(server, "play", "26").getString("content")).getString("total_like"));
    }

    /**
     * Reads the activity's status from the server for waitFor, turning any failure into an
     * AssertionError.
     */
    private String status() {
        try {
            return PlayActivityJobsTest.activityJson(server, "play", "26").getString("activity_status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A picture of two halves, white and black, side by side (or, with false, one above the other). */
    private static Bitmap halves(boolean sideBySide) {
        // A 64 by 64 bitmap. With sideBySide, the left 32 columns are white and the right ones
        // black; otherwise the top 32 rows are white and the bottom ones black. Both versions have
        // 2048 white and 2048 black pixels, so they differ only in layout.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                bitmap.setPixel(x, y, (sideBySide ? x : y) < 32 ? Color.WHITE : Color.BLACK);
            }
        }
        return bitmap;
    }
}
