package th.co.dalbenia.plearn.PageActivity.Play;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import th.co.dalbenia.plearn.StubServer;

/** Test steps of the play and coins screens: asking the server, tapping a list row. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Posts a form to the API host (pairs of name and value) with the token; returns the reply. */
    public static JSONObject post(StubServer server, String token, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server.root() + "/api.portal.example" + path)
                .header("token", token).post(body.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The coins of the signed-in user by the server (the play page's figures). */
    public static JSONObject play(StubServer server, String token) throws Exception {
        return post(server, token, "/api/play").getJSONObject("result");
    }

    /** Taps the row at the position as a finger does (the lists take taps through OnClick_RecyclerViewListener). */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
