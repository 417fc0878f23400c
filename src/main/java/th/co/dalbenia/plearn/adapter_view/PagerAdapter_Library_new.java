/*
 * Supplies the library screen's ViewPager with one new fragment per tab and a default title for
 * each. The title array fixes the tab count, so getItem and getPageTitle share the same positions.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import th.co.dalbenia.plearn.PageActivity.Library.Fragment_Academy;
import th.co.dalbenia.plearn.PageActivity.Library.Fragment_Book;
import th.co.dalbenia.plearn.PageActivity.Library.Fragment_Document;
import th.co.dalbenia.plearn.PageActivity.Library.Fragment_Magazine;

/**
 * The top-download tabs in order: books, magazines, documents, academy. The screen relabels the
 * first three tabs from its string resources.
 */
public class PagerAdapter_Library_new extends FragmentPagerAdapter {

    /**
     * A new tab needs both an entry here and a case in getItem, since getCount reads this length.
     */
    private static final String[] TITLES = {"Books", "Magazines", "Documents", "Academy"};

    public PagerAdapter_Library_new(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Fragment_Book();
            case 1:
                return new Fragment_Magazine();
            case 2:
                return new Fragment_Document();
            default:
                // Position 3, the last of the four tabs, lands here.
                return new Fragment_Academy();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The pager only asks for positions below getCount, so the index stays within the array.
        return TITLES[position];
    }
}
