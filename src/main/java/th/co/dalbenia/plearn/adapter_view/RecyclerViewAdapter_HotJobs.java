/*
 * Shows job categories as rows that each pair a title string with a drawable resource. Both come
 * from two parallel arrays given to the constructor. onBindViewHolder reads both arrays at the
 * same position.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class RecyclerViewAdapter_HotJobs extends RecyclerView.Adapter {
    Context context;
    /**
     * textTitle and idDrawable are parallel: entry i of each belongs to row i.
     */
    String[] textTitle;
    int[] idDrawable;

    public RecyclerViewAdapter_HotJobs(Context context, String[] textTitle, int[] idDrawable) {
        this.context = context;
        this.textTitle = textTitle;
        this.idDrawable = idDrawable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.item_hotjobs, parent, false);
        return new RecyclerViewAdapter_HotJobs.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewAdapter_HotJobs.ViewHolder viewHolder = (RecyclerViewAdapter_HotJobs.ViewHolder) holder;

        // The position indexes both arrays, so idDrawable needs at least as many entries as
        // textTitle, or this throws ArrayIndexOutOfBoundsException.
        viewHolder.imageViewNew.setImageDrawable(ContextCompat.getDrawable(context, idDrawable[position]));
        viewHolder.textViewTitleJob.setText(textTitle[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the titles alone.
        return textTitle.length;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewNew;
        TextView textViewTitleJob;

        public ViewHolder(View view) {
            super(view);

            imageViewNew = view.findViewById(R.id.imageView_new);
            textViewTitleJob = view.findViewById(R.id.textView_title_job);
        }
    }
}
