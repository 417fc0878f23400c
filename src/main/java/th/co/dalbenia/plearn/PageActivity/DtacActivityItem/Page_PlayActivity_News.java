/*
 * Shows one news-type course activity passed in through the intent and lets the user like it, open
 * an info guide, or open the news link in a web view. onCreate must call getIntentData, then
 * initialView, then settingView, because settingView reads the parsed activity object and the
 * views that initialView looks up. Opening the link marks the activity as done in three ways: it
 * posts to the do-activity API, it posts an event on the bus, and it sets doAcitivityAlready. That
 * flag makes both back paths return RESULT_OK with the activity id. If the extra is missing or its
 * content is not valid JSON, only the back button gets wired.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentNewsObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateActivityFinish;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_PlayActivity_News extends AppCompatActivity {


    //object get from intent
    CourseDetailActivityObject courseDetailActivityObject;

    /**
     * The URL parts are read once for each screen instance, when the field initializers run before
     * onCreate.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    //part room api

    String part_rooms = httpServerURL.getApiGetInformationGuide();


    //Activity Service API
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();

    /**
     * Endpoint used by callServiceActivityDo when the user opens the news link.
     */
    String apiActivityDo = httpServerURL.getApiActivityDo();
    //Activity Param

    boolean doAcitivityAlready = false;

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


    //on create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_activity_news);
        getIntentData();
        initialView();
        settingView();

    }

    private void settingView() {
        new HotLinkButton().settingView(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set only after the read/play button has been pressed. Otherwise no
                // result is set and the caller receives Android's default RESULT_CANCELED.
                if(doAcitivityAlready){
                    // The incoming intent is reused as the result data, so the caller gets its own
                    // extras back together with activity_id.
                    Intent resultIntent = getIntent();
                    resultIntent.putExtra("activity_id",courseDetailActivityObject.getActivity_id());
                    setResult(Activity.RESULT_OK,resultIntent);
                }
                finish();

            }
        });

        // jsonObject stays null when the extra is absent or its content does not parse. The whole
        // block below is then skipped, which leaves the texts, icons, like button and read button
        // as the layout defines them.
        JSONObject jsonObject = null;
        if (courseDetailActivityObject != null) {
            try {
                jsonObject = new JSONObject(courseDetailActivityObject.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jsonObject != null) {
            final ActivityContentNewsObject activityContentNewsObject = new ActivityContentNewsObject(jsonObject);
            String activity_name = courseDetailActivityObject.getActivity_name();
            textViewTitleOfActivity.setText(activity_name);

            textView_description_activity.setText(courseDetailActivityObject.getActivity_description());
            imageView_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_News.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();

                    // The guide URL is the API host, then the guide path, then the fixed page
                    // name, then the stored token. For example, host H and path P give H + P +
                    // "activity_news?token=" + token.
                    String url = root_url + part_rooms + "activity_news?token=" + userObject.getToken();
                    Intent webview = new Intent(Page_PlayActivity_News.this, Page_WebView_Info_Guide.class);
                    webview.putExtra("url", "" + url);
                    webview.putExtra("title", "News");
                    startActivity(webview);
                }
            });

            String news_image = activityContentNewsObject.getNews_image();
            activityContentNewsObject.getNews_id();
            String news_description = activityContentNewsObject.getNews_description();
            final String news_link = activityContentNewsObject.getNews_link();
            final String news_title = activityContentNewsObject.getNews_title();

            //check image activity
            if (courseDetailActivityObject.getActivity_type().equals("" + getResources().getString(R.string.activity_type_pdf))) {
                // The activity type is compared with string resources. The pdf type gets the pdf
                // icon. The link type relabels the button "Play" and uses the game icon. Every
                // other type gets the news icon.
                imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_pdf));

            } else if (courseDetailActivityObject.getActivity_type().equals("" + getResources().getString(R.string.activity_type_link))) {
                button_readAll.setText("Play");
                imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_game));

            } else {
                //news
                imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_news));
            }


            if (!news_image.equals("")) {
                //use url  add https
                news_image = news_image.replace("http://", "https://");
                Glide.with(this).load(news_image).into(imageView_bg_news);

            }

            //Check Like
            String is_like = activityContentNewsObject.getIs_like();
            // A one-element array lets the click listener change the flag, because a captured
            // local must be final. Only the exact string "true" counts as liked.
            final boolean[] isVideoLike = {false};
            if (is_like.equals("true")) {
                isVideoLike[0] = true;
                imgFavorite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_heart_active));
            } else {
                isVideoLike[0] = false;
                imgFavorite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_heart_noactive));
            }
            // Each click sends a toggle request and flips the icon in the same call. The shown
            // code never reads the server's reply, so the icon follows the initial state and the
            // number of local clicks.
            imgFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //call service activity toggle like
                    callServiceActivityToglleLike();

                    //change icon
                    if (isVideoLike[0]) {
                        isVideoLike[0] = false;
                        imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_News.this, R.drawable.icon_activity_heart_noactive));
                    } else {
                        isVideoLike[0] = true;
                        imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_News.this, R.drawable.icon_activity_heart_active));
                    }
                }
            });
            // Concatenating with "" turns a null title or description into the text "null".
            textView_title_news.setText("" + news_title);
            textView_detail_news.setText("" + news_description);


            button_readAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is set before the web view starts, so a later back press from this
                    // screen returns RESULT_OK with the activity id.
                    doAcitivityAlready = true;

                    //call service do activity
                    callServiceActivityDo();
                    //call activity
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_PlayActivity_News.this);
                    UserObject userObject = sharedPreferencesManager.getMyUserObject();
                    Intent webview = new Intent(Page_PlayActivity_News.this, Page_WebView_Activity.class);
                    // PDF links and links to other sites are passed unchanged. A link L to the
                    // learning site's own pages becomes L + "?token=" + token.
                    if(news_link.toString().endsWith(".pdf") || !news_link.startsWith(httpServerURL.getHost_server_lms() + "/")){
                        webview.putExtra("url", "" + news_link);
                    }else{
                        webview.putExtra("url", news_link + "?token=" + userObject.getToken());
                    }

                    webview.putExtra("title",""+news_title);
                    startActivity(webview);
                    // After the web view is started, the activity id is posted on the bus with a
                    // null second argument, for subscribers that update the activity's finished
                    // state.
                    String activity_id=courseDetailActivityObject.getActivity_id();
                    //post that the activity was done
                    BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id,null));
                }
            });

        }

    }

    /**
     * Sends the activity id as the only form field to the do-activity endpoint, tagged
     * "apiActivityDo" and authorized with the stored user's token. Prefixing with "" turns a null
     * id into the text "null".
     */
    private void callServiceActivityDo() {
        SharedPreferencesManager sharedPreferencesManager=new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token=userObject.getToken();
        String activity_id=courseDetailActivityObject.getActivity_id();
        DefaultParameterAPI defaultParameterAPI=new DefaultParameterAPI(this);
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("activity_id",""+activity_id);
        OkHttpPost okHttpPost=new OkHttpPost(formBuilder,defaultParameterAPI);
        okHttpPost.execute(root_url, apiActivityDo, "apiActivityDo", token);
    }

    /**
     * Has the same shape as callServiceActivityDo but targets the toggle-like endpoint. The
     * request carries no desired like state, so the server decides the new value.
     */
    private void callServiceActivityToglleLike() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        String token = userObject.getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(this);
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("activity_id", "" + courseDetailActivityObject.getActivity_id());
        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
        okHttpPost.execute(root_url, apiActivityToggleLike, "apiActivityToggleLike", token);


    }

    /**
     * Must run after setContentView, because findViewById searches the layout that is currently
     * set.
     */
    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);

        //Course Title
        textViewTitleOfActivity = (TextView) findViewById(R.id.textView_title_activity);
        imageViewActivity = (ImageView) findViewById(R.id.imageView_activity);


        //Info Guide
        imageView_info = (ImageView) findViewById(R.id.imageView_info);

        //News
        textView_title_news = (TextView) findViewById(R.id.textView_title_news);
        imageView_bg_news = (ImageView) findViewById(R.id.imageView_bg_news);

        imgFavorite = (ImageView) findViewById(R.id.imgFavorite);


        textView_detail_news = (TextView) findViewById(R.id.textView_detail_news);


        textView_description_activity = (TextView) findViewById(R.id.textView_description_activity);
        button_readAll = (Button) findViewById(R.id.button_readAll);


    }


    /**
     * An exception while reading the extra is swallowed and leaves courseDetailActivityObject
     * null. settingView then skips all content setup.
     */
    private void getIntentData() {
        Intent getData = getIntent();
        try {
            courseDetailActivityObject = getData.getParcelableExtra("courseDetailActivityObject");
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // This mirrors the on-screen back button, so system back and that button return the same
        // result.
        if(doAcitivityAlready){

            Intent resultIntent = getIntent();
            resultIntent.putExtra("activity_id",courseDetailActivityObject.getActivity_id());
            setResult(Activity.RESULT_OK,resultIntent);
        }
        finish();
    }
}
