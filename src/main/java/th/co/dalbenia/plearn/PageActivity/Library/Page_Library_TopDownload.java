/*
 * Shows a screen of three tabs backed by PagerAdapter_Library_new, titled for books, magazines and
 * handbooks under a fixed "Top download" heading. onCreate inflates the layout, then initialView
 * wires the pager and tabs before settingView sets the shared hot-link buttons, the title and the
 * back action, since settingView writes to views that initialView looks up.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_Library_new;

public class Page_Library_TopDownload extends AppCompatActivity{

    View rootView;
    PagerAdapter_Library_new pagerAdapterLibraryNew;
    ViewPager mViewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    TextView lblPageTitle;
    ImageView toolbarImgBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_library_new);

        initialView();
        settingView();
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lblPageTitle = (TextView)toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView)findViewById(R.id.btnBack);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        pagerAdapterLibraryNew = new PagerAdapter_Library_new(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapterLibraryNew);
        // setupWithViewPager rebuilds the tabs from the adapter, so the tab texts must be set
        // after this call or they would be replaced; the adapter must supply at least three pages,
        // or getTabAt returns null for the missing index.
        tabLayout.setupWithViewPager(mViewPager);


        tabLayout.getTabAt(0).setText(R.string.libraly_seeall_book);
        tabLayout.getTabAt(1).setText(R.string.libraly_seeall_magazine);
        tabLayout.getTabAt(2).setText(R.string.libraly_seeall_handbook);
    }

    private void settingView(){

        HotLinkButton hotLinkButton = new HotLinkButton();

        hotLinkButton.settingView(Page_Library_TopDownload.this);

        String shef_name = getIntent().getStringExtra("shelf_name");
        lblPageTitle.setText(("Top download"));

        // Back only finishes this screen and returns to whatever started it.
        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
