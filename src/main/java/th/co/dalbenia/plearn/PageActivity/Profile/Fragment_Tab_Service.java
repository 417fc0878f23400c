/*
 * Shows the profile header for the service tab and a vertical list of employee-directory entries,
 * taken from the TabService argument; this fragment makes no request of its own. onCreateView
 * registers on the Otto bus, reads the arguments, binds the views and then fills them from the
 * argument objects and the stored UserObject. Whether the spinner shows depends on the static
 * Page_MyProfile.profileObject. Bus events later replace the profile image, the nickname and
 * status, or the cover image. The userDetail field is shared with the edit button's click handler,
 * so that button forwards the latest profile.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import th.co.dalbenia.plearn.Object.Coin.CoinObject;
import th.co.dalbenia.plearn.Object.Profile.TabService;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateCoverService;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfile;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfileImage;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_MyCoin;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_ProfileEmployeeDiectory;

public class Fragment_Tab_Service extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";
    View rootView;

    LinearLayout linearLayout_badge, linearLayout_coin, trim_progress;
    TextView textView_name_thai, textView_name_eng
        , textView_ID, textView_globalID, textView_nickname
        , textView_status;
    ImageView imgUserImage, imageView_edit, imageView_profile_background;
    RecyclerView profile_employee_directory;

    TabService tabService;
    UserDetail userDetail;
    CoinObject coinObject;

    /**
     * Starts as "", but it becomes null if the argument bundle has no "user_role" key.
     */
    private String user_role = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_service, container, false);
        try {
            // Any exception here is swallowed so the view is still built. The @Subscribe handlers
            // only receive events after this call succeeds.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {

        }
        // settingView reads the argument fields and the bound views, so both of these calls must
        // come before it.
        getArgumentData();
        initial();
        settingView();
        return rootView;
    }

    /**
     * Each key is read in its own try block. If there are no arguments at all, every read throws
     * and is caught, leaving the defaults: null for the objects and "" for user_role.
     */
    private void getArgumentData() {

        try{
            tabService = getArguments().getParcelable("tabService");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            userDetail = getArguments().getParcelable("userDetail");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            user_role = getArguments().getString("user_role");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            coinObject = getArguments().getParcelable("icon_my_coins2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initial() {
        linearLayout_badge = (LinearLayout)rootView.findViewById(R.id.linearLayout_badge);
        linearLayout_coin = (LinearLayout)rootView.findViewById(R.id.linearLayout_coin);
        imgUserImage = (ImageView)rootView.findViewById(R.id.imgUserImage);
        textView_name_thai = (TextView)rootView.findViewById(R.id.textView_name_thai);
        textView_name_eng = (TextView)rootView.findViewById(R.id.textView_name_eng);
        textView_ID= (TextView)rootView.findViewById(R.id.textView_ID);
        textView_globalID = (TextView)rootView.findViewById(R.id.textView_globalID);
        imageView_edit = (ImageView)rootView.findViewById(R.id.imageView_edit);
        textView_nickname = (TextView)rootView.findViewById(R.id.textView_nickname);
        imageView_profile_background = (ImageView)rootView.findViewById(R.id.imageView_profile_background);
        textView_status = (TextView)rootView.findViewById(R.id.textView_status);
        profile_employee_directory = (RecyclerView)rootView.findViewById(R.id.profile_employee_directory);
        trim_progress = (LinearLayout) rootView.findViewById(R.id.trim_progress);
    }

    private void settingView() {

        // The spinner's visibility is decided once, when the view is built: it shows while the
        // shared profile object is still null.
        if (Page_MyProfile.profileObject == null) {
            trim_progress.setVisibility(View.VISIBLE);
        }
        else {
            trim_progress.setVisibility(View.GONE);
        }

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

        //get profile
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        if (userDetail !=  null) {

            //NICK NAME
            if (userDetail.getNick_name().equals("null")) {
                textView_nickname.setText("-");
            }
            else {
                textView_nickname.setText(userDetail.getNick_name());
            }

            //STATUS
            if (userDetail.getStatus().equals("null")) {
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
        }

        //profile setting
        if (!userObject.getToken().equals("")) {

            imageView_edit.setVisibility(View.VISIBLE);
            textView_name_thai.setText(userObject.getThaiName());
            textView_name_eng.setText(userObject.getEngName());
            textView_ID.setText(userObject.getLocalID());
            textView_globalID.setText(userObject.getEmployeeID());
        }

        if (tabService != null) {

            //COVER IMAGE SERVICE
            if (!tabService.getBackground_image().equals("")) {
                String cover_image_url = tabService.getBackground_image();
                cover_image_url = cover_image_url.replace("http://", "https://");

                Glide.with(getContext())
                        .load(cover_image_url)
                        .into(imageView_profile_background);
            }
            else {
                Glide.with(getContext())
                        .load(R.drawable.image_profile_cover_service)
                        .into(imageView_profile_background);
            }

            //recycler view
            RecyclerViewAdapter_ProfileEmployeeDiectory recyclerViewAdapterProfileEmployeeDiectory = new RecyclerViewAdapter_ProfileEmployeeDiectory(getActivity(), tabService.getEmployeeDirectoryList());
            profile_employee_directory.setAdapter(recyclerViewAdapterProfileEmployeeDiectory);
            profile_employee_directory.setItemAnimator(new DefaultItemAnimator());
            // A vertical LinearLayoutManager shows one directory entry per row.
            profile_employee_directory.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Nested scrolling is turned off so the list does not run a scroll of its own inside
            // the page.
            profile_employee_directory.setNestedScrollingEnabled(false);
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

        // This local shadows the userDetail field; the field is updated below so the edit button
        // forwards the latest details.
        UserDetail userDetail = okHttpUpdateProfile.getUserDetail();

        if (userDetail != null) {
            // The field is replaced only when the update carries a non-null detail.
            this.userDetail = userDetail;

            //NICK NAME
            if (userDetail.getNick_name().equals("null")) {
                textView_nickname.setText("-");
            }
            else {
                textView_nickname.setText(userDetail.getNick_name());
            }

            //STATUS
            if (userDetail.getStatus().equals("null")) {
                textView_status.setText("-");
            }
            else {
                textView_status.setText(userDetail.getStatus());
            }
        }
    }

    @Subscribe
    public void handleOKHttpUpdateCoverService(OKHttpUpdateCoverService okHttpUpdateCoverService) {

        //COVER IMAGE SERVICE
        String url = okHttpUpdateCoverService.getUrlImage();
        // Unlike the profile image handler, an empty URL here resets the cover to the bundled
        // drawable instead of keeping the old image.
        if (!url.equals("")) {

            String cover_image_url = url;
            cover_image_url = cover_image_url.replace("http://", "https://");

            Glide.with(getContext())
                    .load(cover_image_url)
                    .into(imageView_profile_background);
        }
        else {
            Glide.with(getContext())
                    .load(R.drawable.image_profile_cover_service)
                    .into(imageView_profile_background);
        }
    }

}
