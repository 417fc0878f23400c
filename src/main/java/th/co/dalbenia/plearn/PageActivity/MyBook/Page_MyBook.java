/*
 * Shows the "my book" screen: a toolbar with a title passed in by the caller, and a two-tab pager
 * whose pages come from PagerAdapter_MyBook. onCreate reads the intent first, then finds the
 * views, then wires them, because settingView uses both the title and the views. The back button
 * closes the activity. The info button builds a guide URL from the API host, a guide path, the
 * fixed "my_book" key and the stored user's token, then opens it in Page_WebView_Info_Guide.
 */
package th.co.dalbenia.plearn.PageActivity.MyBook;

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
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_MyBook;

public class Page_MyBook extends AppCompatActivity {

    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Resolved once, when the activity is constructed. Every info-button click reuses this host.
     */
    String root_url_shiftright = httpServerURL.getHost_server_api();

    ImageView button_toolbar_back, btnInfo;
    Toolbar toolbar;
    TextView textView_toolbar_title;
    ViewPager mViewPager;
    TabLayout tabLayout;
    PagerAdapter_MyBook mPagerAdapterMenuSelect;
    /**
     * guide is the fixed path segment that picks which help page the server returns.
     */
    String title = "",guide = "my_book";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_my_book);
        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras ();
        // If there are no extras, bundle is null and the NullPointerException is caught, so title
        // stays "". If the key is missing, title becomes null.
        try {
            title = bundle.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        button_toolbar_back = (ImageView)toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);

        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        btnInfo = (ImageView) findViewById(R.id.btnInfo);

    }

    private void settingView() {

        // HotLinkButton is handed this activity so it can attach its own behaviour to this screen.
        new HotLinkButton().settingView(Page_MyBook.this);

        textView_toolbar_title.setText(this.title);

        mPagerAdapterMenuSelect = new PagerAdapter_MyBook(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapterMenuSelect);
        // setupWithViewPager builds one tab per adapter page, so the tabs exist only after this
        // call.
        tabLayout.setupWithViewPager(mViewPager);

        // Keeps one page on each side alive. With two tabs, both fragments stay in memory when
        // switching.
        mViewPager.setOffscreenPageLimit(1);

        // Assumes the adapter supplies at least two pages. With fewer, getTabAt returns null and
        // this line throws.
        tabLayout.getTabAt(0).setIcon(R.drawable.icon_mybook_device);
        tabLayout.getTabAt(1).setIcon(R.drawable.icon_mybook_cloud);


        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The user is read at click time, so the current stored token is used.
                UserObject userObject = new SharedPreferencesManager(Page_MyBook.this).getMyUserObject();
                String link = httpServerURL.getApiGetInformationGuide();
                // The result is host + link + "my_book" + "?token=" + token. For example, a token
                // abc gives …my_book?token=abc.
                String url = root_url_shiftright+link+guide+"?token="+userObject.getToken();

                Intent intent = new Intent(Page_MyBook.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url",""+url);
                intent.putExtra("title",title);
                startActivity(intent);

            }
        });




    }


}
