/*
 * Shows a certification activity screen: onCreate reads a CourseDetailActivityObject from the
 * intent, binds views and, when the object's content parses as JSON, fills course name,
 * description and points from an ActivityContentCertificationObject. Pressing the certification
 * button opens the certificate URL in a web view page and, on the first press only, posts an
 * activity-done request. The doAcitivityAlready flag set by that press is read by both the back
 * button and onBackPressed. When the flag is set, they return RESULT_OK with the activity id to
 * the caller before finishing.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentCertificationObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_Certification;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_PlayActivity_Certification extends AppCompatActivity {

    ImageView btnBack;
    private ImageView imageView_info;
    private TextView textViewTitleOfActivity;
    private ImageView imageViewActivity;

    private TextView textView_title_course,textView_description_activity, textView_point;
    private Button button_certification;

    private TextView textView_title_news;
    private TextView textView_detail_news;
    private ImageView imageView_bg_news,imgFavorite;
    private Button button_readAll;


    CourseDetailActivityObject courseDetailActivityObject;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String part_rooms = httpServerURL.getApiGetInformationGuide();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String apiActivityDo = httpServerURL.getApiActivityDo();

    /**
     * Becomes true on the first certification press and is never reset within this instance. It
     * both stops a second activity-done post and decides whether a result is set on leaving.
     */
    boolean doAcitivityAlready  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_activity_certification);
        getIntentData();
        initialView();
        settingView();
    }

    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_PlayActivity_Certification.this);

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent as result data with the activity id added. Without a
                // prior press no result is set, so the caller gets Android's default
                // RESULT_CANCELED.
                if(doAcitivityAlready){
                    Intent intent = getIntent();
                    intent.putExtra("activity_id",courseDetailActivityObject.getActivity_id());
                    setResult(RESULT_OK,intent);
                }
                finish();
            }
        });
        JSONObject jsonObject = null;
        if(courseDetailActivityObject != null){
            try {
                jsonObject = new JSONObject(courseDetailActivityObject.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(jsonObject != null){
            final ActivityContentCertificationObject activityContentCertificationObject = new ActivityContentCertificationObject(jsonObject);
            String activity_name =  courseDetailActivityObject.getActivity_name();
            textViewTitleOfActivity.setText(activity_name);

            // A description that is empty or the literal text "null" is shown as "-".
            if(courseDetailActivityObject.getActivity_description().equals("null") || courseDetailActivityObject.getActivity_description().equals("")) {
                textView_description_activity.setText("-");
            }else{
                textView_description_activity.setText(courseDetailActivityObject.getActivity_description());
            }

            imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_activity_news));
            // The info icon is hidden, so its listener cannot fire unless the view is made visible
            // elsewhere; its URL uses the "activity_video" guide key.
            imageView_info.setVisibility(View.GONE);
            imageView_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_Certification.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    String url = root_url+part_rooms+"activity_video"+"?token="+userObject.getToken();

                    Intent intent = new Intent(Page_PlayActivity_Certification.this,Page_WebView_Info_Guide.class);
                    intent.putExtra("url",""+url);
                    intent.putExtra("title","Certification");
                    startActivity(intent);
                }
            });




            textView_title_course.setText(activityContentCertificationObject.getCourse_name());
            textView_point.setText(activityContentCertificationObject.getPoint());

            button_certification.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Page_PlayActivity_Certification.this, Page_WebView_Activity_Certification.class);
                    intent.putExtra("url",activityContentCertificationObject.getCertification_url());
                    // The activity-done request is started before the certificate page opens. The
                    // flag is set as soon as the call is started, not when the server answers, so
                    // a failed post is not retried on later presses.
                    if(!doAcitivityAlready){
                        callServiceActivityDo();
                        doAcitivityAlready = true;
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Posts activity_id as a form field with the saved user's token to the activity-do endpoint;
     * the reply is not read here.
     */
    private void callServiceActivityDo() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();
        String activity_id = courseDetailActivityObject.getActivity_id();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        FormBody.Builder builder = new FormBody.Builder()
                .add("activity_id", ""+activity_id);
        new OkHttpPost(builder, defaultParameterAPI).execute(root_url, apiActivityDo, "apiActivityDo", token);
    }


    /**
     * Posts the same activity_id form with the user token to the like-toggle endpoint, leaving no
     * local state changed.
     */
    private void callServiceActivityToglleLike() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        FormBody.Builder builder = new FormBody.Builder()
                .add("activity_id", ""+courseDetailActivityObject.getActivity_id());
        new OkHttpPost(builder, defaultParameterAPI).execute(root_url, apiActivityToggleLike, "apiActivityToggleLike", token);
    }

    /**
     * Binds only the views this screen uses; must run after setContentView so findViewById
     * searches the inflated layout.
     */
    private void initialView() {
        btnBack                     = (ImageView) findViewById(R.id.btnBack);
        textViewTitleOfActivity     = (TextView) findViewById(R.id.textView_title_activity);
        imageViewActivity           = (ImageView) findViewById(R.id.imageView_activity);
        imageView_info              = (ImageView) findViewById(R.id.imageView_info);

        textView_title_course       = (TextView) findViewById(R.id.textView_title_course);
        textView_description_activity  = (TextView) findViewById(R.id.textView_description_activity);
        textView_point  = (TextView) findViewById(R.id.textView_point);
        button_certification = (Button) findViewById(R.id.button_certification);
    }

    /**
     * An exception while reading the parcel is swallowed, leaving the object null, so settingView
     * wires only the back button.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        try{
            courseDetailActivityObject = intent.getParcelableExtra("courseDetailActivityObject");
        }catch (Exception e){}
    }

    /**
     * Makes the system back key return the same result as the on-screen back button. super is not
     * called, so the finish() here is what closes the screen.
     */
    @Override
    public void onBackPressed() {
        if(doAcitivityAlready){
            Intent intent = getIntent();
            intent.putExtra("activity_id",courseDetailActivityObject.getActivity_id());
            setResult(RESULT_OK,intent);
        }
        finish();
    }
}
