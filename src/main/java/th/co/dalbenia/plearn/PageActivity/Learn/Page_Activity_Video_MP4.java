/*
 * Plays a video from a URL passed in the launching intent, in a full-screen window with no title
 * bar, using a VideoView driven by a MediaController. onCreate reads the extras, then initialView
 * shows a spinner dialog, binds the controller and sets the video URI. Playback starts only in the
 * prepared callback. Both the prepared and error callbacks dismiss the dialog, and onDestroy
 * dismisses it if it is still showing.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.shiftright.co.th.plearn.R;

public class Page_Activity_Video_MP4 extends Activity {

    String url = "";
    String video_name = "";
    VideoView videoView;
    ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.page_play_video_mp4);

        getIntentData();
        initialView();

    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // Each extra is read in its own try, so one failure does not skip the other. If there are
        // no extras, both reads fail and the "" defaults remain.
        try {
            url = extras.getString("videolink");
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            video_name = extras.getString("video_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialView() {
        this.videoView = (VideoView) this.findViewById(R.id.videoView);
        //set the media controller buttons
        final MediaController mediaController = new MediaController(this);


        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
        try {
            // The dialog is not shown while the activity is finishing, because it would attach to
            // a window that is closing.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
        Log.d("coke","Page_Activity_Video_MP4 url " + url);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);

        Uri video = Uri.parse(url);
        videoView.setVideoURI(video);

        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {

                }



                // Playback is deferred until here, because the media must be prepared before start
                // takes effect.
                videoView.start();

            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {

                }
                // Returning false reports the error as unhandled, so the VideoView's default error
                // handling still runs.
                return false;
            }
        });
        mediaController.hide();

    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
