/*
 * Shows a coin summary, read from the launching Intent's "coinObject" parcelable, in four text
 * views, with a toolbar back button that closes the screen. onCreate runs getIntentData,
 * initialView and settingView in that order, because settingView needs both the views found by
 * initialView and the object read by getIntentData.
 */
package th.co.dalbenia.plearn.PageActivity.Coin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Object.Coin.CoinObject;
import th.co.dalbenia.plearn.Utility.HotLinkButton;

public class Page_MyCoin extends AppCompatActivity {
    CoinObject coinObject;
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    TextView current_coin;
    TextView lastest_coin;
    TextView lastest_coin_date;
    TextView total_coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_profile_my_coin);
        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData() {
        try {
            // If the Intent carries no extras, getExtras() returns null; the resulting exception
            // is caught and coinObject stays null.
            coinObject = getIntent().getExtras().getParcelable("coinObject");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title and back button are looked up inside the toolbar rather than across the whole
        // layout.
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) toolbar.findViewById(R.id.btnBack);

        current_coin = (TextView) findViewById(R.id.current_coin);
        lastest_coin = (TextView) findViewById(R.id.lastest_coin);
        lastest_coin_date = (TextView) findViewById(R.id.lastest_coin_date);
        total_coin = (TextView) findViewById(R.id.total_coin);
    }



    private void settingView() {

        new HotLinkButton().settingView(this);
        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Without a coin object, the four views keep whatever text the layout gives them.
        if (coinObject != null) {
            // Concatenating with "" turns each getter result into text whatever its type, so a
            // null value would show as the word null.
            current_coin.setText(coinObject.getCurrent_coin() + "");
            lastest_coin.setText(coinObject.getLastest_coin() + "");
            lastest_coin_date.setText(coinObject.getLastest_coin_date() + "");
            total_coin.setText(coinObject.getTotal_coin() + "");
        }
    }

}
