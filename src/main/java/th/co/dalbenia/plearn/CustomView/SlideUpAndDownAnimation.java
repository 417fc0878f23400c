package th.co.dalbenia.plearn.CustomView;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height between two values to expand or collapse it. An expanding view is made
 * visible when the animation starts; a collapsing view ends with height toHeight (0 hides it).
 */
public class SlideUpAndDownAnimation extends Animation {

    private final View view;
    private final int fromHeight;
    private final int toHeight;
    private final boolean collapse;

    /**
     * @param collapse true when the view is being closed, false when it is being opened
     */
    public SlideUpAndDownAnimation(View view, int fromHeight, int toHeight, boolean collapse) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.collapse = collapse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (!collapse && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
