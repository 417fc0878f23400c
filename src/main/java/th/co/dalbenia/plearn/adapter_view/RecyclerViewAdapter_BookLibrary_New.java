/*
 * Binds BookEditorPickObject entries to book shelf rows, each row showing a cover image loaded by
 * Glide and the book's title. The list passed to the constructor is stored as given, and no method
 * here swaps or refreshes it, so each bind reads whatever that list holds at that moment.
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

import th.co.dalbenia.plearn.Object.BookEditorPickObject;

public class RecyclerViewAdapter_BookLibrary_New extends RecyclerView.Adapter {

    Context context;
    List<BookEditorPickObject> bookObjectList = new ArrayList<>();

    public RecyclerViewAdapter_BookLibrary_New(Context context, List<BookEditorPickObject> bookObjectList) {
        this.context = context;
        this.bookObjectList = bookObjectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the constructor's context rather than from parent, so that
        // context must be non-null whenever a row is created.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_shelf_library_seeall_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ViewHolder mHolder = (ViewHolder) holder;
        final String image_url = (bookObjectList.get(position).getRootUrl() + bookObjectList.get(position)
                .getCoverImage()).replace("http://", "https://");

        Glide.with(context)
                .load(image_url)
                .into(mHolder.imageView_item);

        mHolder.textView_book_name.setText(bookObjectList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (bookObjectList != null) {
            return bookObjectList.size();
        } else
            return 0;
    }

    /**
     * Looks up the cover image and title views once per inflated row so that each later bind can
     * reuse them.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_item;
        TextView textView_book_name;

        public ViewHolder(View view) {
            super(view);
            imageView_item = (ImageView) view.findViewById(R.id.imageView_shelf_book);
            textView_book_name = view.findViewById(R.id.textView_book_name);
        }
    }
}
