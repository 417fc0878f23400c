/*
 * Shows filter choices as rows, with the selected row on a gray background and the rest on white.
 * A click listener set on each row in the ViewHolder writes the shared focusItem and refreshes the
 * whole list. onBindViewHolder then paints each row's background from focusItem.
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

public class RecyclerViewAdapter_EmployeeDirectory_Filter extends RecyclerView.Adapter {
    Context context;
    List<String> itemList = new ArrayList<>();
    /**
     * Starts at 0, so the first option is highlighted before any tap.
     */
    int focusItem = 0;

    public RecyclerViewAdapter_EmployeeDirectory_Filter(Context context, List<String> listItem) {
        this.context = context;
        this.itemList = listItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_employee_directory_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textViewItem.setText(itemList.get(position));

        // Every row gets an explicit background on each bind, since a recycled row would otherwise
        // keep a highlight from another position.
        if (focusItem == position) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_200));
        } else {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read without a check.
        return itemList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewItem;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewItem = (TextView) itemView.findViewById(R.id.textView_item_filter);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full refresh that follows is what clears the old row's gray and paints
                    // the new one.
                    focusItem = ViewHolder.this.getLayoutPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
