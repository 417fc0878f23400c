/*
 * Lists location entries, drawing a highlighted background on the row whose position equals
 * selectedItem, and also serves as a RecyclerView item-touch listener that turns taps and long
 * presses into OnItemClickListener calls. The two constructors set separate fields: the first sets
 * context, list and selection for drawing rows, and the second sets only the listener and the
 * gesture detector for handling touches. A display instance ignores touches because its listener
 * stays null. A touch instance has no list, so it reports zero items.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.List;

import th.co.dalbenia.plearn.Object.GoogleMapObject;

public class RecyclerViewAdapter_CheckIn_ListLocation extends RecyclerView.Adapter implements RecyclerView.OnItemTouchListener {
    Context context;
    List<GoogleMapObject> googleMapObjectList;
    GestureDetector mGestureDetector;

    /**
     * Index of the row that gets the highlight; it defaults to 0, so the first row is highlighted
     * unless another value is given.
     */
    int selectedItem = 0;

    public RecyclerViewAdapter_CheckIn_ListLocation(Context context, List<GoogleMapObject> googleMapObjectList, int selectedItem) {
        this.context = context;
        this.selectedItem = selectedItem;
        this.googleMapObjectList = googleMapObjectList;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector returns true only for a completed single tap, so only a tap reports
        // onItemClick with the adapter position of the touched row and consumes the event. A null
        // listener short-circuits the check before the detector is reached.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onLongItemClick(View view, int position);
    }

    private OnItemClickListener mListener;

    public RecyclerViewAdapter_CheckIn_ListLocation(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {

        mListener = listener;
        // Claiming onSingleTapUp is what makes the detector report taps back to
        // onInterceptTouchEvent; long presses are delivered separately through onLongPress below.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // This callback receives no row, so it finds the child under the press point
                // itself and reports that child's adapter position.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /**
     * Rebinds every row, so the old selected row loses its highlight and the new one gains it in a
     * single pass.
     */
    public void updateSelector(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_list_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        GoogleMapObject googleMapObject = googleMapObjectList.get(position);

        // Both branches set a background, so a recycled row does not keep a highlight from its
        // earlier position.
        if (selectedItem == position) {
            mHolder.linear_location_item.setBackgroundResource(R.drawable.background_edittext_white_corner);
        } else {
            mHolder.linear_location_item.setBackgroundResource(R.color.transparent);
        }

        String name = "";

        // An empty name falls back to the vicinity text, so an entry named "" shows its vicinity
        // instead; getName must be non-null.
        if (!googleMapObject.getName().equals("")) {
            name = googleMapObject.getName();
        } else {
            name = googleMapObject.getVicinity();
        }

        mHolder.textView_location_name.setText("" + name);
    }

    @Override
    public int getItemCount() {
        if (googleMapObjectList != null) {
            return googleMapObjectList.size();
        } else
            return 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_location_name;
        LinearLayout linear_location_item;

        public ViewHolder(View view) {
            super(view);
            textView_location_name = view.findViewById(R.id.textView_location_name);

            linear_location_item = view.findViewById(R.id.linear_location_item);
        }
    }
}
