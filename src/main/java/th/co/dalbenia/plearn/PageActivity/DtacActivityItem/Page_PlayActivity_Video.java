/*
 * Shows one course activity of the video kind and lets the user like it, open its comments, read a
 * guide page or start playback. The activity object arrives as a parcelable extra and its JSON
 * content fills the text views. The video type then decides how the cover thumbnail is loaded and
 * where a tap on the cover leads. Like taps and playback starts are sent to the server with the
 * user's stored token. When playback of an MP4 video has started, leaving the screen returns
 * RESULT_OK with the activity id so the caller can mark it done.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentVideoObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_MP4_new;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_YouTube;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_Video;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * Screen for a single video activity, driven in order by getIntentData, initialView and
 * settingView from onCreate.
 */
public class Page_PlayActivity_Video extends AppCompatActivity {

    /**
     * Comes from the "courseDetailActivityObject" parcelable extra and stays null when that extra
     * is missing or cannot be read.
     */
    CourseDetailActivityObject courseDetailActivityObject;

    ImageView btnBack;

    private ImageView imgFavorite, imageViewActivity, imageView_info;
    private ImageView imageViewCoverVideo;
    private ImageView imageView_video_commend;
    private TextView textViewTitleOfActivity, textView_description_activity;

    private TextView textViewTitleVideo, textViewLikeVideo, textViewDateVideo
            , textViewTimeVideo, textViewVisitVideo, textView_description;

    /**
     * These URL parts are read once when the activity object is constructed and are joined as
     * root_url plus an endpoint path for every request.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String part_rooms = httpServerURL.getApiGetInformationGuide();
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String apiActivityDo = httpServerURL.getApiActivityDo();

    /**
     * Set only by a tap on the MP4 cover; both back paths read it to decide whether to return a
     * result.
     */
    boolean doAcitivityAlready = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_activity_video);

        // Order matters: settingView reads the intent data and the views that the two earlier
        // calls fill, and initialView needs the layout set just above.
        getIntentData();
        initialView();
        settingView();
    }

    private void settingView() {

        new HotLinkButton().settingView(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a started MP4 video no result is set, so the caller gets the default
                // cancelled result.
                if(doAcitivityAlready){
                    // The incoming intent is reused as the result, so the caller gets back its own
                    // extras plus "activity_id".
                    Intent intent = getIntent();
                    intent.putExtra("activity_id", courseDetailActivityObject.getActivity_id());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        // The activity content is a JSON string; a null object or a parse failure leaves this null
        // and the whole block below is skipped, so the views keep their layout defaults and get no
        // click listeners.
        JSONObject contentObject = null;
        if (courseDetailActivityObject != null) {
            try {
                contentObject = new JSONObject(courseDetailActivityObject.getContent());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (contentObject != null) {
            final ActivityContentVideoObject activityContentVideoObject = new ActivityContentVideoObject(contentObject);

            //Activity
            String activity_name = courseDetailActivityObject.getActivity_name();
            textViewTitleOfActivity.setText(activity_name);
            textView_description_activity.setText(courseDetailActivityObject.getActivity_description());
            imageViewActivity.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_Video.this, R.drawable.icon_activity_video));
            imageView_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserObject userObject = new SharedPreferencesManager(Page_PlayActivity_Video.this).getMyUserObject();
                    String token = userObject.getToken();

                    // For example, root_url "H/", part_rooms "guide/" and token "T" give
                    // "H/guide/activity_video?token=T".
                    String guide_url = root_url + part_rooms + "activity_video?token=" + token;
                    Intent intent = new Intent(Page_PlayActivity_Video.this, Page_WebView_Info_Guide.class);
                    intent.putExtra("url", "" + guide_url);
                    intent.putExtra("title", "Video");
                    startActivity(intent);
                }
            });

            //Activity Details
            textViewTitleVideo.setText(activityContentVideoObject.getVideo_name());
            textViewDateVideo.setText(activityContentVideoObject.getCreate_date());
            textViewTimeVideo.setText(activityContentVideoObject.getVideo_length());
            // The visit text view shows the comment total, not a visit count.
            textViewVisitVideo.setText(activityContentVideoObject.getTotal_comment());
            textView_description.setText(activityContentVideoObject.getVideo_description());
            // The empty-string prefix turns the like total into text, whatever type the getter
            // returns.
            textViewLikeVideo.setText("" + activityContentVideoObject.getTotal_like());


            String is_like = activityContentVideoObject.getIs_like();
            // A one-element array lets the anonymous listeners below flip the liked state, since
            // captured locals must be effectively final; all like taps on this screen share this
            // one slot.
            final boolean[] isVideoLike = new boolean[1];
            // Only the exact lowercase string "true" counts as liked; any other value starts the
            // heart as not active.
            if (is_like.equals("true")) {
                isVideoLike[0] = true;
                imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_Video.this, R.drawable.icon_activity_heart_active));
            } else {
                isVideoLike[0] = false;
                imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_Video.this, R.drawable.icon_activity_heart_noactive));
            }

            imageView_video_commend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Page_PlayActivity_Video.this, Page_Course_Activity_Comment_Video.class);
                    intent.putExtra("activity_id", courseDetailActivityObject.getActivity_id());
                    startActivity(intent);
                }
            });

            //VideoTypeProcess
            final String video_type = activityContentVideoObject.getVideo_type();
            // Matched ignoring case; a type other than "Video" or "youtube" leaves the heart and
            // cover with no click listener.
            if (video_type.equalsIgnoreCase("Video")) {
                //MP4 Link
                final String url_video = activityContentVideoObject.getVideo_source();
                final String video_name = activityContentVideoObject.getVideo_name();
                //Thumbnail

                String video_image = activityContentVideoObject.getVideo_image();
                if (video_image != null && !video_image.equals("")) {
                    // The cover URL is switched to https before Glide loads it; an empty or null
                    // image leaves the layout's cover.
                    String secure_url = video_image.replace("http://","https://");
                    Glide.with(Page_PlayActivity_Video.this).load(secure_url).into(imageViewCoverVideo);
                }

                //Favorite Logic
                imgFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A count that does not parse falls back to 0, so a tap then shows 1 or
                        // -1.
                        int total_like = 0;
                        try {
                            total_like = Integer.parseInt(activityContentVideoObject.getTotal_like());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        UserObject userObject = new SharedPreferencesManager(Page_PlayActivity_Video.this).getMyUserObject();
                        String token = userObject.getToken();

                        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_PlayActivity_Video.this);
                        FormBody.Builder formBuilder = new FormBody.Builder().add("activity_id", "" + courseDetailActivityObject.getActivity_id());
                        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                        // The toggle request is started here, and the icon and count below change
                        // straight away without reading its response.
                        okHttpPost.execute(root_url, apiActivityToggleLike, "apiActivityToggleLike", token);

                        // Example: count "5" while liked gives 4 and an inactive heart; tapping
                        // again gives 5 and an active heart.
                        if (isVideoLike[0]) {
                            isVideoLike[0] = false;
                            total_like = total_like - 1;
                            imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_Video.this, R.drawable.icon_activity_heart_noactive));

                        } else {
                            isVideoLike[0] = true;
                            total_like = total_like + 1;
                            imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_Video.this, R.drawable.icon_activity_heart_active));

                        }

                        // The new count is written back so the next tap parses from it rather than
                        // the original value.
                        activityContentVideoObject.setTotal_like("" + total_like);
                        textViewLikeVideo.setText("" + total_like);
                    }
                });

                imageViewCoverVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before launching the player so a later back press returns the
                        // result.
                        doAcitivityAlready = true;

                        UserObject userObject = new SharedPreferencesManager(Page_PlayActivity_Video.this).getMyUserObject();
                        String token = userObject.getToken();
                        String activity_id = courseDetailActivityObject.getActivity_id();

                        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_PlayActivity_Video.this);
                        FormBody.Builder formBuilder = new FormBody.Builder().add("activity_id", "" + activity_id);
                        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                        // Reports to the server that the activity was done, then opens the MP4
                        // player with the source link and video name.
                        okHttpPost.execute(root_url, apiActivityDo, "apiActivityDo", token);

                        Intent intent = new Intent(Page_PlayActivity_Video.this, Page_Activity_Video_MP4_new.class);
                        intent.putExtra("videolink", url_video);
                        intent.putExtra("video_name", video_name);
                        startActivity(intent);
                    }
                });

            } else if (video_type.equalsIgnoreCase("youtube")) {
                final String urlYoutube = activityContentVideoObject.getVideo_source();
                String thumbnail_url = "http://img.youtube.com/vi/" + cutYoutubeUrl(urlYoutube) + "/hqdefault.jpg";
                if (!thumbnail_url.equals("")) {
                    String secure_url = thumbnail_url.replace("http://", "https://");
                    Glide.with(Page_PlayActivity_Video.this).load(secure_url).into(imageViewCoverVideo);
                }

                //Favorite Logic
                imgFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserObject userObject = new SharedPreferencesManager(Page_PlayActivity_Video.this).getMyUserObject();
                        String token = userObject.getToken();

                        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_PlayActivity_Video.this);
                        FormBody.Builder formBuilder = new FormBody.Builder().add("activity_id", "" + courseDetailActivityObject.getActivity_id());
                        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                        // Same toggle as the MP4 branch, except the request is started before the
                        // count is parsed; the local result is the same.
                        okHttpPost.execute(root_url, apiActivityToggleLike, "apiActivityToggleLike", token);

                        int total_like = 0;
                        try {
                            total_like = Integer.parseInt(activityContentVideoObject.getTotal_like());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (isVideoLike[0]) {
                            isVideoLike[0] = false;
                            total_like = total_like - 1;
                            imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_Video.this, R.drawable.icon_activity_heart_noactive));

                        } else {
                            isVideoLike[0] = true;
                            total_like = total_like + 1;
                            imgFavorite.setImageDrawable(ContextCompat.getDrawable(Page_PlayActivity_Video.this, R.drawable.icon_activity_heart_active));

                        }

                        activityContentVideoObject.setTotal_like("" + total_like);
                        textViewLikeVideo.setText("" + total_like);
                    }
                });

                imageViewCoverVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This cover tap also reports the activity as done but does not set
                        // doAcitivityAlready, so leaving after a YouTube video returns no result.
                        UserObject userObject = new SharedPreferencesManager(Page_PlayActivity_Video.this).getMyUserObject();
                        String token = userObject.getToken();
                        String activity_id = courseDetailActivityObject.getActivity_id();

                        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_PlayActivity_Video.this);
                        FormBody.Builder formBuilder = new FormBody.Builder().add("activity_id", "" + activity_id);
                        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                        okHttpPost.execute(root_url, apiActivityDo, "apiActivityDo", token);

                        // Only the full source link is passed; the YouTube player receives no
                        // video name.
                        Intent intent = new Intent(Page_PlayActivity_Video.this, Page_Activity_Video_YouTube.class);
                        intent.putExtra("videolink", urlYoutube);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    public String cutYoutubeUrl(String videolink){
        String urlReplace = videolink.replace("https://youtu.be/", "");
        urlReplace = urlReplace.replace("https://www.youtube.com/watch?v=", "");
        // All whitespace is removed, including inside the id, so stray spaces in stored links do
        // not break the thumbnail URL.
        urlReplace = urlReplace.replaceAll("\\s", "");
        int strIndex = urlReplace.toString().indexOf("?");
        int strIndex2 = urlReplace.toString().indexOf("&");
        String strPrefix = "";
        // A '?' is preferred over '&' even if '&' comes first; a separator at position 0 does not
        // cut, and with neither found the stripped string is returned whole.
        if(strIndex > 0){
            strPrefix = urlReplace.substring(0, strIndex);
            urlReplace = strPrefix;
        }else if(strIndex2 > 0){
            strPrefix = urlReplace.substring(0, strIndex2);
            urlReplace = strPrefix;
        }

        Log.d("YoutubeID",urlReplace);
        return urlReplace;
    }

    /**
     * Binds every view the screen uses; it must run after setContentView and before settingView,
     * which calls methods on these fields.
     */
    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        textViewTitleOfActivity = (TextView) findViewById(R.id.textView_title_activity);
        imageViewActivity = (ImageView) findViewById(R.id.imageView_activity);
        imageView_info = (ImageView) findViewById(R.id.imageView_info);
        imageViewCoverVideo = (ImageView) findViewById(R.id.imageView_cover_video);
        imageView_video_commend = (ImageView) findViewById(R.id.imageView_video_commend);

        textViewTitleVideo = (TextView) findViewById(R.id.textView_title_video);
        textView_description_activity = (TextView) findViewById(R.id.textView_description_activity);

        textViewDateVideo = (TextView) findViewById(R.id.textView_date_video);
        textViewTimeVideo = (TextView) findViewById(R.id.textView_time_video);
        textViewVisitVideo = (TextView) findViewById(R.id.textView_visit_video);
        textViewLikeVideo = (TextView) findViewById(R.id.textView_like_video);

        textView_description = (TextView) findViewById(R.id.textView_description);
        imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
    }

    private void getIntentData() {
        Intent intent = getIntent();

        try {
            // Any exception while reading the extra is ignored, leaving courseDetailActivityObject
            // null.
            courseDetailActivityObject = intent.getParcelableExtra("courseDetailActivityObject");
        } catch (Exception ex) {

        }
    }

    @Override
    public void onBackPressed() {
        // Same result rule as the back button, so the system back key and the on-screen back arrow
        // behave alike.
        if(doAcitivityAlready){
            Intent intent = getIntent();
            intent.putExtra("activity_id", courseDetailActivityObject.getActivity_id());
            setResult(RESULT_OK, intent);
        }
        finish();
    }


}
