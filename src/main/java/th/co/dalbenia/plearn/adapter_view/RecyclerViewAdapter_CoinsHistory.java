/*
 * Renders a list of coin transactions, one CoinHistoryObject per row, with title, detail, a signed
 * and colored amount, a reformatted timestamp and an extra area that depends on the action.
 * onCreateViewHolder inflates item_coins_history, and the private ViewHolder looks up its child
 * views once. onBindViewHolder then fills those cached views from the list entry at the given
 * position. The context given to the constructor is used on every bind for color lookups, and for
 * starting the QR page when a reward row's button is tapped.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import th.co.dalbenia.plearn.Object.Coin.CoinHistoryObject;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_Coin_History_QR;

public class RecyclerViewAdapter_CoinsHistory extends RecyclerView.Adapter {

    Context context;
    List<CoinHistoryObject> coinHistoryObjectList = new ArrayList<>();

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list appear
     * only after the RecyclerView is notified.
     */
    public RecyclerViewAdapter_CoinsHistory(Context context, List<CoinHistoryObject> coinHistoryObjectList) {
        this.context = context;
        this.coinHistoryObjectList = coinHistoryObjectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coins_history, parent, false);
        return new RecyclerViewAdapter_CoinsHistory.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewAdapter_CoinsHistory.ViewHolder viewHolder = (RecyclerViewAdapter_CoinsHistory.ViewHolder) holder;

        CoinHistoryObject coinHistoryObject = coinHistoryObjectList.get(position);

        // An empty name or description is shown as a dash placeholder instead of blank text.
        if (coinHistoryObject.getName().equals("")) {
            viewHolder.textView_title.setText("-");
        } else {
            viewHolder.textView_title.setText(coinHistoryObject.getName());
        }

        if (coinHistoryObject.getDescription().equals("")) {
            viewHolder.textView_detail.setText("-");
        } else {
            viewHolder.textView_detail.setText(coinHistoryObject.getDescription());
        }

        // The sign comes from the point text, where any "-" marks a debit. If reading the text
        // throws, mark stays -1 and the row is drawn as a credit.
        int mark = -1;
        try {
            mark = coinHistoryObject.getPoint().indexOf("-");
        } catch (Exception ex) {
            mark = -1;
        }

        // Debits turn the sign, amount and unit red and keep only the text after the dash. For
        // example, "-50" gives mark 0, sign "-" and amount "50". A credit such as "50" gets mark
        // -1, blue text, a "+" sign and the text unchanged.
        if (mark >= 0) {
            viewHolder.textView_status_coins.setTextColor(ContextCompat.getColor(context, R.color.text_red));
            viewHolder.textView_coins.setTextColor(ContextCompat.getColor(context, R.color.text_red));
            viewHolder.textView_unit_coin.setTextColor(ContextCompat.getColor(context, R.color.text_red));

            viewHolder.textView_status_coins.setText("-");
            viewHolder.textView_coins.setText(coinHistoryObject.getPoint().substring(mark + 1));
        } else {
            viewHolder.textView_status_coins.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            viewHolder.textView_coins.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            viewHolder.textView_unit_coin.setTextColor(ContextCompat.getColor(context, R.color.text_blue));

            viewHolder.textView_status_coins.setText("+");
            viewHolder.textView_coins.setText(coinHistoryObject.getPoint());
        }

        String inputDate = coinHistoryObject.getCreated_datetime();
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm");
        // Timestamps in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS are rewritten as dd/MM/yyyy HH:mm.
        // If parsing fails, the stack trace is printed, date stays null and the date text is not
        // set.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date date = null;
        try {
            date = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            String outputDateStr = dateFormatter.format(date);
            viewHolder.textView_date_time.setText(outputDateStr);
        }

        // The action picks the extra area: "givecoins" shows the reason block with the note,
        // "reward" shows a QR button, and any other action hides both. Visibility is set in every
        // branch because a recycled row still carries the state of its previous item.
        if (coinHistoryObject.getAction().equals("givecoins")) {
            viewHolder.linearLayout_reason.setVisibility(View.VISIBLE);
            viewHolder.textView_button_active.setVisibility(View.GONE);
            // A note that is empty, or is the literal text "null" in any letter case, is shown as
            // a dash.
            if (coinHistoryObject.getNote().equals("") || coinHistoryObject.getNote().equalsIgnoreCase("null")) {
                viewHolder.textView_note.setText("-");
            } else {
                viewHolder.textView_note.setText(coinHistoryObject.getNote());
            }
        } else if (coinHistoryObject.getAction().equals("reward")) {
            viewHolder.linearLayout_reason.setVisibility(View.GONE);
            viewHolder.textView_button_active.setVisibility(View.VISIBLE);
            viewHolder.textView_button_active.setText(context.getResources().getString(R.string.text_look_qrcode));
            viewHolder.textView_button_active.setTextColor(ContextCompat.getColor(context, R.color.point_group));
            viewHolder.textView_button_active.setBackground(context.getResources().getDrawable(R.drawable.background_button_yellow_corner));
            // The listener captures this row's CoinHistoryObject and passes it to
            // Page_Coin_History_QR under the extra key "coinHistoryObject".
            viewHolder.textView_button_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i_qrcode = new Intent(context, Page_Coin_History_QR.class);
                    i_qrcode.putExtra("coinHistoryObject", coinHistoryObject);
                    context.startActivity(i_qrcode);
                }
            });
        } else {
            viewHolder.linearLayout_reason.setVisibility(View.GONE);
            viewHolder.textView_button_active.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        if (coinHistoryObjectList != null && coinHistoryObjectList.size() > 0) {
            return coinHistoryObjectList.size();
        } else {
            return 0;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_title, textView_status_coins, textView_coins, textView_date_time, textView_detail, textView_note, textView_unit_coin, textView_button_active;
        LinearLayout linearLayout_reason;

        public ViewHolder(View view) {
            super(view);

            textView_title = (TextView) view.findViewById(R.id.textView_title);
            textView_status_coins = (TextView) view.findViewById(R.id.textView_status_coins);
            textView_coins = (TextView) view.findViewById(R.id.textView_coins);
            textView_detail = (TextView) view.findViewById(R.id.textView_detail);
            textView_date_time = (TextView) view.findViewById(R.id.textView_date_time);
            textView_note = (TextView) view.findViewById(R.id.textView_note);
            textView_unit_coin = (TextView) view.findViewById(R.id.textView_unit_coin);
            textView_button_active = (TextView) view.findViewById(R.id.textView_button_active);

            linearLayout_reason = (LinearLayout) view.findViewById(R.id.linearLayout_reason);
        }
    }
}
