/*
 * Lists check-in posts for one activity, each showing the poster's name and round profile picture,
 * the place, date, an optional description and photo, a comment count and a like heart. Tapping
 * the comment icon opens the comment screen for that post and expects a result under the check-in
 * list page's request code. Tapping the heart sends a like toggle to the server and flips the
 * heart at once. The activity id given at construction goes with both actions, while each row
 * supplies its own item id, and bound data comes from the current list, which
 * upgdaetCheckInItemObjectList can replace.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.app.Activity;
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

import java.util.List;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.CheckInItemObject;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Checkin_List;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_CheckIn;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class RecyclerViewAdapter_LearnCourse_Activity_Checkin extends RecyclerView.Adapter {

    Activity activity;
    List<CheckInItemObject> checkInItemObjectList;
    /**
     * The server host and the like endpoint are read once, when the adapter is created, and reused
     * for every like request.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String host_server = httpServerURL.getHost_server_api();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String activity_id = "";

    public RecyclerViewAdapter_LearnCourse_Activity_Checkin(Activity activity, List<CheckInItemObject> list, String activity_id) {
        this.activity = activity;
        this.checkInItemObjectList = list;
        this.activity_id = activity_id;
    }

    /**
     * Swaps in the new list without copying it and redraws every row. Positions captured by click
     * listeners come from the bind that created them.
     */
    public void upgdaetCheckInItemObjectList(List<CheckInItemObject> checkInItemObjectList) {
        this.checkInItemObjectList = checkInItemObjectList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_activity_checkin, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        final CheckInItemObject checkInItemObject = checkInItemObjectList.get(position);

        final String item_id = checkInItemObject.getCheckin_id();

        String checkin_description = checkInItemObject.getCheckin_description();
        String checkin_date = checkInItemObject.getCheckin_date();
        String checkin_image = checkInItemObject.getCheckin_image();
        String checkin_place = checkInItemObject.getCheckin_place();
        String is_like = checkInItemObject.getIs_like();
        String total_comment = checkInItemObject.getTotal_comment();
        checkInItemObject.getCheckin_latitude();
        checkInItemObject.getCheckin_longitude();
        checkInItemObject.getUser_id();
        String image_profile = checkInItemObject.getImage_profile();
        String display_name = checkInItemObject.getDisplay_name();

        viewHolder.textView_location_checkin.setText(checkin_place + "");

        // The description is hidden when empty and made visible otherwise, so a recycled holder
        // never keeps an earlier post's visibility.
        if (!checkin_description.equals("")) {
            viewHolder.textView_checkin_description.setText(checkin_description + "");
            viewHolder.textView_checkin_description.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textView_checkin_description.setVisibility(View.GONE);
        }

        viewHolder.textView_checkin_date.setText(checkin_date + "");
        viewHolder.textView_total_comment.setText(total_comment + "");
        viewHolder.textView_check_in_name.setText(display_name + "");

        // Clearing first makes a row with no profile image show nothing rather than the image a
        // recycled holder loaded for an earlier post. A null or empty URL skips the load, and a
        // present one is circle-cropped.
        Glide.with(activity).clear(viewHolder.imageView_checkin_user);
        if (image_profile != null) {
            if (!image_profile.equals("")) {
                image_profile = image_profile.replace("http://", "https://");
                Glide.with(activity).load(image_profile).apply(RequestOptions.circleCropTransform()).into(viewHolder.imageView_checkin_user);
            }
        }

        // The check-in photo follows the same clear-then-load order, with the plain-HTTP prefix
        // rewritten to HTTPS.
        Glide.with(activity).clear(viewHolder.imageView_checkIn);
        if (checkin_image != null) {
            if (!checkin_image.equals("")) {
                checkin_image = checkin_image.replace("http://", "https://");
                Glide.with(activity).load(checkin_image).into(viewHolder.imageView_checkIn);
            }
        }

        // A one-element array lets the click listener below, which can only capture final locals,
        // flip the like state it shares with this bind. Only the exact text true counts as liked.
        final boolean[] isVideoLike = {false};
        if (is_like.equals("true")) {
            isVideoLike[0] = true;
            viewHolder.imgFavorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_heart_active));
        } else {
            isVideoLike[0] = false;
            viewHolder.imgFavorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_heart_noactive));
        }

        viewHolder.imageView_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Page_Course_Activity_Comment_CheckIn.class);
                intent.putExtra("activity_id", activity_id);
                intent.putExtra("item_id", item_id);
                intent.putExtra("item_position", position);
                // The whole item goes into the intent as an extra, which the compiler allows only
                // for Serializable or Parcelable types, together with the position it had at bind
                // time.
                intent.putExtra("checkInItemObject", checkInItemObject);
                // startActivityForResult runs on the hosting Activity, so the result arrives in
                // that Activity's onActivityResult, not in this adapter.
                activity.startActivityForResult(intent, Page_Course_Activity_Checkin_List.requestCode_PostCheckIn);
            }
        });

        viewHolder.imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The token is read from shared preferences on each tap, so a token that changed
                // after binding is still the one used.
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(activity);
                String token = sharedPreferencesManager.getMyUserObject().getToken();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(activity);
                FormBody.Builder builder = new FormBody.Builder()
                        .add("activity_id", activity_id + "")
                        .add("item_id", item_id + "");
                // The form carries activity_id and item_id. The request is started here, and its
                // response is not read before the heart flips below.
                new OkHttpPost(builder, defaultParameterAPI).execute(host_server, apiActivityToggleLike, "apiActivityToggleLike", token);

                // The new state is written back to the list item with setIs_like, so a later
                // rebind of this position reads the toggled value and shows the same heart.
                if (isVideoLike[0]) {
                    isVideoLike[0] = false;
                    checkInItemObject.setIs_like(String.valueOf(isVideoLike[0]));
                    viewHolder.imgFavorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_heart_noactive));
                } else {
                    isVideoLike[0] = true;
                    checkInItemObject.setIs_like(String.valueOf(isVideoLike[0]));
                    viewHolder.imgFavorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_heart_active));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return checkInItemObjectList.size();
    }

    /**
     * Holds the row's five texts and four images, found once per inflated item_activity_checkin
     * layout.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_checkin_description, textView_location_checkin, textView_total_comment, textView_checkin_date, textView_check_in_name;
        ImageView imgFavorite, imageView_checkin_user, imageView_checkIn, imageView_comment;

        public ViewHolder(View v) {
            super(v);

            textView_checkin_description = (TextView) v.findViewById(R.id.textView_checkin_description);
            textView_location_checkin = (TextView) v.findViewById(R.id.textView_location_checkin);
            textView_total_comment = (TextView) v.findViewById(R.id.textView_total_comment);
            textView_checkin_date = (TextView) v.findViewById(R.id.textView_checkin_date);
            textView_check_in_name = (TextView) v.findViewById(R.id.textView_check_in_name);

            imgFavorite = (ImageView) v.findViewById(R.id.imgFavorite);
            imageView_checkin_user = (ImageView) v.findViewById(R.id.imageView_checkin_user);
            imageView_checkIn = (ImageView) v.findViewById(R.id.imageView_checkIn);
            imageView_comment = (ImageView) v.findViewById(R.id.imageView_comment);

        }

    }

}
