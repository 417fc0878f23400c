/*
 * Shows the library screen as a vertical list of shelves, one row per BookShelfLibraryObject, each
 * row holding a horizontally swiping pager of items with tab dots under it. getItemViewType maps a
 * shelf's type string to one of the int constants. onBindViewHolder uses that int to pick a video
 * or book pager adapter, the shelf title and the activity that the see-all link opens. Each bind
 * builds a fresh ViewPager, removes any pager left in the recycled row, and adds the new one. The
 * whole list is replaced through setBookShelfLibraryObject, which redraws every row.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.List;

import th.co.dalbenia.plearn.Object.BookShelfLibraryObject;
import th.co.dalbenia.plearn.Object.VideoLibraryObject;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library_SeeAll;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library_SeeAll_Academy;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library_SeeAll_Video;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library_TopDownload;

public class RecyclerViewAdapter_Library extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener  {

    /**
     * Shelf rows in display order, indexed by adapter position; getItemCount reads its size, so it
     * must not be null.
     */
    List<BookShelfLibraryObject> bookShelfLibraryObject;
    Context context;
    /**
     * Handed to each pager adapter built in onBindViewHolder and not used otherwise in this class.
     */
    FragmentManager fragmentManager;
    /**
     * View-type ids returned by getItemViewType; 0 selects the video branch of onBindViewHolder,
     * and 1 to 5 are handled in the book branch.
     */
    final int type_video = 0;
    final int type_library_top_download = 1;
    final int type_library_e_book = 2;
    final int type_library_e_magazine = 3;
    final int type_library_dtac_academy = 4;
    final int type_library_dtac_document = 5;

    public RecyclerViewAdapter_Library(List<BookShelfLibraryObject> bookShelfLibraryObject, Context context, FragmentManager fragmentManager) {
        this.bookShelfLibraryObject  = bookShelfLibraryObject;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Swaps in a new shelf list and redraws every row, since no finer change is known.
     */
    public void setBookShelfLibraryObject(List<BookShelfLibraryObject> bookShelfLibraryObject){
        this.bookShelfLibraryObject = bookShelfLibraryObject;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_library_viewpager, parent, false)); // video
        } else {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_library_viewpager, parent, false)); // book
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Video shelves get a pager over the shelf's video list; all other types use its book
        // list.
        if(holder.getItemViewType() == type_video) {
            List<VideoLibraryObject> videoLibraryObjectList = bookShelfLibraryObject.get(position).getVideoLibraryObjectList();
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            PagerAdapter_BookLibrary_Video mPagerAdapterMenuSelect = new PagerAdapter_BookLibrary_Video(fragmentManager, videoLibraryObjectList, bookShelfLibraryObject.get(position).getRooturlCoverImage());
            // The pager is 160 dp tall, converted to pixels for the screen, e.g. 320 px at density
            // 2.0.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)dpToPixels(160, context));
            ViewPager viewPager = new ViewPager(context);
            viewPager.setLayoutParams(layoutParams);
            // A newly generated id keeps each freshly built pager from sharing an id with another
            // pager on screen.
            viewPager.setId(View.generateViewId());
            viewPager.setAdapter(mPagerAdapterMenuSelect);
            // Keeps one page on each side of the current one built.
            viewPager.setOffscreenPageLimit(1);
            // The true argument lets the dots follow later changes in the pager adapter, one dot
            // per page.
            myViewHolder.tabDots_library_shelf.setupWithViewPager(viewPager, true);
            // A recycled row still holds the pager added at its last bind, so that pager is
            // removed before the new one is added; otherwise pagers would pile up inside the row.
            removeOldPagers(myViewHolder.linear_library_shelf);
            myViewHolder.linear_library_shelf.addView(viewPager);
            if(holder.getItemViewType() == type_video) { // video
                myViewHolder.textView_shelf_name.setText("video");

                myViewHolder.textView_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page_Library_SeeAll_Video.class);
                        // Passes the shelf's raw type string, e.g. Video, as shelf_name; the ""+
                        // turns it into text.
                        intent.putExtra("shelf_name", ""+bookShelfLibraryObject.get(position).getTypeLibrary());
                        context.startActivity(intent);
                    }
                });
            }
        }
        else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            PagerAdapter_BookLibrary mPagerAdapterMenuSelect = new PagerAdapter_BookLibrary(fragmentManager, bookShelfLibraryObject.get(position).getBookObjectList(), bookShelfLibraryObject.get(position).getRooturlCoverImage());
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)dpToPixels(160, context));
            ViewPager viewPager = new ViewPager(context);
            viewPager.setLayoutParams(layoutParams);
            viewPager.setId(View.generateViewId());
            viewPager.setAdapter(mPagerAdapterMenuSelect);
            viewPager.setOffscreenPageLimit(1);
            myViewHolder.tabDots_library_shelf.setupWithViewPager(viewPager, true);
            removeOldPagers(myViewHolder.linear_library_shelf);
            myViewHolder.linear_library_shelf.addView(viewPager);
            // Types 1 to 5 each set a fixed title and a see-all target; Book, Magazine and
            // Document all open Page_Library_SeeAll and differ only in the shelf_name they pass,
            // while type 6 gets the book pager but matches none of these cases.
            if(holder.getItemViewType() == type_library_top_download) { // top download
                myViewHolder.textView_shelf_name.setText("Top Download");

                myViewHolder.textView_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page_Library_TopDownload.class);
                        intent.putExtra("shelf_name", ""+bookShelfLibraryObject.get(position).getTypeLibrary());
                        context.startActivity(intent);
                    }
                });
            }
            else if(holder.getItemViewType() == type_library_e_book) { // E-Book
                myViewHolder.textView_shelf_name.setText("E-Book");

                myViewHolder.textView_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page_Library_SeeAll.class);
                        intent.putExtra("shelf_name", ""+bookShelfLibraryObject.get(position).getTypeLibrary());
                        context.startActivity(intent);
                    }
                });
            }
            else if(holder.getItemViewType() == type_library_e_magazine) { // E-Magazine
                myViewHolder.textView_shelf_name.setText("E-Magazine");

                myViewHolder.textView_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page_Library_SeeAll.class);
                        intent.putExtra("shelf_name", ""+bookShelfLibraryObject.get(position).getTypeLibrary());
                        context.startActivity(intent);
                    }
                });
            }
            else if(holder.getItemViewType() == type_library_dtac_academy) { // Dtac Academy
                myViewHolder.textView_shelf_name.setText("dtac Academy");

                myViewHolder.textView_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The academy shelf opens its own see-all page instead of the shared one.
                        Intent intent = new Intent(context, Page_Library_SeeAll_Academy.class);
                        intent.putExtra("shelf_name", ""+bookShelfLibraryObject.get(position).getTypeLibrary());
                        context.startActivity(intent);
                    }
                });
            }
            else if(holder.getItemViewType() == type_library_dtac_document) { // Dtac Document
                myViewHolder.textView_shelf_name.setText("dtac Handbook");

                myViewHolder.textView_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page_Library_SeeAll.class);
                        intent.putExtra("shelf_name", ""+bookShelfLibraryObject.get(position).getTypeLibrary());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return  bookShelfLibraryObject.size();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemViewType(int position) {
        String type_library_book = bookShelfLibraryObject.get(position).getTypeLibrary();
        if(type_library_book.equalsIgnoreCase("Video")){
            return type_video;
        }
        else if(type_library_book.equalsIgnoreCase("Topdownload")){
            return type_library_top_download;
        }
        else if(type_library_book.equalsIgnoreCase("Book")){
            return type_library_e_book;
        }
        else if(type_library_book.equalsIgnoreCase("Magazine")){
            return type_library_e_magazine;
        }
        else if(type_library_book.equalsIgnoreCase("Academy")){
            return type_library_dtac_academy;
        }
        else if(type_library_book.equalsIgnoreCase("Document")){
            return type_library_dtac_document;
        }
        return 6;
    }

    /**
     * Looks up the row's title, see-all link, pager container and tab dots once per inflated row
     * so each bind can reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linear_library_shelf;
        public TabLayout tabDots_library_shelf;
        public TextView textView_shelf_name;
        public TextView textView_see_all;
        public PagerAdapter_BookLibrary mPagerAdapterMenuSelect_editor_pick;

        private MyViewHolder(View itemView) {
            super(itemView);
            textView_shelf_name = itemView.findViewById(R.id.textView_shelf_name);
            textView_see_all = itemView.findViewById(R.id.textView_see_all);
            linear_library_shelf = itemView.findViewById(R.id.linear_library_shelf);
            tabDots_library_shelf = itemView.findViewById(R.id.tabDots_library_shelf);
        }
    }

    /**
     * Holds a title, a see-all link and a nested list for a video row.
     */
    public static class MyViewHolderVideo extends  RecyclerView.ViewHolder {
        public TextView textView_shelf_name;
        public TextView textView_see_all;
        RecyclerView recyclerView_library_video;
        private MyViewHolderVideo(View itemView) {
            super(itemView);
            textView_shelf_name = itemView.findViewById(R.id.textView_shelf_name);
            textView_see_all = itemView.findViewById(R.id.textView_see_all);
            recyclerView_library_video = itemView.findViewById(R.id.recyclerView_library_video);
        }
    }

    /**
     * Scales dp by the display density; callers cast the float to int, which drops any fraction.
     */
    public static float dpToPixels(int dp, Context context) {
        return (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Walks the children from last to first so that removing one does not shift the index of
     * children still to be checked; only ViewPager children are removed, and the row's other views
     * stay.
     */
    private static void removeOldPagers(LinearLayout layout) {
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            if (layout.getChildAt(i) instanceof ViewPager) {
                layout.removeViewAt(i);
            }
        }
    }

}
