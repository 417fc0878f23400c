/*
 * Shows one course's group-learning screen: it loads the course by the id passed in the launching
 * intent, then fills in the title, author and date, the user's own points, a cover image and a
 * grid of groups. Each group's status decides whether a tap opens the course, offers to join the
 * group or shows a refusal. Requests go out through OkHttpGet or OkHttpPost with a name string,
 * and handleOKHttpEvent picks out the matching responses from the Otto bus, which it receives only
 * while registered between onResume and onPause. A successful join opens the course page for a
 * result, and returning from it reloads the groups. The progress dialog also marks a load in
 * flight: if it is showing when the page pauses, the load is repeated on resume.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.CustomView.CircularProgressBar.CustomCircularProgressBar;
import th.co.dalbenia.plearn.CustomView.ProgressBarAnimation;
import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.CourseGroupObject;
import th.co.dalbenia.plearn.Object.Course.LearnByGroupObject;
import th.co.dalbenia.plearn.Object.Course.LearnByPersonObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse_Person_Group;

public class Page_Course_Group extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imageViewBack, imageView_person;
    RelativeLayout button_play_single;
    ImageView imageView_CoverActivity;
    RecyclerView recyclerView_course_group;
    CustomCircularProgressBar customCircularProgressBar_point;
    TextView textView_title_course;
    TextView textViewPointPerson;
    TextView textViewCreateBy;
    ImageView btnInfo;

    /**
     * Stays null until the first successful load, so the info button checks it before reading the
     * course name.
     */
    CourseGroupObject courseGroupObject;

    private TextView lblPageTitle;

    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

    /**
     * Used only in onActivityResult to recognise a return from a course opened after a join.
     */
    int requestCodeJoinGroup = 0x54;

    ProgressDialog mProgressDialog;

    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * These are read once, when the activity is constructed, and then reused for every request.
     */
    String root_url_shiftright = httpServerURL.getHost_server_api();
    String apilearnGetCourseByGroup = httpServerURL.getApilearnGetCourseByGroup();
    String apiLearnJoinGroup = httpServerURL.getApiLearnJoinGroup();

    GridLayoutManager gridLayoutManager = null;
    RecyclerViewAdapter_LearnCourse_Person_Group recyclerViewAdapter_learnCourse_group = null;

    /**
     * Stays "" only until getIntentData runs; if the extra is missing it becomes null, and the
     * query then reads "?course_id=null".
     */
    String course_id = "";

    /**
     * Starts empty and is replaced by the server's list after each load, because the click handler
     * indexes this field and must see the same list the adapter shows.
     */
    List<LearnByGroupObject> courseGroupObjectList = new ArrayList<>();

    /**
     * Set when a join is confirmed and read when the join response arrives, since the response
     * itself does not carry the course id.
     */
    private String course_id_selected = "";

    /**
     * Path segment appended to the guide API URL when the info button builds its link.
     */
    String guide = "activity_learngroup";

    /**
     * Set in onPause only while the progress dialog is showing; onResume clears it and repeats the
     * load.
     */
    boolean reloadOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_group);
        // The order matters: course_id must be read before callService builds its query, and the
        // views and mProgressDialog must exist before settingView and callService use them.
        getIntentData();
        initialView();
        settingView();
        callService();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            course_id = intent.getStringExtra("course_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callService() {
        String token = new SharedPreferencesManager(Page_Course_Group.this).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Group.this);
        String parameter = "?course_id=" + course_id;
        // The elements are host, path with query, event name and token; the name
        // "apilearnGetCourseByGroup" must match the check in handleOKHttpEvent or the response is
        // ignored.
        String[] strings_learn_package = {root_url_shiftright, apilearnGetCourseByGroup + parameter, "apilearnGetCourseByGroup", token};
        new OkHttpGet(defaultParameterAPI).execute(strings_learn_package);
        try {
            // The dialog is shown only on a live activity, and any error from showing it is
            // swallowed; while it shows, onPause treats the request as still pending.
            if (!this.isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    private void initialView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        imageViewBack = toolbar.findViewById(R.id.btnBack);
        lblPageTitle = toolbar.findViewById(R.id.lblPageTitle);

        button_play_single = findViewById(R.id.relative_person_point);
        customCircularProgressBar_point = findViewById(R.id.progressBar_circle_point);
        customCircularProgressBar_point.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_300));
        customCircularProgressBar_point.setPrimaryColor(ContextCompat.getColor(this, R.color.blue_dtac_theme_bg));
        customCircularProgressBar_point.setCircleWidth(10);

        imageView_person = findViewById(R.id.imageView_person);

        imageView_CoverActivity = findViewById(R.id.imageView_CoverActivity);
        recyclerView_course_group = findViewById(R.id.recyclerView_course_group);
        // Large and extra-large screens get three columns, all others two.
        if (isTablet()) {
            gridLayoutManager = new GridLayoutManager(Page_Course_Group.this, 3);
        } else {
            gridLayoutManager = new GridLayoutManager(Page_Course_Group.this, 2);
        }
        recyclerView_course_group.setLayoutManager(gridLayoutManager);
        recyclerView_course_group.setNestedScrollingEnabled(false);

        mProgressDialog = new ProgressDialog(Page_Course_Group.this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

        textView_title_course = findViewById(R.id.textView_title_course);
        textViewPointPerson = findViewById(R.id.textView_point);
        textViewCreateBy = findViewById(R.id.textView_create_by);

        btnInfo = findViewById(R.id.btnInfo);
    }

    private void settingView() {

        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The ring always animates from 0 to 100 over 400 ms here, whatever the user's actual
        // points are.
        customCircularProgressBar_point.setMax(100);
        ProgressBarAnimation anim = new ProgressBarAnimation(customCircularProgressBar_point, 0, 100);
        anim.setDuration(400);
        customCircularProgressBar_point.startAnimation(anim);

        // set image profile
        UserObject myUserObject = new SharedPreferencesManager(this).getMyUserObject();
        String image = myUserObject.getImageProfileUrl();
        // Profile image links are forced to https before Glide loads them with a circle crop.
        image = image.replace("http://", "https://");
        Glide.with(this).load(image).apply(RequestOptions.circleCropTransform()).into(imageView_person);

        // Opens the same course for individual play, passing the id this page was opened with.
        button_play_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Course_Group.this, Page_Course_Activity.class);
                intent.putExtra("course_id", course_id);
                startActivity(intent);
            }
        });

        // The adapter starts with the empty list; after a load, updateLearnByGroupObject hands it
        // the server's list.
        recyclerViewAdapter_learnCourse_group = new RecyclerViewAdapter_LearnCourse_Person_Group(Page_Course_Group.this, courseGroupObjectList);
        recyclerView_course_group.setAdapter(recyclerViewAdapter_learnCourse_group);

        recyclerView_course_group.addOnItemTouchListener(new OnClick_RecyclerViewListener(this, recyclerView_course_group, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes courseGroupObjectList, which after a load is the same list the
                // adapter shows, so taps map to the right group.
                String status = courseGroupObjectList.get(position).getStatus();
                // can_learn, can_join, not_allow

                if (status.equals("can_learn")) {
                    Intent intent = new Intent(Page_Course_Group.this, Page_Course_Activity.class);
                    intent.putExtra("course_id", courseGroupObjectList.get(position).getCourse_id());
                    startActivity(intent);
                } else if (status.equals("can_join")) {
                    // The confirm popup gets the course and group ids it needs for the join
                    // request.
                    showPopupConfirmSelectGroup("คุณต้องการเข้าร่วม " + courseGroupObjectList.get(position).getGroup_name(), courseGroupObjectList.get(position).getCourse_id(), courseGroupObjectList.get(position).getGroup_id());
                } else if (status.equals("not_allow")) {
                    showPopupNotAllow("ไม่สามารถเข้าใช้งานได้");
                } else {
                    // Any status other than the three known ones only shows this toast.
                    Toast.makeText(Page_Course_Group.this, "Server have no parameter", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserObject myUserObject = new SharedPreferencesManager(Page_Course_Group.this).getMyUserObject();

                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();

                // For example: host + guide API path + "activity_learngroup" + "?token=" + the
                // stored token.
                String url = root_url_shiftright + apiGetInformationGuide + guide + "?token=" + myUserObject.getToken();
                Intent intent = new Intent(Page_Course_Group.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", "" + url);
                // The title stays empty if the course has not loaded yet.
                intent.putExtra("title", courseGroupObject != null ? "" + courseGroupObject.getCourse_name() : "");
                startActivity(intent);
            }
        });
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        JSONObject jsonObject = null;

        // Responses are told apart by the name given in the request; both branches dismiss the
        // progress dialog first, even when the body cannot be parsed.
        if (event.getHttpName().equals("apilearnGetCourseByGroup")) {
            String response_str = event.getResponseStr();

            // close progressDialog
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }

            // A parse failure leaves jsonObject null, so the screen is left unchanged apart from
            // the dismissed dialog.
            try {
                jsonObject = new JSONObject(response_str);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            JSONObject responseJSONObject = null;
            if (jsonObject != null) {
                try {
                    responseJSONObject = jsonObject.getJSONObject("result");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (responseJSONObject != null) {

                    // The whole screen is filled from the "result" object; without it nothing is
                    // updated.
                    courseGroupObject = new CourseGroupObject(responseJSONObject);
                    lblPageTitle.setText("" + courseGroupObject.getCourse_name());

                    LearnByPersonObject learnByPersonObject = courseGroupObject.getLearnByPersonObject();

                    textView_title_course.setText("" + courseGroupObject.getCourse_name());
                    textViewCreateBy.setText("by " + courseGroupObject.getCreate_by() + " " + courseGroupObject.getCreate_date());
                    textViewPointPerson.setText(learnByPersonObject.getPoint());

                    List<LearnByGroupObject> courseGroupObjectArrayList = courseGroupObject.getLearnByGroupObjectList();
                    // Reassigned so the click listener reads the same list the adapter now
                    // displays.
                    courseGroupObjectList = courseGroupObjectArrayList;
                    recyclerViewAdapter_learnCourse_group.updateLearnByGroupObject(courseGroupObjectArrayList);

                    String image_url = courseGroupObject.getCourse_image();
                    // Null or empty image URLs are skipped, which keeps the cover view as it was.
                    if (image_url != null && !image_url.equals("")) {
                        // load the cover image over https with Glide
                        image_url = image_url.replace("http://", "https://");
                        Glide.with(Page_Course_Group.this).load(image_url).into(imageView_CoverActivity);
                    }
                }
            }
        }

        // A missing "status" key leaves status false, and a missing "errorMessage" leaves the
        // shown message empty.
        if (event.getHttpName().equals("apiLearnJoinGroup")) {
            String response_str = event.getResponseStr();

            // close progressDialog
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }

            try {
                jsonObject = new JSONObject(response_str);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            JSONObject responseJSONObject = null;
            boolean status = false;
            String error_message = "";
            if (jsonObject != null) {
                try {
                    responseJSONObject = jsonObject.getJSONObject("result");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    error_message = jsonObject.getString("errorMessage");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // On success the course picked at confirm time opens for a result, and its return
                // triggers a reload; on failure the server's message is shown.
                if (status) {
                    Intent intent = new Intent(Page_Course_Group.this, Page_Course_Activity.class);
                    intent.putExtra("course_id", course_id_selected);

                    startActivityForResult(intent, requestCodeJoinGroup);

                } else {
                    alertDialogUtil.showMessageDialog(Page_Course_Group.this, "" + error_message);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so coming back from that course always refreshes the group
        // statuses, which the join may have changed.
        if (requestCode == requestCodeJoinGroup) {
            callService();
        }
    }

    /**
     * The course_id parameter hides the field of the same name; it is the tapped group's course,
     * not necessarily the one this page loaded.
     */
    private void showPopupConfirmSelectGroup(String message, String course_id, String group_id) {
        AlertDialog alertDialog = new AlertDialog.Builder(Page_Course_Group.this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(Page_Course_Group.this);
        View view_popup = layoutInflater.inflate(R.layout.popup_confirm, null);

        TextView textViewPopupTitle = (TextView) view_popup.findViewById(R.id.textView_popup_title);
        Button buttonCancel = (Button) view_popup.findViewById(R.id.button_popup_cancel);
        Button buttonOk = (Button) view_popup.findViewById(R.id.button_popup_ok);

        textViewPopupTitle.setText(message);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Must be stored before the request goes out, because the join response handler
                // reads it to choose which course to open.
                course_id_selected = course_id;

                try {
                    if (!Page_Course_Group.this.isFinishing()) {
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                }

                String token = new SharedPreferencesManager(Page_Course_Group.this).getMyUserObject().getToken();
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Course_Group.this);

                // The join is posted as a form with the course and group ids, under the name
                // "apiLearnJoinGroup" that handleOKHttpEvent matches.
                FormBody.Builder formBodyBuilder = new FormBody.Builder()
                        .add("course_id", course_id)
                        .add("group_id", group_id);

                String[] strings_join_group = {root_url_shiftright, apiLearnJoinGroup, "apiLearnJoinGroup", token};
                new OkHttpPost(formBodyBuilder, defaultParameterAPI).execute(strings_join_group);

            }
        });

        // A tap outside or Cancel closes the popup without sending any request.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(view_popup);

        // The popup is shown only while the activity is not finishing.
        if (!this.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Reuses the confirm layout as a one-button notice: Cancel is hidden and the divider becomes a
     * transparent spacer with layout weight 1.
     */
    private void showPopupNotAllow(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(Page_Course_Group.this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(Page_Course_Group.this);
        View view_popup = layoutInflater.inflate(R.layout.popup_confirm, null);

        TextView textViewPopupTitle = (TextView) view_popup.findViewById(R.id.textView_popup_title);
        Button buttonCancel = (Button) view_popup.findViewById(R.id.button_popup_cancel);
        Button buttonOk = (Button) view_popup.findViewById(R.id.button_popup_ok);
        View button_division = (View) view_popup.findViewById(R.id.button_division);

        buttonCancel.setVisibility(View.GONE);

        textViewPopupTitle.setText(message);

        button_division.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        button_division.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(view_popup);

        if (!this.isFinishing()) {
            alertDialog.show();
        }
    }

    // check smartphone or tablet device ?
    private boolean isTablet() {
        // Keeps only the screen size bits of the layout; LARGE or XLARGE counts as a tablet.
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Otto Bus onResume onPause
    @Override
    protected void onResume() {
        super.onResume();
        // Otto delivers events only to registered subscribers, so responses posted while this page
        // is paused, for example while a course page is on top, never reach handleOKHttpEvent. A
        // request still loading when the page was paused is sent again here.
        BusProvider.getInstance().register(this);
        if (reloadOnResume) {
            reloadOnResume = false;
            callService();
        }
    }

    // Otto Bus onResume onPause
    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        // A dialog still showing means a response may arrive while unregistered and be lost, so
        // the load is flagged to run again.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            reloadOnResume = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so its window is not left attached to a
        // destroyed activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

}
