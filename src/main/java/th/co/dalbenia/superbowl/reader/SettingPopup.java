package th.co.dalbenia.superbowl.reader;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.shiftright.co.th.plearn.R;

/**
 * The reader's settings popup: three font sizes (positions 0, 1, 2), a bookmark toggle and a
 * page number toggle, each reported to its listener. It closes on a touch outside it.
 */
public class SettingPopup {

    private static final int HORIZONTAL = 0;
    // animation style that grows the popup from its centre
    private static final int ANIM_GROW_FROM_CENTER = 3;

    /** A font size button was clicked; pos is 0 (small), 1 (medium) or 2 (large). */
    public interface OnActionItemClickListener {
        void onItemClick(SettingPopup source, int pos);
    }

    public interface OnBookMarkClickListener {
        void onBookMarkClick(SettingPopup source);
    }

    public interface OnPageNumClickListener {
        void onPageNumClick(SettingPopup source);
    }

    private PopupWindow popupWindow;

    private OnActionItemClickListener onActionItemClickListener;
    private OnBookMarkClickListener onBookMarkClickListener;
    private OnPageNumClickListener onPageNumClickListener;

    /** orientation 0 lays the settings out in a row, any other value in a column. */
    public SettingPopup(Context context, int orientation) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_reader_setting, null);

        LinearLayout linearItems = (LinearLayout) rootView.findViewById(R.id.linear_setting_items);
        linearItems.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        int[] fontButtons = {R.id.btn_font_small, R.id.btn_font_medium, R.id.btn_font_large};
        for (int i = 0; i < fontButtons.length; i++) {
            final int pos = i;
            rootView.findViewById(fontButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionItemClickListener != null) {
                        onActionItemClickListener.onItemClick(SettingPopup.this, pos);
                    }
                }
            });
        }

        rootView.findViewById(R.id.btn_setting_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBookMarkClickListener != null) {
                    onBookMarkClickListener.onBookMarkClick(SettingPopup.this);
                }
            }
        });

        rootView.findViewById(R.id.btn_setting_page_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageNumClickListener != null) {
                    onPageNumClickListener.onPageNumClick(SettingPopup.this);
                }
            }
        });

        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // a background is needed for outside touches to dismiss the popup
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    /** 3 grows the popup from its centre; other values use the default popup animation. */
    public void setAnimStyle(int animStyle) {
        popupWindow.setAnimationStyle(animStyle == ANIM_GROW_FROM_CENTER
                ? android.R.style.Animation_Dialog : -1);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.onActionItemClickListener = listener;
    }

    public void setOnBookMarkClickListener(OnBookMarkClickListener listener) {
        this.onBookMarkClickListener = listener;
    }

    public void setOnPageNumClickListener(OnPageNumClickListener listener) {
        this.onPageNumClickListener = listener;
    }

    /**
     * Shows the popup below anchor, or below anchorRect (screen coordinates) when one is given.
     */
    public void show(View anchor, Rect anchorRect) {
        if (anchorRect == null) {
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.bottom);
        }
    }
}
