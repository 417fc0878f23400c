/*
 * Shows the top-level menu items passed in through the fragment arguments as a three-column grid
 * and routes taps on them. onCreateView inflates the layout, reads the login flag and the item
 * list, builds the grid, then attaches the adapter and touch listener. The list must be read
 * before settingView runs. A tap by a logged-in user logs the press and hands the item to
 * MenuManager; otherwise a login dialog is shown.
 */
package th.co.dalbenia.plearn.MainMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;

import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;
import th.co.dalbenia.plearn.Utility.LogServerTemp;
import th.co.dalbenia.plearn.Utility.MenuManager;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_CenterMenu;

public class Fragment_MainMenu extends Fragment {

    private View rootView;
    private ArrayList<MenuObjectLv1> menuObjectLv1List;
    private RecyclerView mRecyclerView_centerMenu;
    /**
     * Defaults to false, so if the flag is never read, every tap shows the login dialog.
     */
    private boolean stateLogin = false;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mainmenu, container, false);

        // Must run before settingView, which hands menuObjectLv1List to the adapter.
        getArgumentData();
        initialView();
        settingView();
        callService();
        return rootView;
    }

    private void getArgumentData() {
        // If there is no arguments bundle, both reads throw, are caught and logged, and the fields
        // keep their defaults: false and null.
        try{
            stateLogin = getArguments().getBoolean("stateLogin");
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            menuObjectLv1List = getArguments().getParcelableArrayList("menuObjectLv1List");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initialView() {
        mRecyclerView_centerMenu = (RecyclerView)rootView.findViewById(R.id.recyclerView_menu_select);
        // A span count of 3 lays the items out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView_centerMenu.setLayoutManager(gridLayoutManager);

    }

    private void settingView() {
        RecyclerViewAdapter_CenterMenu recyclerViewAdapter_centerMenu = new RecyclerViewAdapter_CenterMenu(getContext(), menuObjectLv1List);
        mRecyclerView_centerMenu.setAdapter(recyclerViewAdapter_centerMenu);

        mRecyclerView_centerMenu.addOnItemTouchListener(new OnClick_RecyclerViewListener(getContext(), mRecyclerView_centerMenu, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (stateLogin) {
                    MenuManager menuManager = new MenuManager();
                    // The tapped position indexes the same list the adapter was built from, so it
                    // selects the item that was drawn there.
                    MenuObjectLv1 menuObjectLv1 = menuObjectLv1List.get(position);
                    new LogServerTemp().sendLogPressMenu(getActivity(),"center",menuObjectLv1.getMenu_type());
                    menuManager.checkTypeMenuObjectLv1(getActivity(),menuObjectLv1,null);
                } else {
                    MainActivity.showAlertDialog_Login(getActivity());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void callService() {

    }


}
