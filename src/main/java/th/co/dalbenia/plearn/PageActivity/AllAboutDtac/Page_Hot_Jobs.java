/*
 * Lists a fixed set of six job titles in a RecyclerView and opens Page_HotJobs_Detail when any row
 * is tapped. initial() finds the views and gives the list a vertical LinearLayoutManager.
 * settingView() then builds the data, attaches the adapter and registers the scroll and touch
 * listeners. The order in onCreate matters because settingView() uses the RecyclerView that
 * initial() assigns. The data is built here, so no network or shared state is involved.
 */
package th.co.dalbenia.plearn.PageActivity.AllAboutDtac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.ScrollBackgroundFollowRVListener;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_HotJobs;

public class Page_Hot_Jobs extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    RecyclerView recyclerViewHotJobs;
    RecyclerViewAdapter_HotJobs recyclerViewAdapterHotJobs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_hot_jobs);

        initial();
        settingView();
    }

    private void initial() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);

        recyclerViewHotJobs = (RecyclerView) findViewById(R.id.recyclerView_hotjobs);
        recyclerViewHotJobs.setLayoutManager(new LinearLayoutManager(this));
    }

    private void settingView() {
        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // jobTitle and imageId are parallel arrays handed to the adapter. Index i of one pairs
        // with index i of the other, so both must keep the same length (six here) when entries are
        // added or removed.
        String[] jobTitle = {
                "MARKETING",
                "PROJECT MANAGER",
                ".NETWEBDEVELOPER",
                "SALES EXECUTIVE",
                "ACCOUNTING MANAGER",
                "MARKETING & EVEN OFFICER"};

        int[] imageId = {
                R.drawable.icon_activity_circle_news_active,
                R.drawable.icon_activity_circle_news_active,
                R.drawable.icon_activity_circle_news_active,
                R.drawable.icon_activity_circle_news_active,
                R.drawable.icon_activity_circle_news_active,
                R.drawable.icon_activity_circle_news_active
        };

        recyclerViewAdapterHotJobs = new RecyclerViewAdapter_HotJobs(this,jobTitle,imageId);
        recyclerViewHotJobs.setAdapter(recyclerViewAdapterHotJobs);
        // The value 200 goes to the listener's constructor. The distance reported through onMoved
        // is overridden with an empty body, so this screen does not react to it.
        recyclerViewHotJobs.addOnScrollListener(new ScrollBackgroundFollowRVListener(200) {
            @Override
            public void onMoved(int dis) {

            }
        });

        // Taps are detected through OnClick_RecyclerViewListener. The position argument is not
        // read, so every row opens the same detail screen with no extras, and long presses do
        // nothing.
        recyclerViewHotJobs.addOnItemTouchListener(new OnClick_RecyclerViewListener(Page_Hot_Jobs.this, recyclerViewHotJobs, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Intent intent = new Intent(Page_Hot_Jobs.this,Page_HotJobs_Detail.class);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
}
