/*
 * Lists program types as tappable labels in an academy filter. Two separate taps are tracked.
 * Tapping the label moves selected_position, which drives the label's selected state. Tapping the
 * row around it moves focusitem, which drives the row's background and text colors.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.List;

import th.co.dalbenia.plearn.Object.ProgramTypeObject;

public class RecyclerViewAdapter_Library_SeeAll_Academy_Filter extends RecyclerView.Adapter<RecyclerViewAdapter_Library_SeeAll_Academy_Filter.MyViewHolder> {

    List<ProgramTypeObject> programTypeObjectList;
    Context context;
    /**
     * Index of the label in the selected state; starts at the first row.
     */
    private int selected_position = 0;
    /**
     * Index of the highlighted row; a negative value leaves row colors untouched during binding.
     */
    int focusitem = -1;

    /**
     * The caller picks the row highlighted at start, or passes a negative value for none.
     */
    public RecyclerViewAdapter_Library_SeeAll_Academy_Filter(List<ProgramTypeObject> programTypeObjectList, Context context, int focusitem) {
        this.programTypeObjectList  = programTypeObjectList;
        this.context = context;
        this.focusitem = focusitem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_library_seeall_academy_type, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView_academy_type.setText(""+programTypeObjectList.get(position).getName());
        holder.textView_academy_type.setSelected(selected_position == position);

        holder.textView_academy_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("dev", "textView_academy_type onClick");
                // Redraws the old selection before moving it and the new one after, so only the
                // two affected rows rebind and just one label stays selected.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
            }
        });
        // highlight the focused item
        if (focusitem >= 0) {
            // Every row is recolored while focus is set, because a recycled row would otherwise
            // keep the colors of the row it last showed.
            if (focusitem == position) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_400));
                holder.textView_academy_type.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.textView_academy_type.setTextColor(ContextCompat.getColor(context, R.color.gray_700));
            }
        }
    }

    @Override
    public int getItemCount() {
        return programTypeObjectList.size();
    }

    public void setProgramTypeObjectList(List<ProgramTypeObject> programTypeObjectList){
        this.programTypeObjectList = programTypeObjectList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView textView_academy_type;

        private MyViewHolder(View itemView) {
            super(itemView);
            textView_academy_type = itemView.findViewById(R.id.textView_academy_type);

            // Reads the holder's layout position at tap time rather than the position it was bound
            // with.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // focus the tapped item and refresh all rows
                    focusitem = getLayoutPosition();
                    notifyDataSetChanged();

                }
            });
        }
    }
}
