/*
 * Binds a list of 360-degree view items to RecyclerView rows, each showing detail text, a comment
 * count, an image and a like heart. Tapping the image opens a web view activity with the item's
 * URL. Tapping the comment icon starts the comment screen for a result, passing the activity id,
 * item id, row position and the item itself. Tapping the heart posts a toggle-like request and
 * flips the heart and the item's is_like value at once, keeping that row's state in a one-element
 * array captured by its listener.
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
import com.shiftright.co.th.plearn.R;

import java.util.List;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.View360ItemObject;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_360degree_List;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_View360;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_View360;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class RecyclerViewAdapter_LearnCourse_Activity_View360 extends RecyclerView.Adapter {
    /**
     * The list passed to the constructor is stored by reference, so getItemCount and
     * onBindViewHolder always read the caller's current list.
     */
    List<View360ItemObject> view360ItemObjectList;
    Activity activity;

    /**
     * These field initializers run when the adapter is created, before the constructor body, so
     * the host and the like endpoint are read once per adapter.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String host_server = httpServerURL.getHost_server_api();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();

    /**
     * Replaced by the constructor value and sent both in the comment intent and in every like
     * request from this adapter.
     */
    String activity_id = "";


    public RecyclerViewAdapter_LearnCourse_Activity_View360(Activity activity, List<View360ItemObject> view360ItemObjectList,String activity_id) {
        this.activity = activity;
        this.view360ItemObjectList = view360ItemObjectList;
        this.activity_id = activity_id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row get layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_list_360, parent, false);
        RecyclerView.ViewHolder itemViewHolder = new RecyclerViewAdapter_LearnCourse_Activity_View360.ViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewAdapter_LearnCourse_Activity_View360.ViewHolder viewHolder = (RecyclerViewAdapter_LearnCourse_Activity_View360.ViewHolder) holder;
        // The position parameter is final so the click listeners can capture it; the image
        // listener reads the list again at that position when clicked, not the item fetched here.
        final View360ItemObject view360ItemObject = this.view360ItemObjectList.get(position);

        final String item_id = view360ItemObject.getView_id();
        String view_detail = view360ItemObject.getView_detail();
        String view_image = view360ItemObject.getView_image();
        String is_like = view360ItemObject.getIs_like();
        String total_comment = view360ItemObject.getTotal_comment();

        viewHolder.textView_detail_view360.setText(""+view_detail);

        // view_detail must not be null, since equals is called on it; an empty string hides the
        // text view with GONE so it takes no space in the row.
        if(view_detail.equals("")==false){
            viewHolder.textView_detail_view360.setText(""+view_detail);
            viewHolder.textView_detail_view360.setVisibility(View.VISIBLE);
        }else{
            viewHolder.textView_detail_view360.setVisibility(View.GONE);
        }

        viewHolder.textView_total_comment.setText(""+total_comment);

        if(view_image!=null){
            view_image = view_image.replace("http://","https://");
            Glide.with(this.activity).load(view_image).into(viewHolder.imageView_view360);
        }

        // A one-element array lets the anonymous heart listener change a captured local; each bind
        // creates a new array seeded from the item.
        final boolean [] isView360Like = new boolean[]{false};
        // Only the exact string "true" counts as liked; any other value, such as "false", shows
        // the inactive heart, and is_like must not be null.
        if(is_like.equals("true")){
            isView360Like[0] = true;
            viewHolder.imgFavorite.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.icon_activity_heart_active));
        }else{
            isView360Like[0] = false;
            viewHolder.imgFavorite.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.icon_activity_heart_noactive));
        }

        viewHolder.imageView_view360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity, Page_WebView_Activity_View360.class);
                intent.putExtra("url",RecyclerViewAdapter_LearnCourse_Activity_View360.this.view360ItemObjectList.get(position).getView_url());
                RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity.startActivity(intent);

            }
        });

        viewHolder.imageView_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity, Page_Course_Activity_Comment_View360.class);
                intent.putExtra("activity_id",""+RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity_id);
                intent.putExtra("item_id",""+item_id);
                intent.putExtra("item_position",position);
                // Putting the item object into the intent requires View360ItemObject to be
                // Serializable or Parcelable.
                intent.putExtra("view360ItemObject",view360ItemObject);
                // The request code comes from the list page so its onActivityResult can recognise
                // this result, and item_position lets it locate the row to update.
                RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity.startActivityForResult(intent,Page_Course_Activity_360degree_List.requestCode_PostView360);
            }
        });

        viewHolder.imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity);
                // The token is read from shared preferences on each tap rather than once per bind.
                String token = sharedPreferencesManager.getMyUserObject().getToken();

                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity);

                FormBody.Builder formBody = new FormBody.Builder()
                        .add("activity_id",""+ activity_id)
                        .add("item_id",""+ item_id);

                // The string array carries the host, the endpoint path, the name string
                // "apiActivityToggleLike" and the token, in that order, as the arguments to
                // execute.
                OkHttpPost okHttpPost = new OkHttpPost(formBody,defaultParameterAPI);
                okHttpPost.execute(new String[]{
                        RecyclerViewAdapter_LearnCourse_Activity_View360.this.host_server,
                        RecyclerViewAdapter_LearnCourse_Activity_View360.this.apiActivityToggleLike,
                        "apiActivityToggleLike",
                        token
                });

                // The like state is toggled locally right away, without waiting for the server response
                if(isView360Like[0]){
                    // String.valueOf stores "false" or "true", the same form the bind step checks
                    // against "true", so rebinding this row shows the state set here.
                    isView360Like[0] = false;
                    view360ItemObject.setIs_like(String.valueOf(isView360Like[0]));
                    viewHolder.imgFavorite.setImageDrawable(ContextCompat.getDrawable(RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity, R.drawable.icon_activity_heart_noactive));
                }else{
                    isView360Like[0] = true;
                    view360ItemObject.setIs_like(String.valueOf(isView360Like[0]));
                    viewHolder.imgFavorite.setImageDrawable(ContextCompat.getDrawable(RecyclerViewAdapter_LearnCourse_Activity_View360.this.activity, R.drawable.icon_activity_heart_active));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return this.view360ItemObjectList.size();
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_total_comment,textView_detail_view360;
        ImageView imgFavorite,imageView_view360,imageView_comment;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in item_list_360; a missing id leaves its field null, and the
            // bind step would then fail when it uses that field.
            this.textView_total_comment = itemView.findViewById(R.id.textView_total_comment);
            this.textView_detail_view360 = itemView.findViewById(R.id.textView_detail_view360);

            this.imgFavorite = itemView.findViewById(R.id.imgFavorite);
            this.imageView_view360 = itemView.findViewById(R.id.imageView_view360);
            this.imageView_comment = itemView.findViewById(R.id.imageView_comment);


        }
    }

}
