/*
 * Shows a list of second-level menu entries, one row each with an image and a name. The adapter
 * keeps the list object the caller passes in, and updateLeftMenuObjectLv2List swaps in another
 * list and redraws every row. Images are loaded through Glide, and plain-http addresses are
 * rewritten to https before loading, while an empty image string clears the row's picture instead.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;

import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;

public class RecyclerViewAdapter_LinkAll extends RecyclerView.Adapter {
    Context context;
    /**
     * Both the constructor and updateLeftMenuObjectLv2List replace the initial empty list. A null
     * list is allowed here only because getItemCount then reports zero rows.
     */
    public ArrayList<MenuObjectLv2> leftMenuObjectLv2List = new ArrayList<>();

    public RecyclerViewAdapter_LinkAll(Context context,
                                       ArrayList<MenuObjectLv2> leftMenuObjectLv2List) {

        this.context = context;
        this.leftMenuObjectLv2List = leftMenuObjectLv2List;

    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row rebinds. Without the
     * notify, the RecyclerView would keep stale rows and could ask for positions past the end of
     * the new list.
     */
    public void updateLeftMenuObjectLv2List( ArrayList<MenuObjectLv2> leftMenuObjectLv2List) {
        this.leftMenuObjectLv2List = leftMenuObjectLv2List;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_link_image;
        TextView textView_link_neme;


        public ViewHolder(View item) {
            super(item);
            // The ids must exist in item_link_all, the layout inflated in onCreateViewHolder, or
            // these fields stay null and binding fails.
            imageView_link_image = (ImageView) item.findViewById(R.id.imageView_link_image);
            textView_link_neme = (TextView) item.findViewById(R.id.textView_link_neme);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_link_all, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The position runs from 0 to size minus 1, because getItemCount reports the current
        // list's size.
        MenuObjectLv2 menuObjectLv2 = leftMenuObjectLv2List.get(position);
        String menu_image = menuObjectLv2.getMenu_image();

        String menu_name = menuObjectLv2.getMenu_name();


        // An empty image string skips the network load and takes the clearing branch below.
        if (!menu_image.equals("")) {
            String imageUrl = menu_image.replace("http://", "https://");
            Glide.with(context)
                    .load(imageUrl)
                    .into(viewHolder.imageView_link_image);
        } else {
            // Loading null makes Glide clear the view, so a reused row does not keep the picture
            // from the row it showed before.
            Glide.with(context)
                    .load((String) null)
                    .into(viewHolder.imageView_link_image);
        }

        viewHolder.textView_link_neme.setText(menu_name);

    }

    @Override
    public int getItemCount() {
        // With a null list there are zero rows, so onBindViewHolder never reads from it.
        if (leftMenuObjectLv2List != null) {
            return leftMenuObjectLv2List.size();
        }
        return 0;
    }
}
