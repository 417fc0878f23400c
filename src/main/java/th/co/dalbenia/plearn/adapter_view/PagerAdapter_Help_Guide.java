/*
 * Gives the pager one help-guide fragment per image, passing the image value and page index as
 * arguments.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import th.co.dalbenia.plearn.Fragment_HelpGuide;

public class PagerAdapter_Help_Guide extends FragmentPagerAdapter {

    List<Integer> imageHelpGuidelist;

    public PagerAdapter_Help_Guide(FragmentManager fm, List<Integer> imageHelpGuidelist) {
        super(fm);
        this.imageHelpGuidelist = imageHelpGuidelist;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment_HelpGuide helpGuideFragment = new Fragment_HelpGuide();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        // Position picks the image from the list, so it must be below the list size.
        args.putInt("imagehelpguidelist", imageHelpGuidelist.get(position));
        helpGuideFragment.setArguments(args);
        return helpGuideFragment;
    }

    @Override
    public int getCount() {
        // Page count follows the list size directly, so the list must be non-null.
        return imageHelpGuidelist.size();
    }
}
