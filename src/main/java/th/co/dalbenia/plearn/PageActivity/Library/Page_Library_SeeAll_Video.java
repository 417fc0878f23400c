/*
 * Loads a list of library videos with a GET request and shows them in a two-column grid; tapping
 * one opens either a web view or a video detail page. callService builds the query, sends the
 * request tagged "apiLibraryListVideo" with the stored user token, and shows a spinner.
 * handleOKHttpEvent receives the reply over the event bus, dismisses the spinner and replaces
 * videoLibraryObjectList. The page is on the bus only between onResume and onPause, and a request
 * still pending at onPause is sent again on the next onResume.
 */
package th.co.dalbenia.plearn.PageActivity.Library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.VideoLibraryObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.Utility.SpacesItemDecoration;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Library_SeeAll_Video;

public class Page_Library_SeeAll_Video extends Activity {

    ImageView btnBack;
    TextView lblPageTitle;
    RecyclerView recyclerView;
    ProgressDialog mProgressDialog;
    RecyclerViewAdapter_Library_SeeAll_Video recyclerViewAdapter_librarySeeAllVideo;
    TextView textView_no_result;


    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url_digix = httpServerURL.getHost_server_library();
    String root_url_shiftright = httpServerURL.getHost_server_api();
    String apiLibraryListVideo = httpServerURL.getApilibraryListVideo();

    /**
     * The grid adapter is built with this list; it is cleared and refilled on each reply with a
     * positive totalCount.
     */
    List<VideoLibraryObject> videoLibraryObjectList = new ArrayList<>();

    /**
     * Sent as the page and per_page query values; totalPage is overwritten from the reply's
     * "per_page" field.
     */
    int page = 0;
    int pageSize = 20;
    int totalPage = 0;
    /**
     * Set when onPause finds the spinner still showing, meaning a reply may arrive while the page
     * is off the bus; onResume then repeats the request.
     */
    boolean reloadOnResume = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_library_see_all_video);

        initialView();
        settingView();
        // The bus registration that receives this reply is done in onResume, which the framework
        // calls after onCreate.
        callService();
    }

    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        lblPageTitle = (TextView) findViewById(R.id.lblPageTitle);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_learnMenu);
        textView_no_result = (TextView)findViewById(R.id.textView_no_result);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }
    private void callService(){
        SharedPreferencesManager preferencesManager = new SharedPreferencesManager(Page_Library_SeeAll_Video.this);
        // The stored user's token is passed with the request, so getMyUserObject must return a
        // user here.
        String access_token = preferencesManager.getMyUserObject().getToken();
        DefaultParameterAPI param = new DefaultParameterAPI(this);
        // With the starting values the query is "?keyword=&page=0&per_page=20", with an empty
        // keyword.
        String url = "?keyword="+""+"&page="+page+"&per_page="+pageSize;
        OkHttpGet okHttpGet = new OkHttpGet(param);
        // The tag "apiLibraryListVideo" routes the reply in handleOKHttpEvent.
        okHttpGet.execute(root_url_shiftright, apiLibraryListVideo + url, "apiLibraryListVideo", access_token);
        try {
            // The spinner's showing state is what onPause uses to detect a request still waiting
            // for its reply.
            if (!isFinishing()){
                mProgressDialog.show();
            }
        }catch (Exception e){

        }
    }
    private void settingView() {
        HotLinkButton linkButton = new HotLinkButton();
        linkButton.settingView(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Library_SeeAll_Video.this.finish();
            }
        });

        // Pass intent from the previous page.
        Intent intent = getIntent();
        String shelfName = intent.getStringExtra("shelf_name");
        lblPageTitle.setText("" + shelfName);

        // For example, on a screen with density 2.0, 8 dp becomes 16.0 pixels, cast to 16 for
        // SpacesItemDecoration.
        float spacingInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());  // in this case  8 dp
        recyclerViewAdapter_librarySeeAllVideo = new RecyclerViewAdapter_Library_SeeAll_Video(Page_Library_SeeAll_Video.this , videoLibraryObjectList);
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) spacingInPixels));
        recyclerView.setAdapter(recyclerViewAdapter_librarySeeAllVideo);
        // Tells RecyclerView that changes to its contents do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(Page_Library_SeeAll_Video.this, 2));
        recyclerView.addOnItemTouchListener(
                new OnClick_RecyclerViewListener(Page_Library_SeeAll_Video.this, recyclerView, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The video type chooses the target: "youtube" in any case opens the source URL in
                // Page_WebView_Activity, "video" opens Page_Video_Detail by video_id, and any
                // other type does nothing.
                if (videoLibraryObjectList.get(position).getVideo_type().equalsIgnoreCase("youtube")){
                    String url = videoLibraryObjectList.get(position).getVideo_source();
                    Intent intent = new Intent(Page_Library_SeeAll_Video.this, Page_WebView_Activity.class);
                    intent.putExtra("url", ""+url);
                    intent.putExtra("title", "");
                    intent.putExtra("type_menu", "");
                    startActivity(intent);
                }else if (videoLibraryObjectList.get(position).getVideo_type().equalsIgnoreCase("video")){
                    String video_url = videoLibraryObjectList.get(position).getVideo_source();
                    String video_name = videoLibraryObjectList.get(position).getVideo_name();
                    String video_id = videoLibraryObjectList.get(position).getVideo_id();
                    Intent intent = new Intent(Page_Library_SeeAll_Video.this, Page_Video_Detail.class);
                    intent.putExtra("video_id", video_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Subscribe
    public void handleOKHttpEvent(final OKHttpEvent event) {
        // Replies without this page's tag are ignored; parse failures are printed and leave the
        // values below at null or zero.
        if (event.getHttpName().equals("apiLibraryListVideo")){
            if (mProgressDialog != null && mProgressDialog.isShowing()){
                try {
                    mProgressDialog.dismiss();
                }catch (Exception e){

                }
            }
            String resp = event.getResponseStr();
            JSONObject jsonObjectResult = null;
            try {
                jsonObjectResult = new JSONObject(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray jsonArrayResult = null;
            // totalCount decides between the grid and textView_no_result, and a 0 or a missing
            // field shows the no-result text.
            int totalPageRecord = 0;
            if (jsonObjectResult != null) {
                try {
                    jsonArrayResult = jsonObjectResult.getJSONArray("results");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    totalPageRecord = jsonObjectResult.getInt("totalCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    totalPage = jsonObjectResult.getInt("per_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (totalPageRecord > 0) {
                    textView_no_result.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (jsonArrayResult != null) {
                        videoLibraryObjectList.clear();
                        for (int i = 0; i < jsonArrayResult.length(); i++) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = (JSONObject) jsonArrayResult.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each element is parsed into a new VideoLibraryObject before it is
                            // added.
                            VideoLibraryObject videoLibraryObject = new VideoLibraryObject();
                            videoLibraryObject.parsVideoLibraryObject(jsonObject);
                            videoLibraryObjectList.add(videoLibraryObject);
                        }
                        recyclerViewAdapter_librarySeeAllVideo.notifyDataSetChanged();
                    }
                } else {
                    textView_no_result.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onPause(){
        super.onPause();
        // The page stays off the bus until onResume, so a reply arriving in between is not
        // delivered here; the flag below covers that case.
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            reloadOnResume = true;
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        BusProvider.getInstance().register(this);
        if (reloadOnResume){
            // Clearing the flag first means the request is repeated once per pause, not on every
            // later resume.
            reloadOnResume = false;
            callService();
        }
    }
    @Override
    public void onDestroy(){
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
