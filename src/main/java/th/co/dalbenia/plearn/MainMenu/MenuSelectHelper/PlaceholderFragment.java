/*
 * Shows a menu name, read from the fragment's arguments, in a label. When the page is tapped it
 * posts a ChangeFragmentMainEvent carrying that name on the shared bus, so any subscriber can
 * react to the choice.
 */
package th.co.dalbenia.plearn.MainMenu.MenuSelectHelper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.ChangeFragmentMainEvent;

public class PlaceholderFragment extends Fragment {
    /**
     * The fragment argument representing the menu name for a
     * fragment.
     */
    public static final String ARG_menu_name = "menu_name";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        TextView textView = (TextView) rootView.findViewById(R.id.section_label);
        // Declared final so the click listener below can capture it.
        final String menu_name = getArguments().getString(ARG_menu_name);
        textView.setText(menu_name);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("coke", "Page_MenuSelect PlaceholderFragment setOnClickListener " + menu_name);
                // The first argument labels where the event came from, and the second is the
                // tapped menu name.
                BusProvider.getInstance().post(new ChangeFragmentMainEvent("Page_MenuSelect PlaceholderFragment", menu_name));

            }
        });


        return rootView;
    }
}
