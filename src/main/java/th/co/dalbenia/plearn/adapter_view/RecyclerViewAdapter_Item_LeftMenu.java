/*
 * Shows MenuObjectLv2 entries as submenu rows, each with a name and an icon that Glide loads. The
 * caller passes the list and a Context at construction. The adapter keeps both references and
 * reads the list again on every bind, so the list must still hold an item for each position the
 * RecyclerView asks for. A null list counts as zero rows.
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

public class RecyclerViewAdapter_Item_LeftMenu extends RecyclerView.Adapter<RecyclerViewAdapter_Item_LeftMenu.MyViewHolder> {

    /**
     * Held by reference, not copied, and may be null, which getItemCount treats as empty.
     */
    ArrayList<MenuObjectLv2> leftMenuObjectLv2List;
    Context context;

    public RecyclerViewAdapter_Item_LeftMenu(Context context, ArrayList<MenuObjectLv2> leftMenuObjectLv2List) {
        this.leftMenuObjectLv2List = leftMenuObjectLv2List;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left_main_sub_menu, parent, false);
        // Return a new holder instance
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Set item views based on your views and data model
        holder.textView_left_main_menu.setText(leftMenuObjectLv2List.get(position).getMenu_name() + "");
        // An empty icon string clears the image instead of loading one.
        if (!leftMenuObjectLv2List.get(position).getMenu_icon().equals("")) {
            // String.replace rewrites each occurrence of the plain-HTTP prefix, so an icon URL
            // given with that scheme is requested over HTTPS instead.
            String image_url = leftMenuObjectLv2List.get(position).getMenu_icon().replace("http://", "https://");
            Glide.with(context).load(image_url).into(holder.imageView_left_main_menu);
        } else {
            // Loading null into the view also replaces any request that a recycled holder still
            // had for an earlier row's icon.
            Glide.with(context).load((String) null).into(holder.imageView_left_main_menu);
        }

    }

    @Override
    public int getItemCount() {
        if (leftMenuObjectLv2List != null) {
            return leftMenuObjectLv2List.size();
        } else {
            return 0;
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView_left_main_menu;
        ImageView imageView_left_main_menu;

        private MyViewHolder(View itemView) {
            super(itemView);
            textView_left_main_menu = (TextView) itemView.findViewById(R.id.textView_left_main_menu);
            imageView_left_main_menu = (ImageView) itemView.findViewById(R.id.imageView_left_main_menu);
        }
    }
}
