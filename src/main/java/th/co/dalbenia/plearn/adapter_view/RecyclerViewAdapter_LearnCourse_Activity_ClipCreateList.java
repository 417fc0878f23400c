/*
 * Shows the clips posted to one activity as rows with a cover image, the owner's avatar and name,
 * a comment count, a description, a date and a like heart. The adapter keeps the caller's list and
 * one activity id. Each row's click handlers read the item at the bound position. Tapping the
 * heart sends a toggle-like request carrying the activity and clip ids, then flips that item's
 * is_like string and the icon straight away without reading any response. The comment icon opens
 * the clip's comment page, and the cover opens the video page.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.ClipCreateObject;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_MP4_new;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_ClipCreate;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class RecyclerViewAdapter_LearnCourse_Activity_ClipCreateList extends RecyclerView.Adapter {

    Context context;
    /**
     * The list passed to the constructor replaces this initial empty list; getItemCount allows
     * null, but onBindViewHolder reads the list directly.
     */
    List<ClipCreateObject> clipCreateObjectList = new ArrayList<>();
    /**
     * The same activity id is used for every row, both in like requests and in comment intents.
     */
    String activityId = "";

    public RecyclerViewAdapter_LearnCourse_Activity_ClipCreateList(Context context, List<ClipCreateObject> clipCreateObjectList,
                                                                   String activityId) {
        this.context = context;
        this.clipCreateObjectList = clipCreateObjectList;
        this.activityId = activityId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_clip_create_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String image_clip = clipCreateObjectList.get(position).getClip_image().replace("http://", "https://");

        Glide.with(context).load(image_clip).into(viewHolder.imageViewCoverClip);
        viewHolder.textViewTotalComment.setText(clipCreateObjectList.get(position).getTotal_comment());

        boolean is_like = false;

        try {
            // is_like is stored as a string. parseBoolean gives true only for "true" in any letter
            // case, so "false", "1" or null all draw the inactive heart.
            is_like = Boolean.parseBoolean(clipCreateObjectList.get(position).getIs_like());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches set the drawable because a recycled holder still shows the heart from its
        // previous row.
        if (is_like) {
            viewHolder.imageViewFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
        } else {
            viewHolder.imageViewFavorite.setImageDrawable((ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive)));
        }
        String description = clipCreateObjectList.get(position).getClip_description();

        // An empty description hides the text view, and the else branch makes it visible again for
        // recycled rows; a null description would throw here.
        if (description.equals("")) {
            viewHolder.textViewDescription.setVisibility(View.GONE);
        } else {
            viewHolder.textViewDescription.setVisibility(View.VISIBLE);
            viewHolder.textViewDescription.setText(description);
        }
        String user_image = clipCreateObjectList.get(position).getCreate_by_image_profile().replace("http://", "https://");

        // circleCropTransform makes Glide draw the owner's avatar as a circle.
        Glide.with(context)
                .load(user_image).apply(RequestOptions.circleCropTransform()).into(viewHolder.imageViewClipOwner);

        viewHolder.textViewNameClipOwner.setText(clipCreateObjectList.get(position).getCreate_by_display_name());
        viewHolder.textViewDateClip.setText(clipCreateObjectList.get(position).getCheckin_date());

        // The listener is set again on each bind, so it replaces the one from the row this holder
        // showed before.
        viewHolder.imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HttpServerURL httpServerURL = new HttpServerURL();
                String host = httpServerURL.getHost_server_api();
                String urlString = httpServerURL.getApiActivityToggleLike();

                //get token
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                String tagName = "apiActivityToggleLike";
                String token = sharedPreferencesManager.getMyUserObject().getToken();

                // set param
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);

                // The form sends activity_id and item_id. The empty-string prefix turns each value
                // into text, so a null value is sent as "null".
                FormBody.Builder args = new FormBody.Builder()
                        .add("activity_id", "" + activityId)
                        .add("item_id", "" + clipCreateObjectList.get(position).getClip_id());

                // api
                OkHttpPost okHttpPost = new OkHttpPost(args, defaultParameterAPI);
                // The request is started first. The icon flip below happens as soon as execute
                // returns, whatever the server later answers.
                okHttpPost.execute(host, urlString, tagName, token);

                // This checks for exactly "true", then writes the opposite string back into the
                // item, so the next bind of this position draws the matching heart.
                if (clipCreateObjectList.get(position).getIs_like().equals("true")) {
                    viewHolder.imageViewFavorite.setImageDrawable((ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive)));
                    clipCreateObjectList.get(position).setIs_like("false");
                } else {
                    viewHolder.imageViewFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                    clipCreateObjectList.get(position).setIs_like("true");
                }
            }
        });

        viewHolder.imageViewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comment page receives the activity id and the clip id as string extras under
                // "activity_id" and "item_id".
                Intent intent = new Intent(context, Page_Course_Activity_Comment_ClipCreate.class);
                intent.putExtra("activity_id", "" + activityId);
                intent.putExtra("item_id", "" + clipCreateObjectList.get(position).getClip_id());
                context.startActivity(intent);
            }
        });

        viewHolder.imageViewCoverClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //intent
                String clip_source = clipCreateObjectList.get(position).getClip_source();
                String item_name = clipCreateObjectList.get(position).getCreate_by_display_name();

                Intent intent = new Intent(context, Page_Activity_Video_MP4_new.class);
                intent.putExtra("videolink", clip_source);
                intent.putExtra("video_name", item_name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (clipCreateObjectList != null) {
            return clipCreateObjectList.size();
        }
        return 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewCoverClip, imageViewFavorite, imageViewComment, imageViewClipOwner;
        TextView textViewTotalComment, textViewDescription, textViewNameClipOwner, textViewDateClip;

        /**
         * Each of the eight views is looked up once per holder, and binds reuse the cached
         * references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageViewCoverClip = itemView.findViewById(R.id.imageView_cover_clip);
            imageViewFavorite = itemView.findViewById(R.id.imgFavorite);
            imageViewComment = itemView.findViewById(R.id.imageView_comment);
            imageViewClipOwner = itemView.findViewById(R.id.imageViewUser);
            textViewTotalComment = itemView.findViewById(R.id.textView_total_comment);
            textViewDescription = itemView.findViewById(R.id.textView_description_clip);
            textViewNameClipOwner = itemView.findViewById(R.id.textViewName);
            textViewDateClip = itemView.findViewById(R.id.textViewDate);
        }
    }
}
