/*
 * Backs a menu list that an item-touch helper can reorder and dismiss by swipe, and reports taps
 * through ItemMenuSelect. The items come from the dummy_items string array when the adapter is
 * built. onItemMove swaps entries and onItemDismiss removes one, and each is followed by the
 * matching notify call so the view animates instead of reloading.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import th.co.dalbenia.plearn.MainMenu.MenuSelectHelper.helper.ItemTouchHelperAdapter;
import th.co.dalbenia.plearn.MainMenu.MenuSelectHelper.helper.ItemTouchHelperViewHolder;
import th.co.dalbenia.plearn.MainMenu.MenuSelectHelper.helper.OnStartDragListener;

public class RecyclerViewMenu_Select extends RecyclerView.Adapter<RecyclerViewMenu_Select.ItemViewHolder>
        implements ItemTouchHelperAdapter {


    private final OnStartDragListener mDragStartListener;
    Context context;
    /**
     * Filled from the resource array with addAll, so moves and removals change only this list and
     * never the resources.
     */
    List<String> mItems = new ArrayList<>();
    ItemMenuSelect itemMenuSelect;

    public RecyclerViewMenu_Select(Context context, OnStartDragListener dragStartListener, ItemMenuSelect listener) {
        mDragStartListener = dragStartListener;
        mItems.addAll(Arrays.asList(context.getResources().getStringArray(R.array.dummy_items)));
        this.itemMenuSelect=listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_select, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.textView_item.setText(mItems.get(position));
    }

    @Override
    public void onItemDismiss(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping two indices matches a move only for adjacent positions. For 0 and 2 it would
        // exchange the first and third items and leave the middle one in place.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Returning true tells the touch helper that the move was accepted.
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder{
        TextView textView_item;
        ImageView imageView_item;
        public ItemViewHolder(View itemView) {
            super(itemView);
            textView_item=(TextView)itemView.findViewById(R.id.textView_item_menu_select);
            imageView_item=(ImageView)itemView.findViewById(R.id.imageView_item_menu_select);
            // getLayoutPosition is read at click time, not captured at bind, so the reported text
            // matches the row's current place after any drags.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemMenuSelect.onClickMenu(mItems.get(getLayoutPosition()));
                }
            });
        }
        @Override
        public void onItemSelected() {
            // Selection and clear both set a transparent background, so a dragged row shows no
            // highlight.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public interface ItemMenuSelect{
        void onClickMenu(String text);
    }
}
