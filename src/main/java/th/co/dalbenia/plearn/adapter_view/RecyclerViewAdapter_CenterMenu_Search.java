/*
 * Binds MenuObjectLv1 entries to the same menu-select row layout as the center menu, giving each
 * row a Glide-loaded icon and the menu name. It accepts any List implementation, and each bind
 * reads the entry at the given position directly from that list.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;

public class RecyclerViewAdapter_CenterMenu_Search extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor always overwrites this empty initial list with its argument, so passing null
     * leaves the field null.
     */
    List<MenuObjectLv1> menuObjectLv1List = new ArrayList<>();

    public RecyclerViewAdapter_CenterMenu_Search(Context context, List<MenuObjectLv1> menuObjectLv1List) {
        this.context = context;
        this.menuObjectLv1List = menuObjectLv1List;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_menu_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ViewHolder mHolder = (ViewHolder) holder;

        // An empty icon loads a null model, which makes Glide clear the image view instead of
        // leaving a previous row's icon. A null icon string would throw, because equals is called
        // on it.
        if(!menuObjectLv1List.get(position).getMenu_icon().equals("")) {
            final String image_url = (menuObjectLv1List.get(position).getMenu_icon()).replace("http://", "https://");
            Glide.with(context)
                    .load(image_url)
                    .into(mHolder.imageView_item);
        } else {
            Glide.with(context)
                    .load((String) null)
                    .into(mHolder.imageView_item);
        }
        // The menu name is written on every bind, which overwrites any text left from the row's
        // previous item.
        mHolder.textView_item.setText(menuObjectLv1List.get(position).getMenu_name());
    }

    @Override
    public int getItemCount() {
        // Reads size without a null check, so the list passed in must not be null.
        return menuObjectLv1List.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_item;
        TextView textView_item;

        public ViewHolder(View view) {
            super(view);
            imageView_item = (ImageView) view.findViewById(R.id.imageView_item_menu_select);
            textView_item = view.findViewById(R.id.textView_item_menu_select);
        }
    }
}
