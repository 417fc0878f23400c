package th.co.dalbenia.plearn.PageActivity.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_PDF_Viewer;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

/** Test support of the library jobs: a signed-in user as the login screen stores it, and view look-ups. */
public final class LibrarySession {
    private LibrarySession() {
    }

    /** Signs in through the stub server and stores the user as the app does; makes the download folder as SplashScreen does. */
    public static UserObject signIn(StubServer server, String email, String password) throws Exception {
        UserObject user = Screens.signIn(server, email, password);
        new File(new HttpServerURL().getRootFilePart(RuntimeEnvironment.getApplication())).mkdirs();
        return user;
    }

    public static String post(String url, FormBody form) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            return r.body().string();
        }
    }

    /**
     * Starts the reader as the intent does and checks what it shows: as many pages as the downloaded book's
     * book.json gives, and the first drawn with text (dark pixels) on the screen. Needs NATIVE graphics.
     */
    public static void assertReaderShowsTheBook(Intent reader) throws Exception {
        View pdfView = Robolectric.buildActivity(Page_PDF_Viewer.class, reader).setup().get().findViewById(R.id.pdfView);
        File bookJson = new File(new File(reader.getStringExtra("currentUrl")).getParentFile(), "book.json");
        int pages = new JSONObject(new String(Files.readAllBytes(bookJson.toPath()), "UTF-8")).getInt("TotalPages");
        assertEquals(pages, (int) ReflectionHelpers.getField(pdfView, "pageCount"));
        Bitmap screen = Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888);
        pdfView.draw(new Canvas(screen));
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(p -> Color.alpha(p) == 255 && Color.red(p) < 128));
    }

    /** Every visible text of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the list's item at position as a finger would (down and up at its centre). */
    public static void tapItem(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first visible view with this text. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
