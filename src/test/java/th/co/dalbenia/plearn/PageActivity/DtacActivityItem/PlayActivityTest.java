/*
 * Robolectric tests that drive the pages a course card opens and check both what each page shows
 * and what the server records afterwards. A typical test signs in, opens course C1, and taps a
 * card to capture the intent the course page starts. It then opens the target page with that
 * intent and clicks its controls. Server-side effects are read back over HTTP with the stored
 * user's token, and most are checked by polling through StubServer.waitFor rather than once. Card
 * positions 0 to 3 map to activities 1 to 4: news, video, PDF and check-in.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.PageActivity.Learn.LearnCourseTest;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_MP4_new;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_YouTube;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_CheckIn_Send;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Checkin_List;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_CheckIn;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_Video;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/** The activity pages a course card opens: news/PDF/link, video and check-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * Rule that serves the API and files; every URL built here starts from its root().
     */
    @Rule
    public StubServer server = new StubServer();
    /**
     * Rule the tests open pages through; open takes the page class and the intent to start it
     * with.
     */
    @Rule
    public Screens screens = new Screens();

    /** Opens course C1 and taps its card at index: the intent the course page starts. */
    private Intent openCard(int index) {
        Page_Course_Activity course = screens.open(Page_Course_Activity.class, new Intent().putExtra("course_id", "C1"));
        // Polls until the card list view can be found, so the lookup below does not return null.
        StubServer.waitFor(() -> course.findViewById(R.id.recyclerView_course_activity) != null);
        RecyclerView cards = course.findViewById(R.id.recyclerView_course_activity);
        LearnCourseTest.tap(cards, index); // lays the row out
        // Clicks the row's activity layout; findViewByPosition only returns the row because the
        // tap above laid it out.
        cards.getLayoutManager().findViewByPosition(index).findViewById(R.id.linearLayout_activity).performClick();
        // Robolectric records started activities instead of launching them, so the caller opens
        // the returned intent itself with Screens.
        return shadowOf(course).getNextStartedActivity();
    }

    /** A reply of the server to the signed-in user. */
    private JSONObject get(String path) throws Exception {
        // Reads the token of the user saved on the device, so a sign-in must come first; the
        // request sends it in the token header.
        String token = new SharedPreferencesManager(RuntimeEnvironment.getApplication()).getMyUserObject().getToken();
        // The path is appended to the API prefix: get("/api/activity/ListComment?activity_id=2")
        // asks for activity 2's comments. The call runs synchronously and the whole body is parsed
        // as one JSON object.
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url(server.root() + "/api.portal.example" + path).header("token", token).build()).execute().body().string());
    }

    /** The activity as the server now gives it to the signed-in user. */
    private JSONObject activityOnServer(String id) throws Exception {
        // Re-fetches course C1's detail on every call, so the result reflects likes, statuses and
        // check-ins made since.
        JSONObject result = get("/api/learn/GetCourseDetail?course_id=C1").getJSONObject("result");
        // Linear scan of the activities array; the first entry whose activity_id matches is
        // returned.
        for (int i = 0; i < result.getJSONArray("activities").length(); i++) {
            JSONObject a = result.getJSONArray("activities").getJSONObject(i);
            if (a.getString("activity_id").equals(id)) {
                return a;
            }
        }
        // No activity has that id; callers that read a field from the result then fail with a
        // NullPointerException.
        return null;
    }

    /**
     * True once the server lists the activity's status as "complete"; meant to be polled by
     * waitFor.
     */
    private boolean done(String id) {
        try {
            return activityOnServer(id).getString("activity_status").equals("complete");
        } catch (Exception e) {
            // Any failure, including the NullPointerException of an unknown id, becomes an
            // AssertionError, so the test fails instead of a checked exception escaping.
            throw new AssertionError(e);
        }
    }

    @Test
    public void newsIsLikedAndReadAllMarksItDone() throws Exception {
        LearnCourseTest.signIn(server, "somchai@corp.example", "pass1001");
        // Card 0 is activity 1, a news item, opened as the news page.
        Page_PlayActivity_News news = screens.open(Page_PlayActivity_News.class, openCard(0));
        assertEquals("Welcome aboard", ((TextView) news.findViewById(R.id.textView_title_news)).getText().toString());

        news.findViewById(R.id.imgFavorite).performClick();
        // The like is checked on the server: the activity's content field is itself a JSON string,
        // so it is parsed a second time to read is_like.
        StubServer.waitFor(() -> {
            try {
                return new JSONObject(activityOnServer("1").getString("content")).getString("is_like").equals("true");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        news.findViewById(R.id.button_readAll).performClick();
        Intent content = shadowOf(news).getNextStartedActivity();
        assertEquals(Page_WebView_Activity.class.getName(), content.getComponent().getClassName());
        // The news link carries the user's token as a query parameter.
        assertTrue(content.getStringExtra("url").contains("/b/news/1?token="));
        // After Read all, the server is expected to list activity 1 as complete.
        StubServer.waitFor(() -> done("1"));
        news.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(news).getResultCode());
        assertEquals("1", shadowOf(news).getResultIntent().getStringExtra("activity_id"));
    }

    @Test
    public void aPdfOrAnOutsideLinkOpensWithoutAToken() throws Exception {
        LearnCourseTest.signIn(server, "somchai@corp.example", "pass1001");
        // Card 2 is activity 3, a PDF.
        Page_PlayActivity_News pdf = screens.open(Page_PlayActivity_News.class, openCard(2));
        pdf.findViewById(R.id.button_readAll).performClick();
        // Matching the end of the URL against the file path means nothing follows it, not even a
        // ?token= query.
        assertTrue(shadowOf(pdf).getNextStartedActivity().getStringExtra("url").endsWith("/files/b_doc.pdf"));
        StubServer.waitFor(() -> done("3"));

        // The outside link is activity 27 of course "play"; its JSON is fetched and wrapped
        // directly instead of being reached through a C1 card.
        Page_PlayActivity_News link = screens.open(Page_PlayActivity_News.class, new Intent().putExtra("courseDetailActivityObject",
                new CourseDetailActivityObject(PlayActivityJobsTest.activityJson(server, "play", "27"))));
        link.findViewById(R.id.button_readAll).performClick();
        // Exact equality shows the outside URL is passed through unchanged, with no token added.
        assertEquals("https://careers.example.org/portal", shadowOf(link).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void videoPlaysItsSourceIsDoneAndTakesComments() throws Exception {
        LearnCourseTest.signIn(server, "somchai@corp.example", "pass1001");
        // Card 1 is activity 2, a video.
        Page_PlayActivity_Video video = screens.open(Page_PlayActivity_Video.class, openCard(1));
        assertEquals("Welcome clip", ((TextView) video.findViewById(R.id.textView_title_video)).getText().toString());

        video.findViewById(R.id.imgFavorite).performClick();
        // The like count changes on screen right after the click, with no wait for the server.
        assertEquals("1", ((TextView) video.findViewById(R.id.textView_like_video)).getText().toString());

        // Tapping the cover starts the player page; that intent is kept to open the player below.
        video.findViewById(R.id.imageView_cover_video).performClick();
        Intent player = shadowOf(video).getNextStartedActivity();
        String source = server.root() + "/files/b_video.mp4";
        DataSource media = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(source));
        // Robolectric's ShadowMediaPlayer needs media info registered for a source before a player
        // can use it; this gives a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(media, new ShadowMediaPlayer.MediaInfo(5000, 0)); // the file is no real MP4
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Registered before the player page opens, so the player that page creates is captured as
        // players.get(0).
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        screens.open(Page_Activity_Video_MP4_new.class, player);
        assertEquals(media, players.get(0).getDataSource());
        // Playing is expected to complete activity 2 on the server.
        StubServer.waitFor(() -> done("2"));

        video.findViewById(R.id.imageView_video_commend).performClick();
        Page_Course_Activity_Comment_Video comments = screens.open(
                Page_Course_Activity_Comment_Video.class, shadowOf(video).getNextStartedActivity());
        RecyclerView list = comments.findViewById(R.id.recyclerView_checkin_comment);
        StubServer.waitFor(() -> list.getAdapter().getItemCount() == 1); // "Nice clip."
        ((EditText) comments.findViewById(R.id.editText)).setText("Great start");
        comments.findViewById(R.id.btnSubmit).performClick();
        // Checked without waiting: the list shows two rows as soon as the comment is sent.
        assertEquals(2, list.getAdapter().getItemCount());
        StubServer.waitFor(() -> {
            try {
                // The server must also hold both comments, the earlier one and the new one.
                return get("/api/activity/ListComment?activity_id=2").getJSONArray("results").length() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aYouTubeVideoShowsItsEmbedPage() throws Exception {
        // Needs no sign-in. Given the short link with ?t=3, the page must load the embed URL for
        // id abc123 with autoplay=1, and the time parameter is dropped.
        Page_Activity_Video_YouTube page = screens.open(Page_Activity_Video_YouTube.class, new Intent().putExtra("videolink", "https://youtu.be/abc123?t=3"));
        WebView web = page.findViewById(R.id.webView_youtube);
        assertEquals("https://www.youtube.com/embed/abc123?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void checkInSendsThePlaceAndListsIt() throws Exception {
        LearnCourseTest.signIn(server, "somchai@corp.example", "pass1001");
        // Grants location permission and gives the GPS provider an enabled state and a last-known
        // fix at latitude 13.75, longitude 100.5, stamped now; that latitude later appears in the
        // stored check-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.75);
        here.setLongitude(100.5);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // a check-in nobody has done yet opens with no last time
        JSONObject fresh = PlayActivityJobsTest.activityJson(server, "C1", "4");
        // content is a JSON string, so it is parsed, its last_checkin_datetime blanked, and
        // written back as a string.
        fresh.put("content", new JSONObject(fresh.getString("content")).put("last_checkin_datetime", "").toString());
        Page_PlayActivity_CheckIn first = screens.open(Page_PlayActivity_CheckIn.class, new Intent()
                .putExtra("courseDetailActivityObject", new CourseDetailActivityObject(fresh)));
        // With a blank last check-in time, the time label is empty.
        assertEquals("", ((TextView) first.findViewById(R.id.textView_time_checkin)).getText().toString());

        // Card 3 is activity 4, the check-in.
        Page_PlayActivity_CheckIn checkIn = screens.open(Page_PlayActivity_CheckIn.class, openCard(3));
        checkIn.findViewById(R.id.linear_checkin).performClick();
        // The check-in page starts the send page for a result, so its intent comes from the
        // for-result queue.
        Intent next = shadowOf(checkIn).getNextStartedActivityForResult().intent;
        Page_Course_Activity_CheckIn_Send send = screens.open(Page_Course_Activity_CheckIn_Send.class, next);
        RecyclerView places = send.findViewById(R.id.recyclerView_location);
        LearnCourseTest.tap(places, 1); // "Training room", the beacon's place
        ((EditText) send.findViewById(R.id.editText_checkin_detail)).setText("Front row");
        send.findViewById(R.id.button_checkin_send).performClick();
        // The result code and the server status are read only after the send page is finishing.
        StubServer.waitFor(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertTrue(done("4"));

        Page_Course_Activity_Checkin_List list = screens.open(Page_Course_Activity_Checkin_List.class, new Intent().putExtra("activity_id", "4"));
        RecyclerView items = list.findViewById(R.id.recyclerView_checkin);
        // Two rows: the new check-in and one other.
        StubServer.waitFor(() -> items.getAdapter().getItemCount() == 2);
        JSONObject mine = new JSONObject(activityOnServer("4").getString("content")).getJSONObject("my_checkin");
        assertEquals("Training room", mine.getString("checkin_place"));
        assertEquals("Front row", mine.getString("checkin_description"));
        // The stored latitude is the fix set above, kept as the string "13.75".
        assertEquals("13.75", mine.getString("checkin_latitude"));

        // the new check-in (first row) -> its comment page: a comment shows and the like is stored
        items.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView_comment).performClick();
        // The list also starts this page for a result; the page's title is the check-in's place.
        Page_Course_Activity_Comment_CheckIn page = screens.open(Page_Course_Activity_Comment_CheckIn.class,
                shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("Training room", ((TextView) page.findViewById(R.id.lblPageTitle)).getText().toString());
        // The most recent dialog, captured before waiting, is the comment page's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        StubServer.waitFor(() -> !loading.isShowing()); // the (empty) comment list came
        ((EditText) page.findViewById(R.id.editText)).setText("See you there");
        page.findViewById(R.id.btnSubmit).performClick();
        page.findViewById(R.id.imgFavorite).performClick();
        RecyclerView comments = page.findViewById(R.id.recyclerView_checkin_comment);
        // The tap lays out row 0 so findViewByPosition below finds it.
        LearnCourseTest.tap(comments, 0);
        assertEquals("See you there", ((TextView) comments.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.textViewComment)).getText().toString());
        // On the server, the first check-in row must show the like and a comment count of 1.
        StubServer.waitFor(() -> {
            try {
                JSONObject row = get("/api/activity/ListCheckin?activity_id=4").getJSONArray("results").getJSONObject(0);
                return row.getString("is_like").equals("true") && row.getString("total_comment").equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
