package th.co.dalbenia.superbowl.aisreader;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The reader's page pager (ais_reader_activity's "pager"): a ViewPager whose pages are
 * InteractiveView web pages.
 */
public class InteractivePager extends ViewPager {

    public InteractivePager(Context context) {
        super(context);
    }

    public InteractivePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
