/*
 * Adapter that lists learning groups, one row per LearnByGroupObject, showing a circle-cropped
 * group image, the group name and two point rows whose visibility each item controls. The list is
 * given at construction and replaced as a whole by updateLearnByGroupObject, which triggers a full
 * rebind. onBindViewHolder reads every shown value from the item at the bound position.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.Course.LearnByGroupObject;

public class RecyclerViewAdapter_LearnCourse_Person_Group extends RecyclerView.Adapter {
    Context context;
    /**
     * Starts as an empty list, but the constructor overwrites it with whatever list is passed,
     * including null; getItemCount treats null as zero rows.
     */
    public List<LearnByGroupObject> courseGroupObjects = new ArrayList<>();

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview_group_name;
        TextView textView_point_group;
        TextView textView_point_single;
        LinearLayout linear_point_1,linear_point_2;
        ImageView imageView_group;

        public ViewHolder(View itemView) {
            super(itemView);
            textview_group_name = itemView.findViewById(R.id.textview_group_name);
            textView_point_group = itemView.findViewById(R.id.textView_point_group);
            textView_point_single = itemView.findViewById(R.id.textView_point_single);
            linear_point_1 = itemView.findViewById(R.id.linear_point_1);
            linear_point_2 = itemView.findViewById(R.id.linear_point_2);
            imageView_group = itemView.findViewById(R.id.imageView_person);

        }
    }

    public RecyclerViewAdapter_LearnCourse_Person_Group(Context context,List<LearnByGroupObject> courseGroupObjects) {
        this.context = context;
        this.courseGroupObjects = courseGroupObjects;
    }

    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the
     * RecyclerView rebind all visible rows against the new list.
     */
    public void updateLearnByGroupObject(List<LearnByGroupObject> courseGroupObjects){
        this.courseGroupObjects = courseGroupObjects;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView itself adds the row to the parent.
        View view = inflater.inflate(R.layout.item_learn_course_detail_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        String url = courseGroupObjects.get(position).getGroup_image();
        url = url.replace("http://", "https://");

        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(viewHolder.imageView_group);

        viewHolder.textview_group_name.setText(courseGroupObjects.get(position).getGroup_name());

        // Both branches set visibility explicitly because holders are recycled, so a row hidden
        // for one group would otherwise stay hidden when reused for another.
        if (courseGroupObjects.get(position).isShow_point_group()){
            viewHolder.linear_point_1.setVisibility(View.VISIBLE);
            viewHolder.textView_point_group.setText(courseGroupObjects.get(position).getTotal_point_group());
        }else {
            viewHolder.linear_point_1.setVisibility(View.GONE);
        }

        if (courseGroupObjects.get(position).isShow_point_user()){
            viewHolder.linear_point_2.setVisibility(View.VISIBLE);
            viewHolder.textView_point_single.setText(courseGroupObjects.get(position).getTotal_point_user());
        }else {
            viewHolder.linear_point_2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows.
        if (courseGroupObjects != null && courseGroupObjects.size() > 0) {
            return courseGroupObjects.size();
        }else {
            return 0;
        }
    }
}
