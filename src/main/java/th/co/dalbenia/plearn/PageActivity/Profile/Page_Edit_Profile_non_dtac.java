/*
 * Shows the edit-profile layout with a toolbar whose back button closes the screen. initialView()
 * must run before settingView(), because the listener is attached to the view that initialView()
 * looks up.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class Page_Edit_Profile_non_dtac extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_edit_profile_non_dtac);

        initialView();
        settingView();
    }

    private void initialView(){
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.lblPageTitle);
        // This is looked up in the whole layout rather than in the toolbar, so it takes the first
        // view with id btnBack anywhere in page_edit_profile_non_dtac.
        toolbarImgBtnBack = findViewById(R.id.btnBack);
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
