/*
 * Shows reward images in a RecyclerView. Tapping an image opens Page_Reward_Detail with that
 * RewardObject as the "rewardObject" extra. Image URLs that start with http are rewritten to https
 * and loaded with Glide into the row's ImageView. An empty URL makes Glide load null, which clears
 * a recycled view. updateRewardObjectList swaps in a new list reference and rebinds every row.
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

import java.util.List;

import th.co.dalbenia.plearn.Object.Play.RewardObject;
import th.co.dalbenia.plearn.PageActivity.RewardAndRedeem.Page_Reward_Detail;

public class RecyclerViewAdapter_Play_ListReward extends RecyclerView.Adapter<RecyclerViewAdapter_Play_ListReward.MyViewHolder> {
    /**
     * There is no default value, so the list passed in must be non-null before the RecyclerView
     * asks for the item count.
     */
    List<RewardObject> rewardObjectList;
    Context context;

    public RecyclerViewAdapter_Play_ListReward(Context context, List<RewardObject> rewardObjectList) {
        this.context = context;
        this.rewardObjectList = rewardObjectList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward_list, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView_reward_recommend;

        private MyViewHolder( View itemView) {
            super( itemView );
            this.imageView_reward_recommend = itemView.findViewById( R.id.imageView_reward_recommend );
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        final RewardObject rewardObject = rewardObjectList.get(i);
        String reward_image = rewardObject.getReward_image();

        // The listener is re-attached on every bind so that it captures the current row's
        // rewardObject and not the one from the row's earlier use.
        myViewHolder.imageView_reward_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Page_Reward_Detail.class);
                intent.putExtra("rewardObject",rewardObject);
                context.startActivity(intent);
            }
        });

        // reward_image must be non-null. Only an empty string takes the else branch.
        if(!reward_image.equals("")){
            reward_image = reward_image.replace("http://", "https://");
            Glide.with(context).load(reward_image).into(myViewHolder.imageView_reward_recommend);
        } else {
            // Loading a null model cancels any pending request and clears the image a recycled
            // view was still showing.
            Glide.with(context).load((String) null).into(myViewHolder.imageView_reward_recommend);
        }
    }


    @Override
    public int getItemCount() {
        return rewardObjectList.size();
    }

    public void updateRewardObjectList(List<RewardObject> rewardObjectList) {
        // The caller's list is stored as is, not copied, so later changes to it show up on the
        // next bind.
        this.rewardObjectList = rewardObjectList;
        notifyDataSetChanged();
    }
}
