/*
 * Shows one played reward: its name and a web page of details taken from the PlayHistoryObject
 * passed in the intent, plus a button to redeem it. Redeeming goes through a confirmation dialog
 * and then a form POST tagged "apiPlayActivateReward". The reply comes back on the Otto bus to
 * handleOKHttpEvent. A successful reply fills activateRewardObjectList, closes the confirmation
 * dialog, shows the code and barcode image in a dialog with a 30-minute countdown, and posts a
 * CoinsRedeemEvent for other subscribers. One progress dialog covers both the page loads and the
 * redeem request, and onDestroy releases the bus registration and the countdown.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.CustomView.CustomBotton;
import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Play.ActivateRewardObject;
import th.co.dalbenia.plearn.Object.Play.PlayHistoryObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.CoinsRedeemEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_Play_Reward_Detail extends AppCompatActivity {

    Toolbar toolbar;
    ImageView button_toolbar_back;
    WebView webView_detail_reward;
    /**
     * Read from the intent extra "playHistoryObject". It stays null if the extras are missing,
     * because getIntentData swallows the exception.
     */
    PlayHistoryObject playHistoryObject;
    ImageView imageView_rewards;
    TextView textView_reward_name;
    TextView button_take_reward;
    ProgressDialog mProgressDialog;
    LinearLayout contrainer_use_reward;
    TextView textView_use_reward_code;
    TextView textView_use_reward_name;
    /**
     * Confirmation dialog built by showAlertDialogTakeReward. The response handler and the success
     * dialog's cancel button both dismiss it, so it must exist before a redeem reply arrives.
     */
    AlertDialog alertDialogRedeemReward;

    /**
     * Host and API path are read once when the activity object is built, and
     * callServiceActivateReward passes both to OkHttpPost.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiPlayActivateReward = httpServerURL.getApiPlayActivateReward();

    int ticket_redeem_reward=0;
    int coin_redeem_reward=0;

    /**
     * Only handleOKHttpEvent fills this list: it clears it and adds at most one entry per
     * successful reply. showAlertDialogTakeRewardSuccess reads it.
     */
    List<ActivateRewardObject> activateRewardObjectList = new ArrayList<ActivateRewardObject>();
    /**
     * Latest countdown of the success dialog, kept so onDestroy can cancel it if the activity
     * closes while that dialog is open.
     */
    CountDownTimer countDownTimerRedeem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_reward_detail);
        // Registered before any request can be sent, so the redeem reply reaches
        // handleOKHttpEvent. It is unregistered in onDestroy.
        BusProvider.getInstance().register(this);

        // Order matters here: the intent data and the view references must exist before
        // settingView reads the reward name and URL.
        getIntentData();
        initialView();
        settingView();

    }

    private void getIntentData() {
        try {
            playHistoryObject = getIntent().getExtras().getParcelable("playHistoryObject");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        button_toolbar_back = (ImageView)toolbar.findViewById(R.id.btnBack);
        imageView_rewards = (ImageView)findViewById(R.id.imageView_rewards);
        textView_reward_name = (TextView)findViewById(R.id.textView_reward_name);
        webView_detail_reward = (WebView)findViewById(R.id.webview_reward_detail);
        button_take_reward = (TextView)findViewById(R.id.button_take_reward);
        contrainer_use_reward = (LinearLayout)findViewById(R.id.linear_use_reward);
        textView_use_reward_name = (TextView)findViewById(R.id.textView_use_reward_name);
        textView_use_reward_code = (TextView)findViewById(R.id.textView_use_reward_code);
        // A single progress dialog shared by the web page load callbacks and the redeem request.
        mProgressDialog = new ProgressDialog(Page_Play_Reward_Detail.this);
    }

    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_Play_Reward_Detail.this);


        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Play_Reward_Detail.this.finish();
            }
        });
        if(playHistoryObject != null){
            String name = playHistoryObject.getName();
            textView_reward_name.setText(name);
        }

        // Besides fitting the page width to the screen, the settings below allow pinch zoom with
        // the on-screen zoom buttons hidden, and enable JavaScript for the detail page.
        webView_detail_reward.getSettings().setLoadWithOverviewMode(true);//set webview wide content
        webView_detail_reward.getSettings().setUseWideViewPort(true);//set webview wide content
        webView_detail_reward.getSettings().setSupportZoom(true);
        webView_detail_reward.getSettings().setBuiltInZoomControls(true);
        webView_detail_reward.getSettings().setDisplayZoomControls(false);
        webView_detail_reward.getSettings().setJavaScriptEnabled(true);
        webView_detail_reward.loadUrl(playHistoryObject.getUrl());


        // The client is attached after loadUrl is called, and its callbacks drive the progress
        // dialog and handle certificate errors.
        webView_detail_reward.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // The load is cancelled on any certificate error. The user only sees a message
                // built from the SslError, and the dialog's one button just closes it.
                handler.cancel();
                String message = new AlertDialogUtil().getSslErrorMessage(error);
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(view.getContext());
                builder.setMessage(message).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // A dialog shown on a finishing activity can fail with a window token error, so
                // the alert is skipped in that case.
                if (!Page_Play_Reward_Detail.this.isFinishing()) {
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the progress dialog if it is not already showing, and
                // onPageFinished dismisses it. The empty catch blocks keep a failed show or
                // dismiss from breaking the load callbacks.
                mProgressDialog.setMessage("Loading...");
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    try {
                        if (!Page_Play_Reward_Detail.this.isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressDialog != null) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception ex) {

                    }
                }
            }

        });


        button_take_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogTakeReward();
            }
        });


    }


    /**
     * Builds a fresh confirmation dialog on each tap and stores it in alertDialogRedeemReward.
     * Confirming only sends the request; the dialog stays open until a successful reply or a
     * cancel tap closes it.
     */
    private void showAlertDialogTakeReward() {

        alertDialogRedeemReward = new AlertDialog.Builder(Page_Play_Reward_Detail.this).create();
        LayoutInflater inflater = LayoutInflater.from(Page_Play_Reward_Detail.this);
        View dialogView = inflater.inflate(R.layout.popup_use_play_reward_redeem, null);
        TextView textView_message =  dialogView.findViewById(R.id.textView_message);
        CustomBotton cancel_button = (CustomBotton) dialogView.findViewById(R.id.button_cancel);
        CustomBotton confirm_button = (CustomBotton) dialogView.findViewById(R.id.button_ok);

        confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends the activate request. The success path in handleOKHttpEvent is what closes
                // this dialog.
                callServiceActivateReward();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialogRedeemReward.dismiss();
            }
        });


        alertDialogRedeemReward.setCanceledOnTouchOutside(false);
        alertDialogRedeemReward.setView(dialogView);
        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        alertDialogRedeemReward.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!Page_Play_Reward_Detail.this.isFinishing()) {
            alertDialogRedeemReward.show();
        }

    }

    private void showAlertDialogRewardTimeUp() {

        AlertDialog alertDialogRedeemReward = new AlertDialog.Builder(Page_Play_Reward_Detail.this).create();
        LayoutInflater inflater = LayoutInflater.from(Page_Play_Reward_Detail.this);
        View dialogView = inflater.inflate(R.layout.popup_time_up, null);
        TextView textView_message =  dialogView.findViewById(R.id.textView_message);
        TextView confirm_button = (TextView) dialogView.findViewById(R.id.button_ok);

        confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialogRedeemReward.dismiss();
            }
        });

        alertDialogRedeemReward.setCanceledOnTouchOutside(false);
        alertDialogRedeemReward.setView(dialogView);
        alertDialogRedeemReward.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!Page_Play_Reward_Detail.this.isFinishing()) {
            alertDialogRedeemReward.show();
        }

    }
    /**
     * Fills the success dialog from activateRewardObjectList. After a successful reply the list
     * holds one entry, so the loop runs once; with an empty list no fields are filled and no
     * countdown starts.
     */
    private void showAlertDialogTakeRewardSuccess() {
        final AlertDialog alertDialogRedeem = new AlertDialog.Builder(Page_Play_Reward_Detail.this).create();
        LayoutInflater inflater = LayoutInflater.from(Page_Play_Reward_Detail.this);
        View dialogView = inflater.inflate(R.layout.popup_redeem, null);

        CustomBotton cancel_button = (CustomBotton) dialogView.findViewById(R.id.button_cancel);
        TextView codeRedeemChange = dialogView.findViewById(R.id.textView_code_redeem);
        ImageView qrcodeRedeemChange = dialogView.findViewById(R.id.imageView_qrcode_redeem);
        TextView codeQrChange = dialogView.findViewById(R.id.textView_code_qr);
        TextView descriptionQrChange = dialogView.findViewById(R.id.textView_description);
        TextView dateReciviRedeemChange = dialogView.findViewById(R.id.textView_date_recive_redeem);
        TextView textView_countdown = dialogView.findViewById(R.id.textView_countdown);

        for (int i = 0; i < activateRewardObjectList.size(); i++) {
            Log.d("gle","activateRewardObject : "+ activateRewardObjectList.get(i).getBarcode());
            Log.d("gle","activateRewardObject : "+ activateRewardObjectList.get(i).getBarcode_url());
            codeRedeemChange.setText(activateRewardObjectList.get(i).getBarcode());
            codeQrChange.setText(activateRewardObjectList.get(i).getBarcode());
            descriptionQrChange.setText(activateRewardObjectList.get(i).getTitle());
            dateReciviRedeemChange.setText(activateRewardObjectList.get(i).getCreated_date());
            String barcode_url  =  activateRewardObjectList.get(i).getBarcode_url();
            barcode_url = barcode_url.replace("http://","https://");
            Glide.with(Page_Play_Reward_Detail.this).load(barcode_url).into(qrcodeRedeemChange);


            // Ticks once a second and closes the dialog when time runs out. For example, with
            // 125000 ms left, min is 125000 / 60 / 1000 = 2 and sec is 125 % 60 = 5, so the text
            // reads "2 : 05".
            final CountDownTimer countDownTimer = new CountDownTimer(1800000,1000) {//1800000 ms = 30 นาที
                public void onTick(long millisUntilFinished) {
                    long min = (millisUntilFinished / 60) / 1000;
                    long sec = ((millisUntilFinished)/1000) % 60;
                    textView_countdown.setText(min + " : " + String.format(FORMAT, sec));
                }
                public void onFinish() {
                    textView_countdown.setText("0");
                    alertDialogRedeem.dismiss();
                }
            }.start();
            // Kept in the field so onDestroy can cancel it. The dismiss listener below cancels it
            // when the dialog closes first, whether through the cancel button or through the
            // timer's own onFinish.
            countDownTimerRedeem = countDownTimer;
            alertDialogRedeem.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    countDownTimer.cancel();
                }
            });

        }


        // Closes both the success dialog and the confirmation dialog still open beneath it.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialogRedeem.dismiss();
                alertDialogRedeemReward.dismiss();
            }
        });

        alertDialogRedeem.setCanceledOnTouchOutside(false);
        alertDialogRedeem.setView(dialogView);
        alertDialogRedeem.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!Page_Play_Reward_Detail.this.isFinishing()) {
            alertDialogRedeem.show();
        }
    }


    /**
     * Shows the progress dialog, then posts the reward's _id with the stored user's token. The
     * result arrives later as an OKHttpEvent tagged "apiPlayActivateReward".
     */
    private void callServiceActivateReward() {
        try {
            if (!Page_Play_Reward_Detail.this.isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception ex) {

        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Play_Reward_Detail.this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Play_Reward_Detail.this);
        FormBody.Builder params = new FormBody.Builder()
                .add("_id", "" + playHistoryObject.getId());

        new OkHttpPost(params, defaultParameterAPI).execute(this.root_url, this.apiPlayActivateReward, "apiPlayActivateReward", token);

    }


    /**
     * Receives every OKHttpEvent on the bus but acts only on the activate-reward tag. The progress
     * dialog is hidden first for any such reply. Unparsable JSON, or a false or missing status,
     * ends the handling here with no message to the user.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        if (event.getHttpName().equals("apiPlayActivateReward")) {
            String responseStr = event.getResponseStr();

            try {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception ex) {
            }

            JSONObject jsonObjectResponse = null;
            try {
                jsonObjectResponse = new JSONObject(responseStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (jsonObjectResponse != null) {

                boolean status = false;
                try {
                    status = jsonObjectResponse.getBoolean("status");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (status) {

                    JSONObject result = null;
                    try {
                        result = jsonObjectResponse.getJSONObject("result");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Cleared before adding so the success dialog shows only this reply's reward.
                    // A missing result leaves the list empty.
                    activateRewardObjectList.clear();
                    if (result != null) {
                        ActivateRewardObject activateRewardObject = new ActivateRewardObject(result);
                        activateRewardObjectList.add(activateRewardObject);
                    }
                    alertDialogRedeemReward.dismiss();
                    showAlertDialogTakeRewardSuccess();

                    // Sent once the success dialog is up, so other bus subscribers can react to
                    // the redemption; the event is built with no arguments.
                    BusProvider.getInstance().post(new CoinsRedeemEvent());

                }

            }
        }

    }



    /**
     * Stops a pending countdown and leaves the bus, so a late reply does not reach views being
     * destroyed. It also dismisses the progress dialog if it is still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimerRedeem != null) {
            countDownTimerRedeem.cancel();
        }
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Two-digit, zero-padded seconds for the countdown: 5 becomes "05" and 42 stays "42".
     */
    private static final String FORMAT = "%02d";
}
