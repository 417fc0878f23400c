/*
 * Shows reward images, one per row, from RewardAndRedeemObject entries. Tapping an image opens
 * Page_Reward_Detail with the entry as "rewardAndRedeemObject" and my_coins as "my_coins".
 * my_coins is passed on exactly as the constructor received it. A non-null image URL is rewritten
 * from http to https and loaded with Glide. updateRewardObjectList swaps the list but leaves
 * my_coins unchanged.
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

import th.co.dalbenia.plearn.Object.Coin.RewardAndRedeemObject;
import th.co.dalbenia.plearn.PageActivity.RewardAndRedeem.Page_Reward_Detail;

public class RecyclerViewAdapter_RewardList extends RecyclerView.Adapter {

    List<RewardAndRedeemObject> rewardAndRedeemObjectList = new ArrayList<>();
    /**
     * Set only by the constructor. updateRewardObjectList does not touch it, so the balance sent
     * to the detail screen stays the one given at creation.
     */
    String my_coins ="";
    Context context;

    public RecyclerViewAdapter_RewardList(Context context, List<RewardAndRedeemObject> rewardAndRedeemObjectList, String my_coins) {
        this.rewardAndRedeemObjectList = rewardAndRedeemObjectList;
        this.context = context;
        this.my_coins = my_coins;
    }

    @Override
    public RecyclerViewAdapter_RewardList.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_reward_seeall, viewGroup, false );

        return new RecyclerViewAdapter_RewardList.MyViewHolder( itemView );
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imageViewItemReward;

        public MyViewHolder(View v) {
            super( v );

            imageViewItemReward = v.findViewById( R.id.imageView_item_rewards );
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only MyViewHolder; the adapter is
        // declared with the raw Adapter type.
        final RecyclerViewAdapter_RewardList.MyViewHolder viewHolder = (RecyclerViewAdapter_RewardList.MyViewHolder)holder;

        final RewardAndRedeemObject rewardAndRedeemObject = rewardAndRedeemObjectList.get(position);

        String img = rewardAndRedeemObject.getImage();

        // Only null is checked here, so an empty string still goes through replace and is handed
        // to Glide. When the URL is null, no load is started for this row.
        if(img!=null){
            img = img.replace("http://","https://");
            Glide.with(context).load(img).into(viewHolder.imageViewItemReward);
        }

        // The listener is re-attached on every bind so a recycled view opens the entry it is now
        // showing.
        viewHolder.imageViewItemReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Page_Reward_Detail.class);
                intent.putExtra("rewardAndRedeemObject",rewardAndRedeemObject);
                intent.putExtra("my_coins",my_coins);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows, so onBindViewHolder never runs against a
        // null list.
        if(rewardAndRedeemObjectList==null || rewardAndRedeemObjectList.size() <= 0){
            return 0;
        }else {
            return rewardAndRedeemObjectList.size();
        }
    }

    public void updateRewardObjectList(List<RewardAndRedeemObject> rewardAndRedeemObjectList) {
        // The reference is stored, not copied, and every row is rebound; my_coins keeps its
        // constructor value.
        this.rewardAndRedeemObjectList = rewardAndRedeemObjectList;
        notifyDataSetChanged();
    }

}
