/*
 * Shows the inbox as a three-tab pager (all, read, unread) under a toolbar whose title comes from
 * the launching intent. onCreate reads the intent first, then binds views and the adapter, then
 * wires the listeners, because the listeners and toolbar text use both the title and the bound
 * views. The info button builds a guide URL from the server host, the guide path, the fixed key
 * "inbox" and the stored user's token, then opens it in a web view page.
 */
package th.co.dalbenia.plearn.PageActivity.Inbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_Inbox;

public class Page_Inbox extends AppCompatActivity {
    ViewPager mViewPager;
    TabLayout tabLayout;
    PagerAdapter_Inbox mPagerAdapterInbox;
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack, btnInfo;

    String title = "";
    String guide = "inbox";
    /**
     * Declared before root_url_shiftright because field initializers run in order, and the host
     * lookup below needs this instance.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_shiftright = httpServerURL.getHost_server_api();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_inbox);

        getIntentData();
        initialView();
        settingView();
    }


    private void getIntentData(){
        Bundle b = getIntent().getExtras();
        // If the intent has no extras, b is null and getString throws; the catch leaves title at
        // its default "".
        try{
            title = b.getString("title");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);


        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        mPagerAdapterInbox = new PagerAdapter_Inbox(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapterInbox);
        // A limit of 3 keeps pages up to three positions away alive, so with three tabs none is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);


        // setupWithViewPager creates one tab per adapter page, so the getTabAt calls must come
        // after it; they also need the adapter to supply at least three pages, or getTabAt returns
        // null.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.button_storke_pink));
        tabLayout.getTabAt(0).setText(R.string.all);
        tabLayout.getTabAt(1).setText(R.string.read);
        tabLayout.getTabAt(2).setText(R.string.unread);


        btnInfo = (ImageView) findViewById(R.id.btnInfo);
    }

    private void settingView(){
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_Inbox.this);

        //set page title
        toolbarTitle.setText(title);
        //set onClick
        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserObject userObject = new SharedPreferencesManager(Page_Inbox.this).getMyUserObject();
                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // For example, host "H", API path "A/" and token "T" give "HA/inbox?token=T".
                String get_info_guide_URL = root_url_shiftright + apiGetInformationGuide + guide + "?token=" + userObject.getToken();

                Intent intent = new Intent(Page_Inbox.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", ""+get_info_guide_URL);
                // The same intent title is passed on so the guide page shows the inbox title.
                intent.putExtra("title", title);
                startActivity(intent);

            }
        });
    }

}
