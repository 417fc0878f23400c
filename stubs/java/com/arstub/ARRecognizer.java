// Stand-in for the AR image-recognition engine of the AR activity: the engine itself is not
// rebuilt. This one "recognises" the target picture by comparing a small grey-level fingerprint
// (an 8 x 8 average hash) of the picture the screen hands it with that of the target.
package com.arstub;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Recognises one target picture in the frames (pictures) it is given. */
public class ARRecognizer {

    /** Largest number of differing fingerprint bits (of 64) that still counts as the target. */
    public static final int MAX_DISTANCE = 12;

    private final long targetHash;

    public ARRecognizer(Bitmap target) {
        this.targetHash = hash(target);
    }

    /** True when the frame shows the target picture. */
    public boolean recognize(Bitmap frame) {
        if (frame == null) {
            return false;
        }
        return Long.bitCount(hash(frame) ^ targetHash) <= MAX_DISTANCE;
    }

    /** 64 bits, one per cell of an 8 x 8 grid: set where the cell is brighter than the mean. */
    static long hash(Bitmap bitmap) {
        int[] grey = new int[64];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        long total = 0;
        for (int cell = 0; cell < 64; cell++) {
            int cx = cell % 8;
            int cy = cell / 8;
            int sum = 0;
            // 4 x 4 samples inside the cell
            for (int s = 0; s < 16; s++) {
                int x = (int) ((cx + (s % 4 + 0.5) / 4.0) * width / 8.0);
                int y = (int) ((cy + (s / 4 + 0.5) / 4.0) * height / 8.0);
                int c = bitmap.getPixel(Math.min(x, width - 1), Math.min(y, height - 1));
                sum += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            }
            grey[cell] = sum / 16;
            total += grey[cell];
        }
        long mean = total / 64;
        long hash = 0;
        for (int cell = 0; cell < 64; cell++) {
            if (grey[cell] > mean) {
                hash |= 1L << cell;
            }
        }
        return hash;
    }
}
