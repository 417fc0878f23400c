/*
 * Turns CourseObject entries into course cards showing a cover image, title, description, date,
 * member count, permission label, duration, a type or category row, and a progress bar with its
 * two numbers. The caller supplies the first list and can swap it later through
 * updateListCourseObject, which redraws every row. Each bind resets the views it may hide before
 * deciding what to show, because RecyclerView hands the same holder to different courses. Fields
 * that arrive empty or as the literal text null are shown as a dash, or as blank for the
 * description.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.Course.CourseObject;

public class RecyclerViewAdapter_LearnCourse extends RecyclerView.Adapter {

    Context context;
    public List<CourseObject> courseObjects = new ArrayList<CourseObject>();

    public RecyclerViewAdapter_LearnCourse(Context context, List<CourseObject> courseObjects) {
        this.context = context;
        this.courseObjects = courseObjects;
    }

    /**
     * Replaces the list reference without copying it and calls notifyDataSetChanged, so all
     * visible rows rebind from the new list. Passing null leaves zero rows.
     */
    public void updateListCourseObject(List<CourseObject> courseObjects){
        this.courseObjects = courseObjects;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_learn_course, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        String image_url = courseObjects.get(position).getCourse_image().replace("http://", "https://");
        Glide.with(context).load(image_url).into(viewHolder.imageView_cover_course);
        viewHolder.textView_title_course.setText(courseObjects.get(position).getCourse_name());
        // Only the literal text null is blanked, and an empty description already shows as empty.
        if (courseObjects.get(position).getCourse_description().equals("null")) {
            viewHolder.textView_detail_course.setText("");
        } else {
            viewHolder.textView_detail_course.setText(courseObjects.get(position).getCourse_description());
        }
        viewHolder.textView_date_course.setText(courseObjects.get(position).getCreate_date());

        boolean have_permission = false;
        try {
            // parseBoolean gives true only for the text true in any letter case. Every other
            // value, null included, gives false, and the label then reads not allowed in red.
            have_permission = Boolean.parseBoolean(courseObjects.get(position).getHave_permission());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (have_permission) {
            viewHolder.textView_course_permission.setText(R.string.text_allow);
            viewHolder.textView_course_permission.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
        } else {
            viewHolder.textView_course_permission.setText(R.string.text_do_not_allow);
            viewHolder.textView_course_permission.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        viewHolder.textView_course_person.setText(courseObjects.get(position).getCourse_members());

        String course_duration = courseObjects.get(position).getCourse_duration();
        // An empty or literal null duration is shown as a dash.
        if (course_duration.equals("") || course_duration.equals("null")) {
            course_duration = "-";
        }
        viewHolder.textView_duration.setText(course_duration);

        // Both optional rows are hidden first so a recycled holder does not keep a row that an
        // earlier course showed. Onboard courses then show only the type row and learn courses
        // only the category row; any other menu value shows neither.
        viewHolder.linearLayout_type.setVisibility(View.GONE);
        viewHolder.linearLayout_category.setVisibility(View.GONE);
        if (courseObjects.get(position).getCourse_menu().equals("onboard")) {

            String course_type = courseObjects.get(position).getCourse_type();
            if (course_type.equals("") || course_type.equals("null")) {
                course_type = "-";
            }

            viewHolder.linearLayout_type.setVisibility(View.VISIBLE);
            viewHolder.textView_type.setText(course_type);

        } else if (courseObjects.get(position).getCourse_menu().equals("learn")) {

            String course_category = courseObjects.get(position).getCourse_category();
            if (course_category.equals("") || course_category.equals("null")) {
                course_category = "-";
            }
            viewHolder.linearLayout_category.setVisibility(View.VISIBLE);
            viewHolder.textView_category.setText(course_category);

        }

        // All four progress values are strings. Which pair drives the bar depends on the status
        // and on whether both activity counts are present.
        String point = courseObjects.get(position).getPoint();
        String total_point = courseObjects.get(position).getTotal_point();
        String completed_activity = courseObjects.get(position).getCompleted_activity();
        String total_activity = courseObjects.get(position).getTotal_activity();

        // A complete course gets a full bar, progress 1 of max 1, whatever its numbers say, but
        // the texts still prefer activity counts over points.
        if (courseObjects.get(position).getStatus().equals("complete")) {
            viewHolder.ProgressBar_point.setMax(1);
            viewHolder.ProgressBar_point.setProgress(1);

            // Activity counts are used only when both strings are non-empty; otherwise the point
            // pair is shown, even if it is empty too.
            if (!completed_activity.equals("") && !total_activity.equals("")) {
                viewHolder.textView_my_point.setText(completed_activity);
                viewHolder.textView_course_point.setText(total_activity);

            } else {
                viewHolder.textView_my_point.setText(point);
                viewHolder.textView_course_point.setText(total_point);
            }

        } else {
            // Example: completed 3 of total 4 sets max 4 and progress 3, so the bar is three
            // quarters full.
            if (!completed_activity.equals("") && !total_activity.equals("")) {
                try {
                    // Both values are parsed before either setter runs, so a NumberFormatException
                    // leaves the bar untouched until the catch sets it to 0 of 1.
                    int completed_activity_int = Integer.parseInt(completed_activity);
                    int total_activity_int = Integer.parseInt(total_activity);
                    viewHolder.ProgressBar_point.setMax(total_activity_int);
                    viewHolder.ProgressBar_point.setProgress(completed_activity_int);
                }catch (Exception e){
                    viewHolder.ProgressBar_point.setProgress(0);
                    viewHolder.ProgressBar_point.setMax(1);
                }
                // The raw strings are shown even when parsing failed.
                viewHolder.textView_my_point.setText(completed_activity);
                viewHolder.textView_course_point.setText(total_activity);

            } else {
                // Points follow the same fallback: point 15 of total_point 20 fills the bar three
                // quarters, and a non-numeric value empties it.
                try {
                    int point_int = Integer.parseInt(point);
                    int total_point_int = Integer.parseInt(total_point);
                    viewHolder.ProgressBar_point.setMax(total_point_int);
                    viewHolder.ProgressBar_point.setProgress(point_int);
                }catch (Exception e){
                    viewHolder.ProgressBar_point.setProgress(0);
                    viewHolder.ProgressBar_point.setMax(1);
                }
                viewHolder.textView_my_point.setText(point);
                viewHolder.textView_course_point.setText(total_point);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list, which updateListCourseObject(null) can leave behind, counts as zero rows.
        if (courseObjects != null) {
            return courseObjects.size();
        }
        return 0;
    }

    /**
     * Looks up every card view once per inflated layout so bind does not search the view tree
     * again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_cover_course;
        TextView textView_title_course;
        TextView textView_detail_course;
        TextView textView_course_person;
        TextView textView_date_course;
        TextView textView_my_point;
        TextView textView_course_point;
        TextView textView_course_permission;
        LinearLayout linearLayout_type;
        TextView textView_type;
        LinearLayout linearLayout_category;
        TextView textView_category;
        TextView textView_duration;

        ProgressBar ProgressBar_point;

        public ViewHolder(View v) {
            super(v);

            // Some ids differ from the field names: the cover uses imageView_course and the
            // permission label uses textView_permission.
            imageView_cover_course = (ImageView) v.findViewById(R.id.imageView_course);
            textView_title_course = (TextView) v.findViewById(R.id.textView_title_course);
            textView_detail_course = (TextView) v.findViewById(R.id.textView_detail_course);
            textView_course_person = (TextView) v.findViewById(R.id.textView_course_person);
            textView_date_course = (TextView) v.findViewById(R.id.textView_date_course);
            textView_my_point = (TextView) v.findViewById(R.id.textView_my_point);
            textView_course_point = (TextView) v.findViewById(R.id.textView_course_point);
            textView_course_permission = (TextView) v.findViewById(R.id.textView_permission);

            linearLayout_type = (LinearLayout) v.findViewById(R.id.linearLayout_type);
            textView_type = (TextView) v.findViewById(R.id.textView_type);

            linearLayout_category = (LinearLayout) v.findViewById(R.id.linearLayout_category);
            textView_category = (TextView) v.findViewById(R.id.textView_category);

            textView_duration = (TextView) v.findViewById(R.id.textView_duration);
            ProgressBar_point = (ProgressBar) v.findViewById(R.id.ProgressBar_point);

        }
    }

}
