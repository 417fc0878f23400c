package th.co.dalbenia.superbowl.aisreader;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the book reader screens: a plain Activity without a title bar, since each reader screen
 * draws its own header bar.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // must run before the subclass calls setContentView
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
