/*
 * Shows a profile tab that pairs the signed-in user's details with a paged list of their courses,
 * eight per request. onCreateView reads the arguments, binds the views, wires the listeners and
 * fills the header, then asks for page 1. The reply comes back later as an OKHttpEvent on the Otto
 * bus, where handleOKHttpEvent appends the parsed courses to the shared list and recomputes the
 * page count. Reaching the end of the scroll view asks for the next page while pages remain. Other
 * bus events refresh the nickname, status, avatar and cover after edits made elsewhere, and the
 * fragment stays on the bus from onCreateView until onDestroy.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.CustomView.NestedScrollViewCustom;
import th.co.dalbenia.plearn.CustomView.ScrollViewListener;
import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Coin.CoinObject;
import th.co.dalbenia.plearn.Object.Course.CourseObject;
import th.co.dalbenia.plearn.Object.Profile.TabCourse;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateCoverCourse;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfile;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfileImage;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_MyCoin;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Group;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse;

public class Fragment_Tab_Course extends Fragment {

    View rootView;

    /**
     * Both URL parts are read from HttpServerURL when the fragment instance is constructed: the
     * server host and the path of the course-tab endpoint.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_login = httpServerURL.getHost_server_api();
    String apiProfileTabcourse = httpServerURL.getApiProfileTabcourse();

    ImageView imgUserImage, imageView_edit, imageView_profile_background;
    LinearLayout linearLayout_badge,linearLayout_coin, trim_progress;

    NestedScrollViewCustom scrollView_tab_course;
    RecyclerView recyclerViewCourse;
    RecyclerViewAdapter_LearnCourse recyclerViewAdapterProfileCourse;
    /**
     * The same list instance is handed to the adapter and read by the click listener by position.
     * Each reply appends to it, so it holds every page loaded so far.
     */
    List<CourseObject> courseObjectList = new ArrayList<>();

    CoinObject coinObject;
    UserDetail userDetail;
    TabCourse tabCourse;

    TextView textView_ID,textView_name_thai,textView_name_eng,textView_globalID,textView_nickname,textView_status,textView_coin_number,textView_profile_no_course;

    private String user_role = "";

    /**
     * page is the last page asked for, replaced by the server's own "page" value on each reply.
     * totalPage is derived from total_record and per_page in handleOKHttpEvent.
     */
    int page = 1;
    int per_page = 8;
    int totalPage = 0;
    int total_record = 0;
    int countScrollDown = 0;
    /**
     * Set to true whenever the scroll view is away from the bottom and cleared on arrival there,
     * so each arrival triggers at most one request.
     */
    boolean loadMoreEnable = false;

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";


    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course, container, false);

        try {
            // Registration lets the @Subscribe handlers below receive events; any exception it
            // throws is caught and ignored.
            BusProvider.getInstance().register(this);
        }catch(Exception e){

        }

        // The order matters: initial binds the views that settingView uses, and getArgumentData
        // must fill userDetail and tabCourse before settingView reads them.
        getArgumentData();
        initial();
        settingView();

        // Each time the view is created, the list is emptied and paging restarts at 1, so a
        // recreated view does not append to old items.
        courseObjectList.clear();
        page = 1;
        callService(page);

        return rootView;
    }

    /**
     * The parameter shadows the field of the same name. For page 2 the query becomes
     * "?page=2&per_page=8". The third argument, "apiProfileTabcourse", is the tag
     * handleOKHttpEvent matches to pick out this reply.
     */
    private void callService(int page){

        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        // String concatenation turns a null token into the text "null" instead of throwing.
        String token = "" + sharedPreferencesManager.getMyUserObject().getToken();

        String additionalParameter = "?page=" + page +"&per_page=" + per_page;

        OkHttpGet asyncTask = new OkHttpGet(defaultParameterAPI);
        asyncTask.execute(root_url_login, apiProfileTabcourse+ additionalParameter, "apiProfileTabcourse",token);
        // The progress bar stays visible until handleOKHttpEvent receives the tagged reply.
        trim_progress.setVisibility(View.VISIBLE);

    }

    /**
     * Each argument is read in its own try, so a failure on one does not block the others. A
     * failed read leaves the field as it was: null for the parcelables and "" for user_role.
     * Bundle.getString returns null for a missing key, so user_role may still become null.
     */
    private void getArgumentData(){
        try {
            tabCourse = getArguments().getParcelable("tabCourse");
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            userDetail = getArguments().getParcelable("userDetail");
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            coinObject = getArguments().getParcelable("icon_my_coins2");
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            user_role = getArguments().getString("user_role");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs rootView to be inflated first, which onCreateView does before calling it.
     */
    private void initial(){
        scrollView_tab_course = rootView.findViewById(R.id.scrollView_tab_course);

        recyclerViewCourse = rootView.findViewById(R.id.recyclerView_Profile_Course);
        linearLayout_badge = rootView.findViewById(R.id.linearLayout_badge);
        linearLayout_coin = rootView.findViewById(R.id.linearLayout_coin);
        imgUserImage = rootView.findViewById(R.id.imgUserImage);
        textView_name_thai = rootView.findViewById(R.id.textView_name_thai);
        textView_name_eng = rootView.findViewById(R.id.textView_name_eng);
        textView_ID = rootView.findViewById(R.id.textView_ID);
        textView_globalID = rootView.findViewById(R.id.textView_globalID);
        imageView_edit = rootView.findViewById(R.id.imageView_edit);
        textView_nickname = rootView.findViewById(R.id.textView_nickname);
        imageView_profile_background = rootView.findViewById(R.id.imageView_profile_background);
        textView_status = rootView.findViewById(R.id.textView_status);
        textView_profile_no_course = rootView.findViewById(R.id.textView_profile_no_course);
        textView_coin_number = rootView.findViewById(R.id.textView_coin_number);
        trim_progress = rootView.findViewById(R.id.trim_progress);
    }

    private void settingView(){
        recyclerViewAdapterProfileCourse = new RecyclerViewAdapter_LearnCourse(getContext(),courseObjectList);
        RecyclerView.LayoutManager linearLayoutnManager  = new LinearLayoutManager(getContext());
        recyclerViewCourse.setLayoutManager(linearLayoutnManager);
        recyclerViewCourse.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so the outer NestedScrollViewCustom does the scrolling
        // and its listener drives paging.
        recyclerViewCourse.setNestedScrollingEnabled(false);
        recyclerViewCourse.setAdapter(recyclerViewAdapterProfileCourse);
        recyclerViewCourse.addOnItemTouchListener(new OnClick_RecyclerViewListener(getContext(), recyclerViewCourse, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // position indexes courseObjectList directly, which matches the adapter's order
                // because both share one list.
                CourseObject courseObject = courseObjectList.get(position);

                // A format_type of "group" opens the group page, and any other value opens the
                // single-course page. Both get course_id as an extra.
                if(courseObject.getFormat_type().equals("group")){
                    Intent intent = new Intent(getContext(), Page_Course_Group.class);
                    intent.putExtra("course_id", courseObject.getCourse_id());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getContext(), Page_Course_Activity.class);
                    intent.putExtra("course_id", courseObject.getCourse_id());
                    startActivity(intent);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        scrollView_tab_course.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(NestedScrollViewCustom scrollView, int l, int t, int oldl, int oldt) {
                // The last child holds the content. diff is the gap in pixels between its bottom
                // edge and the bottom of the visible area, so 0 means the view is scrolled fully
                // down.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                // Load the next page once the bottom has been reached after scrolling
                if (diff == 0) {
                    // With totalPage 3: at page 1 or 2 an arrival requests the next page, and at
                    // page 3 it does nothing. Another request needs a scroll away from the bottom
                    // first, which sets the flag again.
                    if(loadMoreEnable == true){
                        loadMoreEnable = false;
                        if(totalPage > page){
                            page++;
                            callService(page);
                        }
                    }
                }else{
                    loadMoreEnable = true;
                }

            }
        });

        linearLayout_badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Page_Badges.class);
                startActivity(intent);
            }
        });

        linearLayout_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Page_MyCoin.class);
                // Forwards the coinObject read from the arguments, which may be null.
                intent.putExtra("icon_my_coins2", coinObject);
                startActivity(intent);
            }
        });

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        // The header fields below are filled only when a userDetail argument was given. The
        // literal text "null" is treated like an empty value.
        if(userDetail != null){

            if(userDetail.getNick_name().equals("null") || userDetail.getNick_name().equals("")){
                textView_nickname.setText("-");
            }else{
                textView_nickname.setText(userDetail.getNick_name());
            }

            if(userDetail.getStatus().equals("null") || userDetail.getStatus().equals("")){
                textView_status.setText("-");
            }else{
                textView_status.setText(userDetail.getStatus());
            }

            if(!userDetail.getImageProfileUrl().equals("")){
                String urlImage = userDetail.getImageProfileUrl();
                urlImage = urlImage.replace("http://", "https://");

                Glide.with(getContext()).load(urlImage).into(imgUserImage);
            }

            // With no coin total the counter is hidden instead of showing "-".
            if(userDetail.getTotal_coin().equals("null") || userDetail.getTotal_coin().equals("")){
                textView_coin_number.setVisibility(View.GONE);
            }else{
                textView_coin_number.setText(userDetail.getTotal_coin());
            }

        }

        // The names and IDs come from the stored user object, not from userDetail. The edit icon
        // appears only when a token is stored.
        if(!userObject.getToken().equals("")){

            imageView_edit.setVisibility(View.VISIBLE);

            textView_name_thai.setText(userObject.getThaiName());
            textView_name_eng.setText(userObject.getEngName());
            textView_ID.setText(userObject.getLocalID());
            textView_globalID.setText(userObject.getEmployeeID());
        }

        // The cover uses the server image when one is given, otherwise the bundled default
        // drawable.
        if(tabCourse != null){
            if(!tabCourse.getBackground_image().equals("")){
                String urlImage = tabCourse.getBackground_image();
                urlImage = urlImage.replace("http://", "https://");

                Glide.with(getContext()).load(urlImage).into(imageView_profile_background);
            } else {
                Glide.with(getContext()).load(R.drawable.image_profile_cover_course).into(imageView_profile_background);
            }
        }

        imageView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current userDetail field, which handleOKHttpUpdateProfile may have
                // replaced since the view was built. Concatenation turns a null role into "null".
                Intent intent = new Intent(getContext(), Page_Edit_Profile_dtac.class);
                intent.putExtra("userDetail", userDetail);
                intent.putExtra("user_role", user_role+"");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Pairs with the registration in onCreateView so the bus stops calling this fragment once
        // it is destroyed.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void handleOKHttpUpdateProfile(OKHttpUpdateProfile okHttpUpdateProfile){
        // This local shadows the field until it is assigned to it below.
        UserDetail userDetail = okHttpUpdateProfile.getUserDetail();

        if(userDetail != null){
            // The field is updated so the edit button forwards the latest details.
            this.userDetail = userDetail;

            // As in settingView, "null" and an empty value both show "-".
            if(userDetail.getNick_name().equals("null") || userDetail.getNick_name().equals("")){
                textView_nickname.setText("-");
            }else{
                textView_nickname.setText(userDetail.getNick_name());
            }

            if(userDetail.getStatus().equals("null") || userDetail.getStatus().equals("")){
                textView_status.setText("-");
            }else{
                textView_status.setText(userDetail.getStatus());
            }
        }
    }

    @Subscribe
    public void handleOKHttpUpdateProfileImage(OKHttpUpdateProfileImage okHttpUpdateProfileImage) {

        String urlImage = okHttpUpdateProfileImage.getUrlImage();

        // An empty URL leaves the avatar unchanged. The cover handler below restores the default
        // image in that case instead.
        if(!urlImage.equals("")){
            urlImage = urlImage.replace("http://", "https://");

            Glide.with(getContext()).load(urlImage).into(imgUserImage);
        }
    }

    @Subscribe
    public void handleOKHttpUpdateCoverCourse(OKHttpUpdateCoverCourse okHttpUpdateCoverCourse) {

        String urlImage = okHttpUpdateCoverCourse.getUrlImage();

        if(!urlImage.equals("")){
            urlImage = urlImage.replace("http://", "https://");

            Glide.with(getContext()).load(urlImage).into(imageView_profile_background);
        }else{

            Glide.with(getContext()).load(R.drawable.image_profile_cover_course).into(imageView_profile_background);
        }
    }


    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent){

        // Every OKHttpEvent posted on the bus arrives here. Only the one tagged by callService is
        // handled.
        if(okHttpEvent.getHttpName().equals("apiProfileTabcourse")){

            // Hidden for any tagged reply, even one that cannot be parsed.
            trim_progress.setVisibility(View.GONE);

            boolean status = false;
            String errorMessage = "";

            JSONObject jsonObject = null;
            JSONArray jsonArray = null;

            String responseStr = okHttpEvent.getResponseStr();

            // Each field is read separately, so a missing key keeps its default: status false,
            // errorMessage "", jsonArray null. page keeps the requested number and total_record
            // keeps its previous value.
            try{

                jsonObject = new JSONObject(responseStr);

            }catch (Exception e){
                e.printStackTrace();
            }

            if(jsonObject != null){

                try {
                    status = jsonObject.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    errorMessage = jsonObject.getString("errorMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    jsonArray = jsonObject.getJSONArray("results");
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    page = jsonObject.getInt("page");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try{
                    total_record = jsonObject.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This is ceiling division. For 17 records, 17 % 8 = 1, so totalPage = 2 + 1 = 3.
                // For 16 records the remainder is 0, so totalPage = 2.
                if(per_page > 0){
                    if(total_record % per_page != 0){
                        totalPage = (total_record / per_page)+1;
                    }else{
                        totalPage = (total_record / per_page);
                    }

                }

                // A false status only logs errorMessage. The list and the empty-state text are
                // left as they were.
                if(status == true){

                    if(jsonArray!= null) {

                        for (int index = 0; index < jsonArray.length(); index++) {

                            JSONObject recordData = null;
                            try {
                                recordData = (JSONObject) jsonArray.get(index);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            CourseObject recordCourseObject = new CourseObject(recordData);

                            Log.d("coke", "apiProfileTabcourse courseObject "+recordCourseObject.getCourse_name());

                            // Appends rather than replaces, keeping the courses from earlier
                            // pages.
                            courseObjectList.add(recordCourseObject);

                        }

                        // The adapter is given the whole accumulated list, not only this page.
                        recyclerViewAdapterProfileCourse.updateListCourseObject(courseObjectList);

                        // The empty-state text shows only after a successful reply that carries an
                        // array while the list is still empty.
                        if(courseObjectList.size() == 0){
                            textView_profile_no_course.setVisibility(View.VISIBLE);

                        }else{

                            textView_profile_no_course.setVisibility(View.GONE);
                        }

                    }

                }else{
                    Log.e("coke", "Service error. Message : "+errorMessage);
                }

                // For example, a reply to page 3 with no "results" array leaves page at 3, and
                // this step drops it to 2. totalPage > page then still holds, so the next arrival
                // at the bottom requests page 3 again.
                if (jsonArray == null && page > 1) {
                    // A later page that failed is asked for again on the next scroll to the end.
                    page--;
                }
            }

        }
    }
}
