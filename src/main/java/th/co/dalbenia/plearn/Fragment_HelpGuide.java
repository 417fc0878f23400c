/*
 * Shows one help-guide page: the fragment inflates its layout and puts into its ImageView the
 * drawable whose resource id arrives in the "imagehelpguidelist" argument.
 */
package th.co.dalbenia.plearn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shiftright.co.th.plearn.R;

public class Fragment_HelpGuide extends Fragment{
    public static final String ARG_SECTION_NUMBER = "section_number";
    public Fragment_HelpGuide() {
    }

    View rootView;
    ImageView imageView_help_guide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_help_guide,container,false);

        getArgumentsData();

        // Stays 0 when the arguments are null or lack the key; the exception is caught and only
        // printed, so the view is still returned.
        int resImage = 0;
        try {
            resImage = getArguments().getInt("imagehelpguidelist");
        } catch (Exception e){
            e.printStackTrace();
        }

        imageView_help_guide = (ImageView)rootView.findViewById(R.id.imageView_help_guide);
        imageView_help_guide.setImageResource(resImage);

        return rootView;
    }

    private void getArgumentsData(){
    }
}
