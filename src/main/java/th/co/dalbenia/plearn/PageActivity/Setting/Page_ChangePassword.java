/*
 * Lets a signed-in user change their password. Submitting checks the three fields on the device
 * and shows a one-button alert for the first problem found. If all checks pass, it posts the old
 * and new password with the stored user token and shows a spinner. handleOKHttpEvent picks up the
 * reply by its request name: a true "status" shows a toast and closes the page, while any other
 * reply only hides the spinner. The activity is on the event bus from onCreate until onDestroy.
 */
package th.co.dalbenia.plearn.PageActivity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_ChangePassword extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    ProgressDialog mProgressDialog;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiUserChangePassword = httpServerURL.getApiUserChangePassword();

    private EditText edittext_old_password;
    private EditText edittext_new_password;
    private EditText edittext_confirm_new_password;
    private Button button_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_change_password);
        // Registered before any request can be sent so the reply handler exists; onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);

        // initialView must run first because settingView attaches listeners to the views and the
        // button it finds.
        initialView();
        settingView();
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);

        edittext_old_password = (EditText) findViewById(R.id.edittext_old_password);
        edittext_new_password = (EditText) findViewById(R.id.edittext_new_password);
        edittext_confirm_new_password = (EditText) findViewById(R.id.edittext_confirm_new_password);

        button_submit = (Button) findViewById(R.id.button_submit);

        // Spinner shown while the request runs; touches outside it do not dismiss it.
        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        HotLinkButton hotLinkButton  = new HotLinkButton();
        hotLinkButton.settingView(Page_ChangePassword.this);

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old_password = edittext_old_password.getText().toString();
                String new_password = edittext_new_password.getText().toString();
                String confirm_password = edittext_confirm_new_password.getText().toString();

                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // confirmation, then a mismatch. For example, old "a", new "b" and confirm "c"
                // pass the empty checks and end with "your new password invalid".
                if(old_password.equals("")){
                    showPopupAlert("Please enter your old password");
                }else if(new_password.equals("")){
                    showPopupAlert("Please enter your new password");
                }else if(confirm_password.equals("")){
                    showPopupAlert("Please enter your confirm new password");
                }else if(new_password.equals(confirm_password)){
                    // =============== api ==============
                    callServiceChangePassword();
                }else{
                    showPopupAlert("your new password invalid");
                }
            }
        });

    }

    private void callServiceChangePassword(){
        try{
            // Skipped while finishing, and exceptions from show() are ignored so the request still
            // goes out.
            if(!isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception ignored){

        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_ChangePassword.this);
        // The saved user's token goes with the request as its fourth argument.
        String token = sharedPreferencesManager.getMyUserObject().getToken();

        DefaultParameterAPI dp = new DefaultParameterAPI(Page_ChangePassword.this);
        // Only current_password and new_password are sent; the confirmation is checked on the
        // device only.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("current_password", ""+edittext_old_password.getText().toString())
                .add("new_password", ""+edittext_new_password.getText().toString())
                ;

        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, dp);
        // The name "apiUserChangePassword" is what handleOKHttpEvent checks to find this reply.
        okHttpPost.execute(new String[]{root_url, apiUserChangePassword,"apiUserChangePassword", token});
    }

    /**
     * Builds the popup_confirm layout as a single-button alert showing meg; OK or a touch outside
     * closes it.
     */
    private void showPopupAlert(String meg){
        final AlertDialog alertDialog = new AlertDialog.Builder(Page_ChangePassword.this).create();
        LayoutInflater inflater = LayoutInflater.from(Page_ChangePassword.this);
        View dialogView = inflater.inflate(R.layout.popup_confirm, null);

        TextView textView_popup_title;
        Button button_popup_ok;
        Button button_popup_cancel;

        View button_division;

        textView_popup_title = (TextView) dialogView.findViewById(R.id.textView_popup_title);
        button_popup_cancel = (Button) dialogView.findViewById(R.id.button_popup_cancel);
        button_popup_ok = (Button) dialogView.findViewById(R.id.button_popup_ok);
        button_division = dialogView.findViewById(R.id.button_division);

        button_popup_cancel.setVisibility(View.GONE);

        // ================ setting =================
        textView_popup_title.setText(meg);
        button_division.setBackgroundColor(ContextCompat.getColor(Page_ChangePassword.this, R.color.transparent));
        button_division.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        button_popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(dialogView);
        // Skipped while finishing, since showing a dialog on a closing activity can fail.
        if(!isFinishing()){
            alertDialog.show();
        }

    }


    //  ************ START this function for receive data from Internet *************
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {

        // Replies for other request names are ignored.
        if (event.getHttpName().equals("apiUserChangePassword")){
            String result = event.getResponseStr();

            try {
                // Dismissed inside a try so that a dialog that is already gone does not stop
                // handling.
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }

            JSONObject jsonObject_response = null;
            try {
                // An unparseable body leaves the object null, and the reply is then dropped with
                // no message.
                jsonObject_response = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(jsonObject_response != null){

                boolean status = false;
                try {
                    // A missing or unreadable "status" is caught and treated as false.
                    status = jsonObject_response.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only success gives feedback; a false status leaves the user on the form with no
                // message.
                if(status){
                    Toast.makeText(Page_ChangePassword.this, "Change password success", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }
    //  ************ END this function for receive data from Internet *************

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Closes a still-showing spinner so it does not outlive the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
