/*
 * Shows the edit-profile activity of a course. The intent supplies the activity, a list position
 * and the menu origin; the header is filled in and the stored user's profile photo is loaded. In
 * "doing" status, tapping the photo opens the profile editor for a result; in "complete" status
 * the edit icon is hidden and the already-edited text is shown; other statuses leave the layout as
 * it is, with no photo click. When the editor returns RESULT_OK, the screen switches to the
 * completed look and reloads the photo from the stored user.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_EditProfile;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_PlayActivity_EditProfile extends AppCompatActivity {

    /**
     * Request code for the profile editor, checked in onActivityResult.
     */
    int RESULT_gotoEditProfile = 23;

    CourseDetailActivityObject courseDetailActivityObject;
    ImageView btnBack;
    private ImageView imageViewActivity;
    private ImageView imageView_profile;
    private ImageView imageView_edit_profile;
    private ImageView imageView_info_edit_profile;
    private TextView textViewTitleOfActivity , textView_description_activity , textView_has_been_edit_profile;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String part_rooms = httpServerURL.getApiGetInformationGuide();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String apiActivityDo = httpServerURL.getApiActivityDo();
    /**
     * Stays -1 when the intent has no position; it is forwarded unchanged to the editor.
     */
    int itemLearn_Position = -1;
    /**
     * getStringExtra returns null when the extra is absent, so this may become null; it is
     * forwarded as-is.
     */
    String form_menu = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData must run before settingView, and initialView must bind the views before
        // settingView uses them.
        setContentView(R.layout.page_play_activity_editprofile);

        getIntentData();
        initialView();
        settingView();
    }

    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //create body view here
        if (courseDetailActivityObject != null){
            String activity_status = courseDetailActivityObject.getActivity_status();
            String activity_id = courseDetailActivityObject.getActivity_id();

            String activity_name = courseDetailActivityObject.getActivity_name() ;
            textViewTitleOfActivity.setText(activity_name);
            textView_description_activity.setText(courseDetailActivityObject.getActivity_description());

            //setting image header
            Drawable myDrawable= ContextCompat.getDrawable(this,R.drawable.icon_activity_checkin);
            imageViewActivity.setImageDrawable(myDrawable);

            //setting for go to info browser on click images info
            imageView_info_edit_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_EditProfile.this);
                    UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                    // The token is read at click time from stored preferences; the URL is root +
                    // guide path + "activity_profile?token=" + token.
                    String token = myUserObject.getToken();

                    String activity_profile = "activity_profile";
                    String url = root_url + httpServerURL.getApiGetInformationGuide() + activity_profile + "?token=" + token ;
                    Intent intent =new Intent(Page_PlayActivity_EditProfile.this,Page_WebView_Info_Guide.class);
                    intent.putExtra("url",""+url);
                    intent.putExtra("title","Edit Profile");
                    startActivity(intent);
                }
            });


            //1. set image profile for Edit MyProfile
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
            String image_profile_url = myUserObject.getImageProfileUrl();
            // An empty profile URL skips loading, so the layout's own image stays.
            if(!image_profile_url.equals("")){
                String image_profile_url_https = image_profile_url.replace("http://","https://");
                Glide.with(this).load(image_profile_url_https).into(imageView_profile);
            }

            //2-1. check status for visible edit-profile
            if(activity_status.equals("doing")
                    && !activity_status.equals("")
                    ){
                //active
                //show edit profile
                imageView_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //good go to Page_Activity_EditProfile
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_EditProfile.this);
                        UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                        String user_role = myUserObject.getUser_role();

                        Intent intent = new Intent(Page_PlayActivity_EditProfile.this,Page_Activity_EditProfile.class);
                        intent.putExtra("itemLearn_Position" , itemLearn_Position);
                        intent.putExtra("user_role" , ""+user_role);
                        intent.putExtra("activity_id" , ""+activity_id);
                        intent.putExtra("form_menu" , form_menu);
                        startActivityForResult(intent, RESULT_gotoEditProfile);
                    }
                });
                //hide edited-text
                textView_has_been_edit_profile.setVisibility(View.GONE);
            }else if (activity_status.equals("complete")){
                //hide edit-profile button
                imageView_edit_profile.setVisibility(View.GONE);
                //show edited-text
                textView_has_been_edit_profile.setVisibility(View.VISIBLE);
            }

        } // if not null

    }

    private void initialView() {
        //initial all ui components
        btnBack = (ImageView) findViewById(R.id.btnBack);
        textViewTitleOfActivity = (TextView) findViewById(R.id.textView_title_activity);
        textView_description_activity = (TextView) findViewById(R.id.textView_description_activity);
        imageViewActivity = (ImageView) findViewById(R.id.imageView_activity);
        imageView_profile = (ImageView) findViewById(R.id.imageView_profile);
        imageView_info_edit_profile = (ImageView) findViewById(R.id.imageView_info);
        imageView_edit_profile = (ImageView) findViewById(R.id.imageView_edit_profile);
        textView_has_been_edit_profile = (TextView) findViewById(R.id.textView_has_been_edit_profile);

    }

    private void getIntentData() {
        //read all data from intent
        Intent intent = getIntent();

        try{
            // A failed cast is swallowed silently, leaving the activity null, and then settingView
            // skips the body.
            courseDetailActivityObject = (CourseDetailActivityObject) intent.getParcelableExtra("courseDetailActivityObject");
        }catch (Exception e){

        }

        try{
            itemLearn_Position = intent.getIntExtra("itemLearn_Position" , -1 );
        }catch (Exception e){

        }

        try{
            form_menu = intent.getStringExtra("form_menu");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the editor's request code with RESULT_OK switches the screen to its completed look;
        // any other result leaves the editable state.
        if(requestCode == RESULT_gotoEditProfile){
            if(resultCode == RESULT_OK){
                //good go to next
                //1. hide edit profile button
                imageView_edit_profile.setVisibility(View.GONE);
                //2. display edited  text
                textView_has_been_edit_profile.setVisibility(View.VISIBLE);
                //3. off listener on imageview_profile
                imageView_profile.setOnClickListener(null);
                //4. setting image profile with new image profile
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_EditProfile.this);
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                // The photo URL is read again from stored preferences rather than from the result
                // intent, so the image shown is whatever the user record now holds.
                String image_url_profile = myUserObject.getImageProfileUrl();
                if(!image_url_profile.equals("")){
                    String image_url_profile_https = image_url_profile.replace("http://","https://");
                    Glide.with(Page_PlayActivity_EditProfile.this).load(image_url_profile_https).into(imageView_profile);
                }

            }
        }
    }
}
