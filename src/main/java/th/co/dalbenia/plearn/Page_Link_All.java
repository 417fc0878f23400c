/*
 * Lists link menu entries in a two-column grid and opens the tapped one as an installed app, a
 * store page, an external browser page or an in-app web view. onCreate reads the title, menu list
 * and menu type from the launch extras before setContentView, because the type picks between the
 * employee and general layout. It then finds the views and wires them. The menu type also picks
 * the guide name used in the info-page URL and is passed on to the search screen. The bus stays
 * registered from onCreate to onDestroy.
 */
package th.co.dalbenia.plearn;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.Course.CourseObject;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LinkAll;

public class Page_Link_All extends AppCompatActivity {
    TextView textView_toolbar_title;
    ImageView button_toolbar_back;
    ImageView imageView_button_search;
    Toolbar toolbar;
    ProgressDialog mProgressDialog;
    RecyclerView recyclerViewCourse;
    RecyclerViewAdapter_LinkAll recyclerViewAdapter_linkAll = null;
    ImageView btnInfo;
    String title = "";
    boolean isShowSort = false;

    List<CourseObject> courseObjects = new ArrayList<CourseObject>();
    /**
     * Replaced by the list from the extras when one is given; entries of the link-all types are
     * then removed, and grid positions index straight into it.
     */
    ArrayList<MenuObjectLv2> leftMenuObjectLv2List = new ArrayList<MenuObjectLv2>();

    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Initialized from httpServerURL, so that field has to stay declared above this one, since
     * field initializers run in textual order.
     */
    String root_url_shiftright = httpServerURL.getHost_server_api();
    String guide = "";
    /**
     * Stays "" unless the extras carry type_menu; it is compared with the service link-all string
     * resource to choose the layout and the guide.
     */
    String type_menu_all = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so the subscription lasts the activity's whole lifetime.
        BusProvider.getInstance().register(this);
        getIntentData();
        // Needs getIntentData to have run first, since the layout depends on type_menu_all.
        if(type_menu_all.equalsIgnoreCase(getResources().getString(R.string.type_menu_service_link_all))){
            setContentView(R.layout.page_employee_link_all);
        }else {
            setContentView(R.layout.page_link_all);
        }
        initialView();
        settingView();
    }
    private void getIntentData(){
        // Each extra is read in its own try block, so a null bundle or a bad extra only leaves
        // that field at its default and the others still load.
        Bundle bundle = getIntent().getExtras();
        try {
            title = bundle.getString("title");
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            ArrayList<MenuObjectLv2> list = bundle.getParcelableArrayList("leftMenuObjectLv2List");
            if (list != null) leftMenuObjectLv2List = list;
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            type_menu_all = bundle.getString("type_menu", type_menu_all);
            Log.d("gle","type_menu_all : "+type_menu_all);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Runs on whichever list is now held, the default empty one or the one from the extras.
        removeItemLinkAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void initialView(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        button_toolbar_back = (ImageView)toolbar.findViewById(R.id.btnBack);
        textView_toolbar_title = (TextView)toolbar.findViewById(R.id.lblPageTitle);

        recyclerViewCourse = (RecyclerView)findViewById(R.id.recyclerView_course);
        // settingView later swaps this for a two-column GridLayoutManager.
        recyclerViewCourse.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCourse.setNestedScrollingEnabled(false);

        //Set progress dialog
        mProgressDialog = new ProgressDialog(Page_Link_All.this,R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

        btnInfo = (ImageView) findViewById(R.id.btnInfo);

        imageView_button_search = (ImageView) findViewById(R.id.imageView_button_search);
    }
    /**
     * Removes in place the entries whose menu type equals either link-all type string; after a
     * removal, position is stepped back so the item that slid into the slot is checked. Example:
     * [A, S, S, B] with S a link-all entry: index 1 is removed giving [A, S, B], position returns
     * to 1 after the loop increment, that S is removed giving [A, B], and B at index 1 is kept.
     */
    private void removeItemLinkAll(){
        for(int position=0 ; position<leftMenuObjectLv2List.size() ; position++){
            if(leftMenuObjectLv2List.get(position).getMenu_type().equals(getResources().getString(R.string.type_menu_service_link_all))){
                leftMenuObjectLv2List.remove(position);
                position--;
            } else if(leftMenuObjectLv2List.get(position).getMenu_type().equals(getResources().getString(R.string.type_menu_app_link_all))){
                leftMenuObjectLv2List.remove(position);
                position--;
            }
        }
    }
    private void settingView(){
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(Page_Link_All.this);

        textView_toolbar_title.setText(title);
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerViewAdapter_linkAll = new RecyclerViewAdapter_LinkAll(Page_Link_All.this,leftMenuObjectLv2List);
        recyclerViewCourse.setAdapter(recyclerViewAdapter_linkAll);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Page_Link_All.this,2);
        recyclerViewCourse.setLayoutManager(gridLayoutManager);
        // Positions from the touch listener index leftMenuObjectLv2List, the same list handed to
        // the adapter.
        recyclerViewCourse.addOnItemTouchListener(new OnClick_RecyclerViewListener(Page_Link_All.this, recyclerViewCourse, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                MenuObjectLv2 menu = leftMenuObjectLv2List.get(position);
                String link_url = menu.getMenu_link_url();
                // Store links open the app itself when it is installed, otherwise the store.
                if(link_url.startsWith("https://play.google.com/store/apps/details")) {
                    // Takes everything after the last '='; for "...details?id=com.example.app"
                    // this gives "com.example.app".
                    String packageName = link_url.substring(link_url.lastIndexOf("=")+1, link_url.length());
                    if (appInstalledOrNot(packageName)) {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        startActivity(launchIntent);
                    } else {
                        try {
                            // The market: scheme goes to a store app; when no activity handles it,
                            // the catch opens the same page over https instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));
                        }
                    }
                } else {
                    // A case-insensitive "true" sends the URL to an outside app through
                    // ACTION_VIEW; anything else opens the in-app web view with the URL, name and
                    // menu type.
                    if (menu.getIs_open_browser().equalsIgnoreCase("true")){
                        String url = "";
                        url += menu.getMenu_link_url();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }else {
                        String url = "";
                        url += menu.getMenu_link_url();
                        Intent intent = new Intent(Page_Link_All.this, Page_WebView_Activity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "" + menu.getMenu_name());
                        intent.putExtra("type_menu", menu.getMenu_type());
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Same test as the layout choice in onCreate, so the guide name matches the layout shown.
        if(type_menu_all.equalsIgnoreCase(getResources().getString(R.string.type_menu_service_link_all))){
            guide = "service_link";
        } else {
            guide = "app_link";
        }
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is read from preferences on each click, so the token is the one stored
                // at click time.
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Link_All.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();
                String guide_url = httpServerURL.getApiGetInformationGuide();
                // The URL is the host, then the guide API path, then the guide name, then the
                // token as a query parameter.
                String tempUrl = root_url_shiftright + guide_url + guide + "?token=" + userObject.getToken();
                Intent intent = new Intent(Page_Link_All.this,Page_WebView_Info_Guide.class);
                intent.putExtra("url",""+tempUrl);
                intent.putExtra("title",title);
                startActivity(intent);
            }
        });

        imageView_button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Page_Link_All.this, Page_Search_Link_All.class);
                // Passes on the same menu type this screen was opened with.
                intent.putExtra("type_menu", type_menu_all);
                startActivity(intent);
            }
        });

    }
    /**
     * Reports whether the package is installed by asking PackageManager for its info; a
     * NameNotFoundException means it is not.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
