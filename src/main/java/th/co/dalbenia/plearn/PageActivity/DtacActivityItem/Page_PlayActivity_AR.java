/*
 * Shows one AR-type course activity screen: onCreate reads a CourseDetailActivityObject from the
 * launching intent, binds the layout's views, then parses that object's content string as JSON
 * into an ActivityContentARObject. That parsed content fills the place, description, guide
 * picture, and comment and like counts. Click handlers open the info guide web page, the comment
 * page and the AR camera page, each passing values taken from the parsed content. The like row
 * posts a toggle request and flips the heart icon and counter locally. The three setup calls in
 * onCreate must run in their given order, because settingView uses the fields that getIntentData
 * and initialView fill.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentARObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.Learn.AR.Page_AR_Camera;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_Video;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_PlayActivity_AR extends AppCompatActivity {

    ImageView btnBack;
    private TextView textViewTitleOfActivity;
    private ImageView imageViewActivity,imageView_info;

    private ImageView imageView_ar_guide_picture;
    private TextView textView_ar_place;
    private TextView textView_ar_description;
    private TextView textView_commend_ar_count;
    private TextView textView_favorite_ar_count;
    private LinearLayout linearLayout_commend_ar;
    private LinearLayout linearLayout_favorite_ar;

    private ImageView imageView_scan_ar,imageView_favorite_ar;

    private TextView textView_title_news;
    private TextView textView_detail_news;
    private ImageView imageView_bg_news,imgFavorite;
    private Button button_readAll;
    private Button button_click_to_survey;
    private TextView textView_description_activity;
    CourseDetailActivityObject courseDetailActivityObject;

    /**
     * Endpoint parts are read once per instance from HttpServerURL, and root_url is put in front
     * of each path when a request or web link is built.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    /**
     * Info-guide path; the click handler below appends "activity_ar" and a token query to it.
     */
    String part_rooms = httpServerURL.getApiGetInformationGuide();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String apiActivityDo = httpServerURL.getApiActivityDo();

    /**
     * Optional value from the launching intent. It is forwarded to the AR camera page only when it
     * is non-null and non-empty, and getStringExtra leaves it null when the extra is absent.
     */
    String form_menu = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_activity_ar);
        // Order matters here: settingView needs courseDetailActivityObject from getIntentData and
        // the views from initialView, so calling it earlier would find them null.
        getIntentData();
        initialView();
        settingView();
    }

    /**
     * Sets the back button handler unconditionally. All content binding and the other handlers are
     * set only when the activity object exists and its content parses as JSON; otherwise the views
     * keep their layout defaults.
     */
    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_PlayActivity_AR.this);

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stays null if the object is missing or its content is not valid JSON, which skips the
        // whole binding block below.
        JSONObject jsonObject = null;
        if(courseDetailActivityObject != null){
            try {
                jsonObject = new JSONObject(courseDetailActivityObject.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(jsonObject != null) {
            final ActivityContentARObject activityContentARObject = new ActivityContentARObject(jsonObject);
            String activity_name =  courseDetailActivityObject.getActivity_name();
            textViewTitleOfActivity.setText(activity_name);
            textView_description_activity.setText(courseDetailActivityObject.getActivity_description());
            imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_activity_ar));
            imageView_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_AR.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    // Built as root_url + info-guide path + "activity_ar" + "?token=" + the saved
                    // user's token. The token is read at click time, so the currently stored user
                    // is used.
                    String url = root_url+part_rooms+"activity_ar"+"?token="+userObject.getToken();

                    Intent intent = new Intent(Page_PlayActivity_AR.this,Page_WebView_Info_Guide.class);
                    intent.putExtra("url",""+url);
                    intent.putExtra("title","AR Scan");
                    startActivity(intent);
                }
            });
            String ar_place = activityContentARObject.getAr_place();
            String ar_description = activityContentARObject.getAr_description();
            String ar_guide_picture = activityContentARObject.getAr_guide_picture();
            String ar_total_comment = activityContentARObject.getAr_total_comment();

            linearLayout_commend_ar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Page_PlayActivity_AR.this,Page_Course_Activity_Comment_Video.class);
                    intent.putExtra("activity_id",courseDetailActivityObject.getActivity_id());
                    startActivity(intent);
                }
            });

            String is_like = activityContentARObject.getIs_like();
            // One-element array so the anonymous click listener can both read and change the like
            // flag, since captured locals must be effectively final.
            final boolean[] isVideoLike = {false};
            if (is_like.equals("true")) {
                isVideoLike[0] = true;
                imageView_favorite_ar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_heart_active));
            } else {
                isVideoLike[0] = false;
                imageView_favorite_ar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_heart_noactive));
            }

            linearLayout_favorite_ar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is re-read from the content object on each click and falls back to
                    // 0 if it does not parse. For example, "7" while not liked becomes 8, and that
                    // value is written back so the next click starts from it.
                    int total_like = 0;
                    try{
                        total_like = Integer.parseInt(activityContentARObject.getTotal_like());
                    }catch (Exception e){}
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_AR.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    String token = userObject.getToken();
                    DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_PlayActivity_AR.this);
                    FormBody.Builder builder = new FormBody.Builder()
                            .add("activity_id", "" + courseDetailActivityObject.getActivity_id());
                    // The post is started and the UI update below neither waits for nor reads its
                    // reply, so the icon and count change at once whatever the server answers.
                    new OkHttpPost(builder, defaultParameterAPI).execute(root_url, apiActivityToggleLike, "apiActivityToggleLike", token);
                    // Toggle the like state locally and adjust the shown counter
                    if (isVideoLike[0]) {
                        isVideoLike[0] = false;
                        total_like--;
                        imageView_favorite_ar.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_AR.this, R.drawable.icon_activity_heart_noactive));
                    } else {
                        isVideoLike[0] = true;
                        total_like++;
                        imageView_favorite_ar.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_AR.this, R.drawable.icon_activity_heart_active));
                    }
                    activityContentARObject.setTotal_like(""+total_like);
                    textView_favorite_ar_count.setText(""+total_like);
                }
            });

            imageView_scan_ar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String activity_id =  courseDetailActivityObject.getActivity_id();
                    String ar_id = activityContentARObject.getAr_id();
                    String ar_source_picture = activityContentARObject.getAr_source_picture();
                    String ar_sourcevideo = activityContentARObject.getAr_sourcevideo();
                    String ar_video_height = activityContentARObject.getAr_video_height();
                    String ar_video_width = activityContentARObject.getAr_video_width();

                    // Every AR extra is sent as a string; the "" + prefix turns a null getter
                    // result into the text "null" rather than leaving the extra out.
                    Intent intent = new Intent(Page_PlayActivity_AR.this,Page_AR_Camera.class);
                    intent.putExtra("ar_id",""+ar_id);
                    intent.putExtra("activity_id",""+activity_id);
                    intent.putExtra("ar_source_picture",""+ar_source_picture);
                    intent.putExtra("ar_sourcevideo",""+ar_sourcevideo);
                    intent.putExtra("ar_video_height",""+ar_video_height);
                    intent.putExtra("ar_video_width",""+ar_video_width);
                    if(form_menu != null && !form_menu.equals("")) {
                        intent.putExtra("form_menu",form_menu);
                    }
                    startActivity(intent);
                }
            });

            textView_ar_place.setText(""+ar_place);
            textView_ar_description.setText(""+ar_description);
            if(!ar_guide_picture.equals("")) {
                ar_guide_picture = ar_guide_picture.replace("http://", "https://");
                Glide.with(this)
                        .asBitmap()
                        .load(ar_guide_picture)
                        .into(imageView_ar_guide_picture);
            }
            textView_commend_ar_count.setText(""+ar_total_comment);

            // Initial like count as given by the content; the like handler later overwrites this
            // text with its own computed value.
            String total_like = activityContentARObject.getTotal_like();
            textView_favorite_ar_count.setText(""+total_like);
        }
    }



    /**
     * Looks up every view the handlers use. It must run after setContentView, since findViewById
     * searches the inflated layout.
     */
    private void initialView() {
        btnBack                     = (ImageView) findViewById(R.id.btnBack);
        textViewTitleOfActivity     = (TextView) findViewById(R.id.textView_title_activity);
        imageViewActivity           = (ImageView) findViewById(R.id.imageView_activity);
        imageView_info              = (ImageView) findViewById(R.id.imageView_info);
        imageView_ar_guide_picture  = (ImageView) findViewById(R.id.imageView_ar_guide_picture);
        linearLayout_commend_ar     = (LinearLayout) findViewById(R.id.linearLayout_commend_ar);
        linearLayout_favorite_ar    = (LinearLayout) findViewById(R.id.linearLayout_favorite_ar);
        imageView_scan_ar           = (ImageView) findViewById(R.id.imageView_scan_ar);
        imageView_favorite_ar       = (ImageView) findViewById(R.id.imageView_favorite_ar);
        textView_ar_place           = (TextView) findViewById(R.id.textView_ar_place);
        textView_ar_description     = (TextView) findViewById(R.id.textView_ar_description);
        textView_commend_ar_count   = (TextView) findViewById(R.id.textView_commend_ar_count);
        textView_favorite_ar_count  = (TextView) findViewById(R.id.textView_favorite_ar_count);
        textView_description_activity  = (TextView) findViewById(R.id.textView_description_activity);
    }

    /**
     * Exceptions while reading the parcel are swallowed. A bad or missing parcel therefore leaves
     * courseDetailActivityObject null, and only the back button gets wired.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        try{
            courseDetailActivityObject = intent.getParcelableExtra("courseDetailActivityObject");
        }catch (Exception e){}

        try {
            form_menu =intent.getStringExtra("form_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
