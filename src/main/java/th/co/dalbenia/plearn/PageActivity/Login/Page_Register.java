/*
 * Collects the account fields, checks them locally and posts the new account. onCreate registers
 * on the bus before anything can be sent. A click checks first that no field is empty, then that
 * the passwords match, and only if both pass calls callServiceRegister, which posts and shows the
 * spinner. handleOKHttpEvent picks the "apiUserRegister" reply, dismisses the spinner and shows
 * either the success dialog or the server's errorMessage; an unparseable reply shows nothing.
 */
package th.co.dalbenia.plearn.PageActivity.Login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

/**
 * Create-account screen opened from Page_Login. It posts the new account to apiUserRegister; on
 * success the user is told so and the screen closes back to Page_Login to sign in.
 */
public class Page_Register extends AppCompatActivity {
    Toolbar toolbar;
    ImageView button_toolbar_back;
    TextView textView_toolbar_title;

    EditText edittext_email, edittext_password, edittext_confirm_password;
    EditText edittext_first_name, edittext_last_name, edittext_phone;
    Button button_register;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_login = httpServerURL.getHost_server_api();
    /**
     * The host and path are read once, when the page object is constructed.
     */
    String apiUserRegister = httpServerURL.getApiUserRegister();
    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_register);

        // Registration comes before any post can be made, so the reply cannot arrive unheard.
        BusProvider.getInstance().register(this);

        initialView();
        settingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Dismissing a showing spinner keeps the dialog from outliving the destroyed window.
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
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        edittext_confirm_password = (EditText) findViewById(R.id.edittext_confirm_password);
        edittext_first_name = (EditText) findViewById(R.id.edittext_first_name);
        edittext_last_name = (EditText) findViewById(R.id.edittext_last_name);
        edittext_phone = (EditText) findViewById(R.id.edittext_phone);
        button_register = (Button) findViewById(R.id.button_register);

        // Spinner shown while the registration post is in flight and dismissed by the reply
        // handler.
        mProgressDialog = new ProgressDialog(Page_Register.this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        textView_toolbar_title.setText("Create account");

        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edittext_email.getText().toString();
                String password = edittext_password.getText().toString();
                String confirm_password = edittext_confirm_password.getText().toString();
                String first_name = edittext_first_name.getText().toString();
                String last_name = edittext_last_name.getText().toString();
                String phone = edittext_phone.getText().toString();

                // Same message style as Page_Login's sign-in check: every empty field is named.
                boolean validate = true;
                // Example: with only email and phone empty, msg becomes "please fill email phone".
                String msg = "please fill";
                if (email.equals("")) {
                    validate = false;
                    msg += " email";
                }
                if (password.equals("")) {
                    validate = false;
                    msg += " password";
                }
                if (confirm_password.equals("")) {
                    validate = false;
                    msg += " confirm password";
                }
                if (first_name.equals("")) {
                    validate = false;
                    msg += " first name";
                }
                if (last_name.equals("")) {
                    validate = false;
                    msg += " last name";
                }
                if (phone.equals("")) {
                    validate = false;
                    msg += " phone";
                }

                if (!validate) {
                    alertDialogUtil.showMessageDialog(Page_Register.this, msg);
                } else if (!password.equals(confirm_password)) {
                    alertDialogUtil.showMessageDialog(Page_Register.this, "Password and confirm password do not match");
                } else {
                    callServiceRegister(email, password, first_name, last_name, phone);
                }
            }
        });
    }

    /**
     * The confirmation is only checked here and is not sent.
     */
    private void callServiceRegister(String email, String password, String first_name, String last_name, String phone) {
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Register.this);
        // The phone number is sent under the key "tel".
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("email", "" + email)
                .add("password", "" + password)
                .add("first_name", "" + first_name)
                .add("last_name", "" + last_name)
                .add("tel", "" + phone);

        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
        // Unlike the course pages' calls, no token is passed, only the host, the path and the
        // reply name.
        okHttpPost.execute(root_url_login, apiUserRegister, "apiUserRegister");

        try {
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception ex) {
        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        // Replies to other requests on the shared bus are ignored.
        if (okHttpEvent.getHttpName().equals("apiUserRegister")) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception ex) {
            }

            JSONObject responseJson = null;
            try {
                responseJson = new JSONObject(okHttpEvent.getResponseStr());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // If the reply could not be parsed, the spinner is already gone and no message is
            // shown.
            if (responseJson != null) {
                boolean status = false;
                String errorMessage = "";
                try {
                    status = responseJson.getBoolean("status");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // errorMessage is read even on success; a missing value leaves it "", so a failure
                // without a message shows an empty dialog.
                try {
                    errorMessage = responseJson.getString("errorMessage");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (status) {
                    // OK closes this screen, which leaves the user on Page_Login to sign in.
                    alertDialogUtil.showMessageDialogFinish(Page_Register.this, "Register success. Please sign in with your e-mail and password.");
                } else {
                    alertDialogUtil.showMessageDialog(Page_Register.this, errorMessage);
                }
            }
        }
    }
}
