/*
 * Binds LandingLearnMenuObject entries to rows built from item_landing_learn, each with a
 * Glide-loaded image and a description text. The list and Context come in through the constructor
 * and are kept by reference. onBindViewHolder reads the item at the bound position, and
 * getItemCount treats a null list as empty. The adapter is declared over the raw
 * RecyclerView.ViewHolder type, so bind casts each holder back to the private ViewHolder that
 * onCreateViewHolder made.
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
import java.util.List;

import th.co.dalbenia.plearn.Object.Course.Landing.LandingLearnMenuObject;

public class RecyclerViewAdapter_Landing_learn extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor replaces the empty ArrayList set here with its own argument, so the field
     * ends up null if the caller passes null.
     */
    public List<LandingLearnMenuObject> landingLearnMenuObjectList = new ArrayList<LandingLearnMenuObject>();

    public RecyclerViewAdapter_Landing_learn(Context context,List<LandingLearnMenuObject> landingLearnMenuObjectList) {
        this.context = context;
        this.landingLearnMenuObjectList = landingLearnMenuObjectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_landing_learn, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        String image_url = landingLearnMenuObjectList.get(position).getMenu_image().replace("http://","https://");
        Glide.with(context).load(image_url).into(viewHolder.imageView_landing_learn);
        viewHolder.textView_detail_landing.setText(landingLearnMenuObjectList.get(position).getMenu_description());

    }

    @Override
    public int getItemCount() {
        if (landingLearnMenuObjectList != null) {
            return landingLearnMenuObjectList.size();
        }
        else {
            return 0;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_landing_learn;
        TextView textView_detail_landing;

        public ViewHolder(View v) {
            super(v);

            imageView_landing_learn = (ImageView) v.findViewById(R.id.imageView_landing_learn);
            textView_detail_landing = (TextView) v.findViewById(R.id.textView_detail_landing);

        }

    }

}
