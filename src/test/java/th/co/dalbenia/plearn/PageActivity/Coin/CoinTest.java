/*
 * Drives the coin screens against a stub server. Each test signs a user in and opens the coin page
 * through coinPage, which waits for the balance to arrive. It then clicks through to history,
 * reward detail, search or the admin gift popup, and checks both what the screens show and the
 * balance the server reports afterwards. Navigation is followed through open, which takes the
 * activities a page started in the order they were started. Dialog views are read through shown,
 * which skips progress dialogs that a page may raise behind the dialog under test.
 */
package th.co.dalbenia.plearn.PageActivity.Coin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import th.co.dalbenia.plearn.PageActivity.Play.SignedIn;
import th.co.dalbenia.plearn.PageActivity.RewardAndRedeem.Page_Reward_Detail;
import th.co.dalbenia.plearn.Object.Coin.RewardAndRedeemObject;
import th.co.dalbenia.plearn.PageActivity.RewardAndRedeem.Page_RewardAndRedeem_Search;
import th.co.dalbenia.plearn.PageActivity.RewardAndRedeem.Page_Rewards_SeeAll;
import th.co.dalbenia.plearn.Screens;
import th.co.dalbenia.plearn.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoinTest {
    /**
     * A new stub server for each test, so balances and histories start from the server's own seed
     * data every time.
     */
    @Rule
    public StubServer server = new StubServer();

    /**
     * Takes the next activity the page started from its queue, asserts its class, then builds that
     * screen with the same intent through create, start and resume so its views can be found.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Consuming the intent means a second call on the same page reads the screen started after
        // this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is missing.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A view of the dialogs shown (the page behind may show its progress dialog later). */
    private static android.view.View shown(int id) {
        // When several dialogs hold the id, the loop keeps overwriting found, so the latest shown
        // dialog wins; null means none has it yet.
        android.view.View found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The progress-dialog check keeps the loading dialog from answering for message ids it
            // also contains.
            if (!(d instanceof android.app.ProgressDialog) && d.findViewById(id) != null) {
                found = d.findViewById(id);
            }
        }
        return found;
    }

    /**
     * The balance comes from the server after setup, so the page is returned only once the balance
     * view shows the expected count.
     */
    private Page_Coin coinPage(String coins) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Page_Coin.class).putExtra("title", "Coins");
        Page_Coin page = Robolectric.buildActivity(Page_Coin.class, in).setup().get();
        StubServer.waitFor(() -> text(page, R.id.textView_my_coin).equals(coins));
        return page;
    }

    @Test
    public void coinsPageShowsBalanceTopRewardsAndHistoryWithARewardsCode() throws Exception {
        String token = Screens.signIn(server, "somchai@corp.example", "pass1001").getToken();
        // One redemption before the page opens, so the balance shown is already reduced and the
        // history has an entry with a code.
        SignedIn.post(server, token, "/api/coins/RedeemRewards", "reward_id", "1");
        Page_Coin page = coinPage("490");
        // The recommended-rewards pager holds three cards.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.viewPager_reward_recommend)).getAdapter().getCount());
        page.findViewById(R.id.textView_button_my_coin_detail).performClick();
        assertEquals("490", text(open(page, Page_MyCoin.class), R.id.current_coin));

        page.findViewById(R.id.textView_button_history).performClick();
        Page_Coin_History history = open(page, Page_Coin_History.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView_coins_history);
        // History loads from the server, so the test polls the adapter rather than reading it
        // right away.
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_button_active).performClick();
        assertEquals("R007919", text(open(history, Page_Coin_History_QR.class), R.id.textView_code_redeem));

        // on a tall screen the first page fits, and moving the list still loads the next one
        RuntimeEnvironment.setQualifiers("h2000dp");
        // Ten more redemptions give a history of 2 + 10 = 12 entries, so the first load shows 10
        // and scrolling must fetch the last 2.
        for (int i = 0; i < 10; i++) {
            SignedIn.post(server, token, "/api/coins/RedeemRewards", "reward_id", "1");
        }
        page.findViewById(R.id.textView_button_history).performClick();
        Page_Coin_History all = open(page, Page_Coin_History.class);
        RecyclerView list = all.findViewById(R.id.recyclerView_coins_history);
        StubServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // A small scroll is enough to trigger the next page even though the tall screen already
        // fits the first ten rows.
        list.smoothScrollBy(0, 50);
        StubServer.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void rewardIsRedeemedForItsPriceAndTooFewCoinsAreRefused() throws Exception {
        String token = Screens.signIn(server, "suda@corp.example", "pass1002").getToken();
        // This user starts with 20 coins; the first reward leaves 20 - 10 = 10.
        Page_Coin page = coinPage("20");
        page.findViewById(R.id.textView_see_all).performClick();
        Page_Rewards_SeeAll all = open(page, Page_Rewards_SeeAll.class);
        RecyclerView rows = all.findViewById(R.id.recyclerView_rewards);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView_item_rewards).performClick();
        Page_Reward_Detail coffee = open(all, Page_Reward_Detail.class);
        coffee.findViewById(R.id.button_take_reward).performClick();
        // The confirmation dialog must be accepted before the server is asked to redeem.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        StubServer.waitFor(() -> shown(R.id.textView_code_redeem) != null);
        assertEquals("R007919", ((TextView) shown(R.id.textView_code_redeem)).getText().toString());
        // The server's own balance is checked as well as the screen, so a display-only change
        // would fail here.
        assertEquals(10, SignedIn.play(server, token).getInt("current_coinss"));
        StubServer.waitFor(() -> text(page, R.id.textView_my_coin).equals("10")); // CoinsRedeemEvent

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView_item_rewards).performClick();
        Page_Reward_Detail lunch = open(all, Page_Reward_Detail.class); // 30 coins
        lunch.findViewById(R.id.button_take_reward).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // With 10 coins left, the 30-coin reward must be refused and the balance left unchanged.
        confirm.findViewById(R.id.btn_ok).performClick();
        // Waits for the confirmation to close and for the refusal text to be filled in, since the
        // message view exists before its text arrives.
        StubServer.waitFor(() -> !confirm.isShowing() && shown(android.R.id.message) != null
                && ((TextView) shown(android.R.id.message)).length() > 0);
        assertEquals("Not enough coins: 30 needed, you have 10", ((TextView) shown(android.R.id.message)).getText().toString());
        assertEquals(10, SignedIn.play(server, token).getInt("current_coinss"));
    }

    @Test
    public void rabbitAndChomchobRewardsAreRedeemedWithAnEmailAndAPhonesCode() throws Exception {
        String token = Screens.signIn(server, "somchai@corp.example", "pass1001").getToken();
        Page_Coin page = coinPage("500");
        page.findViewById(R.id.textView_see_all).performClick();
        Page_Rewards_SeeAll all = open(page, Page_Rewards_SeeAll.class);
        RecyclerView rows = all.findViewById(R.id.recyclerView_rewards);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // The fourth reward needs an email before it can be redeemed.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView_item_rewards).performClick();
        Page_Reward_Detail rabbit = open(all, Page_Reward_Detail.class);
        rabbit.findViewById(R.id.button_take_reward).performClick();
        // Accepting with the field empty must be refused with the email-missing message.
        shown(R.id.btn_ok).performClick();
        assertEquals(rabbit.getString(R.string.email_rabbit_not_fill), Screens.message());
        ((EditText) shown(R.id.edittext_change_id)).setText("me@mail.example");
        shown(R.id.imageView_coin_add).performClick(); // 20 coins
        shown(R.id.btn_ok).performClick();
        StubServer.waitFor(() -> shown(R.id.textView_message) != null);
        assertEquals("You got Rabbit card top-up.", ((TextView) shown(R.id.textView_message)).getText().toString());
        // 500 - 20 = 480 after the top-up reward.
        assertEquals(480, SignedIn.play(server, token).getInt("current_coinss"));

        StubServer.waitFor(() -> text(page, R.id.textView_my_coin).equals("480")); // CoinsRedeemEvent
        ViewPager top = page.findViewById(R.id.viewPager_reward_recommend); // the Chomchob card is second
        ((Fragment) top.getAdapter().instantiateItem(top, 1)).getView().findViewById(R.id.imageView_reward_recommend).performClick();
        Page_Reward_Detail chomchob = open(page, Page_Reward_Detail.class);
        chomchob.findViewById(R.id.button_take_reward).performClick();
        shown(R.id.btn_ok).performClick();
        // Same empty-field refusal, with the phone-number message.
        assertEquals(chomchob.getString(R.string.phone_chomchob_not_fill), Screens.message());
        ((EditText) shown(R.id.edittext_change_id)).setText("0810000001");
        shown(R.id.btn_ok).performClick(); // 10 coins
        // Waits for the dialog's code field and for exactly one code to be printed for this
        // number.
        StubServer.waitFor(() -> shown(R.id.edittext_verify) != null && server.printed("OTP 0810000001") == 1);
        shown(R.id.imageView_refresh_otp).performClick(); // the first code is void now
        StubServer.waitFor(() -> server.printed("OTP 0810000001") == 2
                && chomchob.getString(R.string.text_reset_otp_success).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) shown(R.id.edittext_verify)).setText(server.otpFor("0810000001"));
        shown(R.id.btn_ok).performClick();
        StubServer.waitFor(() -> "You got Chomchob points.".equals(((TextView) shown(R.id.textView_message)).getText().toString()));
        // 480 - 10 = 470 once the verified reward goes through.
        assertEquals(470, SignedIn.play(server, token).getInt("current_coinss"));
    }

    @Test
    public void rewardsAreSearchedByKeyword() throws Exception {
        Screens.signIn(server, "suda@corp.example", "pass1002");
        Page_Coin page = coinPage("20");
        page.findViewById(R.id.textView_see_all).performClick();
        Page_Rewards_SeeAll all = open(page, Page_Rewards_SeeAll.class);
        all.findViewById(R.id.imageView_button_search).performClick();
        Page_RewardAndRedeem_Search search = open(all, Page_RewardAndRedeem_Search.class);
        ((EditText) search.findViewById(R.id.edittextSearch)).setText("voucher");
        search.findViewById(R.id.imageView_button_search).performClick();
        RecyclerView rows = search.findViewById(R.id.recyclerView_search);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView_item_rewards).performClick();
        Page_Reward_Detail lunch = open(search, Page_Reward_Detail.class);
        assertEquals("Lunch voucher", ((RewardAndRedeemObject) lunch.getIntent().getParcelableExtra("rewardAndRedeemObject")).getName());
    }

    @Test
    public void adminGivesCoinsFromThePopupWithinTheAllowance() throws Exception {
        String admin = Screens.signIn(server, "somchai@corp.example", "pass1001").getToken();
        // The gift popup scans the recipient's code with the camera, so the permission is granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Page_Coin page = coinPage("500");
        // This admin may give 100 coins in all.
        assertEquals("100", text(page, R.id.textView_admin_give_coins));
        page.findViewById(R.id.linearLayout_admin_giveCoin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_button_scanner).performClick();
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        // Stands in for the scanner by returning the recipient's code as the activity result.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "L1002"));
        // The gift popup opens only after the scanned code is looked up, so the test polls for its
        // coins field.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editText_coins) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.editText_coins)).setText("150");
        ((EditText) popup.findViewById(R.id.editText_reason)).setText("Great talk");
        popup.findViewById(R.id.button_popup_ok).performClick(); // past the allowance: refused here
        // The popup staying open shows that 150 is refused locally, since it exceeds the 100
        // allowance.
        assertEquals(true, popup.isShowing());
        ((EditText) popup.findViewById(R.id.editText_coins)).setText("30");
        popup.findViewById(R.id.button_popup_ok).performClick();
        // 100 - 30 = 70 left to give.
        StubServer.waitFor(() -> text(page, R.id.textView_admin_give_coins).equals("70"));
        page.findViewById(R.id.linearLayout_admin_giveCoin).performClick(); // the next gift offers what is left
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_button_scanner).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("code", "L1002"));
        // Waits for a new popup, not the earlier one, so the allowance text read next is from the
        // second gift.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().findViewById(R.id.editText_coins) != null);
        assertEquals("Coins you can give: 70 coins", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_my_coins_can_give)).getText().toString());
        String suda = Screens.signIn(server, "suda@corp.example", "pass1002").getToken();
        // The recipient had 20 coins, so receiving 30 gives 50 on the server.
        assertEquals(50, SignedIn.play(server, suda).getInt("current_coinss"));
    }
}
