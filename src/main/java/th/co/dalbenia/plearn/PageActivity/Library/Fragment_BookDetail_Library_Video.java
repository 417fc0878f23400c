/*
 * Shows up to two video thumbnails. Tapping one opens a web view for YouTube entries, or the video
 * detail screen for plain video entries. onCreateView reads the list from the arguments, binds
 * each thumbnail and its enclosing container, and then wires both slots. If a slot has no usable
 * item, its whole container is hidden, not just the image.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.VideoLibraryObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;

public class Fragment_BookDetail_Library_Video extends Fragment {

    /**
     * Argument key for the shelf index.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    View rootView;

    int shelfSize = 0;
    int shelfCapacity = 2;
    int position = -1;



    /**
     * Replaced by the argument list stored under "listBookEditorPick", the same key the book
     * shelves use. If it is null, no slot is set up.
     */
    List<VideoLibraryObject> videoLibraryObjectList = new ArrayList<>();
    String rooturlCoverImage = "";


    ImageView imageView_shelf_video1;
    ImageView imageView_shelf_video2;
    /**
     * These containers are what get hidden on failure, so any other content inside them disappears
     * as well.
     */
    RelativeLayout relative_shelf_video1;
    RelativeLayout relative_shelf_video2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // item_shelf_video holds the two container/thumbnail pairs.
        rootView = inflater.inflate(R.layout.item_shelf_video, container, false);

        getIntentData();

        initianView();

        settingView();

        return rootView;
    }

    /**
     * Each read has its own try block, so one failing read keeps the other fields at their
     * defaults.
     */
    private void getIntentData() {
        try{
            position = getArguments().getInt(ARG_SECTION_NUMBER);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try{
            videoLibraryObjectList = getArguments().getParcelableArrayList("listBookEditorPick");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try{
            rooturlCoverImage = getArguments().getString("rooturlCoverImage");
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void initianView() {
        relative_shelf_video1 = (RelativeLayout)rootView.findViewById(R.id.relative_shelf_video1);
        imageView_shelf_video1 = (ImageView) rootView.findViewById(R.id.imageView_shelf_video1);
        relative_shelf_video2 = (RelativeLayout)rootView.findViewById(R.id.relative_shelf_video2);
        imageView_shelf_video2 = (ImageView) rootView.findViewById(R.id.imageView_shelf_video2);
    }

    /**
     * Unlike the book shelves, the thumbnail URL is used whole, with no root prefix. The tap
     * handler is attached only after the image load is started, so a missing item throws before
     * any handler exists. With one video, get(1) throws, and container 2 is hidden.
     */
    private void settingView() {
        if (videoLibraryObjectList != null) {
            try {

                // A null image URL makes replace throw, which is caught here and hides the slot.
                String coverImageBook = videoLibraryObjectList.get(0).getVideo_image();
                coverImageBook = coverImageBook.replace("http://", "https://");
                Glide.with(getContext()).load(coverImageBook).into(imageView_shelf_video1);
                imageView_shelf_video1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type is compared ignoring case, so "YouTube" matches. A type that is
                        // neither youtube nor video does nothing on tap.
                        if (videoLibraryObjectList.get(0).getVideo_type().equalsIgnoreCase("youtube")) {
                            String url = videoLibraryObjectList.get(0).getVideo_source();
                            String ID = videoLibraryObjectList.get(0).getVideo_id();

                            // The web view gets the source URL with an empty title and an empty
                            // type_menu.
                            Intent intent = new Intent(getContext(), Page_WebView_Activity.class);
                            intent.putExtra("url", "" + url);
                            intent.putExtra("title", "");
                            intent.putExtra("type_menu", "" );
                            startActivity(intent);
                        } else if (videoLibraryObjectList.get(0).getVideo_type().equalsIgnoreCase("video")) {
                            String url = videoLibraryObjectList.get(0).getVideo_source();
                            String name = videoLibraryObjectList.get(0).getVideo_name();
                            String ID = videoLibraryObjectList.get(0).getVideo_id();

                            // The detail screen receives only the video ID.
                            Intent intent = new Intent(getContext(), Page_Video_Detail.class);
                            intent.putExtra("video_id", ID);
                            startActivity(intent);
                        }
                    }
                });
            }catch (Exception ex){
                Log.e("error",""+ex);
                relative_shelf_video1.setVisibility(View.INVISIBLE);
            }

            try {

                String coverImageBook = videoLibraryObjectList.get(1).getVideo_image();
                coverImageBook = coverImageBook.replace("http://", "https://");
                Glide.with(getContext()).load(coverImageBook).into(imageView_shelf_video2);
                imageView_shelf_video2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same dispatch as slot 1, reading item 1 when the thumbnail is tapped.
                        if (videoLibraryObjectList.get(1).getVideo_type().equalsIgnoreCase("youtube")) {
                            String url = videoLibraryObjectList.get(1).getVideo_source();
                            String ID = videoLibraryObjectList.get(1).getVideo_id();

                            Intent intent = new Intent(getContext(), Page_WebView_Activity.class);
                            intent.putExtra("url", "" + url);
                            intent.putExtra("title", "");
                            intent.putExtra("type_menu", "" );
                            startActivity(intent);
                        } else if (videoLibraryObjectList.get(1).getVideo_type().equalsIgnoreCase("video")) {
                            String url = videoLibraryObjectList.get(1).getVideo_source();
                            String name = videoLibraryObjectList.get(1).getVideo_name();
                            String ID = videoLibraryObjectList.get(1).getVideo_id();

                            Intent intent = new Intent(getContext(), Page_Video_Detail.class);
                            intent.putExtra("video_id", ID);
                            startActivity(intent);
                        }
                    }
                });
            }catch (Exception ex){
                Log.e("error",""+ex);
                // Hides the second container, keeping its space in the layout.
                relative_shelf_video2.setVisibility(View.INVISIBLE);
            }

        }
    }
}
