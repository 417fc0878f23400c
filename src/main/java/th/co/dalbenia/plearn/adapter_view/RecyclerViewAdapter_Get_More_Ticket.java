/*
 * Lists ticket offers, each row showing its coin price on a button and its ticket text. The
 * ViewHolder finds the button and the ticket text view once per row. onBindViewHolder fills them
 * from the TicketObject at that position.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.List;

import th.co.dalbenia.plearn.Object.Coin.TicketObject;

public class RecyclerViewAdapter_Get_More_Ticket extends RecyclerView.Adapter {

    Context context;
    List<TicketObject> ticketObjectList;

    public RecyclerViewAdapter_Get_More_Ticket(Context context, List<TicketObject> ticketObjectList) {
        this.context = context;
        this.ticketObjectList = ticketObjectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.item_get_more_ticket_horizontal, parent, false);
        return new RecyclerViewAdapter_Get_More_Ticket.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewAdapter_Get_More_Ticket.ViewHolder viewHolder = (RecyclerViewAdapter_Get_More_Ticket.ViewHolder) holder;
        // The price label is the coin value followed by " coins", so a value of 10 shows "10
        // coins".
        viewHolder.button_coins.setText(ticketObjectList.get(position).getCoins() + " coins");
        viewHolder.textView_ticket.setText(ticketObjectList.get(position).getTicket());
    }

    @Override
    public int getItemCount() {
        // A null list produces a row count of zero rather than an exception.
        if (ticketObjectList != null) {
            return ticketObjectList.size();
        } else {
            return 0;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_item;
        TextView textView_coins, textView_item, textView_ticket;
        Button button_coins;

        /**
         * Looks up the button and the ticket text once, so each bind only sets text.
         */
        public ViewHolder(View view) {
            super(view);

            button_coins = view.findViewById(R.id.button_coins);

            textView_ticket = view.findViewById(R.id.textView_ticket);
        }
    }
}
