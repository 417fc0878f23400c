/*
 * Feeds a fragment-state pager with one reward card page per RewardAndRedeemObject, and exposes
 * each page's CardView through CardAdapter. The page count comes from fragmentList, and only
 * updateRewardObjectList fills it, so the pager shows no pages until that method runs, even when
 * the constructor was given a non-empty list. When the pager then builds a page, instantiateItem
 * packs the matching list entry and the current my_coins string into the fragment's arguments and
 * stores that fragment at the same index of fragmentList. Call setMyCoins before pages are built,
 * because the coin string is copied into a page's arguments only at that moment.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.Coin.RewardAndRedeemObject;
import th.co.dalbenia.plearn.PageActivity.Coin.Fragment_ItemRewardRecommend;

public class PagerAdapter_RewardRecommend extends FragmentStatePagerAdapter implements CardAdapter {

    List<RewardAndRedeemObject> rewardAndRedeemObjectList = new ArrayList<>();
    /**
     * Starts as an empty string, so pages built before setMyCoins is called receive an empty coin
     * value.
     */
    String my_coins = "";

    public PagerAdapter_RewardRecommend(FragmentManager fragmentManager, List<RewardAndRedeemObject> rewardAndRedeemObjectList) {
        super(fragmentManager);
        this.rewardAndRedeemObjectList = rewardAndRedeemObjectList;
    }

    public void setMyCoins(String my_coins) {
        this.my_coins = my_coins;
    }

    private List<Fragment_ItemRewardRecommend> fragmentList = new ArrayList<>();

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null while no placeholders exist; otherwise position must be below
        // fragmentList's size, or get throws.
        if (fragmentList.size() > 0) {
            Fragment_ItemRewardRecommend fragment_itemRewardRecommend = fragmentList.get(position);
            return fragment_itemRewardRecommend.getCardView();
        } else {
            return null;
        }

    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment_ItemRewardRecommend.getInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RewardAndRedeemObject rewardAndRedeemObject = rewardAndRedeemObjectList.get(position);
        Fragment_ItemRewardRecommend fragment_ItemRewardRecommend = null;

        Bundle args = new Bundle();
        args.putParcelable("rewardAndRedeemObject", rewardAndRedeemObject);
        args.putString("my_coins", my_coins);

        try {
            fragment_ItemRewardRecommend = (Fragment_ItemRewardRecommend) super.instantiateItem(container, position);
            fragment_ItemRewardRecommend.setArguments(args);

            // Replaces the placeholder that updateRewardObjectList added; set needs the index to
            // exist already, so this succeeds only after the list was rebuilt with at least
            // position+1 entries.
            fragmentList.set(position, fragment_ItemRewardRecommend);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the cast or set threw, the exception is only printed and a new fragment without
        // arguments is returned in place of the pager's own.
        if (fragment_ItemRewardRecommend != null) {
            return fragment_ItemRewardRecommend;
        } else {
            return new Fragment_ItemRewardRecommend();
        }
    }

    public void updateRewardObjectList(List<RewardAndRedeemObject> rewardAndRedeemObjectList) {

        this.rewardAndRedeemObjectList = rewardAndRedeemObjectList;
        // One empty placeholder per reward keeps getCount equal to the new list's size (for
        // example, 3 rewards give 3 pages) before notifyDataSetChanged asks the pager to rebuild.
        fragmentList.clear();

        for (int i = 0; i < rewardAndRedeemObjectList.size(); i++) {
            Fragment_ItemRewardRecommend fragment = new Fragment_ItemRewardRecommend();
            fragmentList.add(fragment);
        }

        notifyDataSetChanged();
    }

    @Override
    public float getBaseElevation() {
        return 0;
    }
}
