/*
 * Groups editor-pick books three to a page for a fragment pager. The shelf count is recomputed
 * whenever the list is set, in the constructor or through the setter, and getCount reports it.
 * Each getItem call copies the books for its position into a fresh list and passes that list,
 * along with the position, to an editor-pack fragment.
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

import th.co.dalbenia.plearn.Object.BookEditorPickObject;
import th.co.dalbenia.plearn.PageActivity.Library.Fragment_BookDetail_EditorPack;

public class PagerAdapter_BookEditorPick extends FragmentPagerAdapter {

    List<BookEditorPickObject> bookEditorPickObjectList;
    Context context;
    int  shelfSize = 0;
    /**
     * Page capacity; changing it changes both how many pages there are and how each page is
     * sliced.
     */
    int shelfCapacity = 3;
    int indexListBook = 0;
    int sizeListBook = 0;

    public PagerAdapter_BookEditorPick(FragmentManager fm, List<BookEditorPickObject> bookEditorPickObjectList) {
        super(fm);

        this.bookEditorPickObjectList = bookEditorPickObjectList;

        calculateShelfItem(bookEditorPickObjectList);

    }

    public void setBookEditorPickObject(List<BookEditorPickObject> bookEditorPickObjectList){
        this.bookEditorPickObjectList = bookEditorPickObjectList;

        calculateShelfItem(this.bookEditorPickObjectList);

        notifyDataSetChanged();
    }

    /**
     * Sets shelfSize to size divided by three, rounded up. For example, 10 books give 3 full
     * shelves plus 1 left over, so 4 pages; 9 books give 3 pages; 0 books give none.
     */
    void calculateShelfItem(List<BookEditorPickObject> bookEditorPickObjectList){
        //Calculate Shelf
        if(bookEditorPickObjectList.size() % shelfCapacity != 0) {
            shelfSize = (bookEditorPickObjectList.size() / shelfCapacity) + 1;
        }else{
            shelfSize = (bookEditorPickObjectList.size() / shelfCapacity);
        }
    }

    @Override
    public Fragment getItem(int position) {

        List<BookEditorPickObject> listBookEditorPick = new ArrayList<>();

        //Calculator List To List
        indexListBook = position * shelfCapacity;
        // Clamps the end of the slice to the list size. With 10 books, position 3 starts at 9, and
        // since 9 + 3 >= 10 it copies only index 9.
        if((indexListBook + shelfCapacity) >= bookEditorPickObjectList.size()){
            sizeListBook = bookEditorPickObjectList.size();
        }else{
            sizeListBook = indexListBook + shelfCapacity;
        }

        for(int i = indexListBook;i < sizeListBook;i++) {
            listBookEditorPick.add(this.bookEditorPickObjectList.get(i));
        }

        // The start is recomputed from position on each call, so this advance is not carried over.
        indexListBook = indexListBook + shelfCapacity;

        Fragment_BookDetail_EditorPack bookEditorPickFragment = new Fragment_BookDetail_EditorPack();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        // The fragment reads the slice under "listBookEditorPick"; the cast relies on the slice
        // being an ArrayList.
        args.putParcelableArrayList("listBookEditorPick", (ArrayList<? extends Parcelable>) listBookEditorPick);
        bookEditorPickFragment.setArguments(args);
        return bookEditorPickFragment;
    }

    @Override
    public int getCount() {
        return shelfSize;
    }
}
