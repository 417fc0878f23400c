/*
 * Shows a fixed list of ten discussion comment rows inflated from a layout. Binding only toggles
 * each row's bottom divider, and no data source feeds the rows.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shiftright.co.th.plearn.R;

public class RecyclerViewAdapter_LearnCourse_Activity_DiscussionBoard_CommentList extends
        RecyclerView.Adapter {
    Context context;

    public RecyclerViewAdapter_LearnCourse_Activity_DiscussionBoard_CommentList(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout
                .item_learn_course_activity_discussion_comment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // no divider under the last item
        if (position == 9) {
            // The else branch restores the divider because a holder that showed position 9 may be
            // recycled for another position.
            viewHolder.line_buttom.setVisibility(View.GONE);
        } else {
            viewHolder.line_buttom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10, so position 9 is always the last row checked above. Changing
        // this number means changing that index too.
        return 10;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewCommentPerson;
        View line_buttom;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewCommentPerson = (ImageView) itemView.findViewById(R.id.imageView_person_comment);
            line_buttom = (View) itemView.findViewById(R.id.line_buttom);
        }
    }
}
