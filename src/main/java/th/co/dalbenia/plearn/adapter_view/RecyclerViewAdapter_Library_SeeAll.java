/*
 * Lays out a see-all list of books as shelves of three covers per row. calculateShelfItem turns
 * the book count into a row count. onBindViewHolder maps each row to three consecutive book
 * indexes, loads each cover over https and makes it open that book's detail page. Slots past the
 * end of the list are hidden, so a short last row keeps its spacing.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.List;

import th.co.dalbenia.plearn.Object.BookEditorPickObject;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;

public class RecyclerViewAdapter_Library_SeeAll extends RecyclerView.Adapter<RecyclerViewAdapter_Library_SeeAll.MyViewHolder> implements View.OnClickListener {

    List<BookEditorPickObject> bookObjectList;
    Context context;
    /**
     * Number of shelf rows, kept in step with bookObjectList by calculateShelfItem and returned by
     * getItemCount.
     */
    int shelfSize = 0;
    /**
     * Covers per row; onBindViewHolder fills exactly three slots, so with any other value books
     * would be skipped or repeated.
     */
    int shelfCapacity = 3;
    public RecyclerViewAdapter_Library_SeeAll(List<BookEditorPickObject> bookObjectList, Context context) {
        this.bookObjectList  = bookObjectList;
        this.context = context;
        // Computes the row count up front; the list must not be null here, since its size is read.
        calculateShelfItem(bookObjectList);
    }
    public void setBookEditorPickObject(List<BookEditorPickObject> bookObjectList){
        this.bookObjectList = bookObjectList;
        // The row count is recomputed before the redraw so that getItemCount matches the new list.
        calculateShelfItem(bookObjectList);
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_library_seeall, parent, false));
        return myViewHolder;
    }

    void calculateShelfItem(List<BookEditorPickObject> bookObjectList){
        // Rounds up: 7 books give 7/3 = 2 with remainder 1, so 3 rows; 6 books give exactly 2
        // rows; an empty list gives 0.
        if((bookObjectList.size())%shelfCapacity != 0)
            shelfSize = bookObjectList.size()/shelfCapacity +1;
        else
            shelfSize = bookObjectList.size()/shelfCapacity;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binds nothing for a null list or zero rows.
        if(bookObjectList != null && shelfSize > 0) {
            // Row n shows books 3n, 3n+1 and 3n+2; e.g. row 2 of a 7-book list asks for 6, 7 and
            // 8, and only 6 exists.
            int item1 = 0 + shelfCapacity*position;
            int item2 = 1 + shelfCapacity*position;
            int item3 = 2 + shelfCapacity*position;
            // A missing book hides its slot with INVISIBLE rather than GONE, so the remaining
            // covers keep their places in the row.
            if(bookObjectList.size() > item1) {
                holder.imageView_mybook_shelf_1.setVisibility(View.VISIBLE);
                String imgPath = bookObjectList.get(item1).getRootUrl() + bookObjectList.get(item1).getCoverImage();
                String newImgPath = imgPath.replace("http://", "https://");
                Glide.with(context).load(newImgPath).into(holder.imageView_mybook_shelf_1);
                holder.imageView_mybook_shelf_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page_BookDetail.class);
                        // The listener captures this slot's book index, so a tap opens the detail
                        // page for the book shown and passes its product id as text.
                        intent.putExtra("productID", ""+bookObjectList.get(item1).getProductID());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.imageView_mybook_shelf_1.setVisibility(View.INVISIBLE);
            }
            if(this.bookObjectList.size() > item2) {
                holder.imageView_mybook_shelf_2.setVisibility(View.VISIBLE);
                String imgPath = bookObjectList.get(item2).getRootUrl() + bookObjectList.get(item2).getCoverImage();
                String newImgPath = imgPath.replace("http://", "https://");
                Glide.with(context).load(newImgPath).into(holder.imageView_mybook_shelf_2);
                holder.imageView_mybook_shelf_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page_BookDetail.class);
                        intent.putExtra("productID", ""+bookObjectList.get(item2).getProductID());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.imageView_mybook_shelf_2.setVisibility(View.INVISIBLE);
            }
            if(this.bookObjectList.size() > item3) {
                holder.imageView_mybook_shelf_3.setVisibility(View.VISIBLE);
                String imgPath = bookObjectList.get(item3).getRootUrl() + bookObjectList.get(item3).getCoverImage();
                String newImgPath = imgPath.replace("http://", "https://");
                Glide.with(context).load(newImgPath).into(holder.imageView_mybook_shelf_3);
                holder.imageView_mybook_shelf_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page_BookDetail.class);
                        intent.putExtra("productID", ""+bookObjectList.get(item3).getProductID());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.imageView_mybook_shelf_3.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shelfSize;
    }

    @Override
    public void onClick(View view) {

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView_mybook_shelf_1, imageView_mybook_shelf_2, imageView_mybook_shelf_3;

        private MyViewHolder(View itemView) {
            super(itemView);
            imageView_mybook_shelf_1 = itemView.findViewById(R.id.imageView_shelf_book1);
            imageView_mybook_shelf_2 = itemView.findViewById(R.id.imageView_shelf_book2);
            imageView_mybook_shelf_3 = itemView.findViewById(R.id.imageView_shelf_book3);
        }
    }
}
