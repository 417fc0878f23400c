/*
 * Runs a swipeable help guide of seven drawable pages with dot indicators and a single Next/Close
 * button. onCreate first reads the launch extra and finds the views. It then fills the image list
 * and wires the listeners, and only after that builds the pager adapter from that list, so the
 * list must be filled before setViewPagerBanner runs. On the last page the button either just
 * closes the screen, when opened from settings, or opens MainActivity first.
 */
package th.co.dalbenia.plearn;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_Help_Guide;

public class Page_Help_Guide extends AppCompatActivity {


    TabLayout tabLayout;
    ViewPager mViewPager;
    PagerAdapter_Help_Guide pagerAdapterHelpGuide;
    TextView textView_next;

    /**
     * Drawable ids in page order; its size decides which page counts as last, both in the button
     * handler and in the page listener.
     */
    List<Integer> imageHelpguidelist = new ArrayList<>();
    String fromsetting = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_help_guide);
        getDataIntent();
        initialView();
        settingView();
        setViewPagerBanner();
    }
    /**
     * Leaves fromsetting as "" when the extras are missing (the exception is caught) or the key is
     * absent, so the later equals check never runs on null.
     */
    private void getDataIntent(){
        try{
            fromsetting = getIntent().getExtras().getString("fromsetting");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (fromsetting == null){
            fromsetting = "";
        }
    }
    private void initialView(){
        textView_next = (TextView) findViewById(R.id.textView_next);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }
    private void settingView(){
        // Seven entries, so the last page index is 6.
        imageHelpguidelist.add(R.drawable.help_guide_plern_01);
        imageHelpguidelist.add(R.drawable.help_guide_plern_02);
        imageHelpguidelist.add(R.drawable.help_guide_plern_03);
        imageHelpguidelist.add(R.drawable.helpguide04);
        imageHelpguidelist.add(R.drawable.helpguide05);
        imageHelpguidelist.add(R.drawable.helpguide06);
        imageHelpguidelist.add(R.drawable.helpguide07);
        textView_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: on page 5 a click moves to page 6, which fires onPageSelected and turns
                // the label to "Close"; a click on page 6 leaves the guide.
                if (mViewPager.getCurrentItem() != imageHelpguidelist.size() - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }else{
                    // Only the exact value "fromsetting" returns to the caller; any other value,
                    // including the default "", starts MainActivity before finishing.
                    if (fromsetting.equals("fromsetting")){
                        finish();
                    }else {
                        Intent intent = new Intent(Page_Help_Guide.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label follows the selected page rather than the click, so swiping to the end
                // also shows "Close".
                if (position == imageHelpguidelist.size() - 1){
                    textView_next.setText("Close");
                }else{
                    textView_next.setText("Next");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground; onPause undoes it, so each register is paired
        // with one unregister.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }
    private void setViewPagerBanner(){
        pagerAdapterHelpGuide = new PagerAdapter_Help_Guide(getSupportFragmentManager(), imageHelpguidelist);
        mViewPager.setAdapter(pagerAdapterHelpGuide);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);

        tabLayout = (TabLayout) findViewById(R.id.tabDots);
        // Passing true lets the dot tabs refresh when the pager's adapter content changes.
        tabLayout.setupWithViewPager(mViewPager, true);
    }
}
