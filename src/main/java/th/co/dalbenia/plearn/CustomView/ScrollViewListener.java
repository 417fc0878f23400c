package th.co.dalbenia.plearn.CustomView;

/**
 * Told by NestedScrollViewCustom each time its scroll position changes.
 */
public interface ScrollViewListener {

    void onScrollChanged(NestedScrollViewCustom scrollView, int x, int y, int oldx, int oldy);
}
