/*
 * Shows up to three book covers on one shelf and opens the book detail screen when a cover is
 * tapped. The covers come from a parcelable list passed in the fragment arguments. onCreateView
 * inflates the layout, reads the list, binds the views and then wires each slot, in that order,
 * because settingView needs both the list and the views. Each slot runs in its own try block, so a
 * list shorter than three hides only the slots it cannot fill.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.BookEditorPickObject;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;

public class Fragment_BookDetail_EditorPack extends Fragment {

    /**
     * Argument key for this shelf's index, read into position by initianView.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    View rootView;

    int shelfSize = 0;
    int shelfCapacity = 3;
    /**
     * Stays -1 only until initianView overwrites it from the arguments.
     */
    int position = -1;

    // Recycler
    RecyclerView mRecyclerView;

    /**
     * Replaced by the argument list. If the key is absent, getParcelableArrayList returns null and
     * settingView then skips every slot.
     */
    List<BookEditorPickObject> bookEditorPickObjectList = new ArrayList<>();


    /**
     * Slot n shows list item n-1.
     */
    ImageView imageView_mybook_shelf_1;
    ImageView imageView_mybook_shelf_2;
    ImageView imageView_mybook_shelf_3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.item_shelf_book_detail, container, false);

        // Must run before settingView, which reads bookEditorPickObjectList.
        getIntentData();

        initianView();

        settingView();

        return rootView;
    }

    /**
     * Reads the list under "listBookEditorPick". If this throws, for example when there are no
     * arguments, the initial empty list is kept and every slot ends up hidden.
     */
    private void getIntentData() {
        try{
            bookEditorPickObjectList = getArguments().getParcelableArrayList("listBookEditorPick");
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void initianView() {
        position = getArguments().getInt(ARG_SECTION_NUMBER);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_my_book_cloud);

        imageView_mybook_shelf_1 = (ImageView) rootView.findViewById(R.id.imageView_shelf_book1);
        imageView_mybook_shelf_2 = (ImageView) rootView.findViewById(R.id.imageView_shelf_book2);
        imageView_mybook_shelf_3 = (ImageView) rootView.findViewById(R.id.imageView_shelf_book3);
    }

    /**
     * For each slot k (0 to 2), attaches a tap handler and loads the cover of item k. With a list
     * of two items, get(2) throws IndexOutOfBoundsException, which is logged, and slot 3 is
     * hidden.
     */
    private void settingView() {
        if (bookEditorPickObjectList != null) {

            try {
                imageView_mybook_shelf_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Page_BookDetail.class);
                        // The "" + concatenation turns the product ID into a string extra,
                        // whatever type getProductID returns.
                        intent.putExtra("productID", "" + bookEditorPickObjectList.get(0).getProductID());
                        getActivity().startActivity(intent);
                    }
                });
                // Each item carries its own root URL, unlike the library shelf, which takes one
                // prefix from the arguments.
                String coverImageBook = bookEditorPickObjectList.get(0).getRootUrl() + bookEditorPickObjectList.get(0).getCoverImage();
                coverImageBook = coverImageBook.replace("http://", "https://");
                Glide.with(getActivity()).load(coverImageBook).into(imageView_mybook_shelf_1);
            }catch (Exception ex){
                Log.e("error",""+ex);
                // INVISIBLE keeps the slot's space, so the remaining covers stay in place.
                imageView_mybook_shelf_1.setVisibility(View.INVISIBLE);
            }

            try {
                imageView_mybook_shelf_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Page_BookDetail.class);
                        intent.putExtra("productID", "" + bookEditorPickObjectList.get(1).getProductID());
                        getActivity().startActivity(intent);
                    }
                });
                String coverImageBook = bookEditorPickObjectList.get(1).getRootUrl() + bookEditorPickObjectList.get(1).getCoverImage();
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
                        intent.putExtra("productID", "" + bookEditorPickObjectList.get(2).getProductID());
                        getActivity().startActivity(intent);
                    }
                });
                String coverImageBook = bookEditorPickObjectList.get(2).getRootUrl() + bookEditorPickObjectList.get(2).getCoverImage();
                coverImageBook = coverImageBook.replace("http://", "https://");
                Glide.with(getActivity()).load(coverImageBook).into(imageView_mybook_shelf_3);
            }catch (Exception ex){
                Log.e("error",""+ex);
                imageView_mybook_shelf_3.setVisibility(View.INVISIBLE);
            }

        }
    }
}
