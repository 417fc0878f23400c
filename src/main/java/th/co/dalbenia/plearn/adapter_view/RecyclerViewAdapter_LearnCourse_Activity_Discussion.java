/*
 * Lists the discussion topics of one activity as rows with a title, detail text, comment count,
 * date, author name and image. The activity, item list and activity id come from the constructor.
 * upgdaetCheckInItemObjectList swaps in a new list and redraws every row. Tapping a row starts the
 * discussion comment page for a result. It passes the activity id, the discussion id, the row
 * position and the whole item object. The request code it uses belongs to
 * Page_Course_Activity_Discussion_List, so the result comes back to the hosting activity's
 * onActivityResult.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.List;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.Course.DiscussionItemObject;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_Discussion;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Discussion_List;

public class RecyclerViewAdapter_LearnCourse_Activity_Discussion extends
        RecyclerView.Adapter {

    /**
     * An Activity rather than a plain Context is kept because rows call startActivityForResult,
     * which only Activity offers.
     */
    Activity activity;
    HttpServerURL httpServerURL = new HttpServerURL();
    String host_server = httpServerURL.getHost_server_api();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String activity_id = "";
    /**
     * This list must be non-null by the first layout, since getItemCount calls size() on it
     * without a check.
     */
    List<DiscussionItemObject> discussionItemObjectList;

    public RecyclerViewAdapter_LearnCourse_Activity_Discussion(Activity activity,
                                                               List<DiscussionItemObject> discussionItemObjectList,
                                                               String activity_id) {
        this.activity = activity;
        this.discussionItemObjectList = discussionItemObjectList;
        this.activity_id = activity_id;

    }

    /**
     * The field points to the given list, not a copy. notifyDataSetChanged makes every visible row
     * rebind, so positions, counts and images follow the new list.
     */
    public void upgdaetCheckInItemObjectList(List<DiscussionItemObject> discussionItemObjectList) {
        this.discussionItemObjectList = discussionItemObjectList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_activity_discussion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The item and its id are final so the click listener below can capture the values for
        // this row.
        final DiscussionItemObject discussionItemObject = discussionItemObjectList.get(position);

        final String item_id = discussionItemObject.getDiscussion_id();

        String discussion_comment = discussionItemObject.getDiscussion_comment();
        String discussion_detail = discussionItemObject.getDiscussion_detail();
        String discussion_image = discussionItemObject.getDiscussion_image();
        String discussion_name = discussionItemObject.getDiscussion_name();
        String create_date = discussionItemObject.getCreate_date();
        discussionItemObject.getCreate_datetime();
        discussionItemObject.getImage_profile();
        String display_name = discussionItemObject.getDisplay_name();

        // Each value is joined to an empty string before setText; a null getter result therefore
        // shows as the text "null", not an empty view.
        viewHolder.textView_title_last_discussion.setText("" + discussion_name);
        viewHolder.textView_detail_last_discussion.setText("" + discussion_detail);
        viewHolder.textView_total_commend_last_discussion.setText("" + discussion_comment);
        viewHolder.textView_date_last_discussion.setText("" + create_date);
        viewHolder.textView_create_by_last_discussion.setText("" + display_name);

        // A non-null image URL is loaded after rewriting http to https; otherwise the image is cleared.
        if (discussion_image != null) {
            discussion_image = discussion_image.replace("http://", "https://");

            Glide.with(activity)
                    .load(discussion_image).into(viewHolder.imageView_last_discussion);

        } else {
            Glide.with(activity)
                    .load((String) null).into(viewHolder.imageView_last_discussion);
        }

        // The listener is replaced on every bind, so a recycled row opens the discussion it
        // currently shows.
        viewHolder.linearLayout_item_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


           /*
        intent extra ที่ต้องใช้
        activity id
        item id
        index ของ  discussion ที่ click*/

                Intent intent = new Intent(activity, Page_Course_Activity_Comment_Discussion.class);
                intent.putExtra("activity_id", activity_id);


                intent.putExtra("item_id", item_id);
                // The position is the one this holder was bound at. It is sent as an int extra
                // next to the discussion id.
                intent.putExtra("item_position", position);
                // Putting the item object into the intent compiles only because
                // DiscussionItemObject is Serializable or Parcelable; the receiver gets a copy,
                // not this list entry.
                intent.putExtra("discussionItemObject", discussionItemObject);
                // The result for this request code is delivered to the hosting activity's
                // onActivityResult, not to this adapter.
                activity.startActivityForResult(intent, Page_Course_Activity_Discussion_List.requestCode_PostDiscussion);

            }


        });
    }

    @Override
    public int getItemCount() {

        return discussionItemObjectList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_title_last_discussion;
        TextView textView_detail_last_discussion;
        TextView textView_total_commend_last_discussion;
        TextView textView_create_by_last_discussion;
        TextView textView_date_last_discussion;

        ImageView imageView_last_discussion;

        LinearLayout linearLayout_item_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_title_last_discussion = (TextView) itemView.findViewById(R.id.textView_title_last_discussion);
            textView_detail_last_discussion = (TextView) itemView.findViewById(R.id.textView_detail_last_discussion);
            textView_create_by_last_discussion = (TextView) itemView.findViewById(R.id
                    .textView_create_by_last_discussion);
            textView_date_last_discussion = (TextView) itemView.findViewById(R.id.textView_date_last_discussion);
            textView_total_commend_last_discussion = (TextView) itemView.findViewById(R.id
                    .textView_total_commend_last_discussion);
            imageView_last_discussion = (ImageView) itemView.findViewById(R.id.imageView_last_discussion);
            linearLayout_item_bg = (LinearLayout) itemView.findViewById(R.id.linearLayout_item_bg);

        }
    }
}
