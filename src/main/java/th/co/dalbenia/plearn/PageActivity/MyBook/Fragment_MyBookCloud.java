/*
 * Fragment that lists the user's cloud library from the library server, one page at a time.
 * callService posts the page index, page size and user id, and tags the request with the refresh
 * count and page index. handleOKHttpEvent accepts only a reply whose tag matches the current
 * values, and appends its books to the list it shares with the adapter. Pull-to-refresh starts
 * over from page 0, and scrolling to the bottom requests the next page while pages remain. A
 * download-finished event removes the book from the adapter's downloading set; progress events are
 * only logged.
 */
package th.co.dalbenia.plearn.PageActivity.MyBook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.BookDetailObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadedFileEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadingFileEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_MyBookShelf_Cloud;

public class Fragment_MyBookCloud extends Fragment {
    View rootView;
    LinearLayout trim_progress;

    RecyclerView mRecyclerView;
    RecyclerViewAdapter_MyBookShelf_Cloud recyclerViewAdapter_MyBookShelf_Cloud;
    SwipeRefreshLayout mSwipeRefreshLayout;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_digix = httpServerURL.getHost_server_library();
    String apiLibraryCloudLibrary = httpServerURL.getApiLibraryCloudLibrary();

    /**
     * Zero-based index of the page last requested. handleOKHttpEvent builds the expected tag from
     * its current value.
     */
    int pageIndex = 0;
    // Counts the refreshes; replies to a request sent before the last refresh carry an older count
    // and are ignored.
    int refreshCount = 0;
    /**
     * Number of books asked for in each request.
     */
    int pageSize = 12;
    /**
     * Page count from the last reply. It stays 0 until a reply carries "TotalPage", and while it
     * is 0 scrolling never requests more.
     */
    int totalPage = 0;

    /**
     * One list instance is shared with the adapter. It is cleared and appended in place and never
     * reassigned, so the fragment and the adapter see the same books.
     */
    List<BookDetailObject> bookDetailObjectList = new ArrayList<>();

    /**
     * The fragment argument representing the section number for a fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Set when a scroll ends away from the bottom. Reaching the bottom uses it up, so one trip to
     * the bottom requests at most one page.
     */
    boolean loadMoreEnable = false;
    int countScrollDown = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_my_book_cloud, container, false);

        BusProvider.getInstance().register(this);

        initialView();
        settingView();

        // The first page, index 0, is requested as soon as the view is built.
        callService(pageIndex);
        return rootView;
    }

    /**
     * The parameter shadows the field. Every caller passes the field's current value, so the tag
     * matches what handleOKHttpEvent expects.
     */
    private void callService(int pageIndex) {
        // The progress strip stays visible until handleOKHttpEvent receives the reply with the
        // matching tag.
        trim_progress.setVisibility(View.VISIBLE);
        SharedPreferencesManager sharedPref = new SharedPreferencesManager(getActivity());
        UserObject myUserObject = sharedPref.getMyUserObject();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());
        FormBody.Builder builder = new FormBody.Builder()
                .add("PageIndex", "" + pageIndex)
                .add("PageSize", "" + pageSize)
                .add("UserID", "" + myUserObject.getId());

        OkHttpPost okHttpPost = new OkHttpPost(builder, defaultParameterAPI);
        // The tag "apiLibraryCloudLibrary_" + refresh count + page index must match the check in
        // handleOKHttpEvent.
        okHttpPost.execute(root_url_digix, apiLibraryCloudLibrary, "apiLibraryCloudLibrary_" + refreshCount + "_" + pageIndex);
    }

    private void initialView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_my_book_cloud);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        trim_progress = (LinearLayout) rootView.findViewById(R.id.trim_progress);
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        String httpName = okHttpEvent.getHttpName();
        // Example: after two refreshes and one further page, only "apiLibraryCloudLibrary_2_1"
        // passes. A late reply tagged "apiLibraryCloudLibrary_1_0", sent before the last refresh,
        // is ignored.
        if (httpName.equals("apiLibraryCloudLibrary_" + refreshCount + "_" + pageIndex)) {
            String responseStr = okHttpEvent.getResponseStr();

            // Both progress indicators stop on any matching reply, including one that fails to
            // parse.
            trim_progress.setVisibility(View.GONE);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            JSONObject responseJSON = null;
            try {
                responseJSON = new JSONObject(responseStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (responseJSON != null) {
                JSONArray array_result = null;
                String str_root_url = "";

                // Each key is read in its own try, so a missing key leaves its default: no Result
                // array, an empty root URL, or the previous totalPage.
                try {
                    array_result = responseJSON.getJSONArray("Result");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    str_root_url = responseJSON.getString("RootUrl");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    totalPage = responseJSON.getInt("TotalPage");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (array_result != null) {
                    for (int i = 0; i < array_result.length(); i++) {
                        JSONObject jsonItem = null;
                        try {
                            jsonItem = (JSONObject) array_result.get(i);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        BookDetailObject bookDetailObject = new BookDetailObject(jsonItem);
                        // Every book on this page gets the page's RootUrl, which stays empty if
                        // the reply had none.
                        bookDetailObject.setRootUrl(str_root_url);
                        bookDetailObjectList.add(bookDetailObject);
                    }

                    // The adapter receives the same list, now holding this page's books after
                    // those of earlier pages.
                    recyclerViewAdapter_MyBookShelf_Cloud.setBookDetailObjectList(bookDetailObjectList);
                } else if (pageIndex > 0) {
                    // A failed later page is rolled back so the next scroll requests it again.
                    pageIndex--;
                }
            }
        }
    }

    private void settingView() {
        recyclerViewAdapter_MyBookShelf_Cloud = new RecyclerViewAdapter_MyBookShelf_Cloud(bookDetailObjectList, getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(recyclerViewAdapter_MyBookShelf_Cloud);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The counter is raised before the new request, so replies already in flight no
                // longer match. The list is cleared and the adapter notified first, so the old
                // rows disappear at once.
                pageIndex = 0;
                refreshCount++;
                bookDetailObjectList.clear();
                recyclerViewAdapter_MyBookShelf_Cloud.notifyDataSetChanged();
                callService(pageIndex);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The last attached child is the lowest visible row. An empty list has no child,
                // which re-arms loading.
                View view_child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (view_child != null) {
                    // The bottom counts as reached when the last row's bottom edge is at or above
                    // the view height plus scrollY. Example: in a 1000-pixel view with scrollY 0,
                    // a row ending at 1000 counts and one ending at 1040 does not.
                    if ((view_child.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY())) <= 0) {
                        if (loadMoreEnable) {
                            loadMoreEnable = false;
                            // More pages are requested while a later zero-based page exists.
                            // For example, with totalPage 3, requests go up to pageIndex 2.
                            if (pageIndex + 1 < totalPage) {
                                countScrollDown = 1;
                                if (countScrollDown > 1) {
                                    countScrollDown = 0;
                                    return;
                                }
                                // The index is raised before the request, so the reply's tag
                                // carries the new page number.
                                pageIndex++;
                                callService(pageIndex);
                            }
                        }
                    } else {
                        loadMoreEnable = true;
                    }
                } else {
                    loadMoreEnable = true;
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

        String state = okHttpDownloadedFileEvent.getState();
        // The book may be downloaded again once this download has ended.
        recyclerViewAdapter_MyBookShelf_Cloud.downloading.remove(okHttpDownloadedFileEvent.getBookDetailObject().getProductID());
        // A "fail" state shows a toast; "complete" and any other state do nothing more here.
        if (state.equals("fail")) {
            Toast.makeText(getContext(), "Download incomplete", Toast.LENGTH_SHORT).show();
        } else if (state.equals("complete")) {

        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpDownloadingFileEvent okHttpDownloadingFileEvent) {
        // Progress updates are only logged; the list is not updated from them.
        BookDetailObject bookDetailObject = okHttpDownloadingFileEvent.getBookDetailObject();
        Log.d("coke", "BookDetailObject id " + bookDetailObject.getProductID() + " Progress " + okHttpDownloadingFileEvent.getProgress()
                + " Title " + bookDetailObject.getTitle());
    }
}
