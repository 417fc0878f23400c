/*
 * Shows a fixed run of ten rows from an inflated item layout, filling only each row's text view
 * with a placeholder caption and leaving its image view as inflated.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class RecycleViewAdapter_AllAboutDtac_HotJobs extends RecyclerView.Adapter<RecycleViewAdapter_AllAboutDtac_HotJobs.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView_allabout_hotjobs;
        public ImageView imageView_allabout_hotjobs;
        private MyViewHolder(View view) {
            super(view);
            textView_allabout_hotjobs = (TextView) view.findViewById(R.id.textView_allabout_hotjobs);
            imageView_allabout_hotjobs = (ImageView) view.findViewById(R.id.imageView_allabout_hotjobs);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_allaboutdtac_hotjobs, parent, false);
        MyViewHolder vh = new MyViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Row 0 is captioned "news"; every other row shows its position, so row 3 reads "menu: 3".
        if(position!=0){
            holder.textView_allabout_hotjobs.setText("menu: "+position);
        }
        else{
            holder.textView_allabout_hotjobs.setText("news");
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten and does not depend on any data, so positions 0 through 9 are
        // always bound.
        return 10;
    }
}
