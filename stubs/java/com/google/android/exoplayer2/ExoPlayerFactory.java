// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the old 2.x API the app calls (ExoPlayerFactory,
// SimpleExoPlayerView, ExtractorMediaSource with extractors factory) is not served in that form. Playback is
// handed to the framework's android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Creates players. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** A new player; the track selector is not used by the MediaPlayer-backed player. */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
