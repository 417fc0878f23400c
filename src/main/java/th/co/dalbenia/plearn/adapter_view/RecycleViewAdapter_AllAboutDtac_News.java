/*
 * Builds ten fixed rows from an inflated item layout, writing a placeholder caption into each
 * row's text view and leaving the image view as the layout defines it.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class RecycleViewAdapter_AllAboutDtac_News extends RecyclerView.Adapter<RecycleViewAdapter_AllAboutDtac_News.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView_allabout_news;
        public ImageView imageView_allabout_news;
        private MyViewHolder(View view) {
            super(view);
            textView_allabout_news = (TextView) view.findViewById(R.id.textView_allabout_news);
            imageView_allabout_news = (ImageView) view.findViewById(R.id.imageView_allabout_news);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_allaboutdtac_news, parent, false);
        MyViewHolder vh = new MyViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position 0 gets the caption "news" and the others get "menu: " plus their index, so
        // position 7 reads "menu: 7".
        if(position!=0){
            holder.textView_allabout_news.setText("menu: "+position);
        }
        else{
            holder.textView_allabout_news.setText("news");
        }
    }

    @Override
    public int getItemCount() {
        // Always ten rows, whatever data exists elsewhere, so binding runs for positions 0 to 9.
        return 10;
    }
}
