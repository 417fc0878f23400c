/*
 * Robolectric tests of the library screens against the per-test stub server: the library home with
 * its banners and shelves, "See all" lists, the most-downloaded ranking, the academy type filter,
 * keyword search and the video list and detail screens. The library helper signs in, creates the
 * page and waits for both of its replies before bringing it to the front; seeAll then follows a
 * shelf's "See all" to the screen it starts. Each next screen is built with
 * Robolectric.buildActivity from the started intent, and taps go through LibrarySession.tapItem.
 * videoState reads the server's stored video record over HTTP to check the likes and plays the
 * screens sent.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;
import th.co.dalbenia.plearn.StubServer;

/**
 * Robolectric runs the activities on the JVM, and the shadows used below stand in for intents,
 * dialogs and the media player.
 */
@RunWith(RobolectricTestRunner.class)
public class Page_LibraryTest {
    /**
     * Stub backend for this test only; its root() is also the base of the file links and the state
     * reads below.
     */
    @Rule
    public StubServer server = new StubServer();

    /** The library as the book_shelf menu opens it, with its shelves filled. */
    private Page_Library library() throws Exception {
        // LibrarySession.signIn also creates the download folder the library screens expect.
        LibrarySession.signIn(server, "suda@corp.example", "pass1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page_Library.class).putExtra("title", "Library");
        ActivityController<Page_Library> screen = Robolectric.buildActivity(Page_Library.class, intent).create(); // not in front while loading
        Page_Library page = screen.get();
        RecyclerView shelves = page.findViewById(R.id.recyclerView_library);
        // The shelves adapter fills from one reply and the progress dialog closes with the other,
        // so both must hold before the page is shown.
        StubServer.waitFor(() -> shelves.getAdapter().getItemCount() > 0 && !page.progressDialog.isShowing()); // both replies taken
        // The rest of the lifecycle brings the filled page to the front, so its views are laid out
        // and visible to the text searches.
        screen.start().postCreate(null).resume().visible();
        return page;
    }

    /** Taps "See all" of the shelf row titled name and returns the screen it starts. */
    private static Intent seeAll(Activity page, String name) {
        // The title and its "See all" must share a parent; the link is looked up among that
        // parent's children.
        View title = LibrarySession.withText(page.getWindow().getDecorView(), name);
        ((View) title.getParent()).findViewById(R.id.textView_see_all).performClick();
        // Consumes the started intent, so each call returns the screen started by its own click.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void libraryHomeShowsBannersPicksAndSixShelvesAndACoverOpensTheBook() throws Exception {
        Page_Library page = library();
        List<String> texts = LibrarySession.texts(page);
        // The failure message includes every visible text, which shows what the screen held
        // instead.
        for (String shelf : new String[]{"Top Download", "E-Book", "E-Magazine", "dtac Academy", "dtac Handbook", "video"}) {
            assertTrue(shelf + " in " + texts, texts.contains(shelf));
        }
        // The stub serves two banners; editor picks are only required to be present.
        assertEquals(2, ((android.support.v4.view.ViewPager) page.findViewById(R.id.viewPager_library_banner)).getAdapter().getCount());
        assertTrue(((android.support.v4.view.ViewPager) page.findViewById(R.id.viewPager_editor_pick)).getAdapter().getCount() > 0);
        // Two levels above the shelf title is the row that holds the shelf's book covers.
        View row = (View) LibrarySession.withText(page.getWindow().getDecorView(), "E-Book").getParent().getParent();
        row.findViewById(R.id.imageView_shelf_book1).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_BookDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("B001", detail.getStringExtra("productID"));
    }

    @Test
    public void seeAllListsTheShelfAndTopDownloadShowsBooksByDownloads() throws Exception {
        Page_Library page = library();
        Intent intent = seeAll(page, "E-Book");
        // The intent carries the shelf's internal name, not the title shown on the row.
        assertEquals("Book", intent.getStringExtra("shelf_name"));
        Page_Library_SeeAll all = Robolectric.buildActivity(Page_Library_SeeAll.class, intent).setup().get();
        RecyclerView grid = all.findViewById(R.id.recyclerView_library_see_all);
        // The book shelf holds eight books; tapItem idles the main looper first so the grid is
        // laid out.
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 8);
        LibrarySession.tapItem(grid, 1);
        assertEquals("B002", shadowOf(all).getNextStartedActivity().getStringExtra("productID"));

        // The same library page is reused, and its earlier intent has already been consumed.
        Intent top = seeAll(page, "Top Download");
        Page_Library_TopDownload tabs = Robolectric.buildActivity(Page_Library_TopDownload.class, top).setup().get();
        RecyclerView books = tabs.findViewById(R.id.recyclerView_library_see_all_download);
        StubServer.waitFor(() -> books.getAdapter().getItemCount() == 8);
        LibrarySession.tapItem(books, 0);
        // B003 has the most downloads of the books.
        assertEquals("B003", shadowOf(tabs).getNextStartedActivity().getStringExtra("productID"));
    }

    @Test
    public void academyShelfFiltersItsProgrammesByType() throws Exception {
        // The library page is only needed to start the academy screen.
        Intent intent = seeAll(library(), "dtac Academy");
        Page_Library_SeeAll_Academy academy = Robolectric.buildActivity(Page_Library_SeeAll_Academy.class, intent).setup().get();
        RecyclerView grid = academy.findViewById(R.id.recyclerView_library_see_all);
        // All four programmes show before a type is chosen.
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // The sort button opens a dialog whose list holds the two programme types.
        academy.findViewById(R.id.button_sort).performClick();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_custom_spinner);
        StubServer.waitFor(() -> types.getAdapter().getItemCount() == 2);
        LibrarySession.tapItem(types, 0);
        // The first type keeps two of the four programmes, and the second of them is opened.
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        LibrarySession.tapItem(grid, 1);
        assertEquals("B021", shadowOf(academy).getNextStartedActivity().getStringExtra("productID"));
    }

    @Test
    public void searchFindsBooksByKeywordAndOpensOne() throws Exception {
        Page_Library page = library();
        page.findViewById(R.id.imageView_button_search).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        Page_Library_Search search = Robolectric.buildActivity(Page_Library_Search.class, intent).setup().get();
        // The first search's reply comes after the second search starts: only the second one's books show.
        ((TextView) search.findViewById(R.id.edittextSearch)).setText("Monthly");
        // Both searches start before any reply is handled, so the first reply arrives stale.
        search.findViewById(R.id.imageView_button_search).performClick();
        ((TextView) search.findViewById(R.id.edittextSearch)).setText("academy");
        search.findViewById(R.id.imageView_button_search).performClick();
        RecyclerView grid = search.findViewById(R.id.recyclerView_library_see_all);
        // When the progress view is gone the late "Monthly" reply must not have replaced the four
        // "academy" results.
        StubServer.waitFor(() -> search.findViewById(R.id.trim_progress).getVisibility() == View.GONE);
        assertEquals(4, grid.getAdapter().getItemCount());
        ((TextView) search.findViewById(R.id.edittextSearch)).setText("no such title");
        search.findViewById(R.id.imageView_button_search).performClick();
        // A keyword with no match shows the no-result text instead of the grid.
        StubServer.waitFor(() -> search.findViewById(R.id.textView_no_result).getVisibility() == View.VISIBLE);
        ((TextView) search.findViewById(R.id.edittextSearch)).setText("Monthly");
        search.findViewById(R.id.imageView_button_search).performClick();
        // Searched on its own, "Monthly" matches a single book.
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        LibrarySession.tapItem(grid, 0);
        assertEquals("B009", shadowOf(search).getNextStartedActivity().getStringExtra("productID"));
    }

    @Test
    public void videoShelfOpensADetailThatLikesAndPlaysTheFile() throws Exception {
        Intent intent = seeAll(library(), "video");
        Page_Library_SeeAll_Video list = Robolectric.buildActivity(Page_Library_SeeAll_Video.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.recyclerView_learnMenu);
        // The video shelf lists three videos.
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // The third video is a YouTube link, so it starts a screen with the link in url rather
        // than the detail screen.
        LibrarySession.tapItem(grid, 2);
        assertEquals("https://www.youtube.com/watch?v=aaaaaaaaaaa", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
        // The first video is a file on the stub server and opens its detail screen.
        LibrarySession.tapItem(grid, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        Page_Video_Detail detail = Robolectric.buildActivity(Page_Video_Detail.class, detailIntent).setup().get();
        TextView likes = detail.findViewById(R.id.textView_like_video);
        // The title is set from the detail reply, so once it shows the like count has been filled
        // too.
        StubServer.waitFor(() -> "Welcome to the company".equals(((TextView) detail.findViewById(R.id.textView_title_video)).getText().toString()));
        assertEquals("0", likes.getText().toString());
        // Liking and playing each send a request, which the server state below shows as one like
        // and a fourth view.
        detail.findViewById(R.id.imgFavorite).performClick();
        detail.findViewById(R.id.imageView_cover_video).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(server.root() + "/files/b_video.mp4", play.getStringExtra("videolink"));
        // The server counted the like and the play.
        StubServer.waitFor(() -> videoState().contains("\"total_like\": \"1\"") && videoState().contains("\"total_view\": \"4\""));

        // The clip is no real MP4: the player is checked for the file it was handed.
        DataSource file = DataSource.toDataSource(play.getStringExtra("videolink"));
        // Registers a 5000 ms duration with no preparation delay for that link, so the shadow
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(5000, 0));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener records the player's shadow when the player screen creates it; the
        // one-element array lets the lambda set it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        Robolectric.buildActivity(th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_MP4_new.class, play).setup();
        // The player starts after preparing, so its state is polled rather than read once.
        StubServer.waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(file, player[0].getDataSource());

        // Opened again, the liked video: its first heart tap unlikes it.
        Page_Video_Detail again = Robolectric.buildActivity(Page_Video_Detail.class, detailIntent).setup().get();
        // The reopened screen reads the like from the server, and the heart state comes with it.
        StubServer.waitFor(() -> "1".equals(((TextView) again.findViewById(R.id.textView_like_video)).getText().toString()));
        again.findViewById(R.id.imgFavorite).performClick();
        // The heart switches to the inactive icon at the tap, before the server has replied.
        assertEquals(R.drawable.icon_activity_heart_noactive, shadowOf(((ImageView) again.findViewById(R.id.imgFavorite)).getDrawable()).getCreatedFromResId());
        StubServer.waitFor(() -> videoState().contains("\"total_like\": \"0\""));

        // The YouTube detail screen fills from the same detail reply.
        Page_VideoYoutube_Detail youTube = Robolectric.buildActivity(Page_VideoYoutube_Detail.class, detailIntent).setup().get();
        // The YouTube detail screen takes the same intent and fills its title from the same reply.
        StubServer.waitFor(() -> "Welcome to the company".equals(((TextView) youTube.findViewById(R.id.textView_title_video)).getText().toString()));
    }

    /**
     * Fetches the stored record of video 1 with the signed-in user's token; the checks compare its
     * raw text, so they depend on the server's exact spacing.
     */
    private String videoState() {
        try {
            return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(server.root() + "/api.portal.example/api/library/VideoDetail?video_id=1")
                    .header("token", new th.co.dalbenia.plearn.Utility.SharedPreferencesManager(RuntimeEnvironment.getApplication()).getMyUserObject().getToken())
                    .build()).execute().body().string();
        } catch (Exception e) {
            // Checked exceptions become an AssertionError, so the method needs no throws clause
            // and can be called inside the wait conditions.
            throw new AssertionError(e);
        }
    }
}
