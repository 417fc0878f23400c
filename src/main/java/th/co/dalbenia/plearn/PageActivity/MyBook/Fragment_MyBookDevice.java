/*
 * Fragment that shows the books stored on the device for the current user, one row for each entry
 * in a folder named after the user's id under the app's root file path. settingView builds the
 * adapter from that folder's listing. setRefreshShelf lists the folder again whenever a
 * download-finished event arrives, and creates the adapter if none existed. A reply tagged
 * "apiProductDetail_GetCoverBook" becomes a book whose cover is then fetched with
 * OkHttpDownloadCover. Tapping the activity's main view turns off delete mode in the adapter.
 */
package th.co.dalbenia.plearn.PageActivity.MyBook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.File;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpDownloadCover;
import th.co.dalbenia.plearn.Object.BookDetailObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadedFileEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadingFileEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_MyBookShelf_Device;

public class Fragment_MyBookDevice extends Fragment {
    View rootView;
    LinearLayout mainView_myBook;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter_MyBookShelf_Device recyclerViewAdapter_MyBookShelf_Device;

    HttpServerURL httpServerURL = new HttpServerURL();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cloud page's layout is reused here, including its RecyclerView id.
        rootView = inflater.inflate(R.layout.page_my_book_cloud, container, false);

        BusProvider.getInstance().register(this);

        initianView();
        settingView();
        return rootView;
    }

    private void initianView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_my_book_cloud);
        // This view is looked up in the host activity, not in this fragment's layout, so the
        // activity's layout must contain it.
        mainView_myBook = (LinearLayout) getActivity().findViewById(R.id.mainView_myBook);

    }

    private void settingView() {
        SharedPreferencesManager sharedPref = new SharedPreferencesManager(getContext());
        UserObject myUserObject = sharedPref.getMyUserObject();

        // Example: for user id 42, the shelf folder is the root file path followed by "/42".
        String strFilePart = httpServerURL.getRootFilePart(getContext()) + "/" + myUserObject.getId();
        File fileDirectory = new File(strFilePart);
        // listFiles returns null when the folder does not exist or cannot be read. In that case no
        // adapter is set and the list stays empty.
        File[] files = fileDirectory.listFiles();

        if (files != null) {
            recyclerViewAdapter_MyBookShelf_Device = new RecyclerViewAdapter_MyBookShelf_Device(getContext(), files);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(recyclerViewAdapter_MyBookShelf_Device);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        mainView_myBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check is needed because no adapter exists until a folder listing has
                // succeeded.
                if (recyclerViewAdapter_MyBookShelf_Device != null) {
                    recyclerViewAdapter_MyBookShelf_Device.setDeleteBookMode(false);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }


    @Subscribe
    public void handleOKHttpEvent(OKHttpDownloadedFileEvent okHttpDownloadedFileEvent) {
        Log.d("coke", "BookDetailObject id " + okHttpDownloadedFileEvent.getBookDetailObject().getProductID() + " Progress finish "
                + " Title " + okHttpDownloadedFileEvent.getBookDetailObject().getTitle());

       // Every finished download, whatever its state, triggers a reload of the folder listing.
       setRefreshShelf();

    }


    /**
     * The user is read again from shared preferences on each call, and the folder is listed
     * afresh.
     */
    public void setRefreshShelf() {
        SharedPreferencesManager sharedPref = new SharedPreferencesManager(getContext());
        UserObject myUserObject = sharedPref.getMyUserObject();

        String strFilePart = httpServerURL.getRootFilePart(getContext()) + "/" + myUserObject.getId();
        File fileDirectory = new File(strFilePart);
        File[] files = fileDirectory.listFiles();
        if (files !=null){
            // The shelf had no folder when the view was set up, so no adapter exists yet
            if (recyclerViewAdapter_MyBookShelf_Device == null) {
                recyclerViewAdapter_MyBookShelf_Device = new RecyclerViewAdapter_MyBookShelf_Device(getContext(), files);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(recyclerViewAdapter_MyBookShelf_Device);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                // An existing adapter is given the fresh listing rather than being replaced.
                recyclerViewAdapter_MyBookShelf_Device.update_MyBookShelf_Device(files);
            }
        }

    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpDownloadingFileEvent okHttpDownloadingFileEvent) {
        // Progress updates are only logged here.
        BookDetailObject bookDetailObject = okHttpDownloadingFileEvent.getBookDetailObject();
        Log.d("coke", "BookDetailObject id " + bookDetailObject.getProductID() + " Progress " + okHttpDownloadingFileEvent.getProgress()
                + " Title " + bookDetailObject.getTitle());
    }


    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        String httpName = okHttpEvent.getHttpName();
        // Only replies carrying this tag are handled; other events on the bus are ignored.
        if (httpName.equals("apiProductDetail_GetCoverBook")) {
            String responseStr = okHttpEvent.getResponseStr();

            JSONObject responseJSON = null;
            try {
                responseJSON = new JSONObject(responseStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (responseJSON != null) {
                // The whole reply object is used to build the book, and its cover download is
                // started under the tag "apiDownloadCover".
                BookDetailObject bookDetailObject = new BookDetailObject(responseJSON);
                OkHttpDownloadCover okHttpDownloadCover = new OkHttpDownloadCover(getContext(), bookDetailObject);
                okHttpDownloadCover.execute("apiDownloadCover");
            }
        }
    }

}
