/*
 * Shows a fixed run of ten rows, each a circle-cropped image of one bundled drawable, with no data
 * source behind them; the constructor's Context both inflates the rows and starts the Glide loads.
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

public class RecyclerViewAdapter_LearnCourse_Person extends RecyclerView.Adapter{

    Context context;

    public RecyclerViewAdapter_LearnCourse_Person(Context context){

        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_learn_course_person, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The position is ignored, so every row loads the same drawable through Glide with a
        // circle crop and looks identical.
        Glide.with(context).load(R.drawable.dtac1).apply(RequestOptions.circleCropTransform()).into(viewHolder.imageView_course_person);

    }

    @Override
    public int getItemCount() {
        // A constant ten, independent of any data.
        return 10;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_course_person;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView_course_person = (ImageView) itemView.findViewById(R.id.imageView_course_person);
        }
    }
}
