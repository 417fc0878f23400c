/*
 * Turns incoming Firebase push messages into system notifications that can open a page of the app
 * when tapped. onMessageReceived logs the message and calls sendNotification, which splits the
 * data's "value" entry on "|" into code_event_split. getIntentToJump reads those parts into the
 * point, menu_type, event_id, course_id and activity_id fields and looks up the menu type in the
 * static left-menu tree to get a display name. jumpAfterScanQRCode then maps the type to an Intent
 * for the matching page. These fields are instance state that each message overwrites, so
 * getIntentToJump only sees what sendNotification stored just before the call. When no Intent
 * results, the notification shows only its text.
 */
package th.co.dalbenia.plearn.Utility.Firebase;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.Object.User.MenuAppObject;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.AllAboutDtac.Page_All_About_Dtac;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_Coin;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library;
import th.co.dalbenia.plearn.PageActivity.MyBook.Page_MyBook;
import th.co.dalbenia.plearn.PageActivity.Page_Employee_Directory;
import th.co.dalbenia.plearn.PageActivity.Play.Page_Play;
import th.co.dalbenia.plearn.PageActivity.Setting.Page_Setting;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.Page_Link_All;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    HttpServerURL httpServerURL ;
    String root_url;
    String apiScannerEmployeeScan;
    String apiProfileByLocalID;
    String apiCoinsListCoinsRange;
    String apiCoinsGiveCoins;

    /**
     * Holds the parts of the latest jump code. A null value means the message carried none, and
     * getIntentToJump then returns null.
     */
    String [] code_event_split     = null;
    /**
     * The parsed parts of the jump code, in split order: index 0 into event_scan, 1 into point, 2
     * into menu_type, 3 into event_id, 4 into course_id and 5 into activity_id. Each "jump" parse
     * resets every one except event_scan to "", so values from an earlier message do not carry
     * into the next.
     */
    String event_scan  = "";
    String point       = "";
    String event_id    = "";
    String menu_type    = "";
    String course_id       = "";
    String activity_id     = "";

    /**
     * ---------------------------------------------------------------------------------------------
     * New Constructor.
     * ---------------------------------------------------------------------------------------------
     */
    public MyFirebaseMessagingService(){
        // The server root and page paths are read once, when Android creates the service.
        // jumpAfterScanQRCode builds web page URLs from root_url and httpServerURL.
        httpServerURL  = new HttpServerURL();
        root_url       = httpServerURL.getHost_server_api();
        apiScannerEmployeeScan          = httpServerURL.getApiScannerEmployeeScan();
        apiProfileByLocalID             = httpServerURL.getApiProfileByLocalID();
        apiCoinsListCoinsRange          = httpServerURL.getApiCoinsListCoinsRange();
        apiCoinsGiveCoins               = httpServerURL.getApiCoinsGiveCoins();
    }

    /**
     * For notification messages, Firebase calls this only while the app is in the foreground; data
     * messages reach it in both cases.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Get Data From Server.
        RemoteMessage.Notification notification     = remoteMessage.getNotification();
        // getData returns the custom key-value payload. The notification part is null for
        // data-only messages, and sendNotification handles that by using a null title and body.
        Map<String, String> data                    = remoteMessage.getData();

        // getBody is called on a notification part that may be null, so each log is wrapped. A
        // data-only message therefore still reaches sendNotification.
        try {
            Log.d(TAG, "From: " + remoteMessage.getNotification().getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "Notification Message Data: " + remoteMessage.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Show Notification.
        sendNotification(notification, data);

    }

    // Create Notification.
    private void sendNotification(RemoteMessage.Notification remoteNotification, Map<String, String> data) {

        // Create Notification Object.
        Bitmap bitmap           = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        Intent intent           = null;
        PendingIntent contentIntent = null;

        // The data's value is the jump code ("jump|point|menu_type|..."), split for getIntentToJump.
        code_event_split = null;
        // code_event_split is cleared just above, so a jump code from an earlier message cannot be
        // reused when this message has none. Only the "value" entry is used. If it is missing, the
        // notification gets no tap action.
        if (data.size() > 0){
            String event_id_from_noti   = data.get("key");
            String jump_page_from_noti  = data.get("value");
            if (jump_page_from_noti != null) {
                // split takes a regular expression, so the pipe must be escaped; a bare "|"
                // matches the empty string and would split between every character. Trailing empty
                // parts are dropped. For example, "jump|p|m||c|" gives five parts, so event_id
                // becomes "" and activity_id stays "".
                code_event_split = jump_page_from_noti.split("\\|");
            }
        }

        // Check jump page from Server.
        intent = getIntentToJump();
        // A null intent means the message had no usable jump code or no page exists for its menu
        // type.
        if(intent != null){
            // If the target activity is already in the task, CLEAR_TOP closes the activities above
            // it and brings that instance forward instead of stacking another on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent be sent only once; FLAG_UPDATE_CURRENT puts this
            // message's extras in the pending intent an earlier message made for the same screen.
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Log Test.
        Log.d("SizeData", ""+data.size());

        // Create Notification.
        NotificationCompat.Builder notificationBuilder = null;
        // Data-only messages have no notification part, so the title and body fall back to null
        // instead of throwing.
        String title = remoteNotification != null ? remoteNotification.getTitle() : null;
        String body  = remoteNotification != null ? remoteNotification.getBody() : null;
        // The two builders differ only in setContentIntent. Without a target page, tapping the
        // notification opens nothing.
        if(contentIntent != null){
            // Create Notification With Jump Page.
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(contentIntent)
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.mipmap.ic_launcher);
        }else{
            // Create Notification Only Message.
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.mipmap.ic_launcher);
        }


        // Setup Notification Configuration.
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        // Flashes a yellow light, on for 1000 ms and off for 300 ms, on devices that have a
        // notification light.
        notificationBuilder.setLights(Color.YELLOW, 1000, 300);

        // Sending Notification.
        NotificationManager notificationManager =(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification is posted with id 0, so each new message replaces the one still shown
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Get Intent For Firebase Jump Page.
     */
    Intent getIntentToJump(){
        if(code_event_split != null){
            String code_split_0 = code_event_split[0];

            // Only codes whose first part is exactly "jump" lead to a page. Any other first part,
            // including the single empty part from an empty value, falls through to null.
            if(code_split_0.equals("jump")){
                // Each index is read in its own try block, so a short array fills only what it
                // holds. For {"jump", p, m}, point becomes p and menu_type becomes m. event_id,
                // course_id and activity_id stay "".
                point       = "";
                menu_type   = "";
                event_id    = "";
                course_id   = "";
                activity_id = "";
                try {
                    // event_scan is not reset above. Here it always becomes "jump", because index
                    // 0 was just checked.
                    event_scan = code_event_split[0];
                } catch (Exception e) {
                    Log.e("error", "event is null");
                }

                try {
                    point = code_event_split[1];
                } catch (Exception e) {
                    Log.e("error", "point is null");
                }

                try {
                    menu_type = code_event_split[2];
                } catch (Exception e) {
                    Log.e("error", "menu_type is null");
                }

                try {
                    event_id = code_event_split[3];
                } catch (Exception e) {
                    Log.e("error", "event_id is null");
                }

                try {
                    course_id = code_event_split[4];
                } catch (Exception e) {
                    Log.e("error", "course_id is null");
                }

                try {
                    activity_id = code_event_split[5];
                } catch (Exception e) {
                    Log.e("error", "activity_id is null");
                }


                ArrayList<MenuObjectLv2> leftMenuObjectLv2List = new ArrayList<>();
                // The left-menu list is static, shared app state. If it is empty, no name is found
                // and menuName stays "".
                List<MenuObjectLv1> leftMenuObjectLv1List = MenuAppObject.getLeftMenuObjectLv1List_static();
                String menuName = "";

                // When a top-level menu has children, only the children are compared; a top-level
                // item without children is compared itself. There is no break, so the last match
                // in list order wins. For example, for type m, a child named A under the first
                // parent followed by a childless top-level item B of type m gives menuName B.
                // menu_type is only reassigned an equal value.
                for (int i = 0; i < leftMenuObjectLv1List.size(); i++) {
                    if(leftMenuObjectLv1List.get(i).getMenuObjectLv2List().size() > 0) {

                        List<MenuObjectLv2> sub_MenuObjectLv2 = leftMenuObjectLv1List.get(i).getMenuObjectLv2List();
                        for(int j = 0; j < sub_MenuObjectLv2.size(); j++){

                            if(menu_type.equals(sub_MenuObjectLv2.get(j).getMenu_type())){
                                menuName = sub_MenuObjectLv2.get(j).getMenu_name();
                                menu_type = sub_MenuObjectLv2.get(j).getMenu_type();
                            }
                        }
                    }else{
                        if(menu_type.equals(leftMenuObjectLv1List.get(i).getMenu_type())) {
                            menuName = leftMenuObjectLv1List.get(i).getMenu_name();
                            menu_type   = leftMenuObjectLv1List.get(i).getMenu_type();
                        }
                    }
                }

                // The matched menu name becomes the page title.
                return jumpAfterScanQRCode(leftMenuObjectLv1List, menuName, menu_type);
            }
        }
        return null;
    }

    /**
     * Jump After Scan QR Code. (Get Request Page Intent).
     */
    Intent jumpAfterScanQRCode(List<MenuObjectLv1> leftMenuObjectLv1List, String menuName, String menu_type){

        /**
         * ---------------------------------------------------------------------------------------------
         * All About.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_all_about_dtac))){
            // Each branch compares menu_type with a string resource and returns at the first
            // match. A type that matches no branch reaches the final null.
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_All_About_Dtac.class);
            intent.putExtra("title", menuName);
            intent.putExtra("menu_type", menu_type);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Onboard.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_onboard))){
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Course.class);
            intent.putExtra("title", menuName);
            intent.putExtra("menu_type", menu_type);
            // Inside this branch the comparison always holds, so type_menu is always true here.
            intent.putExtra("type_menu", menu_type.equals(getResources().getString(R.string.type_menu_onboard)));
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * News.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_news))){
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(MyFirebaseMessagingService.this);
            UserObject user = sharedPreferencesManager.getMyUserObject();

            // Web-based pages build their URL from root_url, a page path and the saved user's
            // session token. For example, root R, path P and token T give RP?menu=news&token=T.
            String sub_path         = httpServerURL.getPart_rooms();
            String public_url       = root_url + sub_path +"?menu=news&token="+ user.getToken();
            String guide = "news";
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_WebView_Activity.class);
            intent.putExtra("url", public_url+"");
            intent.putExtra("title", menuName);
            intent.putExtra("menu_type", menu_type);
            intent.putExtra("guide", guide);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Learn.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_learn))){
            // activity_id is "" when the jump code has fewer than six parts, and then only
            // course_id is passed. Both cases open Page_Course_Activity. course_id is itself ""
            // when the code has fewer than five parts.
            if(!activity_id.equals("")){
                Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Course_Activity.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("activity_id", activity_id);
                intent.putExtra("menu_type", menu_type);
                return intent;
            }else {
                Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Course_Activity.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("menu_type", menu_type);
                return intent;
            }

        }

        /**
         * ---------------------------------------------------------------------------------------------
         * BookShelf.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_book_shelf))){
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Library.class);
            intent.putExtra("title", menuName);
            intent.putExtra("menu_type", menu_type);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * MyBook.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_my_books))){
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_MyBook.class);
            intent.putExtra("title", menuName);
            intent.putExtra("menu_type", menu_type);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * SURVEY. (Construct URL).
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_survey))) {
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(MyFirebaseMessagingService.this);
            UserObject user = sharedPreferencesManager.getMyUserObject();

            String sub_path = httpServerURL.getPart_surveys();
            // Uses the same pattern as news but without the menu parameter: root R, path P and
            // token T give RP?token=T.
            String public_url = root_url + sub_path + "?token=" + user.getToken();
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_WebView_Activity.class);
            intent.putExtra("url", public_url + "");
            intent.putExtra("title", menuName + "");
            intent.putExtra("menu_type", menu_type);
            intent.putExtra("guide", "survey");
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Play.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_play))){
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Play.class);
            intent.putExtra("title", menuName);
            // From here on the type is stored under the key "type_menu" rather than "menu_type",
            // so a page reading it must use that key.
            intent.putExtra("type_menu", menu_type);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * People Directory.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_people_directory))){
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Employee_Directory.class);
            intent.putExtra("title", menuName);
            intent.putExtra("type_menu", menu_type);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Employee Service.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_employee_service))){
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(MyFirebaseMessagingService.this);
            UserObject user = sharedPreferencesManager.getMyUserObject();

            String sub_path         = httpServerURL.getPart_benefitrooms();
            // Uses the benefit-rooms path with only the token parameter, and marks the page with
            // the guide value policy_guideline.
            String public_url       = root_url + sub_path +"?token="+ user.getToken();

            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_WebView_Activity.class);
            intent.putExtra("url", public_url+"");
            intent.putExtra("title", menuName+"");
            intent.putExtra("guide", "policy_guideline");
            intent.putExtra("type_menu", menu_type);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Setting.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_setting))){
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Setting.class);
            intent.putExtra("title", menuName);
            intent.putExtra("type_menu", menu_type);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Coins.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_coins))){
            Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Coin.class);
            intent.putExtra("title", menuName);
            intent.putExtra("type_menu", menu_type);
            return intent;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Service Link All.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_service_link_all))){

            // Looks for a child menu whose type equals this one and passes that child's whole
            // sibling list to Page_Link_All, so the page receives every entry of the same group.
            // If no child has this type, the result is null.
            for (int i = 0; i < leftMenuObjectLv1List.size(); i++) {
                if (leftMenuObjectLv1List.get(i).getMenuObjectLv2List().size() > 0) {
                    ArrayList<MenuObjectLv2> sub_MenuObjectLv2 = leftMenuObjectLv1List.get(i).getMenuObjectLv2List();
                    for (int j = 0; j < sub_MenuObjectLv2.size(); j++) {
                        if (menu_type.equals(sub_MenuObjectLv2.get(j).getMenu_type())) {
                            if(sub_MenuObjectLv2 != null) {
                                Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Link_All.class);
                                intent.putExtra("title", menuName);
                                intent.putExtra("type_menu", menu_type);
                                intent.putExtra("leftMenuObjectLv2List", sub_MenuObjectLv2);
                                return intent;
                            }else{
                                return null;
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * App Link All.
         * ---------------------------------------------------------------------------------------------
         */
        if(menu_type.equals(getResources().getString(R.string.type_menu_app_link_all))){

            // Runs the same search as the branch above. When nothing matches, it falls through to
            // the final null.
            for (int i = 0; i < leftMenuObjectLv1List.size(); i++) {
                if (leftMenuObjectLv1List.get(i).getMenuObjectLv2List().size() > 0) {
                    ArrayList<MenuObjectLv2> sub_MenuObjectLv2 = leftMenuObjectLv1List.get(i).getMenuObjectLv2List();
                    for (int j = 0; j < sub_MenuObjectLv2.size(); j++) {
                        if (menu_type.equals(sub_MenuObjectLv2.get(j).getMenu_type())) {
                            if(sub_MenuObjectLv2 != null) {
                                Intent intent = new Intent(MyFirebaseMessagingService.this, Page_Link_All.class);
                                intent.putExtra("title", menuName);
                                intent.putExtra("type_menu", menu_type);
                                intent.putExtra("leftMenuObjectLv2List", sub_MenuObjectLv2);
                                return intent;
                            }else{
                                return null;
                            }
                        }
                    }
                }
            }
        }

        // Reached when menu_type equals none of the configured types. The notification then
        // carries no tap action.
        return null;
    }



    /**
     * Check Service Background How Running ?
     */
    private boolean isMyServiceRunning(){
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyFirebaseMessagingService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
