/*
 * Shows a reward popup after a gacha draw. It plays a fireworks sound from assets, runs an HTML
 * fireworks animation in a WebView, and shows the prize name and image from the GachaObject passed
 * in the intent. OK simply closes the popup. Tapping the redeem area opens Page_Play_History and
 * closes the popup. The MediaPlayer is created with the activity, started in settingView and
 * released in onDestroy.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.io.IOException;

import th.co.dalbenia.plearn.Object.Play.GachaObject;

public class Page_Gotcha_Congrat extends AppCompatActivity {

    LinearLayout linear_redeem_all;
    Button button_popup_ok;
    WebView imageViewShowGIF;
    private TextView textView_redeem_ticket, textView_congrats;
    GachaObject gachaObject;
    private ImageView imageView_gacha;

    /**
     * The player is built with the activity, prepared and started synchronously in settingView,
     * and released in onDestroy.
     */
    final MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_play_gotcha);

        getIntentData();
        initialView();
        settingView();

    }

    private void settingView() {

        try {
            AssetFileDescriptor afd = getAssets().openFd("fireworks/media/fireworks.mp3");
            // Offset and length are needed because the asset sits inside the APK file, not in a
            // file of its own. The descriptor can be closed once setDataSource has it.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            // If the sound fails to load, only the audio is skipped; the prize and animation still
            // show.
            e.printStackTrace();
        }

        // gachaObject is null when the intent had no extras, and then no prize details are shown.
        if(gachaObject!=null){

            // Type "none" hides only the congratulation text; the name and image are still shown.
            if(gachaObject.getGacha_type().equals("none")){
                textView_congrats.setVisibility(View.GONE);
            }

            textView_redeem_ticket.setText(""+gachaObject.getName());

            String image_url = gachaObject.getImage_url();
            image_url = image_url.replace("http://","https://");

            Glide.with(this).load(image_url).into(imageView_gacha);

        }

        // JavaScript is turned on so the asset HTML page can run its animation.
        imageViewShowGIF.getSettings().setJavaScriptEnabled(true);
        imageViewShowGIF.loadUrl("file:///android_asset/fireworks/fireworks.html");

        button_popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linear_redeem_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Page_Gotcha_Congrat.this,Page_Play_History.class);
                startActivity(intent);
                // Finishing here means Back from the history screen does not return to this popup.
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(player!=null){
            try {
                // stop() may throw if the player was never prepared, for example after the
                // IOException above. The catch lets release() still run.
                player.stop();
            }catch (Exception e){

            }
            player.release();
        }
    }

    private void getIntentData() {

        Bundle bundle = getIntent().getExtras();
        try {

            gachaObject = bundle.getParcelable("gachaObject");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initialView() {

        linear_redeem_all = (LinearLayout)findViewById(R.id.linear_redeem_all);
        button_popup_ok = (Button)findViewById(R.id.button_popup_ok);

        imageViewShowGIF = (WebView)findViewById(R.id.imageView_gift);

        textView_redeem_ticket = (TextView)findViewById(R.id.textView_redeem_ticket);
        textView_congrats = (TextView)findViewById(R.id.textView_congrats);

        imageView_gacha = (ImageView) findViewById(R.id.imageView_ticket);


    }
}
