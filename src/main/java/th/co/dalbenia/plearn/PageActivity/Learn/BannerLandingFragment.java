/*
 * Shows one landing banner image taken from the fragment arguments and turns a tap on it into
 * navigation. onCreateView reads the parcelable banner through getArgumentsData, hides the section
 * label, loads the image with Glide after forcing https, and attaches a click listener. The
 * listener picks its target from the banner's format type: a web view for "link", a course page
 * for "course" and a course group page for "group". The banner object read from the arguments is
 * the only state the listener uses.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Object.Course.Landing.LandingLearnBannerObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;

public class BannerLandingFragment extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";

    View rootView;

    ImageView imageView_banner;
    LandingLearnBannerObject landingLearnBannerObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // The banner must be read before the views are set up, since both the image load and the
        // click listener below use it.
        getArgumentsData();

        TextView textView = (TextView) rootView.findViewById(R.id.section_label);
        textView.setVisibility(View.GONE);
        imageView_banner  = (ImageView)rootView.findViewById(R.id.imageView_banner);
        imageView_banner.setVisibility(View.VISIBLE);

        if (landingLearnBannerObject != null) {
            String bannerUrl  = landingLearnBannerObject.getBanner_image().replace("http://", "https://");
            Glide.with(getActivity())
                    .load(bannerUrl)
                    .into(imageView_banner);
        }

        imageView_banner.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparisons are exact and case-sensitive. "none" or any unmatched value
                // starts no screen.
                String format_type = landingLearnBannerObject.getFormat_type();
                if (format_type.equals("link")) {

                    Intent intent = new Intent(getContext(), Page_WebView_Activity.class);
                    // Concatenating with "" makes the extra a String in every case, and a null
                    // link becomes the text "null".
                    intent.putExtra("url", "" + landingLearnBannerObject.getLink());
                    intent.putExtra("title", "" + landingLearnBannerObject.getBanner_title());
                    intent.putExtra("type_menu", landingLearnBannerObject.getBanner_type());
                    intent.putExtra("guide", "");
                    startActivity(intent);

                } else if (format_type.equals("course")) {
                    Intent intent = new Intent(getContext(), Page_Course_Activity.class);
                    intent.putExtra("course_id", landingLearnBannerObject.getCourse_id());
                    intent.putExtra("title", getResources().getString(R.string.title_learn));
                    startActivity(intent);
                } else if (format_type.equals("group")) {
                    Intent intent = new Intent(getContext(), Page_Course_Group.class);
                    intent.putExtra("course_id", landingLearnBannerObject.getCourse_id());
                    intent.putExtra("title", getResources().getString(R.string.title_learn));
                    startActivity(intent);
                } else if (format_type.equals("none")) {

                }
            }
        });

        return rootView;
    }

    private void getArgumentsData() {

        try {
            // Any exception, such as one from missing arguments, is printed and leaves the banner
            // field null.
            landingLearnBannerObject = getArguments().getParcelable("landingLearnBannerObject");
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
