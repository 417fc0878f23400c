/*
 * Splits a flat list of top-level menu items into pages of nine and hands the pager one
 * Fragment_MainMenu per page. The constructor works out the page count once. getItem copies that
 * page's slice into a new list and passes it, with the login flag, in the fragment's arguments.
 */
package th.co.dalbenia.plearn.MainMenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;

public class PagerAdapter_MenuSelect extends FragmentPagerAdapter {

    /**
     * Stays 0 for an empty list, so the pager shows no pages.
     */
    int total_page = 0;
    int count_item_in_page = 9;

    ArrayList<MenuObjectLv1> menuObjectLv1List;
    Context context;
    boolean stateLogin = false;

    public PagerAdapter_MenuSelect(FragmentManager fm, Context context, List<MenuObjectLv1> menuObjectLv1List, boolean stateLogin) {
        super(fm);
        this.context = context;
        // The cast means callers must pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.menuObjectLv1List = (ArrayList<MenuObjectLv1>) menuObjectLv1List;
        this.stateLogin = stateLogin;


        // Rounds up. 18 items give exactly 2 pages, while 20 items give 20 / 9 = 2 with remainder
        // 2, so 3 pages.
        if (menuObjectLv1List.size() > 0) {
            if (menuObjectLv1List.size() % count_item_in_page == 0)
                total_page = menuObjectLv1List.size() / count_item_in_page;
            else
                total_page = (menuObjectLv1List.size() / count_item_in_page) + 1;
        }

    }

    @Override
    public Fragment getItem(int position) {

        ArrayList<MenuObjectLv1> pageMenuObjectLv1List = new ArrayList<MenuObjectLv1>();

        // Page 2 covers indexes 18 to 26. The size check keeps the last page short, so with 20
        // items it holds only indexes 18 and 19.
        for (int i = position * count_item_in_page; i < position * count_item_in_page + count_item_in_page; i++) {
            if (i < menuObjectLv1List.size()) {
                pageMenuObjectLv1List.add(menuObjectLv1List.get(i));
            }
        }

        Fragment_MainMenu fragment = new Fragment_MainMenu();
        Bundle args = new Bundle();
        args.putBoolean("stateLogin", this.stateLogin);
        // putParcelableArrayList requires MenuObjectLv1 to be Parcelable.
        args.putParcelableArrayList("menuObjectLv1List", pageMenuObjectLv1List);
        fragment.setArguments(args);


        return fragment;
    }

    @Override
    public int getCount() {
        return total_page;
    }
}
