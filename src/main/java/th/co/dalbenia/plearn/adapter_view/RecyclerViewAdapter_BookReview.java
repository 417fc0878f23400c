/*
 * Binds BookReviewObject entries to review rows that show the reviewer's profile image, the review
 * title, the review text and its creation date. Each bind reads the entry at the given position
 * from the list passed to the constructor, builds an https image address for Glide from the root
 * URL and the profile image path, and fills three text views. The list is kept as given, and no
 * method here swaps it.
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

import th.co.dalbenia.plearn.Object.BookReviewObject;

public class RecyclerViewAdapter_BookReview extends RecyclerView.Adapter {

    Context context;
    List<BookReviewObject> bookreviewobjectList = new ArrayList<>();

    public RecyclerViewAdapter_BookReview(Context context, List<BookReviewObject> bookreviewobjectList) {
        this.context = context;
        this.bookreviewobjectList = bookreviewobjectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is taken from the constructor's context, so that context must not be null
        // when rows are created.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ViewHolder mHolder = (ViewHolder) holder;
        final String image_url = (bookreviewobjectList.get(position).getRootUrl() + bookreviewobjectList.get(position)
                .getImageProfile()).replace("http://", "https://");

        Glide.with(context)
                .load(image_url)
                .into(mHolder.imageView_user);

        mHolder.textView_title_review.setText(bookreviewobjectList.get(position).getTitle());

        // A review holding the literal text "null" is shown as a single dash; getReview must not
        // return a Java null, because equals is called on it.
        if (bookreviewobjectList.get(position).getReview().equals("null"))
            mHolder.textView_description_review.setText("-");
        else
            mHolder.textView_description_review.setText(bookreviewobjectList.get(position).getReview());

        // The creation date string is displayed exactly as received, with no parsing or
        // formatting.
        mHolder.textView_date_review.setText(bookreviewobjectList.get(position).getCreateDate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is attempted.
        if (bookreviewobjectList != null) {
            return bookreviewobjectList.size();
        } else
            return 0;
    }

    /**
     * Caches the four child views found at inflation so that rebinding a recycled row skips the
     * view lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_user;
        TextView textView_title_review;
        TextView textView_description_review;
        TextView textView_date_review;

        public ViewHolder(View view) {
            super(view);
            imageView_user = (ImageView) view.findViewById(R.id.imageView_user);
            textView_title_review = view.findViewById(R.id.textView_title_review);
            textView_description_review = (TextView) view.findViewById(R.id.textView_description_review);
            textView_date_review = (TextView) view.findViewById(R.id.textView_date_review);
        }
    }
}
