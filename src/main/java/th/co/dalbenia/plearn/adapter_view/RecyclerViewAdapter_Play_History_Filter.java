/*
 * Shows a single-choice list of filter labels, one string per row. The row whose position equals
 * focusItem is drawn in bg_blue, and every other row is drawn in gray_900. Clicking a row stores
 * its position in focusItem and rebinds every row, so the old and new highlight both update. The
 * first row starts out focused. focusItem is package-visible and is the only record of the current
 * choice.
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

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter_Play_History_Filter extends RecyclerView.Adapter {
    List<String> itemList = new ArrayList<>();
    Context context;
    /**
     * Zero highlights the first row at start. If the list is empty, no row matches it.
     */
    int focusItem = 0;
    public RecyclerViewAdapter_Play_History_Filter(Context context, List<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the stored context rather than from the parent view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_employee_directory_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.textViewItem.setText(itemList.get(position));

        //focus event
        if(focusItem == position){
            viewHolder.textViewItem.setTextColor(ContextCompat.getColor(context, R.color.bg_blue));
        }else {
            viewHolder.textViewItem.setTextColor(ContextCompat.getColor(context, R.color.gray_900));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size is called on it directly.
        return itemList.size();
    }


    /**
     * This is an inner, non-static class so the click listener can write the adapter's focusItem
     * and call its notifyDataSetChanged.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewItem;
        public ViewHolder(View itemView) {
            super(itemView);

            textViewItem = (TextView) itemView.findViewById(R.id.textView_item_filter);

            itemView.setOnClickListener(new View.OnClickListener() {// handle on click any item
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is the row's position as currently laid out.
                    // notifyDataSetChanged then rebinds all rows, because both the previously and
                    // the newly focused row must change colour.
                    focusItem = getLayoutPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
