package th.co.dalbenia.superbowl.reader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.shiftright.co.th.plearn.R;

/**
 * The reader's bookmark popup: a popup window with a list area for bookmark items, reporting a
 * chosen item to its OnActionItemClickListener and its closing to its OnDismissListener. The
 * reader creates and configures it but does not show it yet.
 */
public class BookmarkPopup {

    private static final int HORIZONTAL = 0;
    // animation style that grows the popup from its centre
    private static final int ANIM_GROW_FROM_CENTER = 3;

    /** A bookmark item was chosen: its position in the list and its action id. */
    public interface OnActionItemClickListener {
        void onItemClick(BookmarkPopup source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private PopupWindow popupWindow;
    private OnActionItemClickListener onActionItemClickListener;
    private OnDismissListener onDismissListener;

    /** orientation 0 lays the items out in a row, any other value in a column. */
    public BookmarkPopup(Context context, int orientation) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_reader_bookmark, null);

        LinearLayout linearItems = (LinearLayout) rootView.findViewById(R.id.linear_bookmark_items);
        linearItems.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // a background is needed for outside touches to dismiss the popup
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /** 3 grows the popup from its centre; other values use the default popup animation. */
    public void setAnimStyle(int animStyle) {
        popupWindow.setAnimationStyle(animStyle == ANIM_GROW_FROM_CENTER
                ? android.R.style.Animation_Dialog : -1);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.onActionItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }
}
