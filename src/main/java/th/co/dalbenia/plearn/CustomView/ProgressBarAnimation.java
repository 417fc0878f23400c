/*
 * Drives a progress ring frame by frame: each animation step sets a value between the two ends,
 * and the ring's setter then redraws it.
 */
package th.co.dalbenia.plearn.CustomView;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import th.co.dalbenia.plearn.CustomView.CircularProgressBar.CustomCircularProgressBar;

/**
 * Moves a progress ring's progress from one value to another over the animation's duration.
 */
public class ProgressBarAnimation extends Animation {

    private final CustomCircularProgressBar progressBar;
    private final float from;
    private final float to;

    public ProgressBarAnimation(CustomCircularProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // interpolatedTime runs from 0 to 1, so from 20 to 80 at 0.5 gives 20 + 60 × 0.5 = 50.
        progressBar.setProgress(from + (to - from) * interpolatedTime);
    }
}
