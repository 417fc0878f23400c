/*
 * Inflates item_history rows whose holder looks up three text views. onBindViewHolder writes
 * nothing to them, and getItemCount returns a fixed 10. The list therefore shows ten rows that
 * carry whatever content the layout itself defines. The adapter holds no data and no context.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class RecyclerViewAdapter_Play_History extends RecyclerView.Adapter<RecyclerViewAdapter_Play_History.MyViewHolder> {
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView textView_title_hitory, textView_detail_history, textView_date_history;
        /**
         * The constructor is private, but the enclosing adapter can still call it because it is a
         * nested class.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            textView_title_hitory = itemView.findViewById(R.id.textView_title_hitory);
            textView_detail_history = itemView.findViewById(R.id.textView_detail_history);
            textView_date_history = itemView.findViewById(R.id.textView_date_history);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter_Play_History.MyViewHolder myViewHolder, int i) {

    }


    @Override
    public int getItemCount() {
        // The count does not depend on any data, because the adapter holds none.
        return 10;
    }
}
