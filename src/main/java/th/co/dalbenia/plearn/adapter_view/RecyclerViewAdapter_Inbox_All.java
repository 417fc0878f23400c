/*
 * Displays inbox messages as swipeable rows, each with a read or unread icon, a label and a delete
 * area behind the swipe. ViewBinderHelper tracks each row's swipe state by inbox id, and
 * saveStates and restoreStates carry that state through a Bundle. A tap is reported to the
 * DeleteMessageListener first; then checkTypeForJump starts the screen that fits the item type.
 * The list is replaced by updateInboxObjectList and shrunk by deleteMessage, and both refresh
 * every row.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.InboxObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;
import th.co.dalbenia.plearn.PageActivity.Inbox.Page_Inbox_Detail;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class RecyclerViewAdapter_Inbox_All extends RecyclerView.Adapter {

    Context context;
    List<InboxObject> inboxObjectList = new ArrayList<>();
    private LayoutInflater mInflater;
    DeleteMessageListener deleteMessageListener;

    /**
     * Keeps open or closed state per inbox id, so a swiped state follows its message through view
     * recycling rather than staying with a reused view.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    /**
     * Leaves the context, inflater and listener null. onCreateViewHolder inflates through
     * mInflater, so only the three-argument constructor sets up what display needs.
     */
    public RecyclerViewAdapter_Inbox_All() {
    }

    public RecyclerViewAdapter_Inbox_All(Context context, List<InboxObject> inboxObjectList, DeleteMessageListener deleteMessageListener) {
        this.context = context;
        this.inboxObjectList = inboxObjectList;
        mInflater = LayoutInflater.from(context);
        this.deleteMessageListener = deleteMessageListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_inbox_all_new, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The range check skips binding for positions the current list does not hold.
        if (inboxObjectList != null && position >= 0 && position < inboxObjectList.size()) {
            viewBinderHelper.bind(viewHolder.swipeLayout, inboxObjectList.get(position).getInbox_id());
            // With open-only-one set, opening one row's delete area closes any other open row.
            viewBinderHelper.setOpenOnlyOne(true);
            viewHolder.bind();
        }
    }

    @Override
    public int getItemCount() {
        if (inboxObjectList == null) {
            return 0;
        }
        return inboxObjectList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private View deleteLayout;
        private LinearLayout inbox_mail;
        private TextView inbox_name;
        private SwipeRevealLayout swipeLayout;
        private ImageView imageView_inbox;

        public ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            inbox_name = (TextView) itemView.findViewById(R.id.inbox_name);
            inbox_mail = (LinearLayout) itemView.findViewById(R.id.inbox_mail);
            imageView_inbox = (ImageView) itemView.findViewById(R.id.imageView_inbox);
        }

        /**
         * Reads the item at getAdapterPosition, which matches the position being bound. Both
         * listeners are set anew on each bind.
         */
        public void bind() {

            // Only a status of exactly "read" shows the read icon; any other value shows the
            // unread icon.
            if (inboxObjectList.get(getAdapterPosition()).getStatus().equals("read")) {
                imageView_inbox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_mail_read));
            } else {
                imageView_inbox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_mail_no_read));
            }
            inbox_name.setText(inboxObjectList.get(getAdapterPosition()).getMessage_label());
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects changes made since the
                    // bind. NO_POSITION means the row has no current position, and the tap is
                    // ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only the index is reported here. This adapter's own list changes through
                    // deleteMessage or updateInboxObjectList.
                    deleteMessageListener.onDeleteReview(pos);
                }
            });
            inbox_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is fetched before onReadInbox runs, so the jump uses this message
                    // even if the listener replaces the list.
                    InboxObject inboxObject = inboxObjectList.get(pos);
                    deleteMessageListener.onReadInbox(pos);
                    checkTypeForJump(inboxObject);
                }
            });
        }
    }

    public void saveStates(Bundle outState) {
        viewBinderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }

    /**
     * Swaps in the new list and rebinds every row. Swipe states stay keyed by inbox id.
     */
    public void updateInboxObjectList(List<InboxObject> listInboxObject) {
        this.inboxObjectList = listInboxObject;
        notifyDataSetChanged();
    }

    /**
     * Survey, employee_service and news items open Page_WebView_Activity with the item URL plus
     * "?token=" and the stored user's token, and differ only in the title and guide extras. Link
     * items go to an outside handler through ACTION_VIEW. Book items open Page_BookDetail with
     * item_id as a string. Image items pass the whole InboxObject to Page_Inbox_Detail. Any other
     * type does nothing.
     */
    void checkTypeForJump(InboxObject inboxObject) {
        String type_menu = inboxObject.getItem_type();
        if (type_menu.equals("survey")) {
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();
            // For example, an item_url of P and a token of T give the URL "P?token=T".
            String url = inboxObject.getItem_url() + "?token=" + userObject.getToken();
            String menu = "" + inboxObject.getItem_type();

            Intent i = new Intent(context, Page_WebView_Activity.class);
            i.putExtra("url", "" + url);
            i.putExtra("type_menu", "" + menu);
            i.putExtra("title", "SURVEY");
            i.putExtra("guide", "policy_guideline");
            context.startActivity(i);
        } else if (type_menu.equals("employee_service")) { //rules and guidline
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();
            String url = inboxObject.getItem_url() + "?token=" + userObject.getToken();
            String menu = "" + inboxObject.getItem_type();

            Intent i = new Intent(context, Page_WebView_Activity.class);
            i.putExtra("url", "" + url);
            i.putExtra("type_menu", "" + menu);
            i.putExtra("title", "POLICY AND GUIDELINE");
            i.putExtra("guide", "policy_guideline");
            context.startActivity(i);

        } else if (type_menu.equals("news")) { //news
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();
            String url = inboxObject.getItem_url() + "?token=" + userObject.getToken();
            String menu = "" + inboxObject.getItem_type();

            Intent i = new Intent(context, Page_WebView_Activity.class);
            i.putExtra("url", "" + url);
            i.putExtra("type_menu", "" + menu);
            i.putExtra("title", "NEWS");
            i.putExtra("guide", "news");
            context.startActivity(i);

        } else if (type_menu.equals("link")) { //link
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();
            String url = inboxObject.getItem_url();
            // The token is added only for the portal's own pages, never for an outside site.
            if (url.startsWith(new HttpServerURL().getHost_server_api() + "/")) {
                url = url + "?token=" + userObject.getToken();
            }
            String menu = "" + inboxObject.getItem_type();

            // Hands the URL to whichever installed app handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);

        } else if (type_menu.equals("book")) {
            Intent intent = new Intent(context, Page_BookDetail.class);
            intent.putExtra("productID", "" + inboxObject.getItem_id());
            context.startActivity(intent);
        } else if (type_menu.equals("image")) {
            Intent i_detail = new Intent(context, Page_Inbox_Detail.class);
            i_detail.putExtra("inboxObject", inboxObject);
            context.startActivity(i_detail);
        }
    }

    /**
     * Callbacks supplied by the hosting screen. onDeleteReview fires when a row's delete area is
     * tapped, and onReadInbox fires when the message body is tapped; each receives the adapter
     * position.
     */
    public interface DeleteMessageListener {
        void onDeleteReview(int pos);

        void onReadInbox(int pos);

    }

    /**
     * Removes by index and refreshes all rows. pos must lie within 0..size-1, and the list must
     * support remove, or the list throws.
     */
    public void deleteMessage(int pos) {
        inboxObjectList.remove(pos);
        notifyDataSetChanged();
    }


}
