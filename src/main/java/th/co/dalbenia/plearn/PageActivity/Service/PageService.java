/*
 * Shows the page_service layout and nothing else, with no toolbar wiring, fields or network calls.
 */
package th.co.dalbenia.plearn.PageActivity.Service;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.shiftright.co.th.plearn.R;

public class PageService extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service);
    }
}
