/*
 * Screen that asks for an email address, posts it to the forgot-password endpoint and reports the
 * server's answer. onCreate registers the activity on the shared Otto bus, so the reply event
 * tagged "apiUserForgotPassword" reaches handleOKHttpEvent. onDestroy unregisters it. The click
 * handler and the event handler share the progress dialog: the click shows it after starting the
 * request, and the handler dismisses it when the matching reply arrives.
 */
package th.co.dalbenia.plearn.PageActivity.Login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;

public class Page_Forgot_Password extends AppCompatActivity {
    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;
    EditText edittext_email;
    Button btn_send_forgot_password;

    /**
     * Server host and endpoint path are read once, when the activity object is built, and are
     * reused for every send.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_login = httpServerURL.getHost_server_api();
    String apiUserForgotPassword = httpServerURL.getApiUserForgotPassword();
    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    ProgressDialog mProgressDialog;

    /**
     * Holds the text last read from the email field. It is only tested for being empty, so text
     * made of spaces alone still passes.
     */
    String strEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_forgot_password);

        // Registration happens before the button is wired up, so a reply can never arrive while
        // this screen has no subscriber.
        BusProvider.getInstance().register(this);

        getIntentData();
        initialView();
        settingView();
    }

    private void getIntentData() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // A reply may not have arrived by the time the activity is destroyed, so a dialog that is
        // still showing is dismissed here.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initialView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView) toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView) toolbar.findViewById(R.id.lblPageTitle);

        edittext_email = (EditText) findViewById(R.id.edittext_email);
        btn_send_forgot_password = (Button) findViewById(R.id.btn_send_forgot_password);

        // One spinner dialog is created and reused for every send. Touching outside it does not
        // close it, so it stays until the reply handler or onDestroy dismisses it.
        mProgressDialog = new ProgressDialog(Page_Forgot_Password.this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        textView_toolbar_title.setText(getResources().getString(R.string.title_forgot_password));

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_send_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strEmail = edittext_email.getText().toString();
                Log.d("gle", "strEmail :" + strEmail);
                // Only an empty field is rejected. The format is not checked, so any non-empty
                // text is sent as the "email" form field.
                if (strEmail.equals("")) {
                    alertDialogUtil.showMessageDialog(Page_Forgot_Password.this, getResources().getString(R.string.text_popup_check_email));
                } else {
                    DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Forgot_Password.this);
                    FormBody.Builder builder = new FormBody.Builder()
                            .add("email", "" + strEmail);
                    OkHttpPost okHttpPost = new OkHttpPost(builder, defaultParameterAPI);
                    // The third argument is the tag the reply event carries. It must equal the
                    // string compared in handleOKHttpEvent, or the reply is ignored.
                    okHttpPost.execute(root_url_login, apiUserForgotPassword, "apiUserForgotPassword");

                    try {
                        // The dialog is shown only while the activity is not finishing, and any
                        // exception thrown by show is swallowed.
                        if (!Page_Forgot_Password.this.isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception ex) {

                    }

                }
            }
        });
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        String httpName = okHttpEvent.getHttpName();
        // Replies to other requests also arrive on the bus, so only events carrying this screen's
        // request tag are handled.
        if (httpName.equals("apiUserForgotPassword")) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception ex) {
            }

            String responseStr = okHttpEvent.getResponseStr();
            JSONObject responseJson = null;
            try {
                // If the reply is not valid JSON, responseJson stays null and nothing is shown to
                // the user.
                responseJson = new JSONObject(responseStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (responseJson != null) {
                // If "status" is missing, status stays false and the dialog appears. It shows
                // errorMessage, which stays empty when that key is missing too.
                boolean status = false;
                String errorMessage = "";
                JSONObject result = null;
                try {
                    status = responseJson.getBoolean("status");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    errorMessage = responseJson.getString("errorMessage");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    result = responseJson.getJSONObject("result");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A true status shows nothing, and the screen stays open with the entered email.
                if (!status) {
                    alertDialogUtil.showMessageDialog(Page_Forgot_Password.this, errorMessage);
                }
            }
        }
    }
}
