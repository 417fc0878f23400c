/*
 * Shows one circular profile picture for each member in a JSON array of check-ins. Each bind reads
 * the element at its position as a JSONObject, takes its image_profile URL, switches http to https
 * and loads it with Glide as a circle crop, or clears the image when no URL is present. A null
 * array yields zero rows.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shiftright.co.th.plearn.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerViewAdapter_LearnCourse_Person_Checkin extends RecyclerView.Adapter {

    Context context;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never called.
     */
    JSONArray checkin_members;

    public RecyclerViewAdapter_LearnCourse_Person_Checkin(Context context, JSONArray checkin_members) {

        this.context = context;
        this.checkin_members = checkin_members;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_learn_course_person_checkin, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        JSONObject checkin = null;
        try {
            // An element that is not a JSONObject throws here; the exception is printed and
            // checkin stays null, so the row is left untouched and keeps any image from its
            // previous binding.
            checkin = (JSONObject) checkin_members.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String image_profile = "";
        if (checkin != null) {
            try {
                checkin.getString("user_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A missing key throws here and image_profile stays empty, which leads to the
                // clear branch below.
                image_profile = checkin.getString("image_profile");
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                checkin.getString("display_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!image_profile.equals("")) {
                image_profile = image_profile.replace("http://","https://");
                Glide.with(context).load(image_profile).apply(RequestOptions.circleCropTransform()).into(viewHolder.imageView_course_person);
            } else {
                // Clearing cancels any pending load and blanks the view, so a recycled holder does
                // not show the previous member's picture.
                Glide.with(context).clear(viewHolder.imageView_course_person);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (checkin_members != null) {
            return checkin_members.length();
        } else {
            return 0;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_course_person;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView_course_person = (ImageView) itemView.findViewById(R.id.imageView_course_person);
        }
    }
}
