/*
 * Shows posts from three parallel string arrays, giving the text, the author and the date of each
 * post. The first five rows get a fixed background colour on their image view. Every later row
 * gets back the background the layout gave that view, which the holder captures when it is built.
 * The number of rows is the length of the post text array.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class RecyclerViewAdapter_LearnCourse_Activity_PostList extends
        RecyclerView.Adapter {
    Context context;
    /**
     * itemPostText, itemPostOwner and itemPostDate are read at the same index. getItemCount uses
     * only itemPostText, so the other two arrays must be at least as long.
     */
    String[] itemPostText;
    String[] itemPostOwner;
    String[] itemPostDate;

    public RecyclerViewAdapter_LearnCourse_Activity_PostList(Context context,
                                                             String[] itemPostText, String[] itemPostOwner, String[] itemPostDate) {
        this.context = context;
        this.itemPostText = itemPostText;
        this.itemPostOwner = itemPostOwner;
        this.itemPostDate = itemPostDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_learn_course_activity_post_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Text comes straight from the arrays. Only positions 0 to 4 get a colour set below; later
     * rows get the layout's own background back.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView_capture_post.setText(itemPostText[position]);

        viewHolder.textView_post_by.setText(itemPostOwner[position]);

        viewHolder.textView_date_post.setText(itemPostDate[position]);

        // background colour for the first five posts
        if (position == 0) {
            viewHolder.imageView_post.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else if (position == 1) {
            viewHolder.imageView_post.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
        } else if (position == 2) {
            viewHolder.imageView_post.setBackgroundColor(ContextCompat.getColor(context, R.color.purple));
        } else if (position == 3) {
            viewHolder.imageView_post.setBackgroundColor(ContextCompat.getColor(context, R.color.pink_light));
        } else if (position == 4) {
            viewHolder.imageView_post.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
        } else {
            // A new drawable is made from the saved ConstantState so each row gets its own
            // instance. A holder recycled from a coloured row loses its colour here; with no
            // layout background, the background is cleared.
            viewHolder.imageView_post.setBackgroundDrawable(viewHolder.defaultBackground == null
                    ? null : viewHolder.defaultBackground.newDrawable());
        }

    }

    @Override
    public int getItemCount() {
        // A null itemPostText array would throw here; an empty one gives zero rows.
        return itemPostText.length;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_post;
        /**
         * This is null when the layout gives the image view no background or the drawable offers
         * no constant state.
         */
        Drawable.ConstantState defaultBackground;

        TextView textView_capture_post;
        TextView textView_post_by;
        TextView textView_date_post;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView_post = (ImageView) itemView.findViewById(R.id.imageView_bg_news);
            // The background is read in the constructor, before any bind has coloured it, so it is
            // the layout's original.
            Drawable background = imageView_post.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
            textView_capture_post = (TextView) itemView.findViewById(R.id.textView_post);
            textView_post_by = (TextView) itemView.findViewById(R.id.textView_post_by);
            textView_date_post = (TextView) itemView.findViewById(R.id.textView_date_post);
        }
    }
}
