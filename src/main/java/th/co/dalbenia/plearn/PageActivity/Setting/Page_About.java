/*
 * Shows the static about page. onCreate inflates page_about, initialView looks up the toolbar
 * views, and settingView wires the shared links through HotLinkButton and makes the back button
 * finish the activity.
 */
package th.co.dalbenia.plearn.PageActivity.Setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Utility.HotLinkButton;

public class Page_About extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_about);

        // initialView must run first, since settingView sets a listener on the back button it
        // finds.
        initialView();
        settingView();
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);
    }

    private void settingView() {
        HotLinkButton hotLinkButton  = new HotLinkButton();
        hotLinkButton.settingView(Page_About.this);

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
