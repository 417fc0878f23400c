/*
 * Builds a draggable floating button with a circular menu of four sub buttons on the given
 * activity. A shared builder makes the four sub buttons, and the menu is then attached to the main
 * button. One touch listener on the main button tells taps from drags: it times each press,
 * toggles the menu for short taps and moves the button while the menu is closed. Each sub button
 * icon starts a page by intent. Helpers convert between dp and pixels from the display density,
 * and a private method shows a one-button message dialog.
 */
package th.co.dalbenia.plearn.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.shiftright.co.th.plearn.R;

import java.util.Calendar;

import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.PageActivity.Inbox.Page_Inbox;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course;
import th.co.dalbenia.plearn.PageActivity.Setting.Page_Setting;

public class HotLinkButton {
    /**
     * Each call builds a new main button, sub buttons and menu from scratch; nothing is stored on
     * this object, so the activity passed in must still be alive.
     */
    public void settingView(Activity activity) {

        ImageView fabIconMain = new ImageView(activity);
        fabIconMain.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_hot_link));
        fabIconMain.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fabIconMain.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        // -1 is MATCH_PARENT for both sides, so the icon fills the main button.
        FloatingActionButton.LayoutParams layoutParams = new FloatingActionButton.LayoutParams(-1, -1);

        final com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton fab = new com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton.Builder(activity)
                .setContentView(fabIconMain, layoutParams)
                .build();

        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(activity);
        itemBuilder.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.color_hot_link));
        ImageView itemIconInbox = new ImageView(activity);
        ImageView itemIconSetting = new ImageView(activity);
        ImageView itemIconLearn = new ImageView(activity);
        ImageView itemIconHome = new ImageView(activity);

        itemIconInbox.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_hot_link_inbox));
        itemIconSetting.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_hot_link_setting));
        itemIconLearn.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_hot_link_learn));
        itemIconHome.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_hot_link_home));

        // The sub button size is 60 by 66 dp turned into pixels; on a 480 dpi screen that is 180
        // by 198 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(convertDpToPixel(60, activity), convertDpToPixel(66, activity));
        itemBuilder.setLayoutParams(params);

        // Sub buttons are built after the layout params are set so they pick them up
        SubActionButton button1 = itemBuilder.setContentView(itemIconInbox).build();
        SubActionButton button2 = itemBuilder.setContentView(itemIconSetting).build();
        SubActionButton button3 = itemBuilder.setContentView(itemIconLearn).build();
        SubActionButton button4 = itemBuilder.setContentView(itemIconHome).build();

        // attachTo binds the menu to the main button, and the menu opens around that button.
        final FloatingActionMenu rightLowerMenu = new FloatingActionMenu.Builder(activity)
                .addSubActionView(button1)
                .addSubActionView(button2)
                .addSubActionView(button3)
                .addSubActionView(button4)
                .attachTo(fab)
                .build();

        final DisplayMetrics metrics = new DisplayMetrics();
        fab.setOnTouchListener(new View.OnTouchListener() {

            // Presses shorter than this many milliseconds count as taps; a longer press only ends
            // a drag or a hold and does not toggle.
            private static final int MAX_CLICK_DURATION = 200;
            // Set on ACTION_DOWN and read on ACTION_UP, so it always holds the start time of the
            // current press.
            private long startClickTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Example: down at 1000 ms and up at 1150 ms gives 150, under 200, so the
                        // menu toggles; up at 1250 ms gives 250 and nothing happens.
                        long clickDurationTotal = Calendar.getInstance().getTimeInMillis() - startClickTime;

                        // A short tap toggles the menu
                        if (clickDurationTotal < MAX_CLICK_DURATION) {
                            // Passing true animates the opening or closing.
                            rightLowerMenu.toggle(true);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Drag the button while the menu is closed
                        if (!rightLowerMenu.isOpen()) {
                            // Raw coordinates are in screen space, and the button is offset from
                            // them by fractions of its own size. For a 120 by 120 px button and a
                            // finger at (500, 800), the left edge goes to 500 - 70.6 and the top
                            // to 800 - 100.
                            int yCo = (int) event.getRawY();
                            int xCo = (int) event.getRawX();
                            int height = v.getMeasuredHeight();
                            int widht = v.getMeasuredWidth();
                            v.setY(yCo - height / 1.2f);
                            v.setX(xCo - widht / 1.7f);
                        }
                        break;
                    }
                }
                // Returning true consumes every event, so the view's own click handling never
                // runs, and the menu toggles only through the tap test above.
                return true;
            }
        });

        // The listeners sit on the icon views inside the sub buttons, so tapping an icon starts
        // its page; nothing here closes the menu.
        itemIconInbox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(activity, Page_Inbox.class);
                intent.putExtra("title", "INBOX");
                activity.startActivity(intent);
            }

        });

        itemIconSetting.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(activity, Page_Setting.class);
                intent.putExtra("title", "SETTING");
                activity.startActivity(intent);
            }

        });

        itemIconLearn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(activity, Page_Course.class);
                intent.putExtra("title", "LEARN");
                // Learn also passes the learn menu type from resources, the same string
                // MenuManager compares menu types against.
                intent.putExtra("type_menu", activity.getResources().getString(R.string.type_menu_learn));
                activity.startActivity(intent);
            }

        });

        itemIconHome.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so the home
                // screen becomes the only one and Back does not come back here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }

        });

    }

    /**
     * Reuses the confirm layout as a plain message box: the cancel button is hidden, the divider
     * is made transparent, and the one remaining button dismisses the dialog. A touch outside also
     * closes it.
     */
    private void showPopupAlert(final Activity activity, String msg) {

        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogLayout = inflater.inflate(R.layout.popup_confirm, null);

        TextView title = (TextView) dialogLayout.findViewById(R.id.textView_popup_title);

        Button ok = (Button) dialogLayout.findViewById(R.id.button_popup_ok);
        Button cancel = (Button) dialogLayout.findViewById(R.id.button_popup_cancel);
        View verticalLineInButton = (View) dialogLayout.findViewById(R.id.button_division);

        cancel.setVisibility(View.GONE);
        title.setText(msg);
        verticalLineInButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        verticalLineInButton.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setView(dialogLayout);

        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away, so the dialog is shown only while the activity is live.
        if (!activity.isFinishing()) {

            alertDialog.show();

        }
    }

    /**
     * Divides by densityDpi / 160, the pixels per dp; at 320 dpi, 100 px gives 50 dp. The int cast
     * drops any fraction.
     */
    private int convertPixelsToDp(int px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    /**
     * Multiplies by densityDpi / 160 and truncates the result; at 240 dpi 60 dp gives 90 px, and
     * 66 dp at 213 dpi gives 87.86, returned as 87.
     */
    private int convertDpToPixel(int dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * (metrics.densityDpi / 160f));
        return px;
    }
}
