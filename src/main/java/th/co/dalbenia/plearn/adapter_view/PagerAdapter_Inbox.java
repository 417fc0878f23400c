/*
 * Supplies the inbox screen's ViewPager with one new fragment per tab position.
 * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
 * position, so each tab is built once and then reused.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import th.co.dalbenia.plearn.PageActivity.Inbox.Fragment_Inbox_All;
import th.co.dalbenia.plearn.PageActivity.Inbox.Fragment_Inbox_Read;
import th.co.dalbenia.plearn.PageActivity.Inbox.Fragment_Inbox_Unread;

/**
 * The three inbox tabs in order: all, read, unread. The screen labels the tabs itself.
 */
public class PagerAdapter_Inbox extends FragmentPagerAdapter {

    public PagerAdapter_Inbox(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Fragment_Inbox_All();
            case 1:
                return new Fragment_Inbox_Read();
            // Position 2, the last tab, lands here; getCount of 3 keeps positions within 0 to 2.
            default:
                return new Fragment_Inbox_Unread();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
