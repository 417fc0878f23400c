/*
 * Plays the URL from the "videolink" extra full screen with ExoPlayer inside a
 * SimpleExoPlayerView. onCreate reads the extras and sets up the player view. The player itself
 * exists only while the activity is in the foreground: onResume builds one when the field is null,
 * attaches it to the view, prepares an extractor media source for the URL and starts it. onPause
 * releases the player and nulls the field, so each resume builds a new player and prepares the
 * source again from its start.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.shiftright.co.th.plearn.R;

public class Page_Activity_Video_MP4_new extends Activity {

    String url = "";
    String video_name = "";

    SimpleExoPlayer player;
    SimpleExoPlayerView simpleExoPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // As in the other player screen, window features are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.page_play_video_mp4_new);

        getIntentData();
        initialView();

    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // Each extra is read in its own try. A missing extras bundle leaves both fields at "",
        // which is then parsed as the video URI.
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
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        // Controller visibility changes are received here but produce no action.
        simpleExoPlayerView
                .setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
                    @Override
                    public void onVisibilityChange(final int visibility) {

                    }
                });
        // Focus goes to the player view so it receives key events for its controls.
        simpleExoPlayerView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-null player means one is already running, so a repeated resume does not build a
        // second player. onPause sets the field back to null.
        if(player == null) {
            // 1. Create a default TrackSelector
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // Adaptive selection uses the bandwidth meter's estimates to choose among the
            // available video tracks.
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            // 2. Create the player
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            simpleExoPlayerView.setPlayer(player);

            Uri videoURL = Uri.parse(url);
            DefaultBandwidthMeter bandwidthMeter2 = new DefaultBandwidthMeter();

            // The user agent is built from "Plearn" and the app's version. This second meter
            // measures the media downloads and is not shared with the track selector.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Plearn"), bandwidthMeter2);
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The two nulls are the event handler and listener, so loading errors are not reported
            // back to this activity.
            MediaSource videoSource = new ExtractorMediaSource(videoURL,
                    dataSourceFactory, extractorsFactory, null, null);

            player.prepare(videoSource);

            // Playback begins as soon as enough media is buffered, without any user action.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null){
            // Releasing frees the decoders and network resources. Nulling the field is what lets
            // onResume rebuild the player.
            player.release();
            player = null;
        }
    }
}
