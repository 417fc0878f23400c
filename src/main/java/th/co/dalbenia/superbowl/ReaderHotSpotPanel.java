/*
 * Overlay view that paints each hot spot, except Community ones, as a translucent rectangle scaled
 * to this view's current size. setData replaces the list and calls refresh, which redraws, re-lays
 * out and raises the view above its siblings. onDraw converts each spot's percentages to pixels
 * through getRect(this), so the rectangles follow the view when it resizes.
 */
package th.co.dalbenia.superbowl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import th.co.dalbenia.superbowl.reader.PimZipHotSpotType;

public class ReaderHotSpotPanel extends View
{
	private ArrayList<PimZipHotSpot> allHotSpots = new ArrayList<PimZipHotSpot>();
	
	private Paint paint;
	
	public ReaderHotSpotPanel(Context context)
	{
		super(context);
		initialize(context);
	}
	
	public ReaderHotSpotPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}
	
	public ReaderHotSpotPanel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	// custom functions
	private void initialize(Context context)
	{
		paint = new Paint();
		// Alpha 80 of 255 leaves the page underneath visible through each rectangle.
		paint.setColor(Color.argb(80, 26, 183, 234));
	}
	
	public void setData(ArrayList<PimZipHotSpot> data)
	{
		// The caller's list is copied into this view's own list, so later changes to that list are
		// not drawn until setData is called again.
		allHotSpots.clear();
		allHotSpots.addAll(data);
		
		refresh();
	}
	
	public void refresh()
	{
		invalidate();
		requestLayout();
		// Raises this view above its siblings so the rectangles are drawn on top of the page
		// content.
		bringToFront();
	}
	
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		
		// Draw hot spots
		for(PimZipHotSpot mHS : allHotSpots)
		{
			// Community spots are kept in the list but never painted.
			if(mHS.getType() != PimZipHotSpotType.Community)
			{
				canvas.drawRect(mHS.getRect(this), paint);
			}
		}
	}
}
