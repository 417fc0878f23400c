/*
 * Shows one library video fetched by the id passed in the intent and opens it in the YouTube
 * player screen when the cover is tapped. onCreate reads the id, binds the views, installs the
 * click handlers, registers with the Otto bus and only then sends the detail GET, so its reply, an
 * OKHttpEvent named apiLibraryVideoDetail, finds a registered subscriber. That reply fills the
 * labels and stores the source link and like state that the cover and heart listeners read later.
 * Play and like taps each send a POST whose replies this screen does not handle.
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
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_YouTube;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_VideoYoutube_Detail extends AppCompatActivity {

    ImageView imageView_cover_video, btnBack, imgFavorite;
    ProgressDialog mProgressDialog;
    TextView textView_title_video, textView_date_video, lblPageTitle,
            textView_time_video, textView_visit_video, textView_like_video,
            textView_name_video, textView_description_video;
    /**
     * Endpoints are read once per instance from HttpServerURL; each request in this screen goes to
     * the api host with one of the three paths below.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_digix = httpServerURL.getHost_server_library();
    String root_url_shiftright = httpServerURL.getHost_server_api();
    String apiLibraryVideoDetail = httpServerURL.getApilibraryVideoDetail();
    String apiLibraryPlayVideo = httpServerURL.getApilibraryPlayVideo();
    String apiLibraryToggleLikeVideo = httpServerURL.getApilibraryToggleLikeVideo();

    String video_id = "";
    /**
     * Empty until the detail reply sets it, so a cover tap before then passes an empty videolink
     * to the player.
     */
    String url_video = "";
    String video_name = "";
    String is_like = "";
    /**
     * Points at the same one-element array the heart listener captures in settingView, so the
     * detail reply can correct the flag the listener flips; it stays null until settingView runs,
     * which onCreate does before any request is sent.
     */
    boolean[] isVideoLikeState;

    List<VideoLibraryObject> videoLibraryObjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_video_detail);


        // Order matters: video_id must be read before callService builds the query, and
        // settingView must publish isVideoLikeState before a reply can write to it.
        getIntentData();
        initialView();
        settingView();
        BusProvider.getInstance().register(this);
        callService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * With no extras the null bundle throws, the exception is only logged and video_id stays
     * empty; if the key is absent getString returns null and video_id becomes null.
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


        mProgressDialog = new ProgressDialog(Page_VideoYoutube_Detail.this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    private void callService(){

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_VideoYoutube_Detail.this);

        String token = sharedPreferencesManager.getMyUserObject().getToken();

        DefaultParameterAPI mDetailDefaultParameterAPI = new DefaultParameterAPI(Page_VideoYoutube_Detail.this);
        // The id goes into the query string as is, e.g. id 42 gives apiLibraryVideoDetail +
        // "?video_id=42"; the name passed next is the one the reply event carries.
        String videoDetailOkHttpAPI = "?video_id="+video_id;
        OkHttpGet mOkHttpGet = new OkHttpGet(mDetailDefaultParameterAPI);
        mOkHttpGet.execute(root_url_shiftright, apiLibraryVideoDetail + videoDetailOkHttpAPI,
                "apiLibraryVideoDetail", token);
        // The spinner is shown only while the screen is not finishing, and any exception from show
        // is swallowed; it is closed when the detail reply is handled.
        try {
            if (!Page_VideoYoutube_Detail.this.isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception e){
        }

    }

    /**
     * Posts the video id with the stored user token; the heart listener flips its icon at once
     * without waiting for this reply.
     */
    private void callServiceToggleLikeVideo(){

        DefaultParameterAPI mDetailDefaultParameterAPI = new DefaultParameterAPI(Page_VideoYoutube_Detail.this);

        // toggle like video
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_VideoYoutube_Detail.this);

        String token = sharedPreferencesManager.getMyUserObject().getToken();


        FormBody.Builder builder_toggleLikeVideo = new FormBody.Builder()
                .add("video_id", ""+video_id);

        new OkHttpPost(builder_toggleLikeVideo, mDetailDefaultParameterAPI).
                execute(root_url_shiftright,apiLibraryToggleLikeVideo,"apiLibraryToggleLikeVideo",token);
    }

    /**
     * Reports a play of the current video; it is sent before the player screen starts.
     */
    private void callServicePlayVideo(){

        DefaultParameterAPI mDetailDefaultParameterAPI = new DefaultParameterAPI(Page_VideoYoutube_Detail.this);

        // report video play
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_VideoYoutube_Detail.this);

        String token = sharedPreferencesManager.getMyUserObject().getToken();


        FormBody.Builder builder_playVideo = new FormBody.Builder()
                .add("video_id", ""+video_id);

        new OkHttpPost(builder_playVideo, mDetailDefaultParameterAPI).
                execute(root_url_shiftright,apiLibraryPlayVideo,"apiLibraryPlayVideo",token);
    }

    private void settingView(){

        HotLinkButton hotLinkButton = new HotLinkButton();

        hotLinkButton.settingView(Page_VideoYoutube_Detail.this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imageView_cover_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callServicePlayVideo();

                Intent i = new Intent(Page_VideoYoutube_Detail.this, Page_Activity_Video_YouTube.class);
                i.putExtra("videolink", url_video);
                startActivity(i);

            }
        });

        // is_like is still empty here because the detail request has not been sent yet, so the
        // heart starts inactive; the reply later sets the real state through isVideoLikeState.
        final boolean[] isVideoLike = new boolean[1];
        isVideoLikeState = isVideoLike;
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

                // The toggle request goes out on every tap and the local flag and icon flip right
                // after, e.g. a liked video turns false with the empty heart; the like count label
                // is left as it was.
                callServiceToggleLikeVideo();

                if (isVideoLike[0]) {
                    isVideoLike[0] = false;
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_VideoYoutube_Detail.this,R.drawable.icon_activity_heart_noactive));
                } else {
                    isVideoLike[0] = true;
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_VideoYoutube_Detail.this,R.drawable.icon_activity_heart_active));
                }
            }
        });

    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent mOKHttpEvent) {

        // Replies to the play and toggle requests share this bus and are passed over by this name
        // check.
        if (mOKHttpEvent.getHttpName().equals("apiLibraryVideoDetail")) {

            if (mProgressDialog!=null&&mProgressDialog.isShowing()) {
                try{
                    mProgressDialog.dismiss();
                }catch (Exception e){
                }
            }

            // A reply that is not valid JSON leaves object null, the second try then fails as
            // well, objectVideo_list stays null and nothing is shown.
            final String responseStr = mOKHttpEvent.getResponseStr();

            JSONObject object = null;
            JSONObject objectVideo_list = null;
            try {
                object = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                objectVideo_list = object.getJSONObject("results");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (object != null && objectVideo_list != null) {

                // Each pass parses the same results object again and writes the same views, so the
                // number of keys in results only sets how many entries are added, e.g. three keys
                // add three.
                for (int i = 0; i < objectVideo_list.length(); i++) {

                    VideoLibraryObject videoLibraryObject = new VideoLibraryObject();
                    videoLibraryObject.parsVideoLibraryObject(objectVideo_list);
                    videoLibraryObjectList.add(videoLibraryObject);

                    String image_res_url = videoLibraryObject.getVideo_image();
                    String image_res_url_https = image_res_url.replace("http://", "https://");
                    Glide.with(Page_VideoYoutube_Detail.this)
                            .load(image_res_url_https)
                            .into(imageView_cover_video);

                    textView_title_video.setText(videoLibraryObject.getVideo_name());
                    textView_date_video.setText(videoLibraryObject.getCreate_date());
                    textView_name_video.setText(videoLibraryObject.getVideo_name());
                    textView_description_video.setText(videoLibraryObject.getVideo_description());
                    textView_time_video.setText(videoLibraryObject.getVideo_length());
                    textView_visit_video.setText(videoLibraryObject.getTotal_view());
                    textView_like_video.setText(videoLibraryObject.getTotal_like());

                        video_name = videoLibraryObject.getVideo_name();
                        url_video = videoLibraryObject.getVideo_source();
                        is_like = videoLibraryObject.getIs_like();
                        // Writing through isVideoLikeState updates the flag the heart listener
                        // reads, so the next tap toggles from the server's state rather than from
                        // the initial false.
                        isVideoLikeState[0] = "true".equals(is_like);
                        imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_VideoYoutube_Detail.this,
                                isVideoLikeState[0] ? R.drawable.icon_activity_heart_active : R.drawable.icon_activity_heart_noactive));
                }
            }
        }
    }

}
