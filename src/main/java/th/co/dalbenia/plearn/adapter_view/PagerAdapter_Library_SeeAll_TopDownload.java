/*
 * Supplies a pager with four top-download pages, all built from the same fragment class. The pages
 * differ only by the "section_number" index in their arguments.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import th.co.dalbenia.plearn.PageActivity.Library.Fragment_BookLibrary_SeeAll_TopDownload;

public class PagerAdapter_Library_SeeAll_TopDownload extends FragmentPagerAdapter {

    public PagerAdapter_Library_SeeAll_TopDownload(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment_BookLibrary_SeeAll_TopDownload bookLibrarySeeAllTopDownloadFragment = new Fragment_BookLibrary_SeeAll_TopDownload();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        bookLibrarySeeAllTopDownloadFragment.setArguments(args);
        return bookLibrarySeeAllTopDownloadFragment;
    }

    @Override
    public int getCount() {
        // Fixed at four pages, so the fragment receives section numbers 0 to 3.
        return 4;
    }

}
