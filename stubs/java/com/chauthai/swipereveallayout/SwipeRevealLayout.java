// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout): the library is not served by a registry
// the build uses. A ViewGroup whose first child is the secondary view lying behind (at the right edge) and
// whose second child is the main view; dragging the main view to the left reveals the secondary view.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Swipe-to-reveal row: child 0 is the secondary view behind, child 1 the main view on top. */
public class SwipeRevealLayout extends ViewGroup {

    /** Told when the layout has settled open or closed (used by ViewBinderHelper). */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private View mainView;
    private View secondaryView;
    private boolean opened;
    private StateListener stateListener;

    /**
     * The attributes go only to ViewGroup here, whereas the library reads its own attributes, such
     * as dragEdge and mode, from them; in this stub the row always reveals at the right edge.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return revealWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int min = getPaddingLeft() - revealWidth();
                return Math.max(min, Math.min(left, getPaddingLeft()));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open;
                if (xvel < -dragHelper.getMinVelocity()) {
                    open = true;
                } else if (xvel > dragHelper.getMinVelocity()) {
                    open = false;
                } else {
                    open = getPaddingLeft() - releasedChild.getLeft() > revealWidth() / 2;
                }
                settle(open, true);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && mainView != null) {
                    boolean nowOpened = mainView.getLeft() < getPaddingLeft();
                    if (nowOpened != opened) {
                        opened = nowOpened;
                        if (stateListener != null) {
                            stateListener.onStateChanged(SwipeRevealLayout.this, opened);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    private int revealWidth() {
        return secondaryView == null ? 0 : secondaryView.getMeasuredWidth();
    }

    /** Slides the main view aside to show the secondary view. */
    public void open(boolean animation) {
        settle(true, animation);
    }

    /** Slides the main view back over the secondary view. */
    public void close(boolean animation) {
        settle(false, animation);
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private void settle(boolean open, boolean animation) {
        if (mainView == null) {
            findChildren();
        }
        int targetLeft = open ? getPaddingLeft() - revealWidth() : getPaddingLeft();
        if (animation && mainView != null && isLaidOut()
                && dragHelper.smoothSlideViewTo(mainView, targetLeft, mainView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        dragHelper.abort();
        boolean changed = opened != open;
        opened = open;
        requestLayout();
        if (changed && stateListener != null) {
            stateListener.onStateChanged(this, open);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mainView == null) {
            findChildren();
        }
        int width = 0;
        int height = 0;
        if (mainView != null) {
            measureChild(mainView, widthMeasureSpec, heightMeasureSpec);
            width = mainView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            height = mainView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        if (secondaryView != null) {
            // The secondary view is as tall as the row; its width comes from its own layout params.
            int innerHeight = height - getPaddingTop() - getPaddingBottom();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    secondaryView.getLayoutParams().width);
            secondaryView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mainView == null) {
            findChildren();
        }
        int width = r - l;
        if (secondaryView != null) {
            int right = width - getPaddingRight();
            secondaryView.layout(right - secondaryView.getMeasuredWidth(), getPaddingTop(),
                    right, getPaddingTop() + secondaryView.getMeasuredHeight());
        }
        if (mainView != null) {
            int left = opened ? getPaddingLeft() - revealWidth() : getPaddingLeft();
            mainView.layout(left, getPaddingTop(), left + mainView.getMeasuredWidth(),
                    getPaddingTop() + mainView.getMeasuredHeight());
        }
    }
}
