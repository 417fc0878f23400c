/*
 * Shows the inbox list filtered to read messages, with the same load-and-delete flow as the all
 * tab but without read handling. onCreateView builds the list and issues a GET tagged
 * "apiInboxGetInbox_read"; the reply, delivered as an OKHttpEvent on the Otto bus, replaces the
 * list contents. A delete tapped in the adapter POSTs the item's id, and on success the row is
 * removed and an InboxDeleteEvent is posted for the other tabs. The fragment reloads on every
 * InboxReadEvent and on deletes of read messages made from the all tab.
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
 * Reuses the all-tab adapter class, whose read callback is a no-op here.
 */
public class Fragment_Inbox_Read extends Fragment implements RecyclerViewAdapter_Inbox_All.DeleteMessageListener {
    public static final String ARG_SECTION_NUMBER = "section_number";

    //OKHttp Service
    HttpServerURL httpServerURL;
    String root_url;
    String apiInboxGetInbox;
    String apiInboxDelete;

    View rootView;

    //UI
    RecyclerView mRecyclerView;
    RecyclerViewAdapter_Inbox_All recyclerViewAdapterInboxAll;
    private TextView textView_no_result;
    LinearLayout trim_progress;

    private List<InboxObject> inboxObjectList = new ArrayList();
    /**
     * Selects read messages in the query and suffixes every request name, so replies tagged for
     * other tabs are ignored.
     */
    String status_mode = "read";
    int page = 1;
    int per_page = 15;
    /**
     * Set by onDeleteReview and consumed by the delete reply handler; -1 means nothing is pending.
     */
    int position_delete = -1;

    public Fragment_Inbox_Read() {
        httpServerURL = new HttpServerURL();
        root_url = httpServerURL.getHost_server_api();
        apiInboxGetInbox = httpServerURL.getApiInboxGetInbox();
        apiInboxDelete = httpServerURL.getApiInboxDelete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so bus events reach this fragment for its
        // whole lifetime.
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

        // Runs after settingView so trim_progress is already found when callService shows it.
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
        String token = "" + new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();

        String query = "";
        // With the defaults this builds "?status=read&page=1&per_page=15".
        query = "?status=" + status_mode + "&page=" + page + "&per_page=" + per_page;
        new OkHttpGet(defaultParameterAPI).execute(root_url, apiInboxGetInbox + query, "apiInboxGetInbox" + "_" + status_mode, token);
        trim_progress.setVisibility(View.VISIBLE);
    }

    /**
     * The request uses the position argument, while the reply handler uses the stored
     * position_delete; onDeleteReview sets both to the same value.
     */
    private void callServiceDelete(int position) {
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());
        String token = "" + new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("inbox_id", inboxObjectList.get(position).getInbox_id() + "");
        new OkHttpPost(formBuilder, defaultParameterAPI).execute(root_url, apiInboxDelete, "apiInboxDelete" + "_" + status_mode, token);
        trim_progress.setVisibility(View.VISIBLE);
    }

    private void initial() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_inbox_all);
    }

    private void settingView() {
        trim_progress = (LinearLayout) rootView.findViewById(R.id.trim_progress);

        // Setting RecyclerView
        recyclerViewAdapterInboxAll = new RecyclerViewAdapter_Inbox_All(getContext(), inboxObjectList, this);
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
        // Two request names are matched here, the list and delete replies for the read tab.
        if (okHttpEvent.getHttpName().equals("apiInboxGetInbox" + "_" + status_mode)) {
            trim_progress.setVisibility(View.GONE);

            /** Parsing JSON */
            String response_str = okHttpEvent.getResponseStr();

            // Each key is read separately, so unparsable text skips handling, a missing status
            // counts as failure and a missing results stays null.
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
                    // The list is cleared before refilling, so only the latest response is shown.
                    inboxObjectList.clear();
                    //has data results
                    if (results != null && results.length() > 0) {
                        JSONObject temp = null;
                        for (int i = 0; i < results.length(); i++) {
                            try {
                                // Non-object elements fail the cast and are skipped.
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
                    // A failed status leaves the list and view untouched.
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
                        // Here the row is removed before the event is posted, and the status sent
                        // is the literal "read" rather than one read from the item.
                        recyclerViewAdapterInboxAll.deleteMessage(position_delete);
                        BusProvider.getInstance().post(new InboxDeleteEvent(status_mode, position_delete, "read"));
                        // Reset so a later delete reply with no pending tap does nothing.
                        position_delete = -1;
                    }
                } else {
                    Log.e("coke", "Service error. Message : " + errorMessage);
                }
            }

        }//end apiInboxDelete_[STATUS]
    }

    @Subscribe
    public void handleInboxReadEvent(InboxReadEvent event) {
        // Any read event reloads this list, whichever tab posted it.
        callService();
    }

    @Subscribe
    public void handleInboxDeleteEvent(InboxDeleteEvent event) {
        // Only deletes of read messages from the all tab cause a reload; this tab's own delete
        // events carry from_tab "read" and are skipped.
        if(event.getFrom_tab().equals("all") && event.getStatus().equals("read")){
            callService();
        }
    }

    @Override
    public void onDeleteReview(int position) {
        // Stored for the reply handler, which removes that row once the server confirms the
        // delete.
        this.position_delete = position;
        callServiceDelete(position);
    }

    @Override
    public void onReadInbox(int position) {

    }
}
