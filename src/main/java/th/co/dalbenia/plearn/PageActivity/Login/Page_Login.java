/*
 * Runs the login screen, which signs a user in by e-mail and password, by a one-time code sent to
 * a phone or e-mail address, or by a Facebook or Google account whose e-mail is posted without a
 * password. Each request goes out through OkHttpPost or OkHttpGet with a name tag, and its reply
 * comes back on the Otto bus to handleOKHttpEvent, which branches on that tag. An OTP login takes
 * two round trips: the request reply opens the verify dialog with the returned role, and the
 * verify reply saves the user like the other logins do. Each successful login stores the user in
 * SharedPreferences and calls loginSucess_gotoMainMenu, which registers the Firebase token and
 * fetches notification topics. Only the topic reply subscribes to the topics and opens
 * MainActivity.
 */
package th.co.dalbenia.plearn.PageActivity.Login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.MainMenu.MainActivity;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PLearnApplication;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * The activity is registered on the bus from onCreate until onDestroy, so replies to its requests
 * arrive while it exists; replies whose tag matches no branch in handleOKHttpEvent pass through
 * with no effect.
 */
public class Page_Login extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;

    /**
     * edittext_verify is reassigned each time a popup_verify dialog is built, so it points at the
     * field of the most recently created dialog, whether that dialog asks for a phone number, an
     * e-mail address or a code.
     */
    EditText edittext_email,edittext_password, edittext_verify, otp_code;

    /**
     * Holds the phone number or e-mail address read when the user asks for an OTP; the verify
     * dialog's OK handler later sends this same value with the code, so the request dialog must
     * have set it first.
     */
    String edittext_input;

    Button button_create_account, button_otp,button_singin,btnPhoneSubmit;

    TextView textView_forgot_password,textView_phone,textView_email,textView_cancel,textView_verify;

    /**
     * One spinner is shared by every flow: it is shown before a request and dismissed by the
     * matching reply branch, and after a successful login it stays up until the topic reply
     * arrives.
     */
    ProgressDialog mProgressDialog;

    /**
     * Kept as fields rather than locals so that the OTP reply branches in handleOKHttpEvent can
     * close the request dialog once a code has been sent.
     */
    AlertDialog alertDialog_phone,alertDialog_email;

    LinearLayout button_google;


    /**
     * Request code passed to startActivityForResult for Google sign-in; onActivityResult compares
     * against it to pick out the Google result.
     */
    private static final int RC_SIGN_IN = 9001;

    LoginButton loginButton;
    /**
     * Created in onCreate before settingView registers the Facebook callback with it, and it must
     * exist before onActivityResult forwards results to it.
     */
    CallbackManager callbackManager ;


    ImageView btnInfo;


    /**
     * Endpoint paths are read once when the activity is constructed; each request joins
     * root_url_login with one of these paths and a tag naming the same endpoint.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_login = httpServerURL.getHost_server_api();
    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    String apiUserLoginV2 = httpServerURL.getApiUserLoginV2();
    String apiRequestotp = httpServerURL.getApiRequestotp();

    String apiUserRequestOTPByPhone = httpServerURL.getApiUserRequestOTPByPhone();
    String apiUserLoginByPhone = httpServerURL.getApiUserLoginByPhone();
    String apiUserLoginByEmail = httpServerURL.getApiUserLoginByEmail();
    String apiUserRequestOTPByEmail = httpServerURL.getApiUserRequestOTPByEmail();
    String apiUserLoginByEmailOtp = httpServerURL.getApiUserLoginByEmailOtp();
    String apiUserLoginByEmailNonPassword = httpServerURL.getApiUserLoginByEmailNonPassword();

    String textButton = "";
    boolean isPhone = true;


    /**
     * Last code typed into the verify dialog, read each time its OK button is pressed.
     */
    String otp_Text  = "";
    String strEmail = "";

    String edittext_input_password = "";

    UserObject userObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the bus registration comes before any request so no reply is missed, the
        // callback manager exists before settingView uses it, and initialView finds the views that
        // settingView then attaches listeners to.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.page_login);
        BusProvider.getInstance().register(this);

        callbackManager = CallbackManager.Factory.create();

        initialView();
        settingView();

    }

    /**
     * Looks up the screen's views and builds the shared progress spinner; showProgressDialog can
     * rebuild the spinner if this field is ever null.
     */
    private void initialView() {

        // init toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) toolbar.findViewById(R.id.btnBack);

        // init veriable
        edittext_email = (EditText) findViewById(R.id.edittext_email);
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        button_singin = (Button) findViewById(R.id.button_singin);
        button_otp = (Button) findViewById(R.id.button_otp);
        button_create_account = (Button) findViewById(R.id.button_create_account);
        textView_forgot_password = (TextView) findViewById(R.id.textView_forgot_password);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

        button_google = (LinearLayout) findViewById(R.id.button_google);


        //facebook
        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Without the email permission the Graph reply below has no email field, and the login
        // post would then send an empty address.
        loginButton.setReadPermissions("email");

        btnInfo = (ImageView) findViewById(R.id.btnInfo);
    }

    private void settingView() {
        //Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Toast.makeText(Page_Login.this, "Facebook Login Success", Toast.LENGTH_SHORT).show();

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.d("coke", "GraphRequest response " + response.toString());


                                // Each field starts as an empty string and is read in its own try
                                // block, so a missing field leaves that one empty without skipping
                                // the others; for example, with no email in the reply, email stays
                                // empty.
                                String id = "", name = "", email = "", gender = "";

                                try {
                                    id = object.getString("id");
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    name = object.getString("name");
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    email = object.getString("email");
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    gender = object.getString("gender");
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                if(gender.equals("male")){
                                    //male

                                }else if(gender.equals("female")){
                                    //female
                                }

                                // The spinner stays up until the password-less login reply: that
                                // branch dismisses it on failure, and on success the topic reply
                                // dismisses it.
                                showProgressDialog();


                                //HTTP = apiUserLoginByEmailNonPassword
                                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);

                                // Concatenating with an empty string sends the e-mail as text;
                                // when the Graph reply had no email, the field is posted empty.
                                FormBody.Builder formBuilder  = new FormBody.Builder()
                                        .add("email", ""+email);

                                OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                                okHttpPost.execute(root_url_login, apiUserLoginByEmailNonPassword, "apiUserLoginByEmailNonPassword");


                            }
                        });
                // The me request returns only the fields listed here; email must be among them for
                // the login post to carry an address.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();



            }

            @Override
            public void onCancel() {
                Toast.makeText(Page_Login.this, "Facebook Login Cancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(Page_Login.this, "Facebook Login Error", Toast.LENGTH_SHORT).show();
            }
        });

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Login.this.finish();
            }
        });

        // Wraps the string in u tags so the link shows underlined; Android N and later use the
        // two-argument fromHtml with legacy mode, while older versions only have the one-argument
        // form.
        String text_forgot_password = "<u>" + getResources().getString(R.string.text_forgot_password) + "</u>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView_forgot_password.setText(Html.fromHtml(text_forgot_password, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView_forgot_password.setText(Html.fromHtml(text_forgot_password));
        }


        //google
        button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while the shared Google API client is not connected; there is
                // no message and no retry.
                if(PLearnApplication.getGoogleApiHelper().isConnected()){
                    GoogleApiClient apiClient = PLearnApplication.getGoogleApiHelper().getGoogleApiClient();
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
                    // The account picker's result returns through onActivityResult under
                    // RC_SIGN_IN and is handled by handleSignInResult.
                    startActivityForResult(signInIntent, RC_SIGN_IN);

                }
            }
        });


        button_create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Login.this, Page_Register.class);
                startActivity(intent);
            }
        });





        // Checks both fields before posting and builds one message naming each empty one; for
        // example, both empty gives "please fill email password", and only the password empty
        // gives "please fill password".
        button_singin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email  = edittext_email.getText().toString();
                String password = edittext_password.getText().toString();

                boolean validate = true;
                String msg = "please fill";

                if(email.equals("")) {
                    validate = false;
                    msg += " email";

                }

                if(password.equals("")){
                    validate = false;
                    msg += " password";
                }

                if(!validate){
                    alertDialogUtil.showMessageDialog(Page_Login.this, msg);

                }else {
                    DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);
                    FormBody.Builder formBuilder  = new FormBody.Builder()
                            .add("email", ""+email)
                            .add("password", ""+password);

                    OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                    // The tag must match the apiUserLoginByEmail branch in handleOKHttpEvent,
                    // which is where the reply is parsed.
                    okHttpPost.execute(root_url_login, apiUserLoginByEmail, "apiUserLoginByEmail");

                    // The spinner is shown only while the activity is not finishing, and any
                    // exception from showing it is swallowed so the request already sent is not
                    // affected.
                    try {
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });


        button_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAlertDialog_OTP_request();

            }
        });


        textView_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(Page_Login.this , Page_Forgot_Password.class);
                startActivity(intent);
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Login.this);
                UserObject user = sharedPreferencesManager.getMyUserObject();


                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // Builds the guide address as host, guide path, the page name login and an empty
                // token query parameter, then opens it in the web view screen titled Login.
                String url = root_url_login + apiGetInformationGuide + "login"+"?token="+"";

                Intent intent = new Intent(Page_Login.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", ""+url);
                intent.putExtra("title", "Login");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook Callback
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On a successful Google sign-in, posts the account's e-mail to the password-less login
     * endpoint; a failed result is only logged and shows nothing to the user.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, log in with the account e-mail.
            GoogleSignInAccount acct = result.getSignInAccount();

            String email  = acct.getEmail();

            showProgressDialog();

            //HTTP = apiUserLoginByEmailNonPassword
            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);

            // Joining with an empty string turns a null e-mail into the text "null" instead of
            // throwing.
            FormBody.Builder formBuilder  = new FormBody.Builder()
                    .add("email", ""+email);

            OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
            okHttpPost.execute(root_url_login, apiUserLoginByEmailNonPassword, "apiUserLoginByEmailNonPassword");

        }
    }

    /**
     * Rebuilds the spinner with the same style if the field is null, and skips show when it is
     * already visible, so repeated calls do not stack requests to show it.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        if(!mProgressDialog.isShowing()){
            try {
                // Showing a dialog over an activity that is finishing can fail, so the call is
                // skipped in that case and any exception is swallowed.
                if (!isFinishing()) {
                    mProgressDialog.show();
                }
            }catch (Exception e){
            }
        }
    }
    /**
     * Unregistering stops the bus from delivering replies to a destroyed activity, and dismissing
     * a visible spinner keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Shows a chooser with three actions: phone opens the phone-number dialog, e-mail opens the
     * e-mail dialog, and cancel closes the chooser.
     */
    private void showAlertDialog_OTP_request() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popup_otp,null);
        LinearLayout linear_parent = (LinearLayout)view.findViewById(R.id.dialog_parent);
        textView_phone  = (TextView) view.findViewById(R.id.textView_phone);
        textView_email = (TextView) view.findViewById(R.id.textView_email);
        textView_cancel = (TextView) view.findViewById(R.id.textView_cancel);


        // request OTP by phone
        textView_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser is closed before the next dialog opens, so only the input dialog
                // stays on screen.
                try{
                    alertDialog.dismiss();
                }catch (Exception e){
                }

                showAlertDialog_Phone();
            }
        });

        // request OTP by e-mail
        textView_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    alertDialog.dismiss();
                }catch (Exception e){
                }
                showAlertDialog_Email();
            }
        });


        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                }catch (Exception e){

                }
            }
        });

        // Tapping outside closes this chooser, unlike the input dialogs, which turn that off so a
        // stray tap does not discard what was typed.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(view);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            if (!isFinishing()) {
                alertDialog.show();
            }
        }catch (Exception e){
        }
    }


    /**
     * The role and login type come from the OTP request reply; together with the code typed here
     * they choose which login endpoint receives the code and the value saved in edittext_input.
     */
    private void showAlertDialogVerifyOTP(final String user_role , final String loginType) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popup_verify,null);
        LinearLayout linear_dtac_employee = (LinearLayout)view.findViewById(R.id.linear_dtac_employee);
        TextView btn_no  = (TextView) view.findViewById(R.id.btn_no);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);

        LinearLayout linear_parent = (LinearLayout)view.findViewById(R.id.dialog_parent);
        textView_verify  = (TextView) view.findViewById(R.id.textView_title_dialog);

        // init veriable
        edittext_verify = (EditText) view.findViewById(R.id.edittext_verify);
        edittext_verify.setHint("Your verify code");

        // Linner for dtac only
        linear_dtac_employee.setVisibility(View.GONE);

        textView_verify.setText(getResources().getString(R.string.verify_code));

        // submit the verify code
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                otp_Text = edittext_verify.getText().toString();

                if(otp_Text.equals("")){
                    alertDialogUtil.showMessageDialog(Page_Login.this, "Please fill your verify code");

                }else{
                    // Routing: e-mail with role employee or newcomer posts to the e-mail OTP
                    // login; phone with employee or newcomer posts to apiUserLoginV2; phone with
                    // outsource posts to the phone login. For example, phone with role outsource
                    // sends tel and otp to apiUserLoginByPhone.
                    if(loginType.equals("email")) {
                        if (user_role.equals("employee") || user_role.equals("newcomer")) {
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);
                            FormBody.Builder formBuilder = new FormBody.Builder()
                                    .add("email", "" + edittext_input)
                                    .add("otp", "" + otp_Text);

                            OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                            okHttpPost.execute(root_url_login, apiUserLoginByEmailOtp, "apiUserLoginByEmailOtp");
                        } else {
                            // Any other role returns before the spinner is shown, so pressing OK
                            // sends nothing and leaves the dialog open.
                            return;
                        }

                    }else if(loginType.equals("phone")) {
                        if (user_role.equals("employee") || user_role.equals("newcomer")) {

                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);
                            FormBody.Builder formBuilder = new FormBody.Builder()
                                    .add("tel", "" + edittext_input)
                                    .add("otp", "" + otp_Text);

                            OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                            okHttpPost.execute(root_url_login, apiUserLoginV2, "apiUserLoginV2");

                        } else if(user_role.equals("outsource")){

                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);
                            FormBody.Builder formBuilder  = new FormBody.Builder()
                                    .add("tel", ""+edittext_input)
                                    .add("otp", ""+otp_Text);

                            OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                            okHttpPost.execute(root_url_login, apiUserLoginByPhone, "apiUserLoginByPhone");

                        } else {
                            return;
                        }

                    }

                    // Reached after a request has been dispatched; the spinner is dismissed by the
                    // reply branch for that endpoint.
                    try {
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }


            }
        });


        // close the verify dialog
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                }catch (Exception e){

                }
            }
        });

        // Touches outside do not close this dialog, so the typed code is kept until OK or the
        // close button is used.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(view);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            if (!isFinishing()) {
                alertDialog.show();
            }
        }catch (Exception e){
        }
    }




    /**
     * Builds the e-mail request dialog; OK posts the address to the e-mail OTP request, and the
     * reply branch then opens the verify dialog with type email.
     */
    private void showAlertDialog_Email() {
        alertDialog_email = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popup_verify,null);
        LinearLayout linear_dtac_employee = (LinearLayout)view.findViewById(R.id.linear_dtac_employee);
        TextView btn_no  = (TextView) view.findViewById(R.id.btn_no);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);

        LinearLayout linear_parent = (LinearLayout)view.findViewById(R.id.dialog_parent);
        textView_verify  = (TextView) view.findViewById(R.id.textView_title_dialog);


        // init veriable
        edittext_verify = (EditText) view.findViewById(R.id.edittext_verify);
        textView_verify.setText(getResources().getString(R.string.email));

        edittext_verify.setHint("Your e-mail address");

        // Plain text input, so the keyboard is not restricted to the phone-number style the layout
        // may set for this shared field.
        edittext_verify.setInputType(InputType.TYPE_CLASS_TEXT);

        // Linner for dtac only
        linear_dtac_employee.setVisibility(View.VISIBLE);


        // request an OTP for the e-mail address
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address goes into edittext_input so that the verify dialog can send it again
                // together with the code.
                edittext_input = edittext_verify.getText().toString();

                if(edittext_input.equals("")){
                    alertDialogUtil.showMessageDialog(Page_Login.this, "Please fill your e-mail address");

                }else{
                    DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);
                    FormBody.Builder formBuilder  = new FormBody.Builder()
                            .add("email", ""+edittext_input);

                    OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                    // The spinner is shown straight after this call without the isShowing check
                    // that showProgressDialog makes; the e-mail OTP reply branch dismisses it
                    // first thing.
                    okHttpPost.execute(root_url_login, apiUserRequestOTPByEmail, "apiUserRequestOTPByEmail");

                    try {
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }


            }
        });


        // close event alertDialog_email
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog_email.dismiss();
                }catch (Exception e){

                }
            }
        });

        alertDialog_email.setCanceledOnTouchOutside(false);
        alertDialog_email.setView(view);
        alertDialog_email.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            if (!isFinishing()) {
                alertDialog_email.show();

            }
        }catch (Exception e){
        }
    }


    /**
     * Runs after the user is saved: reads the stored user back for its token, posts the device's
     * Firebase token and asks for the user's notification topics. Navigation waits on the topic
     * reply alone, since handleOKHttpEvent has no branch for the token update tag.
     */
    private void loginSucess_gotoMainMenu(){

        HttpServerURL httpServerURL = new HttpServerURL();
        String root_url = httpServerURL.getHost_server_api();
        String apiNotificationUpdateFirebaseToken = httpServerURL.getApiNotificationUpdateFirebaseToken();
        String apiNotificationsettingGettopicbytoken = httpServerURL.getApiNotificationsettingGettopicbytoken();

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Login.this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        // The Firebase token is read at call time; joining it with an empty string below posts the
        // text "null" if no token is available yet.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        String token = userObject.getToken();

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);
        FormBody.Builder formBuilder  = new FormBody.Builder()
                .add("firebase_token", ""+refreshedToken)
                .add("platform", "android");
        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
        // The fourth argument passes the stored user token along with the request, unlike the
        // login posts, which send none.
        okHttpPost.execute(root_url, apiNotificationUpdateFirebaseToken, "apiNotificationUpdateFirebaseToken", token);

        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        okHttpGet.execute(root_url, apiNotificationsettingGettopicbytoken, "apiNotificationsettingGettopicbytoken", token);

    }


    /**
     * Builds the phone request dialog; OK posts the number to the phone OTP request, and the reply
     * branch closes this dialog and opens the verify dialog with type phone.
     */
    private  void showAlertDialog_Phone(){
        alertDialog_phone = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popup_verify,null);
        LinearLayout linear_parent = (LinearLayout)view.findViewById(R.id.dialog_parent);
        LinearLayout linear_dtac_employee = (LinearLayout)view.findViewById(R.id.linear_dtac_employee);
        TextView btn_no  = (TextView) view.findViewById(R.id.btn_no);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);


        // init veriable
        edittext_verify = (EditText) view.findViewById(R.id.edittext_verify);
        edittext_verify.setHint("Your phone number");


        // Linner for dtac only
        linear_dtac_employee.setVisibility(View.VISIBLE);



        // request an OTP for the phone number

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext_input = edittext_verify.getText().toString();

                if(edittext_input.equals("")){
                    alertDialogUtil.showMessageDialog(Page_Login.this, "Please fill your phone number");

                }else{

                    // Uses showProgressDialog, which skips show when the spinner is already up, so
                    // pressing OK again while waiting does not stack another show call.
                    showProgressDialog();

                    DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Login.this);
                    FormBody.Builder formBuilder  = new FormBody.Builder()
                            .add("tel", ""+edittext_input);

                    OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                    okHttpPost.execute(root_url_login, apiUserRequestOTPByPhone, "apiUserRequestOTPByPhone");
                }


            }
        });


        // close event alertDialog_phone
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog_phone.dismiss();
                }catch (Exception e){

                }
            }
        });

        alertDialog_phone.setCanceledOnTouchOutside(false);
        alertDialog_phone.setView(view);
        alertDialog_phone.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            if (!isFinishing()) {
                alertDialog_phone.show();

            }
        }catch (Exception e){
        }

    }







    /**
     * Otto calls this for each OKHttpEvent posted while the activity is registered; each block
     * compares the event's name with the tag given to execute, and more than one block can handle
     * the same event only if tags repeat.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event){


        // Topic reply, the last step of every successful login: subscribes to the topics it lists,
        // closes the spinner and opens the main menu.
        if(event.getHttpName().equals("apiNotificationsettingGettopicbytoken")){
            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;

            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }



            if(jsonObject != null){
                JSONArray Groups = null;
                JSONArray NewsRooms = null;



                try {
                    Groups  = jsonObject.getJSONArray("Groups");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Each entry's Code becomes a topic. If an entry is not a JSON object, the cast
                // fails and temp_object stays null, getString then fails as well, temp_code stays
                // empty, and the entry is skipped.
                if(Groups != null){
                    // Do subscribe topic.

                    for(int i = 0; i < Groups.length(); i++){
                        JSONObject temp_object = null;

                        try {
                            temp_object = (JSONObject) Groups.get(i);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        String temp_code = "";
                        try {
                            temp_code = temp_object.getString("Code");
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        if(temp_code != null && !temp_code.equals("")){
                            // A code such as ABC subscribes the device to /topics/ABC; empty or
                            // null codes are skipped.
                            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + temp_code);
                        }

                    }

                }



                try {
                    NewsRooms  = jsonObject.getJSONArray("NewsRooms");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(NewsRooms != null){
                    // Do subscribe topic.

                    for(int i = 0; i < NewsRooms.length(); i++){
                        JSONObject temp_object = null;

                        try {
                            temp_object = (JSONObject) NewsRooms.get(i);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        String temp_code = "";
                        try {
                            temp_code = temp_object.getString("Code");
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        if(temp_code != null && !temp_code.equals("")){
                            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + temp_code);

                        }

                    }
                }
            }
            // This runs whether or not the reply parsed, so a bad topic reply still closes the
            // spinner and moves on to the main menu, only without any subscriptions.
            try {
                mProgressDialog.dismiss();
            }catch (Exception e){

            }
            Intent intent = new Intent(Page_Login.this, MainActivity.class);
            // Clearing the task removes this login screen and whatever was under it, so Back from
            // the main menu does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Phone OTP request reply: on success, reads the role, closes the spinner and the phone
        // dialog, and opens the verify dialog; on failure, shows the server's errorMessage.
        if(event.getHttpName().equals("apiUserRequestOTPByPhone")){

            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null) {
                boolean status = false;
                String errorMessage ="";
                JSONObject result = null;

                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage  = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    result  = jsonObject.getJSONObject("result");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // status defaults to false, so a reply without a readable status field is treated
                // as a failure and shows errorMessage, which may be empty.
                if(status){
                    if(result != null){
                        String userId = "";
                        String user_role = "";


                        try{
                            userId = result.getString("userId");

                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        try{
                            user_role = result.getString("user_role");

                        }catch(Exception e){
                            e.printStackTrace();
                        }




                        // every role, outsource too, enters the verify code sent to the phone
                        try {
                            mProgressDialog.dismiss();
                        }catch (Exception e){

                        }

                        try {
                            alertDialog_phone.dismiss();
                        }catch (Exception e){

                        }
                        // call verify
                        showAlertDialogVerifyOTP(user_role , "phone");





                    }else{
                        // A success reply without a result object only closes the spinner; the
                        // phone dialog stays open.
                        try {
                            mProgressDialog.dismiss();
                        }catch (Exception e){

                        }
                    }

                }else{
                    try {
                        mProgressDialog.dismiss();
                    }catch (Exception e){

                    }
                    alertDialogUtil.showMessageDialog(Page_Login.this, errorMessage);

                }

            }


        }



        // E-mail OTP request reply: the spinner is closed before parsing, so it is gone on every
        // path, including an unreadable reply.
        if(event.getHttpName().equals("apiUserRequestOTPByEmail")){
            try {
                mProgressDialog.dismiss();
            }catch (Exception e){

            }
            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null) {
                boolean status = false;
                String errorMessage ="";
                JSONObject result = null;

                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage  = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    result  = jsonObject.getJSONObject("result");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(status){
                    if(result != null){
                        String userId = "";
                        String user_role = "";


                        try{
                            userId = result.getString("userId");

                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        try{
                            user_role = result.getString("user_role");

                        }catch(Exception e){
                            e.printStackTrace();
                        }


                        try {
                            alertDialog_email.dismiss();
                        }catch (Exception e){

                        }


                        // Opens the verify dialog with type email; only the roles employee and
                        // newcomer lead to a request from there.
                        showAlertDialogVerifyOTP(user_role , "email");

                    }

                }else{

                    alertDialogUtil.showMessageDialog(Page_Login.this, errorMessage);

                }

            }


        }


        // Password login reply: on success, saves the result as the current user and starts the
        // token and topic calls; on failure, closes the spinner and shows errorMessage.
        if(event.getHttpName().equals("apiUserLoginByEmail")){
            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
                // Closing the spinner here covers an unparseable reply, because the rest of this
                // block runs only when the JSON parsed.
                mProgressDialog.dismiss();
            }

            if(jsonObject != null){
                boolean status = false;
                String errorMessage = "";
                JSONObject result =null;

                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage  = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    result = jsonObject.getJSONObject("result");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(status){
                    JSONObject user_object = null;

                    try{
                        user_object = jsonObject.getJSONObject("result");
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    if(user_object != null){

                        UserObject userObject = new UserObject(user_object);
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Login.this);
                        sharedPreferencesManager.setMyUserObject(userObject);

                        // The spinner is left up on purpose; the topic reply dismisses it just
                        // before it opens the main menu.
                        loginSucess_gotoMainMenu();
                    }

                }else{
                    mProgressDialog.dismiss();
                    alertDialogUtil.showMessageDialog(Page_Login.this, errorMessage);
                }
            }

        }


        // Phone OTP login reply for employee and newcomer roles; success saves the user and
        // continues to the token and topic calls.
        if(event.getHttpName().equals("apiUserLoginV2")){
            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null) {
                boolean status = false;
                String errorMessage ="";
                String errorCode = "";
                JSONObject result = null;

                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage  = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorCode  = jsonObject.getString("errorCode");
                }catch (Exception e){
                    e.printStackTrace();
                }


                if(status){
                    try {
                        result  = jsonObject.getJSONObject("result");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(result != null){

                        UserObject userObject = new UserObject(result);
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Login.this);
                        sharedPreferencesManager.setMyUserObject(userObject);


                        loginSucess_gotoMainMenu();

                    }

                }else{
                    mProgressDialog.dismiss();

                    // errorCode defaults to empty, so a reply without it falls through to the
                    // server's errorMessage; invalid_login, in any letter case, shows a fixed
                    // two-part wrong-code message instead.
                    if(errorCode.equalsIgnoreCase("invalid_login")){
                        alertDialogUtil.showMessageDialog(Page_Login.this, "Invalid verification code","Please enter verification code again");
                    }else{
                        alertDialogUtil.showMessageDialog(Page_Login.this, errorMessage);
                    }

                }

            }



        }

        // E-mail OTP login reply; it is handled the same way as the apiUserLoginV2 reply,
        // including the invalid_login message.
        if(event.getHttpName().equals("apiUserLoginByEmailOtp")){
            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null) {
                boolean status = false;
                String errorMessage ="";
                String errorCode = "";
                JSONObject result = null;

                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage  = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorCode  = jsonObject.getString("errorCode");
                }catch (Exception e){
                    e.printStackTrace();
                }


                if(status){
                    try {
                        result  = jsonObject.getJSONObject("result");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(result != null){

                        UserObject userObject = new UserObject(result);
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Login.this);
                        sharedPreferencesManager.setMyUserObject(userObject);

                        loginSucess_gotoMainMenu();
                    }

                }else{
                    mProgressDialog.dismiss();

                    if(errorCode.equalsIgnoreCase("invalid_login")){
                        alertDialogUtil.showMessageDialog(Page_Login.this, "Invalid verification code","Please enter verification code again");
                    }else{
                        alertDialogUtil.showMessageDialog(Page_Login.this, errorMessage);
                    }
                }
            }
        }

        // Phone OTP login reply for the outsource role; unlike the two other OTP branches, a
        // success reply without a result also closes the spinner.
        if(event.getHttpName().equals("apiUserLoginByPhone")){
            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null) {
                boolean status = false;
                String errorMessage ="";
                String errorCode = "";
                JSONObject result = null;

                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage  = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorCode  = jsonObject.getString("errorCode");
                }catch (Exception e){
                    e.printStackTrace();
                }


                if(status){
                    try {
                        result  = jsonObject.getJSONObject("result");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(result != null){

                        UserObject userObject = new UserObject(result);
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Login.this);
                        sharedPreferencesManager.setMyUserObject(userObject);

                        loginSucess_gotoMainMenu();
                    }else{
                        try {
                            mProgressDialog.dismiss();
                        }catch (Exception e){

                        }
                    }

                }else{
                    try {
                        mProgressDialog.dismiss();
                    }catch (Exception e){

                    }
                    if(errorCode.equalsIgnoreCase("invalid_login")){
                        alertDialogUtil.showMessageDialog(Page_Login.this, "Invalid verification code","Please enter verification code again");
                    }else{
                        alertDialogUtil.showMessageDialog(Page_Login.this, errorMessage);
                    }
                }
            }
        }


        // Password-less e-mail login reply, used after both Facebook and Google sign-in; success
        // saves the user and continues to the token and topic calls.
        if(event.getHttpName().equals("apiUserLoginByEmailNonPassword")){
            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null) {
                boolean status = false;
                String errorMessage = "";
                JSONObject result = null;



                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage  = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(status){
                    try {
                        result  = jsonObject.getJSONObject("result");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(result != null){

                        UserObject userObject = new UserObject(result);
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Login.this);
                        sharedPreferencesManager.setMyUserObject(userObject);

                        loginSucess_gotoMainMenu();
                    }

                }else{
                    try {
                        mProgressDialog.dismiss();
                        // On failure the Google client, if connected, is signed out, so the
                        // rejected Google account is not left as the signed-in account; this also
                        // runs when the failed attempt came from Facebook.
                        if (PLearnApplication.getGoogleApiHelper().isConnected()) {
                            GoogleApiClient apiClient = PLearnApplication.getGoogleApiHelper().getGoogleApiClient();

                            Auth.GoogleSignInApi.signOut(apiClient);

                        }
                        // A fresh AlertDialogUtil is created here; any exception while dismissing,
                        // signing out or showing the message is swallowed.
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.showMessageDialog(Page_Login.this, errorMessage);
                    }catch ( Exception e){

                    }
                }
            }
        }

        // Reply to the apiRequestotp tag: it closes the spinner and shows errorMessage only when
        // status is false or unreadable; a success reply needs nothing further here.
        if(event.getHttpName().equals("apiRequestotp")){

            try {
                mProgressDialog.dismiss();
            }catch (Exception e){

            }
            String responseStr = event.getResponseStr();

            JSONObject jsonObject = null;

            try {
                jsonObject   = new JSONObject(responseStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null) {
                boolean status = false;
                String errorMessage ="";

                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage  = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }




                if(!status){

                    alertDialogUtil.showMessageDialog(Page_Login.this, errorMessage);

                }


            }
        }
    }


}
