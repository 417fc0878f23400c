/*
 * Feeds a RecyclerView that shows one course: a header row with the course cover, point progress,
 * completion count and nested lists, then one row per course activity. Adapter position 0 is the
 * header and position p shows activity p-1, which is why every notify call adds one to the list
 * index. getItemViewType maps each activity's type string to a view type, and onCreateViewHolder
 * builds a holder that inflates a shared frame plus an inner layout for that type.
 * onBindViewHolder parses the activity's JSON content, fills the row and wires clicks that post to
 * the server, publish a finish event on the bus and open other screens. Picked media and
 * half-typed text live in adapter fields that the hosting screen fills through the update and add
 * methods, so a rebind restores them.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.CustomView.CircularProgressBar.CustomCircularProgressBar;
import th.co.dalbenia.plearn.CustomView.ProgressBarAnimation;
import th.co.dalbenia.plearn.HttpService.CountingFileRequestBody;
import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.HttpService.OkHttpPost_UploadFile;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentARObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentCertificationObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentCheckInObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentClipCreateObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentDiscussionObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentNewsObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentSurveyObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentVideoObject;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentView360Object;
import th.co.dalbenia.plearn.Object.Course.CheckInItemObject;
import th.co.dalbenia.plearn.Object.Course.ClipCreateObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailObject;
import th.co.dalbenia.plearn.Object.Course.DiscussionItemObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateActivityFinish;
import th.co.dalbenia.plearn.PageActivity.Learn.AR.Page_AR_Camera;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_EditProfile;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_MP4_new;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Activity_Video_YouTube;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_360degree_List;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Checkin_List;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_ClipCreateList;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_Discussion;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Comment_Video;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_Discussion_List;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_Certification;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.DateTimeHelper;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * Uses the raw RecyclerView.Adapter type, so each bind casts the holder to the subclass chosen by
 * its view type; a cast must match the class onCreateViewHolder returned for that type or it
 * throws ClassCastException.
 */
public class RecyclerViewAdapter_LearnCourse_Contrainer extends RecyclerView.Adapter {


    /**
     * Held as an Activity, not a plain Context, because the rows need startActivityForResult,
     * runOnUiThread and isFinishing, which only an Activity offers.
     */
    Activity context;
    CourseDetailObject courseDetailObject;

    /**
     * Read once when the adapter is built; the endpoint strings below are copied from it at that
     * moment.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * host_server and root_url both come from getHost_server_api, so the like, do, discussion and
     * upload posts all go to the same base even though they pick different fields.
     */
    String host_server = httpServerURL.getHost_server_api();
    String root_url = httpServerURL.getHost_server_api();
    /**
     * Endpoint path passed as the second element of the OkHttpPost argument array, after the base
     * host; the third element is a tag naming the call.
     */
    String apiActivityToggleLike = httpServerURL.getApiActivityToggleLike();
    String apiActivityDo = httpServerURL.getApiActivityDo();
    String apiActivityView360Upload = httpServerURL.getApiActivityView360Upload();

    /**
     * View type ids; 0 is only ever returned for adapter position 0, and any activity type not
     * matched below falls back to TYPE_ITEM_VIEW_ACTIVITY.
     */
    int TYPE_ITEM_VIEW_HEADER = 0;
    int TYPE_ITEM_VIEW_ACTIVITY = 1;
    int TYPE_ITEM_VIEW_ACTIVITY_VIDEO = 2;
    int TYPE_ITEM_VIEW_ACTIVITY_EDIT_PROFILE = 4;
    int TYPE_ITEM_VIEW_ACTIVITY_CREATE_CLIP_VIDEO = 5;
    int TYPE_ITEM_VIEW_ACTIVITY_DISCUSSION = 6;
    int TYPE_ITEM_VIEW_ACTIVITY_CHECK_IN = 7;
    int TYPE_ITEM_VIEW_ACTIVITY_360_DEGREE = 8;
    int TYPE_ITEM_VIEW_ACTIVITY_NEWS = 9;
    int TYPE_ITEM_VIEW_ACTIVITY_SURVEY = 10;
    int TYPE_ITEM_VIEW_ACTIVITY_AR_SCAN = 11;
    int TYPE_ITEM_VIEW_ACTIVITY_CERTIFICATION = 12;
    /**
     * PDF and link rows share the news holder and the news content object; only the icon drawable
     * differs between the three.
     */
    int TYPE_ITEM_VIEW_ACTIVITY_PDF = 13;
    int TYPE_ITEM_VIEW_ACTIVITY_LINK = 14;


    //=============== imageView profile  change ==============
    public Bitmap bitmapProfile;

    /**
     * Kept in step with courseDetailObject by the constructor and updateCourseDetailObject;
     * getItemCount and the header read this field while other methods read the list straight from
     * courseDetailObject.
     */
    List<CourseDetailActivityObject> courseDetailActivityObjectList;

    // play / pause state of the clip preview
    boolean isStarted = false;

    //======================  clip create  ========================
    public String videoPath = "";
    /**
     * Built from videoPath when a clip row binds with a picked video, cleared to null by that
     * row's cancel icon; upLoadFile refuses to upload while it is null.
     */
    public File fileClipCreate = null;
    /**
     * Callback to the hosting screen for opening pickers; the gallery and video pickers are
     * expected to report back through updateDataClipCreate, updateDataDiscussion, updateView360 or
     * addImageView360.
     */
    RecyclerViewAdapter_LearnCourse_Contrainer.OnClickActivitySelect onClickActivitySelect;
    //======================  discusstion ========================
    public Bitmap bitmapDiscussion;
    /**
     * Typed discussion topic and detail, written by the text watchers on every keystroke and put
     * back into the EditTexts on each bind, so text survives the row being recycled or redrawn.
     */
    String discussion_topic = "";
    String discussion_detail = "";
    //======================  view360 =============================
    String string_picture_view360_encode = "";
    //======================  createClip =============================
    String createClip_detail = "";


    /**
     * Images picked for the discussion and view360 rows; a non-null value switches the matching
     * row into its preview state on the next bind.
     */
    private Bitmap bitmapDiscussionImageSelect = null;
    private Bitmap bitmapView360ImageSelect = null;


    // list index of the item bound last
    int listPosition = -1;

    /**
     * Typed view360 caption, restored into the EditText on each bind of a view360 row in the doing
     * state.
     */
    String detail_360 = "";
    /**
     * Discussion create endpoint, posted to with root_url as the base.
     */
    String apiActivityCreateDiscussion = httpServerURL.getApiActivityCreateDiscussion();

    int page = 1;
    int per_page = 10;

    /**
     * Expects a non-null course object; its activity list is read here and may be null, in which
     * case getItemCount reports zero rows.
     */
    public RecyclerViewAdapter_LearnCourse_Contrainer(Activity context, RecyclerViewAdapter_LearnCourse_Contrainer.OnClickActivitySelect onClickActivitySelect, CourseDetailObject courseDetailObject) {
        this.context = context;
        this.onClickActivitySelect = onClickActivitySelect;
        this.courseDetailObject = courseDetailObject;

        // Stores the same list instance the course object holds, so status and content changes
        // made through courseDetailObject are seen by the header and bind code.
        this.courseDetailActivityObjectList = courseDetailObject.getCourseDetailActivityObjectList();

    }

    /**
     * Swaps in a freshly loaded course, redraws every row, then tells the host to select the first
     * activity.
     */
    public void updateCourseDetailObject(CourseDetailObject courseDetailObject) {
        this.courseDetailObject = courseDetailObject;
        this.courseDetailActivityObjectList = courseDetailObject.getCourseDetailActivityObjectList();
        // notifyDataSetChanged before clickActivity so the host's reaction to the selection runs
        // against rows that already show the new data.
        notifyDataSetChanged();
        onClickActivitySelect.clickActivity(0);
    }


    /**
     * Marks the activity whose id matches as complete and folds its points into the course total,
     * then redraws the header and that row. A null object means status and points only; a non-null
     * object is merged into the stored content JSON according to the activity type. The loop does
     * not stop at the first match, so a repeated id adds its points once per match.
     */
    public void updateItemActivityFinish(String activity_finish_id, JSONObject object) {
        for (int i = 0; i < courseDetailObject.getCourseDetailActivityObjectList().size(); i++) {

            // find item activity by id
            if (courseDetailObject.getCourseDetailActivityObjectList().get(i).getActivity_id().equals("" + activity_finish_id)) {

                // count course point
                int course_point = 0;
                // A course point that is not an integer counts as 0 rather than aborting the
                // update.
                try {
                    course_point = Integer.parseInt(courseDetailObject.getPoint());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int course_activity_point = 0;
                try {
                    // Same fallback for the activity's own total; a missing or non-numeric value
                    // adds nothing.
                    course_activity_point = Integer.parseInt(courseDetailObject.getCourseDetailActivityObjectList().get(i).getTotal_point());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: course point "40" and activity total_point "10" give 50, stored back as
                // the string "50".
                course_point = course_point + course_activity_point;
                courseDetailObject.setPoint("" + course_point);

                // change activity status = complete
                courseDetailObject.getCourseDetailActivityObjectList().get(i).setActivity_status("complete");
                // The activity's earned point is set to its full total, so completion here always
                // grants every point.
                courseDetailObject.getCourseDetailActivityObjectList().get(i).setPoint("" + course_activity_point);

                // to update activity content by object
                JSONObject jsonObject_content = null;

                // With a non-null object the stored content string is parsed, the matching content
                // wrapper updates its personal and latest entries from the object, and the result
                // is serialized back into the activity.
                if (object != null) {

                    try {
                        // If the stored content is not valid JSON the exception is printed and the
                        // wrappers below receive null.
                        jsonObject_content = new JSONObject(courseDetailObject.getCourseDetailActivityObjectList().get(i).getContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For a discussion the same object becomes both the user's own and the latest
                    // discussion shown on the row.
                    if (courseDetailObject.getCourseDetailActivityObjectList().get(i).getActivity_type()
                            .equals("" + context.getResources().getString(R.string.activity_type_discussion))) {
                        ActivityContentDiscussionObject discussionContentObject = new ActivityContentDiscussionObject(jsonObject_content);
                        discussionContentObject.setMy_discussion(object);
                        discussionContentObject.setLast_discussion(object);

                        jsonObject_content = discussionContentObject.toJSon();
                        courseDetailObject.getCourseDetailActivityObjectList().get(i).setContent(jsonObject_content.toString());

                    } else if (courseDetailObject.getCourseDetailActivityObjectList().get(i).getActivity_type()
                            .equals("" + context.getResources().getString(R.string.activity_type_clipcreate))) {
                        // For a clip activity only the user's own clip entry is replaced.
                        ActivityContentClipCreateObject clipContentObject = new ActivityContentClipCreateObject(jsonObject_content);
                        clipContentObject.setMy_clip(object);
                        jsonObject_content = clipContentObject.toJSon();
                        courseDetailObject.getCourseDetailActivityObjectList().get(i).setContent(jsonObject_content.toString());

                    } else if (courseDetailObject.getCourseDetailActivityObjectList().get(i).getActivity_type()
                            .equals("" + context.getResources().getString(R.string.activity_type_checkin))) {
                        // For a check-in the object becomes the user's own check-in, which the row
                        // later passes to the check-in list screen once complete.
                        ActivityContentCheckInObject checkInContentObject = new ActivityContentCheckInObject(jsonObject_content);

                        checkInContentObject.setMy_checkin(object);
                        jsonObject_content = checkInContentObject.toJSon();
                        courseDetailObject.getCourseDetailActivityObjectList().get(i).setContent(jsonObject_content.toString());
                    } else if (courseDetailObject.getCourseDetailActivityObjectList().get(i).getActivity_type()
                            .equals("" + context.getResources().getString(R.string.activity_type_view360))) {
                        // For view360 the object is stored as the user's own uploaded view.
                        ActivityContentView360Object view360ContentObject = new ActivityContentView360Object(jsonObject_content);
                        view360ContentObject.setJsonObjectMyViewUpload(object);
                        jsonObject_content = view360ContentObject.toJSon();
                        courseDetailObject.getCourseDetailActivityObjectList().get(i).setContent(jsonObject_content.toString());
                    }
                }
                // Position 0 is redrawn so the header's points and Doing/Complete count pick up
                // the change; i + 1 skips past the header to the activity row.
                notifyItemChanged(0);
                notifyItemChanged(i + 1);
            }
        }
    }

    /**
     * Keeps the picked image and redraws every view360 row so it shows the preview; the upload
     * itself uses the encoded string set through addImageView360.
     */
    public void updateView360(Bitmap bitmap) {
        this.bitmapView360ImageSelect = bitmap;
        for (int i = 0; i < courseDetailObject.getCourseDetailActivityObjectList().size(); i++) {
            // find item activity by type
            if (courseDetailObject.getCourseDetailActivityObjectList().get(i).getActivity_type().equals("" + context.getResources().getString(R.string.activity_type_view360))) {
                notifyItemChanged(i + 1);
            }
        }

    }


    /**
     * Keeps the picked discussion image and redraws every discussion row, which then swaps View
     * all for Submit.
     */
    public void updateDataDiscussion(Bitmap bitmapDiscussion) {
        this.bitmapDiscussionImageSelect = bitmapDiscussion;
        for (int i = 0; i < courseDetailObject.getCourseDetailActivityObjectList().size(); i++) {
            // find item activity by type
            if (courseDetailObject.getCourseDetailActivityObjectList().get(i).getActivity_type().equals("" + context.getResources().getString(R.string.activity_type_discussion))) {
                notifyItemChanged(i + 1);
            }
        }

    }

    /**
     * Stores the chosen clip path and redraws every clip row; binding a clip row in the doing
     * state then loads the preview, duration and size from this path.
     */
    public void updateDataClipCreate(String videoPath) {
        this.videoPath = videoPath;

        for (int i = 0; i < courseDetailObject.getCourseDetailActivityObjectList().size(); i++) {
            // find item activity by type
            if (courseDetailObject.getCourseDetailActivityObjectList().get(i).getActivity_type().equals("" + context.getResources().getString(R.string.activity_type_clipcreate))) {
                notifyItemChanged(i + 1);
            }
        }

    }

    /**
     * The header gets its own layout; every other type inflates the shared activity frame and lets
     * the holder subclass add its inner layout into it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The inflater comes from the Activity so inflated views take its theme.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == TYPE_ITEM_VIEW_HEADER) {
            View view_header = inflater.inflate(R.layout.item_learn_course_header, viewGroup, false);
            return new ViewHolderHeader(view_header);

        } else {
            // Branches are tested in this order but the ids are distinct, so at most one matches.
            if (viewType == TYPE_ITEM_VIEW_ACTIVITY_EDIT_PROFILE) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityEditProfile(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_VIDEO) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityVideo(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_NEWS) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityNews(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_PDF) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityNews(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_LINK) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityNews(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_SURVEY) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivitySurvey(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_DISCUSSION) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityDiscussion(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_CHECK_IN) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityCheckin(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_360_DEGREE) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivity360degree(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_AR_SCAN) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityARScan(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_CREATE_CLIP_VIDEO) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityCreateClipVideo(view);

            } else if (viewType == TYPE_ITEM_VIEW_ACTIVITY_CERTIFICATION) {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivityCertification(view);

            } else {
                View view = inflater.inflate(R.layout.item_learn_course_activity, viewGroup, false);
                return new ViewHolderActivity(view);
            }
        }
    }

    /**
     * Position 0 is the header; any other position looks at activity position - 1 and compares its
     * type string with the string resources for each known type.
     */
    @Override
    public int getItemViewType(int position) {

        List<CourseDetailActivityObject> courseDetailActivityObjectList = courseDetailObject.getCourseDetailActivityObjectList();

        // The header is chosen by position alone, so even an empty activity list still asks for a
        // header if getItemCount reports one.
        if (position == 0) {
            return TYPE_ITEM_VIEW_HEADER;
        } else {
            // The "" + prefix turns the resource into a plain String; equals is called on the
            // activity's type, so a null type would throw here.
            if (courseDetailActivityObjectList.get(position - 1).getActivity_type().
                    equals("" + context.getResources().getString(R.string.activity_type_news))) {
                return TYPE_ITEM_VIEW_ACTIVITY_NEWS;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type().
                    equals("" + context.getResources().getString(R.string.activity_type_pdf))) {
                return TYPE_ITEM_VIEW_ACTIVITY_PDF;


            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type().
                    equals("" + context.getResources().getString(R.string.activity_type_link))) {
                return TYPE_ITEM_VIEW_ACTIVITY_LINK;


            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type().
                    equals("" + context.getResources().getString(R.string.activity_type_checkin))) {
                return TYPE_ITEM_VIEW_ACTIVITY_CHECK_IN;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type().
                    equals("" + context.getResources().getString(R.string.activity_type_survey))) {
                return TYPE_ITEM_VIEW_ACTIVITY_SURVEY;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type()
                    .equals("" + context.getResources().getString(R.string.activity_type_video))) {
                return TYPE_ITEM_VIEW_ACTIVITY_VIDEO;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type()
                    .equals("" + context.getResources().getString(R.string.activity_type_discussion))) {
                return TYPE_ITEM_VIEW_ACTIVITY_DISCUSSION;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type()
                    .equals("" + context.getResources().getString(R.string.activity_type_editprofile))) {
                return TYPE_ITEM_VIEW_ACTIVITY_EDIT_PROFILE;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type()
                    .equals("" + context.getResources().getString(R.string.activity_type_view360))) {
                return TYPE_ITEM_VIEW_ACTIVITY_360_DEGREE;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type()
                    .equals("" + context.getResources().getString(R.string.activity_type_ar))) {
                return TYPE_ITEM_VIEW_ACTIVITY_AR_SCAN;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type()
                    .equals("" + context.getResources().getString(R.string.activity_type_clipcreate))) {
                return TYPE_ITEM_VIEW_ACTIVITY_CREATE_CLIP_VIDEO;

            } else if (courseDetailActivityObjectList.get(position - 1).getActivity_type()
                    .equals("" + context.getResources().getString(R.string.activity_type_certification))) {
                return TYPE_ITEM_VIEW_ACTIVITY_CERTIFICATION;

            } else {
                return TYPE_ITEM_VIEW_ACTIVITY;
            }
        }
    }

    /**
     * Binds the header from the course fields, or binds an activity row by parsing its content
     * JSON and branching on the holder's view type. Click listeners are set on every bind,
     * replacing the previous ones, so they always act on the activity now shown.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final String is_like;
        String imageUrl;

        // ========================  type header  view ==========================================
        if (holder.getItemViewType() == TYPE_ITEM_VIEW_HEADER) {

            final ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
            // The circle's background and progress colours are set on each bind because the holder
            // is reused.
            viewHolderHeader.customCircularProgressBar.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_300));
            viewHolderHeader.customCircularProgressBar.setPrimaryColor(ContextCompat.getColor(context, R.color.blue_dtac_theme_bg));

            viewHolderHeader.customCircularProgressBar.setCircleWidth(10f);


            // check progress
            int course_total_point = 1;
            int course_point = 0;
            // If the course total is not an integer the max stays at 1, which keeps the progress
            // bar from getting a zero maximum.
            try {
                course_total_point = Integer.parseInt(courseDetailObject.getTotal_point());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-numeric course point shows and animates as 0.
            try {
                course_point = Integer.parseInt(courseDetailObject.getPoint());
            } catch (Exception e) {
                e.printStackTrace();
            }


            String course_imageUrl = courseDetailObject.getCourse_image();
            if (course_imageUrl != null) {
                if (!course_imageUrl.equals("")) {
                    imageUrl = course_imageUrl.replace("http://", "https://");
                    Glide.with(context).load(imageUrl).into(viewHolderHeader.imageView_CoverActivity);
                }
            }
            // Max is set before the animation so the animated value is measured against the
            // current total.
            viewHolderHeader.customCircularProgressBar.setMax(course_total_point);
            // Animates from 0 up to the earned points over 400 ms on every bind, so redrawing the
            // header replays the animation.
            ProgressBarAnimation anim = new ProgressBarAnimation(viewHolderHeader.customCircularProgressBar, 0, course_point);
            anim.setDuration(400);
            viewHolderHeader.customCircularProgressBar.startAnimation(anim);
            viewHolderHeader.textViewPointCourse.setText("" + course_point);

            viewHolderHeader.textView_course_activity_owner.setText("" + courseDetailObject.getCreate_by());
            viewHolderHeader.textView_course_activity_date.setText("" + courseDetailObject.getCreate_date());
            viewHolderHeader.textView_course_activity_title.setText("" + courseDetailObject.getCourse_name());
            viewHolderHeader.textView_course_activity_detail.setText("" + courseDetailObject.getCourse_description());


            // check complete count
            int complete_count = 0;
            // Certification items are removed from the total and never counted as complete, since
            // they sit outside the progress count.
            int total_count = courseDetailActivityObjectList.size();

            // Example: five activities, one of them certification, three others complete gives
            // complete_count 3 and total_count 4, shown as "Doing : 3/4".
            for (int i = 0; i < courseDetailActivityObjectList.size(); i++) {
                // Compared with the literal "certification", not with the string resource used by
                // getItemViewType.
                if (courseDetailActivityObjectList.get(i).getActivity_type().equals("certification")) {
                    total_count = total_count - 1;
                } else {
                    if (courseDetailActivityObjectList.get(i).getActivity_status().equals("complete")) {
                        complete_count = complete_count + 1;
                    }
                }
            }

            // set status complete in header
            if (complete_count < total_count) {
                // Not every counted activity is complete, so the header shows the count beside the
                // status text.
                viewHolderHeader.status_text.setText("" + "" + "Doing : ");
                viewHolderHeader.status_complete_count.setText(complete_count + "/" + total_count);
                viewHolderHeader.status_complete_count.setVisibility(View.VISIBLE);
            } else {
                // Reached when complete_count equals total_count, including an empty list or one
                // holding only certification items, where both are 0.
                viewHolderHeader.status_text.setText("" + "" + ("Complete"));
                viewHolderHeader.status_complete_count.setVisibility(View.GONE);
            }


            // create course choice activity adapter
            RecyclerViewAdapter_LearnCourse_ChoiceActivity recyclerViewAdapterLearnCourseChoiceActivity = new RecyclerViewAdapter_LearnCourse_ChoiceActivity(context, courseDetailActivityObjectList);

            // A new adapter is built on each header bind from the current activity list, so the
            // nested list always reflects the latest statuses.
            viewHolderHeader.recyclerViewChoiceActivity.setAdapter(recyclerViewAdapterLearnCourseChoiceActivity);
            // Replaces the grid layout manager set up in the holder constructor with a vertical
            // linear one on every bind.
            viewHolderHeader.recyclerViewChoiceActivity.setLayoutManager(new LinearLayoutManager(context));
            // The flag keeps a reused header holder from stacking a second touch listener each
            // time it is rebound; the listener's click callbacks do nothing.
            if (!viewHolderHeader.choiceActivityTouchListenerAdded) {
            viewHolderHeader.choiceActivityTouchListenerAdded = true;
            viewHolderHeader.recyclerViewChoiceActivity.addOnItemTouchListener(new OnClick_RecyclerViewListener(context, viewHolderHeader.recyclerViewChoiceActivity, new OnClick_RecyclerViewListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            }

            // The person list adapter receives only the context, no data from the course object.
            RecyclerViewAdapter_LearnCourse_Person recyclerViewAdapterLearnCoursePerson = new RecyclerViewAdapter_LearnCourse_Person(context);
            viewHolderHeader.recyclerViewCoursePerson.setAdapter(recyclerViewAdapterLearnCoursePerson);

        } else {

            // Shifts past the header row; the field is overwritten on every bind, so it holds the
            // index of the most recently bound row, not of this holder.
            listPosition = position - 1;
            final CourseDetailActivityObject courseDetailActivityObject = courseDetailActivityObjectList.get(listPosition);
            JSONObject contentJsonObject = null;
            // Content is stored as a JSON string; a parse failure is printed and leaves
            // contentJsonObject null.
            try {
                contentJsonObject = new JSONObject(courseDetailActivityObject.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With unparsable content nothing below runs, so a recycled holder keeps whatever it
            // showed for its previous activity.
            if (contentJsonObject != null) {

                // ====================   video ================================================================
                if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_VIDEO) {

                    // Video row: fills title, date, length, comment and like counts, then wires
                    // cover and heart according to the video type.
                    final ViewHolderActivityVideo viewHolderActivityVideo = (ViewHolderActivityVideo) holder;

                    // The wrapper is built from this bind's parsed content, and later clicks
                    // update this same object.
                    final ActivityContentVideoObject activityContentVideoObject = new ActivityContentVideoObject(contentJsonObject);

                    // set title activity
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityVideo.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivityVideo.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_video));

                    // ==== item activity videoview ======
                    viewHolderActivityVideo.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The info icon opens the guide page for this module; the URL is
                            // root_url + guide path + module name + "?token=" + the saved user's
                            // token.
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            String module = "activity_video";
                            String token = myUserObject.getToken();

                            // Example: module "activity_video" with token t gives root_url + guide
                            // path + "activity_video?token=t".
                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "Video");
                                context.startActivity(intent);
                            }
                        }
                    });

                    // set detail content activity video view ===============================================
                    viewHolderActivityVideo.textViewTitleVideo.setText(activityContentVideoObject.getVideo_name());
                    viewHolderActivityVideo.textViewDateVideo.setText(activityContentVideoObject.getCreate_date());
                    viewHolderActivityVideo.textViewTimeVideo.setText(activityContentVideoObject.getVideo_length());
                    viewHolderActivityVideo.textViewVisitVideo.setText(activityContentVideoObject.getTotal_comment());
                    // "" + turns a null like count into the text "null" instead of throwing.
                    viewHolderActivityVideo.textViewLikeVideo.setText("" + activityContentVideoObject.getTotal_like());

                    // favorite =============
                    is_like = activityContentVideoObject.getIs_like();
                    // A one-element array because Java lets anonymous listeners capture only
                    // effectively final locals; the array reference stays final while its element
                    // flips on each tap.
                    final boolean[] isVideoLike = {false};
                    // equals is called on is_like, so the content must supply the field; any value
                    // other than "true" shows the empty heart.
                    if (is_like.equals("true")) {
                        isVideoLike[0] = true;
                        viewHolderActivityVideo.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));

                    } else {
                        isVideoLike[0] = false;
                        viewHolderActivityVideo.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));
                    }

                    //==================== comment ================================
                    viewHolderActivityVideo.imageView_video_commend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The comment page receives only the activity id and loads comments
                            // itself.
                            Intent intent = new Intent(context, Page_Course_Activity_Comment_Video.class);
                            intent.putExtra("activity_id", courseDetailActivityObject.getActivity_id());
                            context.startActivity(intent);
                        }
                    });

                    // check video type Video or Youtube
                    final String video_type = activityContentVideoObject.getVideo_type();
                    // Matched case-insensitively; "Video" plays a file through the MP4 page,
                    // "youtube" uses the YouTube page, and any other value sets neither the cover
                    // image nor the heart and cover clicks on this bind.
                    if (video_type.equalsIgnoreCase("Video")) {

                        final String url_video = activityContentVideoObject.getVideo_source();
                        final String video_name = activityContentVideoObject.getVideo_name();
                        String video_image_path = activityContentVideoObject.getVideo_image();

                        // Clearing first stops an image requested for a previous activity in this
                        // recycled holder from landing on the cover.
                        Glide.with(context).clear(viewHolderActivityVideo.imageViewCoverVideo);
                        if (video_image_path != null) {
                            if (!video_image_path.equals("")) {
                                imageUrl = video_image_path.replace("http://", "https://");
                                Glide.with(context).load(imageUrl).into(viewHolderActivityVideo.imageViewCoverVideo);
                            }
                        }


                        // favorite =============
                        viewHolderActivityVideo.imgFavorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Starts from the count stored on the wrapper; a non-numeric value
                                // starts from 0.
                                int total_like = 0;
                                try {
                                    total_like = Integer.parseInt(activityContentVideoObject.getTotal_like());
                                } catch (Exception e) {
                                }

                                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                                String token = myUserObject.getToken();

                                // call update Like
                                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                                // The toggle endpoint receives only the activity id and flips the
                                // like on the server; the local state is flipped right away
                                // without waiting for the reply.
                                FormBody.Builder dataPost = new FormBody.Builder()
                                        .add("activity_id", "" + courseDetailActivityObject.getActivity_id());

                                OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                                // Arguments are base host, endpoint path, call tag and the user's
                                // token, in that order.
                                okHttpPost.execute(new String[]{host_server, apiActivityToggleLike, "apiActivityToggleLike", token});


                                // Example: liked with count 7 becomes not liked with count 6; not
                                // liked with 7 becomes liked with 8.
                                if (isVideoLike[0]) {
                                    isVideoLike[0] = false;
                                    total_like = total_like - 1;
                                    viewHolderActivityVideo.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));

                                } else {
                                    isVideoLike[0] = true;
                                    total_like = total_like + 1;
                                    viewHolderActivityVideo.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                                }
                                // The new count lives only on this parsed wrapper; the activity's
                                // content string is not rewritten, so a later bind reparses the
                                // stored values.
                                activityContentVideoObject.setTotal_like("" + total_like);
                                viewHolderActivityVideo.textViewLikeVideo.setText("" + total_like);
                            }
                        });

                        // Tapping the cover reports the activity as done, updates the list, then
                        // opens the player.
                        viewHolderActivityVideo.imageViewCoverVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                                String token = myUserObject.getToken();
                                String activity_id = courseDetailActivityObject.getActivity_id();

                                // call Do activity
                                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                                // The do endpoint receives only the activity id.
                                FormBody.Builder dataPost = new FormBody.Builder()
                                        .add("activity_id", "" + activity_id);

                                OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                                okHttpPost.execute(new String[]{host_server, apiActivityDo, "apiActivityDo", token});

                                // The event carries the activity id and no payload object, so any
                                // listener that passes it to updateItemActivityFinish marks the
                                // row complete without changing its content.
                                BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));      // update ui

                                // The MP4 page receives the source URL and the display name.
                                Intent intent = new Intent(context, Page_Activity_Video_MP4_new.class);
                                intent.putExtra("videolink", url_video);
                                intent.putExtra("video_name", video_name);
                                context.startActivity(intent);
                            }
                        });

                    } else if (video_type.equalsIgnoreCase("youtube")) {

                        // The source may be a full YouTube URL in either supported form;
                        // cutYoutubeUrl reduces it to the bare video id.
                        final String urlYoutube = activityContentVideoObject.getVideo_source();
                        String yotubeId = cutYoutubeUrl(urlYoutube);
                        // Builds the public YouTube thumbnail URL from the id; it is switched to
                        // https before loading like every other image here.
                        String videoThumbnail_path = "http://img.youtube.com/vi/" + yotubeId + "/hqdefault.jpg";

                        if (videoThumbnail_path != null && !videoThumbnail_path.equals("")) {
                            imageUrl = videoThumbnail_path.replace("http://", "https://");
                            Glide.with(context).load(imageUrl).into(viewHolderActivityVideo.imageViewCoverVideo);

                            // favorite =============
                            viewHolderActivityVideo.imgFavorite.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // call update Like =======================
                                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                                    UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                                    String token = myUserObject.getToken();

                                    DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                                    FormBody.Builder dataPost = new FormBody.Builder()
                                            .add("activity_id", "" + courseDetailActivityObject.getActivity_id());

                                    OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                                    okHttpPost.execute(new String[]{host_server, apiActivityToggleLike, "apiActivityToggleLike", token});
                                    // ========================================

                                    if (isVideoLike[0]) {
                                        // Unlike the uploaded-video branch, this handler changes
                                        // only the icon and the flag; the like count text keeps
                                        // the value set at bind.
                                        isVideoLike[0] = false;
                                        viewHolderActivityVideo.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));

                                    } else {
                                        isVideoLike[0] = true;
                                        viewHolderActivityVideo.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                                    }
                                }
                            });

                            viewHolderActivityVideo.imageViewCoverVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // call Do activity
                                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                                    UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                                    String token = myUserObject.getToken();
                                    String activity_id = courseDetailActivityObject.getActivity_id();

                                    DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                                    FormBody.Builder dataPost = new FormBody.Builder()
                                            .add("activity_id", "" + activity_id);

                                    OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                                    okHttpPost.execute(new String[]{host_server, apiActivityDo, "apiActivityDo", token});

                                    // Same completion flow as the uploaded video: post do, publish
                                    // the finish event, then open the player.
                                    BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));      // update ui

                                    // The YouTube page receives the original source URL, not the
                                    // extracted id.
                                    Intent intent = new Intent(context, Page_Activity_Video_YouTube.class);
                                    intent.putExtra("videolink", urlYoutube);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                }


                // ====================   news ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_NEWS) {

                    // News row: image, title, description, heart and a read-all button that opens
                    // the link in a web view.
                    final ViewHolderActivityNews viewHolderActivityNews = (ViewHolderActivityNews) holder;

                    // News, PDF and link rows all read their fields through this content wrapper.
                    final ActivityContentNewsObject activityContentNewsObject = new ActivityContentNewsObject(contentJsonObject);


                    // set title activity
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityNews.textViewTitleOfActivity.setText(activity_title_name);
                    // Icon chosen by the view type; the PDF and link branches differ from this one
                    // mainly in this drawable.
                    viewHolderActivityNews.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_news));

                    viewHolderActivityNews.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            // Guide module name for the news info page.
                            String module = "activity_news";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "News");
                                context.startActivity(intent);
                            }
                        }
                    });

                    // set detail
                    String news_image_path = activityContentNewsObject.getNews_image();
                    // Read but not used further in this branch.
                    String news_id = activityContentNewsObject.getNews_id();
                    final String news_description = activityContentNewsObject.getNews_description();
                    final String news_link = activityContentNewsObject.getNews_link();
                    final String news_title = activityContentNewsObject.getNews_title();

                    // equals is called on the image path, so the content must supply it; an empty
                    // path clears the view so a recycled holder does not show another row's image.
                    if (!news_image_path.equals("")) {
                        imageUrl = news_image_path.replace("http://", "https://");
                        Glide.with(context).load(imageUrl).into(viewHolderActivityNews.imageView_bg_news);
                    } else {
                        Glide.with(context).clear(viewHolderActivityNews.imageView_bg_news);
                    }

                    // favorite =============
                    is_like = activityContentNewsObject.getIs_like();
                    // Same single-element array pattern as the video row so the tap handler can
                    // flip the flag.
                    final boolean[] isVideoLike = {false};

                    Log.d("gle", "is_like : " + is_like);

                    if (is_like.equals("true")) {
                        isVideoLike[0] = true;
                        viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                    } else {
                        isVideoLike[0] = false;
                        viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));

                    }


                    // News likes carry no count; the handler only flips the heart and the stored
                    // flag.
                    viewHolderActivityNews.imgFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                            String token = myUserObject.getToken();

                            // call update Like
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                            FormBody.Builder dataPost = new FormBody.Builder()
                                    .add("activity_id", "" + courseDetailActivityObject.getActivity_id());

                            OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                            okHttpPost.execute(new String[]{host_server, apiActivityToggleLike, "apiActivityToggleLike", token});

                            // Example: stored "true" flips to "false" with the empty heart, and
                            // the next tap flips it back.
                            if (isVideoLike[0]) {
                                isVideoLike[0] = false;
                                viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));
                                activityContentNewsObject.setIs_like("false");

                            } else {
                                isVideoLike[0] = true;
                                viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                                activityContentNewsObject.setIs_like("true");
                            }

                            // Serializes the updated wrapper back into the activity's content
                            // string, so a rebind reparses the new like state instead of the old
                            // one.
                            JSONObject jsObect = activityContentNewsObject.toJSon();
                            Log.d("gle", "" + jsObect);
                            courseDetailActivityObject.setContent(jsObect.toString());
                        }
                    });


                    // set content detail
                    viewHolderActivityNews.textView_title_news.setText("" + news_title);
                    viewHolderActivityNews.textView_detail_news.setText("" + news_description);

                    // Read all marks the activity done and opens the news link in the in-app web
                    // view titled with the news title.
                    viewHolderActivityNews.button_readAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                            String token = myUserObject.getToken();
                            String activity_id = courseDetailActivityObject.getActivity_id();

                            // call Do activity
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                            FormBody.Builder dataPost = new FormBody.Builder()
                                    .add("activity_id", "" + activity_id);
                            OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                            // Posted before the web view opens; the do call and the new screen do
                            // not wait for each other.
                            okHttpPost.execute(new String[]{host_server, apiActivityDo, "apiActivityDo", token});

                            // The finish event carries no payload object, so only status and
                            // points are changed through it.
                            BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));      // update ui

                            Intent intent = new Intent(context, Page_WebView_Activity.class);
                            // The token is added only for the learning site's own pages, never for an outside site.
                            intent.putExtra("url", news_link + (news_link.startsWith(httpServerURL.getHost_server_lms() + "/") ? "?token=" + myUserObject.getToken() : ""));
                            intent.putExtra("title", "" + news_title);
                            context.startActivity(intent);
                        }
                    });

                }
                // ====================   pdf ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_PDF) {

                    // PDF row: same holder, wrapper and flow as the news row, with the PDF icon.
                    final ViewHolderActivityNews viewHolderActivityNews = (ViewHolderActivityNews) holder;

                    final ActivityContentNewsObject activityContentNewsObject = new ActivityContentNewsObject(contentJsonObject);


                    // set title activity
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityNews.textViewTitleOfActivity.setText(activity_title_name);
                    // The PDF icon is the only difference from the news row in the header part.
                    viewHolderActivityNews.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_pdf));

                    viewHolderActivityNews.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            // The PDF row also opens the news guide module and titles it "News".
                            String module = "activity_news";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "News");
                                context.startActivity(intent);
                            }
                        }
                    });

                    // set detail
                    String news_image_path = activityContentNewsObject.getNews_image();
                    String news_id = activityContentNewsObject.getNews_id();
                    final String news_description = activityContentNewsObject.getNews_description();
                    final String news_link = activityContentNewsObject.getNews_link();
                    final String news_title = activityContentNewsObject.getNews_title();

                    // Clearing on an empty path keeps a recycled holder from showing a stale
                    // image.
                    if (!news_image_path.equals("")) {
                        imageUrl = news_image_path.replace("http://", "https://");
                        Glide.with(context).load(imageUrl).into(viewHolderActivityNews.imageView_bg_news);
                    } else {
                        Glide.with(context).clear(viewHolderActivityNews.imageView_bg_news);
                    }

                    // favorite =============
                    is_like = activityContentNewsObject.getIs_like();
                    final boolean[] isVideoLike = {false};

                    Log.d("gle", "is_like : " + is_like);

                    if (is_like.equals("true")) {
                        isVideoLike[0] = true;
                        viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                    } else {
                        isVideoLike[0] = false;
                        viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));

                    }


                    // Flips the like on the server and locally, then writes the flag back into the
                    // activity content as the news row does.
                    viewHolderActivityNews.imgFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                            String token = myUserObject.getToken();

                            // call update Like
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                            FormBody.Builder dataPost = new FormBody.Builder()
                                    .add("activity_id", "" + courseDetailActivityObject.getActivity_id());

                            OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                            okHttpPost.execute(new String[]{host_server, apiActivityToggleLike, "apiActivityToggleLike", token});

                            if (isVideoLike[0]) {
                                isVideoLike[0] = false;
                                viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));
                                activityContentNewsObject.setIs_like("false");

                            } else {
                                isVideoLike[0] = true;
                                viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                                activityContentNewsObject.setIs_like("true");
                            }

                            // Writing the serialized wrapper back keeps the toggled state across
                            // rebinds.
                            JSONObject jsObect = activityContentNewsObject.toJSon();
                            Log.d("gle", "" + jsObect);
                            courseDetailActivityObject.setContent(jsObect.toString());
                        }
                    });


                    // set content detail
                    viewHolderActivityNews.textView_title_news.setText("" + news_title);
                    viewHolderActivityNews.textView_detail_news.setText("" + news_description);

                    // Marks the activity done and opens the link in the web view.
                    viewHolderActivityNews.button_readAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                            String token = myUserObject.getToken();
                            String activity_id = courseDetailActivityObject.getActivity_id();

                            // call Do activity
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                            FormBody.Builder dataPost = new FormBody.Builder()
                                    .add("activity_id", "" + activity_id);
                            OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                            okHttpPost.execute(new String[]{host_server, apiActivityDo, "apiActivityDo", token});

                            BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));      // update ui


                            Intent intent = new Intent(context, Page_WebView_Activity.class);
                            // The token is added only for the learning site's own pages, never for an outside site.
                            intent.putExtra("url", news_link + (news_link.startsWith(httpServerURL.getHost_server_lms() + "/") ? "?token=" + myUserObject.getToken() : ""));
                            intent.putExtra("title", "" + news_title);
                            context.startActivity(intent);
                        }
                    });

                }
                // ====================   link ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_LINK) {

                    // Link row: same holder, wrapper and flow as the news row, with the game icon.
                    final ViewHolderActivityNews viewHolderActivityNews = (ViewHolderActivityNews) holder;

                    final ActivityContentNewsObject activityContentNewsObject = new ActivityContentNewsObject(contentJsonObject);

                    // set title activity
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityNews.textViewTitleOfActivity.setText(activity_title_name);
                    // Only the icon drawable sets this row apart from the news and PDF rows.
                    viewHolderActivityNews.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_game));

                    viewHolderActivityNews.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            // The link row also uses the news guide module and the "News" title.
                            String module = "activity_news";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "News");
                                context.startActivity(intent);
                            }
                        }
                    });

                    // set detail
                    String news_image_path = activityContentNewsObject.getNews_image();
                    String news_id = activityContentNewsObject.getNews_id();
                    final String news_description = activityContentNewsObject.getNews_description();
                    final String news_link = activityContentNewsObject.getNews_link();
                    final String news_title = activityContentNewsObject.getNews_title();

                    // An empty image path clears the view instead of loading.
                    if (!news_image_path.equals("")) {
                        imageUrl = news_image_path.replace("http://", "https://");
                        Glide.with(context).load(imageUrl).into(viewHolderActivityNews.imageView_bg_news);
                    } else {
                        Glide.with(context).clear(viewHolderActivityNews.imageView_bg_news);
                    }

                    // favorite =============
                    is_like = activityContentNewsObject.getIs_like();
                    final boolean[] isVideoLike = {false};

                    Log.d("gle", "is_like : " + is_like);

                    if (is_like.equals("true")) {
                        isVideoLike[0] = true;
                        viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                    } else {
                        isVideoLike[0] = false;
                        viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));

                    }


                    // Toggle flow identical to the news row, including writing the flag back into
                    // the content string.
                    viewHolderActivityNews.imgFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                            String token = myUserObject.getToken();

                            // call update Like
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                            FormBody.Builder dataPost = new FormBody.Builder()
                                    .add("activity_id", "" + courseDetailActivityObject.getActivity_id());

                            OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                            okHttpPost.execute(new String[]{host_server, apiActivityToggleLike, "apiActivityToggleLike", token});

                            if (isVideoLike[0]) {
                                isVideoLike[0] = false;
                                viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));
                                activityContentNewsObject.setIs_like("false");

                            } else {
                                isVideoLike[0] = true;
                                viewHolderActivityNews.imgFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                                activityContentNewsObject.setIs_like("true");
                            }

                            // Serializing back keeps a rebind showing the state just chosen.
                            JSONObject jsObect = activityContentNewsObject.toJSon();
                            Log.d("gle", "" + jsObect);
                            courseDetailActivityObject.setContent(jsObect.toString());
                        }
                    });


                    // set content detail
                    viewHolderActivityNews.textView_title_news.setText("" + news_title);
                    viewHolderActivityNews.textView_detail_news.setText("" + news_description);

                    // Marks the activity done, publishes the finish event, then opens the link.
                    viewHolderActivityNews.button_readAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                            String token = myUserObject.getToken();
                            String activity_id = courseDetailActivityObject.getActivity_id();

                            // call Do activity
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                            FormBody.Builder dataPost = new FormBody.Builder()
                                    .add("activity_id", "" + activity_id);
                            OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                            okHttpPost.execute(new String[]{host_server, apiActivityDo, "apiActivityDo", token});

                            BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));      // update ui


                            Intent intent = new Intent(context, Page_WebView_Activity.class);
                            // The token is added only for the learning site's own pages, never for an outside site.
                            intent.putExtra("url", news_link + (news_link.startsWith(httpServerURL.getHost_server_lms() + "/") ? "?token=" + myUserObject.getToken() : ""));
                            intent.putExtra("title", "" + news_title);
                            context.startActivity(intent);
                        }
                    });

                }

                // ====================   edit profile ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_EDIT_PROFILE) {

                    // Edit-profile row: shows the saved user's picture and, while the activity is
                    // in progress, opens the profile editor on tap.
                    final ViewHolderActivityEditProfile viewHolderActivityEditProfile = (ViewHolderActivityEditProfile) holder;

                    // Status and id are read from the activity itself; this branch does not use
                    // the parsed content, though it only runs if that content parsed.
                    String status = courseDetailActivityObjectList.get(listPosition).getActivity_status();
                    final String activity_id = courseDetailActivityObjectList.get(listPosition).getActivity_id();

                    // set detail
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityEditProfile.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivityEditProfile.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_edit_profile));

                    viewHolderActivityEditProfile.imageView_info_edit_profile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            String module = "activity_profile";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "Edit Profile");
                                context.startActivity(intent);
                            }
                        }
                    });

                    // The picture URL comes from the saved user, not from the activity content.
                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                    UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                    // equals is called on the URL, so the saved user must have one; an empty URL
                    // leaves the view as it was.
                    if (!myUserObject.getImageProfileUrl().equals("")) {
                        imageUrl = myUserObject.getImageProfileUrl().replace("http://", "https://");
                        Glide.with(context).load(imageUrl).into(viewHolderActivityEditProfile.imageView_profile);
                    }

                    // A bitmap set on the public field by the host wins over the URL; when both
                    // exist, Glide's load is still in flight and may replace this bitmap once it
                    // finishes.
                    if (bitmapProfile != null) {
                        viewHolderActivityEditProfile.imageView_profile.setImageBitmap(bitmapProfile);
                    }

                    // Only the "doing" status attaches the click; a completed row hides the edit
                    // icon, and any other status does neither.
                    if (status.equals("doing") && !status.equals("")) {
                        viewHolderActivityEditProfile.imageView_profile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(context);
                                UserObject mUserObject = mSharedPreferencesManager.getMyUserObject();
                                String user_role = mUserObject.getUser_role();

                                // The editor receives the user role and activity id so it can
                                // report completion for this activity.
                                Intent intent = new Intent(context, Page_Activity_EditProfile.class);
                                // The adapter position is sent, not the list index, so it already
                                // counts the header row.
                                intent.putExtra("itemLearn_Position", position);
                                intent.putExtra("user_role", "" + user_role);
                                intent.putExtra("activity_id", "" + activity_id);
                                context.startActivity(intent);
                            }
                        });
                    } else if (status.equals("complete")) {
                        // Completed profiles hide the edit icon; the picture is still shown.
                        viewHolderActivityEditProfile.imageView_edit_profile.setVisibility(View.GONE);
                    }
                }

                // ====================   create clip ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_CREATE_CLIP_VIDEO) {

                    // Clip row: shows the allowed length, lets the user pick, preview and submit a
                    // clip, or shows their submitted clip once complete.
                    final ViewHolderActivityCreateClipVideo viewHolderActivityCreateClipVideo = (ViewHolderActivityCreateClipVideo) holder;

                    String status = courseDetailActivityObjectList.get(listPosition).getActivity_status();
                    // The wrapper supplies the maximum clip length and, once complete, the user's
                    // own clip.
                    final ActivityContentClipCreateObject activityContentClipCreateObject = new ActivityContentClipCreateObject(contentJsonObject);

                    // set detail
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityCreateClipVideo.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivityCreateClipVideo.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_clip_create));

                    viewHolderActivityCreateClipVideo.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            // Guide module name for the clip info page.
                            String module = "activity_clip";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "Create clip");
                                context.startActivity(intent);
                            }
                        }
                    });

                    // Maximum length in seconds; a non-numeric value stays 0, which also decides
                    // the submit check below.
                    int create_clip_max_time = 0;
                    try {
                        create_clip_max_time = Integer.parseInt(activityContentClipCreateObject.getClip_max_duration());      //  SECOND
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Under one minute the raw string from the content is shown with the Thai
                    // seconds label; a value that failed to parse also lands here and shows as
                    // given.
                    if (create_clip_max_time < 60) {                                                  // set title duration
                        viewHolderActivityCreateClipVideo.textViewTimeClip.setText(activityContentClipCreateObject.getClip_max_duration());
                        viewHolderActivityCreateClipVideo.textViewUnitTimeClip.setText("" + "วินาที");
                    } else {     //if > 60 sec. =  min.
                        // Example: 90 seconds becomes 1.5 and shows with the minutes label; 120
                        // becomes 2.0.
                        float create_clip_max_time_float = create_clip_max_time / 60f;
                        viewHolderActivityCreateClipVideo.textViewTimeClip.setText("" + create_clip_max_time_float);
                        viewHolderActivityCreateClipVideo.textViewUnitTimeClip.setText("" + "นาที");
                    }


                    // The watcher copies each change into createClip_detail so the caption
                    // survives rebinds; it is added on every bind of this holder.
                    viewHolderActivityCreateClipVideo.editTextTitleVideo.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            String detail = String.valueOf(s);
                            createClip_detail = detail;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    // Putting the saved caption back also fires the watcher just added, which
                    // stores the same text again.
                    viewHolderActivityCreateClipVideo.editTextTitleVideo.setText("" + createClip_detail);


                    // In progress: the user can pick, preview, cancel and submit a clip; completed
                    // rows skip to the read-only branch.
                    if (status.equals("doing") && !status.equals("")) {

                        // Default doing state with no clip picked: no cancel icon, the button
                        // opens the clip list and the detail line is empty.
                        viewHolderActivityCreateClipVideo.buttonCancel.setVisibility(View.GONE);
                        viewHolderActivityCreateClipVideo.buttonSubmit.setText("View all clip");
                        viewHolderActivityCreateClipVideo.textViewDetailClip.setText("");

                        // Stays 0 when no clip is picked, so the submit check below never sees a
                        // stale duration from another row.
                        int durationInSC = 0;

                        // An empty videoPath means nothing has been picked; a path set through
                        // updateDataClipCreate switches the row to preview mode.
                        if (!videoPath.equals("")) {

                            viewHolderActivityCreateClipVideo.buttonSubmit.setText("Submit");


                            // The MediaController gives the preview its own playback controls.
                            viewHolderActivityCreateClipVideo.videoViewVideo.setVideoPath(videoPath);
                            MediaController mediaco = new MediaController(context);
                            viewHolderActivityCreateClipVideo.videoViewVideo.setMediaController(mediaco);
                            viewHolderActivityCreateClipVideo.videoViewVideo.requestFocus();

                            // Takes a frame from the picked file to use as the preview background
                            // and thumbnail until playback starts.
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                            BitmapDrawable thumbDrawable = new BitmapDrawable(context.getResources(), thumb);

                            viewHolderActivityCreateClipVideo.videoViewVideo.setBackground(thumbDrawable);

                            viewHolderActivityCreateClipVideo.imageViewThumbnail.setImageDrawable(thumbDrawable);

                            viewHolderActivityCreateClipVideo.buttonCancel.setVisibility(View.VISIBLE);
                            viewHolderActivityCreateClipVideo.buttonSelectVideo.setVisibility(View.GONE);


                            // The file object is kept in a field so the submit handler and
                            // upLoadFile can read it later.
                            fileClipCreate = new File(videoPath);
                            Uri uri = Uri.parse(videoPath);
                            // MediaPlayer.create returns null when the file cannot be opened, so
                            // the duration then stays 0; the player is released at once since only
                            // its length is needed.
                            MediaPlayer mp = MediaPlayer.create(context, uri);
                            int duration = 0;
                            if (mp != null) {
                                duration = mp.getDuration();
                                mp.release();
                            }

                            // Length in whole seconds; the fraction is dropped, so 95,400 ms
                            // becomes 95.
                            durationInSC = (int) TimeUnit.MILLISECONDS.toSeconds((long) duration);
                            //seconds
                            long lengthInSec = TimeUnit.MILLISECONDS.toSeconds(duration);
                            //minutes
                            long lengthInMin = TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
                            //for minutes
                            long lengthsInMin = TimeUnit.MILLISECONDS.toMinutes(duration);

                            // Remaining seconds after whole minutes: 95 % 60 = 35.
                            long lengthInMinFinal = durationInSC % 60;
                            // Whole minutes: (95 - 35) / 60 = 1, so the clip reads as 1:35.
                            lengthsInMin = (durationInSC - lengthInMinFinal) / 60;

                            // Size in megabytes: bytes divided by 1,048,576, so 5,242,880 bytes
                            // shows as 5.0; File.length returns 0 for a missing file.
                            float fileSize = (fileClipCreate.getAbsoluteFile().length() / (1024f * 1024f));

                            // check clip duration
                            if (lengthsInMin > 0) {
                                // Both minutes and seconds present gives the m:s form; whole
                                // minutes drop the seconds part.
                                if (lengthInMinFinal > 0) {
                                    viewHolderActivityCreateClipVideo.textViewDetailClip.setText("เวลา: " + lengthsInMin + ":" + lengthInMinFinal + " นาที   ขนาด: " + fileSize + " MB");
                                } else {
                                    viewHolderActivityCreateClipVideo.textViewDetailClip.setText("เวลา: " + lengthsInMin + " นาที   ขนาด: " + fileSize + " MB");
                                }
                            } else {
                                // Under a minute shows the seconds alone; a zero length shows only
                                // the size.
                                if (lengthInMinFinal > 0) {
                                    viewHolderActivityCreateClipVideo.textViewDetailClip.setText("เวลา: " + lengthInMinFinal + " วินาที   ขนาด: " + fileSize + " MB");
                                } else {
                                    viewHolderActivityCreateClipVideo.textViewDetailClip.setText("ขนาด: " + fileSize + " MB");
                                }
                            }
                        }

                        // The picker is opened by the host, which is expected to report the chosen
                        // path back through updateDataClipCreate.
                        viewHolderActivityCreateClipVideo.buttonSelectVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onClickActivitySelect.onSelectVideo();
                            }
                        });

                        // Cancel clears the picked clip and resets the row's views directly,
                        // without asking the adapter to rebind.
                        viewHolderActivityCreateClipVideo.buttonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Clearing videoPath makes the submit button open the clip list
                                // again instead of uploading.
                                videoPath = "";
                                fileClipCreate = null;

                                viewHolderActivityCreateClipVideo.textViewDetailClip.setText("");
                                viewHolderActivityCreateClipVideo.imageViewThumbnail.setImageDrawable(null);
                                viewHolderActivityCreateClipVideo.buttonCancel.setVisibility(View.GONE);
                                viewHolderActivityCreateClipVideo.buttonSelectVideo.setVisibility(View.VISIBLE);
                                viewHolderActivityCreateClipVideo.buttonSubmit.setText("View all clip");

                            }
                        });


                        // Touching the preview toggles play and pause; the flag is an adapter
                        // field shared by every clip row.
                        viewHolderActivityCreateClipVideo.videoViewVideo.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Without a picked clip touches do nothing.
                                if (!videoPath.equals("")) {
                                    viewHolderActivityCreateClipVideo.videoViewVideo.setBackground(null);
                                    // The thumbnail background is removed first so the playing
                                    // video is not hidden behind it.
                                    if (isStarted == false) {
                                        viewHolderActivityCreateClipVideo.videoViewVideo.start();
                                        isStarted = true;
                                    } else {
                                        viewHolderActivityCreateClipVideo.videoViewVideo.pause();
                                        isStarted = false;
                                    }
                                }
                                // Returning false leaves the event unconsumed, so the view's own
                                // touch handling, including the media controller, still runs.
                                return false;
                            }
                        });

                        // Final copies so the anonymous click handler can read the length and
                        // limit measured at this bind.
                        final int finalDurationInSC = durationInSC;
                        final int finalCreate_clip_max_time = create_clip_max_time;
                        // The same button uploads when a clip is picked and opens the clip list
                        // when none is.
                        viewHolderActivityCreateClipVideo.buttonSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The check reads the field at tap time, so a cancel after bind is
                                // honoured.
                                if (!videoPath.equals("")) {
                                    final String activity_id = courseDetailActivityObject.getActivity_id();
                                    final String editTextDetail = viewHolderActivityCreateClipVideo.editTextTitleVideo.getText().toString();

                                    // The clip must be strictly shorter than the limit; example:
                                    // limit 60 and clip 60 seconds fails, 59 passes, and a limit
                                    // that failed to parse as 0 rejects every clip.
                                    if (finalDurationInSC < finalCreate_clip_max_time) {

                                        // The caption is read from the EditText at tap time, not
                                        // from the saved field.
                                        upLoadFile(activity_id, editTextDetail, fileClipCreate);

                                    } else {
                                        String message = "";
                                        // The alert states the limit in seconds under a minute and
                                        // in fractional minutes otherwise, e.g. 90 gives "1.5
                                        // min".
                                        if (finalCreate_clip_max_time < 60) {
                                            message = "want duration clip lower " + finalCreate_clip_max_time + " sec";
                                        } else {  //if > 60 sec. =  min.
                                            float want_time = finalCreate_clip_max_time / 60f;
                                            message = "want duration clip lower " + want_time + " min";
                                        }

                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        // The alert is only shown while the activity is not
                                        // finishing, so no dialog is attached to a window that is
                                        // going away.
                                        if (!context.isFinishing()) {
                                            builder.setTitle("Alert")
                                                    .setMessage(message)
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }

                                } else {
                                    // No clip picked: the button opens the list of clips for this
                                    // activity.
                                    final String activity_id = courseDetailActivityObject.getActivity_id();
                                    Intent intent = new Intent(context, Page_Course_Activity_ClipCreateList.class);
                                    intent.putExtra("activity_id", activity_id);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else if (status.equals("complete")) {

                        // Completed: no pick or cancel, the caption is read-only and the button
                        // only opens the clip list.
                        viewHolderActivityCreateClipVideo.buttonCancel.setVisibility(View.GONE);
                        viewHolderActivityCreateClipVideo.buttonSubmit.setText("View all clip");
                        viewHolderActivityCreateClipVideo.buttonSelectVideo.setVisibility(View.GONE);

                        // The user's own clip comes from the content wrapper;
                        // updateItemActivityFinish stores it there when a clip is accepted.
                        ClipCreateObject clipCreateObject = activityContentClipCreateObject.getMyClipCreateObject();
                        viewHolderActivityCreateClipVideo.editTextTitleVideo.setHint("");
                        viewHolderActivityCreateClipVideo.editTextTitleVideo.setText("" + clipCreateObject.getClip_description());
                        // Disabling the field keeps the submitted caption read-only.
                        viewHolderActivityCreateClipVideo.editTextTitleVideo.setEnabled(false);

                        String imageUrl_to_https = "";
                        String clip_imageUrl = clipCreateObject.getClip_image();
                        // equals is called on the image URL, so the clip entry must have one; an
                        // empty URL leaves the thumbnail as it was.
                        if (!clip_imageUrl.equals("")) {
                            imageUrl_to_https = clip_imageUrl.replace("http://", "https://");
                            Glide.with(context).load(imageUrl_to_https).into(viewHolderActivityCreateClipVideo.imageViewThumbnail);
                        }


                        // The length and size line only applies to a freshly picked file, so it is
                        // hidden here.
                        viewHolderActivityCreateClipVideo.textViewDetailClip.setVisibility(View.GONE);
                        viewHolderActivityCreateClipVideo.buttonSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                final String activity_id = courseDetailActivityObject.getActivity_id();
                                Intent intent = new Intent(context, Page_Course_Activity_ClipCreateList.class);
                                intent.putExtra("activity_id", activity_id);
                                context.startActivity(intent);
                            }
                        });
                    }


                }

                // ====================   survey ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_SURVEY) {

                    // Survey row: one button marks the activity done and opens the survey page in
                    // the web view.
                    final ViewHolderActivitySurvey viewHolderActivitySurvey = (ViewHolderActivitySurvey) holder;

                    // set detail
                    final ActivityContentSurveyObject activityContentSurveyObject = new ActivityContentSurveyObject(contentJsonObject);
                    // Captured now so the click handler uses the link as it was at bind time.
                    final String survey_link = activityContentSurveyObject.getSurvey_link();

                    // set title activity
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivitySurvey.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivitySurvey.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_survey_yellow));

                    viewHolderActivitySurvey.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            String module = "activity_survey";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "Survey");
                                context.startActivity(intent);
                            }
                        }
                    });


                    // The survey opens whatever the status, and every tap posts do and publishes
                    // the finish event again.
                    viewHolderActivitySurvey.button_click_to_survey.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                            String token = myUserObject.getToken();
                            String activity_id = courseDetailActivityObject.getActivity_id();


                            // call Do activity
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                            FormBody.Builder dataPost = new FormBody.Builder()
                                    .add("activity_id", "" + activity_id);

                            OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                            // Posted before the page opens; neither waits for the other.
                            okHttpPost.execute(new String[]{host_server, apiActivityDo, "apiActivityDo", token});


                            // The finish event carries no payload object.
                            BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));      // update ui

                            // Example: link L gives L?token=T&type=<activity
                            // type>&activity_id=<id>, so the survey page learns the user, the
                            // activity type and the activity.
                            Intent intent = new Intent(context, Page_WebView_Activity.class);
                            intent.putExtra("url", survey_link + "?token=" + myUserObject.getToken()
                                    + "&type=" + courseDetailActivityObject.getActivity_type() + "&activity_id=" + courseDetailActivityObject.getActivity_id());
                            // The menu type extra lets the web view screen know it is showing a
                            // survey.
                            intent.putExtra("type_menu", context.getResources().getString(R.string.type_menu_survey));
                            intent.putExtra("title", "" + "SURVEY");
                            context.startActivity(intent);

                        }
                    });
                }


                // ====================   discussion ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_DISCUSSION) {

                    // Discussion row: shows the latest discussion, a form for the user's own post
                    // while in progress, and their post once complete.
                    final ViewHolderActivityDiscussion viewHolderActivityDiscussion;
                    viewHolderActivityDiscussion = (ViewHolderActivityDiscussion) holder;

                    // The wrapper provides the latest discussion and the user's own discussion
                    // entries.
                    final ActivityContentDiscussionObject activityContentDiscussionObject = new ActivityContentDiscussionObject(contentJsonObject);

                    // set detail
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityDiscussion.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivityDiscussion.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_discussion));

                    viewHolderActivityDiscussion.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            String module = "activity_discussion";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "Discussion");
                                context.startActivity(intent);
                            }
                        }
                    });

                    // Captured once for the comment, list and post handlers below.
                    final String activity_id = courseDetailActivityObject.getActivity_id();
                    String status = courseDetailActivityObjectList.get(listPosition).getActivity_status();
                    // Used to decide whether the latest-discussion card is shown and to pass it to
                    // the comment screen.
                    final DiscussionItemObject discussionItemObjectLastDiscussion = activityContentDiscussionObject.getLastDiscussionItemObject();

                    // An empty id means no discussion yet, so the card is hidden.
                    if (!discussionItemObjectLastDiscussion.getDiscussion_id().equals("")) {
                        viewHolderActivityDiscussion.relativeLayout_last_discussion.setVisibility(View.VISIBLE);

                        String discussion_imageUrl = discussionItemObjectLastDiscussion.getDiscussion_image();
                        String discussion_comment = discussionItemObjectLastDiscussion.getDiscussion_comment();
                        String discussion_name = discussionItemObjectLastDiscussion.getDiscussion_name();
                        String discussion_detail = discussionItemObjectLastDiscussion.getDiscussion_detail();
                        String discussion_create_by = discussionItemObjectLastDiscussion.getDisplay_name();
                        String discussion_create_date = discussionItemObjectLastDiscussion.getCreate_date();
                        final String last_discussion_id = discussionItemObjectLastDiscussion.getDiscussion_id();

                        // An empty image URL clears the view so a recycled holder does not keep
                        // another discussion's picture.
                        if (!discussion_imageUrl.equals("")) {
                            imageUrl = discussion_imageUrl.replace("http://", "https://");
                            Glide.with(context).load(imageUrl).into(viewHolderActivityDiscussion.imageView_last_discussion);
                        } else {
                            Glide.with(context).clear(viewHolderActivityDiscussion.imageView_last_discussion);
                        }

                        viewHolderActivityDiscussion.textView_title_last_discussion.setText("" + discussion_name);
                        viewHolderActivityDiscussion.textView_detail_last_discussion.setText("" + discussion_detail);

                        viewHolderActivityDiscussion.textView_create_by_last_discussion.setText("" + discussion_create_by);
                        viewHolderActivityDiscussion.textView_date_last_discussion.setText("" + discussion_create_date);

                        viewHolderActivityDiscussion.textView_total_commend_last_discussion.setText("" + discussion_comment);

                        // Tapping the card opens its comments for this discussion.
                        viewHolderActivityDiscussion.linearLayout_item_bg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // add comment
                                Intent intent = new Intent(context, Page_Course_Activity_Comment_Discussion.class);
                                intent.putExtra("activity_id", activity_id);
                                intent.putExtra("item_id", last_discussion_id);
                                intent.putExtra("item_position", position);
                                intent.putExtra("discussionItemObject", discussionItemObjectLastDiscussion);
                                // Started for a result with request code 33, so the result comes
                                // back to the hosting activity's onActivityResult under that code.
                                context.startActivityForResult(intent, 33);

                            }
                        });
                    } else {
                        // Hidden rather than cleared; the card's views keep their old values until
                        // it is shown again.
                        viewHolderActivityDiscussion.relativeLayout_last_discussion.setVisibility(View.GONE);
                    }


                    // check status
                    if (status.equals("doing")) {

                        // Both watchers copy typed text into adapter fields so it survives
                        // rebinds; they are added on each bind of this holder.
                        viewHolderActivityDiscussion.editText_discussion_topic.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                String discussion_topic_string = String.valueOf(s);
                                // Assigns the adapter field, not a local, since it runs inside the
                                // anonymous watcher.
                                discussion_topic = discussion_topic_string;
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });

                        // Same pattern for the detail text.
                        viewHolderActivityDiscussion.editText_discussion_detail.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                String discussion_detail_string = String.valueOf(s);
                                discussion_detail = discussion_detail_string;
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });

                        // Restoring the saved text fires the watchers just added, which store the
                        // same values again.
                        viewHolderActivityDiscussion.editText_discussion_topic.setText("" + discussion_topic);
                        // this. selects the field, since the earlier local of the same name went
                        // out of scope with the card block.
                        viewHolderActivityDiscussion.editText_discussion_detail.setText("" + this.discussion_detail);


                        // The host opens the gallery and is expected to report the image through
                        // updateDataDiscussion.
                        viewHolderActivityDiscussion.imageView_select_pic_from_gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // call from page_course_activity
                                onClickActivitySelect.onSelectFromGalleryDiscussion();
                            }
                        });

                        // Cancel resets the row's views to the no-image state directly, without a
                        // rebind.
                        viewHolderActivityDiscussion.imageView_cancel_upload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The image is cleared and the buttons swap back so View all
                                // replaces Submit.
                                viewHolderActivityDiscussion.imageView_discussion_send.invalidate();
                                viewHolderActivityDiscussion.imageView_discussion_send.setImageBitmap(null);
                                viewHolderActivityDiscussion.imageView_select_pic_from_gallery.setVisibility(View.VISIBLE);
                                viewHolderActivityDiscussion.imageView_cancel_upload.setVisibility(View.GONE);


                                viewHolderActivityDiscussion.btn_ViewAll.setVisibility(View.VISIBLE);
                                viewHolderActivityDiscussion.button_submit_discission.setVisibility(View.GONE);
                            }
                        });


                        // if on click select from gallery
                        if (bitmapDiscussionImageSelect != null) {
                            // A picked image shows as the post preview and switches the row to
                            // submit mode.
                            viewHolderActivityDiscussion.imageView_discussion_send.setImageBitmap(bitmapDiscussionImageSelect);


                            // change button disable => enable
                            viewHolderActivityDiscussion.btn_ViewAll.setVisibility(View.GONE);
                            // Submit is only visible while an image is picked; without one the row
                            // offers View all instead.
                            viewHolderActivityDiscussion.button_submit_discission.setVisibility(View.VISIBLE);

                            viewHolderActivityDiscussion.imageView_select_pic_from_gallery.setVisibility(View.GONE);
                            viewHolderActivityDiscussion.imageView_cancel_upload.setVisibility(View.VISIBLE);

                        } else {
                            // No image picked: View all and the gallery icon show, Submit and
                            // cancel are hidden.
                            viewHolderActivityDiscussion.btn_ViewAll.setVisibility(View.VISIBLE);
                            viewHolderActivityDiscussion.button_submit_discission.setVisibility(View.GONE);
                            viewHolderActivityDiscussion.imageView_select_pic_from_gallery.setVisibility(View.VISIBLE);
                            viewHolderActivityDiscussion.imageView_cancel_upload.setVisibility(View.GONE);
                        }


                        // Submitting sends topic, detail and the picked image as one form post,
                        // then drops the picked image.
                        viewHolderActivityDiscussion.button_submit_discission.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The progress dialog is a static field on another screen; the try
                                // block keeps a missing dialog from stopping the submit.
                                try {
                                    if (!context.isFinishing()) {
                                        Page_Course_Activity.mProgressDialog.show();
                                    }
                                } catch (Exception e) {

                                }

                                // Text is read from the EditTexts at tap time; these locals shadow
                                // the fields of the same name.
                                String discussion_topic = viewHolderActivityDiscussion.editText_discussion_topic.getText().toString();
                                String discussion_detail = viewHolderActivityDiscussion.editText_discussion_detail.getText().toString();

                                try {
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality argument 100 has no effect
                                    // on the output.
                                    bitmapDiscussionImageSelect.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                    byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
                                    // Base64.DEFAULT inserts line breaks in the encoded text; the
                                    // server receives the image as this text form field.
                                    String encodedImage_discussion = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                                    SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                                    UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                                    String token = myUserObject.getToken();


                                    DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                                    // Fields sent: activity_id, topic, discussion and fileupload
                                    // with the encoded image.
                                    FormBody.Builder dataPost = new FormBody.Builder()
                                            .add("activity_id", "" + courseDetailActivityObject.getActivity_id())
                                            .add("topic", "" + discussion_topic)
                                            .add("discussion", "" + discussion_detail)
                                            .add("fileupload", "" + encodedImage_discussion);

                                    OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                                    // Posted to root_url, which equals host_server.
                                    okHttpPost.execute(new String[]{root_url, apiActivityCreateDiscussion, "apiActivityCreateDiscussion", token});
                                } catch (Exception e) {
                                    // Any failure while encoding or posting, including having no
                                    // picked image, dismisses the dialog and shows a short toast.
                                    e.printStackTrace();
                                    if (Page_Course_Activity.mProgressDialog != null) {
                                        Page_Course_Activity.mProgressDialog.dismiss();
                                    }
                                    Toast.makeText(context, "Unable to post discussion", Toast.LENGTH_SHORT).show();
                                }
                                // Cleared whether or not the post started, so the next bind
                                // returns the row to the no-image state.
                                bitmapDiscussionImageSelect = null;
                            }
                        });


                    } else if (status.equals("complete")) {

                        // Completed: the user's own topic, detail and image are shown and cannot
                        // be edited.
                        DiscussionItemObject discussionItemObject = activityContentDiscussionObject.getMyDiscussionItemObject();

                        viewHolderActivityDiscussion.editText_discussion_topic.setText("" + discussionItemObject.getDiscussion_name());
                        viewHolderActivityDiscussion.editText_discussion_detail.setText("" + discussionItemObject.getDiscussion_detail());

                        // Disabling both fields makes the submitted post read-only.
                        viewHolderActivityDiscussion.editText_discussion_topic.setEnabled(false);
                        viewHolderActivityDiscussion.editText_discussion_detail.setEnabled(false);

                        String discussion_img = discussionItemObject.getDiscussion_image();
                        // equals is called on the image URL, so the discussion entry must supply
                        // one; empty leaves the preview as it was.
                        if (!discussion_img.equals("")) {
                            imageUrl = discussion_img.replace("http://", "https://");
                            Glide.with(context).load(imageUrl).into(viewHolderActivityDiscussion.imageView_discussion_send);
                        }

                        // Completed rows offer only View all; picking, cancelling and submitting
                        // are hidden.
                        viewHolderActivityDiscussion.btn_ViewAll.setVisibility(View.VISIBLE);
                        viewHolderActivityDiscussion.button_submit_discission.setVisibility(View.GONE);
                        viewHolderActivityDiscussion.imageView_select_pic_from_gallery.setVisibility(View.GONE);
                        viewHolderActivityDiscussion.imageView_cancel_upload.setVisibility(View.GONE);
                    }

                    // ====================  view all discussion ======================
                    viewHolderActivityDiscussion.btn_ViewAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, Page_Course_Activity_Discussion_List.class);
                            intent.putExtra("activity_id", "" + activity_id);
                            context.startActivity(intent);
                        }
                    });
                }


                // ====================   checkin ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_CHECK_IN) {

                    // Check-in row: shows the place, last check-in time and date, the check-in
                    // image and the members who checked in.
                    final ViewHolderActivityCheckin viewHolderActivityCheckin = (ViewHolderActivityCheckin) holder;
                    final ActivityContentCheckInObject activityContentCheckInObject = new ActivityContentCheckInObject(contentJsonObject);

                    // Final so the item click can decide whether to pass the user's own check-in.
                    final String status = courseDetailActivityObjectList.get(listPosition).getActivity_status();

                    // set detail
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityCheckin.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivityCheckin.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_checkin));


                    viewHolderActivityCheckin.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            String module = "activity_checkin";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "Checkin");
                                context.startActivity(intent);
                            }
                        }
                    });

                    // Raw timestamp from the content, parsed by DateTimeHelper below.
                    String last_checkin_datetime = activityContentCheckInObject.getLast_checkin_datetime();

                    Log.d("coke", "last_checkin_datetime" + last_checkin_datetime);

                    DateTimeHelper dateTimeHelper = new DateTimeHelper();
                    // Returns null for a value that does not parse, which the next lines turn into
                    // an empty time.
                    Date date = dateTimeHelper.stringToDate(last_checkin_datetime);
                    Calendar cal = GregorianCalendar.getInstance();
                    // A check-in nobody has done yet has no time to show.
                    if (date != null) cal.setTime(date);
                    // Hour without padding and minute padded to two digits, so 09:05 shows as
                    // "9:05" and 14:30 as "14:30".
                    String HOUR_OF_DAY_Last_checkin_time = date == null ? "" : "" + cal.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", cal.get(Calendar.MINUTE));

                    String last_checkin_date = activityContentCheckInObject.getLast_checkin_date();
                    String checkin_description = activityContentCheckInObject.getCheckin_description();
                    final String activity_id = courseDetailActivityObject.getActivity_id();

                    viewHolderActivityCheckin.textView_location_name.setText("" + checkin_description);
                    viewHolderActivityCheckin.textView_time_checkin.setText("" + HOUR_OF_DAY_Last_checkin_time);
                    viewHolderActivityCheckin.textView_date_checkin.setText("" + last_checkin_date);


                    String checkin_imageUrl = activityContentCheckInObject.getCheckin_image();

                    // The members array is handed straight to the person adapter built below.
                    JSONArray jsonArrayCheckin_member = activityContentCheckInObject.getCheckin_members();

                    // An empty image URL clears the view so the recycled holder shows no stale
                    // image.
                    if (!checkin_imageUrl.equals("")) {
                        imageUrl = checkin_imageUrl.replace("http://", "https://");
                        Glide.with(context).load(imageUrl).into(viewHolderActivityCheckin.imageView_checkin);
                    } else {
                        Glide.with(context).clear(viewHolderActivityCheckin.imageView_checkin);
                    }

                    // call adapter
                    RecyclerViewAdapter_LearnCourse_Person_Checkin recyclerViewAdapterLearnCoursePersonCheckin = new RecyclerViewAdapter_LearnCourse_Person_Checkin(context, jsonArrayCheckin_member);
                    // A new member adapter is built on every bind from the current content.
                    viewHolderActivityCheckin.recyclerView_checkin_person.setAdapter(recyclerViewAdapterLearnCoursePersonCheckin);


                    // call item
                    viewHolderActivityCheckin.linearCheckin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Read at tap time from this bind's wrapper.
                            CheckInItemObject checkInItemObject = activityContentCheckInObject.getMyCheckInItemObject();

                            Intent intent = new Intent(context, Page_Course_Activity_Checkin_List.class);
                            intent.putExtra("activity_id", "" + activity_id);

                            // The user's own check-in is passed only once the activity is
                            // complete, so the list screen can show it.
                            if (status.equals("complete")) {
                                intent.putExtra("checkInItemObject", checkInItemObject);
                            }
                            context.startActivity(intent);
                        }
                    });

                }

                // ====================   360 degree ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_360_DEGREE) {

                    // View360 row: lets the user pick a picture, caption and upload it while in
                    // progress, and shows their upload and the latest view otherwise.
                    final ViewHolderActivity360degree viewHolderActivity360degree = (ViewHolderActivity360degree) holder;
                    final ActivityContentView360Object activityContentView360Object = new ActivityContentView360Object(contentJsonObject);

                    // Read from the activity so the status branch below matches what
                    // updateItemActivityFinish last set.
                    String status = courseDetailActivityObjectList.get(listPosition).getActivity_status();

                    // set detail
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivity360degree.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivity360degree.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_360degree));


                    viewHolderActivity360degree.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            // Guide module name for the view360 info page.
                            String module = "activity_view360";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "View360");
                                context.startActivity(intent);
                            }
                        }
                    });


                    // if on click select from gallery
                    if (bitmapView360ImageSelect != null) {

                        // A picked image is shown as the post preview and the info block hides to
                        // make room for it.
                        viewHolderActivity360degree.imageView_view360_post.setImageBitmap(bitmapView360ImageSelect);    //imageView post


                        // change button disable => enable
                        viewHolderActivity360degree.linear_show_info_post_view360.setVisibility(View.GONE);
                        // With an image picked, the gallery icon gives way to the cancel icon.
                        viewHolderActivity360degree.imageView_select_pic_from_gallery.setVisibility(View.GONE);
                        viewHolderActivity360degree.imageView_cancel_upload.setVisibility(View.VISIBLE);

                    } else {
                        // No image picked: View all and the gallery icon show; the status branch
                        // below can still override these.
                        viewHolderActivity360degree.btn_ViewAll_360.setVisibility(View.VISIBLE);
                        viewHolderActivity360degree.button_submit_360.setVisibility(View.GONE);

                        viewHolderActivity360degree.imageView_select_pic_from_gallery.setVisibility(View.VISIBLE);
                        viewHolderActivity360degree.imageView_cancel_upload.setVisibility(View.GONE);
                    }

                    // check status =================================================================================================================
                    if (status.equals("doing") && !status.equals("")) {

                        // The host opens the gallery and is expected to call updateView360 with
                        // the bitmap and addImageView360 with the encoded form.
                        viewHolderActivity360degree.imageView_select_pic_from_gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickActivitySelect.onSelectFromGalleryView360();
                            }
                        });


                        // In progress the row always offers Submit instead of View all.
                        viewHolderActivity360degree.btn_ViewAll_360.setVisibility(View.GONE);
                        viewHolderActivity360degree.button_submit_360.setVisibility(View.VISIBLE);


                        // The saved caption is restored before the watcher is added, so this
                        // setText does not reach this bind's new watcher.
                        viewHolderActivity360degree.editText_detail_360.setText("" + detail_360);
                        // Copies each change into detail_360 so the caption survives rebinds; a
                        // watcher is added on every bind of this holder.
                        viewHolderActivity360degree.editText_detail_360.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                detail_360 = String.valueOf(s);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });


                    } else if (status.equals("complete")) {

                        // Completed: only View all remains and the user's own upload shows
                        // read-only.
                        viewHolderActivity360degree.btn_ViewAll_360.setVisibility(View.VISIBLE);
                        viewHolderActivity360degree.button_submit_360.setVisibility(View.GONE);
                        viewHolderActivity360degree.imageView_select_pic_from_gallery.setVisibility(View.GONE);
                        viewHolderActivity360degree.linear_show_info_post_view360.setVisibility(View.GONE);
                        viewHolderActivity360degree.imageView_cancel_upload.setVisibility(View.GONE);


                        // equals is called on the URL, so the content must supply it; an empty
                        // value leaves the preview as it was.
                        String my_view_image_imageUrl = activityContentView360Object.getMy_view_image();
                        if (!my_view_image_imageUrl.equals("")) {
                            imageUrl = my_view_image_imageUrl.replace("http://", "https://");
                            Glide.with(context).load(imageUrl).into(viewHolderActivity360degree.imageView_view360_post);
                        }


                        // The caption is shown disabled so it cannot be edited after completion.
                        viewHolderActivity360degree.editText_detail_360.setText(activityContentView360Object.getMy_view_detail());
                        viewHolderActivity360degree.editText_detail_360.setEnabled(false);
                    }


                    // last view detail
                    String last_view_imageUrl = activityContentView360Object.getLast_view_image();
                    // The latest view image is shown whatever the status; an empty URL clears it.
                    if (!last_view_imageUrl.equals("")) {
                        imageUrl = last_view_imageUrl.replace("http://", "https://");
                        Glide.with(context).load(imageUrl).into(viewHolderActivity360degree.imageView_last_view);
                    } else {
                        Glide.with(context).clear(viewHolderActivity360degree.imageView_last_view);
                    }

                    // Shown as given, so the content must supply the count.
                    viewHolderActivity360degree.textView_total_comment.setText(activityContentView360Object.getLasttotal_comment());


                    // Cancel clears the preview and the encoded picture, so Submit will report
                    // that no picture is chosen.
                    viewHolderActivity360degree.imageView_cancel_upload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            viewHolderActivity360degree.imageView_view360_post.invalidate();
                            viewHolderActivity360degree.imageView_view360_post.setImageBitmap(null);
                            // Clearing the encoded string is what the submit check looks at;
                            // bitmapView360ImageSelect itself is not reset here.
                            string_picture_view360_encode = "";

                            viewHolderActivity360degree.imageView_select_pic_from_gallery.setVisibility(View.VISIBLE);
                            viewHolderActivity360degree.imageView_cancel_upload.setVisibility(View.GONE);


                        }
                    });

                    // Opens the list of views for this activity.
                    viewHolderActivity360degree.btn_ViewAll_360.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, Page_Course_Activity_360degree_List.class);
                            intent.putExtra("activity_id", "" + courseDetailActivityObject.getActivity_id());
                            context.startActivity(intent);


                        }
                    });

                    // Submitting checks for an encoded picture first, then posts the caption and
                    // picture as a form.
                    viewHolderActivity360degree.button_submit_360.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An empty encoded picture shows the popup instead of posting.
                            if (string_picture_view360_encode.equals("")) {
                                showAlertDialog_View360();
                            } else {

                                // The progress dialog is a static field on another screen; the try
                                // block swallows a failure to show it.
                                try {
                                    if (!context.isFinishing()) {
                                        Page_Course_Activity.mProgressDialog.show();
                                    }
                                } catch (Exception e) {

                                }

                                // The caption is read from the field at tap time, not from
                                // detail_360.
                                final String detail_360_title = viewHolderActivity360degree.editText_detail_360.getText().toString();
                                final String activity_id = courseDetailActivityObject.getActivity_id();

                                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                                String token = myUserObject.getToken();

                                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                                // Fields sent: activity_id, detail and fileupload with the encoded
                                // picture from addImageView360.
                                FormBody.Builder dataPost = new FormBody.Builder()
                                        .add("activity_id", "" + activity_id)
                                        .add("detail", "" + detail_360_title)
                                        .add("fileupload", "" + string_picture_view360_encode);

                                OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                                // Posted to root_url with the view360 upload endpoint.
                                okHttpPost.execute(new String[]{root_url, apiActivityView360Upload, "apiActivityView360Upload", token});

                            }
                        }
                    });


                    // Tapping the latest view also opens the full list.
                    viewHolderActivity360degree.imageView_last_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Intent intent = new Intent(context, Page_Course_Activity_360degree_List.class);
                            intent.putExtra("activity_id", "" + courseDetailActivityObject.getActivity_id());
                            context.startActivity(intent);


                        }
                    });

                }

                // ====================   ar ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_AR_SCAN) {

                    // AR row: shows the place, description, guide picture, comment and like
                    // counts, and opens the AR camera on scan.
                    final ViewHolderActivityARScan viewHolderActivityARScan = (ViewHolderActivityARScan) holder;
                    // The wrapper supplies every AR field the row and camera need.
                    final ActivityContentARObject activityContentARObject = new ActivityContentARObject(contentJsonObject);

                    // set detail
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityARScan.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivityARScan.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_ar));

                    viewHolderActivityARScan.imageView_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                            String url_post = httpServerURL.getApiGetInformationGuide();
                            String module = "activity_ar";
                            String token = myUserObject.getToken();

                            String url_path = root_url + url_post + module + "?token=" + token;

                            if (url_path != null) {
                                Intent intent = new Intent(context, Page_WebView_Info_Guide.class);
                                intent.putExtra("url", "" + url_path);
                                intent.putExtra("title", "AR");
                                context.startActivity(intent);
                            }
                        }
                    });


                    // Place, description and guide picture are read now; the scan extras are read
                    // again from the wrapper at tap time.
                    String ar_place = activityContentARObject.getAr_place();
                    final String ar_description = activityContentARObject.getAr_description();
                    final String ar_guide_picture = activityContentARObject.getAr_guide_picture();
                    String ar_total_comment = activityContentARObject.getAr_total_comment();

                    // Comments for the AR activity open in the same comment screen used by video
                    // rows.
                    viewHolderActivityARScan.linearLayout_commend_ar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Intent intent = new Intent(context, Page_Course_Activity_Comment_Video.class);
                            intent.putExtra("activity_id", courseDetailActivityObject.getActivity_id());
                            context.startActivity(intent);
                        }
                    });


                    // equals is called on is_like, so the content must supply it; anything other
                    // than "true" shows the empty heart.
                    is_like = activityContentARObject.getIs_like();
                    // Single-element array so the tap handler can flip the captured flag.
                    final boolean[] isVideoLike = {false};
                    if (is_like.equals("true")) {
                        isVideoLike[0] = true;
                        viewHolderActivityARScan.imageView_favorite_ar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));

                    } else {
                        isVideoLike[0] = false;
                        viewHolderActivityARScan.imageView_favorite_ar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));
                    }


                    // Flips the like on the server and locally, then updates the shown count.
                    viewHolderActivityARScan.linearLayout_favorite_ar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A non-numeric stored count starts from 0.
                            int total_like = 0;
                            try {
                                total_like = Integer.parseInt(activityContentARObject.getTotal_like());
                            } catch (Exception e) {
                            }

                            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
                            String token = myUserObject.getToken();

                            // call update Like
                            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                            FormBody.Builder dataPost = new FormBody.Builder()
                                    .add("activity_id", "" + courseDetailActivityObject.getActivity_id());

                            OkHttpPost okHttpPost = new OkHttpPost(dataPost, defaultParameterAPI);
                            okHttpPost.execute(new String[]{host_server, apiActivityToggleLike, "apiActivityToggleLike", token});


                            // Example: liked with 3 becomes not liked with 2; not liked with 3
                            // becomes liked with 4.
                            if (isVideoLike[0]) {
                                isVideoLike[0] = false;
                                total_like = total_like - 1;
                                viewHolderActivityARScan.imageView_favorite_ar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_noactive));

                            } else {
                                isVideoLike[0] = true;
                                total_like = total_like + 1;
                                viewHolderActivityARScan.imageView_favorite_ar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_heart_active));
                            }
                            // The new count is kept on this parsed wrapper only; the activity's
                            // content string is not rewritten.
                            activityContentARObject.setTotal_like("" + total_like);
                            viewHolderActivityARScan.textView_favorite_ar_count.setText("" + total_like);

                        }
                    });


                    // Opens the AR camera with the marker picture, video source and video size
                    // taken from the content.
                    viewHolderActivityARScan.imageView_scan_ar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at tap time from the wrapper; "" + in the extras turns a
                            // missing value into the text "null".
                            String activity_id = courseDetailActivityObject.getActivity_id();
                            String ar_id = activityContentARObject.getAr_id();
                            String ar_source_picture = activityContentARObject.getAr_source_picture();
                            String ar_sourcevideo = activityContentARObject.getAr_sourcevideo();
                            String ar_video_height = activityContentARObject.getAr_video_height();
                            String ar_video_width = activityContentARObject.getAr_video_width();

                            // Every extra is sent as a string, including the video height and
                            // width.
                            Intent intent = new Intent(context, Page_AR_Camera.class);
                            intent.putExtra("ar_id", "" + ar_id);
                            intent.putExtra("activity_id", "" + activity_id);
                            intent.putExtra("ar_source_picture", "" + ar_source_picture);
                            intent.putExtra("ar_sourcevideo", "" + ar_sourcevideo);
                            intent.putExtra("ar_video_height", "" + ar_video_height);
                            intent.putExtra("ar_video_width", "" + ar_video_width);
                            context.startActivity(intent);
                        }
                    });

                    // set content
                    viewHolderActivityARScan.textView_ar_place.setText("" + ar_place);
                    viewHolderActivityARScan.textView_ar_description.setText("" + ar_description);


                    // equals is called on the guide picture, so the content must supply it; empty
                    // clears the view.
                    if (!ar_guide_picture.equals("")) {
                        imageUrl = ar_guide_picture.replace("http://", "https://");
                        // Loaded as a bitmap, so an animated image shows only its first frame.
                        Glide.with(context).asBitmap().load(imageUrl).into(viewHolderActivityARScan.imageView_ar_guide_picture);
                    } else {
                        Glide.with(context).clear(viewHolderActivityARScan.imageView_ar_guide_picture);
                    }

                    viewHolderActivityARScan.textView_commend_ar_count.setText("" + ar_total_comment);

                    // Set at bind from the content, so a rebind shows the stored count rather than
                    // one changed by taps.
                    String ar_total_like = activityContentARObject.getTotal_like();
                    viewHolderActivityARScan.textView_favorite_ar_count.setText("" + ar_total_like);

                }

                // ====================   certification ================================================================
                else if (holder.getItemViewType() == TYPE_ITEM_VIEW_ACTIVITY_CERTIFICATION) {

                    // Certification row: shows course name and points and opens the certificate
                    // page.
                    final ViewHolderActivityCertification viewHolderActivityCertification = (ViewHolderActivityCertification) holder;
                    // The wrapper supplies the course name, point text and certificate URL.
                    final ActivityContentCertificationObject activityContentCertificationObject = new ActivityContentCertificationObject(contentJsonObject);

                    // set detail
                    String activity_title_name = courseDetailActivityObjectList.get(listPosition).getActivity_name();
                    viewHolderActivityCertification.textViewTitleOfActivity.setText(activity_title_name);
                    viewHolderActivityCertification.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activity_certification));

                    // Set without a "" + prefix, so these values are passed to the views as the
                    // wrapper returns them.
                    viewHolderActivityCertification.textView_title_course.setText(activityContentCertificationObject.getCourse_name());
                    viewHolderActivityCertification.textView_point.setText(activityContentCertificationObject.getPoint());

                    // Opens the certificate page with the URL from the content; no do call or
                    // finish event is sent.
                    viewHolderActivityCertification.button_certification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, Page_WebView_Activity_Certification.class);
                            intent.putExtra("url", activityContentCertificationObject.getCertification_url());
                            context.startActivity(intent);
                        }
                    });
                }

            }
        }
    }

    /**
     * One extra row for the header; a null activity list gives no rows at all, not even the
     * header.
     */
    @Override
    public int getItemCount() {
        // Reads the field, which the constructor and updateCourseDetailObject keep in step with
        // the course object.
        if (courseDetailActivityObjectList != null) {
            return courseDetailActivityObjectList.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Stores the encoded picture for the view360 submit; it does not notify, so the preview
     * depends on updateView360 being called as well.
     */
    public void addImageView360(String string_picture_view360_encode) {
        this.string_picture_view360_encode = string_picture_view360_encode;
    }

    /**
     * Header holder: looks up the header views once and sets up the two nested lists' layout
     * managers.
     */
    private class ViewHolderHeader extends RecyclerView.ViewHolder {

        CustomCircularProgressBar customCircularProgressBar;
        TextView textViewPointCourse;
        TextView status_complete_count;
        TextView textView_course_activity_owner, textView_course_activity_date, textView_course_activity_title, textView_course_activity_detail, status_text;
        ImageView imageView_CoverActivity;
        RecyclerView recyclerViewChoiceActivity, recyclerViewCoursePerson;
        /**
         * Set as the choice list's manager in the constructor, then replaced by a linear manager
         * on every header bind.
         */
        GridLayoutManager gridLayoutManagerCourseActivity;
        LinearLayoutManager linearLayoutManagerCoursePerson;
        /**
         * Starts false and is set on the first bind so the choice list gets one touch listener per
         * holder.
         */
        boolean choiceActivityTouchListenerAdded;

        public ViewHolderHeader(View itemView) {
            super(itemView);

            // Views are looked up once here so bind only fills values.
            customCircularProgressBar = itemView.findViewById(R.id.progressBar_circle_point);
            textViewPointCourse = itemView.findViewById(R.id.textView_point);
            status_complete_count = itemView.findViewById(R.id.status_complete_count);

            textView_course_activity_owner = (TextView) itemView.findViewById(R.id.textView_course_activity_owner);
            textView_course_activity_date = (TextView) itemView.findViewById(R.id.textView_course_activity_date);
            textView_course_activity_title = (TextView) itemView.findViewById(R.id.textView_course_activity_title);
            textView_course_activity_detail = (TextView) itemView.findViewById(R.id.textView_course_activity_detail);
            status_text = (TextView) itemView.findViewById(R.id.status_text);

            imageView_CoverActivity = (ImageView) itemView.findViewById(R.id.imageView_CoverActivity);


            // get course activity choice activity
            recyclerViewChoiceActivity = (RecyclerView) itemView.findViewById(R.id.recyclerView_course_activity);

            // Reads the screen's horizontal density to size the grid.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            float xdpi = displayMetrics.xdpi;
            // One column per 100 dpi of horizontal density, truncated; example: xdpi 420 gives 4
            // columns.
            int spanCount = (int) (xdpi / 100);
            gridLayoutManagerCourseActivity = new GridLayoutManager(context, spanCount);
            recyclerViewChoiceActivity.setLayoutManager(gridLayoutManagerCourseActivity);


            // get course person
            recyclerViewCoursePerson = itemView.findViewById(R.id.recyclerView_course_person);
            // Horizontal list for course persons.
            linearLayoutManagerCoursePerson = new LinearLayoutManager(context);
            linearLayoutManagerCoursePerson.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewCoursePerson.setLayoutManager(linearLayoutManagerCoursePerson);
            // Nested scrolling is off so this inner list does not take part in the outer list's
            // scrolling.
            recyclerViewCoursePerson.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Holder for activity types with no branch in onBindViewHolder; it adds nothing to the shared
     * frame.
     */
    private class ViewHolderActivity extends RecyclerView.ViewHolder {

        public ViewHolderActivity(View itemView) {
            super(itemView);
        }
    }

    /**
     * Video holder: finds the frame's shared views, then inflates the video layout into the
     * frame's container once.
     */
    private class ViewHolderActivityVideo extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        ImageView imageView_info;
        LinearLayout linearLayoutContrainer;

        LinearLayout linearLayoutItem;
        ImageView imageViewCoverVideo;
        ImageView imageView_video_commend;
        TextView textViewTitleVideo;
        TextView textViewDateVideo, textViewTimeVideo, textViewVisitVideo, textViewLikeVideo;
        ImageView imgFavorite;

        public ViewHolderActivityVideo(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);
            // Container inside the shared frame that receives the type-specific layout.
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            imageView_info.setVisibility(View.VISIBLE);
            // Inflated with attachToRoot false and then added explicitly, so it is added exactly
            // once per holder and binds only fill it.
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_video, linearLayoutContrainer, false);
            imageViewCoverVideo = (ImageView) linearLayoutItem.findViewById(R.id.imageView_cover_video);
            imageView_video_commend = (ImageView) linearLayoutItem.findViewById(R.id.imageView_video_commend);
            textViewTitleVideo = (TextView) linearLayoutItem.findViewById(R.id.textView_title_video);
            textViewDateVideo = (TextView) linearLayoutItem.findViewById(R.id.textView_date_video);
            textViewTimeVideo = (TextView) linearLayoutItem.findViewById(R.id.textView_time_video);
            textViewVisitVideo = (TextView) linearLayoutItem.findViewById(R.id.textView_visit_video);
            textViewLikeVideo = (TextView) linearLayoutItem.findViewById(R.id.textView_like_video);
            imgFavorite = (ImageView) linearLayoutItem.findViewById(R.id.imgFavorite);

            // Adding here rather than on bind keeps a recycled holder from gaining a second copy
            // of the layout.
            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * Edit-profile holder: hides the frame's icon and title and adds the profile layout.
     */
    private class ViewHolderActivityEditProfile extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        ImageView imageView_info;
        LinearLayout linearLayoutContrainer;

        LinearLayout linearLayoutItem;
        ImageView imageView_profile;
        ImageView imageView_info_edit_profile;
        ImageView imageView_edit_profile;

        public ViewHolderActivityEditProfile(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            imageViewActivity.setVisibility(View.GONE);
            // The frame's title and icon are hidden, so the bind's title and icon settings have no
            // visible effect for this type.
            textViewTitleOfActivity.setVisibility(View.GONE);
            imageView_info.setVisibility(View.VISIBLE);
            // The inner layout has its own info icon, which is the one the bind attaches the guide
            // click to.
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_edit_profile_new, linearLayoutContrainer, false);
            imageView_profile = (ImageView) linearLayoutItem.findViewById(R.id.imageView_profile);
            imageView_info_edit_profile = (ImageView) linearLayoutItem.findViewById(R.id.imageView_info);
            // Hidden by the bind when the activity is complete.
            imageView_edit_profile = (ImageView) linearLayoutItem.findViewById(R.id.imageView_edit_profile);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * Clip holder: adds the clip layout with its caption, pick, cancel, submit, preview and text
     * views.
     */
    private class ViewHolderActivityCreateClipVideo extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        ImageView imageView_info;
        LinearLayout linearLayoutContrainer;

        LinearLayout linearLayoutItem;
        EditText editTextTitleVideo;
        ImageView buttonCancel;
        ImageView buttonSelectVideo;
        Button buttonSubmit;
        VideoView videoViewVideo;
        ImageView imageViewThumbnail;
        TextView textViewTimeClip;
        TextView textViewUnitTimeClip;
        TextView textViewDetailClip;

        public ViewHolderActivityCreateClipVideo(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            imageView_info.setVisibility(View.VISIBLE);
            // Inflated once and added to the frame's container below.
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_create_clip_video, linearLayoutContrainer, false);
            editTextTitleVideo = (EditText) linearLayoutItem.findViewById(R.id.editText_title_video);
            // The cancel and pick controls are image views used as buttons.
            buttonCancel = (ImageView) linearLayoutItem.findViewById(R.id.imageView_cancel);
            buttonSelectVideo = (ImageView) linearLayoutItem.findViewById(R.id.imageView_upload_video);
            buttonSubmit = (Button) linearLayoutItem.findViewById(R.id.button_submit_create_clip);
            videoViewVideo = (VideoView) linearLayoutItem.findViewById(R.id.videoView_create_clip);
            imageViewThumbnail = (ImageView) linearLayoutItem.findViewById(R.id.imageView_thumbnail_video);
            textViewTimeClip = (TextView) linearLayoutItem.findViewById(R.id.textview_note);
            textViewUnitTimeClip = (TextView) linearLayoutItem.findViewById(R.id.textview_unit_time);
            textViewDetailClip = (TextView) linearLayoutItem.findViewById(R.id.textView_detail_video);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * Discussion holder: adds the layout with the post form and the latest-discussion card.
     */
    private class ViewHolderActivityDiscussion extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        ImageView imageView_info;
        LinearLayout linearLayoutContrainer;
        LinearLayout linearLayoutItem;

        EditText editText_discussion_topic;
        EditText editText_discussion_detail;
        ImageView imageView_select_pic_from_gallery;
        ImageView imageView_cancel_upload;
        ImageView imageView_discussion_send;
        Button btn_ViewAll;
        Button button_submit_discission;

        RelativeLayout relativeLayout_last_discussion;
        ImageView imageView_last_discussion;
        TextView textView_title_last_discussion;
        TextView textView_detail_last_discussion;
        TextView textView_total_commend_last_discussion;
        TextView textView_create_by_last_discussion;
        TextView textView_date_last_discussion;
        LinearLayout linearLayout_item_bg;

        public ViewHolderActivityDiscussion(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            imageView_info.setVisibility(View.VISIBLE);
            // Inflated once per holder; every view below is looked up inside it.
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_discussion, linearLayoutContrainer, false);
            editText_discussion_topic = (EditText) linearLayoutItem.findViewById(R.id.editText_discussion_topic);
            editText_discussion_detail = (EditText) linearLayoutItem.findViewById(R.id.editText_discussion_detail);
            imageView_select_pic_from_gallery = (ImageView) linearLayoutItem.findViewById(R.id.imageView_select_pic_from_gallery);
            imageView_cancel_upload = (ImageView) linearLayoutItem.findViewById(R.id.imageView_cancel_upload);
            imageView_discussion_send = (ImageView) linearLayoutItem.findViewById(R.id.imageView_discussion_send);
            btn_ViewAll = (Button) linearLayoutItem.findViewById(R.id.btn_ViewAll);
            button_submit_discission = (Button) linearLayoutItem.findViewById(R.id.button_submit_discission);

            relativeLayout_last_discussion = (RelativeLayout) linearLayoutItem.findViewById(R.id.relativeLayout_last_discussion);
            imageView_last_discussion = (ImageView) linearLayoutItem.findViewById(R.id.imageView_last_discussion);
            textView_title_last_discussion = (TextView) linearLayoutItem.findViewById(R.id.textView_title_last_discussion);
            textView_detail_last_discussion = (TextView) linearLayoutItem.findViewById(R.id.textView_detail_last_discussion);
            textView_total_commend_last_discussion = (TextView) linearLayoutItem.findViewById(R.id.textView_total_commend_last_discussion);
            textView_create_by_last_discussion = (TextView) linearLayoutItem.findViewById(R.id.textView_create_by_last_discussion);
            textView_date_last_discussion = (TextView) linearLayoutItem.findViewById(R.id.textView_date_last_discussion);
            linearLayout_item_bg = (LinearLayout) linearLayoutItem.findViewById(R.id.linearLayout_item_bg);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * Survey holder: adds a layout holding a single button.
     */
    private class ViewHolderActivitySurvey extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        LinearLayout linearLayoutContrainer;
        ImageView imageView_info;

        LinearLayout linearLayoutItem;
        Button button_click_to_survey;

        public ViewHolderActivitySurvey(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);

            imageView_info.setVisibility(View.VISIBLE);

            // create item
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_survey, linearLayoutContrainer, false);
            // The only control the survey bind wires.
            button_click_to_survey = (Button) linearLayoutItem.findViewById(R.id.button_click_to_survey);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * News holder, also used for PDF and link rows.
     */
    private class ViewHolderActivityNews extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        ImageView imageView_info;
        LinearLayout linearLayoutContrainer;

        LinearLayout linearLayoutItem;
        TextView textView_title_news;
        ImageView imageView_bg_news;
        ImageView imgFavorite;
        TextView textView_detail_news;
        Button button_readAll;

        public ViewHolderActivityNews(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            imageView_info.setVisibility(View.VISIBLE);
            // One inner layout serves all three types; the bind changes only the icon and content.
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_news, linearLayoutContrainer, false);
            textView_title_news = (TextView) linearLayoutItem.findViewById(R.id.textView_title_news);
            imageView_bg_news = (ImageView) linearLayoutItem.findViewById(R.id.imageView_bg_news);
            imgFavorite = (ImageView) linearLayoutItem.findViewById(R.id.imgFavorite);
            textView_detail_news = (TextView) linearLayoutItem.findViewById(R.id.textView_detail_news);
            button_readAll = (Button) linearLayoutItem.findViewById(R.id.button_readAll);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * View360 holder: adds the layout with the pick, preview, caption, submit and latest-view
     * controls.
     */
    private class ViewHolderActivity360degree extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        ImageView imageView_info;
        LinearLayout linearLayoutContrainer;

        LinearLayout linearLayoutItem;
        ImageView imageView_select_pic_from_gallery;
        ImageView imageView_post;
        Button btn_ViewAll_360;
        Button button_submit_360;
        ImageView imageView_last_view;
        ImageView imageView_view360_post;
        LinearLayout linear_show_info_post_view360;
        ImageView imageView_cancel_upload;

        EditText editText_detail_360;
        TextView textView_total_comment;

        public ViewHolderActivity360degree(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            imageView_info.setVisibility(View.VISIBLE);
            // Inflated once and added to the container at the end of the constructor.
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_360degree_new, linearLayoutContrainer, false);
            imageView_select_pic_from_gallery = (ImageView) linearLayoutItem.findViewById(R.id.imageView_select_pic_from_gallery);
            imageView_post = (ImageView) linearLayoutItem.findViewById(R.id.imageView_bg_news);
            btn_ViewAll_360 = (Button) linearLayoutItem.findViewById(R.id.btn_ViewAll);
            button_submit_360 = (Button) linearLayoutItem.findViewById(R.id.button_submit_360);

            imageView_last_view = (ImageView) linearLayoutItem.findViewById(R.id.imageView_last_view);
            // The preview view shows either the picked bitmap or, once complete, the user's
            // uploaded image.
            imageView_view360_post = (ImageView) linearLayoutItem.findViewById(R.id.imageView_view360_post);

            linear_show_info_post_view360 = (LinearLayout) linearLayoutItem.findViewById(R.id.linear_show_info_post_view360);
            imageView_cancel_upload = (ImageView) linearLayoutItem.findViewById(R.id.imageView_cancel_upload);


            editText_detail_360 = (EditText) linearLayoutItem.findViewById(R.id.editText_detail_360);
            textView_total_comment = (TextView) linearLayoutItem.findViewById(R.id.textView_total_comment);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * Check-in holder: adds the layout with the place, time, date, image and horizontal member
     * list.
     */
    private class ViewHolderActivityCheckin extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        ImageView imageView_info;
        LinearLayout linearLayoutContrainer;

        LinearLayout linearLayoutItem;
        RecyclerView recyclerView_checkin_person;
        LinearLayoutManager linearLayoutManagerCheckinPerson;
        LinearLayout linearCheckin;
        TextView textView_location_name;
        TextView textView_time_checkin, textView_date_checkin;
        ImageView imageView_checkin;

        public ViewHolderActivityCheckin(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);

            imageView_info.setVisibility(View.VISIBLE);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_checkin, linearLayoutContrainer, false);
            // The member list's layout manager is set once here; the bind only swaps the adapter.
            recyclerView_checkin_person = (RecyclerView) linearLayoutItem.findViewById(R.id.recyclerView_checkin_person);
            // Horizontal so members scroll sideways in a single row.
            linearLayoutManagerCheckinPerson = new LinearLayoutManager(context);
            linearLayoutManagerCheckinPerson.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView_checkin_person.setLayoutManager(linearLayoutManagerCheckinPerson);

            linearCheckin = (LinearLayout) linearLayoutItem.findViewById(R.id.linear_checkin);
            textView_location_name = (TextView) linearLayoutItem.findViewById(R.id.textView_location_name);
            textView_time_checkin = (TextView) linearLayoutItem.findViewById(R.id.textView_time_checkin);
            textView_date_checkin = (TextView) linearLayoutItem.findViewById(R.id.textView_date_checkin);
            imageView_checkin = (ImageView) linearLayoutItem.findViewById(R.id.imageView_checkin);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * AR holder: adds the layout with the guide picture, place, description, scan button and
     * comment and like controls.
     */
    private class ViewHolderActivityARScan extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        ImageView imageView_info;
        LinearLayout linearLayoutContrainer;

        LinearLayout linearLayoutItem;
        ImageView imageView_select_pic_from_gallery;
        ImageView imageView_post;
        LinearLayout linearLayout_commend_ar;
        LinearLayout linearLayout_favorite_ar;
        ImageView imageView_scan_ar;

        ImageView imageView_favorite_ar;
        ImageView imageView_ar_guide_picture;
        TextView textView_ar_place, textView_ar_description;
        TextView textView_commend_ar_count, textView_favorite_ar_count;

        public ViewHolderActivityARScan(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            imageView_info = (ImageView) itemView.findViewById(R.id.imageView_info);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            imageView_info.setVisibility(View.VISIBLE);
            // Inflated once and added to the container below.
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_ar, linearLayoutContrainer, false);
            imageView_ar_guide_picture = (ImageView) linearLayoutItem.findViewById(R.id.imageView_ar_guide_picture);
            linearLayout_commend_ar = (LinearLayout) linearLayoutItem.findViewById(R.id.linearLayout_commend_ar);
            linearLayout_favorite_ar = (LinearLayout) linearLayoutItem.findViewById(R.id.linearLayout_favorite_ar);
            imageView_scan_ar = (ImageView) linearLayoutItem.findViewById(R.id.imageView_scan_ar);
            imageView_favorite_ar = (ImageView) linearLayoutItem.findViewById(R.id.imageView_favorite_ar);
            textView_ar_place = (TextView) linearLayoutItem.findViewById(R.id.textView_ar_place);
            textView_ar_description = (TextView) linearLayoutItem.findViewById(R.id.textView_ar_description);
            textView_commend_ar_count = (TextView) linearLayoutItem.findViewById(R.id.textView_commend_ar_count);
            textView_favorite_ar_count = (TextView) linearLayoutItem.findViewById(R.id.textView_favorite_ar_count);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    /**
     * Certification holder: adds the layout with course name, points and the certificate button;
     * it has no info icon.
     */
    private class ViewHolderActivityCertification extends RecyclerView.ViewHolder {

        TextView textViewTitleOfActivity;
        ImageView imageViewActivity;
        LinearLayout linearLayoutContrainer;

        LinearLayout linearLayoutItem;
        TextView textView_title_course;
        TextView textView_point;
        Button button_certification;

        public ViewHolderActivityCertification(View itemView) {
            super(itemView);

            textViewTitleOfActivity = (TextView) itemView.findViewById(R.id.textView_title_activity);
            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_activity);
            linearLayoutContrainer = (LinearLayout) itemView.findViewById(R.id.linear_contrainer_item_activity);


            // create item
            linearLayoutItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_learn_course_activity_certification, linearLayoutContrainer, false);
            // The only views the certification bind fills or wires.
            textView_title_course = (TextView) linearLayoutItem.findViewById(R.id.textView_title_course);
            textView_point = (TextView) linearLayoutItem.findViewById(R.id.textView_point);
            button_certification = (Button) linearLayoutItem.findViewById(R.id.button_certification);

            linearLayoutContrainer.addView(linearLayoutItem);

        }
    }

    // =============================== cut youtube URL ================================================================

    public String cutYoutubeUrl(String url) {
        String youtubeId = url.replace("https://youtu.be/", "");
        String youtubeId_noParam = youtubeId.replace("https://www.youtube.com/watch?v=", "");
        // Whitespace is removed everywhere, not only at the ends, so a space or line break inside
        // the pasted URL does not break the id.
        String youtubeId_noSpace = youtubeId_noParam.replaceAll("\\s", "");
        String youTuBeIdFinal = youtubeId_noSpace;

        String paramater = youTuBeIdFinal.toString();
        // "?" is checked before "&", so "ab&c?d" is cut at "?" to "ab&c".
        int checkParamater = paramater.indexOf("?");
        int checkParamater2 = paramater.indexOf("&");

        // Only an index above 0 cuts; a string starting with "?" or "&" is returned whole.
        if (checkParamater > 0) {
            youTuBeIdFinal = youTuBeIdFinal.substring(0, checkParamater);
        } else if (checkParamater2 > 0) {
            youTuBeIdFinal = youTuBeIdFinal.substring(0, checkParamater2);
        }
        // Logs the final id under the tag "YoutubeID".
        Log.d("YoutubeID", youTuBeIdFinal);
        return youTuBeIdFinal;
    }


    /**
     * Implemented by the hosting screen; the adapter calls it for row selection and to open
     * pickers whose results come back through the update and add methods.
     */
    public interface OnClickActivitySelect {
        /**
         * Called with 0 after a new course is loaded.
         */
        void clickActivity(int position);

        /**
         * Asks the host to pick a clip; the chosen path should come back through
         * updateDataClipCreate.
         */
        void onSelectVideo();

        /**
         * Asks the host to pick a discussion image; it should come back through
         * updateDataDiscussion.
         */
        void onSelectFromGalleryDiscussion();

        /**
         * Asks the host to pick a view360 picture; it should come back through updateView360 and
         * addImageView360.
         */
        void onSelectFromGalleryView360();
    }

    // upload video =============================================================================================================
    //======================================================================================================================
    void upLoadFile(String activity_id, String detail, File originalFile_Upload) {


        // The upload dialog is a static field on another screen, shown only while the activity is
        // not finishing.
        if (!context.isFinishing()) {
            Page_Course_Activity.mProgressDialogUploadClip.show();
        }

        // check files
        if (fileClipCreate != null) {
            // Builds its own server URL object, shadowing the adapter's fields of the same names.
            HttpServerURL httpServerURL = new HttpServerURL();
            String host_server = httpServerURL.getHost_server_api();
            String api_Server = httpServerURL.getApiActivityClipUpload();

            // Do Async
            DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);

            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
            UserObject myUserObject = sharedPreferencesManager.getMyUserObject();
            String token = myUserObject.getToken();


            // A multipart form with the activity id, the caption and the clip sent as
            // "clips_create.mp4" with type video/mp4.
            MultipartBody.Builder dataUpLoad = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("activity_id", "" + activity_id)
                    .addFormDataPart("detail", "" + detail)
                    .addFormDataPart("fileupload", "clips_create.mp4"
                            , new CountingFileRequestBody(originalFile_Upload, "video/mp4", new CountingFileRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num) {

                                    // Fraction of the file sent so far; example: 2,500,000 of
                                    // 10,000,000 bytes gives 0.25, reported as 25.
                                    float prog = (float) num / (float) originalFile_Upload.length();

                                    // Float division by zero gives no exception, so the length
                                    // check here is enough to skip reporting for an empty file.
                                    if (originalFile_Upload.length() != 0) {
                                        runThread((int) (prog * 100));
                                    }
                                }
                            }));


            // Do Async
            String[] server = new String[]{host_server, api_Server, "apiActivityClipUpload", token};
            // The uploader receives the multipart builder and the default parameters; the array
            // gives base host, endpoint, call tag and token.
            OkHttpPost_UploadFile okHttpPostUploadFile = new OkHttpPost_UploadFile(dataUpLoad, defaultParameterAPI);
            okHttpPostUploadFile.execute(server);

        } else {
            // Without a file the dialog just shown is dismissed and the missing file is logged.
            Page_Course_Activity.mProgressDialogUploadClip.dismiss();
            String message = "originalFile_Upload = null";
            Log.e("error", message);
        }
    }

    // UpDate view
    private void runThread(final int progressInt) {

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so progress can be reported from the upload callback's thread.
        context.runOnUiThread(new Runnable() {
            public void run() {

                // The dialog is a static field on another screen; the null check lets progress
                // arrive after that field is cleared.
                if (Page_Course_Activity.mProgressDialogUploadClip != null) {
                    Page_Course_Activity.mProgressDialogUploadClip.setProgress(progressInt);
                }
                if (progressInt >= 100) {
                    ProgressDialog mProgressDialogUploadClip = Page_Course_Activity.mProgressDialogUploadClip;
                }
            }
        });
    }

    /**
     * Shows a popup telling the user no view360 picture is chosen; the OK button, the popup body
     * or a touch outside closes it.
     */
    private void showAlertDialog_View360() {

        // A framework AlertDialog built empty and given a custom view below.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_not_view360, null);

        Button button_click_to_previewAll_textNote = (Button) view.findViewById(R.id.button_ok);
        LinearLayout dialog_parent = (LinearLayout) view.findViewById(R.id.dialog_parent);

        // The OK button closes the dialog.
        button_click_to_previewAll_textNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Tapping anywhere on the popup's root layout also closes it.
        dialog_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });


        // Touches outside the dialog window cancel it as well.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(view);
        // A transparent window background so only the popup layout's own shape and colours show.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );

        // Shown only if not already showing and the activity is not finishing, so a second tap
        // cannot stack it and no dialog is attached to an activity that is closing.
        if (!alertDialog.isShowing()) {
            if (!context.isFinishing()) {
                alertDialog.show();
            }
        }
    }
}
