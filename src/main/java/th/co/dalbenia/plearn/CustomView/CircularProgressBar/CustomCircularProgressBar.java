package th.co.dalbenia.plearn.CustomView.CircularProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A progress ring: a full circle in the background colour with an arc in the primary colour over
 * it, starting at the top and running clockwise for progress / max of the circle.
 */
public class CustomCircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private float max = 100;
    private float progress = 0;

    public CustomCircularProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float defaultWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(defaultWidth);
        backgroundPaint.setColor(Color.LTGRAY);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeWidth(defaultWidth);
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);
        primaryPaint.setColor(Color.BLUE);
    }

    /** Colour of the ring behind the progress arc (the view's own background is left as it is). */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /** Colour of the progress arc. */
    public void setPrimaryColor(int color) {
        primaryPaint.setColor(color);
        invalidate();
    }

    /** Stroke width of the ring, in pixels. */
    public void setCircleWidth(float width) {
        backgroundPaint.setStrokeWidth(width);
        primaryPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Value of a full ring; 0 or less draws no arc. */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** Current value, drawn as a share of max (clamped to a full ring). */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(backgroundPaint.getStrokeWidth(), primaryPaint.getStrokeWidth());
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height) - stroke;
        if (diameter <= 0) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        ringBounds.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
        canvas.drawOval(ringBounds, backgroundPaint);
        if (max > 0 && progress > 0) {
            float sweep = 360f * Math.min(progress, max) / max;
            canvas.drawArc(ringBounds, -90f, sweep, false, primaryPaint);
        }
    }
}
