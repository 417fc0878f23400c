/*
 * Renders one recommended reward as a tappable image card inside a pager. onCreateView reads the
 * reward object and the user's coin string from the fragment arguments, finds the views and loads
 * the reward image with Glide. It also wires a click that opens Page_Reward_Detail with the same
 * two values. getCardView() exposes the card to the host, but it returns null until onCreateView
 * has run.
 */
package th.co.dalbenia.plearn.PageActivity.Coin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Object.Coin.RewardAndRedeemObject;
import th.co.dalbenia.plearn.PageActivity.RewardAndRedeem.Page_Reward_Detail;

public class Fragment_ItemRewardRecommend extends Fragment {

    View rootView;

    CardView cardView;

    ImageView imageView_reward_recommend;

    RewardAndRedeemObject rewardAndRedeemObject;

    String my_coins = "";

    /**
     * Stores only "position" in the arguments. The "rewardAndRedeemObject" and "my_coins" keys
     * that getArgumentData() reads must be added to the same bundle by the caller, or the card
     * shows no image.
     */
    public static Fragment getInstance(int position) {
        Fragment fragment = new Fragment_ItemRewardRecommend();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_viewpager_reward_recommend, container, false);

        getArgumentData();

        initialView();
        settingView();
        return rootView;
    }

    private void getArgumentData() {
        try{
            rewardAndRedeemObject = getArguments().getParcelable("rewardAndRedeemObject");
        }catch (Exception e){
            e.printStackTrace();
        }

        // A Bundle returns null for a missing string key, so my_coins can end up null instead of
        // keeping its empty default.
        try{
            my_coins = getArguments().getString("my_coins");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void settingView() {

        if (rewardAndRedeemObject != null){

            String urlPath = rewardAndRedeemObject.getImage();

            // An empty image path skips loading, leaving the ImageView with whatever the layout
            // gives it.
            if (!urlPath.equals("")){

                urlPath = urlPath.replace("http://","https://");
                Glide.with(getContext()).load(urlPath).into(imageView_reward_recommend);
            }
        }

        imageView_reward_recommend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The reward and coin values are forwarded as they were read, including null when
                // the arguments lacked them.
                Intent intent = new Intent(getContext(), Page_Reward_Detail.class);
                intent.putExtra("rewardAndRedeemObject", rewardAndRedeemObject);
                intent.putExtra("my_coins",my_coins);
                startActivity(intent);
            }
        });
    }

    private void initialView() {

        cardView = (CardView) rootView.findViewById(R.id.cardView);
        imageView_reward_recommend = (ImageView) rootView.findViewById(R.id.imageView_reward_recommend);
    }

    public CardView getCardView() {
        return cardView;
    }
}
