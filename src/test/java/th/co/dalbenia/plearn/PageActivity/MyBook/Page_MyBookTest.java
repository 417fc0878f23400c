/*
 * Drives My Books for user 1002, whose library holds B002. The book is downloaded from the cloud
 * shelf and its files are checked on the device. The cloud cover opens the detail page, the device
 * cover opens the reader, and a long press followed by a confirmed tap deletes the copy. open()
 * signs in and adds the book through the library API before it builds the screen, so the first
 * load already lists it. cover() idles the main looper, finds the fragment of the given tab and
 * returns a view from the first row of its shelf. It returns null while the fragment's shelf has
 * no layout manager or no row at position 0, and that is why it is read inside waitFor conditions.
 */
package th.co.dalbenia.plearn.PageActivity.MyBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;
import th.co.dalbenia.plearn.PageActivity.Library.LibrarySession;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_PDF_Viewer;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Page_MyBookTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Set by open() and read by cover() and the test. It holds the built My Books activity.
     */
    private Page_MyBook page;

    /** My Books as the my_books menu opens it, for a user whose library holds B002 (added from its detail page). */
    private void open() throws Exception {
        // The UserID 1002 in the Add form and in the download paths below belongs to this
        // signed-in user.
        LibrarySession.signIn(server, "suda@corp.example", "pass1002");
        // Adds B002 (RefID and ProductID both B002) to the library before the screen exists, so
        // the cloud shelf lists it on first load.
        LibrarySession.post(server.root() + "/library.portal.example/api/Library/Add",
                new FormBody.Builder().add("UserID", "1002").add("RefID", "B002").add("ProductID", "B002").build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page_MyBook.class).putExtra("title", "My Books");
        // setup() takes the activity through create, start and resume, so its fragments attach and
        // begin loading.
        page = Robolectric.buildActivity(Page_MyBook.class, intent).setup().get();
    }

    /** The first cover slot of a tab's shelf (tab is the fragment's class). */
    private View cover(Class<? extends Fragment> tab, int slotId) {
        // Runs 200 ms of queued main-thread work (replies posted to views, layout passes) before
        // reading views. Each waitFor poll therefore also moves the screen forward.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Takes the first attached fragment of the requested class. Both tabs' shelves are looked
        // up by the same recyclerView_my_book_cloud id.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView shelf = f.getView().findViewById(R.id.recyclerView_my_book_cloud);
                // findViewByPosition(0) returns a row only once it has been laid out. Until then
                // this returns null, as it does before a layout manager is set.
                View row = shelf.getLayoutManager() == null ? null : shelf.getLayoutManager().findViewByPosition(0);
                return row == null ? null : row.findViewById(slotId);
            }
        }
        return null;
    }

    /** Taps the cloud cover of B002 and waits until it is downloaded and on the device shelf. */
    private void downloadFromCloud() {
        // Waits for the cloud cover to become visible before tapping it; that tap starts the
        // download.
        StubServer.waitFor(() -> cover(Fragment_MyBookCloud.class, R.id.imageView_shelf_book1).getVisibility() == View.VISIBLE);
        cover(Fragment_MyBookCloud.class, R.id.imageView_shelf_book1).performClick();
        // The device tab's first slot becomes visible once the download has finished and the book
        // is on the device shelf.
        StubServer.waitFor(() -> {
            View slot = cover(Fragment_MyBookDevice.class, R.id.relative_shelf_book1);
            return slot != null && slot.getVisibility() == View.VISIBLE;
        });
    }

    /**
     * Runs under Robolectric's native graphics mode, so bitmaps and drawing go through real
     * graphics code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cloudBookDownloadsThenOpensItsDetailTheDeviceCopyOpensTheReaderAndALongPressDeletesIt() throws Exception {
        open();
        downloadFromCloud();
        // The download lands under the app's external files dir at superbowl_download/<user
        // id>/<product id>, here 1002 and B002.
        assertTrue(new File(page.getExternalFilesDir(null), "superbowl_download/1002/B002/book.json").exists());
        // The cloud cover's progress bar is hidden once the book is downloaded. From then on,
        // tapping that cover opens the detail page instead of downloading again.
        StubServer.waitFor(() -> cover(Fragment_MyBookCloud.class, R.id.number_progress_bar_book1).getVisibility() == View.GONE);
        cover(Fragment_MyBookCloud.class, R.id.imageView_shelf_book1).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_BookDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("B002", detail.getStringExtra("productID"));

        // The device copy opens Page_PDF_Viewer with currentUrl pointing at the local book.pdf in
        // the same user/product folder.
        cover(Fragment_MyBookDevice.class, R.id.imageView_shelf_book1).performClick();
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals(Page_PDF_Viewer.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getStringExtra("currentUrl").endsWith("/1002/B002/book.pdf"));
        LibrarySession.assertReaderShowsTheBook(reader);

        // A long press puts the device shelf into delete mode and shows the delete badge. The
        // plain tap that follows asks for confirmation instead of opening the reader.
        cover(Fragment_MyBookDevice.class, R.id.imageView_shelf_book1).performLongClick();
        assertEquals(View.VISIBLE, cover(Fragment_MyBookDevice.class, R.id.imageView_delete_shelf_book1).getVisibility());
        cover(Fragment_MyBookDevice.class, R.id.imageView_shelf_book1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.waitFor(() -> cover(Fragment_MyBookDevice.class, R.id.relative_shelf_book1).getVisibility() != View.VISIBLE);
        // Deletion removes the whole B002 folder, not only book.json.
        assertFalse(new File(page.getExternalFilesDir(null), "superbowl_download/1002/B002").exists());
    }
}
