/*
 * Adapter for a two-level side menu: each top-level MenuObjectLv1 becomes a row, and rows with
 * MenuObjectLv2 children get a nested RecyclerView that expands and collapses with a slide
 * animation when the row header is tapped. Two parallel lists, isClicked and heightRV, hold the
 * per-position expanded flag and the measured full height of each nested list. Taps on a child are
 * passed, together with the whole child list, to the ClickLeftMainMenuListener, which is the
 * MainActivity given to the constructor. Each bind starts a row collapsed, so expansion is not
 * kept across rebinds.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.CustomView.SlideUpAndDownAnimation;
import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.Object.User.MenuAppObject;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;

public class RecyclerViewAdapter_LeftMenu extends RecyclerView.Adapter<RecyclerViewAdapter_LeftMenu.MyViewHolder> {
    Context context;
    MainActivity activity;
    MenuAppObject menuAppObject = new MenuAppObject();
    /**
     * One flag per top-level position, true while that row's child list is expanded.
     */
    List<Boolean> isClicked = new ArrayList<>();
    /**
     * One entry per top-level position holding the child list's measured full height, or 0 for
     * rows without children; used as the start or end height of the slide animations.
     */
    List<Integer> heightRV = new ArrayList<>();

    // VIEW OBJECT
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView_left_main_menu;
        ImageView imageView_left_main_menu;
        RecyclerView recyclerView_item_left_main_menu;
        ImageView imageView_show_hide_menu;
        View lineTop, lineBtmUpperRV, lineBtnLowerRV;
        LinearLayout linear_left_main_menu, linear_left_main_menu_main;
        /**
         * Remembered so a later bind can detach the previous touch listener from the nested list
         * before adding a new one.
         */
        RecyclerView.OnItemTouchListener itemTouchListener;

        private MyViewHolder(View itemView) {
            super(itemView);

            textView_left_main_menu = itemView.findViewById(R.id.textView_left_main_menu);
            imageView_left_main_menu = itemView.findViewById(R.id.imageView_left_main_menu);
            recyclerView_item_left_main_menu = itemView.findViewById(R.id.recyclerView_item_leftMainMenu);
            imageView_show_hide_menu = itemView.findViewById(R.id.imageView_show_hide_menu);
            lineTop = itemView.findViewById(R.id.line_top);
            lineBtmUpperRV = itemView.findViewById(R.id.line_btm_uper_rv);
            lineBtnLowerRV = itemView.findViewById(R.id.line_btm_lower_rv);
            linear_left_main_menu = itemView.findViewById(R.id.linear_left_main_menu);
            linear_left_main_menu_main = itemView.findViewById(R.id.linear_left_main_menu_main);
        }
    }

    // CONSTRUCTOR
    public RecyclerViewAdapter_LeftMenu(MainActivity context, MenuAppObject menuAppObject) {
        this.menuAppObject = menuAppObject;
        this.context = context;
        // The same MainActivity serves as context, activity and click listener, so it has to
        // implement ClickLeftMainMenuListener.
        this.listener = context;
        this.activity = context;

        // INIT
        for (int i = 0; menuAppObject.getLeftMenuObjectLv1List() != null && i < menuAppObject.getLeftMenuObjectLv1List().size(); i++) {
            isClicked.add(false);
            heightRV.add(0);
        }
    }

    // CLICK LISTENER
    public interface ClickLeftMainMenuListener {
        /**
         * Receives the tapped child item and the full child list of its parent row.
         */
        void onClick(MenuObjectLv2 menuObjectLv2, ArrayList<MenuObjectLv2> menuObjectLv2s);
    }

    ClickLeftMainMenuListener listener;

    // ON CREATE VIEW HOLDER
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_left_main_menu, parent, false);
        return new MyViewHolder(view);
    }

    // ON BIND VIEW HOLDER
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // SET TEXT
        String text = menuAppObject.getLeftMenuObjectLv1List().get(position).getMenu_name();
        // Concatenating with an empty string shows the text "null" when the menu name is null.
        holder.textView_left_main_menu.setText("" + text);

        // SET IMAGE ICON
        if (!menuAppObject.getLeftMenuObjectLv1List().get(position).getMenu_icon().equals("")) {
            String url = menuAppObject.getLeftMenuObjectLv1List().get(position).getMenu_icon();
            url = url.replace("http://", "https://");
            Glide.with(activity)
                    .load(url)
                    .into(holder.imageView_left_main_menu);
        } else {
            Glide.with(activity)
                    .load((String) null)
                    .into(holder.imageView_left_main_menu);
        }

        //check show line top/btm
        if (position == 0){
            holder.lineTop.setVisibility(View.VISIBLE);
        }else {
            holder.lineTop.setVisibility(View.GONE);
        }
        if (position == menuAppObject.getLeftMenuObjectLv1List().size()-1){
            holder.lineBtnLowerRV.setVisibility(View.GONE);
        }else {
            holder.lineBtnLowerRV.setVisibility(View.VISIBLE);
        }
        // The line above the child list starts hidden because every bind leaves the row collapsed;
        // the header click shows it while expanded.
        holder.lineBtmUpperRV.setVisibility(View.GONE);

        Log.d("dev","RecyclerViewAdapter_LeftMenu getMenuObjectLv2List name"+menuAppObject.getLeftMenuObjectLv1List().get(position).getMenu_name());
        Log.d("dev","RecyclerViewAdapter_LeftMenu getMenuObjectLv2List child size"+(menuAppObject.getLeftMenuObjectLv1List().get(position).getMenuObjectLv2List() == null ? 0 : menuAppObject.getLeftMenuObjectLv1List().get(position).getMenuObjectLv2List().size()));
        // CHECK GET CHILD
        if (menuAppObject.getLeftMenuObjectLv1List().get(position).getMenuObjectLv2List() != null && menuAppObject.getLeftMenuObjectLv1List().get(position).getMenuObjectLv2List().size() > 0) {





            // onBindViewHolder already runs on the UI thread, where runOnUiThread executes the
            // Runnable at once, so the setup below finishes before bind returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    holder.recyclerView_item_left_main_menu.setVisibility(View.VISIBLE);
                    holder.imageView_show_hide_menu.setVisibility(View.VISIBLE);
                    holder.recyclerView_item_left_main_menu.setLayoutManager(new LinearLayoutManager(context));
                    // A fresh child adapter is built on every bind from the current row's child
                    // list.
                    RecyclerViewAdapter_Item_LeftMenu adapter_item_leftMenu = new RecyclerViewAdapter_Item_LeftMenu(context, menuAppObject.getLeftMenuObjectLv1List().get(position).getMenuObjectLv2List());
                    holder.recyclerView_item_left_main_menu.setAdapter(adapter_item_leftMenu);
                    // Without removing the old listener, a recycled holder would collect one
                    // listener per bind and a single tap would report several clicks.
                    if (holder.itemTouchListener != null) {
                        holder.recyclerView_item_left_main_menu.removeOnItemTouchListener(holder.itemTouchListener);
                    }
                    holder.recyclerView_item_left_main_menu.addOnItemTouchListener(holder.itemTouchListener = new OnClick_RecyclerViewListener(context, holder.recyclerView_item_left_main_menu, new OnClick_RecyclerViewListener.ClickListener() {
                        @Override
                        public void onClick(View view, int childPosition) {
                            // childPosition indexes the child list of the row captured by position
                            // at bind time.
                            listener.onClick(menuAppObject.getLeftMenuObjectLv1List().get(position).getMenuObjectLv2List().get(childPosition), menuAppObject.getLeftMenuObjectLv1List().get(position).getMenuObjectLv2List());
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));

                    // MEASURE FULL HEIGHT OF RECYCLE VIEW, THEN START COLLAPSED
                    holder.recyclerView_item_left_main_menu.measure(View.MeasureSpec.makeMeasureSpec(holder.recyclerView_item_left_main_menu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    // The nested list is measured at its current width with unbounded height to
                    // get the height its content needs; the value is stored for this position and
                    // reused as the expand target.
                    int heightSpec = holder.recyclerView_item_left_main_menu.getMeasuredHeightAndState();
                    heightRV.set(position, heightSpec);
                    // Animates from the stored height down to 0, the same collapse the header
                    // click uses, so the row starts closed with the add icon and isClicked false.
                    Animation a = new SlideUpAndDownAnimation(holder.recyclerView_item_left_main_menu, heightRV.get(position), 0, true);
                    AccelerateInterpolator i = new AccelerateInterpolator();
                    a.setInterpolator(i);
                    holder.recyclerView_item_left_main_menu.setAnimation(a);
                    holder.recyclerView_item_left_main_menu.startAnimation(a);
                    holder.imageView_show_hide_menu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_add_white));
                    isClicked.set(position, false);

                    holder.linear_left_main_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isClicked true means the list is open, so this branch collapses it;
                            // the else branch expands from 0 to the stored height. Each flips the
                            // flag, swaps between the add and remove icons, and runs for 100 ms.
                            if (isClicked.get(position)) {
                                holder.lineBtmUpperRV.setVisibility(View.GONE);

                                Animation a = new SlideUpAndDownAnimation(holder.recyclerView_item_left_main_menu, heightRV.get(position), 0, true);
                                AccelerateInterpolator i = new AccelerateInterpolator();
                                a.setInterpolator(i);
                                a.setDuration(100);
                                holder.recyclerView_item_left_main_menu.setAnimation(a);
                                holder.recyclerView_item_left_main_menu.startAnimation(a);

                                holder.imageView_show_hide_menu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_add_white));
                                isClicked.set(position, false);

                            } else {
                                holder.lineBtmUpperRV.setVisibility(View.VISIBLE);

                                Animation a = new SlideUpAndDownAnimation(holder.recyclerView_item_left_main_menu, 0, heightRV.get(position), false);
                                AccelerateInterpolator i = new AccelerateInterpolator();
                                a.setInterpolator(i);
                                a.setDuration(100);
                                holder.recyclerView_item_left_main_menu.setAnimation(a);
                                holder.recyclerView_item_left_main_menu.startAnimation(a);

                                holder.imageView_show_hide_menu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_remove_white));
                                isClicked.set(position, true);
                            }
                        }
                    });

                }
            });
        } else {
            // Rows without children reset their stored height, hide the expand controls and clear
            // the header click listener, since the holder may still carry the toggle from a row
            // that had children.
            heightRV.set(position, 0);
            holder.imageView_show_hide_menu.setVisibility(View.GONE);
            holder.recyclerView_item_left_main_menu.setVisibility(View.GONE);
            holder.lineBtmUpperRV.setVisibility(View.GONE);
            holder.linear_left_main_menu.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null top-level list gives zero rows.
        if (menuAppObject.getLeftMenuObjectLv1List() != null) {
            return menuAppObject.getLeftMenuObjectLv1List().size();
        } else {
            return 0;
        }
    }
}
