/*
 * Screen with a toolbar whose back button closes the activity; nothing else is wired up.
 */
package th.co.dalbenia.plearn.PageActivity.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

public class Page_Verify extends AppCompatActivity {

    // Defined Variable
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageButton toolbarImgBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_verify);

        // Initial View
        initialView();

        // Setting View
        setWorking();
    }

    // Setting Up
    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view is searched only inside the toolbar, while the back button is looked up
        // in the whole layout. The title gets no text here.
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarImgBtnBack = (ImageButton) findViewById(R.id.toolbarImgBtnBack);
    }

    private void setWorking() {
        // The back button simply finishes the activity, with no result set.
        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
