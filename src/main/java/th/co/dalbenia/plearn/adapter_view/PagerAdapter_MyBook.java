package th.co.dalbenia.plearn.adapter_view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import th.co.dalbenia.plearn.PageActivity.MyBook.Fragment_MyBookCloud;
import th.co.dalbenia.plearn.PageActivity.MyBook.Fragment_MyBookDevice;

/**
 * The two My Book tabs in order: books on the device, books in the cloud. The screen gives the
 * tabs their icons.
 */
public class PagerAdapter_MyBook extends FragmentPagerAdapter {

    public PagerAdapter_MyBook(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new Fragment_MyBookDevice();
        }
        return new Fragment_MyBookCloud();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
