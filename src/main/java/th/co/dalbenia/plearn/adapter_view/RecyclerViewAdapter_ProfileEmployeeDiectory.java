/*
 * Shows employee directory fields as label and value pairs, one row per
 * TabService.EmployeeDirectory entry. The column name goes into one TextView and the value into
 * the other. Both are built by concatenating with "", so setText always receives a String,
 * whatever the getter returns. A null list counts as zero rows.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.Profile.TabService;

public class RecyclerViewAdapter_ProfileEmployeeDiectory extends RecyclerView.Adapter {
    List<TabService.EmployeeDirectory> employeeDirectoryList = new ArrayList<>();
    Context context;
    public RecyclerViewAdapter_ProfileEmployeeDiectory(Context context, List<TabService.EmployeeDirectory> employeeDirectoryList) {
        this.context = context;
        this.employeeDirectoryList = employeeDirectoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the stored context rather than from the parent view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_profile_employee_directory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Concatenating with "" turns any value into text. For example, the number 42 becomes "42"
        // and null becomes "null".
        viewHolder.column_name.setText(""+employeeDirectoryList.get(position).getColumn_name());
        viewHolder.column_value.setText(""+employeeDirectoryList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // Unlike several sibling adapters, this one tolerates a null list; an empty list gives
        // zero through size.
        if(employeeDirectoryList!=null){
            return employeeDirectoryList.size();
        }else {
            return 0;
        }
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView column_name;
        TextView column_value;

        public ViewHolder(View itemView) {
            super(itemView);

            column_name = itemView.findViewById(R.id.column_name);
            column_value = itemView.findViewById(R.id.column_value);
        }
    }

}
