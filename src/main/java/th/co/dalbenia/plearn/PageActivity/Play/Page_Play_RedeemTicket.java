/*
 * Shows ticket bundles passed in as a JSON string extra and lets the user trade coins for tickets
 * through a confirm popup and a POST request, keeping the on-screen balances current. onCreate
 * registers with the Otto bus, fills ticketObjectList from the extras, then builds the views and
 * wires their listeners. Tapping a bundle stores its coin and ticket amounts in fields and opens a
 * confirm dialog, and its OK button sends the ticket id through OkHttpPost under the name
 * "apiPlayRedeemTickets". The reply comes back as an OKHttpEvent to handleOKHttpEvent, which on
 * success applies the stored amounts to the static Page_Play.current_tickets and current_coinss
 * counters. Those counters are the shared balance state read by every label update here.
 */
package th.co.dalbenia.plearn.PageActivity.Play;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Coin.TicketObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.PlayUpdateCoinsAndTicketsEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Get_More_Ticket;

public class Page_Play_RedeemTicket extends AppCompatActivity {
    /**
     * Both URL parts are resolved once, when the fields are set up; root_url also prefixes the
     * guide page address built in settingView.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiPlayRedeemTickets = httpServerURL.getApiPlayRedeemTickets();

    ImageView btnInfo;

    RecyclerViewAdapter_Get_More_Ticket recyclerViewAdapterGetMoreTicket;
    AlertDialog alertDialogUseTicket;

    ProgressDialog mProgressDialog;

    ImageView button_toolbar_back;
    private ImageView button_gotcha;
    RecyclerView recyclerView_getmore_ticket;
    AlertDialog alertDialogTicket;
    private TextView textView_my_ticket;
    private TextView textView_my_coin;

    String title = "", type_menu = "";

    /**
     * The adapter keeps this same list, so it must be filled by getIntentData before initialView
     * creates the adapter; that is why onCreate calls them in this order.
     */
    List<TicketObject> ticketObjectList = new ArrayList<>();

    /**
     * Hold the amounts of the pending exchange between the tap and the server reply; for a bundle
     * of "50" coins and "1" ticket, a successful reply adds 1 ticket and removes 50 coins. An
     * unparsable amount or a cancel leaves 0, so a later success changes nothing.
     */
    int use_coins_redeem_ticket = 0;
    int redeem_ticket = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_redeem_ticket);
        // Registering before any request is sent ensures the reply event reaches this instance.
        BusProvider.getInstance().register(this);

        getIntentData();
        initialView();
        settingView();
    }

    /**
     * Each read sits in its own try block so a missing bundle or bad value only leaves that piece
     * at its default instead of aborting the rest.
     */
    private void getIntentData() {
        Bundle b = getIntent().getExtras();

        try {
            title = b.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            type_menu = b.getString("type_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonObjectResultPlay = "";
        JSONObject jsonObject  = null;
        try {
            jsonObjectResultPlay = b.getString("jsonObjectResultPlay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text that is not valid JSON leaves jsonObject null, and the ticket list then stays
        // empty.
        try {
            jsonObject = new JSONObject(jsonObjectResultPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(jsonObject != null){
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray("list_tickets");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(jsonArray != null){
                // Elements that are not JSON objects fail the cast, are caught and skipped, so the
                // list holds only well-formed entries in array order.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject Jsonobj = null;
                    try {
                        Jsonobj = (JSONObject) jsonArray.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(Jsonobj != null){
                        TicketObject ticketObject = new TicketObject(Jsonobj);
                        ticketObjectList.add(ticketObject);
                    }
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed activity, and the spinner is
        // dismissed so its window does not outlive the activity.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initialView() {
        button_toolbar_back = (ImageView) findViewById(R.id.btnBack);
        btnInfo = (ImageView) findViewById(R.id.btnInfo);


        // One spinner is reused for every request; it cannot be closed by touching outside, so it
        // stays up until the reply handler dismisses it.
        mProgressDialog  = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);


        textView_my_ticket =  (TextView) findViewById(R.id.textView_my_ticket);
        textView_my_coin =  (TextView) findViewById(R.id.textView_my_coin);

        button_gotcha = (ImageView) findViewById(R.id.button_gotcha);
        recyclerView_getmore_ticket = (RecyclerView) findViewById(R.id.recyclerView_getmore_ticket);
        recyclerViewAdapterGetMoreTicket = new RecyclerViewAdapter_Get_More_Ticket(this, ticketObjectList);
        recyclerView_getmore_ticket.setAdapter(recyclerViewAdapterGetMoreTicket);
        // Bundles are laid out as a single horizontal row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_getmore_ticket.setLayoutManager(layoutManager);
        recyclerView_getmore_ticket.setItemAnimator(new DefaultItemAnimator());

        recyclerView_getmore_ticket.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerView_getmore_ticket, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The message shows the raw coin and ticket strings, while the amounts applied on
                // success come from the integer parses below, so a value that fails to parse is
                // shown but counted as 0.
                String message = "คุณต้องการใช้ " + ticketObjectList.get(position).getCoins() + " coins แลก " + ticketObjectList.get(position).getTicket() + " ticket ใช่หรือไม่";
                try {
                    use_coins_redeem_ticket = Integer.parseInt(ticketObjectList.get(position).getCoins());
                } catch (Exception e) {
                    use_coins_redeem_ticket = 0;
                    e.printStackTrace();
                }
                try {
                    redeem_ticket = Integer.parseInt(ticketObjectList.get(position).getTicket());
                } catch (Exception e) {
                    redeem_ticket = 0;
                    e.printStackTrace();
                }
                // The ticket id travels into the dialog's OK listener, which is the only place a
                // request for it is sent.
                alertDialogUseTicket(message, ticketObjectList.get(position).getTicket_id());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    private void settingView() {

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_Play_RedeemTicket.this);


        button_toolbar_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Play_RedeemTicket.this.finish();
            }
        });


        // Balances are read from Page_Play's static counters, the same values the reply handler
        // changes.
        textView_my_ticket.setText( Page_Play.current_tickets +"");
        textView_my_coin.setText( Page_Play.current_coinss +"");


        button_gotcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Page_Play_RedeemTicket.this, Page_Gotcha_List_Rewards.class);
                startActivity(intent);

            }
        });

        //------------------ Guide Button -----------------------//

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Play_RedeemTicket.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                // The guide address is root_url, then the guide path, then "play?token=" and the
                // stored user token.
                String webpage_url = root_url+httpServerURL.getApiGetInformationGuide()+"play?token="+userObject.getToken();

                Intent intent = new Intent(Page_Play_RedeemTicket.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url",""+webpage_url);
                startActivity(intent);

            }
        });
    }

    /**
     * A new dialog is built on each tap and replaces the field reference. OK does not close it;
     * handleOKHttpEvent dismisses it once the reply arrives. Cancel also clears the pending
     * amounts, while closing by touching outside leaves them until the next tap overwrites them.
     */
    private void alertDialogUseTicket(String message, final String ticket_id) {
        alertDialogUseTicket = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.popup_use_ticket, null);

        TextView textView_message = (TextView) dialogView.findViewById(R.id.textView_message);
        TextView button_cancel = (TextView) dialogView.findViewById(R.id.button_cancel);
        TextView button_ok = (TextView) dialogView.findViewById(R.id.button_ok);

        textView_message.setText(message);

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServiceRedeemTicket(ticket_id);
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogUseTicket.dismiss();
                use_coins_redeem_ticket = 0;
                redeem_ticket = 0;
            }
        });

        alertDialogUseTicket.setCanceledOnTouchOutside(true);
        alertDialogUseTicket.setView(dialogView);
        // A transparent window background lets the inflated popup layout supply its own shape.
        alertDialogUseTicket.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Showing a dialog on a finishing activity can fail with a window token error, so it is
        // skipped then.
        if(! isFinishing()){
            alertDialogUseTicket.show();
        }

    }

    /**
     * Shows the spinner, then posts the ticket id as a form field with the user token. The third
     * argument is the name the reply event carries, which handleOKHttpEvent matches to pick out
     * this request.
     */
    private void callServiceRedeemTicket(String ticket_id) {


        // A spinner show failure is swallowed so the request is still sent.
        try {
            if(! isFinishing()){
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        String token =  userObject.getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);

        FormBody.Builder formBody =  new FormBody.Builder();

        formBody.add("ticket_id","" + ticket_id);
        new OkHttpPost(formBody, defaultParameterAPI).execute(
                root_url,
                apiPlayRedeemTickets,
                "apiPlayRedeemTickets",
                token
        );

    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // The bus delivers every OKHttpEvent to each registered subscriber, so only replies tagged
        // with this request's name are handled.
        if (event.getHttpName().equals("apiPlayRedeemTickets")) {

            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }

            String result = event.getResponseStr();
            JSONObject parseResult = null;

            try {
                parseResult = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the response is not JSON, parseResult stays null, the getBoolean call throws and
            // is caught, and status stays false, so nothing is credited.
            boolean status = false;
            try {
                status = parseResult.getBoolean("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a true status moves the balances; the pending amounts are not reset here and
            // stay until the next tap or cancel.
            if(status){
                Page_Play.current_tickets+=redeem_ticket;
                Page_Play.current_coinss-=use_coins_redeem_ticket;

                textView_my_ticket.setText( Page_Play.current_tickets +"");
                textView_my_coin.setText( Page_Play.current_coinss +"");

            }
            // Dialogs are closed whatever the status, so a failed exchange also ends the confirm
            // step.
            if (alertDialogUseTicket != null && alertDialogUseTicket.isShowing() ) {
                alertDialogUseTicket.dismiss();
            }
            if (alertDialogTicket != null && alertDialogTicket.isShowing() ) {
                alertDialogTicket.dismiss();
            }

        }
    }
    /**
     * Other screens post this event after changing the shared counters; the labels are refreshed
     * from Page_Play's static values.
     */
    @Subscribe
    public void handlePlayUpdateCoinsAndTicketsEvent(PlayUpdateCoinsAndTicketsEvent event) {
        if(textView_my_ticket!=null && textView_my_coin!= null){
            textView_my_ticket.setText( Page_Play.current_tickets +"");
        }
        textView_my_coin.setText( Page_Play.current_coinss +"");
    }
}
