/*
 * Builds and shows Android dialogs: a popup where an admin picks or types a number of coins and a
 * reason for a member, plain message dialogs, and a text for an SSL error. The coin popup fills
 * its views from the profile and user data. Tapping a suggested amount fills the amount field. On
 * OK it checks the amount, the reason and the limit, then dismisses and posts the grant through
 * OkHttpPost to one of two endpoints. Dialogs are shown only while the activity is not finishing.
 * Each method that casts its Context needs an Activity, otherwise the cast throws
 * ClassCastException.
 */
package th.co.dalbenia.plearn.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.List;

import okhttp3.FormBody;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Profile.TabProfile;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_ListCoinsAdminGiveCoins;

public class AlertDialogUtil {

    /**
     * Takes the unit position from the tab profile, and the local id, user id, nick name and Thai
     * name from the user detail. It hands these, with the limit text, expiry text and suggested
     * amounts, to the private builder, so both objects must be non-null.
     */
    public void openAlertDialogAdminGiveCoins(boolean pageScanner,Context context,ProgressDialog mProgressDialog, TabProfile objTabProfile, UserDetail objUserDetail, String current_give_coins, String exp_coins, List<String> listCoins){
      alertDialogAdminGiveCoins(pageScanner, context,mProgressDialog, objTabProfile.getPosition(), objUserDetail.getLocal_id(), objUserDetail.getUser_id(), objUserDetail.getNick_name(), objUserDetail.getThai_name(), current_give_coins, exp_coins, listCoins);
    }

    /**
     * Maps the SslError's primary error to a fixed English sentence. Codes outside the six listed
     * fall to the generic text, so the result is never null.
     */
    public String getSslErrorMessage(SslError error) {
        String sslErrorMessage = null;

        switch(error.getPrimaryError()) {
            case SslError.SSL_DATE_INVALID:
                sslErrorMessage = "The certificate date is invalid.";
                break;
            case SslError.SSL_EXPIRED:
                sslErrorMessage = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                sslErrorMessage = "The certificate hostname mismatch.";
                break;
            case SslError.SSL_INVALID:
                sslErrorMessage = "The certificate is invalid.";
                break;
            case SslError.SSL_NOTYETVALID:
                sslErrorMessage = "The certificate is not yet valid";
                break;
            case SslError.SSL_UNTRUSTED:
                sslErrorMessage = "The certificate is untrusted.";
                break;
            default:
                sslErrorMessage = "SSL Certificate error.";


        }

        return sslErrorMessage;

    }

    /**
     * Builds the coin popup from the popup_admin_give_coin layout and shows it. current_give_coins
     * is the giver's limit as text: "no_limit" means no cap, an empty string shows 0, and a number
     * is both displayed and checked on OK. Touching outside does not close the popup.
     */
    private void alertDialogAdminGiveCoins(final boolean pageScanner, final Context context, final ProgressDialog mProgressDialog, String position, String localid, final String member_user_id, String nickname, String nameth, final String current_give_coins, String exp_coins, List<String> listCoins){

        // The dialog is created before the views are wired so the OK and Cancel listeners can
        // capture it and dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_admin_give_coin, null);

        LinearLayout linear_my_coins_can_give = (LinearLayout) view.findViewById(R.id.linear_my_coins_can_give);
        LinearLayout linear_exp_give_coin = (LinearLayout) view.findViewById(R.id.linear_exp_give_coin);
        final TextView textView_my_coins_can_give = (TextView) view.findViewById(R.id.textView_my_coins_can_give);
        final TextView textView_unit = (TextView) view.findViewById(R.id.textView_unit);
        TextView textView_local_id = (TextView) view.findViewById(R.id.textView_local_id);
        TextView textView_exp_coins_can_give = (TextView) view.findViewById(R.id.textView_exp_coins_can_give);
        TextView textView_name_thai = (TextView) view.findViewById(R.id.textView_name_thai);
        RecyclerView recyclerView_coins = (RecyclerView)view.findViewById(R.id.recyclerView_coins);
        final EditText editText_coins = (EditText) view.findViewById(R.id.editText_coins);
        final EditText editText_reason_give_coins = (EditText) view.findViewById(R.id.editText_reason);
        Button button_popup_ok = (Button)  view.findViewById(R.id.button_popup_ok);
        Button button_popup_cancel = (Button)  view.findViewById(R.id.button_popup_cancel);

        // When current_give_coins is null, neither the limit row nor the expiry row is touched,
        // and both keep the visibility set in the layout.
        if (current_give_coins != null){
            if(current_give_coins.equals("no_limit")){
                linear_my_coins_can_give.setVisibility(View.GONE);
            }else{
                linear_my_coins_can_give.setVisibility(View.VISIBLE);

                // An empty limit shows a bare 0, without the label texts that surround a numeric
                // limit.
                if(current_give_coins.equals("")){
                    textView_my_coins_can_give.setText("0");
                }else{
                    textView_my_coins_can_give.setText(context.getResources().getString(R.string.text_my_coin_cangive_popup_admin_give_coins)+" "+current_give_coins+" "+context.getResources().getString(R.string.text_my_coin_cangive_point_popup_admin_give_coins));
                }

                // The expiry text decides both rows. A real value shows the expiry row and the
                // limit row, while "" or the text "null" hides both, overriding the VISIBLE set
                // just above. A numeric limit is therefore displayed only when an expiry is
                // present.
                if(!exp_coins.equals("") && !exp_coins.equals("null")){
                    linear_exp_give_coin.setVisibility(View.VISIBLE);
                    linear_my_coins_can_give.setVisibility(View.VISIBLE);
                    textView_exp_coins_can_give.setText(exp_coins+"");
                }else{
                    linear_exp_give_coin.setVisibility(View.GONE);
                    linear_my_coins_can_give.setVisibility(View.GONE);
                }

            }
        }

        // A blank or "null" position hides the unit label instead of showing that text.
        if(position.equals("") || position.equalsIgnoreCase("null")){
            textView_unit.setVisibility(View.GONE);
        }else{
            textView_unit.setText(position);
        }
        textView_local_id.setText(localid);

        // A non-empty nick name is appended in brackets, so nameth "A" and nickname "B" give "A
        // (B)".
        if(!nickname.equals("")){
            textView_name_thai.setText(nameth + " (" + nickname +")");
        }else {
            textView_name_thai.setText(nameth);
        }

        // Suggested amounts sit in one horizontal row. Tapping one copies that entry of listCoins
        // into the amount field and moves the cursor to its end, so further typing continues after
        // it.
        recyclerView_coins.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        RecyclerViewAdapter_ListCoinsAdminGiveCoins adapter = new RecyclerViewAdapter_ListCoinsAdminGiveCoins(context, listCoins);
        recyclerView_coins.setAdapter(adapter);

        recyclerView_coins.addOnItemTouchListener(new OnClick_RecyclerViewListener(context, recyclerView_coins, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                editText_coins.setText(listCoins.get(position));
                editText_coins.setSelection(editText_coins.getText().length());
            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        button_popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String coins = editText_coins.getText().toString();
                String reason = editText_reason_give_coins.getText().toString();

                // A limit that does not parse, such as "no_limit", an empty string or null, leaves
                // coinsCanGive at 0. The "no_limit" case is let through separately in the limit
                // check below.
                int coinsCanGive = 0;
                try{
                    coinsCanGive = Integer.parseInt(current_give_coins);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // coinsParsed separates "not a whole number" from a real 0. "abc" or "1.5" sets it
                // false, while "0" keeps it true.
                int coinsToGive = 0;
                boolean coinsParsed = true;
                try{
                    coinsToGive = Integer.parseInt(coins);
                }catch (Exception e){
                    e.printStackTrace();
                    coinsParsed = false;
                }

                // Checks run in order: empty or non-integer amount, then empty reason, then the limit. Each
                // failure shows a warning and keeps the popup open so the input can be corrected.
                if (coins.equals("") || !coinsParsed){
                    // When the activity is finishing the warning is skipped, but the handler still
                    // returns and the popup stays open.
                    if(!((Activity)context).isFinishing()){
                        new AlertDialog.Builder(context)
                                .setTitle("แจ้งเตือน")
                                .setMessage("กรุณากรอกคะแนน")
                                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    return;
                }

                // Only an exactly empty reason is rejected, so a reason of just spaces passes.
                if (reason.equals("")){
                    if(!((Activity)context).isFinishing()){
                        new AlertDialog.Builder(context)
                                .setTitle("แจ้งเตือน")
                                .setMessage("กรุณาระบุเหตุผล")
                                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    return;
                }

                // An amount equal to the limit is allowed, and any amount with "no_limit". The
                // popup is dismissed only on this path, before the request is sent.
                if ("no_limit".equals(current_give_coins) || coinsToGive <=coinsCanGive){
                    alertDialog.dismiss();
                    // The typed text is posted as it is, not the parsed int, so "007" passes the
                    // check as 7 but is sent as "007".
                    callServiceCoinsGiveCoins(pageScanner,mProgressDialog, context, coins, reason, member_user_id);
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    if(!((Activity)context).isFinishing()){

                        builder.setTitle("แจ้งเตือน")
                                .setMessage("คะแนนคงเหลือของคุณน้อยกว่าคะแนนที่คุณต้องการจะให้")
                                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        });

        // Cancel only closes the popup; no request is made.
        button_popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The window background is made transparent so only the inflated layout draws the popup's
        // backdrop.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(view);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // If the activity is finishing, the popup is built but never shown.
        if(!((Activity)context).isFinishing()){
            alertDialog.show();
        }
    }

    /**
     * Posts the grant for member_user_id. pageScanner swaps the coins-give path for the
     * scanner-give path, and the host stays the same. The token comes from the user object stored
     * by SharedPreferencesManager, which must exist.
     */
    private void callServiceCoinsGiveCoins(boolean pageScanner,ProgressDialog mProgressDialog, Context context, String coins, String coins_note, String member_user_id) {

        HttpServerURL objHttpServerURL = new HttpServerURL();
        String host_server_api = objHttpServerURL.getHost_server_api();
        String host_server_api_coins_give_coins = objHttpServerURL.getApiCoinsGiveCoins();
        String host_server_api_scanner_give_coins = objHttpServerURL.getApiScannerGiveCoins();

        if (pageScanner){
            host_server_api_coins_give_coins = host_server_api_scanner_give_coins;
        }

        // The progress dialog is optional: a null one or one already showing is left alone. Any
        // exception from show is swallowed, so the request still goes out.
        if(mProgressDialog != null && !mProgressDialog.isShowing()){
            try{
                if(!((Activity)context).isFinishing()){
                    mProgressDialog.show();
                }
            }catch (Exception e){

            }
        }

        SharedPreferencesManager objSharedPreferencesManager = new SharedPreferencesManager(context);
        String token = objSharedPreferencesManager.getMyUserObject().getToken();
        //Params_API
        DefaultParameterAPI objDefaultParameterAPI = new DefaultParameterAPI(context);
        // The ""+ concatenation turns a null value into the text "null" rather than failing.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("user_id", ""+member_user_id)
                .add("coins", ""+coins)
                .add("note", ""+coins_note);
        OkHttpPost objOkHttpPost = new OkHttpPost(formBuilder,objDefaultParameterAPI);
        // Four strings go to OkHttpPost in this order: the host, the endpoint path,
        // "apiCoinsGiveCoins" joined with the member id, and the token.
        objOkHttpPost.execute(new String[]{host_server_api,host_server_api_coins_give_coins,"apiCoinsGiveCoins"+member_user_id,token});


    }

    /**
     * From Lollipop on, the dialog uses the platform Material light alert theme; older versions
     * use the default theme. The yes listener is empty, so the button only dismisses the dialog as
     * AlertDialog buttons do. A null title or message shows as "null".
     */
    public void showMessageDialog(Context context,String title, String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if(!((Activity)context).isFinishing()){
            builder.setTitle(""+title)
                    .setMessage(""+message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Works like the titled overload but always uses the fixed title "Message".
     */
    public void showMessageDialog(Context context,String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if(!((Activity)context).isFinishing()){
            builder.setTitle("Message")
                    .setMessage(""+message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Works like the "Message" variant, except the yes button also finishes the activity.
     * Dismissing with back does not finish it, since the dialog stays cancelable.
     */
    public void showMessageDialogFinish(Activity activity,String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder =new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        if(!(activity).isFinishing()){
            builder.setTitle("Message")
                    .setMessage(""+message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    })
                    .show();
        }
    }

}
