/*
 * Supplies rows for a RecyclerView by inflating item_inbox_read for each new holder, and the
 * holder finds its title TextView and icon ImageView once, when it is built. Nothing is bound to
 * those views per position, and the row count does not depend on any data, so every row shows the
 * layout as inflated.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class RecyclerViewAdapter_Inbox_Read extends RecyclerView.Adapter<RecyclerViewAdapter_Inbox_Read.MyViewHolder> {


    public RecyclerViewAdapter_Inbox_Read() {

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_read, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView_title;
        public ImageView imageView_inbox;

        /**
         * The constructor is private, so only this adapter's onCreateViewHolder creates holders.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            textView_title = (TextView) itemView.findViewById(R.id.textView_title);
            imageView_inbox = (ImageView) itemView.findViewById(R.id.imageView_inbox);
        }
    }

}
