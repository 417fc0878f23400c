/*
 * Shows the redeem code for one coin-history entry. The entry arrives as a Parcelable intent
 * extra. Its reward_detail string is parsed as JSON into an ActivateRewardObject, whose barcode,
 * title, date and barcode image URL fill the screen. getIntentData() runs before settingView()
 * because settingView() reads that entry. initialView() makes the toolbar the support action bar
 * with its built-in title hidden, so the layout's own lblPageTitle view is used instead.
 */
package th.co.dalbenia.plearn.PageActivity.Coin;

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

import th.co.dalbenia.plearn.Object.Coin.CoinHistoryObject;
import th.co.dalbenia.plearn.Object.Play.ActivateRewardObject;
import th.co.dalbenia.plearn.Utility.HotLinkButton;

public class Page_Coin_History_QR extends AppCompatActivity{

    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;

    ProgressDialog mProgressDialog;

    /**
     * Starts as an empty object so that, if reading the extras throws, settingView() still has an
     * instance to read from.
     */
    CoinHistoryObject coinHistoryObject = new CoinHistoryObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_history_qrcode);

        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData() {

        try{
            // getExtras() returns null when the intent carries no extras. The resulting exception
            // is printed and the default object is kept.
            coinHistoryObject = getIntent().getExtras().getParcelable("coinHistoryObject");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, and the default title and home icon are switched off
        // so only the layout's own title and back button show.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);


        mProgressDialog = new ProgressDialog(this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void settingView() {

        new HotLinkButton().settingView(this);

        textView_toolbar_title.setText(getResources().getString(R.string.play_history));

        // These views are looked up as locals because this method writes each of them only once.
        TextView textView_code_redeem = (TextView) findViewById(R.id.textView_code_redeem);
        ImageView imageView_qrcode_redeem = (ImageView) findViewById(R.id.imageView_qrcode_redeem);
        TextView textView_code_qr = (TextView) findViewById(R.id.textView_code_qr);
        TextView textView_description = (TextView) findViewById(R.id.textView_description);
        TextView textView_date_recive_redeem = (TextView) findViewById(R.id.textView_date_recive_redeem);
        LinearLayout form_time_count = (LinearLayout) findViewById(R.id.form_time_count);
        TextView textView_countdown = (TextView) findViewById(R.id.textView_countdown);

        String reward_detail = coinHistoryObject.getReward_detail();

        JSONObject jObject = null;

        try {
            // reward_detail is parsed as a JSON object string. If it is null or not valid JSON,
            // the exception is swallowed and none of the reward views are filled.
            jObject = new JSONObject(reward_detail);
        }catch (Exception e){
        }
        if (jObject != null){
            ActivateRewardObject activateRewardObject = new ActivateRewardObject(jObject);

            // The same barcode value appears both in the code text and in the caption under the QR
            // image.
            textView_code_redeem.setText(activateRewardObject.getBarcode());
            textView_code_qr.setText(activateRewardObject.getBarcode());
            textView_description.setText(activateRewardObject.getTitle());
            textView_date_recive_redeem.setText(activateRewardObject.getCreated_date());

            String urlPath = activateRewardObject.getBarcode_url();

            if (!urlPath.equals("")){
                urlPath = urlPath.replace("http://","https://");
                Glide.with(this).load(urlPath).into(imageView_qrcode_redeem);
            }

            String dateString = activateRewardObject.getCreated_datetime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd'T'hh:mm:ss.sss");

            // The countdown view receives a fixed "-" instead of a computed remaining time.
            String countdown = "-";

            textView_countdown.setText(countdown);
        }
    }
}
