package th.co.dalbenia.superbowl.aisreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView showing one book page (ais_reader_page_item's "webView1"). It reports single and
 * double taps to an OnCustomEventListener and still passes every touch on to the page.
 */
public class InteractiveView extends WebView {

    /** Receives the taps on the page. */
    public interface OnCustomEventListener {
        void onSingleTap();

        void onDoubleTap();
    }

    private OnCustomEventListener touchEventListener;
    private GestureDetector gestureDetector;

    public InteractiveView(Context context) {
        super(context);
        initialize(context);
    }

    public InteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public InteractiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchEventListener != null) {
                    touchEventListener.onSingleTap();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchEventListener != null) {
                    touchEventListener.onDoubleTap();
                }
                return false;
            }
        });
    }

    public void setTouchEventListener(OnCustomEventListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
