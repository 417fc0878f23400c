/*
 * Robolectric tests of Page_BookDetail against the stub library API; products B001 to B004 and
 * B009 each bring the page up in a different state. detail() signs in through LibrarySession,
 * opens the page for one product ID and waits until the page is ready. downloaded() then taps
 * Download and waits for the button to read Open. The tests read the page's views, check started
 * intents, post forms straight to the stub API to confirm what the server stored, and check the
 * unpacked file on disk.
 */
package th.co.dalbenia.plearn.PageActivity.BookDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;

import okhttp3.FormBody;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.PageActivity.Library.LibrarySession;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_PDF_Viewer;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Page_BookDetailTest {
    @Rule
    public StubServer server = new StubServer();

    /** The detail of a product as a shelf cover opens it, once the detail reply is shown. */
    private Page_BookDetail detail(String productID) throws Exception {
        LibrarySession.signIn(server, "suda@corp.example", "pass1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page_BookDetail.class).putExtra("productID", productID);
        Page_BookDetail page = Robolectric.buildActivity(Page_BookDetail.class, intent).setup().get();
        // Both conditions are needed: the button text is set from the detail reply, and the
        // progress dialog must be closed before any click reaches the page.
        StubServer.waitFor(() -> !text(page, R.id.textView_download).isEmpty() && !page.progressDialog.isShowing());
        return page;
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps Download and waits until the package is unpacked and the button reads Open. */
    private Page_BookDetail downloaded(String productID) throws Exception {
        Page_BookDetail page = detail(productID);
        page.findViewById(R.id.textView_download).performClick();
        StubServer.waitFor(() -> text(page, R.id.textView_download).equals("Open"));
        return page;
    }

    @Test
    public void detailShowsTheBookItsPreviewsRelatedAndReviews() throws Exception {
        Page_BookDetail page = detail("B009");
        assertEquals("Staff Monthly", text(page, R.id.textView_book_name));
        assertEquals("1", text(page, R.id.textView_issue));
        assertEquals("9", text(page, R.id.textView_vol));
        // B009's cover pager holds three previews, and the second pager has at least one item.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.viewPagerCover)).getAdapter().getCount());
        assertTrue(((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount() > 0);
        // A second page in the same test; B001 is a book with an author, one review and a rating
        // of 5.
        Page_BookDetail book = detail("B001");
        assertEquals("B. Author", text(book, R.id.textView_author));
        assertEquals(1, ((RecyclerView) book.findViewById(R.id.recyclerView_bookreview)).getAdapter().getItemCount());
        assertEquals(5f, ((RatingBar) book.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void postedReviewShowsInTheReviewList() throws Exception {
        Page_BookDetail page = detail("B002");
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ((EditText) page.findViewById(R.id.edittext_review_title)).setText("Clear and short");
        ((EditText) page.findViewById(R.id.edittext_review_description)).setText("Worth a read.");
        ((RatingBar) page.findViewById(R.id.ratingBar_review)).setRating(4);
        // Tab 1 is the review form; its title, text and 4-star rating are filled in above before
        // Post is clicked.
        page.findViewById(R.id.button_post).performClick();
        // Posting is asynchronous, so the test waits until the review title shows anywhere on the
        // page.
        StubServer.waitFor(() -> LibrarySession.texts(page).contains("Clear and short"));
        // Reads the product's ratings from the stub API directly to confirm that the stored rating
        // is 4 on the first entry.
        JSONObject reviews = new JSONObject(LibrarySession.post(server.root() + "/library.portal.example/api/Product/RatingByProduct",
                new FormBody.Builder().add("ProductID", "B002").build()));
        assertEquals("4", reviews.getJSONArray("Result").getJSONObject(0).getString("Rating"));
    }

    @Test
    public void shareSendsTheCoverTextAndLink() throws Exception {
        Page_BookDetail page = detail("B001");
        // Storage permissions are granted before the tap, so sharing goes ahead without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.linear_share).performClick();
        // Sharing finishes asynchronously; the test waits for the chooser to be queued.
        StubServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text holds the link to the second cover image, and a file stream is attached.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.root() + "/files/b_cover2.png"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadUnpacksThePackageLogsItAndTheButtonOpens() throws Exception {
        Page_BookDetail page = detail("B001");
        assertEquals("Download", text(page, R.id.textView_download));
        page.findViewById(R.id.textView_download).performClick();
        StubServer.waitFor(() -> text(page, R.id.textView_download).equals("Open"));
        // The package is unpacked under superbowl_download/1002/B001 in the app's external files
        // directory.
        assertTrue(new File(page.getExternalFilesDir(null), "superbowl_download/1002/B001/book.pdf").exists());
        // Asking the stub for the detail with UserID 1002 confirms that the download was counted
        // once and flagged for that user.
        JSONObject after = new JSONObject(LibrarySession.post(server.root() + "/library.portal.example/api/product/detail",
                new FormBody.Builder().add("ProductID", "B001").add("UserID", "1002").build()));
        assertEquals("1", after.getString("TotalDownload"));
        assertEquals("true", after.getString("IsDownloaded"));
    }

    @Test
    public void quotaUsedUpOrExpiredDisablesDownload() throws Exception {
        Page_BookDetail quota = detail("B003");
        // B003's quota reads 2/2, and its Download button has no click listener.
        assertTrue(text(quota, R.id.textView_downloadable_description).contains("2/2"));
        assertFalse(quota.findViewById(R.id.textView_download).hasOnClickListeners());
        Page_BookDetail expired = detail("B004");
        // B004 is expired: its button says so and cannot be clicked.
        assertEquals("Expired", text(expired, R.id.textView_download));
        assertFalse(expired.findViewById(R.id.textView_download).hasOnClickListeners());
    }

    /**
     * Native graphics mode is used here so that the PDF viewer can render the downloaded pages.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openShowsTheDownloadedBookInThePdfViewer() throws Exception {
        Page_BookDetail page = downloaded("B001");
        page.findViewById(R.id.textView_download).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_PDF_Viewer.class.getName(), intent.getComponent().getClassName());
        // Open passes the path of the unpacked PDF to the viewer.
        assertTrue(intent.getStringExtra("currentUrl").endsWith("/1002/B001/book.pdf"));
        LibrarySession.assertReaderShowsTheBook(intent);
    }
}
