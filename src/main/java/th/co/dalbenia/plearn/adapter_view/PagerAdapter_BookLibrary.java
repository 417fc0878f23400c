/*
 * Pages a list of library books three per shelf, and also gives every page fragment the root
 * address for cover images. The shelf count is recomputed from the list in the constructor and in
 * the setter, which also notifies the pager. getItem takes the requested position, copies that
 * shelf's books into a new list, and bundles it with the position and the root address.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.BookObject;
import th.co.dalbenia.plearn.PageActivity.Library.Fragment_BookDetail_Library;

public class PagerAdapter_BookLibrary extends FragmentPagerAdapter {

    List<BookObject> bookObjectList;
    Context context;
    int shelfSize = 0;
    int shelfCapacity = 3;
    int indexListBook = 0;
    int sizeListBook = 0;
    /**
     * Root cover-image address, forwarded unchanged to every page fragment.
     */
    String rooturlCoverImage = "";

    public PagerAdapter_BookLibrary(FragmentManager fm, List<BookObject> bookObjectList, String rooturlCoverImage) {
        super(fm);

        this.bookObjectList = bookObjectList;
        this.rooturlCoverImage = rooturlCoverImage;

        calculateShelfItem(bookObjectList);

    }

    public void setBookEditorPickObject(List<BookObject> bookObjectList){
        this.bookObjectList = bookObjectList;

        calculateShelfItem(this.bookObjectList);

        notifyDataSetChanged();
    }

    /**
     * Works out the page count by rounding up: 4 books give one full shelf plus a remainder, so 2
     * pages; 3 books give 1 page; an empty list gives 0.
     */
    void calculateShelfItem(List<BookObject> bookObjectList){
        //Calculate Shelf
        if(bookObjectList.size() % shelfCapacity != 0) {
            shelfSize = (bookObjectList.size() / shelfCapacity) + 1;
        }else{
            shelfSize = (bookObjectList.size() / shelfCapacity);
        }
    }

    @Override
    public Fragment getItem(int position) {

        List<BookObject> listBookObject = new ArrayList<>();

        //Calculator List To List
        indexListBook = position * shelfCapacity;
        // The final page may hold fewer than three books. With 4 books, position 1 starts at 3,
        // and since 3 + 3 >= 4 the slice ends at 4.
        if((indexListBook + shelfCapacity) >= bookObjectList.size()){
            sizeListBook = bookObjectList.size();
        }else{
            sizeListBook = indexListBook + shelfCapacity;
        }

        for(int i = indexListBook;i < sizeListBook;i++) {
            listBookObject.add(this.bookObjectList.get(i));
        }

        // The start is recomputed from position at the top of each call.
        indexListBook = indexListBook + shelfCapacity;

        Fragment_BookDetail_Library bookEditorPickFragment = new Fragment_BookDetail_Library();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        args.putString("rooturlCoverImage", rooturlCoverImage);
        // The book slice travels under the "listBookEditorPick" key, the same key the editor-pick
        // pagers use.
        args.putParcelableArrayList("listBookEditorPick", (ArrayList<? extends Parcelable>) listBookObject);
        bookEditorPickFragment.setArguments(args);
        return bookEditorPickFragment;
    }

    @Override
    public int getCount() {
        return shelfSize;
    }
}
