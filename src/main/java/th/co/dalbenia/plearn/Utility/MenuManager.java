/*
 * Opens the screen that matches a top-level menu entry. checkTypeMenuObjectLv1 compares the
 * entry's menu type with type strings from the app resources. It starts the matching activity with
 * the entry's name as title, plus the type and any other extras that page needs. Web pages get a
 * URL built from the API host, a path and the stored user token, and link entries are handed to an
 * outside app by URL. Logout asks for confirmation, shows the given progress dialog and hands off
 * to LogoutPlearn.
 */
package th.co.dalbenia.plearn.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.AllAboutDtac.Page_All_About_Dtac;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_Coin;
import th.co.dalbenia.plearn.PageActivity.Inbox.Page_Inbox;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Landing_Learn;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library;
import th.co.dalbenia.plearn.PageActivity.Page_Employee_Directory;
import th.co.dalbenia.plearn.PageActivity.Play.Page_Play;
import th.co.dalbenia.plearn.PageActivity.Scanner.Page_Scanner;
import th.co.dalbenia.plearn.PageActivity.Setting.Page_Setting;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_survey_flipit2;
import th.co.dalbenia.plearn.Page_Link_All;

public class MenuManager {

    /**
     * Every branch is a separate if with no early return, so the type is tested against all of
     * them, and an unknown type starts nothing. The progress dialog is used only by the logout
     * branch and may be null.
     */
    public void checkTypeMenuObjectLv1(final Activity activity, MenuObjectLv1 menuObjectLv1, final ProgressDialog mProgressDialog) {

        HttpServerURL httpServerURL = new HttpServerURL();
        String server_host_url = httpServerURL.getHost_server_api();

        // Types are matched ignoring case against resource strings, so the menu types have to
        // equal those strings apart from case.
        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_all_about_dtac))) {

            Intent intent = new Intent(activity, Page_All_About_Dtac.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            intent.putExtra("type_menu", menuObjectLv1.getMenu_type());
            activity.startActivity(intent);

        }

        // The learn entry opens the landing page, while HotLinkButton's learn item opens
        // Page_Course directly.
        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_learn))) {

            Intent intent = new Intent(activity, Page_Landing_Learn.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            intent.putExtra("type_menu", menuObjectLv1.getMenu_type());
            activity.startActivity(intent);
        }

        // The library, people directory, inbox, scanner, setting and coin pages get only a title,
        // with no type extra.
        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_book_shelf))) {
            Intent intent = new Intent(activity, Page_Library.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_news))) {

            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(activity);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();
            String token = userObject.getToken();

            String LINK_GET_API_PAGE_ROOMS = httpServerURL.getPart_rooms();
            // Example: host H, path P and token abc give HP?menu=news&token=abc. A null token is
            // appended as the text null.
            String LINK_GET_API_PAGE_ROOMS_FULL = server_host_url + LINK_GET_API_PAGE_ROOMS + "?menu=news&token=" +token;

            Intent intent = new Intent(activity, Page_WebView_Activity.class);
            intent.putExtra("url", ""+LINK_GET_API_PAGE_ROOMS_FULL);
            intent.putExtra("type_menu", ""+menuObjectLv1.getMenu_type());
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            // The guide extra is a fixed tag for each kind of web page: news, survey,
            // policy_guideline or survey_flipit2.
            intent.putExtra("guide", "news");
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_survey))) {

            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(activity);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();
            String token = userObject.getToken();


            String LINK_GET_API_PAGE_SURVEY = httpServerURL.getPart_surveys();
            // The survey URL carries only the token query parameter, without the menu parameter
            // the news URL has.
            String LINK_GET_API_PAGE_SURVEY_FULL = server_host_url + LINK_GET_API_PAGE_SURVEY + "?token=" +token;

            Intent intent = new Intent(activity, Page_WebView_Activity.class);
            intent.putExtra("url", ""+LINK_GET_API_PAGE_SURVEY_FULL);
            intent.putExtra("title", ""+menuObjectLv1.getMenu_name());
            intent.putExtra("type_menu", ""+menuObjectLv1.getMenu_type());
            intent.putExtra("guide", "survey");
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_play))) {

            Intent intent = new Intent(activity, Page_Play.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            intent.putExtra("type_menu", menuObjectLv1.getMenu_type());
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_people_directory))) {

            Intent intent = new Intent(activity, Page_Employee_Directory.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_employee_service))) {

            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(activity);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();
            String token = userObject.getToken();

            String LINK_GET_API_COMPANION_FUNCTION = httpServerURL.getPart_benefitrooms();
            // Built the same way as the survey URL, but with the benefit rooms path.
            String LINK_GET_API_COMPANION_FULL = server_host_url +  LINK_GET_API_COMPANION_FUNCTION + "?token=" +token;

            Intent intent = new Intent(activity, Page_WebView_Activity.class);
            intent.putExtra("url", ""+LINK_GET_API_COMPANION_FULL);
            intent.putExtra("title", ""+menuObjectLv1.getMenu_name());
            intent.putExtra("type_menu", menuObjectLv1.getMenu_type());
            intent.putExtra("guide", "policy_guideline");
            activity.startActivity(intent);
        }

        // This branch alone uses startsWith, so any type that begins with the link resource string
        // matches, and the comparison here is case-sensitive.
        if(menuObjectLv1.getMenu_type().startsWith(activity.getResources().getString(R.string.type_menu_link_url))) {

            String port_url = menuObjectLv1.getMenu_link_url();
            if(port_url.startsWith("http://") || port_url.startsWith("https://")){

            }else {
                port_url = "http://"+port_url;
            }

            // ACTION_VIEW hands the URL to whatever installed app handles it, so the page opens
            // outside this app.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(port_url));
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_inbox))) {
            Intent intent = new Intent(activity, Page_Inbox.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_scanner))) {
            Intent intent = new Intent(activity, Page_Scanner.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            activity.startActivity(intent);
        }
        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_survey_flipit2))) {

            // This URL comes whole from HttpServerURL and carries no user token, unlike the other
            // web pages.
            String LINK_GET_API_PAGE_SURVVEY_FLIPIT2 = httpServerURL.getHost_server_vms_survey_flipit2();

            Intent intent = new Intent(activity, Page_WebView_Activity_survey_flipit2.class);
            intent.putExtra("url", ""+LINK_GET_API_PAGE_SURVVEY_FLIPIT2);
            intent.putExtra("title", ""+menuObjectLv1.getMenu_name());
            intent.putExtra("type_menu", menuObjectLv1.getMenu_type());
            intent.putExtra("guide", "survey_flipit2");
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_setting))) {
            Intent intent = new Intent(activity, Page_Setting.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            activity.startActivity(intent);
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_service_link_all))) {

            ArrayList<MenuObjectLv2> leftMenuObjectLv2List = menuObjectLv1.getMenuObjectLv2List();
            // A null second-level list starts nothing, so tapping the entry then has no effect.
            if(leftMenuObjectLv2List != null){
                Intent intent = new Intent(activity, Page_Link_All.class);
                intent.putExtra("title", menuObjectLv1.getMenu_name());
                intent.putExtra("type_menu", menuObjectLv1.getMenu_type());
                // The list is sent as a Serializable extra, so each MenuObjectLv2 in it must
                // serialize as well.
                intent.putExtra("leftMenuObjectLv2List", leftMenuObjectLv2List);
                activity.startActivity(intent);
            }

        }

        // Same as the service branch: both kinds open Page_Link_All and differ only in the type
        // extra.
        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_app_link_all))) {

            ArrayList<MenuObjectLv2> leftMenuObjectLv2List = menuObjectLv1.getMenuObjectLv2List();
            if(leftMenuObjectLv2List != null){
                Intent intent = new Intent(activity, Page_Link_All.class);
                intent.putExtra("title", menuObjectLv1.getMenu_name());
                intent.putExtra("type_menu", menuObjectLv1.getMenu_type());
                intent.putExtra("leftMenuObjectLv2List", leftMenuObjectLv2List);
                activity.startActivity(intent);
            }
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_onboard))) {

            Intent intent = new Intent(activity, Page_Course.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            intent.putExtra("type_menu", menuObjectLv1.getMenu_type());
            activity.startActivity(intent);

        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_logout))) {

            // The dialog is only built while the activity is live, since a finishing activity
            // cannot host it.
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle("Logout")
                        .setMessage("Are you sure?")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Any error from showing the progress dialog is swallowed, so the
                                // logout below still runs.
                                try {
                                    if (mProgressDialog != null && !activity.isFinishing()) {
                                        mProgressDialog.show();
                                    }
                                }catch (Exception e) {

                                }

                                LogoutPlearn logoutPlearn = new LogoutPlearn();
                                // logout starts the home screen in a cleared task, so this
                                // activity goes away with the rest.
                                logoutPlearn.logout(activity);


                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel needs no work: an alert dialog closes itself after any of its buttons
                    // is pressed.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        }

        if(menuObjectLv1.getMenu_type().equalsIgnoreCase(activity.getResources().getString(R.string.type_menu_coins))) {

            Intent intent = new Intent(activity, Page_Coin.class);
            intent.putExtra("title", menuObjectLv1.getMenu_name());
            activity.startActivity(intent);
        }
    }
}
