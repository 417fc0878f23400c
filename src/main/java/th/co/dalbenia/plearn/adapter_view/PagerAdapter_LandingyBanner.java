/*
 * Gives the pager one landing banner fragment per banner object. Each fragment receives its page
 * index and its banner object in its arguments.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import th.co.dalbenia.plearn.Object.Course.Landing.LandingLearnBannerObject;
import th.co.dalbenia.plearn.PageActivity.Learn.BannerLandingFragment;

public class PagerAdapter_LandingyBanner extends FragmentPagerAdapter {

    List<LandingLearnBannerObject> landingLearnBannerObjectList;

    public PagerAdapter_LandingyBanner(FragmentManager fm, List<LandingLearnBannerObject> landingLearnBannerObjectList) {
        super(fm);

        this.landingLearnBannerObjectList = landingLearnBannerObjectList;
    }

    @Override
    public Fragment getItem(int position) {

        BannerLandingFragment bannerFragment = new BannerLandingFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        // The banner object is read back under "landingLearnBannerObject", and position must be
        // within the list.
        args.putParcelable("landingLearnBannerObject", landingLearnBannerObjectList.get(position));
        bannerFragment.setArguments(args);
        return bannerFragment;
    }

    @Override
    public int getCount() {
        // The page count equals the list size; the list must be non-null, because no null check is
        // made here.
        return landingLearnBannerObjectList.size();
    }

}
