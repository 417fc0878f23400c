/*
 * Settings screen: it reads a title from the launching intent, binds the layout's views, then sets
 * up each of them. The notification switch keeps a stored preference and the Firebase topic
 * subscriptions in step. The change-password row is hidden for some user roles. Each other row
 * opens another activity or an email chooser. The info button opens a web view whose URL carries
 * the stored user token. onCreate's three steps must run in the order shown.
 */
package th.co.dalbenia.plearn.PageActivity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Page_Help_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_Setting extends AppCompatActivity {

    LinearLayout linear_otp;
    LinearLayout button_about_us;
    LinearLayout button_change_password;
    LinearLayout button_help_guide;
    LinearLayout button_contact_person;
    SwitchCompat switchToggleNotification;
    TextView textView_app_version;
    Toolbar toolbar;
    ImageView toolbarImgBtnBack;
    ImageView btnInfo;
    TextView toolbarTitle;
    View rootView;
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * This is computed when the object is constructed, from the field above it. Java runs field
     * initializers in declaration order, so httpServerURL must stay declared first.
     */
    String root_url_login = httpServerURL.getHost_server_api();
    String title = "", guide = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_setting);

        // The title must be read before settingView shows it. initialView must bind every view
        // before settingView uses them.
        getIntentData();
        initialView();
        settingView();

    }

    private void getIntentData(){
        Bundle extras = getIntent().getExtras();
        // If the activity starts with no extras, extras is null and getString throws. The catch
        // then leaves title as the empty string it started with.
        try {
            title = extras.getString("title");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title label is looked up inside the toolbar, not in the whole content layout.
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);
        linear_otp = (LinearLayout) findViewById(R.id.linear_otp);
        button_about_us = (LinearLayout) findViewById(R.id.linear_aboutus);
        button_change_password = (LinearLayout) findViewById(R.id.linear_change_password);
        button_help_guide = (LinearLayout) findViewById(R.id.linear_help_guide);
        button_contact_person = (LinearLayout) findViewById(R.id.linear_contact_person);
        switchToggleNotification = (SwitchCompat) findViewById(R.id.switch_notification);
        textView_app_version = (TextView) findViewById(R.id.textView_app_version);
        btnInfo = (ImageView) findViewById(R.id.btnInfo);
    }

    private void settingView(){
        new HotLinkButton().settingView(this);

        toolbarTitle.setText(title);

        final SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        // The switch shows the inverse of the stored flag: a flag of true means notifications are
        // off, so the switch is unchecked. This runs before the change listener is attached below,
        // so restoring the state does not fire subscribe or unsubscribe calls.
        if(sharedPreferencesManager.getTurnOffNotification()){
            switchToggleNotification.setChecked(false);
        }else{
            switchToggleNotification.setChecked(true);
        }

        // These roles cannot change their password in the app
        final String user_role = sharedPreferencesManager.getMyUserObject().getUser_role();
        // Any other role, including one not listed here, keeps the row visible.
        if(user_role.equals("employee") || user_role.equals("outsource") || user_role.equals("newcomer")) {
            button_change_password.setVisibility(View.GONE);
        }else{
            button_change_password.setVisibility(View.VISIBLE);
        }

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        final String app_version = defaultParameterAPI.getApp_version();

        textView_app_version.setText(app_version);

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes only this screen and returns to whatever activity launched it.
                finish();
            }
        });

        linear_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Setting.this, Page_OTP.class);
                startActivity(intent);
            }
        });

        button_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Setting.this,Page_About.class);
                startActivity(intent);
            }
        });
        button_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Setting.this, Page_ChangePassword.class);
                startActivity(intent);
            }
        });
        button_help_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Setting.this, Page_Help_Guide.class);
                // The key and the value of this extra are the same literal string.
                intent.putExtra("fromsetting","fromsetting");
                startActivity(intent);
            }
        });

        button_contact_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_EMAIL takes a String array of recipients. The chooser is shown with an
                // empty title.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@company.example"});
                intent.setType("plain/text");
                startActivity(Intent.createChooser(intent, ""));
            }
        });

        switchToggleNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked means notifications are on, so the preference is stored as its inverse.
                // Both topics are joined or left together, so the device is never subscribed to
                // just one of them.
                if(isChecked){
                    sharedPreferencesManager.setTurnOffNotification(false);
                    FirebaseMessaging.getInstance().subscribeToTopic("/topics/all");
                    FirebaseMessaging.getInstance().subscribeToTopic("/topics/android");
                }else{
                    sharedPreferencesManager.setTurnOffNotification(true);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/all");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/android");
                }


            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Setting.this);
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                String api = httpServerURL.getApiGetInformationGuide();
                // The URL is the API host, then the information-guide path, then the literal
                // setting segment with the stored user token as a query parameter, for example
                // host + path + "setting?token=" + token.
                String url = root_url_login+api+"setting?token="+myUserObject.getToken();
                Intent intent = new Intent(Page_Setting.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", ""+url);
                // The web view gets the fixed title Setting, not the title extra this screen
                // received.
                intent.putExtra("title","Setting");
                startActivity(intent);

            }
        });

    }

}
