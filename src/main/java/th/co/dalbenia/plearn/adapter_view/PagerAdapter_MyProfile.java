/*
 * Builds the profile screen's tabs from one profile object. The constructor fixes the tab count
 * from the user role and two ids, and getItem repeats the same test so that each position maps to
 * a matching fragment. When both ids are empty and the role is employee, newcomer or outsource,
 * there are Profile and Course tabs, plus My Team if the user detail marks a header position. In
 * every other case there is one Profile tab, flagged with isOtherUser "true".
 */
package th.co.dalbenia.plearn.adapter_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import th.co.dalbenia.plearn.Object.Coin.CoinObject;
import th.co.dalbenia.plearn.Object.Profile.ProfileObject;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.PageActivity.Profile.Fragment_Tab_Course;
import th.co.dalbenia.plearn.PageActivity.Profile.Fragment_Tab_MyTeam;
import th.co.dalbenia.plearn.PageActivity.Profile.Fragment_Tab_Profile;

public class PagerAdapter_MyProfile extends FragmentPagerAdapter {

    ProfileObject profileObject;
    String user_role = "";
    String manager_user_id = "";
    String local_id = "";
    /**
     * Number of tabs the pager shows. It is set once in the constructor to 1, 2 or 3 and is not
     * changed afterward.
     */
    int tabPage = 0;

    public PagerAdapter_MyProfile(FragmentManager fm, ProfileObject profileObject, String user_role, String manager_user_id, String local_id) {
        super(fm);

        this.profileObject = profileObject;
        this.user_role = user_role;
        this.manager_user_id = manager_user_id;
        this.local_id = local_id;

        // Check Case
        if((manager_user_id.equals("") && local_id.equals("") && user_role.equals("employee")) || (manager_user_id.equals("") && local_id.equals("") && user_role.equals("newcomer")) || (manager_user_id.equals("") && local_id.equals("") && user_role.equals("outsource"))){
            boolean is_header_position = false;

            // Any exception while reading the header flag leaves it false, which gives two tabs.
            // Only the text "true", in any letter case, gives three.
            try {
                is_header_position = Boolean.parseBoolean(profileObject.getUserDetail().getIs_header_position());
            }catch (Exception ex){

            }

            if(is_header_position){
                tabPage = 3;
            }else {
                tabPage = 2;
            }

        }else{
            tabPage = 1;
        }

    }

    @Override
    public Fragment getItem(int position) {

        // This must stay the same test as in the constructor. Otherwise the pager could ask for
        // positions that only the other branch knows how to build, and those would come back as
        // blank fragments.
        if((manager_user_id.equals("") && local_id.equals("") && user_role.equals("employee")) || (manager_user_id.equals("") && local_id.equals("") && user_role.equals("newcomer")) || (manager_user_id.equals("") && local_id.equals("") && user_role.equals("outsource"))) {
            Bundle args = new Bundle();

            UserDetail userDetail = profileObject.getUserDetail();
            // These values are read once up front. The coin object goes to every tab, while the
            // give-coin strings are used only by the Profile tab.
            CoinObject icon_my_coins2 = profileObject.getCoinObject();
            String can_give_coins = profileObject.getCan_give_coins();
            String current_give_coins = profileObject.getCurrent_give_coins();
            String expire_give_coins = profileObject.getGive_coins_expired();

            switch (position) {
                case 0:
                    args.putParcelable("tabProfile", profileObject.getTabProfile());
                    args.putParcelable("userDetail", userDetail);
                    args.putParcelable("icon_my_coins2", icon_my_coins2);
                    // The flag is passed as text, not as a boolean; the single-tab branch sends
                    // "true" instead.
                    args.putString("isOtherUser", "false");
                    args.putString("manager_user_id", manager_user_id);
                    args.putString("user_role", user_role);
                    args.putString("can_give_coins", can_give_coins);
                    args.putString("current_give_coins", current_give_coins);
                    args.putString("expire_give_coins", expire_give_coins);

                    Fragment_Tab_Profile profileFragment = new Fragment_Tab_Profile();
                    profileFragment.setArguments(args);
                    return profileFragment;
                case 1:
                    args.putParcelable("tabCourse", profileObject.getTabCourse());
                    args.putParcelable("userDetail", userDetail);
                    args.putParcelable("icon_my_coins2", icon_my_coins2);
                    args.putString("user_role", user_role);

                    Fragment_Tab_Course courseFragment = new Fragment_Tab_Course();
                    courseFragment.setArguments(args);
                    return courseFragment;

                // This position is reached only when tabPage is 3, that is, when the header flag
                // parsed as true.
                case 2:
                    args.putParcelable("tabMyTeam", profileObject.getTabMyTeam());
                    args.putParcelable("userDetail", userDetail);
                    args.putParcelable("icon_my_coins2", icon_my_coins2);
                    args.putString("user_role", user_role);

                    Fragment_Tab_MyTeam myTeamFragment = new Fragment_Tab_MyTeam();
                    myTeamFragment.setArguments(args);
                    return myTeamFragment;

                // Any position beyond the tabs built above falls back to a blank fragment instead
                // of failing.
                default: {
                    return new Fragment();
                }
            }
        }else{

            // In this branch, the single Profile tab gets no coin object, unlike the Profile tab
            // in the three-role branch.
            Bundle args = new Bundle();

            UserDetail userDetail = profileObject.getUserDetail();
            String can_give_coins = profileObject.getCan_give_coins();
            String current_give_coins = profileObject.getCurrent_give_coins();
            String expire_give_coins = profileObject.getGive_coins_expired();

            switch (position){
                case 0:
                    args.putParcelable("tabProfile", profileObject.getTabProfile());
                    args.putParcelable("userDetail", userDetail);
                    args.putString("manager_user_id", manager_user_id);
                    args.putString("isOtherUser", "true");
                    args.putString("user_role", user_role);
                    args.putString("can_give_coins", can_give_coins);
                    args.putString("current_give_coins", current_give_coins);
                    args.putString("expire_give_coins", expire_give_coins);

                    Fragment_Tab_Profile profileFragment = new Fragment_Tab_Profile();
                    profileFragment.setArguments(args);
                    return profileFragment;

                default:{
                    return new Fragment();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return tabPage;
    }

}
