// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the old 2.x API the app calls (ExoPlayerFactory,
// SimpleExoPlayerView, ExtractorMediaSource with extractors factory) is not served in that form. Playback is
// handed to the framework's android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Bandwidth-adaptive selection (MediaPlayer adapts by itself). */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
