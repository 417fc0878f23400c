/*
 * Shows one check-in activity of a course. getIntentData reads the parcelable activity and the
 * menu origin from the launching intent, and initialView binds the views. settingView then fills
 * them from the activity's JSON content: location text, last check-in time and date, a photo, and
 * a horizontal list of members. The activity status picks the button action: "doing" opens the
 * check-in send screen for a result, "complete" opens the check-in history list, and any other
 * status grays the button and removes its click. When the send screen returns RESULT_OK, the
 * status is set to "complete" on this screen's object, so the same button then leads to the
 * history list.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentCheckInObject;
import th.co.dalbenia.plearn.Object.Course.CheckInItemObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_CheckIn_Send;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Checkin_List;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.DateTimeHelper;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse_Person_Checkin;

public class Page_PlayActivity_CheckIn extends AppCompatActivity {

    private ImageView imageViewActivity;
    private ImageView imageView_info;
    private TextView textViewTitleOfActivity , textView_description_activity;
    ImageView btnBack;
    CourseDetailActivityObject courseDetailActivityObject;
    private RecyclerView recyclerView_checkin_person;
    private LinearLayoutManager linearLayoutManagerCheckinPerson;
    private LinearLayout linearCheckin;
    private TextView textView_CheckInButton ,textView_location_name , textView_time_checkin ,textView_date_checkin ;
    private ImageView imageView_checkin;

    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Host and guide path are joined in the info click handler with a fixed page key and the
     * user's token.
     */
    String root_url = httpServerURL.getHost_server_api();
    String part_rooms = httpServerURL.getApiGetInformationGuide();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String apiActivityDo = httpServerURL.getApiActivityDo();

    /**
     * Request code for the send screen; onActivityResult uses it to recognise that screen's
     * result.
     */
    private int goto_checkin_send = 66;
    /**
     * Starts as "" but is replaced by the intent extra, which getStringExtra returns as null when
     * absent; it is passed on unchanged to both follow-up screens.
     */
    String form_menu = "";



    private ImageView imageView_bg_news;
    private TextView textView_detail_news , textView_title_news;
    private Button button_readAll ;
    private Button button_click_to_survey;
    private ImageView imgFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these three calls matters: settingView needs both the intent data and the
        // bound view fields.
        setContentView(R.layout.page_play_activity_checkin);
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

        String activity_name = courseDetailActivityObject.getActivity_name() ;
        textViewTitleOfActivity.setText(activity_name);
        textView_description_activity.setText(courseDetailActivityObject.getActivity_description());

        //setting image header
        Drawable myDrawable= ContextCompat.getDrawable(this,R.drawable.icon_activity_checkin);
        imageViewActivity.setImageDrawable(myDrawable);

        //setting for go to info browser on click images info
        imageView_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is read from stored preferences at click time, so the guide page
                // always uses the currently saved login, e.g. root + guide path +
                // "activity_checkin?token=abc".
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_CheckIn.this);
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                String token = myUserObject.getToken();

                String activity_checkin = "activity_checkin";
                String url = root_url + part_rooms + activity_checkin + "?token=" + token ;
                Intent intent =new Intent(Page_PlayActivity_CheckIn.this,Page_WebView_Info_Guide.class);
                intent.putExtra("url",""+url);
                intent.putExtra("title","Check In");
                startActivity(intent);
            }
        });


        //parse activity content
        JSONObject jsonObjectContent = null;
        if(courseDetailActivityObject != null){
            try {
                // The content is a JSON string; if parsing fails, jsonObjectContent stays null,
                // the whole display block below is skipped and the labels keep their layout
                // defaults.
                jsonObjectContent = new JSONObject(courseDetailActivityObject.getContent());

            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        String activity_status = courseDetailActivityObject.getActivity_status();

        if(jsonObjectContent != null){
            ActivityContentCheckInObject activityContentCheckInObject = new ActivityContentCheckInObject(jsonObjectContent);

            //get object data for display
            //1. get location
            String checkin_description = activityContentCheckInObject.getCheckin_description();

            //2. get date-time
            String last_checkin_datetime = activityContentCheckInObject.getLast_checkin_datetime();
            Log.d("coke","last_checkin_datetime"+last_checkin_datetime);
            DateTimeHelper dateTimeHelper = new DateTimeHelper();
            Date dateTime = dateTimeHelper.stringToDate(last_checkin_datetime);

            // The calendar starts at the current time; when dateTime is null, hour and minute hold
            // that current time but are discarded by the check below.
            Calendar cal = GregorianCalendar.getInstance();
            // A check-in nobody has done yet has no time to show.
            if (dateTime != null) cal.setTime(dateTime);
            int hour   = cal.get( Calendar.HOUR_OF_DAY );
            int minute = cal.get( Calendar.MINUTE );

            // Only the minute is zero-padded: 9:05 gives "9:05" and 14:30 gives "14:30"; an empty
            // string is shown when no date could be parsed.
            String time  = dateTime == null ? "" : hour +":"+ String.format("%02d", minute);
            // The date label comes as a ready string from the content, not from dateTime.
            String date = activityContentCheckInObject.getLast_checkin_date();

            //3. get your image if have
            String checkin_image = activityContentCheckInObject.getCheckin_image();

            //4. get your check-in people
            JSONArray checkin_members = activityContentCheckInObject.getCheckin_members();

            //4.1 set location
            textView_location_name.setText(""+checkin_description);
            //4.2 set time
            textView_time_checkin.setText(""+time);
            //4.3 set date
            textView_date_checkin.setText(""+date);
            //4.4 set your image
            if(!checkin_image.equals("")){
                String checkin_image_https = checkin_image.replace("http://","https://");
                Glide.with(this).load(checkin_image_https).into(imageView_checkin);
            }
            //4. display more check-in people
            RecyclerViewAdapter_LearnCourse_Person_Checkin recyclerViewAdapter_learnCourse_person_checkin = new RecyclerViewAdapter_LearnCourse_Person_Checkin(this,checkin_members);
            recyclerView_checkin_person.setAdapter(recyclerViewAdapter_learnCourse_person_checkin);
        }

        // Statuses are compared as exact strings; both "doing" and "complete" route to
        // gotoCheckIn, which checks the status again at click time.
        if(activity_status.equals("doing")){
            //setting button for check-in
            //1. button text setting
            textView_CheckInButton.setText(""+ getResources().getString(R.string.button_checkin));
            //2. button on click setting
            linearCheckin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoCheckIn();
                }
            });
        }else if (activity_status.equals("complete") ){
            //setting button for check-in
            //1. button text setting
            textView_CheckInButton.setText(""+ getResources().getString(R.string.button_checkin_seeall));
            //2. button on click setting
            linearCheckin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoCheckIn();
                }
            });
        }else{
            // active , comming
            //  set UI -> background-gray
            linearCheckin.setBackgroundResource(R.drawable.background_edittext_gray_corner);
            // dont got to check in
            linearCheckin.setOnClickListener(null);
        }


    }

    /**
     * Parses the content and reads the status again on each call, so a status changed in
     * onActivityResult takes effect on the next tap; it does nothing when the activity object is
     * null.
     */
    void gotoCheckIn(){
        if(courseDetailActivityObject != null){
            JSONObject jsonObjectContent = null;
            try {
                jsonObjectContent = new JSONObject(courseDetailActivityObject.getContent());
            } catch (Exception ex){
                ex.printStackTrace();
            }

            String activity_status = courseDetailActivityObject.getActivity_status(); // active , doing , complete , comming

            if(activity_status.equals("doing")){
                //go to Page_Course_Activity_CheckIn_Send
                //send.1 unit object item
                ActivityContentCheckInObject activityContentCheckInObject = new ActivityContentCheckInObject(jsonObjectContent);
                CheckInItemObject myCheckInItemObject = activityContentCheckInObject.getMyCheckInItemObject();

                //send.2 activity id
                String activity_id = courseDetailActivityObject.getActivity_id();

                // The send screen gets the activity id, the raw content string and the menu
                // origin, and is started for a result under goto_checkin_send.
                Intent intent =new Intent(this,Page_Course_Activity_CheckIn_Send.class);
                intent.putExtra("activity_id",activity_id);
                intent.putExtra("objectContent" , ""+courseDetailActivityObject.getContent());

                intent.putExtra("form_menu" , form_menu);

                if(activity_status.equals("complete")){
                    intent.putExtra("checkInItemObject" , myCheckInItemObject);
                }
                startActivityForResult(intent, this.goto_checkin_send);
            }else if(activity_status.equals("complete")) {
                //go to Page_Course_Activity_Checkin_List
                //send.1 unit object item
                ActivityContentCheckInObject activityContentCheckInObject = new ActivityContentCheckInObject(jsonObjectContent);
                CheckInItemObject myCheckInItemObject = activityContentCheckInObject.getMyCheckInItemObject();

                //send.2 activity id
                String activity_id = courseDetailActivityObject.getActivity_id();


                // The history list is opened with a plain startActivity, so no result comes back
                // from it.
                Intent intent =new Intent(this,Page_Course_Activity_Checkin_List.class);
                intent.putExtra("activity_id",""+activity_id);
                intent.putExtra("form_menu" , form_menu);

                if(activity_status.equals("complete")){
                    intent.putExtra("checkInItemObject" , myCheckInItemObject);
                }

                startActivity(intent);
            }
        }
    }

    private void initialView() {

        btnBack = (ImageView) findViewById(R.id.btnBack);
        textViewTitleOfActivity = (TextView) findViewById(R.id.textView_title_activity);
        textView_description_activity = (TextView) findViewById(R.id.textView_description_activity);
        imageViewActivity = (ImageView) findViewById(R.id.imageView_activity);
        imageView_info = (ImageView) findViewById(R.id.imageView_info);

        //setting check-in person
        recyclerView_checkin_person = (RecyclerView) findViewById(R.id.recyclerView_checkin_person);
        // Horizontal orientation lays the check-in members out as a single scrolling row.
        linearLayoutManagerCheckinPerson = new LinearLayoutManager(this);
        linearLayoutManagerCheckinPerson.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_checkin_person.setLayoutManager(linearLayoutManagerCheckinPerson);

        linearCheckin = (LinearLayout) findViewById(R.id.linear_checkin);
        textView_CheckInButton = (TextView) findViewById(R.id.textView_CheckInButton);
        textView_location_name = (TextView) findViewById(R.id.textView_location_name);
        textView_time_checkin = (TextView) findViewById(R.id.textView_time_checkin);
        textView_date_checkin = (TextView) findViewById(R.id.textView_date_checkin);
        imageView_checkin = (ImageView) findViewById(R.id.imageView_checkin);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        try{
            // A failed cast is swallowed silently, leaving courseDetailActivityObject null.
            courseDetailActivityObject = (CourseDetailActivityObject) intent.getParcelableExtra("courseDetailActivityObject");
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
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK under the send request code changes the UI; cancelling leaves the
        // "doing" button in place.
        if(resultCode == RESULT_OK){
            if(requestCode == this.goto_checkin_send){
                //1. set button text -> checkin see all
                textView_CheckInButton.setText("" + getResources().getString(R.string.button_checkin_seeall));
                //2. set status to complete
                courseDetailActivityObject.setActivity_status("complete");
                //3. set click for go to checkin history list
                linearCheckin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoCheckIn();
                    }
                });

            }
        }
    }
}
