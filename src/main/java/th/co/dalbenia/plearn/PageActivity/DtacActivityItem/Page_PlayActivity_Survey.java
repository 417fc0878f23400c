/*
 * Shows one survey-type course activity taken from the intent and opens its survey link in a
 * survey web view, with an info guide page on the info icon. As on the news screen, onCreate runs
 * getIntentData, then initialView, then settingView, so the parsed object and the views exist
 * before any listener is wired. This screen calls no API, and both back paths finish without
 * setting a result. If the extra is missing or its content is not valid JSON, only the back button
 * is wired.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentSurveyObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_Survey;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_PlayActivity_Survey extends AppCompatActivity {


    //object get from intent
    CourseDetailActivityObject courseDetailActivityObject;

    /**
     * The host and guide path are read once for each instance, when the field initializers run
     * before onCreate.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    //part room api

    String part_rooms = httpServerURL.getApiGetInformationGuide();



    ImageView btnBack;
    private TextView textViewTitleOfActivity;
    private ImageView imageViewActivity;
    private ImageView imageView_info;

    private TextView textView_title_news;
    private TextView textView_detail_news;
    private TextView textView_description_activity;
    private Button button_readAll;

    private ImageView imgFavorite;
    private ImageView imageView_bg_news;
    private Button button_click_to_survey;


    //on create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_activity_survey);
        getIntentData();
        initialView();
        settingView();

    }

    private void settingView() {
        new HotLinkButton().settingView(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // jsonObject stays null when there is no extra or its content fails to parse. Everything
        // below the null check is then skipped.
        JSONObject jsonObject = null;
        if (courseDetailActivityObject != null) {
            try {
                jsonObject = new JSONObject(courseDetailActivityObject.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jsonObject != null) {
            final ActivityContentSurveyObject activityContentSurveyObject = new ActivityContentSurveyObject(jsonObject);
            String activity_name = courseDetailActivityObject.getActivity_name();
            textViewTitleOfActivity.setText(activity_name);

            textView_description_activity.setText(courseDetailActivityObject.getActivity_description());
            // The survey icon is fixed here, with no check of the activity type.
            imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_survey));
            imageView_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_Survey.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();

                    // The guide URL is host + guide path + "activity_survey?token=" + the stored
                    // token.
                    String url = root_url + part_rooms + "activity_survey?token=" + userObject.getToken();
                    Intent webview = new Intent(Page_PlayActivity_Survey.this, Page_WebView_Info_Guide.class);
                    webview.putExtra("url", "" + url);
                    webview.putExtra("title", "Survey");
                    startActivity(webview);
                }
            });

            // The link is read once, when the screen is set up, and captured by the click
            // listener.
            final String survey_link = activityContentSurveyObject.getSurvey_link();



            button_click_to_survey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_Survey.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    Intent webview = new Intent(Page_PlayActivity_Survey.this, Page_WebView_Activity_Survey.class);
                    // The query is built by plain concatenation. For example, link L, token T,
                    // type Y and id 7 give L?token=T&type=Y&activity_id=7.
                    webview.putExtra("url", survey_link + "?token=" + userObject.getToken()+"&type="+ courseDetailActivityObject.getActivity_type()+"&activity_id="+ courseDetailActivityObject.getActivity_id());
                    webview.putExtra("type_menu",getResources().getString(R.string.type_menu_survey));
                    webview.putExtra("title","SURVEY");
                    // The activity id, the survey menu type and come_form "play" are also passed
                    // as separate extras for the survey web view to read.
                    webview.putExtra("activity_id",""+ courseDetailActivityObject.getActivity_id());
                    webview.putExtra("come_form","play");
                    startActivity(webview);
                }
            });

        }

    }



    /**
     * Looks up only the back button, title, description, activity icon, info icon and survey
     * button, which are the views settingView uses.
     */
    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);

        //Course Title
        textViewTitleOfActivity = (TextView) findViewById(R.id.textView_title_activity);

        //Description Activity
        textView_description_activity = (TextView) findViewById(R.id.textView_description_activity);

        imageViewActivity = (ImageView) findViewById(R.id.imageView_activity);


        //Info Guide
        imageView_info = (ImageView) findViewById(R.id.imageView_info);


        button_click_to_survey = (Button) findViewById(R.id.button_click_to_survey);



    }


    /**
     * Any exception is swallowed, so courseDetailActivityObject may stay null and settingView then
     * skips its content setup.
     */
    private void getIntentData() {
        Intent getData = getIntent();
        try {
            courseDetailActivityObject = getData.getParcelableExtra("courseDetailActivityObject");
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the news screen, nothing is returned to the caller, so it receives Android's default
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
