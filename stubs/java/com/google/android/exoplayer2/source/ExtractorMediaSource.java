// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the old 2.x API the app calls (ExoPlayerFactory,
// SimpleExoPlayerView, ExtractorMediaSource with extractors factory) is not served in that form. Playback is
// handed to the framework's android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** A progressive media file (e.g. MP4) at a Uri. */
public final class ExtractorMediaSource implements MediaSource {

    /** Load-error listener (not called by the stand-in). */
    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    /** Address of the media. */
    public Uri getUri() {
        return uri;
    }
}
