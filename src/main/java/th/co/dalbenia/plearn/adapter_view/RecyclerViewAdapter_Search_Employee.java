/*
 * Binds employee search results into rows. Each row shows the Thai name with an optional nickname,
 * the English name, unit, local ID, employee ID, mobile number and a profile photo loaded with
 * Glide. updateEmployeeObject swaps in a new list and calls notifyDataSetChanged, so every visible
 * row is rebound rather than diffed. Each field is read in its own try/catch, so a failure on one
 * value blanks only that value and the rest of the row still binds.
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

import th.co.dalbenia.plearn.Object.EmployeeObject;

public class RecyclerViewAdapter_Search_Employee extends RecyclerView.Adapter<RecyclerViewAdapter_Search_Employee.MyViewHolder>{

    public ArrayList<EmployeeObject>employeeObjects = new ArrayList<>();
    Context context;

    public RecyclerViewAdapter_Search_Employee(Context context, ArrayList<EmployeeObject> employeeObject_search)
    {
        this.employeeObjects=employeeObject_search;
        this.context=context;
    }
    //refresh recyclelerview
    public void updateEmployeeObject(ArrayList<EmployeeObject> employeeObject_news){
        this.employeeObjects = employeeObject_news;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_employee, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String thai_title, eng_title, nickName, Unit, local_ID,employee_idd,mobilee,image_profile;
        // Any exception from get or the getter, including an out-of-range position, is caught,
        // logged and replaced by an empty string for this field only.
        try{
            thai_title = employeeObjects.get(position).getThaiName();
        }catch (Exception e){
            e.printStackTrace();
            thai_title = "";
        }
        try{
            eng_title = employeeObjects.get(position).getEngName();
        }catch (Exception e){
            e.printStackTrace();
            eng_title = "";
        }
        try{
            nickName = employeeObjects.get(position).getNickname();
        }catch (Exception e){
            e.printStackTrace();
            nickName = "";
        }
        try{
            Unit = employeeObjects.get(position).getUnit();
        }catch (Exception e){
            e.printStackTrace();
            Unit = "";
        }
        try{
            local_ID =  employeeObjects.get(position).getLocalID();
        }catch (Exception e){
            e.printStackTrace();
            local_ID = "";
        }
        try{
            employee_idd =  employeeObjects.get(position).getEmployeeID();
        }catch (Exception e){
            e.printStackTrace();
            employee_idd = "";
        }
        try{
            mobilee =  employeeObjects.get(position).getMobile();
        }catch (Exception e){
            e.printStackTrace();
            mobilee = "";
        }
        try{
            image_profile = employeeObjects.get(position).getImageProfileUrl();
        }catch (Exception e){
            e.printStackTrace();
            image_profile = "";
        }

        // An empty nickname shows the Thai name alone. Otherwise the nickname is appended in
        // parentheses, so Thai name X with nickname Y is shown as "X (Y)".
        if(nickName.equals("")){
            holder.textViewNameThai.setText(thai_title);
        }else {
            holder.textViewNameThai.setText(thai_title+" ("+nickName+")");
        }
        holder.textViewNameEng.setText(eng_title);
        holder.textViewUnit.setText(Unit);
        holder.textViewLocalID.setText(local_ID);
        holder.textViewEmployee_id.setText(employee_idd);
        holder.textViewMobile.setText(mobilee);

        String my_image_url = image_profile.replace("http://","https://");
        Glide.with(context)
                .load(my_image_url)
                .into(holder.ImageViewProfileSearch);

    }

    @Override
    public int getItemCount() {
        return employeeObjects.size();
    }

    /**
     * Public and static so it can be named in the adapter's generic type. Each view is looked up
     * by ID once here and reused whenever the holder is rebound.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ImageViewProfileSearch;
        public TextView textViewNameThai;
        public TextView textViewNameEng;
        public TextView textViewUnit;
        public TextView textViewLocalID;
        public TextView textViewEmployee_id;
        public TextView textViewMobile;
        private MyViewHolder(View itemView) {
            super(itemView);
            ImageViewProfileSearch = (ImageView) itemView.findViewById(R.id.user_logo);
            textViewNameThai = (TextView) itemView.findViewById(R.id.textViewNameThai);
            textViewNameEng = (TextView) itemView.findViewById(R.id.textViewNameEng);
            textViewUnit = (TextView) itemView.findViewById(R.id.unit);
            textViewLocalID = (TextView) itemView.findViewById(R.id.local_id);
            textViewEmployee_id = (TextView) itemView.findViewById(R.id.employee_id);
            textViewMobile = (TextView) itemView.findViewById(R.id.mobile);

        }
    }

}
