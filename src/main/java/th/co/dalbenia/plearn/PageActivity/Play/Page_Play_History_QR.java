/*
 * Shows one reward code from a play-history entry passed in through the intent. onCreate reads a
 * PlayHistoryObject from the "playHistoryObject" extra. settingView then parses its reward_detail
 * string as JSON, wraps it in ActivateRewardObject, fills the code, title and date views and loads
 * the barcode image. If the JSON cannot be parsed, those views keep the layout's own contents.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

import th.co.dalbenia.plearn.Object.Play.ActivateRewardObject;
import th.co.dalbenia.plearn.Object.Play.PlayHistoryObject;
import th.co.dalbenia.plearn.Utility.HotLinkButton;

public class Page_Play_History_QR extends AppCompatActivity {

    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    ProgressDialog mProgressDialog;
    /**
     * Stays as this default only when reading the extras throws, for example when the intent
     * carries no extras.
     */
    PlayHistoryObject playHistoryObject = new PlayHistoryObject();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_history_qrcode);

        // Runs before settingView, which reads the reward data from playHistoryObject.
        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData(){
        try {
            playHistoryObject = (PlayHistoryObject) this.getIntent().getExtras().getParcelable("playHistoryObject");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills the screen from playHistoryObject; it needs initialView to have set up the toolbar
     * title view first.
     */
    private void settingView(){
        HotLinkButton hotLinkButton =  new HotLinkButton();
        hotLinkButton.settingView(this);

        textView_toolbar_title.setText(getResources().getString(R.string.play_history));

        TextView textView_code_redeem = (TextView)findViewById(R.id.textView_code_redeem);
        ImageView imageView_qrcode_redeem = (ImageView)findViewById(R.id.imageView_qrcode_redeem);
        TextView textView_code_qr = (TextView)findViewById(R.id.textView_code_qr);
        TextView textView_description = (TextView)findViewById(R.id.textView_description);
        TextView textView_date_recive_redeem = (TextView)findViewById(R.id.textView_date_recive_redeem);
        LinearLayout form_time_count = (LinearLayout)findViewById(R.id.form_time_count);
        TextView textView_countdown = (TextView)findViewById(R.id.textView_countdown);

        String reward_detail = playHistoryObject.getReward_detail();
        JSONObject jsonObject_reward_detail = null;
        try{
            jsonObject_reward_detail = new JSONObject(reward_detail);
        }catch (Exception e){

        }
        // A reward_detail that is not valid JSON leaves this null, and the code, title, date and
        // image views are left unset.
        if (jsonObject_reward_detail != null){
            ActivateRewardObject activateRewardObject = new ActivateRewardObject(jsonObject_reward_detail);
            textView_code_redeem.setText(activateRewardObject.getBarcode());
            // The same barcode value fills both the redeem-code label and the QR-code label.
            textView_code_qr.setText(activateRewardObject.getBarcode());
            textView_description.setText(activateRewardObject.getTitle());
            textView_date_recive_redeem.setText(activateRewardObject.getCreated_date());
            String barcode_url = activateRewardObject.getBarcode_url();
            if (!barcode_url.equals("")) {
                barcode_url = barcode_url.replace("http://", "https://");
                Glide.with(this)
                        .load(barcode_url)
                        .into(imageView_qrcode_redeem);
            }

            String created_datetime = activateRewardObject.getCreated_datetime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-mm-dd'T'hh:mm:ss.sss");

            // The countdown label is set to a fixed dash.
            textView_countdown.setText("-");

        }

    }

}
