/*
 * Shows rows from the item_ticket layout, each with an exchange button and a play button. The
 * adapter holds no data, so every row is identical.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.shiftright.co.th.plearn.R;

public class RecyclerViewAdapter_Ticket extends RecyclerView.Adapter<RecyclerViewAdapter_Ticket.MyViewHolder>{

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A new listener is set on every bind, which replaces any listener left over from a
        // recycled row.
        holder.button_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is a constant, so the list always shows ten identical rows.
        return 10;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public Button button_exchange;
        public Button button_play;

        private MyViewHolder(View itemView) {
            super(itemView);
            button_exchange = (Button) itemView.findViewById(R.id.button_exchange);
            button_play = (Button) itemView.findViewById(R.id.button_play);

        }
    }


}
