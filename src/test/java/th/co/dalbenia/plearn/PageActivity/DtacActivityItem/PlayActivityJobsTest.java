/*
 * Drives each activity screen of a course card through a stub server: clip upload, discussion
 * post, 360 picture, profile edit and survey. A screen is opened by open with the activity object
 * fetched from the server by activityJson. Gallery and video picks are simulated by pickPicture
 * and pickVideo. After submitting, next follows the started list page, row waits for its entries
 * and lays them out, and comment posts a comment and polls the server until it is listed.
 * Completion is checked by reading the activity status back from the server. The helpers are
 * static or public so other screens' tests can reuse them, and withServer points open at their
 * server.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.PlayActivityDoEvent;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_EditProfile;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_ClipCreateList;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_360degree_List;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_ClipCreate;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_Discussion;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_View360;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Discussion_List;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_Survey;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_View360;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/** The activity screens of a course card: clip, discussion, 360 picture, survey and edit-profile. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityJobsTest {
    /**
     * A fresh stub server per test. withServer may replace it, which is why the field is not
     * final.
     */
    @Rule
    public StubServer server = new StubServer();
    /**
     * Screens opens other pages, used here for the course page in the survey test.
     */
    @Rule
    public Screens screens = new Screens();

    /**
     * Path placed between the server root and each API route when calls are made directly.
     */
    static final String API = "/api.portal.example";

    // ---- jobs ----

    @Test
    public void clipIsUploadedWithProgressListedAndCommented() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        // Activity 6 of course C1 is the clip job.
        Page_PlayActivity_CreateClip screen = open(Page_PlayActivity_CreateClip.class, "C1", "6");
        pickVideo(screen, 30000); // as long as the limit lets the camera record
        ((TextView) screen.findViewById(R.id.editText_title_video)).setText("My desk tour");
        screen.findViewById(R.id.button_submit_create_clip).performClick();

        Intent list = next(screen, Page_Course_Activity_ClipCreateList.class);
        // The upload progress dialog has reached 100 by the time the list page is started.
        assertEquals(100, screen.mProgressDialogUploadClip.getProgress());
        Activity page = Robolectric.buildActivity(Page_Course_Activity_ClipCreateList.class, list).setup().get();
        View clip = row(page.findViewById(R.id.recyclerView_clip_create), 0);
        assertEquals("My desk tour", text(clip, R.id.textView_description_clip));
        // The clip count after the first submit, compared after the second submit to show nothing
        // was added.
        int clips = ((RecyclerView) page.findViewById(R.id.recyclerView_clip_create)).getAdapter().getItemCount();
        clip.findViewById(R.id.imageView_comment).performClick();
        comment(next(page, Page_Course_Activity_Comment_ClipCreate.class), Page_Course_Activity_Comment_ClipCreate.class, "Great clip");

        // back on the page, Submit opens the list and sends the clip no second time
        screen.findViewById(R.id.button_submit_create_clip).performClick();
        Activity again = Robolectric.buildActivity(Page_Course_Activity_ClipCreateList.class, next(screen, Page_Course_Activity_ClipCreateList.class)).setup().get();
        row(again.findViewById(R.id.recyclerView_clip_create), 0);
        assertEquals(clips, ((RecyclerView) again.findViewById(R.id.recyclerView_clip_create)).getAdapter().getItemCount());

        screen.onBackPressed();
        // Leaving the screen after a finished upload returns RESULT_OK to the card, and the server
        // now marks the activity complete.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("complete", activityJson(server, "C1", "6").getString("activity_status"));
    }

    @Test
    public void discussionTopicIsPostedListedAndCommented() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_PlayActivity_Discussion screen = open(Page_PlayActivity_Discussion.class, "C1", "5");
        screen.findViewById(R.id.imageView_select_pic_from_gallery).performClick();
        pickPicture(screen);
        ((TextView) screen.findViewById(R.id.editText_discussion_topic)).setText("Lunch ideas");
        ((TextView) screen.findViewById(R.id.editText_discussion_detail)).setText("Where do we eat?");
        screen.findViewById(R.id.button_submit_discission).performClick();

        Activity page = Robolectric.buildActivity(Page_Course_Activity_Discussion_List.class,
                next(screen, Page_Course_Activity_Discussion_List.class)).setup().get();
        View topic = row(page.findViewById(R.id.recyclerView_checkin), 0);
        assertEquals("Lunch ideas", text(topic, R.id.textView_title_last_discussion));
        topic.findViewById(R.id.linearLayout_item_bg).performClick();
        Activity thread = comment(next(page, Page_Course_Activity_Comment_Discussion.class), Page_Course_Activity_Comment_Discussion.class, "The canteen");
        assertEquals("Lunch ideas", text(thread, R.id.textView_title_last_discussion));
        // with the network down, a comment is taken back off the list and the count
        System.setProperty("plearn.server", "http://127.0.0.1:9");
        Activity offline = Robolectric.buildActivity(Page_Course_Activity_Comment_Discussion.class, thread.getIntent()).setup().get();
        String count = text(offline, R.id.textView_total_commend_last_discussion);
        ((TextView) offline.findViewById(R.id.editText)).setText("Not sent");
        offline.findViewById(R.id.btnSubmit).performClick();
        StubServer.waitFor(() -> "Cannot connect server.".equals(ShadowToast.getTextOfLatestToast()));
        // Restored right after the failure toast so that later server calls in this test reach the
        // stub again.
        System.setProperty("plearn.server", server.root());
        // The comment count and list are back to their values before sending, so the failed
        // comment does not stay on screen.
        assertEquals(count, text(offline, R.id.textView_total_commend_last_discussion));
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.recyclerView_checkin_comment)).getAdapter().getItemCount());

        screen.onBackPressed();
        assertEquals("5", shadowOf(screen).getResultIntent().getStringExtra("activity_id"));
        // The result sent back to the card carries the activity id and the posted JSON, whose
        // image field points at an uploaded file.
        assertTrue(new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("jsonObject_result")).getString("discussion_image").contains("b_upload"));
    }

    @Test
    public void view360PictureIsUploadedListedOpenedAndCommented() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_PlayActivity_360View screen = open(Page_PlayActivity_360View.class, "C1", "7");
        screen.findViewById(R.id.imageView_select_pic_from_gallery).performClick();
        pickPicture(screen);
        ((TextView) screen.findViewById(R.id.editText_detail_360)).setText("My desk");
        screen.findViewById(R.id.button_submit_360).performClick();

        Activity page = Robolectric.buildActivity(Page_Course_Activity_360degree_List.class,
                next(screen, Page_Course_Activity_360degree_List.class)).setup().get();
        View picture = row(page.findViewById(R.id.recyclerView_view360), 0);
        assertEquals("My desk", text(picture, R.id.textView_detail_view360));
        picture.findViewById(R.id.imageView_view360).performClick();
        Intent viewer = next(page, Page_WebView_Activity_View360.class);
        Activity web = Robolectric.buildActivity(Page_WebView_Activity_View360.class, viewer).setup().get();
        // The viewer loads exactly the URL it was given.
        assertEquals(viewer.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView_content)).getLastLoadedUrl());
        // Fetches that URL directly to show that the server really serves the uploaded picture.
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(viewer.getStringExtra("url")).build()).execute().code());

        picture.findViewById(R.id.imageView_comment).performClick();
        Activity thread = comment(next(page, Page_Course_Activity_Comment_View360.class), Page_Course_Activity_Comment_View360.class, "Tidy!");
        // The comment's byline starts with the signed-in user's name.
        assertTrue(text(thread, R.id.textView_by).startsWith("by Somchai/"));
        assertEquals("complete", activityJson(server, "C1", "7").getString("activity_status"));
    }

    @Test
    public void editProfileActivityUploadsThePictureAndIsDone() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_PlayActivity_EditProfile screen = open(Page_PlayActivity_EditProfile.class, "C3", "11");
        screen.findViewById(R.id.imageView_profile).performClick();
        Intent edit = next(screen, Page_Activity_EditProfile.class);
        Page_Activity_EditProfile editor = Robolectric.buildActivity(Page_Activity_EditProfile.class, edit).setup().get();
        editor.findViewById(R.id.button_select_picture).performClick();
        pickPicture(editor);
        editor.findViewById(R.id.button_save).performClick();
        // Saving uploads the picture and then finishes the editor, so the checks wait for it to
        // close.
        StubServer.waitFor(editor::isFinishing);

        // The stored user record now holds the uploaded picture's address.
        String picture = new SharedPreferencesManager(editor).getMyUserObject().getImageProfileUrl();
        assertTrue(picture.contains("/p_uploads/p_profile_1001"));
        assertEquals("complete", activityJson(server, "C3", "11").getString("activity_status"));
        // Hands the editor's result back to the activity screen, which then shows that the profile
        // has been edited.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_has_been_edit_profile).getVisibility());
    }

    @Test
    public void surveyOpensWithTokenAndIsDoneWhenItsPageCloses() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        // The course page is kept open to see its completed count change when the survey finishes.
        Activity course = screens.open(Page_Course_Activity.class, new Intent().putExtra("course_id", "C3")); // opened from the course
        StubServer.waitFor(() -> course.findViewById(R.id.status_complete_count) != null && text(course, R.id.status_complete_count).equals("0/2"));
        Page_PlayActivity_Survey screen = open(Page_PlayActivity_Survey.class, "C3", "12");
        screen.findViewById(R.id.button_click_to_survey).performClick();
        Intent intent = next(screen, Page_WebView_Activity_Survey.class);
        String url = intent.getStringExtra("url");
        String token = new SharedPreferencesManager(screen).getMyUserObject().getToken();
        // The survey address carries the user's token, the type and the activity id in its query.
        assertTrue(url, url.endsWith("/b/survey/12?token=" + token + "&type=survey&activity_id=12"));
        Activity web = Robolectric.buildActivity(Page_WebView_Activity_Survey.class, intent).setup().get();
        WebView page = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // the user answers in the page, whose form posts to its own address, then closes it
        new OkHttpClient().newCall(new Request.Builder().url(url).post(new FormBody.Builder().add("answer", "Fine").build()).build()).execute();
        Done done = new Done();
        // The listener is registered only around the close link, so it hears just the event that
        // the link triggers.
        BusProvider.getInstance().register(done);
        // The web client takes over the close link instead of loading it, which finishes the page
        // and posts the done event.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "plearn://close"));
        // Unregistering keeps this listener off the app-wide bus for later tests.
        BusProvider.getInstance().unregister(done);
        assertEquals("12", done.activity_id);
        assertTrue(web.isFinishing());
        assertEquals("complete", activityJson(server, "C3", "12").getString("activity_status"));
        // The course page updates from 0/2 to 1/2 done once the survey is reported.
        StubServer.waitFor(() -> text(course, R.id.status_complete_count).equals("1/2"));
    }

    // ---- rules and refusals ----

    @Test
    public void postsNeedTheirTextOrPicture() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_PlayActivity_Discussion discussion = open(Page_PlayActivity_Discussion.class, "C1", "5");
        // With no topic, submitting shows a prompt instead of posting; the detail is checked only
        // after a topic is set.
        discussion.findViewById(R.id.button_submit_discission).performClick();
        assertEquals("Please write a topic", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((TextView) discussion.findViewById(R.id.editText_discussion_topic)).setText("Topic");
        discussion.findViewById(R.id.button_submit_discission).performClick();
        assertEquals("Please write your discussion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Page_PlayActivity_360View view360 = open(Page_PlayActivity_360View.class, "C1", "7");
        view360.findViewById(R.id.button_submit_360).performClick();
        // Submitting a 360 post without a picture shows a dialog, starts no screen and leaves the
        // activity in progress on the server.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(view360).getNextStartedActivity());
        assertEquals("doing", activityJson(server, "C1", "7").getString("activity_status"));
    }

    @Test
    public void aClipTooLongOrRefusedIsNotUploaded() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_PlayActivity_CreateClip screen = open(Page_PlayActivity_CreateClip.class, "C1", "6");
        // 45 seconds is over the 30-second limit, so the length check refuses the clip before any
        // upload.
        pickVideo(screen, 45000);
        screen.findViewById(R.id.button_submit_create_clip).performClick();
        assertEquals("want duration clip lower 30 sec", dialogMessage());

        // A 5-second clip passes the length check. The stored token is then replaced so that the
        // server refuses the upload.
        pickVideo(screen, 5000);
        UserObject user = new SharedPreferencesManager(screen).getMyUserObject();
        user.setToken("expired");
        new SharedPreferencesManager(screen).setMyUserObject(user);
        screen.findViewById(R.id.button_submit_create_clip).performClick();
        StubServer.waitFor(() -> "Upload clip fail".equals(dialogMessage()));
        // A refused upload starts no list page.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    // ---- helpers ----

    /** An activity of a course ("play": of the play menu) as the server lists it for the signed-in user. */
    public static JSONObject activityJson(StubServer server, String course, String id) throws Exception {
        // Reads the token of the user last signed in, so a user must be signed in before this is
        // called.
        String token = new SharedPreferencesManager(RuntimeEnvironment.getApplication()).getMyUserObject().getToken();
        // "play" reads the play list, which is capped at 50 per page; any other value is a course
        // id whose detail holds its activities.
        JSONArray activities = course.equals("play")
                ? call(server.root() + API + "/api/play/ListActivity?per_page=50", token, null).getJSONArray("results")
                : call(server.root() + API + "/api/learn/GetCourseDetail?course_id=" + course, token, null).getJSONObject("result").getJSONArray("activities");
        // Linear scan that returns the first activity with a matching id; no match fails the test.
        for (int i = 0; i < activities.length(); i++) {
            if (activities.getJSONObject(i).getString("activity_id").equals(id)) {
                return activities.getJSONObject(i);
            }
        }
        throw new AssertionError("no activity " + id);
    }

    /** For tests of other screens: this helper's open() with their server. */
    public PlayActivityJobsTest withServer(StubServer server) {
        this.server = server;
        return this;
    }

    /** Opens an activity's screen as its card does, with the card's activity object. */
    public <T extends Activity> T open(Class<T> screen, String course, String id) throws Exception {
        // The activity object is built from the server's current JSON, so its status is read when
        // the screen opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("courseDetailActivityObject", new CourseDetailActivityObject(activityJson(server, course, id)));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static JSONObject call(String url, String token, RequestBody post) throws Exception {
        // A null token is sent as an empty header rather than left out.
        Request.Builder request = new Request.Builder().url(url).header("token", token == null ? "" : token);
        // With a body the request is a POST, otherwise a GET.
        if (post != null) {
            request.post(post);
        }
        // The response body must be JSON; anything else throws and fails the test.
        return new JSONObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    /** Waits for the screen to start the next one, which must be the given screen. */
    public static Intent next(Activity activity, Class<?> screen) {
        // Peeking waits for a start without consuming it; only then is the intent taken off the
        // queue.
        StubServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for a list row and returns it laid out. */
    static View row(RecyclerView list, int position) {
        // Lays the list out at a fixed size after its rows arrive, because a list that is not laid
        // out has no view holders to find.
        StubServer.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Object parent, int id) {
        // Accepts an Activity or a View; any other parent throws ClassCastException.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown; a dialog without a standard message view throws.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens a comment page, sends a comment and waits for the server to list it. */
    public static Activity comment(Intent intent, Class<? extends Activity> page, String text) throws Exception {
        Activity thread = Robolectric.buildActivity(page, intent).setup().get();
        ((TextView) thread.findViewById(R.id.editText)).setText(text);
        thread.findViewById(R.id.btnSubmit).performClick();
        // Reads the token after opening the page, so it is the signed-in user's.
        String token = new SharedPreferencesManager(thread).getMyUserObject().getToken();
        // Built from the current server property, so it follows any switch made in the test;
        // item_id is sent empty when the intent has none.
        String list = System.getProperty("plearn.server") + API + "/api/activity/ListComment?activity_id="
                + intent.getStringExtra("activity_id") + "&item_id=" + (intent.hasExtra("item_id") ? intent.getStringExtra("item_id") : "");
        StubServer.waitFor(() -> {
            try {
                return call(list, token, null).getJSONArray("results").toString().contains(text);
            } catch (Exception e) {
                // Rethrowing as AssertionError makes a failed poll end the wait as a test failure.
                throw new AssertionError(e);
            }
        });
        return thread;
    }

    /** The gallery hands back a picture (a small PNG). */
    static void pickPicture(Activity screen) {
        // Takes the picker intent the screen has just started, so the screen's pick button must be
        // clicked before this is called.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The PNG bytes are served for that content address, and the result hands the address back
        // to the screen.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The gallery hands back a video of the given length (a file of 200 KB). */
    static void pickVideo(Activity screen, int millis) throws Exception {
        // A 200 KB file of zeros gives the screen a real file of a known size to read.
        File video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[200 * 1024]);
        }
        // Set before the provider is registered because its query reads this field.
        Gallery.path = video.getPath();
        // Registers Gallery under the media authority, so the content address returned below
        // resolves through it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Every media source now reports the requested duration, which drives the length check.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A clip already chosen shows the cancel button; clearing it first lets a second pick
        // replace the first.
        if (screen.findViewById(R.id.imageView_cancel).getVisibility() == View.VISIBLE) {
            screen.findViewById(R.id.imageView_cancel).performClick();
        }
        screen.findViewById(R.id.imageView_upload_video).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/3")));
    }

    /** Hears the activity-done event of the play list. */
    public static class Done {
        /**
         * Holds the id from the last done event heard, or null if none has arrived.
         */
        String activity_id;

        @Subscribe
        public void onDone(PlayActivityDoEvent event) {
            activity_id = event.getActivity_id();
        }
    }

    /** The media store of the gallery: one video, at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because the provider is built by the framework, so the path is passed through
         * this field.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the address and every argument: each query returns one row whose data column
            // is the file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
