/*
 * Shows one library video fetched by the id from the intent and opens it in the MP4 player screen,
 * passing its link and name, when the cover is tapped. onCreate reads the id, binds views,
 * installs the click handlers, registers with the Otto bus and then sends the detail GET; the
 * reply, named apiLibraryVideoDetail, fills the labels and sets url_video, video_name and the like
 * flag that the listeners read later. Play and like taps each send a POST whose replies this
 * screen does not handle. onDestroy closes the spinner before leaving the bus.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.VideoLibraryObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_MP4_new;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_Video_Detail extends AppCompatActivity {

    ImageView imageView_cover_video, btnBack, imgFavorite;
    ProgressDialog mProgressDialog;
    TextView textView_title_video, textView_date_video, lblPageTitle,
            textView_time_video, textView_visit_video, textView_like_video,
            textView_name_video, textView_description_video;
    /**
     * Endpoints are read once per instance from HttpServerURL; each request here goes to the api
     * host with one of the three paths below.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_digix = httpServerURL.getHost_server_library();
    String root_url_shiftright = httpServerURL.getHost_server_api();
    String apiLibraryVideoDetail = httpServerURL.getApilibraryVideoDetail();
    String apiLibraryPlayVideo = httpServerURL.getApilibraryPlayVideo();
    String apiLibraryToggleLikeVideo = httpServerURL.getApilibraryToggleLikeVideo();

    String video_id = "";
    String url_video = "";
    String video_name = "";
    String is_like = "";
    // The heart's like flag, in a one-element array as the listener flips it; the detail reply sets
    // it from is_like.
    final boolean[] isVideoLike = new boolean[1];
    /**
     * Holds the like count from the last detail reply, as the string the server sent.
     */
    String total_like = "";

    List<VideoLibraryObject> videoLibraryObjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_video_detail);


        // video_id must be read before callService builds the query, and views must be bound
        // before settingView and the reply handler write to them.
        getIntentData();
        initialView();
        settingView();
        BusProvider.getInstance().register(this);
        callService();
    }

    /**
     * A missing extras bundle throws and is only logged, leaving video_id empty; an absent key
     * makes getString return null, so the query then carries the text null.
     */
    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        try {
            video_id = bundle.getString("video_id");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initialView(){
        btnBack = (ImageView)findViewById(R.id.btnBack);
        lblPageTitle = (TextView)findViewById(R.id.lblPageTitle);
        imageView_cover_video = (ImageView) findViewById(R.id.imageView_cover_video);
        imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
        textView_title_video = (TextView) findViewById(R.id.textView_title_video);
        textView_date_video = (TextView) findViewById(R.id.textView_date_video);
        textView_time_video = (TextView) findViewById(R.id.textView_time_video);
        textView_visit_video = (TextView) findViewById(R.id.textView_visit_video);
        textView_like_video = (TextView) findViewById(R.id.textView_like_video);
        textView_name_video = (TextView) findViewById(R.id.textView_name_video);
        textView_description_video = (TextView) findViewById(R.id.textView_description_video);


        mProgressDialog = new ProgressDialog(Page_Video_Detail.this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    private void callService(){

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Video_Detail.this);

        String token = sharedPreferencesManager.getMyUserObject().getToken();

        DefaultParameterAPI mDetailDefaultParameterAPI = new DefaultParameterAPI(Page_Video_Detail.this);
        // The id goes into the query as is, e.g. id 42 gives apiLibraryVideoDetail +
        // "?video_id=42"; the request is tagged apiLibraryVideoDetail so the handler can pick out
        // its reply.
        String videoDetailOkHttpAPI = "?video_id="+video_id;
        OkHttpGet mOkHttpGet = new OkHttpGet(mDetailDefaultParameterAPI);
        mOkHttpGet.execute(root_url_shiftright, apiLibraryVideoDetail + videoDetailOkHttpAPI,
                "apiLibraryVideoDetail", token);
        // The spinner is shown after the request is sent and only while the screen is not
        // finishing; a failure to show is swallowed.
        try {
            if (!Page_Video_Detail.this.isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception e){
        }

    }

    /**
     * Posts the video id with the stored user token; the listener flips the heart without waiting,
     * and handleOKHttpEvent passes over this reply.
     */
    private void callServiceToggleLikeVideo(){

        DefaultParameterAPI mDetailDefaultParameterAPI = new DefaultParameterAPI(Page_Video_Detail.this);

        // toggle like video
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Video_Detail.this);

        String token = sharedPreferencesManager.getMyUserObject().getToken();


        FormBody.Builder builder_toggleLikeVideo = new FormBody.Builder()
                .add("video_id", ""+video_id);

        new OkHttpPost(builder_toggleLikeVideo, mDetailDefaultParameterAPI).
                execute(root_url_shiftright,apiLibraryToggleLikeVideo,"apiLibraryToggleLikeVideo",token);
    }

    /**
     * Reports a play before the player opens; like the toggle, it reads the token afresh from
     * SharedPreferencesManager on each call.
     */
    private void callServicePlayVideo(){

        DefaultParameterAPI mDetailDefaultParameterAPI = new DefaultParameterAPI(Page_Video_Detail.this);

        // report video play
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Video_Detail.this);

        String token = sharedPreferencesManager.getMyUserObject().getToken();


        FormBody.Builder builder_playVideo = new FormBody.Builder()
                .add("video_id", ""+video_id);

        new OkHttpPost(builder_playVideo, mDetailDefaultParameterAPI).
                execute(root_url_shiftright,apiLibraryPlayVideo,"apiLibraryPlayVideo",token);
    }

    private void settingView(){

        HotLinkButton hotLinkButton = new HotLinkButton();

        hotLinkButton.settingView(Page_Video_Detail.this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // url_video and video_name are empty until the detail reply arrives, so a tap before then
        // starts the player with empty extras.
        imageView_cover_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callServicePlayVideo();

                Intent intent = new Intent(Page_Video_Detail.this, Page_Activity_Video_MP4_new.class);
                intent.putExtra("videolink", url_video);
                intent.putExtra("video_name", video_name);
                startActivity(intent);

            }
        });

        // settingView runs before the detail request is sent, so is_like is still empty here and
        // the heart starts inactive; the reply later overwrites isVideoLike and the icon.
        if (is_like.equals("true")) {
            isVideoLike[0] = true;
            imgFavorite.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_activity_heart_active));
        }else{
            isVideoLike[0] = false;
            imgFavorite.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_activity_heart_noactive));
        }

        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    Integer.parseInt(String.valueOf(0));
                }catch (Exception ex){

                }

                callServiceToggleLikeVideo();


                // The flag and icon flip at once on every tap, e.g. true becomes false with the
                // empty heart; the like count label keeps the value from the reply.
                if (isVideoLike[0]) {
                    isVideoLike[0] = false;
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Video_Detail.this,R.drawable.icon_activity_heart_noactive));

                } else {

                    isVideoLike[0] = true;
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_Video_Detail.this,R.drawable.icon_activity_heart_active));
                }


            }
        });

    }

    /**
     * Otto delivers events here while the screen is registered, from onCreate to onDestroy. Only the
     * detail reply is handled.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent mOKHttpEvent) {

        // Play and toggle replies carry other names and fall through this check untouched.
        if (mOKHttpEvent.getHttpName().equals("apiLibraryVideoDetail")) {

            // The spinner is closed first so it goes away even when the body below cannot be
            // parsed.
            if (mProgressDialog!=null&&mProgressDialog.isShowing()) {
                try{
                    mProgressDialog.dismiss();
                }catch (Exception e){
                }
            }

            final String responseStr = mOKHttpEvent.getResponseStr();

            // Bad JSON leaves object null and is only logged; the second try then fails as well,
            // leaving objectVideo_list null.
            JSONObject object = null;
            JSONObject objectVideo_list = null;
            try {
                object = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This screen reads the reply's result object, a single video rather than a list.
                objectVideo_list = object.getJSONObject("result");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (object != null) {

                    VideoLibraryObject videoLibraryObject = new VideoLibraryObject();
                    videoLibraryObject.parsVideoLibraryObject(objectVideo_list);
                    videoLibraryObjectList.add(videoLibraryObject);

                    String image_res_url = videoLibraryObject.getVideo_image();
                    String image_res_url_https = image_res_url.replace("http://", "https://");
                    Glide.with(Page_Video_Detail.this)
                            .load(image_res_url_https)
                            .into(imageView_cover_video);

                    // A missing name, empty text or the literal string null from the server blanks
                    // the title, while the title view stays visible.
                    if ((videoLibraryObject.getVideo_name() == null) || videoLibraryObject.getVideo_name().equals("") || videoLibraryObject.getVideo_name().equals("null")){
                        textView_title_video.setText(String.valueOf(""));
                    }else{
                        textView_title_video.setText(videoLibraryObject.getVideo_name());
                    }

                    // The date label is hidden, not blanked, when the date is empty or the literal
                    // string null.
                    if (videoLibraryObject.getCreate_date().equals("") || videoLibraryObject.getCreate_date().equals("null")){
                        textView_date_video.setVisibility(View.GONE);
                    }else{
                        textView_date_video.setText(videoLibraryObject.getCreate_date());
                    }

                   // Same name test as the title, but here the second name label is hidden rather
                   // than emptied.
                   if ((videoLibraryObject.getVideo_name() == null) || videoLibraryObject.getVideo_name().equals("") || videoLibraryObject.getVideo_name().equals("null")){
                        textView_name_video.setVisibility(View.GONE);
                    }else{
                        textView_name_video.setText(videoLibraryObject.getVideo_name());
                    }


                    textView_description_video.setText(videoLibraryObject.getVideo_description());
                    textView_time_video.setText(videoLibraryObject.getVideo_length());
                    textView_visit_video.setText(videoLibraryObject.getTotal_view());
                    textView_like_video.setText(videoLibraryObject.getTotal_like());

                        // These fields feed the cover listener, which passes url_video and
                        // video_name to the player.
                        video_name = videoLibraryObject.getVideo_name();
                        url_video = videoLibraryObject.getVideo_source();
                        is_like = videoLibraryObject.getIs_like();
                        // Setting the captured flag to the server state makes the next tap toggle
                        // from the right side, e.g. a liked video makes the first tap unlike it.
                        isVideoLike[0] = is_like.equals("true");
                        total_like = videoLibraryObject.getTotal_like();

                    if (is_like.equals("true")) {
                        imgFavorite.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_activity_heart_active));
                    }else {
                        imgFavorite.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_activity_heart_noactive));
                    }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The spinner is closed before super.onDestroy so a showing dialog is not left attached to
        // the destroyed activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // Otto throws when unregistering an object that is not registered, so this call must stay
        // paired with the register in onCreate.
        BusProvider.getInstance().unregister(this);
    }

}
