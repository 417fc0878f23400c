/*
 * Shows video thumbnails loaded with Glide and routes each tap by the item's video type. Items of
 * type "youtube" open the in-app web view at the item's source URL. Items of type "video" open the
 * video detail screen. Any other type does nothing on tap. The list passed to the constructor is
 * held by reference, and a null list makes the adapter empty.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.VideoLibraryObject;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Video_Detail;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;

public class RecyclerViewAdapter_Video_Library extends RecyclerView.Adapter{

    Context context;
    public List<VideoLibraryObject> videoLibraryObjectList = new ArrayList<>();

    public RecyclerViewAdapter_Video_Library(Context context,List<VideoLibraryObject> videoLibraryObjectList) {
        this.context=context;
        this.videoLibraryObjectList=videoLibraryObjectList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cardview = inflater.inflate(R.layout.item_video_library, parent,false);
        return new ViewHolder(cardview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        String my_url = videoLibraryObjectList.get(position).getVideo_image().replace("http://", "https://");
        Glide.with(context)
                .load(my_url)
                .into(viewHolder.imageView_shelf_video);
        viewHolder.imageView_shelf_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The type match ignores case, so "YouTube" and "VIDEO" both match. The item is
                // looked up again at click time, using the position captured when it was bound.
                if(videoLibraryObjectList.get(position).getVideo_type().equalsIgnoreCase("youtube")){
                    //webview intent to youtube
                    String my_video_yt_link = videoLibraryObjectList.get(position).getVideo_source();
                    String my_video_id = videoLibraryObjectList.get(position).getVideo_id();

                    Intent intent = new Intent(context,Page_WebView_Activity.class);
                    // The empty-string prefix turns a null source into the text "null" instead of
                    // a null extra. The title and type_menu extras are sent as empty strings.
                    intent.putExtra("url",""+my_video_yt_link);
                    intent.putExtra("title","");
                    intent.putExtra("type_menu","");
                    context.startActivity(intent);
                }else if(videoLibraryObjectList.get(position).getVideo_type().equalsIgnoreCase("video")){
                    //intent  in to video page
                    String my_video_link = videoLibraryObjectList.get(position).getVideo_source();
                    String my_video_name = videoLibraryObjectList.get(position).getVideo_name();
                    String my_video_id = videoLibraryObjectList.get(position).getVideo_id();
                    Intent intent = new Intent(context,Page_Video_Detail.class);
                    // The detail screen receives the video only under the "video_id" key.
                    intent.putExtra("video_id",my_video_id);
                    context.startActivity(intent);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding is never attempted on it.
        if (videoLibraryObjectList != null){
            return videoLibraryObjectList.size();

        }else{
            return 0;
        }

    }
    private class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView_shelf_video;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView_shelf_video=(ImageView)itemView.findViewById(R.id.imageView_shelf_video);

        }
    }

}
