/*
 * Shows the survey layout; the activity only inflates it and adds no views, listeners or data of
 * its own.
 */
package th.co.dalbenia.plearn.PageActivity.Survey;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.shiftright.co.th.plearn.R;

public class Page_Survey extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_survey);
    }
}
