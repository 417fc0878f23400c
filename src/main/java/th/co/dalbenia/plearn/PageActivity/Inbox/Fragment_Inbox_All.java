/*
 * Shows the inbox list for the "all" status tab and keeps it in step with the other inbox tabs
 * over the shared Otto bus. onCreateView builds the RecyclerView and adapter around
 * inboxObjectList, then fires a GET whose reply arrives later as an OKHttpEvent. The adapter's
 * delete and read callbacks store the tapped row position and POST to the server, and the matching
 * reply handler then acts on that stored position. Every request is tagged with a name ending in
 * status_mode, so this fragment reacts only to replies to its own calls, while bus events from
 * other tabs trigger a reload.
 */
package th.co.dalbenia.plearn.PageActivity.Inbox;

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
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.InboxObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.InboxDeleteEvent;
import th.co.dalbenia.plearn.OttoBus.InboxReadEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Inbox_All;

/**
 * Acts as the adapter's DeleteMessageListener, so row actions come back here as onDeleteReview and
 * onReadInbox with the tapped position.
 */
public class Fragment_Inbox_All extends Fragment implements RecyclerViewAdapter_Inbox_All.DeleteMessageListener {
    public static final String ARG_SECTION_NUMBER = "section_number";

    //OKHttp Service
    HttpServerURL httpServerURL;
    String root_url;
    String apiInboxGetInbox;
    String apiInboxDelete;
    String apiInboxRead;

    View rootView;

    //UI
    RecyclerView mRecyclerView;
    RecyclerViewAdapter_Inbox_All recyclerViewAdapterInboxAll;
    private TextView textView_no_result;
    LinearLayout trim_progress;

    /**
     * The same list instance is handed to the adapter in settingView; reloads clear and refill it
     * in place and then pass it to updateInboxObjectList.
     */
    private List<InboxObject> inboxObjectList = new ArrayList();
    /**
     * Sent as the status query value and appended to every request name, for example
     * "apiInboxGetInbox_all"; it is also the from_tab of events this fragment posts.
     */
    String status_mode = "all";
    /**
     * Nothing in this class changes page, so every load asks for the first 15 items.
     */
    int page = 1;
    int per_page = 15;
    /**
     * Row index awaiting a server reply; -1 means nothing is pending, and the reply handlers reset
     * it to -1 once the change is applied.
     */
    int position_delete = -1;
    int position_read = -1;

    public Fragment_Inbox_All() {
        // Endpoint paths are read from HttpServerURL at construction, before any view exists.
        httpServerURL = new HttpServerURL();
        root_url = httpServerURL.getHost_server_api();
        apiInboxGetInbox = httpServerURL.getApiInboxGetInbox();
        apiInboxDelete = httpServerURL.getApiInboxDelete();
        apiInboxRead = httpServerURL.getApiInboxRead();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate until onDestroy, so bus events keep reaching this
        // fragment while it is alive.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inbox_list, container, false);

        // Find UI
        initial();

        // Setting View
        settingView();

        // The load starts only after settingView has found trim_progress, which callService makes
        // visible.
        callService();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void callService() {
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());
        // Prefixing an empty string turns the token into a String, so a null token is sent as the
        // text "null".
        String token = "" + new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();

        String query = "";
        // With the defaults this builds "?status=all&page=1&per_page=15".
        query = "?status=" + status_mode + "&page=" + page + "&per_page=" + per_page;
        // The third argument is the name the reply carries back in OKHttpEvent, here
        // "apiInboxGetInbox_all".
        new OkHttpGet(defaultParameterAPI).execute(root_url, apiInboxGetInbox + query, "apiInboxGetInbox" + "_" + status_mode, token);
        trim_progress.setVisibility(View.VISIBLE);
    }

    private void callServiceDelete() {
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());
        String token = "" + new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();

        // position_delete must already hold a valid index into inboxObjectList; onDeleteReview
        // sets it just before calling this.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("inbox_id", inboxObjectList.get(position_delete).getInbox_id() + "");
        new OkHttpPost(formBuilder, defaultParameterAPI).execute(root_url, apiInboxDelete, "apiInboxDelete" + "_" + status_mode, token);
        trim_progress.setVisibility(View.VISIBLE);
    }

    private void callServiceRead() {
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());
        String token = "" + new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("inbox_id", inboxObjectList.get(position_read).getInbox_id() + "");
        // No progress view is shown for a read request, although its reply handler still hides
        // trim_progress.
        new OkHttpPost(formBuilder, defaultParameterAPI).execute(root_url, apiInboxRead, "apiInboxRead" + "_" + status_mode, token);
    }


    private void initial() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_inbox_all);
    }

    private void settingView() {
        trim_progress = (LinearLayout) rootView.findViewById(R.id.trim_progress);

        // Setting RecyclerView
        recyclerViewAdapterInboxAll = new RecyclerViewAdapter_Inbox_All(getActivity(), inboxObjectList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(recyclerViewAdapterInboxAll);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        textView_no_result = (TextView) rootView.findViewById(R.id.textView_no_result);

    }

    private List<String> createList(int size) {
        List result = new ArrayList();
        for (int i = 0; i < size; i++) {
            result.add("View " + i);
        }
        return result;
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        // Otto delivers each OKHttpEvent to every registered subscriber, so these name checks pick
        // out replies to this fragment's own requests, and replies tagged for another tab's
        // status_mode match none of them.
        if (okHttpEvent.getHttpName().equals("apiInboxGetInbox" + "_" + status_mode)) {
            trim_progress.setVisibility(View.GONE);

            /** Parsing JSON */
            String response_str = okHttpEvent.getResponseStr();

            // Each key is read in its own try block, so a bad field only leaves its default:
            // unparsable text skips all handling, a missing status counts as failure, errorMessage
            // stays empty and results stays null.
            JSONObject responseJsonObject = null;
            try {
                responseJsonObject = new JSONObject(response_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseJsonObject != null) {
                boolean status = false;
                try {
                    status = responseJsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String errorMessage = "";
                try {
                    errorMessage = responseJsonObject.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONArray results = null;
                try {
                    results = responseJsonObject.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    // On success the list is emptied before refilling, so the view shows only the
                    // latest response rather than appending to it.
                    inboxObjectList.clear();
                    //has data results
                    if (results != null && results.length() > 0) {
                        JSONObject temp = null;
                        for (int i = 0; i < results.length(); i++) {
                            try {
                                // An element that is not a JSON object fails the cast and is
                                // skipped, so the list can hold fewer items than results.
                                temp = (JSONObject) results.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                                temp = null;
                            }

                            if (temp != null) {
                                InboxObject object = new InboxObject(temp);
                                inboxObjectList.add(object);
                            }
                        }
                        textView_no_result.setVisibility(View.GONE);
                    } else {
                        //no data: show the no result text only on the first page
                        if (page <= 1) {
                            textView_no_result.setVisibility(View.VISIBLE);
                        }
                    }
                    recyclerViewAdapterInboxAll.updateInboxObjectList(inboxObjectList);
                } else {
                    // On a failed status the list and the view are left as they were.
                    Log.e("coke", "Service error. Message : " + errorMessage);
                }
            }

        }//end apiInboxGetInbox_[STATUS]

        if (okHttpEvent.getHttpName().equals("apiInboxDelete" + "_" + status_mode)) {
            trim_progress.setVisibility(View.GONE);

            /** Parsing JSON */
            String response_str = okHttpEvent.getResponseStr();

            JSONObject responseJsonObject = null;
            try {
                responseJsonObject = new JSONObject(response_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseJsonObject != null) {
                boolean status = false;
                try {
                    status = responseJsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String errorMessage = "";
                try {
                    errorMessage = responseJsonObject.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    responseJsonObject.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    if(position_delete > -1){
                        // The event is built before deleteMessage, so the status passed along is
                        // taken from inboxObjectList at that index before the adapter's delete
                        // runs; other tabs use that status to decide whether to reload.
                        BusProvider.getInstance().post(new InboxDeleteEvent(status_mode, position_delete, inboxObjectList.get(position_delete).getStatus()));
                        recyclerViewAdapterInboxAll.deleteMessage(position_delete);
                        // Reset so that a later delete reply with no pending tap finds -1 and does
                        // nothing.
                        position_delete = -1;
                    }
                } else {
                    Log.e("coke", "Service error. Message : " + errorMessage);
                }
            }

        }//end apiInboxDelete_[STATUS]

        if (okHttpEvent.getHttpName().equals("apiInboxRead" + "_" + status_mode)) {
            trim_progress.setVisibility(View.GONE);

            /** Parsing JSON */
            String response_str = okHttpEvent.getResponseStr();

            JSONObject responseJsonObject = null;
            try {
                responseJsonObject = new JSONObject(response_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseJsonObject != null) {
                boolean status = false;
                try {
                    status = responseJsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String errorMessage = "";
                try {
                    errorMessage = responseJsonObject.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    responseJsonObject.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    if (position_read > -1) {
                        // The row is marked read locally, and the InboxReadEvent posted next also
                        // reaches this fragment's own handleInboxReadEvent, which reloads the list
                        // as well.
                        inboxObjectList.get(position_read).setStatus("read");
                        recyclerViewAdapterInboxAll.updateInboxObjectList(inboxObjectList);
                        BusProvider.getInstance().post(new InboxReadEvent(status_mode, position_read));
                        position_read = -1;
                    }
                } else {
                    Log.e("coke", "Service error. Message : " + errorMessage);
                }
            }

        }//end apiInboxRead_[STATUS]

    }

    @Override
    public void onDeleteReview(int position) {
        // Only one pending delete is tracked; a second tap before the reply arrives overwrites the
        // index that the reply handler will use.
        this.position_delete = position;
        callServiceDelete();
    }

    @Override
    public void onReadInbox(int position) {
        this.position_read = position;
        callServiceRead();
    }

    @Subscribe
    public void handleInboxReadEvent(InboxReadEvent event) {
        // Reloads on any read event whichever tab posted it, including this fragment's own post
        // from the read reply.
        callService();
    }

    @Subscribe
    public void handleInboxDeleteEvent(InboxDeleteEvent event) {
        // Deletes posted by this tab carry from_tab "all" and are skipped, so its own delete does
        // not cause a reload; deletes from the read or unread tabs do.
        if(event.getFrom_tab().equals("read") || event.getFrom_tab().equals("unread")){
            callService();
        }
    }

}
