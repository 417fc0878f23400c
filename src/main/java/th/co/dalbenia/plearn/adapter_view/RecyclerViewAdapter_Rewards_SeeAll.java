/*
 * Shows reward images in a list, each loaded with Glide, and opens the reward detail screen when
 * an image is tapped. The constructor stores the caller's list and coin string by reference.
 * onBindViewHolder reads both of them when it builds the detail intent.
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

public class RecyclerViewAdapter_Rewards_SeeAll extends RecyclerView.Adapter{

    Context context;
    public List<RewardAndRedeemObject> rewardAndRedeemObjectList = new ArrayList<>();
    /**
     * Passed on unchanged as the "my_coins" extra to the detail screen; it is never parsed here.
     */
    String my_coins = "";

    public RecyclerViewAdapter_Rewards_SeeAll(Context context,List<RewardAndRedeemObject> rewardAndRedeemObjectList, String my_coinz) {
        this.context=context;
        this.rewardAndRedeemObjectList=rewardAndRedeemObjectList;
        this.my_coins = my_coinz;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cardview = inflater.inflate(R.layout.item_reward_seeall, parent,false);
        return new ViewHolder(cardview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        String my_url = rewardAndRedeemObjectList.get(position).getImage().replace("http://", "https://");
        Glide.with(context)
                .load(my_url)
                .into(viewHolder.imageView_item_rewards);
        // The reward is fetched from the list at click time, using the position captured at bind
        // time. It is sent whole as an extra, which putExtra accepts only for Serializable or
        // Parcelable types.
        viewHolder.imageView_item_rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Page_Reward_Detail.class);
                intent.putExtra("rewardAndRedeemObject",rewardAndRedeemObjectList.get(position));
                intent.putExtra("my_coins",my_coins);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        if (rewardAndRedeemObjectList != null){
            return rewardAndRedeemObjectList.size();

        }else{
            return 0;
        }

    }
    private class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView_item_rewards;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView_item_rewards=(ImageView)itemView.findViewById(R.id.imageView_item_rewards);

        }
    }

}
