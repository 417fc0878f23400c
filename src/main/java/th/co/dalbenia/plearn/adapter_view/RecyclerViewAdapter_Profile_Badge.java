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
import java.util.List;

import th.co.dalbenia.plearn.Object.Profile.BadgeObject;

public class RecyclerViewAdapter_Profile_Badge extends RecyclerView.Adapter {
    List<BadgeObject> badgeObjectList = new ArrayList<>();
    Context context;

    public RecyclerViewAdapter_Profile_Badge(Context context, List<BadgeObject> badgeObjectList) {
        this.context = context;
        this.badgeObjectList = badgeObjectList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the stored context rather than from the parent view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_profile_badge, parent, false);
        return new RecyclerViewAdapter_Profile_Badge.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final RecyclerViewAdapter_Profile_Badge.ViewHolder viewHolder = (RecyclerViewAdapter_Profile_Badge.ViewHolder) holder;

        // image_url must be non-null, because replace is called on it. There is no empty-string
        // check here, so an empty URL is passed to Glide as is.
        String img = badgeObjectList.get(position).getImage_url();

        img = img.replace("http://", "https://");
        Glide.with(context).load(img).into(viewHolder.imageView_item);

        viewHolder.textView_item.setText(badgeObjectList.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size is called on it directly.
        return badgeObjectList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_item;
        TextView textView_item;

        public ViewHolder(View itemView) {
            super(itemView);

            // The badge image and title use the layout ids image_team1 and textView_id.
            imageView_item = itemView.findViewById(R.id.image_team1);
            textView_item = itemView.findViewById(R.id.textView_id);

        }
    }

}
