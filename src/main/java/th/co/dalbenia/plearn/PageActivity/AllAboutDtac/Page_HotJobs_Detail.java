/*
 * Shows a job detail screen that handles navigation only. The toolbar back icon closes the screen,
 * and tapping the application-form row opens Page_ApplicationForm. initial() looks up the views
 * once, and settingView() attaches the listeners afterwards, because it dereferences the views
 * that initial() assigns.
 */
package th.co.dalbenia.plearn.PageActivity.AllAboutDtac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class Page_HotJobs_Detail extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    LinearLayout linear_application_form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_hot_jobs_detail);
        initial();
        settingView();
    }

    private void initial() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is looked up inside the toolbar rather than the whole layout, so the toolbar
        // must contain a view with the lblPageTitle id.
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);

        linear_application_form = (LinearLayout) findViewById(R.id.linear_application_form);
    }

    private void settingView() {

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linear_application_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No extras are attached, so the form screen is told nothing about which job was
                // being viewed.
                Intent intent = new Intent(Page_HotJobs_Detail.this,Page_ApplicationForm.class);
                startActivity(intent);
            }
        });
    }
}
