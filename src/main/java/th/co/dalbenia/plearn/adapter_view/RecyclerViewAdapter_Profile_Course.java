/*
 * Shows course rows with an image, name, description and creation date. The constructor stores the
 * caller's list, and updateCourseObjectList swaps in a new one and rebinds every row. A non-empty
 * image URL is rewritten from http to https and loaded with Glide. An empty one loads null so a
 * recycled row loses its old picture. The text fields are concatenated with "", so null values
 * appear as "null".
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.Course.CourseObject;

public class RecyclerViewAdapter_Profile_Course extends RecyclerView.Adapter<RecyclerViewAdapter_Profile_Course.MyViewHolder> {
    List<CourseObject> courseObjectList = new ArrayList<>();
    Context context;

    public RecyclerViewAdapter_Profile_Course(Context context,List<CourseObject> courseObjectList) {
        this.courseObjectList = courseObjectList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup viewGroup, int i ) {
        View itemView = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_profile_course, viewGroup, false );

        return new MyViewHolder( itemView );
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CourseObject courseObject = courseObjectList.get(position);

        // getCourse_image must return non-null, because equals is called on it.
        if(!courseObject.getCourse_image().equals("")){
            String img = courseObject.getCourse_image().replace("http://","https://");
            Glide.with(context).load(img).into(holder.imageView_course);
        } else {
            // Loading a null model cancels any pending request and clears the recycled ImageView.
            Glide.with(context).load((String) null).into(holder.imageView_course);
        }

        holder.textView_title_course.setText(""+courseObject.getCourse_name());
        holder.textView_detail_course.setText(""+courseObject.getCourse_description());
        // The creation date is shown as received, with no parsing or reformatting.
        holder.textView_date_course.setText(""+courseObject.getCreate_date());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size is called on it directly.
        return courseObjectList.size();
    }


    public void updateCourseObjectList(List<CourseObject> courseObjectList) {
        // The reference is stored, not copied, and notifyDataSetChanged rebinds every row because
        // no finer change information is given.
        this.courseObjectList = courseObjectList;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView_course;
        public TextView textView_title_course,textView_detail_course,textView_date_course;

        private MyViewHolder(View itemView) {
            super(itemView);
            imageView_course = itemView.findViewById( R.id.imageView_course );
            textView_title_course = itemView.findViewById( R.id.textView_title_course );
            textView_detail_course = itemView.findViewById( R.id.textView_detail_course );
            textView_date_course = itemView.findViewById( R.id.textView_date_course );
        }
    }

}
