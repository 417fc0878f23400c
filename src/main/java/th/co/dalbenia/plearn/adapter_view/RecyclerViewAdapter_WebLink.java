/*
 * Builds a list of web-link rows from two parallel arrays, holding a title and a drawable resource
 * ID for each row. The title array sets the row count, and the same position indexes both arrays.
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

public class RecyclerViewAdapter_WebLink extends RecyclerView.Adapter{

    Context context;
    String[] textTitle;
    int[] idDrawable;
    public RecyclerViewAdapter_WebLink(Context context, String[] textTitle, int[] idDrawable) {
        this.context = context;
        this.textTitle=textTitle;
        this.idDrawable=idDrawable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_weblink, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        // ContextCompat.getDrawable resolves the ID against the stored context, so idDrawable must
        // hold drawable resource IDs.
        viewHolder.imageView_item.setImageDrawable(ContextCompat.getDrawable(context, idDrawable[position]));
        viewHolder.textView_item.setText(textTitle[position]);

    }

    @Override
    public int getItemCount() {
        // The row count comes from the titles alone. With 5 titles and 4 drawables, binding
        // position 4 throws ArrayIndexOutOfBoundsException.
        return textTitle.length;
    }
    private class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView_item;
        TextView textView_item;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView_item=(ImageView)itemView.findViewById(R.id.imageView_item_weblink);
            textView_item=(TextView)itemView.findViewById(R.id.textView_item_weblink);

        }
    }
}
