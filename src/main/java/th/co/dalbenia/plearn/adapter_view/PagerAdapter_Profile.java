/*
 * Supplies a single-page pager whose only page is a profile tab built from an employee object and
 * flagged as another user's.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import th.co.dalbenia.plearn.Object.EmployeeObject;
import th.co.dalbenia.plearn.PageActivity.Profile.Fragment_Tab_Profile;

public class PagerAdapter_Profile extends FragmentPagerAdapter {

    EmployeeObject employeeObject;

    public PagerAdapter_Profile(FragmentManager fm, EmployeeObject employeeObject) {
        super(fm);

        this.employeeObject = employeeObject;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle args = new Bundle();

        // A null employee just leaves this key out, so the fragment must handle its absence.
        if(null != employeeObject) {
            args.putParcelable("employeeObject", employeeObject);
        }

        switch (position){
            case 0:
                Fragment_Tab_Profile profileFragment = new Fragment_Tab_Profile();
                args.putString("isOtherUser", "true");
                profileFragment.setArguments(args);
                return profileFragment;
            default:{
                return new Fragment();
            }
        }
    }

    @Override
    public int getCount() {
        // The count is fixed at one, so the pager asks only for position 0 and the default branch
        // is not reached through it.
        return 1;
    }

}
