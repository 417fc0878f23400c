/*
 * Shows one reward's image, name and web page, and runs the redeem flows that the reward's item
 * type selects. Intent extras fill the reward objects and the coin balance first; settingView then
 * loads the page and wires the take-reward button to one of three paths: a confirm dialog, an
 * email exchange dialog, or a phone exchange dialog followed by an OTP dialog. Each path sends a
 * form POST tagged with a name string, and handleOKHttpEvent receives the reply from the Otto bus
 * and routes it by that name. Dialog fields, the shared progress dialog and the countdown timer
 * carry state between these request and response steps.
 */
package th.co.dalbenia.plearn.PageActivity.RewardAndRedeem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Coin.RewardAndRedeemObject;
import th.co.dalbenia.plearn.Object.Play.ActivateRewardObject;
import th.co.dalbenia.plearn.Object.Play.RewardObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.CoinsRedeemEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * Activity registered on the Otto bus for its whole lifetime, so the network replies it starts
 * come back to handleOKHttpEvent on this same instance.
 */
public class Page_Reward_Detail extends AppCompatActivity {

    /**
     * Pads the seconds part of the countdown to two digits, so 5 seconds shows as 05.
     */
    private static final String FORMAT = "%02d";

    ImageView button_toolbar_back;
    ImageView imageView_rewards;
    TextView textView_reward_name,button_take_reward,textView_use_reward_name,textView_use_reward_code;
    /**
     * Holds the reward's detail page; settingView configures it and loads the URL from whichever
     * reward object was passed in.
     */
    WebView webView_detail_reward;
    LinearLayout contrainer_use_reward;


    Toolbar toolbar;

    /**
     * Two possible sources for the screen; settingView uses rewardAndRedeemObject when it is
     * present and falls back to rewardObject only for display.
     */
    RewardAndRedeemObject rewardAndRedeemObject;
    RewardObject rewardObject;

    /**
     * Endpoint paths are read once when the activity is constructed; root_url is the host that
     * every OkHttpPost call receives as its first argument.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String apiCoinsRedeemReward = httpServerURL.getApiCoinsRedeemRewards();
    String apiCoinsRedeemRabbit = httpServerURL.getApiCoinsRedeemRabbit();
    String apiChomchobRedeem = httpServerURL.getApiChomchobRedeem();
    String apiChomchobRequestOTP = httpServerURL.getApiChomchobRequestOTP();
    String apiChomchobResendOTP = httpServerURL.getApiChomchobResendOTP();
    String root_url = httpServerURL.getHost_server_api();

    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
    /**
     * One progress dialog shared by every request and by web page loading; each response branch
     * dismisses it first, and so does onPageFinished.
     */
    ProgressDialog mProgressDialog;
    /**
     * alertDialog_ChangeCoinPopup holds whichever exchange dialog, phone or email, was opened
     * last, so the response handler can close it on success; alertDialog_ChomchobOTP holds the OTP
     * entry dialog for the same purpose.
     */
    AlertDialog alertDialog_ChangeCoinPopup,alertDialog_ChomchobOTP;
    int ticket_redeem_reward = 0;
    int coin_redeem_reward = 0;
    /**
     * Starts as an empty instance and is replaced with the parsed result of a successful reward
     * redeem, then read by showAlertDialogTakeRewardSuccess.
     */
    ActivateRewardObject activateRewardObject = new ActivateRewardObject();

    /**
     * Dismissed from the response handler and from the barcode dialog's cancel button; it can
     * still be null there, and the surrounding catch blocks absorb that.
     */
    AlertDialog alertDialogRedeemReward;

    /**
     * Kept as a field so a new countdown can cancel the old one and onDestroy can stop it after
     * the activity is gone.
     */
    CountDownTimer countDownTimer;

    /**
     * Coin balance passed as text; the exchange dialogs parse it, and a missing or non-numeric
     * value becomes the sentinel -1.
     */
    String my_coins = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the bus is registered before any request can be sent, intent data is read
        // before the views exist, and settingView needs both the views and the reward objects.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_reward_detail);
        BusProvider.getInstance().register(this);
        getIntentData();
        initialView();
        settingView();
    }

    /**
     * Each extra is read in its own try block, so one failure does not skip the others; a missing
     * extra leaves its field null, empty or 0.
     */
    private void getIntentData(){

        try {
            // If the key is absent, getString returns null, and a later parseInt on it fails,
            // which the dialogs treat as an unknown balance.
            my_coins = getIntent().getExtras().getString("my_coins");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            rewardAndRedeemObject = getIntent().getExtras().getParcelable("rewardAndRedeemObject");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            rewardObject = getIntent().getExtras().getParcelable("rewardObject");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads the costs from rewardAndRedeemObject; when that object is null or a value is
            // not numeric, the exception is caught and the cost stays 0.
            coin_redeem_reward = Integer.parseInt(rewardAndRedeemObject.getUse_coins());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ticket_redeem_reward = Integer.parseInt(rewardAndRedeemObject.getUse_tickets());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the layout views to fields; it has to run before settingView, which attaches listeners
     * to them.
     */
    private void initialView(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back button is looked up inside the toolbar rather than in the whole layout.
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        imageView_rewards = (ImageView) findViewById(R.id.imageView_rewards);
        textView_reward_name = (TextView) findViewById(R.id.textView_reward_name);
        webView_detail_reward = (WebView) findViewById(R.id.webview_reward_detail);
        button_take_reward = (TextView) findViewById(R.id.button_take_reward);
        contrainer_use_reward = (LinearLayout) findViewById(R.id.linear_use_reward);
        textView_use_reward_name = (TextView) findViewById(R.id.textView_use_reward_name);
        textView_use_reward_code = (TextView) findViewById(R.id.textView_use_reward_code);


        // Created once and reused; callers change only its message or visibility.
        mProgressDialog = new ProgressDialog(Page_Reward_Detail.this);

    }


    /**
     * Builds the phone exchange dialog, in which the user picks a coin amount in steps of 10 and
     * enters a phone number; OK requests an OTP and the flow continues in handleOKHttpEvent.
     */
    private void showAlertDialog_ChomchobPhone(){

        alertDialog_ChangeCoinPopup = new AlertDialog.Builder(Page_Reward_Detail.this).create();
        // The same layout serves the email dialog; only the labels, hint, input type and point
        // formula differ.
        View dialogView = LayoutInflater.from(Page_Reward_Detail.this).inflate(R.layout.popup_change_rabbit, null);

        TextView btn_no = (TextView) dialogView.findViewById(R.id.btn_no);
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        TextView textView_change_id = (TextView) dialogView.findViewById(R.id.textView_change_id);
        final EditText edittext_change_id = (EditText) dialogView.findViewById(R.id.edittext_change_id);
        final TextView coinsToExchange = (TextView) dialogView.findViewById(R.id.coinsToExchange);
        ImageView imageView_coin_minus = (ImageView) dialogView.findViewById(R.id.imageView_coin_minus);
        ImageView imageView_coin_add = (ImageView) dialogView.findViewById(R.id.imageView_coin_add);
        textView_change_id.setText(""+getResources().getString(R.string.phone_chomchob));
        edittext_change_id.setHint(""+getResources().getString(R.string.hint_phone_chomchob));
        // Phone input type brings up the number keypad for this dialog.
        edittext_change_id.setInputType(InputType.TYPE_CLASS_PHONE);
        // Points the user will receive
        final TextView coins_will_give = (TextView) dialogView.findViewById(R.id.rabbit_will_give);
        coins_will_give.setVisibility(View.VISIBLE);
        // A one-element array lets the anonymous listeners change the chosen amount, since a
        // captured local must be effectively final. The amount starts at 10.
        final int[] integers_coins_to_exchange = new int[]{10};
        // -1 marks a balance that could not be parsed; the add and OK logic treat it separately.
        int my_coins_int = -1;
        try {
            my_coins_int = Integer.parseInt(my_coins);
        } catch (Exception e) {
        }

        imageView_coin_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount never drops below 10; a tap at 10 changes nothing.
                if (integers_coins_to_exchange[0] > 10) {
                    integers_coins_to_exchange[0] = integers_coins_to_exchange[0]-10;
                    coinsToExchange.setText(""+integers_coins_to_exchange[0]);
                    // Points are 90 percent of the coins with integer division; for example 30
                    // coins gives 30*9/10 = 27 points and 10 coins gives 9.
                    int point = ((integers_coins_to_exchange[0]*9)/10);
                    coins_will_give.setText("You will get "+point+" Chomchob's point");
                    coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.gray_800));
                }
            }
        });

        // Final copy so the add listener can read the parsed balance.
        final int finalMy_coins_int = my_coins_int;
        imageView_coin_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button is limited by the known balance and by a cap of 100 coins; an
                // unknown balance takes the last branch instead.
                if (finalMy_coins_int != -1) {
                    // A balance below 10 cannot cover even the minimum step, so the display is
                    // reset to 0 in red.
                    if (finalMy_coins_int < 10) {
                        coinsToExchange.setText("0");
                        coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.text_red));
                        coins_will_give.setText("Your icon_my_coins2 not enough to exchange");

                    } else if (integers_coins_to_exchange[0] < finalMy_coins_int) {

                        // With a balance that is a multiple of 10 the amount can reach the balance
                        // itself: a balance of 50 allows 10, 20, 30, 40, 50. The cap of 100 still
                        // applies, so a balance of 250 stops at 100, which gives 90 points.
                        if (finalMy_coins_int % 10 == 0) {
                            if (integers_coins_to_exchange[0] < finalMy_coins_int && integers_coins_to_exchange[0] < 100) {

                                {
                                    integers_coins_to_exchange[0] = integers_coins_to_exchange[0] + 10;
                                    coinsToExchange.setText("" + integers_coins_to_exchange[0]);
                                    int point = ((integers_coins_to_exchange[0]*9)/10);
                                    coins_will_give.setText("You will get "+point+" Chomchob's point");
                                    coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.gray_800));
                                }
                            } else {
                                // Blue marks that the amount is already at its limit and was not
                                // raised.
                                coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.color_blue));
                            }
                        } else {
                            // With any other balance the amount must stay below balance minus 10
                            // before each step. For a balance of 45 the steps are 10, 20, 30, 40
                            // (30 < 35), and then 40 < 35 fails, so the maximum is 40, still
                            // within the balance.
                            if (integers_coins_to_exchange[0] < finalMy_coins_int - 10 && integers_coins_to_exchange[0] < 100) {
                                {
                                    integers_coins_to_exchange[0] = integers_coins_to_exchange[0] + 10;
                                    coinsToExchange.setText("" + integers_coins_to_exchange[0]);
                                    int point = ((integers_coins_to_exchange[0]*9)/10);
                                    coins_will_give.setText("You will get "+point+" Chomchob's point");

                                    coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.gray_800));
                                }
                            } else {
                                coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.color_blue));
                            }
                        }



                    } else {
                        // Reached when the amount is already at or above the balance.
                        coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.color_blue));
                    }
                } else {
                    {
                        // With an unknown balance each tap adds 10 with no limit and no colour
                        // change.
                        integers_coins_to_exchange[0] = integers_coins_to_exchange[0] + 10;
                        coinsToExchange.setText("" + integers_coins_to_exchange[0]);
                        int point = ((integers_coins_to_exchange[0]*9)/10);
                        coins_will_give.setText("You will get "+point+" Chomchob's point");
                    }
                }
            }
        });



        // The submit listener is attached only for a balance of at least 10. With less, or an
        // unknown balance (-1), the OK button is only greyed out and tapping it does nothing.
        if (my_coins_int >= 10) {
            // The starting labels match the initial amount: 10 coins gives 10*9/10 = 9 points.
            coinsToExchange.setText("10");
            coins_will_give.setText("You will get 9 Chomchob's point");
            // The OK button is only wired here, so with a balance below 10 or an unknown one it
            // stays greyed out and tapping it does nothing.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tel = edittext_change_id.getText().toString();
                    String coins = "" + integers_coins_to_exchange[0];

                    // An empty phone number stops the request and shows a message; the dialog
                    // stays open.
                    if (tel.equals("")) {
                        String msg = "" + getResources().getString(R.string.phone_chomchob_not_fill);
                        alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, msg);
                    } else if (coins.equals("")) {
                        String msg = "" + getResources().getString(R.string.coin_not_fill);
                        alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, msg);
                    } else {

                        // The session token comes from the stored user object and is passed with
                        // every request.
                        String token = new SharedPreferencesManager(Page_Reward_Detail.this).getMyUserObject().getToken();
                        DefaultParameterAPI parameterAPI = new DefaultParameterAPI(Page_Reward_Detail.this);
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("tel", "" + tel)
                                .add("coins", "" + coins);
                        // Sends the phone number and coin amount; the reply comes back in the
                        // apiChomchobRequestOTP branch of handleOKHttpEvent, which opens the OTP
                        // dialog.
                        new OkHttpPost(formBuilder, parameterAPI).execute(root_url, apiChomchobRequestOTP, "apiChomchobRequestOTP", token);
                        try {
                            // The progress dialog is shown only while the activity is alive; any
                            // exception from show is swallowed.
                            if (!isFinishing()) {
                                mProgressDialog.show();
                            }
                        } catch (Exception e) {
                        }
                    }

                }
            });
        } else {
            coinsToExchange.setText("0");
            coins_will_give.setText("Your icon_my_coins2 not enough to exchange");
            btn_ok.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.gray_400));
        }

        // Cancel only dismisses the dialog; no request is sent.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog_ChangeCoinPopup.dismiss();
                } catch (Exception e) {
                }
            }
        });

        // Touches outside do not close the dialog; it closes through its buttons or after a
        // successful response.
        alertDialog_ChangeCoinPopup.setCanceledOnTouchOutside(false);
        alertDialog_ChangeCoinPopup.setView(dialogView);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog_ChangeCoinPopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Showing a dialog on a finishing activity can fail with a window token error, so show is
        // skipped in that state.
        if (!isFinishing()) {
            alertDialog_ChangeCoinPopup.show();
        }

    }


    /**
     * Builds the email exchange dialog; it has the same amount picker as the phone dialog, with a
     * different point rate and no cap of 100, and OK redeems directly without an OTP step.
     */
    private void showAlertDialog_RabbitEmail(){

        alertDialog_ChangeCoinPopup = new AlertDialog.Builder(Page_Reward_Detail.this).create();
        View dialogView = LayoutInflater.from(Page_Reward_Detail.this).inflate(R.layout.popup_change_rabbit, null);

        TextView btn_no = (TextView) dialogView.findViewById(R.id.btn_no);
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        TextView textView_change_id = (TextView) dialogView.findViewById(R.id.textView_change_id);
        final EditText edittext_change_id = (EditText) dialogView.findViewById(R.id.edittext_change_id);
        final TextView coinsToExchange = (TextView) dialogView.findViewById(R.id.coinsToExchange);
        ImageView imageView_coin_minus = (ImageView) dialogView.findViewById(R.id.imageView_coin_minus);
        ImageView imageView_coin_add = (ImageView) dialogView.findViewById(R.id.imageView_coin_add);
        textView_change_id.setText(""+getResources().getString(R.string.email_rabbit));
        edittext_change_id.setHint(""+getResources().getString(R.string.hint_email_rabbit));
        // Plain text input, since this field holds an email address.
        edittext_change_id.setInputType(InputType.TYPE_CLASS_TEXT);

        final TextView coins_will_give = (TextView) dialogView.findViewById(R.id.rabbit_will_give);
        coins_will_give.setVisibility(View.VISIBLE);
        final int[] integers_coins_to_exchange = new int[]{10};
        int my_coins_int = -1;
        try {
            my_coins_int = Integer.parseInt(my_coins);
        } catch (Exception e) {
        }

        imageView_coin_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (integers_coins_to_exchange[0] > 10) {
                    integers_coins_to_exchange[0] = integers_coins_to_exchange[0]-10;
                    coinsToExchange.setText(""+integers_coins_to_exchange[0]);
                    // Points here are three times the coins; for example 20 coins gives 60 points.
                    int point = (integers_coins_to_exchange[0]*3);
                    coins_will_give.setText("You will get "+point+" rabbit's point");

                    coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.gray_800));
                }
            }
        });

        final int finalMy_coins_int = my_coins_int;
        imageView_coin_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalMy_coins_int != -1) {
                    // As in the phone dialog, a known balance below 10 resets the display to 0 in
                    // red.
                    if (finalMy_coins_int < 10) {
                        coinsToExchange.setText("0");
                        coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.text_red));
                        coins_will_give.setText("Your icon_my_coins2 not enough to exchange");

                    } else {
                        // With no cap of 100, a balance of 250 lets the amount rise to 250, which
                        // gives 750 points.
                        if (finalMy_coins_int % 10 == 0) {
                            if (integers_coins_to_exchange[0] < finalMy_coins_int) {
                                {
                                    integers_coins_to_exchange[0] = integers_coins_to_exchange[0] + 10;
                                    coinsToExchange.setText("" + integers_coins_to_exchange[0]);
                                    int point = (integers_coins_to_exchange[0]*3);
                                    coins_will_give.setText("You will get "+point+" Rabbit's point");
                                    coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.gray_800));
                                }
                            } else {
                                coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.color_blue));
                            }
                        } else {
                            // Same rule as the phone dialog: for a balance of 45 the amount stops
                            // at 40, which gives 120 points.
                            if (integers_coins_to_exchange[0] < finalMy_coins_int - 10) {
                                {
                                    integers_coins_to_exchange[0] = integers_coins_to_exchange[0] + 10;
                                    coinsToExchange.setText("" + integers_coins_to_exchange[0]);
                                    int point = (integers_coins_to_exchange[0]*3);
                                    coins_will_give.setText("You will get "+point+" Rabbit's point");
                                    coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.gray_800));
                                }
                            } else {
                                coinsToExchange.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.color_blue));
                            }
                        }
                    }
                } else {
                    {
                        // With an unknown balance the amount again grows by 10 per tap without
                        // limit.
                        integers_coins_to_exchange[0] = integers_coins_to_exchange[0] + 10;
                        coinsToExchange.setText("" + integers_coins_to_exchange[0]);
                        int point = (integers_coins_to_exchange[0]*3);
                        coins_will_give.setText("You will get "+point+" Rabbit's point");
                    }
                }
            }
        });




        // As in the phone dialog, the submit listener exists only for a balance of at least 10.
        // The initial 30 points match the starting amount of 10 coins times 3.
        if (my_coins_int >= 10) {
            coinsToExchange.setText("10");
            coins_will_give.setText("You will get 30 Rabbit's point");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email = edittext_change_id.getText().toString();
                    String coins = "" + integers_coins_to_exchange[0];

                    if (email.equals("")) {
                        String msg = "" + getResources().getString(R.string.email_rabbit_not_fill);
                        alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, msg);
                    } else if (coins.equals("")) {
                        String msg = "" + getResources().getString(R.string.coin_not_fill);
                        alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, msg);
                    } else {
                        // The reward id goes with the email and coin amount so the server knows
                        // which reward is being redeemed.
                        String reward_id = rewardAndRedeemObject.getId();
                        String token = new SharedPreferencesManager(Page_Reward_Detail.this).getMyUserObject().getToken();
                        DefaultParameterAPI parameterAPI = new DefaultParameterAPI(Page_Reward_Detail.this);
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("reward_id", "" + reward_id)
                                .add("email", "" + email)
                                .add("coins", "" + coins);
                        // The reply is handled in the apiCoinsRedeemRabbit branch, which shows the
                        // finish text and closes this dialog on success.
                        new OkHttpPost(formBuilder, parameterAPI).execute(root_url, apiCoinsRedeemRabbit, "apiCoinsRedeemRabbit", token);
                        try {
                            if (!isFinishing()) {
                                mProgressDialog.show();
                            }
                        } catch (Exception e) {
                        }
                    }

                }
            });
        } else {
            coinsToExchange.setText("0");
            coins_will_give.setText("Your icon_my_coins2 not enough to exchange");
            btn_ok.setTextColor(ContextCompat.getColor(Page_Reward_Detail.this, R.color.gray_400));
        }

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog_ChangeCoinPopup.dismiss();
                } catch (Exception e) {
                }
            }
        });

        alertDialog_ChangeCoinPopup.setCanceledOnTouchOutside(false);
        alertDialog_ChangeCoinPopup.setView(dialogView);
        alertDialog_ChangeCoinPopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (!isFinishing()) {
            alertDialog_ChangeCoinPopup.show();
        }

    }

    /**
     * Shows the reward's confirmation text with OK and Cancel; OK starts the plain reward redeem
     * request.
     */
    private void showAlertDialog_askConfirm(String title) {

        final AlertDialog alertDialog_askConfirm = new AlertDialog.Builder(Page_Reward_Detail.this).create();
        View dialogView = LayoutInflater.from(Page_Reward_Detail.this).inflate(R.layout.popup_show_message, null);
        TextView btn_no = (TextView) dialogView.findViewById(R.id.btn_no);
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        TextView text_message = (TextView) dialogView.findViewById(R.id.text_message);
        text_message.setText(title);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ticket_redeem_reward = Integer.parseInt(rewardAndRedeemObject.getUse_tickets());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    coin_redeem_reward = Integer.parseInt(rewardAndRedeemObject.getUse_coins());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The request is sent before the dialog is dismissed, and the progress dialog then
                // covers the wait.
                callServiceRedeemReward();
                try {
                    alertDialog_askConfirm.dismiss();
                } catch (Exception e) {
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog_askConfirm.dismiss();
                } catch (Exception e) {
                }
            }
        });

        alertDialog_askConfirm.setCanceledOnTouchOutside(false);
        alertDialog_askConfirm.setView(dialogView);
        alertDialog_askConfirm.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (!isFinishing()) {
            alertDialog_askConfirm.show();
        }

    }


    /**
     * Builds the OTP entry dialog for a phone exchange. The transaction id from the OTP request is
     * captured by both the resend and the submit listeners.
     */
    private void showAlertDialogVerifyOTP(final String transaction_id){
        alertDialog_ChomchobOTP = new AlertDialog.Builder(Page_Reward_Detail.this).create();
        View dialogView_verify = LayoutInflater.from(Page_Reward_Detail.this).inflate(R.layout.popup_verify, null);
        LinearLayout linearLayout = (LinearLayout) dialogView_verify.findViewById(R.id.linear_dtac_employee);
        TextView btn_no = (TextView) dialogView_verify.findViewById(R.id.btn_no);
        TextView btn_ok = (TextView) dialogView_verify.findViewById(R.id.btn_ok);
        TextView textView_title_dialog = (TextView) dialogView_verify.findViewById(R.id.textView_title_dialog);
        final EditText edittext_verify = (EditText) dialogView_verify.findViewById(R.id.edittext_verify);

        ImageView imageView_refresh_otp = (ImageView) dialogView_verify.findViewById(R.id.imageView_refresh_otp);

        edittext_verify.setHint("Chomchob's OTP");
        // Hides a section of the shared verify layout that this flow does not use, and shows the
        // refresh icon used for resending.
        linearLayout.setVisibility(View.GONE);
        imageView_refresh_otp.setVisibility(View.VISIBLE);


        // The refresh icon asks the server to resend the OTP for the same transaction; success
        // shows a toast from the apiChomchobResendOTP branch.
        imageView_refresh_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = new SharedPreferencesManager(Page_Reward_Detail.this).getMyUserObject().getToken();
                DefaultParameterAPI parameterAPI = new DefaultParameterAPI(Page_Reward_Detail.this);
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add("transaction_id", "" + transaction_id)
                ;
                new OkHttpPost(formBuilder, parameterAPI).execute(root_url, apiChomchobResendOTP, "apiChomchobResendOTP", token);

                try {
                    if (!isFinishing()) {
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        textView_title_dialog.setText(getResources().getString(R.string.verify_code));


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edittext_verify.getText().toString();

                // An empty OTP shows a message and sends nothing.
                if (otp.equals("")) {
                    String msg = "Please fill your Chomchob's OTP code";
                    alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, msg);
                } else {
                    String reward_id = rewardAndRedeemObject.getId();
                    String token = new SharedPreferencesManager(Page_Reward_Detail.this).getMyUserObject().getToken();
                    DefaultParameterAPI parameterAPI = new DefaultParameterAPI(Page_Reward_Detail.this);
                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("reward_id", "" + reward_id)
                            .add("transaction_id", "" + transaction_id)
                            .add("otp", "" + otp)
                            ;
                    // Sends the reward id, transaction id and OTP; the apiChomchobRedeem branch
                    // shows the finish text and closes this dialog on success.
                    new OkHttpPost(formBuilder, parameterAPI).execute(root_url, apiChomchobRedeem, "apiChomchobRedeem", token);

                    try {
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });


        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog_ChomchobOTP.dismiss();
                } catch (Exception e) {
                }
            }
        });

        alertDialog_ChomchobOTP.setCanceledOnTouchOutside(false);
        alertDialog_ChomchobOTP.setView(dialogView_verify);
        alertDialog_ChomchobOTP.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (!isFinishing()) {
            alertDialog_ChomchobOTP.show();
        }
    }

    /**
     * A one-button message dialog used after a successful redeem; OK only dismisses it.
     */
    private void showAlertDialog_Success(String title){
        final AlertDialog alertDialog_askConfirm = new AlertDialog.Builder(Page_Reward_Detail.this).create();
        View dialogView = LayoutInflater.from(Page_Reward_Detail.this).inflate(R.layout.popup_time_up, null);
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.button_ok);
        TextView textView_message = (TextView) dialogView.findViewById(R.id.textView_message);
        textView_message.setText(title);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog_askConfirm.dismiss();
                } catch (Exception e) {
                }
            }
        });

        alertDialog_askConfirm.setCanceledOnTouchOutside(false);
        alertDialog_askConfirm.setView(dialogView);
        alertDialog_askConfirm.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (!isFinishing()) {
            alertDialog_askConfirm.show();
        }
    }

    /**
     * Configures the toolbar, the web view and the take-reward button from whichever reward object
     * was passed in.
     */
    private void settingView(){
        HotLinkButton hotLinkButton = new HotLinkButton();
        // Passes this activity to HotLinkButton.settingView before the local listeners are wired.
        hotLinkButton.settingView(Page_Reward_Detail.this);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Overview mode with a wide viewport fits the page to the screen width; zoom is available
        // by pinch, with the on-screen zoom buttons hidden.
        webView_detail_reward.getSettings().setLoadWithOverviewMode(true);
        webView_detail_reward.getSettings().setUseWideViewPort(true);
        webView_detail_reward.getSettings().setSupportZoom(true);
        webView_detail_reward.getSettings().setBuiltInZoomControls(true);
        webView_detail_reward.getSettings().setDisplayZoomControls(false);
        webView_detail_reward.getSettings().setJavaScriptEnabled(true);
        webView_detail_reward.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The message is set on every page start because the same dialog is used for
                // network requests.
                mProgressDialog.setMessage("Loading...");
                // Only shown if it is not already visible, so redirects within one load do not
                // call show again.
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    try {
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress dialog is shared, so a finished page load dismisses it whichever
                // caller showed it.
                if (mProgressDialog != null) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

        });

        // rewardAndRedeemObject takes priority; if both objects are null the screen stays empty
        // and the button has no listener.
        if (rewardAndRedeemObject != null){
            String reward_image = rewardAndRedeemObject.getImage();
            String reward_name = rewardAndRedeemObject.getName();
            textView_reward_name.setText(reward_name);

            if (reward_image != null){
                // Image URLs are upgraded from http to https before Glide loads them.
                reward_image = reward_image.replace("http://","https://");
                Glide.with(Page_Reward_Detail.this).load(reward_image).into(imageView_rewards);
            }

            webView_detail_reward.loadUrl(rewardAndRedeemObject.getUrl());


            // The item type is read once and captured by the click listener; it selects both the
            // button label and the flow that runs on a tap.
            final String item_type = rewardAndRedeemObject.getItem_type();
            if (item_type.equalsIgnoreCase("rabbit")) {
                button_take_reward.setText(getResources().getString(R.string.text_button_rabbit));
            } else if (item_type.equalsIgnoreCase("chomchob")) {
                button_take_reward.setText(getResources().getString(R.string.text_button_rabbit));
            }


            // The email and phone types open their exchange dialogs; any other type, including the
            // types that handleOKHttpEvent routes on success, goes through the confirm dialog.
            button_take_reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item_type.equalsIgnoreCase("rabbit")){
                        showAlertDialog_RabbitEmail();
                    }else if (item_type.equalsIgnoreCase("chomchob")){
                        showAlertDialog_ChomchobPhone();
                    }
                    else {
                        String confirm_text = rewardAndRedeemObject.getConfirm_text();
                        showAlertDialog_askConfirm(confirm_text);
                    }
                }
            });



        }else{
            // The fallback object only displays the reward; the take-reward button is hidden
            // because no redeem data is available.
            if (rewardObject != null){
                button_take_reward.setVisibility(View.GONE);
                String reward_image = rewardObject.getReward_image();
                String reward_name = rewardObject.getReward_name();
                textView_reward_name.setText(reward_name);

                if (reward_image != null){
                    reward_image = reward_image.replace("http://","https://");
                    Glide.with(Page_Reward_Detail.this).load(reward_image).into(imageView_rewards);
                }

                webView_detail_reward.loadUrl(rewardObject.getReward_url());

            }
        }

    }




    private void showAlertDialogTakeReward(String message){
        alertDialogRedeemReward = new AlertDialog.Builder(Page_Reward_Detail.this).create();
        View dialogView = LayoutInflater.from(Page_Reward_Detail.this).inflate(R.layout.popup_use_ticket, null);


        TextView textView_message = (TextView) dialogView.findViewById(R.id.textView_message);
        TextView button_cancel = (TextView) dialogView.findViewById(R.id.button_cancel);
        TextView button_ok = (TextView) dialogView.findViewById(R.id.button_ok);
        textView_message.setText(message);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    callServiceRedeemReward();
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialogRedeemReward.dismiss();
                } catch (Exception e) {
                }
            }
        });

        alertDialogRedeemReward.setCanceledOnTouchOutside(false);
        alertDialogRedeemReward.setView(dialogView);
        alertDialogRedeemReward.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (!isFinishing()) {
            alertDialogRedeemReward.show();
        }
    }

    /**
     * Shows progress and posts the reward id to the redeem endpoint; the outcome arrives in the
     * apiCoinsRedeemReward branch of handleOKHttpEvent.
     */
    private void callServiceRedeemReward(){
        try {
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
        // Requires rewardAndRedeemObject to be set, since its id is read for the form body.
        String token = new SharedPreferencesManager(Page_Reward_Detail.this).getMyUserObject().getToken();
        DefaultParameterAPI parameterAPI = new DefaultParameterAPI(Page_Reward_Detail.this);
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("reward_id", "" + rewardAndRedeemObject.getId())
                ;
        new OkHttpPost(formBuilder, parameterAPI).execute(root_url, apiCoinsRedeemReward, "apiCoinsRedeemReward", token);
    }

    /**
     * Shows the code returned by a successful reward redeem as text and as a barcode image loaded
     * from the returned URL, with an optional 30-minute countdown.
     */
    private void showAlertDialogTakeRewardSuccess(){
        final AlertDialog alertDialogRedeem = new AlertDialog.Builder(Page_Reward_Detail.this).create();
        View dialogView = LayoutInflater.from(Page_Reward_Detail.this).inflate(R.layout.popup_redeem, null);
        TextView button_cancel = (TextView) dialogView.findViewById(R.id.button_cancel);
        TextView textView_code_redeem = (TextView) dialogView.findViewById(R.id.textView_code_redeem);
        ImageView imageView_qrcode_redeem = (ImageView) dialogView.findViewById(R.id.imageView_qrcode_redeem);
        TextView textView_code_qr = (TextView) dialogView.findViewById(R.id.textView_code_qr);
        TextView textView_description = (TextView) dialogView.findViewById(R.id.textView_description);
        TextView textView_date_recive_redeem = (TextView) dialogView.findViewById(R.id.textView_date_recive_redeem);
        LinearLayout form_time_count = (LinearLayout) dialogView.findViewById(R.id.form_time_count);
        final TextView textView_countdown = (TextView) dialogView.findViewById(R.id.textView_countdown);

        // Both text views show the same barcode string taken from the last successful response.
        textView_code_redeem.setText(activateRewardObject.getBarcode());
        textView_code_qr.setText(activateRewardObject.getBarcode());
        textView_description.setText(activateRewardObject.getTitle());
        textView_date_recive_redeem.setText(activateRewardObject.getCreated_date());

        String barcode_url = activateRewardObject.getBarcode_url();
        // The barcode image URL is also upgraded to https before loading.
        barcode_url = barcode_url.replace("http://","https://");
        Glide.with(Page_Reward_Detail.this).load(barcode_url).into(imageView_qrcode_redeem);

        // The countdown runs only when the reward's count_time flag is the text true, compared
        // without regard to case; otherwise the timer row is hidden.
        if (rewardAndRedeemObject.getCount_time().equalsIgnoreCase("true")){
            //Show Count Time
            long millisInFuture = 30*60*1000;
            long countDownInterval = 1000;
            // Any earlier timer is cancelled first, so only one countdown updates a dialog at a
            // time.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Runs for 30*60*1000 = 1,800,000 ms with one tick per second. Each tick shows whole
            // minutes and two-digit seconds: with 1,805,000 ms left it shows 30 minutes
            // (1805000/60/1000) and seconds 1805 % 60 = 5, as 30 : 05.
            countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    textView_countdown.setText(millisUntilFinished / 60 / 1000 + " : "
                            + String.format(FORMAT, millisUntilFinished / 1000 % 60));
                }

                @Override
                public void onFinish() {
                    // When time runs out the display shows 0 and the barcode dialog closes on its
                    // own.
                    textView_countdown.setText("0");
                    try {
                        alertDialogRedeem.dismiss();
                    } catch (Exception e) {
                    }
                }
            }.start();
        }else{
            //Not Show Count Time
            form_time_count.setVisibility(View.GONE);
        }

        // Cancel closes the barcode dialog, stops the countdown and also closes the take-reward
        // dialog if there is one.
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialogRedeem.dismiss();
                } catch (Exception e) {
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                try {
                    alertDialogRedeemReward.dismiss();
                } catch (Exception e) {
                }
            }
        });

        alertDialogRedeem.setCanceledOnTouchOutside(false);
        alertDialogRedeem.setView(dialogView);
        alertDialogRedeem.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (!isFinishing()) {
            alertDialogRedeem.show();
        }
    }



    /**
     * Otto calls this for every OKHttpEvent posted on the bus; each block compares getHttpName
     * against the tag string that one of the request methods passed to execute.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {

        // Reply to the plain reward redeem sent by callServiceRedeemReward.
        if (okHttpEvent.getHttpName().equals("apiCoinsRedeemReward")) {
            boolean status = false;
            String errorMessage = "";

            String responseStr = okHttpEvent.getResponseStr();
            try {
                // The progress dialog is dismissed first, so it closes even when the body cannot
                // be parsed.
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            JSONObject jsonObject = null;
            try {
                // An unparsable body leaves jsonObject null, and the branch then ends silently
                // with no message.
                jsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    // A missing status keeps the default false, so the failure path shows
                    // errorMessage, or an empty message if that key is missing too.
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    errorMessage = jsonObject.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    // Show activate Code
                    JSONObject result = null;
                    try {
                        // The result object is optional; without it activateRewardObject keeps its
                        // earlier contents.
                        result = jsonObject.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        activateRewardObject = new ActivateRewardObject(result);
                    }

                    // The item type selects the success UI: one type gets the finish text and
                    // another gets the barcode dialog. Any other type gets no dialog, but the coin
                    // refresh event is still posted for every successful reply.
                    String item_type = rewardAndRedeemObject.getItem_type();
                    if (item_type.equalsIgnoreCase("member_class")){
                        showAlertDialog_Success(rewardAndRedeemObject.getFinish_text());
                    }else if (item_type.equalsIgnoreCase("reward")){
                        try {
                            // The take-reward dialog is closed before the barcode dialog opens.
                            alertDialogRedeemReward.dismiss();
                        } catch (Exception e) {
                        }
                        showAlertDialogTakeRewardSuccess();
                    }



                    //Set refresh Coins
                    BusProvider.getInstance().post(new CoinsRedeemEvent());


                } else {
                    alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, errorMessage);
                }
            }

        }


        // Reply to the email exchange; success needs a result object before it shows the finish
        // text and closes the exchange dialog, while the coin refresh is posted on any true
        // status.
        if (okHttpEvent.getHttpName().equals("apiCoinsRedeemRabbit")) {
            boolean status = false;
            String errorMessage = "";
            String responseStr = okHttpEvent.getResponseStr();
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    errorMessage = jsonObject.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    //Show Popup Success
                    JSONObject result = null;
                    try {
                        result = jsonObject.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        showAlertDialog_Success(rewardAndRedeemObject.getFinish_text());
                        // alertDialog_ChangeCoinPopup holds the last exchange dialog built, which
                        // in this flow is the email dialog.
                        if (alertDialog_ChangeCoinPopup != null) {
                            try {
                                alertDialog_ChangeCoinPopup.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }



                    //Set refresh Coins
                    BusProvider.getInstance().post(new CoinsRedeemEvent());


                } else {
                    alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, errorMessage);
                }
            }

        }

        // Reply to the OTP request from the phone dialog; on success it swaps the phone dialog for
        // the OTP dialog.
        if (okHttpEvent.getHttpName().equals("apiChomchobRequestOTP")) {
            boolean status = false;
            String errorMessage = "";
            String responseStr = okHttpEvent.getResponseStr();
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    errorMessage = jsonObject.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    //Success
                    JSONObject result = null;
                    try {
                        result = jsonObject.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {



                        // Defaults to an empty string if the result lacks transaction_id; the OTP
                        // dialog still opens and sends that value.
                        String transaction_id = "";

                        try {
                            transaction_id = result.getString("transaction_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The OTP dialog is opened before the phone dialog is closed, both driven
                        // by this one reply.
                        showAlertDialogVerifyOTP(transaction_id);

                        if (alertDialog_ChangeCoinPopup != null) {
                            try {
                                alertDialog_ChangeCoinPopup.dismiss();
                            } catch (Exception e) {
                            }
                        }



                    }

                } else {
                    alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, errorMessage);
                }
            }

        }


        // Final step of the phone exchange: with a result present it shows the finish text and
        // closes the OTP dialog; the coin refresh is posted on any true status.
        if (okHttpEvent.getHttpName().equals("apiChomchobRedeem")) {
            boolean status = false;
            String errorMessage = "";

            String responseStr = okHttpEvent.getResponseStr();
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    errorMessage = jsonObject.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    JSONObject result = null;
                    try {
                        result = jsonObject.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {

                        showAlertDialog_Success(rewardAndRedeemObject.getFinish_text());
                        if (alertDialog_ChomchobOTP != null) {
                            try {
                                alertDialog_ChomchobOTP.dismiss();
                            } catch (Exception e) {
                            }
                        }

                    }



                    //Set refresh Coins
                    BusProvider.getInstance().post(new CoinsRedeemEvent());


                } else {
                    alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, errorMessage);
                }
            }

        }


        // Reply to an OTP resend. Success only shows a toast, and the OTP dialog stays open for
        // entry.
        if (okHttpEvent.getHttpName().equals("apiChomchobResendOTP")) {
            boolean status = false;
            String errorMessage = "";
            String responseStr = okHttpEvent.getResponseStr();
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    errorMessage = jsonObject.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    //Show toast on success
                    JSONObject result = null;
                    try {
                        result = jsonObject.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        // The toast appears only when the result object is present; a true status
                        // without it gives no feedback.
                        Toast.makeText(Page_Reward_Detail.this, ""+getResources().getString(R.string.text_reset_otp_success), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    alertDialogUtil.showMessageDialog(Page_Reward_Detail.this, errorMessage);
                }
            }

        }




    }



    /**
     * Cleans up what outlives the UI: bus registration, the running countdown and a visible
     * progress dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later replies from reaching this destroyed activity's handler.
        BusProvider.getInstance().unregister(this);
        // Cancelling stops the ticks, which would otherwise keep updating and dismissing views of
        // a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A progress dialog still showing is dismissed so its window does not outlive the
        // activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


}
