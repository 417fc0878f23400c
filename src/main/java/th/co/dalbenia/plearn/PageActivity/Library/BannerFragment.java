/*
 * Shows one banner image. onCreateView first reads the banner object from the fragment arguments,
 * then hides the section label and shows the image view. If a banner object was found, it loads
 * the banner's image path into that view with Glide.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Object.BannerObject;

public class BannerFragment extends Fragment {
    public static final String ARG_SECTION_NUMBER = "section_number";

    View rootView;

    //  Create Object Class
    BannerObject bannerObject;

    //  Create ImageView
    ImageView imageView_banner;
    public BannerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached, since the fragment's host attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);



        //---- Get Arguments Data ----
        getArgumentsData();
        //---- /Get Arguments Data ----



        //---- Set Text View ---
        TextView textView = (TextView) rootView.findViewById(R.id.section_label);
        textView.setVisibility(View.GONE);
        //---- /Set Text View ---

        //---- Set ImageView View ---
        imageView_banner = (ImageView) rootView.findViewById(R.id.imageView_banner);
        imageView_banner.setVisibility(View.VISIBLE);

        // With no banner object, the image view stays visible but empty.
        if(bannerObject != null){
            String image_path = bannerObject.getBanner_image();
            image_path = image_path.replace("http://","https://");

            Glide.with(getActivity())
                    .load(image_path)
                    .into(imageView_banner);
        }
        //---- /Set ImageView View ---

        return rootView;
    }

    //--- Get Arguments Data ---
    private void getArgumentsData() {
        try{
            // If there are no arguments, the exception is caught and bannerObject stays null.
            bannerObject = getArguments().getParcelable("bannerObject");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //--- /Get Arguments Data ---
}
