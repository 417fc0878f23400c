/*
 * Shows the signed-in user's coin balance, a pager of recommended rewards and, when the server
 * allows it, an admin panel for giving coins to other employees. onCreate registers the activity
 * on the Otto bus, binds the views and requests the coin summary. Every HTTP reply comes back as
 * an OKHttpEvent carrying the name string passed to OkHttpGet, and handleOKHttpEvent branches on
 * that name. The admin give flow runs as a chain: a scanned code or the employee directory leads
 * to a profile lookup, then a request for the list of coin amounts, then the give-coins dialog
 * from AlertDialogUtil. service_call_count tracks requests still in flight so the shared spinner
 * closes only when none remain.
 */
package th.co.dalbenia.plearn.PageActivity.Coin;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Coin.CoinObject;
import th.co.dalbenia.plearn.Object.Coin.RewardAndRedeemObject;
import th.co.dalbenia.plearn.Object.Profile.ProfileObject;
import th.co.dalbenia.plearn.Object.Profile.TabProfile;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.Object.User.MenuAppObject;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.CoinsRedeemEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.UpdateGiveCoinEvent;
import th.co.dalbenia.plearn.PageActivity.Page_Employee_Directory;
import th.co.dalbenia.plearn.PageActivity.RewardAndRedeem.Page_Rewards_SeeAll;
import th.co.dalbenia.plearn.PageActivity.Scanner.Page_Scanner_BarcodeQRcode;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_RewardRecommend;

public class Page_Coin extends AppCompatActivity {
    /**
     * URL parts are read once when the activity is constructed. root_url is passed as the host to
     * every OkHttpGet call, and the other strings are the paths.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiCoins = httpServerURL.getApiCoins();
    String apiProfileByLocalID = httpServerURL.getApiProfileByLocalID();
    String apiCoinsListCoinsRange = httpServerURL.getApiCoinsListCoinsRange();
    String apiCoinsGiveCoins = httpServerURL.getApiCoinsGiveCoins();

    ImageView buttonBack;
    ImageView btnInfo;
    TextView textView_see_all;
    TextView textView_my_coins_detail;
    TextView textView_my_coins;
    TextView textView_history;

    LinearLayout button_admin_give_coins;
    TextView textView_admin_give_coins;
    TextView textView_exp_coins_admin_can_give;
    LinearLayout contrainer_admin_give_coins;

    ViewPager viewPager_reward_recommend;
    PagerAdapter_RewardRecommend pagerAdapter_reward_recommend;
    /**
     * This exact list instance is handed to the pager adapter in settingView and later refilled in
     * place from "top3_rewards". It must be cleared and added to rather than reassigned, or the
     * adapter would keep the old list.
     */
    List<RewardAndRedeemObject> rewardAndRedeemObjectList = new ArrayList<>();

    ProgressDialog mProgressDialog;

    /**
     * Filled only by the "apiCoins" reply. Until that reply arrives the strings stay "",
     * can_give_coins stays false and coinObject stays null, so the views and the intents built
     * from them carry those defaults.
     */
    CoinObject coinObject;
    String my_coins = "";
    String my_history = "";
    String my_admin_give_coins = "";
    String admin_give_coins_expired_date = "";
    String admin_give_coins_expired_datetime = "";
    boolean can_give_coins = false;

    /**
     * Request code that onActivityResult matches to route a scanner result to
     * resultAdminScanQRCode.
     */
    final int ACTIVITY_RESULT_CODE_SCAN_QRCODE = 789;
    /**
     * Request code that onRequestPermissionsResult matches for the camera permission prompt.
     */
    final int ZBAR_CAMERA_PERMISSION = 2;

    /**
     * Coin amounts offered in the give-coins dialog. The list is cleared and rebuilt on each
     * successful range reply.
     */
    List<String> coinsList = new ArrayList<>();
    ProfileObject profileObject;

    /**
     * Balance the admin can still give. It is parsed from my_admin_give_coins and then reduced
     * locally after each gift. For example, "150" parses to 150, and a gift of 20 leaves 130.
     */
    int amount_coin_admin = 0;

    /**
     * User id of the profile shown in the give-coins dialog. It is appended to the event name that
     * the give-coins branch of handleOKHttpEvent waits for.
     */
    private String member_user_id = "";

    /**
     * Count of outstanding requests. It goes up when a request is sent and down when its named
     * reply is handled, and the spinner is dismissed once it reaches zero or below.
     */
    int service_call_count = 0;
    /**
     * Makes updateRewardObjectList run only on the first settingViewData. Later refreshes still
     * refill the shared list in place but do not call the adapter's update again.
     */
    boolean isLoadBanner = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialView looks up views. initialView must run before
        // settingView and callServiceGetCoins, because both use the views and the ProgressDialog
        // it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_coins);
        // The activity registers before the first request is sent so the reply event is not posted
        // to an unregistered subscriber.
        BusProvider.getInstance().register(this);
        initialView();
        settingView();
        callServiceGetCoins();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering replies to a destroyed activity. Dismissing
        // a showing spinner keeps its window from outliving the activity.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Sends the coin summary request with the stored user token and labels it "apiCoins" so
     * handleOKHttpEvent can match the reply. It runs at start-up and again on every
     * CoinsRedeemEvent.
     */
    private void callServiceGetCoins() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        String token = sharedPreferencesManager.getMyUserObject().getToken();
        service_call_count++;
        new OkHttpGet(new DefaultParameterAPI(this)).execute(root_url, apiCoins, "apiCoins", token);
        try {
            // The spinner is shown only while the activity is not finishing. Any exception from
            // show() is swallowed so a failed dialog cannot stop the request.
            if(!isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception e){}
    }
    /**
     * Looks up a profile by the id taken from a scanned code. The id is appended unencoded, so
     * "E123" becomes the path apiProfileByLocalID + "?local_id=E123". The spinner is shown only if
     * it exists and is not already up, and the counter goes up after the request is sent.
     */
    private void callServiceGetProfileByLocalID(String user_id){
        if(mProgressDialog !=null && !mProgressDialog.isShowing()){
            try {
                if(!isFinishing()){
                    mProgressDialog.show();
                }
            }catch (Exception e){}
        }
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        String token = sharedPreferencesManager.getMyUserObject().getToken();

        String parameter = "?local_id=" + user_id;
        new OkHttpGet(new DefaultParameterAPI(this)).execute(root_url,
                apiProfileByLocalID + parameter, "apiProfileByLocalID", token);
        service_call_count++;
    }
    /**
     * Requests the list of coin amounts an admin may give. handleOKHttpEvent calls it after every
     * profile reply, and its own reply is what opens the give-coins dialog.
     */
    private void callServiceGetCoinsListCoinsRange() {
        if(mProgressDialog !=null && !mProgressDialog.isShowing()){
            try {
                if(!isFinishing()){
                    mProgressDialog.show();
                }
            }catch (Exception e){}
        }
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        String token = sharedPreferencesManager.getMyUserObject().getToken();
        new OkHttpGet(new DefaultParameterAPI(this)).execute(root_url, apiCoinsListCoinsRange, "apiCoinsListCoinsRange", token);
        service_call_count++;
    }
    /**
     * Copies the parsed coin fields into the views. Its only caller is the "apiCoins" branch, once
     * the "result" object has been read.
     */
    private void settingViewData(){
        textView_my_coins.setText("" + my_coins);
        try {
            // If the text is not a whole number (for example "" before any value arrives),
            // parseInt throws and amount_coin_admin keeps its previous value.
            amount_coin_admin = Integer.parseInt(my_admin_give_coins);
            Log.d("gle","amount_coin_admin : " + amount_coin_admin);
        }catch (Exception e){}
        textView_admin_give_coins.setText("" + amount_coin_admin);
        textView_exp_coins_admin_can_give.setText("" + admin_give_coins_expired_date);
        // The reward list is pushed to the adapter only on the first load; see isLoadBanner.
        if(isLoadBanner==false){
            isLoadBanner=true;
            pagerAdapter_reward_recommend.updateRewardObjectList(rewardAndRedeemObjectList);
        }
    }
    /**
     * Builds the reward pager and wires every click handler. The adapter is created over
     * rewardAndRedeemObjectList, and ShadowTransformer is given both the pager and the adapter so
     * it can style pages as they scroll.
     */
    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);
        pagerAdapter_reward_recommend = new PagerAdapter_RewardRecommend(getSupportFragmentManager(),rewardAndRedeemObjectList);
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(viewPager_reward_recommend, pagerAdapter_reward_recommend);
        mCardShadowTransformer.enableScaling(true);
        viewPager_reward_recommend.setAdapter(pagerAdapter_reward_recommend);
        viewPager_reward_recommend.setPageTransformer(false, mCardShadowTransformer);
        // The pager keeps up to three pages on each side of the current one alive instead of
        // rebuilding them during swipes.
        viewPager_reward_recommend.setOffscreenPageLimit(3);

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Coin.this,Page_Rewards_SeeAll.class);
                // The balance is passed as the raw string from the server. It is "" if "apiCoins"
                // has not yet replied.
                intent.putExtra("my_coins", my_coins);
                startActivity(intent);
            }
        });
        button_admin_give_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup where the admin chooses between scanning a code and searching
                // the directory.
                alerDialogAdminChooseChoiceGiveCoins();
            }
        });

        textView_my_coins_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Coin.this, Page_MyCoin.class);
                // coinObject stays null until a coin summary reply contains a "coins" object.
                intent.putExtra("coinObject",coinObject);
                startActivity(intent);
            }
        });

        textView_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Coin.this, Page_Coin_History.class);
                startActivity(intent);
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Coin.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                // The three roles "employee", "outsource" and "newcomer" get the "coin_user"
                // guide, and any other role gets "coin_admin".
                String user_role = userObject.getUser_role();
                String type = "";
                if(user_role.equals("employee") || user_role.equals("outsource")
                        || user_role.equals("newcomer")){
                    type = "coin_user";
                }else{
                    type = "coin_admin";
                }
                String uri_info_guide = httpServerURL.getApiGetInformationGuide();
                // The guide type and token are appended directly. For a user role this gives
                // root_url + guide path + "coin_user?token=" + token.
                String url = root_url + uri_info_guide + type + "?token=" + userObject.getToken();

                Intent intent = new Intent(Page_Coin.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url",""+url);
                intent.putExtra("title","Coins");
                startActivity(intent);
            }
        });
    }
    /**
     * Looks up every view and creates the spinner. It must run before settingView and before any
     * request.
     */
    private void initialView() {
        buttonBack = findViewById(R.id.btnBack);
        textView_see_all = findViewById(R.id.textView_see_all);

        textView_my_coins = findViewById(R.id.textView_my_coin);
        textView_my_coins_detail = findViewById(R.id.textView_button_my_coin_detail);
        textView_history = findViewById(R.id.textView_button_history);

        button_admin_give_coins = findViewById(R.id.linearLayout_admin_giveCoin);
        textView_admin_give_coins = findViewById(R.id.textView_admin_give_coins);
        textView_exp_coins_admin_can_give = findViewById(R.id.textView_exp_coin_can_give);
        contrainer_admin_give_coins = findViewById(R.id.linear_contrainer_admin_give_coins);
        // The admin panel starts hidden and is shown only when the coin summary reports
        // can_give_coins as true.
        contrainer_admin_give_coins.setVisibility(View.GONE);

        viewPager_reward_recommend = findViewById(R.id.viewPager_reward_recommend);
        // One spinner is shared by every request in this activity. Touches outside it do not close
        // it, so it stays up until a reply handler dismisses it.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
        btnInfo = findViewById(R.id.btnInfo);
    }

    /**
     * Shows the popup with close, scan and search actions. Each action dismisses the popup before
     * it does anything else.
     */
    private void alerDialogAdminChooseChoiceGiveCoins() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater li = LayoutInflater.from(this);
        View view_alert = li.inflate(R.layout.popup_admin_choose_choice_give_coins, null, false);
        ImageView imageView_button_close_popup = view_alert.findViewById(R.id.imageView_button_close_popup);
        LinearLayout linear_button_scanner = view_alert.findViewById(R.id.linear_button_scanner);
        LinearLayout linear_button_search_employee = view_alert.findViewById(R.id.linear_button_search_employee);

        imageView_button_close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        linear_button_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Scanning runs through the permission check, so the scanner opens at once only if
                // camera access is already granted.
                checkPerMissionCamera();
            }
        });

        linear_button_search_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                String title = "";
                // Walks the left menu tree to find the people-directory entry's name to use as the
                // next page's title. Second-level items are checked when a first-level item has
                // children; otherwise the first-level item itself is checked. The last match wins,
                // and the title stays "" if nothing matches.
                ArrayList<MenuObjectLv1> leftMenuObjectLv1List = MenuAppObject.getLeftMenuObjectLv1List_static();
                for (int i = 0; i < leftMenuObjectLv1List.size(); i++) {
                    if (leftMenuObjectLv1List.get(i).getMenuObjectLv2List().size() > 0) {
                        ArrayList<MenuObjectLv2> menuObjectLv2List = leftMenuObjectLv1List.get(i).getMenuObjectLv2List();
                        for (int j = 0; j < menuObjectLv2List.size(); j++) {
                            if (menuObjectLv2List.get(j).getMenu_type().equals(getResources().getString(R.string.type_menu_people_directory))) {
                                title = menuObjectLv2List.get(j).getMenu_name();
                            }
                        }
                    } else {
                        if (leftMenuObjectLv1List.get(i).getMenu_type().equals(getResources().getString(R.string.type_menu_people_directory))) {
                            title = leftMenuObjectLv1List.get(i).getMenu_name();
                        }
                    }
                }
                Intent intent = new Intent(Page_Coin.this, Page_Employee_Directory.class);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });

        alertDialog.setView(view_alert);
        alertDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated popup layout visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing a dialog while the activity is finishing is skipped.
        if(!isFinishing()){
            alertDialog.show();
        }
    }

    void intentToScanQR() {
        Intent intent = new Intent(Page_Coin.this, Page_Scanner_BarcodeQRcode.class);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE_SCAN_QRCODE);
    }
    /**
     * If camera permission is missing, the system prompt is requested and the answer arrives in
     * onRequestPermissionsResult; otherwise the scanner opens directly.
     */
    public void checkPerMissionCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZBAR_CAMERA_PERMISSION);
        } else {
            intentToScanQR();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ZBAR_CAMERA_PERMISSION:
                // An empty result array means the prompt was interrupted. A denial is also
                // ignored, so the scanner opens only on an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intentToScanQR();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled scan, are dropped entirely, including
        // the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_RESULT_CODE_SCAN_QRCODE:
                    String result = "";
                    try {
                        // If the intent is null the exception is caught and result stays "".
                        result = data.getStringExtra("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    resultAdminScanQRCode(result);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Takes the first "|"-separated field of the scanned text as the local id; the pipe is escaped
     * because split takes a regex. For example, "E123|Somchai" gives "E123".
     */
    private void resultAdminScanQRCode(String result) {
        String split_result[] = result.split("\\|");
        if(split_result.length > 0){
            String local_id = split_result[0];
            callServiceGetProfileByLocalID(local_id);
        }
    }

    /**
     * Deducts a gift announced on the bus from the balance still available to give and closes the
     * spinner. With 130 available and give_coins 20, the label shows 110.
     */
    @Subscribe
    public void handleUpdateGiveCoinEvent(UpdateGiveCoinEvent event) {
        int give_coins = event.getGive_coins();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {}
        }
        amount_coin_admin = amount_coin_admin - give_coins;
        // The view is null-checked before the label is updated.
        if(textView_admin_give_coins!=null){
            textView_admin_give_coins.setText("" + amount_coin_admin);
        }
    }

    /**
     * Routes each HTTP reply by its name. The checks are separate ifs, so only the branch whose
     * name matches runs, and the counter check at the end runs for every event received.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        String httpName = event.getHttpName();
        // Each key is read in its own try, so a missing key leaves that field unchanged while the
        // rest still parse. If the body is not JSON, jsonObject is null, the getJSONObject call
        // throws and is caught, and nothing is updated.
        if(httpName.equals("apiCoins")){
            service_call_count--;
            String data = event.getResponseStr();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject_result = null;
            try {
                jsonObject_result = jsonObject.getJSONObject("result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(jsonObject_result != null){
                JSONObject jsonObject_user_detail = null;
                try {
                    jsonObject_user_detail = jsonObject_result.getJSONObject("user_detail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(jsonObject_user_detail != null){
                    try {
                        my_coins = jsonObject_user_detail.getString("my_coins");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        my_history = jsonObject_user_detail.getString("history");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                JSONObject jsonObject_coins = null;
                try {
                    jsonObject_coins = jsonObject_result.getJSONObject("coins");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(jsonObject_coins != null){
                    coinObject = new CoinObject(jsonObject_coins);
                }
                // The adapter gets the new balance before the reward list changes.
                pagerAdapter_reward_recommend.setMyCoins(my_coins);
                JSONArray jsonArray_top3_rewards = null;
                try {
                    jsonArray_top3_rewards = jsonObject_result.getJSONArray("top3_rewards");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(jsonArray_top3_rewards != null){
                    // The old rewards are cleared only when a "top3_rewards" array is present;
                    // otherwise the previous list stays.
                    rewardAndRedeemObjectList.clear();
                    for(int i=0;i<jsonArray_top3_rewards.length();i++){
                        JSONObject jsonObject_reward = null;
                        try {
                            // Elements that are not JSON objects fail the cast and are skipped.
                            jsonObject_reward = (JSONObject)jsonArray_top3_rewards.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(jsonObject_reward != null){
                            RewardAndRedeemObject rewardAndRedeemObject = new RewardAndRedeemObject(jsonObject_reward);
                            rewardAndRedeemObjectList.add(rewardAndRedeemObject);
                        }
                    }
                }
                JSONObject jsonObject_admin_give_coins = null;
                try {
                    jsonObject_admin_give_coins = jsonObject_result.getJSONObject("admin_give_coins");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(jsonObject_admin_give_coins != null){
                    try {
                        can_give_coins = jsonObject_admin_give_coins.getBoolean("can_give_coins");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        my_admin_give_coins = jsonObject_admin_give_coins.getString("current_coins");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        admin_give_coins_expired_date = jsonObject_admin_give_coins.getString("expired_date");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        admin_give_coins_expired_datetime = jsonObject_admin_give_coins.getString("expired_datetime");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Visibility changes only when "admin_give_coins" is present; otherwise the
                    // panel keeps its current state, which starts as hidden.
                    if(can_give_coins){
                        contrainer_admin_give_coins.setVisibility(View.VISIBLE);
                    }else{
                        contrainer_admin_give_coins.setVisibility(View.GONE);
                    }
                }
                // The views are refreshed only when a "result" object was found.
                settingViewData();
            }
        }

        if(httpName.equals("apiProfileByLocalID")) {
            service_call_count--;
            // Clearing the profile first means a failed lookup cannot reuse the profile from an
            // earlier scan.
            profileObject = null;
            String result = event.getResponseStr();
            // parse response as JSON
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                boolean status = false;
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status) {
                    JSONObject jsonObject_result = null;
                    try {
                        jsonObject_result = jsonObject.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObject_result != null) {
                        // profileObject is only set on success. A failed lookup leaves it null,
                        // so the coin-range step opens no give-coins dialog.
                        profileObject = new ProfileObject(jsonObject_result);
                    }
                } else {
                    String errorMessage = "";
                    try {
                        errorMessage = jsonObject.getString("errorMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Page_Coin.this);
                    if(!isFinishing()){
                        builder.setTitle("Alert").setMessage("" + errorMessage)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
            // The range request is sent after every profile reply, including failures and bodies
            // that are not JSON, so the range handler is the one that closes the spinner.
            callServiceGetCoinsListCoinsRange();
        }

        // Rebuilds coinsList and, when a profile was found, opens the give dialog. For example,
        // results [{"coins":"10"},{"coins":"50"}] give ["10","50"], and an element without "coins"
        // adds "0".
        if(httpName.equals("apiCoinsListCoinsRange")) {
            service_call_count--;
            String result = event.getResponseStr();
            // The spinner is dismissed before parsing, so it is gone whether the reply succeeds or
            // fails.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {}
            }
            // parse response as JSON
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                boolean status = false;
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status) {
                    JSONArray jsonArray_results = null;
                    try {
                        jsonArray_results = jsonObject.getJSONArray("results");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonArray_results != null) {
                        coinsList.clear();
                        for (int i = 0; i < jsonArray_results.length(); i++) {
                            JSONObject jsonObject_coins = null;
                            try {
                                jsonObject_coins = (JSONObject) jsonArray_results.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (jsonObject_coins != null) {
                                String coins = "";
                                try {
                                    coins = jsonObject_coins.getString("coins");
                                    coinsList.add(coins);
                                } catch (Exception e) {
                                    coinsList.add("0");
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The dialog receives the current balance as a string and the amounts just
                        // parsed. The chosen member's id is stored so the give reply's event name
                        // can be matched.
                        if(profileObject!=null){
                            TabProfile tabProfile = profileObject.getTabProfile();
                            UserDetail userDetail = profileObject.getUserDetail();
                            String give_coins_expired = profileObject.getGive_coins_expired();
                            member_user_id = userDetail.getUser_id();
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.openAlertDialogAdminGiveCoins(false,Page_Coin.this,mProgressDialog,
                                    tabProfile,userDetail,"" + amount_coin_admin,give_coins_expired,coinsList);
                        }
                    } else {
                        // A successful status with no "results" array is reported as "Data error".
                        AlertDialog.Builder builder = new AlertDialog.Builder(Page_Coin.this);
                        if(!isFinishing()){
                            builder.setTitle("Alert").setMessage("" + "Data error")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                } else {
                    String errorMessage = "";
                    try {
                        errorMessage = jsonObject.getString("errorMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Page_Coin.this);
                    if(!isFinishing()){
                        builder.setTitle("Alert").setMessage("" + errorMessage)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        }

        // Matches only the event name built from the prefix and the stored member id; id "42"
        // gives "apiCoinsGiveCoins42". The id is cleared once matched, so a second event with the
        // same name no longer hits this branch.
        if(httpName.equals("apiCoinsGiveCoins" + member_user_id)){
            service_call_count--;
            String result = event.getResponseStr();
            member_user_id = "";
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {}
            }
            // parse response as JSON
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                boolean status = false;
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status) {
                    JSONObject jsonObject_result = null;
                    try {
                        jsonObject_result = jsonObject.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObject_result != null) {
                        // If "Point" is missing it stays 0 and the balance does not change. A
                        // Point of 20 from 130 leaves 110.
                        int Point = 0;
                        try {
                            Point = jsonObject_result.getInt("Point");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        amount_coin_admin = amount_coin_admin - Point;
                        if(textView_admin_give_coins!=null){
                            textView_admin_give_coins.setText("" + amount_coin_admin);
                        }

                    }
                } else {
                    String errorMessage = "";
                    try {
                        errorMessage = jsonObject.getString("errorMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Page_Coin.this);
                    if(!isFinishing()){
                        builder.setTitle("Alert").setMessage("" + errorMessage)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        }

        // The counter is clamped back to zero so an extra decrement does not skew later requests.
        // dismiss() is called even if the spinner is already closed, and any exception is
        // swallowed.
        if(service_call_count <= 0){
            service_call_count = 0;
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {}
        }
    }
    /**
     * Multiplies by the screen density; 16 dp at density 2.0 gives 32.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reloads the coin summary after a redemption so the balance and the reward list are
     * refreshed.
     */
    @Subscribe
    public void handleCoinsRedeemEvent(CoinsRedeemEvent event) {
        callServiceGetCoins();
    }
}
