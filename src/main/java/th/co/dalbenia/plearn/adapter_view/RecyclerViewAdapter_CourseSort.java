/*
 * Shows sort options as a single-choice list in which the tapped row turns blue and every other
 * row gray. The click listener in the ViewHolder writes the shared focusItem, and onBindViewHolder
 * reads it. After each tap, notifyDataSetChanged rebinds all rows, so the previous choice loses
 * its color.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.List;

public class RecyclerViewAdapter_CourseSort extends RecyclerView.Adapter{
    Context context;
    List<String> listSort;
    /**
     * Index of the highlighted option, where -1 means none is highlighted.
     */
    int focusItem = -1;

    public RecyclerViewAdapter_CourseSort(Context context, List<String> listSort) {
        this.context = context;
        this.listSort = listSort;

    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.item_sort_course, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.textViewSort.setText(listSort.get(position));

        // An index outside 0..size-1, including the initial -1, leaves every row gray.
        if (this.focusItem > -1 && this.focusItem < listSort.size()) {
            if (focusItem == position) {
                viewHolder.textViewSort.setTextColor(ContextCompat.getColor(context, R.color.blue_dtac_theme_bg));
            } else {
                viewHolder.textViewSort.setTextColor(ContextCompat.getColor(context, R.color.gray_900));
            }
        } else {
            viewHolder.textViewSort.setTextColor(ContextCompat.getColor(context, R.color.gray_900));
        }

        // The last row hides its bottom divider so the list does not end with a line.
        if (position == listSort.size() - 1){
            viewHolder.linebottom.setVisibility(View.GONE);
        } else {
            viewHolder.linebottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        if (listSort != null) {
            return listSort.size();
        } else {
            return 0;
        }
    }

    /**
     * Only stores the index. Rows recolor at their next bind, for instance after the caller calls
     * notifyDataSetChanged.
     */
    public void setFocusItem(int focusItem) {
        this.focusItem = focusItem;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewSort;
        View linebottom;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewSort = (TextView) itemView.findViewById(R.id.textView_sort_course);
            linebottom = (View) itemView.findViewById(R.id.view_line_bottom);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusItem  = ViewHolder.this.getLayoutPosition();
                    notifyDataSetChanged();
                }
            });

        }
    }
}
