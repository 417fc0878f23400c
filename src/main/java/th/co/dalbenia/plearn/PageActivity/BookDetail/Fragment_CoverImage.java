/*
 * Displays one cover image for a product preview. After inflating its layout, the fragment reads a
 * ProductPreviewObject from its arguments and has Glide load the image at the URL built from that
 * object's root URL and file name. initialView() runs before settingView() so that the target
 * ImageView exists when Glide binds to it.
 */
package th.co.dalbenia.plearn.PageActivity.BookDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Object.ProductPreviewObject;

public class Fragment_CoverImage extends Fragment {

    public final static String ARG_SECTION_NUMBER = "section_number";
    View rootView;
    ProductPreviewObject productPreviewObject = null;

    ImageView imageView_CoverImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cover_image, container, false);
        initialView();
        settingView();
        return rootView;
    }

    private void settingView() {
        // Any failure while reading the arguments, such as getArguments() returning null, is
        // printed and swallowed. productPreviewObject then stays null and no image is loaded.
        try{
            productPreviewObject = getArguments().getParcelable("productPreviewObject");
        }catch (Exception e){
            e.printStackTrace();
        }

        if (productPreviewObject != null){

            String urlPath = productPreviewObject.getRootUrl()+productPreviewObject.getFilename();
            urlPath = urlPath.replace("http://","https://");

            Glide.with(this).load(urlPath).into(imageView_CoverImage);
        }
    }

    private void initialView() {
        imageView_CoverImage = (ImageView) rootView.findViewById(R.id.imageView_CoverImage);
    }
}
