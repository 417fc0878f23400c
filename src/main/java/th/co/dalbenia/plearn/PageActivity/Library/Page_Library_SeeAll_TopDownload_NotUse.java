/*
 * Shows tabs over a ViewPager whose pages come from PagerAdapter_Library_SeeAll_TopDownload, under
 * a title taken from the "shelf_name" extra. onCreate registers the page on the event bus, then
 * initialView wires the adapter to the tabs and settingView sets the title and the back button.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_Library_SeeAll_TopDownload;

public class Page_Library_SeeAll_TopDownload_NotUse extends FragmentActivity{

    ImageView btnBack;
    TextView  lblPageTitle;
    ViewPager mViewPager;
    TabLayout tabLayout;

    PagerAdapter_Library_SeeAll_TopDownload mPagerAdapterMenuSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_library_see_all_top_download);
        BusProvider.getInstance().register(this);

        initialView();

        settingView();

    }

    private void initialView(){

        btnBack = (ImageView)findViewById(R.id.btnBack);
        lblPageTitle = (TextView)findViewById(R.id.lblPageTitle);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mPagerAdapterMenuSelect = new PagerAdapter_Library_SeeAll_TopDownload(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapterMenuSelect);
        // setupWithViewPager makes one tab per adapter page, and the three getTabAt calls below
        // rename them, so the adapter must supply at least three pages or getTabAt returns null.
        tabLayout.setupWithViewPager(mViewPager);

        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);

        tabLayout.getTabAt(0).setText("book");
        tabLayout.getTabAt(1).setText("magazines");
        tabLayout.getTabAt(2).setText("document");

    }

    private void settingView() {
        HotLinkButton linkButton = new HotLinkButton();
        linkButton.settingView(this);

        Intent intent = getIntent();
        String shelfName = intent.getStringExtra("shelf_name");
        lblPageTitle.setText("" + shelfName);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to the page that opened it.
                Page_Library_SeeAll_TopDownload_NotUse.this.finish();
            }
        });



    }


}
