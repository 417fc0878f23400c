/*
 * Shows a user's profile in a tabbed pager, filled from one GET request whose reply comes back on
 * the Otto bus. getIntentData reads manager_user_id and local_id, and callService uses them to
 * choose the endpoint and query. handleOKHttpEvent parses the reply into a ProfileObject, builds
 * the pager adapter and sets the tab labels. The same two ids, the stored user role and the
 * profile's header-position flag decide how many tabs are labeled and whether the directory search
 * button appears. The page listens on the bus only while resumed, so onPause and onResume use
 * reloadOnResume to resend a request that was still pending.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Profile.ProfileObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.Page_Employee_Directory;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_MyProfile;

public class Page_MyProfile extends AppCompatActivity {
    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_login = httpServerURL.getHost_server_api();
    String apiProfile = httpServerURL.getApiProfile();
    String apiProfileByLocalID = httpServerURL.getApiProfileByLocalID();

    ProgressDialog mProgressDialog;

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    ImageView button_search ;



    ViewPager mViewPager;
    PagerAdapter_MyProfile mPagerAdapterProfile;
    ImageView btnInfo;
    TabLayout tabLayout;
    /**
     * Static, so it is shared by every instance of this activity, and each successful reply
     * overwrites it.
     */
    static ProfileObject profileObject;

    static final int resultCode_editProfile = 37;

    /**
     * An empty string means the id was not given; getIntentData turns a missing extra into "" so
     * the equals checks in callService and the reply handler never meet null.
     */
    private String manager_user_id = "";
    private String local_id = "";

    String guide = "";
    /**
     * Set in onPause when the spinner is still up, meaning the reply has not been handled yet;
     * onResume clears it and resends.
     */
    boolean reloadOnResume = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_profile);

        // The ids must be read before callService, which chooses the request from them, and
        // initialView must run before settingView, which attaches listeners to the views it finds.
        getIntentData();
        initialView();
        settingView();
        callService();
    }





    private void getIntentData(){
        Intent intent = getIntent();
        manager_user_id = intent.getStringExtra("manager_user_id");
        if(manager_user_id == null) manager_user_id = "";
        local_id = intent.getStringExtra("local_id");
        if(local_id == null) local_id = "";
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        mProgressDialog = new ProgressDialog(this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

        btnInfo = (ImageView) findViewById(R.id.btnInfo);
        button_search = (ImageView) findViewById(R.id.imageView_button_search);
    }

    /**
     * manager_user_id takes priority over local_id, and with neither the own profile is asked for
     * with no query; for example manager_user_id "123" sends apiProfile + "?user_id=123". Every
     * branch uses the key "apiProfile", so the handler accepts the reply whichever endpoint was
     * called.
     */
    private void callService(){
        String host = root_url_login;
        String token = "";

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        SharedPreferencesManager prefsObj = new SharedPreferencesManager(this);
        UserObject myUserObject = prefsObj.getMyUserObject();
        token += myUserObject.getToken();

        String url_json = "";
        String query = "";
        String httpKey = "";

        if(!manager_user_id.equals("")){
            url_json = apiProfile;
            query = "?user_id=" + manager_user_id;
            httpKey = "apiProfile";
            new OkHttpGet(defaultParameterAPI).execute(host, url_json + query, httpKey,token);
        }else if(!local_id.equals("")){
            url_json = apiProfileByLocalID;
            query = "?local_id=" + local_id;
            httpKey = "apiProfile";
            new OkHttpGet(defaultParameterAPI).execute(host, url_json + query, httpKey,token);
        }else{
            url_json = apiProfile;
            query = "";
            httpKey = "apiProfile";
            new OkHttpGet(defaultParameterAPI).execute(host, url_json + query, httpKey,token);
        }



        // The spinner is shown after the request starts, and whether it is showing is what onPause
        // checks to learn that a reply is still pending.
        try{
            if(!isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception ex){}
    }



    private void settingView(){
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_MyProfile.this);


        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Page_MyProfile.this.finish();
            }
        });
        // the first tap installs the listener that opens the info guide and runs it at once
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_MyProfile.this);
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();


                String user_role = myUserObject.getUser_role();

                btnInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_MyProfile.this);
                        UserObject myUserObject = sharedPreferencesManager.getMyUserObject();



                        String user_role = myUserObject.getUser_role();

                        // The three listed roles get the guide name "profile"; any other role gets
                        // the other guide name.
                        if(user_role.equals("employee") || user_role.equals("outsource") || user_role.equals("newcomer")){
                            guide = "profile";
                        }else{
                            guide = "profile_nondtac";
                        }

                        String api_info = httpServerURL.getApiGetInformationGuide();
                        // The URL is host + info path + guide name + token query; for example
                        // guide "profile" and token "abc" end in "profile?token=abc".
                        String url_info = root_url_login + api_info + "" + guide + "?token=" + myUserObject.getToken();

                        Intent intent = new Intent(Page_MyProfile.this , Page_WebView_Info_Guide.class);
                        intent.putExtra("url","" + url_info);
                        intent.putExtra("title","Profile");
                        startActivity(intent);
                    }
                });
                // Runs the listener just installed, so the first tap already opens the guide and
                // later taps go straight to the inner listener.
                btnInfo.performClick();
            }


        });

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_MyProfile.this);
        UserObject myUserObject = sharedPreferencesManager.getMyUserObject();


        String user_role = myUserObject.getUser_role();

    }



    @Override
    protected void onResume() {
        super.onResume();
        // The page listens on the bus only between onResume and onPause, so a response posted
        // while paused is not delivered here, and a request still loading at pause is sent again.
        BusProvider.getInstance().register(this);
        if (reloadOnResume) {
            reloadOnResume = false;
            callService();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            reloadOnResume = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its activity's
        // window when the page closes with a request still pending.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {



        JSONObject json_main = null;
        JSONObject json_result = null;
        String httpName = "";

        boolean status = false;
        String errorMessage = "";
        String errorCode = "";


        httpName = event.getHttpName();
        // Other events posted on the shared bus are ignored here.
        if(httpName.equals("apiProfile")){
            try{
                // Dismissed before parsing, so the spinner closes even when the reply cannot be
                // read.
                mProgressDialog.dismiss();
            }catch (Exception ex){}

            String response = event.getResponseStr();


            // If the reply is not JSON, json_main stays null and nothing else happens; no message
            // is shown.
            try{
                json_main = new JSONObject(response);
            }catch (Exception ex){
                ex.printStackTrace();
            }


            if(json_main != null){

                // Each field is read in its own try, so a missing key keeps its default: status
                // false, errorMessage "" and errorCode "". A reply without status therefore takes
                // the error branch.
                try{
                    status = json_main.getBoolean("status");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                try{
                    errorMessage = json_main.getString("errorMessage");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                try{
                    errorCode = json_main.getString("errorCode");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                //result
                try{
                    json_result = json_main.getJSONObject("result");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                if(status){

                    // A successful status with no result object builds nothing, leaving the pager
                    // empty.
                    if(json_result != null){
                        profileObject = new ProfileObject(json_result);


                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_MyProfile.this);
                        UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                        String user_role = myUserObject.getUser_role();
                        // The role and both ids go to the adapter, and the same values pick the
                        // tab labels below.
                        mPagerAdapterProfile = new PagerAdapter_MyProfile(getSupportFragmentManager(),profileObject,user_role,manager_user_id,local_id);




                        mViewPager.setAdapter(mPagerAdapterProfile);
                        // Keeps pages up to three positions on each side of the current one alive,
                        // so moving among the labeled tabs does not rebuild them.
                        mViewPager.setOffscreenPageLimit(3);
                        // Tabs are created from the adapter here, so the getTabAt calls below must
                        // come after this line.
                        tabLayout.setupWithViewPager(mViewPager);

                        Log.d("coke","api user_role " +  user_role);
                        String is_header_position = "";
                        boolean is_header_postion_boolean = false;
                        // Boolean.parseBoolean yields true only for the text "true", ignoring
                        // case; null or any other text gives false, and an exception while reading
                        // also leaves false.
                        try{
                             is_header_position = profileObject.getUserDetail().getIs_header_position();
                            is_header_postion_boolean = Boolean.parseBoolean(is_header_position);
                        }catch (Exception ex){
                        }


                        // Only the viewer's own profile (no ids given) with one of the three roles
                        // keeps the tab strip: three labels when the header flag is true,
                        // otherwise two. Viewing another person's profile, or any other role,
                        // labels the first tab and hides the strip.
                        if((manager_user_id.equals("") && local_id.equals("") && user_role.equals("employee")) ||
                                (manager_user_id.equals("") && local_id.equals("") && user_role.equals("outsource")) ||
                                (manager_user_id.equals("") && local_id.equals("") && user_role.equals("newcomer"))){
                            if(is_header_postion_boolean){
                                tabLayout.getTabAt(0).setText(R.string.profile);
                                tabLayout.getTabAt(1).setText(R.string.course);
                                tabLayout.getTabAt(2).setText(R.string.myteam);

                            }else{
                                tabLayout.getTabAt(0).setText(R.string.profile);
                                tabLayout.getTabAt(1).setText(R.string.course);
                            }
                        }else{
                            tabLayout.getTabAt(0).setText(R.string.profile);
                            tabLayout.setVisibility(View.GONE);
                        }

                        // The flag comes from the profile in the reply, so the button follows the
                        // viewed profile, not the viewer's role.
                        if(is_header_postion_boolean){
                            button_search.setVisibility(View.VISIBLE);
                            button_search.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Page_MyProfile.this , Page_Employee_Directory.class);
                                    startActivity(intent);
                                }
                            });
                        }else{
                            button_search.setVisibility(View.GONE);
                        }


                    }

                }else{
                    Log.e("coke","Service error. Message : " + errorMessage);

                    // Only the error code invalid_user takes the Finish variant of the dialog;
                    // every other failure, including a missing code, shows the plain message.
                    if(errorCode.equals("invalid_user")){
                        alertDialogUtil.showMessageDialogFinish(this,"" + errorMessage);
                    }else{
                        alertDialogUtil.showMessageDialog(this, errorMessage);
                    }
                }

            }




        }


    }




}
