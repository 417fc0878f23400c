/*
 * Shows up to three library books on one shelf, loading each cover and opening the book detail
 * screen on tap. The arguments supply the shelf index, the list of BookObject items and one cover
 * root URL that every item shares. onCreateView reads the arguments, binds the three image views
 * and then wires the slots, in that order. Each slot is filled or hidden on its own.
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

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.BookObject;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;

public class Fragment_BookDetail_Library extends Fragment {

    /**
     * Argument key for the shelf index, read in getIntentData.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    View rootView;

    int shelfSize = 0;
    int shelfCapacity = 3;
    /**
     * Stays -1 only if reading the arguments throws.
     */
    int position = -1;



    /**
     * Replaced by the argument list. If that is null, settingView does nothing.
     */
    List<BookObject> bookObjectList = new ArrayList<>();
    /**
     * Prefix prepended to every item's cover path. It keeps "" only if reading it throws.
     */
    String rooturlCoverImage = "";


    ImageView imageView_mybook_shelf_1;
    ImageView imageView_mybook_shelf_2;
    ImageView imageView_mybook_shelf_3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.item_shelf_book_detail, container, false);

        getIntentData();

        initianView();

        settingView();

        return rootView;
    }

    /**
     * Each value is read in its own try block, so a failure on one keeps the defaults of the
     * others. The list uses the same "listBookEditorPick" key as the editor-pick shelf.
     */
    private void getIntentData() {
        try{
            position = getArguments().getInt(ARG_SECTION_NUMBER);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try{
            bookObjectList = getArguments().getParcelableArrayList("listBookEditorPick");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try{
            rooturlCoverImage = getArguments().getString("rooturlCoverImage");
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Only binds views; position was already read in getIntentData.
     */
    private void initianView() {
        imageView_mybook_shelf_1 = (ImageView) rootView.findViewById(R.id.imageView_shelf_book1);
        imageView_mybook_shelf_2 = (ImageView) rootView.findViewById(R.id.imageView_shelf_book2);
        imageView_mybook_shelf_3 = (ImageView) rootView.findViewById(R.id.imageView_shelf_book3);
    }

    /**
     * Slot k shows item k. A missing item throws inside its try block, and that slot alone is
     * hidden. An empty list hides all three.
     */
    private void settingView() {
        if (bookObjectList != null) {
            try {
                imageView_mybook_shelf_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Page_BookDetail.class);
                        // Reads the item when the cover is tapped, not when the handler is
                        // attached.
                        intent.putExtra("productID", "" + bookObjectList.get(0).getProductID());
                        getActivity().startActivity(intent);
                    }
                });
                String coverImageBook = rooturlCoverImage + bookObjectList.get(0).getCoverImage();
                coverImageBook = coverImageBook.replace("http://", "https://");
                Glide.with(getActivity()).load(coverImageBook).into(imageView_mybook_shelf_1);
            }catch (Exception ex){
                Log.e("error",""+ex);
                // INVISIBLE keeps the layout spacing for the covers that did load.
                imageView_mybook_shelf_1.setVisibility(View.INVISIBLE);
            }

            try {
                imageView_mybook_shelf_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Page_BookDetail.class);
                        intent.putExtra("productID", "" + bookObjectList.get(1).getProductID());
                        getActivity().startActivity(intent);
                    }
                });
                String coverImageBook = rooturlCoverImage + bookObjectList.get(1).getCoverImage();
                coverImageBook = coverImageBook.replace("http://", "https://");
                Glide.with(getActivity()).load(coverImageBook).into(imageView_mybook_shelf_2);
            }catch (Exception ex){
                Log.e("error",""+ex);
                imageView_mybook_shelf_2.setVisibility(View.INVISIBLE);
            }

            try {
                imageView_mybook_shelf_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Page_BookDetail.class);
                        intent.putExtra("productID", "" + bookObjectList.get(2).getProductID());
                        getActivity().startActivity(intent);
                    }
                });
                String coverImageBook = rooturlCoverImage + bookObjectList.get(2).getCoverImage();
                coverImageBook = coverImageBook.replace("http://", "https://");
                Glide.with(getActivity()).load(coverImageBook).into(imageView_mybook_shelf_3);
            }catch (Exception ex){
                Log.e("error",""+ex);
                imageView_mybook_shelf_3.setVisibility(View.INVISIBLE);
            }

        }
    }
}
