/*
 * Binds CommentObject entries to comment rows that show the display name, the date, the comment
 * text and a circle-cropped profile image loaded by Glide. The list can be replaced at any time
 * through updateComment, which redraws all rows, and each bind reads the entry at the given
 * position from whichever list is current.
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
import com.bumptech.glide.request.RequestOptions;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.Course.CommentObject;

public class RecyclerViewAdapter_Check_Comment extends RecyclerView.Adapter<RecyclerViewAdapter_Check_Comment.ViewHolder>{

    View view;
    ViewHolder viewHolder;
    Context context;
    List<CommentObject> commentObjectList = new ArrayList<>();

    public RecyclerViewAdapter_Check_Comment(Context context, List<CommentObject> commentObjectList) {
        this.context = context;
        this.commentObjectList = commentObjectList;
    }

    /**
     * Keeps the passed list object itself, so the adapter reads that object directly; a null
     * argument makes getItemCount throw on the next layout.
     */
    public void updateComment(List<CommentObject> commentObjectList) {
        this.commentObjectList = commentObjectList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the stored context, which must be non-null, and does not attach the row to
        // parent yet, as RecyclerView requires.
        view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);

        viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Negative positions, such as RecyclerView.NO_POSITION (-1), skip binding entirely.
        if(position >-1)
        {
            CommentObject commentObject = commentObjectList.get(position);
            // A null entry leaves the row untouched, so a recycled holder keeps the previous
            // comment's text and image.
            if(commentObject != null){

                String name             = commentObject.getDisplay_name();
                String date             = commentObject.getCreate_date();
                String comment_String   = commentObject.getComment();
                String profile_Image    = commentObject.getImage_profile();

                holder.textViewName.setText(name);
                holder.textViewDate.setText(date);
                holder.textViewComment.setText(comment_String);

                // An empty image string clears the image instead of loading. getImage_profile must be non-null because
                // equals is called on it.
                if(!profile_Image.equals("")){
                    profile_Image = profile_Image.replace("http://","https://");

                    Glide
                            .with(context)
                            .load(profile_Image)
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.imageViewUser);

                } else {
                    Glide.with(context).clear(holder.imageViewUser);
                }
            }

        }


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewName;
        public TextView textViewDate;
        public TextView textViewComment;
        public ImageView imageViewUser;

        public ViewHolder(View view) {
            super(view);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewDate = (TextView) view.findViewById(R.id.textViewDate);
            textViewComment = (TextView) view.findViewById(R.id.textViewComment);
            imageViewUser = (ImageView) view.findViewById(R.id.imageViewUser);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so a null list from either the constructor or updateComment
        // throws here.
        return commentObjectList.size();
    }

}
