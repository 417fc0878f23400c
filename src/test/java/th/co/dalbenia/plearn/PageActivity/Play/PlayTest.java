/*
 * Exercises the play hub: its activity cards and keyword search, buying tickets with coins, a
 * gacha draw through the wheel and congratulation screens, and activating a won prize whose code
 * then appears in the history. Each test signs in a seeded user. It moves from screen to screen by
 * taking the intent the current activity started and building that activity, and open() also
 * asserts the target class. Results are checked both on screen and through direct API calls made
 * by SignedIn with the sign-in token. Page_Play's static current_coinss and current_tickets are
 * read as the app's shared counters.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_News;
import th.co.dalbenia.plearn.PageActivity.WebView.WebPages;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Consumes the next started intent, asserts that it targets type, and builds that activity
     * from the same intent so its extras carry over.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the hub with the title and type_menu extras the menu passes. It waits until both the
     * card list and jsonObjectResultPlay are filled, because they come from the reply at different
     * moments.
     */
    private Page_Play playPage() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Page_Play.class)
                .putExtra("title", "Play").putExtra("type_menu", "play");
        Page_Play play = Robolectric.buildActivity(Page_Play.class, in).setup().get();
        RecyclerView list = play.findViewById(R.id.recyclerView_play);
        StubServer.waitFor(() -> list.getAdapter().getItemCount() > 0 && !play.jsonObjectResultPlay.isEmpty());
        return play;
    }

    @Test
    public void playHubListsActivityCardsOpensThemAndSearchesByKeyword() throws Exception {
        Screens.signIn(server, "somchai@corp.example", "pass1001");
        Page_Play play = playPage();
        RecyclerView list = play.findViewById(R.id.recyclerView_play);
        // User 1001 sees 8 cards and holds 500 coins.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(500, Page_Play.current_coinss);
        assertEquals("Play: read the news", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textView_play_activity_title)).getText().toString());
        // The click goes to the card's inner linearLayout_play_activity, which opens the news
        // activity for the first card.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayout_play_activity).performClick();
        assertEquals(Page_PlayActivity_News.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        play.findViewById(R.id.imageView_button_search).performClick();
        // The ActivityController is kept, not just the activity, so the test can pause and resume
        // the search screen around the replies.
        ActivityController<Page_Play_Search> searchScreen = Robolectric.buildActivity(Page_Play_Search.class, shadowOf(play).getNextStartedActivity()).setup();
        Page_Play_Search search = searchScreen.get();
        // the first search's reply comes after the second search starts: only the second one's rows show
        ((EditText) search.findViewById(R.id.edittextSearch)).setText("news");
        search.findViewById(R.id.imageView_button_search).performClick();
        ((EditText) search.findViewById(R.id.edittextSearch)).setText("clip");
        search.findViewById(R.id.imageView_button_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView_play);
        searchScreen.pause(); // another screen is on top when the replies come
        // The progress view is gone once the search replies have been handled, while the screen is
        // still paused.
        StubServer.waitFor(() -> search.findViewById(R.id.trim_progress).getVisibility() == View.GONE);
        // Resumes only after both replies are in, so the list checked below is the one built while
        // another screen was on top.
        searchScreen.resume();
        // Only the "clip" search's 2 rows remain, and the first is the clip card.
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("Play: watch a clip", ((TextView) found.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textView_play_activity_title)).getText().toString());
    }

    @Test
    public void ticketsAreBoughtWithCoinsAndTooFewCoinsAreRefused() throws Exception {
        // The token is kept for direct API checks of coins and tickets.
        String token = Screens.signIn(server, "suda@corp.example", "pass1002").getToken();
        Page_Play play = playPage();
        play.findViewById(R.id.linear_my_tickets).performClick();
        Page_Play_RedeemTicket page = open(play, Page_Play_RedeemTicket.class);
        // Reads the ticket count from the server before buying, so the checks below are relative
        // to it and not fixed numbers.
        int tickets = SignedIn.play(server, token).getInt("current_tickets");
        // User 1002 starts with 20 coins.
        assertEquals("20", text(page, R.id.textView_my_coin));
        RecyclerView packages = page.findViewById(R.id.recyclerView_getmore_ticket);
        SignedIn.tap(packages, 0); // 1 ticket for 10 coins
        // Confirms the purchase in the dialog the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // 20 coins minus 10 for the one-ticket package leaves 10.
        StubServer.waitFor(() -> text(page, R.id.textView_my_coin).equals("10"));
        assertEquals("" + (tickets + 1), text(page, R.id.textView_my_ticket));
        // The server shows the same 10 coins, so the purchase was stored and not only drawn on
        // screen.
        assertEquals(10, SignedIn.play(server, token).getInt("current_coinss"));

        SignedIn.tap(packages, 1); // 5 tickets for 45 coins: refused, the dialogs close and the counters stay
        // Keeps this dialog because later dialogs replace the latest one, and the wait below must
        // watch this one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_ok).performClick();
        StubServer.waitFor(() -> !confirm.isShowing());
        // 10 coins are fewer than the 45 the package costs, so coins stay at 10 and tickets at the
        // earlier count plus one, on screen and on the server alike.
        assertEquals("10", text(page, R.id.textView_my_coin));
        assertEquals("" + (tickets + 1), text(page, R.id.textView_my_ticket));
        assertEquals(10, SignedIn.play(server, token).getInt("current_coinss"));
    }

    @Test
    public void gachaDrawSpendsATicketAndShowsThePrizeTheServerDrew() throws Exception {
        String token = Screens.signIn(server, "somchai@corp.example", "pass1001").getToken();
        Page_Play play = playPage();
        play.findViewById(R.id.linear_my_tickets).performClick();
        // Opens the ticket page from the hub. The gotcha button there leads to the prize list.
        Page_Play_RedeemTicket tickets = open(play, Page_Play_RedeemTicket.class);
        tickets.findViewById(R.id.button_gotcha).performClick();
        Page_Gotcha_List_Rewards gacha = open(tickets, Page_Gotcha_List_Rewards.class);
        RecyclerView prizes = gacha.findViewById(R.id.recyclerView_rewards_list);
        // The prize list is filled from the server, which offers 12 prizes.
        StubServer.waitFor(() -> prizes.getAdapter().getItemCount() == 12);
        // The draw link of the page the screen loads from the app's assets, handed on as the web view would.
        WebView wheel = gacha.findViewById(R.id.imageView_gift);
        // Strips the asset URL prefix to get the asset's path for AssetManager.open.
        String asset = shadowOf(wheel).getLastLoadedUrl().replace("file:///android_asset/", "");
        // The \A delimiter makes Scanner return the whole asset as one token.
        String page = new Scanner(gacha.getAssets().open(asset), "UTF-8").useDelimiter("\\A").next();
        shadowOf(wheel).getWebViewClient().shouldOverrideUrlLoading(wheel, WebPages.link(page, "plearn://"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        StubServer.waitFor(() -> shadowOf(gacha).peekNextStartedActivity() != null);
        // One ticket is spent on the draw, and a ticket prize adds tickets back. Subtracting the
        // won tickets makes the check hold for any prize: a prize of 2 tickets makes the server
        // report 6.
        assertEquals(4, SignedIn.play(server, token).getInt("current_tickets") - gachaTicketsWon(token));
        // The app's static counter must match the server by the same reckoning.
        assertEquals(4, Page_Play.current_tickets - gachaTicketsWon(token));

        // This has to be set before the wheel screen is built, so ShadowMediaPlayer has info for
        // every sound source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the screens' sounds
        Page_Gotcha_Randoming wheelPage = open(gacha, Page_Gotcha_Randoming.class);
        // Advances the clock 3 seconds so the wheel's timed steps run until it starts the
        // congratulation screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Page_Gotcha_Congrat congrat = open(wheelPage, Page_Gotcha_Congrat.class);
        // The first history entry is the latest draw, the same entry gachaTicketsWon reads.
        JSONObject drawn = history(token).getJSONObject(0);
        assertEquals(drawn.getString("name"), text(congrat, R.id.textView_redeem_ticket));
        // The redeem-all link leads to the history list, whose first row must be the drawn prize.
        congrat.findViewById(R.id.linear_redeem_all).performClick();
        Page_Play_History list = open(congrat, Page_Play_History.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview_play_history);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(drawn.getString("name"), ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textView_title)).getText().toString());
    }

    /** The code of the popup shown after activating (a progress dialog may be shown after it). */
    private static TextView codeShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.textView_code_redeem) != null) {
                return d.findViewById(R.id.textView_code_redeem);
            }
        }
        return null;
    }

    private JSONArray history(String token) throws Exception {
        // Posts to ListHistory with the token and returns its results array, newest first as the
        // draw test uses it.
        return SignedIn.post(server, token, "/api/play/ListHistory").getJSONArray("results");
    }

    /** Tickets the last draw gave back (a ticket prize). */
    private int gachaTicketsWon(String token) throws Exception {
        // Only a ticket prize counts: receive_type "ticket" with receive_item 2 gives 2, and any
        // other type gives 0.
        JSONObject h = history(token).getJSONObject(0);
        return h.getString("receive_type").equals("ticket") ? h.getInt("receive_item") : 0;
    }

    @Test
    public void aPrizeWonIsActivatedAndItsCodeShowsInTheHistory() throws Exception {
        // User 1002's history holds exactly one prize that has not been activated yet.
        Screens.signIn(server, "suda@corp.example", "pass1002");
        Page_Play_History list = Robolectric.buildActivity(Page_Play_History.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview_play_history);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        TextView activate = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_button_active);
        // Before activation, the row's button reads Activate and opens the reward detail page.
        assertEquals("Activate", activate.getText().toString());
        activate.performClick();
        Page_Play_Reward_Detail detail = open(list, Page_Play_Reward_Detail.class);
        assertEquals("Coffee voucher", text(detail, R.id.textView_reward_name));
        detail.findViewById(R.id.button_take_reward).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to activate this reward now?",
                ((TextView) confirm.findViewById(R.id.textView_message)).getText().toString());
        confirm.findViewById(R.id.button_ok).performClick();
        // A progress dialog may still be the latest dialog, so the wait uses codeShown rather than
        // getLatestDialog.
        StubServer.waitFor(() -> codeShown() != null);
        TextView code = codeShown();
        assertEquals("G007919", code.getText().toString());
        assertEquals(1, detail.activateRewardObjectList.size()); // the one reward the reply names

        // A fresh history screen reloads from the server. The same row now opens the QR page
        // instead of the detail page.
        Page_Play_History again = Robolectric.buildActivity(Page_Play_History.class).setup().get();
        RecyclerView activated = again.findViewById(R.id.recyclerview_play_history);
        StubServer.waitFor(() -> activated.getAdapter().getItemCount() == 1);
        activated.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_button_active).performClick();
        Page_Play_History_QR qr = open(again, Page_Play_History_QR.class);
        // The QR page shows the code the activation returned.
        assertEquals("G007919", text(qr, R.id.textView_code_redeem));
    }
}
