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
 * A simple {@link Fragment} subclass.
 */
public class Fragment_Inbox_Unread extends Fragment implements RecyclerViewAdapter_Inbox_All.DeleteMessageListener{
    private TextView textView_no_result;
    LinearLayout trim_progress;
    // the fragment initialization parameters
    public static final String ARG_SECTION_NUMBER = "section_number";

    RecyclerView mRecyclerView;
    View rootView;
    RecyclerViewAdapter_Inbox_All recyclerViewAdapterInboxAll;
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiInboxGetInbox = httpServerURL.getApiInboxGetInbox();
    String apiInboxDelete = httpServerURL.getApiInboxDelete();
    String apiInboxRead = httpServerURL.getApiInboxRead();
    private List<InboxObject> inboxObjectList = new ArrayList<>();
    /**
     * Query values that callService sends. This class never changes page, so it requests only the
     * first page of 15. For example: ?status=unread&page=1&per_page=15.
     */
    String status_mode = "unread";
    int page = 1;
    int per_page = 15;

    /**
     * These hold the index of the row whose delete or read reply is pending, and -1 means none.
     * The reply handlers act only when the value is above -1 and then reset it, so a repeated
     * reply for the same row does nothing.
     */
    int position_delete = -1;
    int position_read = -1;

    public Fragment_Inbox_Unread() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before callService so this fragment can receive the reply event
        // for its own request. It stays registered until onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_inbox_list, container, false);

        // The order matters. settingView uses the RecyclerView that initial finds, and callService
        // shows trim_progress, which settingView looks up.
        initial();
        settingView();
        callService();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //unregisgter OttoBus event
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Requests the unread list. The reply arrives as an OKHttpEvent tagged
     * apiInboxGetInbox_unread, and handleOKHttpEvent matches that tag exactly.
     */
    private void callService(){
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());

        // String concatenation turns a null token into the text "null" instead of throwing.
        String token = ""+new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();
        String parameter = "?status=" + status_mode + "&page=" + page + "&per_page=" + per_page;

        new OkHttpGet(defaultParameterAPI).execute(root_url, apiInboxGetInbox + parameter, "apiInboxGetInbox_unread", token);


        //display trim
        trim_progress.setVisibility(View.VISIBLE);
    }

    /**
     * position must be a valid index into inboxObjectList, because the inbox_id sent is read from
     * that row. The reply is matched by the tag apiInboxDelete_unread.
     */
    private void callServiceDelete(int position){
        position_delete = position;

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());

        String token = ""+new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();

        FormBody.Builder mBuilder = new FormBody.Builder()
                .add("inbox_id", ""+inboxObjectList.get(position).getInbox_id());

        new OkHttpPost(mBuilder, defaultParameterAPI).execute(root_url, apiInboxDelete, "apiInboxDelete_unread", token);


        //display trim
        trim_progress.setVisibility(View.VISIBLE);
    }

    /**
     * This request shows no progress overlay, but its reply handler still hides it. position_read
     * is already set by onReadInbox before this runs.
     */
    private void callServiceRead(int position){
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());

        String token = ""+new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();

        FormBody.Builder mBuilder = new FormBody.Builder()
                .add("inbox_id", ""+inboxObjectList.get(position).getInbox_id());

        new OkHttpPost(mBuilder, defaultParameterAPI).execute(root_url, apiInboxRead, "apiInboxRead_unread", token);
    }


    private void initial(){
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView_inbox_all);
    }

    private void settingView(){

        trim_progress = (LinearLayout) rootView.findViewById(R.id.trim_progress);


        // The adapter receives the same list instance that this fragment clears and refills. This
        // fragment is also its listener for delete and read taps.
        recyclerViewAdapterInboxAll = new RecyclerViewAdapter_Inbox_All(getContext(), inboxObjectList, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(recyclerViewAdapterInboxAll);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        textView_no_result = (TextView)rootView.findViewById(R.id.textView_no_result);

    }



    private List<String> createList(int size) {
        List<String> result = new ArrayList<>();
        for (int i = 1; i <= size; i++) {
            result.add("View "+ (i - 1));
        }
        return result;
    }

    //handle Otto Event
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event){
        // Each branch hides the overlay first, so it clears even when the body fails to parse or
        // reports a false status.
        if(event.getHttpName().equals("apiInboxGetInbox_unread")){
            //hide trim
            trim_progress.setVisibility(View.GONE);

            String responseStr = event.getResponseStr();

            JSONObject responseJSON = null;
            boolean status = false;
            String errorMessage = "";
            JSONArray results = null;

            try{
                responseJSON = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(responseJSON != null){
                //cutnoff jsonobject
                try{
                    // Each key is read in its own try. A missing key leaves only that value at its
                    // default: status false, errorMessage empty, results null.
                    status = responseJSON.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    errorMessage = responseJSON.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    results = responseJSON.getJSONArray("results");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Only a true status replaces the rows. On a false status or an unparsable body,
                // the old rows stay on screen.
                if(status){
                    //clear
                    inboxObjectList.clear();

                    if(results != null && results.length() > 0){
                        for(int i = 0; i < results.length(); i++){
                            JSONObject inboxObjectJSON = null;

                            // An entry that is not a JSON object fails the cast, stays null and is
                            // skipped.
                            try{
                                inboxObjectJSON = (JSONObject) results.get(i);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            if(inboxObjectJSON != null){
                                InboxObject inboxObject = new InboxObject(inboxObjectJSON);
                                inboxObjectList.add(inboxObject);
                            }
                        }

                        //display recyclerview
                        textView_no_result.setVisibility(View.GONE);
                    }else{
                        // With no results the list stays empty, and the no-result text is shown
                        // only for page 1 or lower.
                        if(page <= 1){
                            //display no result
                            textView_no_result.setVisibility(View.VISIBLE);
                        }
                    }

                    // This runs even when results are empty, so the cleared list is shown.
                    recyclerViewAdapterInboxAll.updateInboxObjectList(inboxObjectList);
                }else{
                    Log.e("pluto", "Service error. Message : "+errorMessage);
                }
            }
        }

        if(event.getHttpName().equals("apiInboxDelete_unread")){
            //hide trim
            trim_progress.setVisibility(View.GONE);

            String responseStr = event.getResponseStr();

            JSONObject responseJSON = null;
            boolean status = false;
            String errorMessage = "";
            JSONArray results = null;

            try{
                responseJSON = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(responseJSON != null){
                //cutnoff jsonobject
                try{
                    status = responseJSON.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    errorMessage = responseJSON.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    results = responseJSON.getJSONArray("results");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(status){
                    if(position_delete > -1){
                        recyclerViewAdapterInboxAll.deleteMessage(position_delete);
                        BusProvider.getInstance().post(new InboxDeleteEvent("unread", position_delete, "unread"));
                        position_delete = -1;
                    }
                }else{
                    Log.e("pluto", "Service error. Message : "+errorMessage);
                }
            }
        }

        if(event.getHttpName().equals("apiInboxRead_unread")){
            //hide trim
            trim_progress.setVisibility(View.GONE);

            String responseStr = event.getResponseStr();

            JSONObject responseJSON = null;
            boolean status = false;
            String errorMessage = "";
            JSONArray results = null;

            try{
                responseJSON = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(responseJSON != null){
                //cutnoff jsonobject
                try{
                    status = responseJSON.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    errorMessage = responseJSON.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    results = responseJSON.getJSONArray("results");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(status){
                    if(position_read > -1){


                        // A read message no longer belongs in the unread list, so its row is
                        // removed here. position_read must still be the index the row had when the
                        // request was sent.
                        inboxObjectList.remove(position_read);

                        recyclerViewAdapterInboxAll.updateInboxObjectList(inboxObjectList);
                        // This fragment also receives this event, and handleInboxReadEvent then
                        // reloads the list from the server after the local removal.
                        BusProvider.getInstance().post(new InboxReadEvent("unread", position_read));
                        position_read = -1;
                    }
                }else{
                    Log.e("pluto", "Service error. Message : "+errorMessage);
                }
            }
        }
    }

    @Override
    public void onDeleteReview(int deleteItemIndex) {
        position_delete = deleteItemIndex;
        callServiceDelete(deleteItemIndex);
    }

    @Override
    public void onReadInbox(int viewItemIndex) {
        // The read reply handler uses this index to remove the row once the server confirms.
        position_read = viewItemIndex;
        callServiceRead(viewItemIndex);
    }




    /**
     * Reloads on every read event, including the one this fragment posts itself.
     */
    @Subscribe
    public void handleInboxReadEvent(InboxReadEvent event){
        //reload service
        callService();
    }

    /**
     * Reloads only when an unread message was deleted from the all tab. Deletes reported from any
     * other tab are ignored here.
     */
    @Subscribe
    public void handleInboxDeleteEvent(InboxDeleteEvent event){
        //reload service
        if (event.getFrom_tab().equals("all") && event.getStatus().equals("unread")){
            callService();
        }
    }
}
