/*
 * Shows the signed-in user's profile header and a four-column grid of team members, and fetches
 * the member list over HTTP. onCreateView registers the fragment on the Otto bus, reads the
 * arguments and binds the views. It then fills the header from the argument UserDetail and the
 * stored UserObject, and finally sends the GET request and shows the spinner. The reply comes back
 * as an OKHttpEvent, which refills userMyTeamList and passes it to the adapter. Other bus events
 * replace the profile image, the nickname and status, or the cover image. The userDetail field is
 * shared with the edit button's click handler, so that button forwards the latest profile.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Coin.CoinObject;
import th.co.dalbenia.plearn.Object.Profile.TabMyTeam;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.Object.Profile.UserMyTeam;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateCoverMyTeam;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfile;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfileImage;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_MyCoin;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Profile_MyTeam;

public class Fragment_Tab_MyTeam extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";
    View rootView;

    LinearLayout linearLayout_badge, linearLayout_coin, trim_progress;
    TextView textView_name_thai, textView_name_eng
            , textView_ID, textView_globalID, textView_nickname
            , textView_status, textView_coin_number;
    ImageView imgUserImage, imageView_edit, imageView_profile_background;

    RecyclerView mRecyclerView;
    RecyclerViewAdapter_Profile_MyTeam recyclerViewAdapterProfileMyTeam;

    TabMyTeam tabMyTeam;
    UserDetail userDetail;
    CoinObject coinObject;

    //API
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * The host and the endpoint path are read once, when the fragment is constructed, and passed
     * to OkHttpGet.execute as its first two arguments.
     */
    String root_url_login = httpServerURL.getHost_server_api();
    String apiProfileTabmyteam = httpServerURL.getApiProfileTabmyteam();

    GridLayoutManager gridLayoutManagerWebLink = null;

    /**
     * The adapter is built around this same list instance. handleOKHttpEvent clears and refills
     * it, then hands it to the adapter again.
     */
    List<UserMyTeam> userMyTeamList = new ArrayList<>();

    /**
     * Starts as "", but it becomes null if the argument bundle has no "user_role" key, because
     * Bundle.getString returns null for a missing key.
     */
    private String user_role = "";

    public Fragment_Tab_MyTeam() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_myteam, container, false);
        try {
            // Any exception here is swallowed, so the view is still built. The @Subscribe handlers
            // below only receive events after this call succeeds.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {

        }
        // The order matters: settingView reads the argument fields and the bound views, so both
        // must be set first. callService touches trim_progress, so it must run after initial.
        getArgumentData();
        initial();
        settingView();
        callService();
        return rootView;
    }

    /**
     * Sends the team request with the stored user's token and returns at once. The result arrives
     * later, through the bus, in handleOKHttpEvent.
     */
    private void callService() {
//        Call OK HTTP
        DefaultParameterAPI param = new DefaultParameterAPI(getActivity());
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();
        OkHttpGet call_okhttp = new OkHttpGet(param);
        // String concatenation turns a null token into the text "null" rather than throwing.
        // The third argument is the name handleOKHttpEvent matches on, so both strings must change
        // together.
        call_okhttp.execute(root_url_login, apiProfileTabmyteam
                , "apiProfileTabmyteam", ""+token);
        // Stays visible until handleOKHttpEvent receives a reply named "apiProfileTabmyteam".
        trim_progress.setVisibility(View.VISIBLE);
    }

    /**
     * Each key is read in its own try block, so one failing key does not stop the others. If there
     * are no arguments at all, every read throws, the exception is caught, and each field keeps
     * its default: null for the objects and "" for user_role.
     */
    private void getArgumentData() {
        try {
            tabMyTeam = getArguments().getParcelable("tabMyTeam");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            userDetail =getArguments().getParcelable("userDetail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The same key is reused when the coin object is forwarded to Page_MyCoin.
            coinObject = getArguments().getParcelable("icon_my_coins2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            user_role = getArguments().getString("user_role");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initial() {

        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView_Profile_Myteam);

        linearLayout_badge = (LinearLayout)rootView.findViewById(R.id.linearLayout_badge);
        linearLayout_coin = (LinearLayout)rootView.findViewById(R.id.linearLayout_coin);
        imgUserImage = (ImageView)rootView.findViewById(R.id.imgUserImage);
        textView_name_thai = (TextView)rootView.findViewById(R.id.textView_name_thai);
        textView_name_eng = (TextView)rootView.findViewById(R.id.textView_name_eng);
        textView_ID = (TextView)rootView.findViewById(R.id.textView_ID);
        textView_globalID = (TextView)rootView.findViewById(R.id.textView_globalID);
        textView_coin_number = (TextView)rootView.findViewById(R.id.textView_coin_number);
        imageView_edit = (ImageView)rootView.findViewById(R.id.imageView_edit);
        imageView_profile_background = (ImageView)rootView.findViewById(R.id.imageView_profile_background);
        textView_nickname = (TextView)rootView.findViewById(R.id.textView_nickname);
        textView_status = (TextView)rootView.findViewById(R.id.textView_status);
        trim_progress = (LinearLayout) rootView.findViewById(R.id.trim_progress);
    }

    private void settingView() {

        linearLayout_badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), Page_Badges.class);
                startActivity(intent);
            }
        });

        linearLayout_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), Page_MyCoin.class);
                // Passes coinObject as it is; it is null if the argument was missing.
                intent.putExtra("icon_my_coins2", coinObject);
                startActivity(intent);
            }
        });

        recyclerViewAdapterProfileMyTeam = new RecyclerViewAdapter_Profile_MyTeam(getActivity(), userMyTeamList);
        // Four columns: for example, 10 team members fill rows of 4, 4 and 2.
        gridLayoutManagerWebLink = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManagerWebLink);
        // Nested scrolling is turned off so the grid does not run a scroll of its own inside the
        // page.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(recyclerViewAdapterProfileMyTeam);

        //get profile
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        if (userDetail !=  null) {

            //NICK NAME
            if (userDetail.getNick_name().equals("null")
                    || userDetail.getNick_name().equals("")) {
                textView_nickname.setText("-");
            }
            else {
                textView_nickname.setText(userDetail.getNick_name());
            }

            //STATUS
            if (userDetail.getStatus().equals("null")
                    || userDetail.getStatus().equals("")) {
                textView_status.setText("-");
            }
            else {
                textView_status.setText(userDetail.getStatus());
            }

            //PROFILE IMAGE
            if (!userDetail.getImageProfileUrl().equals("")) {

                String image_profile_url = userDetail.getImageProfileUrl();
                image_profile_url = image_profile_url.replace("http://", "https://");

                Glide.with(getContext())
                        .load(image_profile_url)
                        .into(imgUserImage);
            }

            //TOTAL COIN
            if (userDetail.getTotal_coin().equals("")
                    || userDetail.getTotal_coin().equals("null"))
            {
                textView_coin_number.setVisibility(View.GONE);
            }
            else {
                textView_coin_number.setText(userDetail.getTotal_coin());
            }
        }

        //profile setting
        if (!userObject.getToken().equals("")) {

            imageView_edit.setVisibility(View.VISIBLE);
            textView_name_thai.setText(userObject.getThaiName());
            textView_name_eng.setText(userObject.getEngName());
            textView_ID.setText(userObject.getLocalID());
            textView_globalID.setText(userObject.getEmployeeID());
        }

        if (tabMyTeam != null) {

            //COVER IMAGE MYTEAM
            if (!tabMyTeam.getBackground_image().equals("")) {
                String cover_image_url = tabMyTeam.getBackground_image();
                cover_image_url = cover_image_url.replace("http://", "https://");

                Glide.with(getContext())
                        .load(cover_image_url)
                        .into(imageView_profile_background);
            }
            else {
                Glide.with(getContext())
                        .load(R.drawable.image_profile_cover_myteam)
                        .into(imageView_profile_background);
            }

        }

        imageView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), Page_Edit_Profile_dtac.class);
                // Sends the field, which handleOKHttpUpdateProfile may have replaced since the
                // view was built. Prefixing user_role with "" turns a null role into the text
                // "null".
                intent.putExtra("userDetail", userDetail);
                intent.putExtra("user_role",""+user_role);
                startActivity(intent);
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnClick_RecyclerViewListener(getActivity(), mRecyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; after this no bus event reaches the
        // handlers.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void handleOKHttpUpdateProfileImage(OKHttpUpdateProfileImage okHttpUpdateProfileImage) {

        String url = okHttpUpdateProfileImage.getUrlImage();
        // An empty URL is ignored, so the current profile image stays.
        if (!url.equals("")) {

            String image_profile_url = url;
            image_profile_url = image_profile_url.replace("http://", "https://");

            Glide.with(getContext())
                    .load(image_profile_url)
                    .into(imgUserImage);
        }
    }

    @Subscribe
    public void handleOKHttpUpdateProfile(OKHttpUpdateProfile okHttpUpdateProfile) {

        // This local shadows the userDetail field. A non-null update is copied into the field so
        // the edit button forwards the latest profile.
        UserDetail userDetail = okHttpUpdateProfile.getUserDetail();

        if (userDetail != null) {
            this.userDetail = userDetail;

            //NICK NAME
            if (userDetail.getNick_name().equals("null")
                    || userDetail.getNick_name().equals("")) {
                textView_nickname.setText("-");
            }
            else {
                textView_nickname.setText(userDetail.getNick_name());
            }

            //STATUS
            if (userDetail.getStatus().equals("null")
                    || userDetail.getStatus().equals("")) {
                textView_status.setText("-");
            }
            else {
                textView_status.setText(userDetail.getStatus());
            }
        }
    }

    @Subscribe
    public void handleOKHttpUpdateCoverMyTeam(OKHttpUpdateCoverMyTeam okHttpUpdateCoverMyTeam) {

        //COVER IMAGE MYTEAM
        String url = okHttpUpdateCoverMyTeam.getUrlImage();
        if (!url.equals("")) {
            String cover_image_url = url;
            cover_image_url = cover_image_url.replace("http://", "https://");

            Glide.with(getContext())
                    .load(cover_image_url)
                    .into(imageView_profile_background);
        }
        else {
            Glide.with(getContext())
                    .load(R.drawable.image_profile_cover_myteam)
                    .into(imageView_profile_background);
        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {

        // The bus carries replies to other requests too, and any reply with a different name is
        // ignored here.
        if (okHttpEvent.getHttpName().equals("apiProfileTabmyteam")) {

            // The spinner is hidden as soon as a matching reply arrives, even if the reply then
            // fails to parse.
            trim_progress.setVisibility(View.GONE);

            String resultStr = okHttpEvent.getResponseStr();

            JSONObject rootJSON = null;
            try {
                rootJSON = new JSONObject(resultStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Text that is not valid JSON leaves rootJSON null, and the reply is then dropped
            // without any log message.
            if (rootJSON != null) {

                // A missing or non-boolean "status" leaves this false, which sends the reply down
                // the error-log branch.
                boolean status = false;
                try {
                    status = rootJSON.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // errorMessage is only used in the log line below.
                String errorMessage = "";
                try {
                    errorMessage = rootJSON.getString("errorMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONArray results = null;
                try {
                    results = rootJSON.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {

                    // With status true but "results" missing or not an array, the list and the
                    // grid stay unchanged.
                    if (results != null) {
                        // The list is cleared first so a repeated request replaces the old entries.
                        // Entries that are not objects fail the cast and are skipped.
                        userMyTeamList.clear();
                        for (int i=0; i<results.length(); i++) {

                            JSONObject result = null;
                            try {
                                result = (JSONObject) results.get(i);
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                            if (result != null) {
                                // Each JSON object becomes one grid cell, in the order the server
                                // sent them.
                                UserMyTeam userMyTeam = new UserMyTeam(result);
                                userMyTeamList.add(userMyTeam);
                            }
                        }

                        recyclerViewAdapterProfileMyTeam.updateUserMyTeamList(userMyTeamList);
                    }


                } else {
                    // Logs the server's errorMessage; the grid keeps its previous contents.
                    Log.e("coke", "Service error. Message : " + errorMessage);
                }
            }

        }

    }

}
