/*
 * Shows a play-history list inside a fragment. It inflates its layout, finds the RecyclerView, and
 * gives it a vertical LinearLayoutManager, a RecyclerViewAdapter_Play_History built with no
 * arguments, and the default item animator. This fragment passes no data in, so whatever rows
 * appear come from the adapter itself.
 */
package th.co.dalbenia.plearn.PageActivity.Coin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Play_History;

public class History extends Fragment {

    public final static String ARG_SECTION_NUMBER = "section_number";
    View rootView;
    RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        initial();
        setWorking();
        return rootView;
    }

    private void initial() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_history);
    }

    private void setWorking() {
        // A new adapter is created on every onCreateView, so when the view is recreated, adapter
        // state is not carried over.
        RecyclerViewAdapter_Play_History mAdapter = new RecyclerViewAdapter_Play_History();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

}
