package th.co.dalbenia.plearn.MainMenu.MenuSelectHelper.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for starting a drag event from the click of a secondary View
 */
public interface OnStartDragListener {
    /**
     * Receives the holder whose secondary view was touched, so dragging can begin.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
