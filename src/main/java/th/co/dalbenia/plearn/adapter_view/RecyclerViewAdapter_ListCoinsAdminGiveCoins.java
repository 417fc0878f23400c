/*
 * Shows a list of strings, one text row each, in the layout used by the admin give-coins popup.
 * The adapter holds the caller's list object and has no update method, so a caller that changes
 * that list must notify the adapter itself.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter_ListCoinsAdminGiveCoins extends RecyclerView.Adapter {
    Context context;
    List<String> listCoins = new ArrayList<>();

    public RecyclerViewAdapter_ListCoinsAdminGiveCoins(Context context, List<String> listCoins) {

        this.context = context;
        this.listCoins = listCoins;

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_coin;


        public ViewHolder(View item) {
            super(item);
            // This row's only view. onBindViewHolder fills it, and the id must exist in the layout
            // inflated in onCreateViewHolder.
            textView_coin = (TextView) item.findViewById(R.id.textView_item_list_coins);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_coins_popup_admin_give_coins, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The string at this position is shown exactly as stored, with no number formatting.
        viewHolder.textView_coin.setText(listCoins.get(position));

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so onBindViewHolder never reads from
        // a null list.
        if (listCoins != null && listCoins.size() > 0) {
            return listCoins.size();
        }
        return 0;
    }
}
