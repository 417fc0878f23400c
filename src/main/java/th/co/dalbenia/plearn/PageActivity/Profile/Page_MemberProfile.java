/*
 * Shows a member profile in a tabbed ViewPager built from the employee passed in the launching
 * intent, and fetches the stored user's profile from the server. onCreate reads the intent extras,
 * builds the pager with that employee and wires the toolbar. It then sends a GET request tagged
 * apiProfile with the stored token. The reply comes back over the Otto bus to handleOKHttpEvent,
 * which either replaces profileObject when status is true and a result object exists, or shows
 * errorMessage in a dialog when status is false.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.EmployeeObject;
import th.co.dalbenia.plearn.Object.Profile.ProfileObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_Profile;

public class Page_MemberProfile extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    TabLayout tabLayout;
    ViewPager mViewPager;
    PagerAdapter_Profile mPagerAdapterProfile;

    //เก้บข้อมูลของพนักงานที่ส่งมาตอนกดปุ่ม
    EmployeeObject employeeObject;
    String user_id = "";

    //Data Web Service
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Initializers run in declaration order, so httpServerURL above must exist before these two
     * fields read from it.
     */
    String root_url_login = httpServerURL.getHost_server_api();
    String apiProfile = httpServerURL.getApiProfile();

    //Temp. Data
    ProfileObject profileObject = new ProfileObject();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_profile);

        //OttoBus
        BusProvider.getInstance().register(this);

        // getIntentData must run before initialView, because the pager adapter is built with
        // employeeObject.
        getIntentData();
        initialView();
        settingView();

        DefaultParameterAPI defaultParam = new DefaultParameterAPI(Page_MemberProfile.this);
        // Joining with "" always yields a String; a null token becomes the text null.
        String token = "" + new SharedPreferencesManager(Page_MemberProfile.this).getMyUserObject().getToken();

        OkHttpGet okHttpService = new OkHttpGet(defaultParam);
        okHttpService.execute(root_url_login, apiProfile,"apiProfile", token);

    }

    private void getIntentData(){

        try{
            // If the intent has no extras, getExtras() returns null and the exception is caught.
            // employeeObject then stays null and is passed as null to the pager adapter.
            employeeObject = getIntent().getExtras().getParcelable("search_employee");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // When extras exist but have no user_id key, getString returns null, which replaces
            // the empty default.
            user_id = getIntent().getExtras().getString("user_id");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initialView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = findViewById(R.id.btnBack);

        mViewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        mPagerAdapterProfile = new PagerAdapter_Profile(Page_MemberProfile.this.getSupportFragmentManager(),employeeObject);
        mViewPager.setAdapter(mPagerAdapterProfile);

        tabLayout.setupWithViewPager(mViewPager);
        // This must follow setupWithViewPager, which creates the tabs from the adapter; it then
        // overrides the first tab's title.
        tabLayout.getTabAt(0).setText(R.string.profile);
    }

    private void settingView() {

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_MemberProfile.this);



        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_MemberProfile.this.finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //OttoBus
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Receives every OKHttpEvent while the activity is registered, but handles only the apiProfile
     * tag.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event){

        if (event.getHttpName().equals("apiProfile")){

            String response = event.getResponseStr();

            JSONObject jsonRoot = null;

            try{
                jsonRoot = new JSONObject(response);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (jsonRoot != null)
            {
                boolean status = false;
                try {
                    status = jsonRoot.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                String errorMessage = "";
                try {
                    errorMessage = jsonRoot.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                JSONObject resultObject = null;
                try {
                    resultObject = jsonRoot.getJSONObject("result");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A reply without status counts as false, so the dialog appears, with an empty
                // message if errorMessage is also missing. A reply that is not JSON shows nothing.
                if (status)
                {
                    if (resultObject != null)
                    {
                        profileObject = new ProfileObject(resultObject);
                    }
                }else
                {
                    alertDialogUtil.showMessageDialog(Page_MemberProfile.this,errorMessage);
                }
            }
        }
    }


}
