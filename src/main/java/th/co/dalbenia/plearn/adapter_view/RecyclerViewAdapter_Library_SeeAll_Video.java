/*
 * Fills a see-all list of videos, one row per VideoLibraryObject, showing its name and a thumbnail
 * loaded with Glide; a null list shows no rows.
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

import th.co.dalbenia.plearn.Object.VideoLibraryObject;

public class RecyclerViewAdapter_Library_SeeAll_Video extends RecyclerView.Adapter<RecyclerViewAdapter_Library_SeeAll_Video.MyViewHolder> implements View.OnClickListener{

    /**
     * The empty list given here is replaced by the constructor argument, so passing null leaves
     * the field null, and getItemCount then reports 0.
     */
    List<VideoLibraryObject> videoLibraryObjectList  = new ArrayList<>();
    Context context;
    public RecyclerViewAdapter_Library_SeeAll_Video(Context context, List<VideoLibraryObject> videoLibraryObjectList) {
        this.context =  context;
        this.videoLibraryObjectList = videoLibraryObjectList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_libraty_video_seeall, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The ""+ turns the name into text, so a null name is shown as the word null.
        holder.textView_left_main_menu.setText(""+videoLibraryObjectList.get(position).getVideo_name());
        String imgPath = videoLibraryObjectList.get(position).getVideo_image();
        String newImgPath = imgPath.replace("http://", "https://");
        Glide.with(context).load(newImgPath).into(holder.imageView_left_main_menu);
    }

    @Override
    public int getItemCount() {
        if(videoLibraryObjectList != null) {
            return videoLibraryObjectList.size();
        }
        return 0;
    }


    @Override
    public void onClick(View view) {

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView textView_left_main_menu;
        public ImageView imageView_left_main_menu;
        
        private MyViewHolder(View itemView) {
            super(itemView);
            textView_left_main_menu = itemView.findViewById(R.id.textView_left_main_menu);
            imageView_left_main_menu = itemView.findViewById(R.id.imageView_left_main_menu);
        }
    }
}
