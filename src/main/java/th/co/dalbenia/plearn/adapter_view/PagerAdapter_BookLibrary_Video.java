/*
 * Pages a list of library videos two per shelf and passes each page fragment the root cover-image
 * address. The page count is recomputed from the list size whenever the list is set, in the
 * constructor or through the setter, which then notifies the pager. For each position, getItem
 * copies that shelf's videos into a new list and bundles it with the position and the root
 * address.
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

import th.co.dalbenia.plearn.Object.VideoLibraryObject;
import th.co.dalbenia.plearn.PageActivity.Library.Fragment_BookDetail_Library_Video;

public class PagerAdapter_BookLibrary_Video extends FragmentPagerAdapter {

    List<VideoLibraryObject> videoLibraryObjectList;
    Context context;
    int shelfSize = 0;
    /**
     * Two videos per page, where the book pagers use three; both the page count and the slices
     * depend on this value.
     */
    int shelfCapacity = 2;
    int indexListBook = 0;
    int sizeListBook = 0;
    String rooturlCoverImage = "";

    public PagerAdapter_BookLibrary_Video(FragmentManager fm, List<VideoLibraryObject> videoLibraryObjectList, String rooturlCoverImage) {
        super(fm);

        this.videoLibraryObjectList = videoLibraryObjectList;
        this.rooturlCoverImage = rooturlCoverImage;

        calculateShelfItem(videoLibraryObjectList);

    }

    public void setBookEditorPickObject(List<VideoLibraryObject> videoLibraryObjectList){
        this.videoLibraryObjectList = videoLibraryObjectList;

        calculateShelfItem(this.videoLibraryObjectList);

        notifyDataSetChanged();
    }

    void calculateShelfItem(List<VideoLibraryObject> videoLibraryObjectList){
        //Calculate Shelf
        if(videoLibraryObjectList.size() % shelfCapacity != 0) {
            shelfSize = (videoLibraryObjectList.size() / shelfCapacity) + 1;
        }else{
            shelfSize = (videoLibraryObjectList.size() / shelfCapacity);
        }
    }

    @Override
    public Fragment getItem(int position) {

        List<VideoLibraryObject> listVideoLibraryObject = new ArrayList<>();

        indexListBook = position * shelfCapacity;

        //Calculator List To List
        if((indexListBook + shelfCapacity) >= videoLibraryObjectList.size()){
            sizeListBook = videoLibraryObjectList.size();
        }else{
            sizeListBook = indexListBook + shelfCapacity;
        }

        for(int i = indexListBook;i < sizeListBook;i++) {
            listVideoLibraryObject.add(this.videoLibraryObjectList.get(i));
        }

        // The start is set from position at the top of each call, one shelf of two items per page.
        indexListBook = indexListBook + shelfCapacity;

        Fragment_BookDetail_Library_Video bookVideoPickFragment = new Fragment_BookDetail_Library_Video();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        args.putString("rooturlCoverImage", rooturlCoverImage);
        // The videos are sent under the "listBookEditorPick" key, so the video fragment must read
        // that key.
        args.putParcelableArrayList("listBookEditorPick", (ArrayList<? extends Parcelable>) listVideoLibraryObject);
        bookVideoPickFragment.setArguments(args);
        return bookVideoPickFragment;
    }

    @Override
    public int getCount() {
        return shelfSize;
    }
}
