package th.co.dalbenia.plearn.PageActivity.Play;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.shiftright.co.th.plearn.R;

import java.io.IOException;

import th.co.dalbenia.plearn.Object.Play.GachaObject;

public class Page_Gotcha_Randoming extends AppCompatActivity {

    GachaObject gachaObject;

    /**
     * Created with the activity; stopped and released in onDestroy.
     */
    final MediaPlayer player = new MediaPlayer();

    WebView imageViewShowGIF;

    Handler handler;

    // set once the congrat page has been opened, so the timer and the close link don't both open it
    private boolean isCongratOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_gotcha_randoming);

        getIntentData();

        initialView();

        settingView();
    }

    //================================
    // INIT
    //================================

    private void getIntentData() {

        Bundle extras = this.getIntent().getExtras();

        try {
            // Missing extras throw inside the try and leave gachaObject null, which is then
            // forwarded as it is.
            gachaObject = extras.getParcelable("gachaObject");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void settingView() {

        try {
            // If the asset can't be opened or prepared, the sound is skipped, but the timer and
            // wheel still run.
            AssetFileDescriptor afd = getAssets().openFd("play_wheel/media/8Bit-game-sound-effect-spaceship-landing.mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        handler = new Handler();
        // Fallback timer of 3000 ms. onDestroy removes it so it can't fire after the activity is
        // gone.
        handler.postDelayed(new Runnable() {
            public void run() {
                //Call next activity
                GoToPlageCongrat();
            }
        }, 3000L);

        imageViewShowGIF.getSettings().setJavaScriptEnabled(true);
        imageViewShowGIF.loadUrl("file:///android_asset/play_wheel/Wheel.html");

        imageViewShowGIF.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("gacha_wheel1", "url " + url);
                if(url.equalsIgnoreCase("plearn://close"))
                {
                    GoToPlageCongrat();
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
            {
                Uri url = request.getUrl();
                Log.d("gacha_wheel2", "url " + url.toString());
                if(url.toString().equalsIgnoreCase("plearn://close"))
                {
                    GoToPlageCongrat();
                }

                return true;
            }

        });

    }

    //================================
    // MISC
    //================================

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Passing null removes every pending callback and message, including the timer.
            handler.removeCallbacksAndMessages(null);
        }

        if(player != null) {
            try {
                // stop throws if the player never got started or prepared, for example when the
                // asset failed. The exception is swallowed so release still runs.
                player.stop();
            }catch (Exception e){}
            player.release();
        }

    }

    private void initialView() {

        imageViewShowGIF    = (WebView) findViewById(R.id.imageView_wheel);

    }
    private void GoToPlageCongrat(){

        if (isCongratOpened) {
            return;
        }
        isCongratOpened = true;

        Intent intent = new Intent(Page_Gotcha_Randoming.this, Page_Gotcha_Congrat.class);
        intent.putExtra("gachaObject", gachaObject);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // finish removes this page, so going back from the congrat page skips the animation.
        finish();

    }

}
