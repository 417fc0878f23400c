package th.co.dalbenia.superbowl.aisreader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;

/**
 * An AdapterView that lays its items out in one horizontal row and scrolls them sideways with
 * drags and flings (the reader's page thumbnail strip, "horizontalListView1"). Only the items
 * on screen are attached; items scrolled out are handed back to the adapter as convertView.
 * A tap on an item calls the OnItemClickListener. The adapter is expected to use one view type.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private boolean dataChanged = false;

    // scroll position in pixels from the start of the row
    private int offset = 0;
    // largest scroll position, known once the last item has been laid out
    private int maxOffset = Integer.MAX_VALUE;
    // adapter position and row x of the first attached child
    private int firstPosition = 0;
    private int firstLeft = 0;

    private final ArrayDeque<View> recycledViews = new ArrayDeque<View>();
    private Scroller scroller;
    private GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()
                            && y >= child.getTop() && y < child.getBottom()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        dataChanged = true;
        offset = 0;
        recycledViews.clear();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }

        if (dataChanged) {
            // start over from the first item, keeping the scroll position where possible
            while (getChildCount() > 0) {
                recycleChild(0);
            }
            firstPosition = 0;
            firstLeft = 0;
            maxOffset = Integer.MAX_VALUE;
            dataChanged = false;
        }

        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
        }

        int width = getWidth();
        int count = adapter.getCount();

        // detach children that are scrolled fully out on the left or the right
        while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() - offset <= 0) {
            firstLeft += getChildAt(0).getMeasuredWidth();
            firstPosition++;
            recycleChild(0);
        }
        int rowRight = firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            rowRight += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            if (rowRight - last.getMeasuredWidth() - offset < width) {
                break;
            }
            rowRight -= last.getMeasuredWidth();
            recycleChild(getChildCount() - 1);
        }
        if (getChildCount() == 0 && firstPosition >= count) {
            firstPosition = 0;
            firstLeft = 0;
            rowRight = 0;
            offset = 0;
        }

        // fill on the right
        int position = firstPosition + getChildCount();
        while (rowRight - offset < width && position < count) {
            View child = obtainChild(position, -1);
            rowRight += child.getMeasuredWidth();
            position++;
        }
        if (position >= count) {
            maxOffset = Math.max(0, rowRight - width);
        }

        if (offset > maxOffset) {
            offset = maxOffset;
            scroller.forceFinished(true);
        }
        if (offset < 0) {
            offset = 0;
            scroller.forceFinished(true);
        }

        // fill on the left
        while (firstLeft - offset > 0 && firstPosition > 0) {
            firstPosition--;
            View child = obtainChild(firstPosition, 0);
            firstLeft -= child.getMeasuredWidth();
        }

        // place the attached children in a row
        int childLeft = firstLeft - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
            childLeft += childWidth;
        }

        if (!scroller.isFinished()) {
            postOnAnimation(scrollStep);
        }
    }

    /** Gets the view for a position from the adapter, measures it and attaches it at index. */
    private View obtainChild(int position, int index) {
        View child = adapter.getView(position, recycledViews.poll(), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);

        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        int heightSpec;
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
        return child;
    }

    private void recycleChild(int index) {
        View child = getChildAt(index);
        removeViewInLayout(child);
        recycledViews.offer(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // the row handles all touches itself: drags scroll it and taps become item clicks
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
