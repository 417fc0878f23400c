/*
 * Shows an application form layout with a toolbar. Its only wired behaviour is the back button,
 * which finishes the activity and returns to the caller.
 */
package th.co.dalbenia.plearn.PageActivity.AllAboutDtac;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class Page_ApplicationForm extends AppCompatActivity {

    Toolbar toolbar;
    ImageView toolbarImgBtnBack;
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_application_form);

        initial();
        settingView();

    }

    private void initial(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        // The back button is looked up in the whole layout, while the title is looked up inside
        // the toolbar.
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);
    }

    private void settingView(){
        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
