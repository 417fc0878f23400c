/*
 * Shows team members, each as a circular profile photo above a display name. Tapping the photo
 * opens Page_MyProfile, passing the member's user id as the String extra "manager_user_id".
 * updateUserMyTeamList replaces the list reference and rebinds every row. A member with an empty
 * photo URL has any earlier image cleared from the recycled view.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.Profile.UserMyTeam;
import th.co.dalbenia.plearn.PageActivity.Profile.Page_MyProfile;

public class RecyclerViewAdapter_Profile_MyTeam extends RecyclerView.Adapter {
    List<UserMyTeam> userMyTeamList = new ArrayList<>();
    Context context;

    public RecyclerViewAdapter_Profile_MyTeam(Context context, List<UserMyTeam> userMyTeamList) {
        this.context = context;
        this.userMyTeamList = userMyTeamList;
    }

    public void updateUserMyTeamList(List<UserMyTeam> userMyTeamList) {
        // The reference is stored, not copied, so the caller's later changes become visible on the
        // next bind.
        this.userMyTeamList = userMyTeamList;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_profile_my_team, parent, false);
        return new RecyclerViewAdapter_Profile_MyTeam.ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final RecyclerViewAdapter_Profile_MyTeam.ViewHolder viewHolder = (RecyclerViewAdapter_Profile_MyTeam.ViewHolder) holder;

        final UserMyTeam userMyTeam = userMyTeamList.get(position);


        // getImage_profile must be non-null, because equals is called on it.
        if(!userMyTeam.getImage_profile().equals("")){
            String img = userMyTeam.getImage_profile().replace("http://","https://");
            Glide.with(context).load(img).apply( RequestOptions.circleCropTransform()).into(viewHolder.imageView_item);
        } else {
            // clear cancels any pending load into this view and removes the photo of the member
            // the recycled row showed before.
            Glide.with(context).clear(viewHolder.imageView_item);
        }

        viewHolder.textView_item.setText(userMyTeam.getDisplay_name());


        // Only the photo is clickable; tapping the name does nothing. The listener is set on every
        // bind so it captures this row's userMyTeam.
        viewHolder.imageView_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Page_MyProfile.class);
                // Concatenating with "" stores the extra as a String, whatever type getUser_id
                // returns; for example, 7 becomes "7".
                intent.putExtra("manager_user_id",""+userMyTeam.getUser_id());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size is called on it directly.
        return userMyTeamList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_item;
        TextView textView_item;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView_item = itemView.findViewById(R.id.imageView_item_profile_myteam);
            textView_item = itemView.findViewById(R.id.textView_item_profile_myteam);

        }
    }

}
