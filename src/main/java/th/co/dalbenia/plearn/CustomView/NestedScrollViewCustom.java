/*
 * Forwards each scroll position change of a NestedScrollView to one optional listener, along with
 * the view itself and its new and previous offsets.
 */
package th.co.dalbenia.plearn.CustomView;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView that reports every scroll change to a ScrollViewListener.
 */
public class NestedScrollViewCustom extends NestedScrollView {

    /**
     * Only one listener is held; setting another replaces it, and setting null stops the
     * callbacks.
     */
    private ScrollViewListener scrollViewListener;

    public NestedScrollViewCustom(Context context) {
        super(context);
    }

    public NestedScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base handling runs before the listener is told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
