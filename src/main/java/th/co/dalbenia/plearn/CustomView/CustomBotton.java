package th.co.dalbenia.plearn.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button class used by its dialog layouts; a plain Button.
 */
public class CustomBotton extends Button {

    public CustomBotton(Context context) {
        super(context);
    }

    public CustomBotton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBotton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
