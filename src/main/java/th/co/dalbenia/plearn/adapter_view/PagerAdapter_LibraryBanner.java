/*
 * Gives the pager one library banner fragment per banner object, passing the page index and that
 * object as arguments.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import th.co.dalbenia.plearn.Object.BannerObject;
import th.co.dalbenia.plearn.PageActivity.Library.BannerFragment;

public class PagerAdapter_LibraryBanner extends FragmentPagerAdapter {

    List<BannerObject> bannerObjectList;

    public PagerAdapter_LibraryBanner(FragmentManager fm, List<BannerObject> bannerObjectList) {
        super(fm);

        this.bannerObjectList = bannerObjectList;
    }

    @Override
    public Fragment getItem(int position) {

        BannerFragment bannerFragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        // The fragment reads this object under "bannerObject"; position must be below the list
        // size.
        args.putParcelable("bannerObject", bannerObjectList.get(position));
        bannerFragment.setArguments(args);
        return bannerFragment;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list size, with no null check.
        return bannerObjectList.size();
    }

}
