/*
 * Runs a screen that shows the signed-in user's own QR code and lets them scan a QR code, either
 * as a regular user or, when the stored user object allows it, as an admin. A button click sets a
 * flag, passes through the camera permission check and starts the scanner activity for a result;
 * the request code chosen from that flag decides which parser handles the returned text. A user
 * scan of a "point" or "jump" code posts its event id to the server, and any other code opens a
 * profile. An admin scan fetches the scanned member's profile, then the coin ranges, then opens a
 * give-coins dialog. Server replies arrive on the Otto bus in handleOKHttpEvent, which branches on
 * the same request-name strings passed as the third execute argument, and reads shared fields that
 * the scan parsers wrote before the request went out.
 */
package th.co.dalbenia.plearn.PageActivity.Scanner;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Coin.CoinObject;
import th.co.dalbenia.plearn.Object.Profile.ProfileObject;
import th.co.dalbenia.plearn.Object.Profile.TabProfile;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.Object.User.MenuAppObject;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv1;
import th.co.dalbenia.plearn.Object.User.MenuObjectLv2;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.AllAboutDtac.Page_All_About_Dtac;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_Coin;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_MyCoin;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity;
import th.co.dalbenia.plearn.PageActivity.Library.Page_Library;
import th.co.dalbenia.plearn.PageActivity.MyBook.Page_MyBook;
import th.co.dalbenia.plearn.PageActivity.Page_Employee_Directory;
import th.co.dalbenia.plearn.PageActivity.Play.Page_Play;
import th.co.dalbenia.plearn.PageActivity.Profile.Page_MyProfile;
import th.co.dalbenia.plearn.PageActivity.Setting.Page_Setting;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Page_Link_All;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * Registered with the bus from onCreate until onDestroy, so replies to the requests it starts are
 * delivered to handleOKHttpEvent only while the screen exists.
 */
public class Page_Scanner extends AppCompatActivity {

    Toolbar toolbar;
    ImageView toolbarImgBtnBack;
    TextView toolbarTitle;

    LinearLayout button_admin_scanner;
    LinearLayout contrainer_admin_scanner;
    LinearLayout button_employee_scanner;
    /**
     * One spinner reused by every request on this screen. Whichever reply ends a request chain
     * dismisses it.
     */
    ProgressDialog mProgressDialog;
    ImageView btnInfo;

    /**
     * Built from the "my_coins" object of a successful employee scan reply and handed to the coin
     * page from the coins popup. It stays null until such a reply arrives and keeps the last value
     * afterwards.
     */
    CoinObject coinObject = null;
    /**
     * Coin amounts from the most recent coin range reply, one string per result entry, passed to
     * the admin give-coins dialog.
     */
    List<String> coinsList = new ArrayList<>();
    /**
     * Profile of the member scanned by an admin. The coin range reply opens the give-coins dialog
     * only when this is non-null.
     */
    ProfileObject profileObject = null;

    ImageView imageView_myQRCode;

    HttpServerURL httpServerURL = new HttpServerURL();

    /**
     * Base host. Each endpoint path below is appended to it when a request or page URL is built.
     */
    String root_url = httpServerURL.getHost_server_api();

    String apiScannerEmployeeScan = httpServerURL.getApiScannerEmployeeScan();
    String apiProfileByLocalID = httpServerURL.getApiProfileByLocalID();
    String apiCoinsListCoinsRange = httpServerURL.getApiCoinsListCoinsRange();
    String apiCoinsGiveCoins = httpServerURL.getApiCoinsGiveCoins();
    String appDtacRewardPackageName = httpServerURL.getAppDtacRewardPackageName();
    /**
     * Set on each info click to pick the guide page name appended to the guide URL.
     */
    String guide = "";

    String title = "";
    /**
     * True for a user scan and false for an admin scan. It is set before the permission check so
     * that it still holds after the permission dialog returns, and intentToScanQR reads it to
     * choose the request code.
     */
    boolean activity_result_code_employee = true;
    /**
     * Request code for the camera permission. Only this value is handled in
     * onRequestPermissionsResult.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 2;
    /**
     * Distinct request codes for the same scanner activity. The code returned in onActivityResult
     * is the only way to tell a user scan from an admin scan.
     */
    final int ACTIVITY_RESULT_CODE_EMPLOYEE_SCAN_QRCODE = 555;
    final int ACTIVITY_RESULT_CODE_ADMIN_SCAN_QRCODE = 666;

    /**
     * Fields from the last employee scan code. They persist until the next scan, and both the
     * reply handler and the jump dialog read them, so they describe whichever scan was parsed most
     * recently.
     */
    String event_scan = "", point = "", event_id = "" , menu_type = "", course_id = "", activity_id = "";

    /**
     * Snapshot of the menu tree taken in alertDialogJump and reused by the link-all branches of
     * jumpAfterScanQRCode.
     */
    List<MenuObjectLv1> menuObjectLv1List = new ArrayList<>();

    /**
     * Order matters: settingView needs the title from getIntentData and the views found by
     * initialView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_scanner);

        BusProvider.getInstance().register(this);

        getIntentData();

        initialView();

        settingView();
    }

    /**
     * Unregistering stops the bus from delivering replies to a destroyed activity, and dismissing
     * a showing spinner avoids leaving its window attached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * If there are no extras, the null bundle throws, the exception is caught, and title keeps its
     * empty default. A bundle without the "title" key gives null instead.
     */
    private void getIntentData() {

        Bundle bundle = getIntent().getExtras();
        try {
            title = bundle.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views and prepares the shared spinner, which an outside touch cannot close.
     */
    private void initialView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);

        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);
        imageView_myQRCode = (ImageView) findViewById(R.id.imageView_myQRCode);
        button_employee_scanner = (LinearLayout) findViewById(R.id.linear_button_scan_qr_code);
        btnInfo = (ImageView) findViewById(R.id.btnInfo);
        contrainer_admin_scanner = (LinearLayout) findViewById(R.id.linear_admin_scanner);
        button_admin_scanner = (LinearLayout) findViewById(R.id.linear_button_admin_scanner);

        mProgressDialog = new ProgressDialog(Page_Scanner.this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Fills the screen from the user object stored in preferences and wires every click handler.
     */
    private void settingView() {
        HotLinkButton hotLinkButton = new HotLinkButton();
        hotLinkButton.settingView(this);

        toolbarTitle.setText(title);

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        boolean admin_scaner = false;
        try {
            // parseBoolean gives true only for the text "true" in any letter case. So "1", "yes"
            // or null leave the admin section hidden, and a null user object throws here, which is
            // caught and leaves it false.
            admin_scaner = Boolean.parseBoolean(userObject.getAdmin_scaner());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (admin_scaner) {
            contrainer_admin_scanner.setVisibility(View.VISIBLE);
        } else {
            contrainer_admin_scanner.setVisibility(View.GONE);
        }

        String qrCodeUrl = userObject.getQrcodeUrl();
        Log.d("coke", "qrcodeUrl " + qrCodeUrl);

        // An empty URL skips the image load, so the QR view keeps whatever the layout shows.
        if (!qrCodeUrl.equals("")) {
            String qrCodeCert = qrCodeUrl.replace("http://", "https://");

            Glide.with(Page_Scanner.this).load(qrCodeCert).into(imageView_myQRCode);
        }

        // Both scan buttons take the same permission path and differ only in the flag they set
        // first.
        button_employee_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_result_code_employee = true;
                checkPerMissionCamera();
            }
        });

        button_admin_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_result_code_employee = false;
                checkPerMissionCamera();
            }
        });

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The role is read once when the screen is set up and captured by the click handler, while
        // the token is read fresh at each click.
        final String user_role = sharedPreferencesManager.getMyUserObject().getUser_role();
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Scanner.this);
                UserObject userObject = sharedPreferencesManager.getMyUserObject();

                // Only these three roles get the user guide. Any other role, including an unknown
                // or empty one, gets the admin guide.
                if (user_role.equals("employee") || user_role.equals("outsource") || user_role.equals("newcomer")) {
                    guide = "scanner_user";
                } else {
                    guide = "scanner_admin";
                }
                String apiGetInformationGuide = httpServerURL.getApiGetInformationGuide();
                // For guide "scanner_user" the URL is root_url, the guide path, "scanner_user",
                // then "?token=" and the token.
                String url = root_url + apiGetInformationGuide + guide + "?token=" + userObject.getToken();

                Intent intent = new Intent(Page_Scanner.this, Page_WebView_Info_Guide.class);
                intent.putExtra("url", "" + url);
                intent.putExtra("title", "Scanner");
                startActivity(intent);
            }
        });
    }

    /**
     * The scanner activity is expected to hand back the scanned text in the "code" extra, which
     * onActivityResult reads.
     */
    void intentToScanQR() {

        Intent intent = new Intent(Page_Scanner.this, Page_Scanner_BarcodeQRcode.class);
        if (activity_result_code_employee) {
            startActivityForResult(intent, ACTIVITY_RESULT_CODE_EMPLOYEE_SCAN_QRCODE);
        } else {
            startActivityForResult(intent, ACTIVITY_RESULT_CODE_ADMIN_SCAN_QRCODE);
        }
    }

    /**
     * If the permission is already granted, the scan starts at once. Otherwise it continues in
     * onRequestPermissionsResult after the user answers.
     */
    public void checkPerMissionCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    ZBAR_CAMERA_PERMISSION);

        } else {
            intentToScanQR();
        }
    }

    /**
     * A denial does nothing and shows no message; the scan starts only on a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ZBAR_CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intentToScanQR();
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled; cancelled scans are ignored entirely. super.onActivityResult
        // is reached only for unknown request codes that returned OK.
        if (resultCode == RESULT_OK) {
            // If the returned intent is null, reading the extra throws, the exception is caught,
            // and code stays empty.
            String code = "";
            switch (requestCode) {
                case ACTIVITY_RESULT_CODE_EMPLOYEE_SCAN_QRCODE:

                    try {
                        code = intent.getStringExtra("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultEmployeeScanQRCode(code);

                    break;

                case ACTIVITY_RESULT_CODE_ADMIN_SCAN_QRCODE:

                    try {
                        code = intent.getStringExtra("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultAdminScanQRCode(code);

                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Accepts "point|<points>|<event_id>" or
     * "jump|<points>|<menu_type>|<event_id>|<course_id>|<activity_id>". Any other first field is
     * taken as a member's local id. For example, "point|10|E7" sets event_scan "point", point "10"
     * and event_id "E7", then posts event_id=E7.
     */
    private void resultEmployeeScanQRCode(String code) {
        Log.d("per", "Code: " + code);

        // split takes a regular expression, so the pipe is escaped. An unescaped "|" would match
        // the empty string and split between every character.
        String code_event[] = code.split("\\|");

        // The check is needed because split can return no elements. For "|||" every field is
        // empty, and all trailing empty strings are dropped, which leaves a zero-length array and
        // does nothing.
        if (code_event.length > 0) {
            if (code_event[0].equals("point")) {

                try {
                    // event_scan is recorded before the request so the reply handler can pick the
                    // coins popup for "point" and the jump dialog otherwise.
                    event_scan = code_event[0];
                } catch (Exception e) {
                    Log.e("error", "event is null");
                }
                // A missing field throws ArrayIndexOutOfBoundsException, which is only logged. Both
                // fields are cleared first, so for "point|10" event_id is sent empty.
                point = "";
                event_id = "";
                try {
                    point = code_event[1];
                } catch (Exception e) {
                    Log.e("error", "point is null");
                }
                try {
                    event_id = code_event[2];
                } catch (Exception e) {
                    Log.e("error", "event is null");
                }

                // Only the event id goes to the server. point stays in its field and is read later
                // by the popup to decide whether to show coins.
                callServiceEmployeeScan(event_id);

            } else if (code_event[0].equals("jump")) {

                try {
                    event_scan = code_event[0];
                } catch (Exception e) {
                    Log.e("error", "event is null");
                }
                // Cleared first like the point code, so a missing field is sent or used empty.
                point = menu_type = event_id = course_id = activity_id = "";
                // Field order for jump is points, menu type, event id, course id, activity id. For
                // "jump|0|T|E2" point is "0", menu_type "T" and event_id "E2", while course_id and
                // activity_id stay empty.
                try {
                    point = code_event[1];
                } catch (Exception e) {
                    Log.e("error", "point is null");
                }
                try {
                    menu_type = code_event[2];
                } catch (Exception e) {
                    Log.e("error", "menu_type is null");
                }
                try {
                    event_id = code_event[3];
                } catch (Exception e) {
                    Log.e("error", "event_id is null");
                }
                // split drops trailing empty strings. So "jump|0|T|E2|C3|" yields five elements,
                // and activity_id stays empty.
                try {
                    course_id = code_event[4];
                } catch (Exception e) {
                    Log.e("error", "course_id is null");
                }
                try {
                    activity_id = code_event[5];
                } catch (Exception e) {
                    Log.e("error", "activity_id is null");
                }

                // The jump dialog opens only after the server reply succeeds, not straight from
                // the scan.
                callServiceEmployeeScan(event_id);

            } else {

                // Only the first field is used, so "12345|x" opens the profile for local id
                // "12345".
                String return_local_id = code_event[0];

                Intent intent = new Intent(this, Page_MyProfile.class);
                intent.putExtra("local_id", "" + return_local_id);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the server's message after a point scan. point is parsed here rather than passed in,
     * so it reflects the last parsed scan.
     */
    private void alertDialogGetCoins(String message) {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.popup_get_coins, null);

        TextView textView_popup_message = (TextView) dialogLayout.findViewById(R.id.textView_popup_message);
        Button button_popup_view = (Button) dialogLayout.findViewById(R.id.button_popup_view);
        Button button_popup_close = (Button) dialogLayout.findViewById(R.id.button_popup_close);
        ImageView imageView_coin = (ImageView) dialogLayout.findViewById(R.id.imageView_coin);

        String congratulations = getResources().getString(R.string.text_popup_get_coin_message);
        String free_coins = getResources().getString(R.string.text_coin);

        textView_popup_message.setText("" + message);

        // show or hide coins picture
        int _point = 0;
        try {
            // A point that does not parse, such as "" or "abc", leaves _point at 0. So "10" shows
            // the coin picture and the view button, while "0", "" or "abc" hide them.
            _point = Integer.parseInt(point);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (_point > 0) {
            button_popup_view.setVisibility(View.VISIBLE);
            imageView_coin.setVisibility(View.VISIBLE);
        } else {
            button_popup_view.setVisibility(View.GONE);
            imageView_coin.setVisibility(View.GONE);
        }

        button_popup_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(Page_Scanner.this, Page_MyCoin.class);
                // Passes the coinObject from the last successful reply, which is null if no reply
                // has carried "my_coins" yet.
                intent.putExtra("icon_my_coins2", coinObject);
                startActivity(intent);
            }
        });

        button_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogLayout);
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Showing a dialog for an activity that is finishing can fail with a window token error,
        // so the popup is skipped in that case.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Only the first pipe field is used as the local id, so "12345|anything" looks up "12345".
     * This starts the admin chain: profile, then coin ranges, then the give-coins dialog.
     */
    private void resultAdminScanQRCode(String code) {
        Log.d("per", "code_event: " + code);

        String code_event[] = code.split("\\|");

        if (code_event.length > 0) {
            String return_local_id = code_event[0];

            callServiceGetProfileByLocalID(return_local_id);
        }
    }

    /**
     * Shows the spinner, then posts event_id as a form field with the stored token. The reply
     * comes back as "apiScannerEmployeeScan". The parameter shadows the field of the same name.
     */
    private void callServiceEmployeeScan(String event_id) {

        try {
            // Any error from showing the spinner is swallowed so the request is still sent.
            if (!isFinishing() && mProgressDialog != null) {
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        } catch (Exception e) {

        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Scanner.this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        String token = userObject.getToken();

        final DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Scanner.this);

        final FormBody.Builder params = new FormBody.Builder()
                .add("event_id", "" + event_id);

        final OkHttpPost okHttpPost = new OkHttpPost(params, defaultParameterAPI);

        // The array carries host, path, reply name and token. The reply name is the string
        // handleOKHttpEvent matches on.
        okHttpPost.execute(new String[]{root_url, apiScannerEmployeeScan, "apiScannerEmployeeScan", token});
    }

    /**
     * Sends the local id as a query parameter. The profile reply branch does not dismiss the
     * spinner, because the coin range request that follows keeps it up until its own reply.
     */
    private void callServiceGetProfileByLocalID(String local_id) {

        // The empty branch means a null spinner is skipped, and only a spinner that is not already
        // showing is shown.
        if (mProgressDialog == null) {
        } else if (!mProgressDialog.isShowing()) {
            try {
                if (!isFinishing())
                    mProgressDialog.show();
            } catch (Exception e) {
            }
        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Scanner.this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        String token = userObject.getToken();

        final DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Scanner.this);

        String parameter = "?local_id=" + local_id;

        final OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        okHttpGet.execute(new String[]{root_url, apiProfileByLocalID + parameter, "apiProfileByLocalID", token});
    }

    /**
     * Fetches the coin amounts offered to admins. It is requested after every profile reply, and
     * its reply ends the admin chain.
     */
    private void callServiceGetCoinsListCoinsRange() {

        if (mProgressDialog == null) {
        } else if (!mProgressDialog.isShowing()) {
            try {
                if (!isFinishing())
                    mProgressDialog.show();
            } catch (Exception e) {
            }
        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Scanner.this);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();

        String token = userObject.getToken();

        final DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_Scanner.this);

        final OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        okHttpGet.execute(new String[]{root_url, apiCoinsListCoinsRange, "apiCoinsListCoinsRange", token});
    }

    /**
     * Independent if blocks, one per request name. The names differ and none of the others starts
     * with "apiCoinsGiveCoins", so at most one branch runs for each event.
     */
    @Subscribe
    public void handleOKHttpEvent(final OKHttpEvent event) {

        // เมื่อ Employee Scan
        if (event.getHttpName().equals("apiScannerEmployeeScan")) {
            String responseStr = event.getResponseStr();

            // The spinner is dismissed before parsing, so it closes even when the reply body is
            // not valid JSON and nothing else is shown.
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

            JSONObject responseJSON = null;
            try {
                responseJSON = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseJSON != null) {

                // A missing or non-boolean "status" counts as false and falls through to the error
                // alert.
                boolean status = false;
                try {
                    status = responseJSON.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {

                    JSONObject result = null;
                    try {
                        result = responseJSON.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If "result" or "message" is missing, the popup still opens with an empty
                    // message.
                    String message = "";
                    JSONObject my_coins = null;

                    if (result != null) {

                        try {
                            my_coins = result.getJSONObject("my_coins");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            message = result.getString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (my_coins != null) {
                            coinObject = new CoinObject(my_coins);
                        }
                    }

                    // Only "point" and "jump" scans send this request, so any value other than
                    // "point" here means a jump.
                    if (event_scan.equals("point")) {
                        alertDialogGetCoins(message);
                    } else {
                        alertDialogJump(message);
                    }

                } else {

                    String errorMessage = "";
                    try {
                        // A missing "errorMessage" gives an alert with empty text.
                        errorMessage = responseJSON.getString("errorMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    if (!isFinishing()) {
                        builder.setTitle("Alert")
                                .setMessage("" + errorMessage)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        }

        // Profile reply from an admin scan. The spinner stays up here because the coin range
        // request below reuses it.
        if (event.getHttpName().equals("apiProfileByLocalID")) {
            String responseStr = event.getResponseStr();

            profileObject = null;

            JSONObject responseJSON = null;
            try {
                responseJSON = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseJSON != null) {

                boolean status = false;
                try {
                    status = responseJSON.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {

                    JSONObject result = null;
                    try {
                        result = responseJSON.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (result != null) {
                        // profileObject is cleared when the reply arrives and set only on success.
                        // A failed lookup, or one without "result", leaves it null.
                        profileObject = new ProfileObject(result);
                    }

                } else {

                    String errorMessage = "";
                    try {
                        errorMessage = responseJSON.getString("errorMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    if (!isFinishing()) {
                        builder.setTitle("Alert")
                                .setMessage("" + errorMessage)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }

            // Runs after every profile reply, even a failed one. After a failed lookup the error
            // alert is shown and the coin reply only dismisses the spinner, because profileObject
            // is null.
            callServiceGetCoinsListCoinsRange();
        }

        // เมื่อ Admin Scan
        if (event.getHttpName().equals("apiCoinsListCoinsRange")) {

            // Dismissing here ends the spinner started by the profile request.
            String responseStr = event.getResponseStr();

            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

            JSONObject responseJSON = null;
            try {
                responseJSON = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseJSON != null) {
                boolean status = false;
                try {
                    status = responseJSON.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    JSONArray results = null;
                    try {
                        // A successful reply without a "results" array shows the "Data error"
                        // alert below.
                        results = responseJSON.getJSONArray("results");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (results != null) {

                        // keep only the coin ranges of this response
                        coinsList.clear();

                        for (int i = 0; i < results.length(); i++) {

                            JSONObject jsonObject_coins = null;
                            try {
                                // A non-object entry throws on the cast and is skipped, and an
                                // object without "coins" adds "0". For [{"coins":"5"},{},"x"] the
                                // list becomes ["5","0"].
                                jsonObject_coins = (JSONObject) results.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (jsonObject_coins != null) {
                                try {
                                    coinsList.add(jsonObject_coins.getString("coins"));
                                } catch (Exception e) {
                                    coinsList.add("0");
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The dialog receives the shared spinner, and the "apiCoinsGiveCoins"
                        // branch below dismisses it when that reply arrives.
                        if (profileObject != null) {

                            TabProfile tabProfile = profileObject.getTabProfile();
                            UserDetail userDetail = profileObject.getUserDetail();
                            String expired = profileObject.getGive_coins_expired();

                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();

                            alertDialogUtil.openAlertDialogAdminGiveCoins(true, this, mProgressDialog, tabProfile, userDetail, "no_limit", expired, coinsList);
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        // errorMessage is always empty in this branch, so the alert text is just
                        // "Data error".
                        String errorMessage = "";

                        if (!isFinishing()) {
                            builder.setTitle("Alert")
                                    .setMessage("" + errorMessage + "Data error")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }

                } else {

                    String errorMessage = "";
                    try {
                        errorMessage = responseJSON.getString("errorMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    if (!isFinishing()) {
                        builder.setTitle("Alert")
                                .setMessage("" + errorMessage)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        }

        if (event.getHttpName().startsWith("apiCoinsGiveCoins")) { // AlertDialogUtil names the reply "apiCoinsGiveCoins" + the member's id
            String responseStr = event.getResponseStr();

            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

            JSONObject responseJSON = null;
            try {
                responseJSON = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseJSON != null) {

                boolean status = false;
                try {
                    status = responseJSON.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A successful give-coins reply shows nothing here; only failures produce an
                // alert.
                if (status) {

                    JSONObject result = null;
                    try {
                        result = responseJSON.getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (result != null) {

                        try {
                            responseJSON.getInt("Point");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    String errorMessage = "";
                    try {
                        errorMessage = responseJSON.getString("errorMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    if (!isFinishing()) {
                        builder.setTitle("Alert")
                                .setMessage("" + errorMessage)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }

        }
    }

    /**
     * Asks the user to confirm jumping to the menu named by the scanned menu type, and shows the
     * server message.
     */
    private void alertDialogJump(String message) {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.popup_confirm, null);

        TextView textView_popup_title = (TextView) dialogLayout.findViewById(R.id.textView_popup_title);
        TextView textView_popup_message = (TextView) dialogLayout.findViewById(R.id.textView_popup_message);
        Button button_ok = (Button) dialogLayout.findViewById(R.id.button_popup_ok);
        Button button_cancel = (Button) dialogLayout.findViewById(R.id.button_popup_cancel);

        // The static menu list is stored in the field because the link-all branches of
        // jumpAfterScanQRCode walk the same list.
        menuObjectLv1List = MenuAppObject.getLeftMenuObjectLv1List_static();

        String menu_name = "";

        for (int i = 0; i < menuObjectLv1List.size(); i++) {
            // An item with sub-items is matched only through its sub-items, and a leaf item is
            // matched by its own type. The last match wins, and no match leaves menu_name empty.
            if (menuObjectLv1List.get(i).getMenuObjectLv2List().size() > 0) {
                List<MenuObjectLv2> menuObjectLv2List = menuObjectLv1List.get(i).getMenuObjectLv2List();

                for (int index = 0; index < menuObjectLv2List.size(); index++) {
                    if (menu_type.equals(menuObjectLv2List.get(index).getMenu_type())) {
                        menu_name = menuObjectLv2List.get(index).getMenu_name();
                    }

                }

            } else {
                if (menu_type.equals(menuObjectLv1List.get(i).getMenu_type())) {
                    menu_name = menuObjectLv1List.get(i).getMenu_name();
                }
            }
        }

        // The Thai title prefix is followed by the found menu name, which is empty when no menu
        // matched.
        String title_popup = "คุณกำลังจะไปหน้า " + menu_name;
        textView_popup_title.setText(title_popup);

        // show or hide the message
        int _point = 0;
        try {
            _point = Integer.parseInt(point);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The message is hidden only for a negative point, such as "-1". An unparseable point
        // becomes 0 and still shows it.
        if (_point >= 0) {
            textView_popup_message.setVisibility(View.VISIBLE);
            textView_popup_message.setText("" + message);
        } else {
            textView_popup_message.setVisibility(View.GONE);
        }

        button_ok.setText("ตกลง");
        button_cancel.setText("ยกเลิก");

        // Menu type and name are captured now, but jumpAfterScanQRCode reads course_id and
        // activity_id from the fields at click time, so a new scan before confirming changes them.
        final String finalMenuType = menu_type;
        final String finalMenuName = menu_name;
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                jumpAfterScanQRCode(finalMenuName, finalMenuType);
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogLayout);

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Compares the type with menu type strings from resources, and the first equal branch wins. A
     * type that matches no branch opens nothing.
     */
    private void jumpAfterScanQRCode(String menu_name, String target_menu_type) {

        if (target_menu_type.equals(getResources().getString(R.string.type_menu_all_about_dtac))) {
            Intent intent = new Intent(Page_Scanner.this, Page_All_About_Dtac.class);
            intent.putExtra("title", menu_name);
            intent.putExtra("menu_type", target_menu_type);
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_onboard))) {
            Intent intent = new Intent(Page_Scanner.this, Page_Course.class);
            intent.putExtra("title", menu_name);
            intent.putExtra("menu_type", target_menu_type);
            // This boolean is always true here, since the branch was entered on the same equality.
            intent.putExtra("type_menu", target_menu_type.equals(getResources().getString(R.string.type_menu_onboard)));
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_news))) {
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Scanner.this);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();

            String apiGetPartRooms = httpServerURL.getPart_rooms();
            // Builds root_url, the rooms path, "?menu=news", "&token=" and the token.
            String apiNews = root_url + apiGetPartRooms + "?menu=news" + "&token=" + userObject.getToken();

            Intent intent = new Intent(Page_Scanner.this, Page_WebView_Activity.class);
            intent.putExtra("url", "" + apiNews);
            intent.putExtra("title", menu_name);
            intent.putExtra("menu_type", target_menu_type);
            intent.putExtra("guide", "news");
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_learn))) {

            // A five-field jump code such as "jump|0|T|E|C3" leaves activity_id empty, so only
            // course_id "C3" is sent. A sixth field adds activity_id as well.
            if (!activity_id.equals("")) {
                Intent intent = new Intent(Page_Scanner.this, Page_Course_Activity.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("activity_id", activity_id);
                intent.putExtra("menu_type", target_menu_type);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Page_Scanner.this, Page_Course_Activity.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("menu_type", target_menu_type);
                startActivity(intent);
            }

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_book_shelf))) {
            Intent intent = new Intent(Page_Scanner.this, Page_Library.class);
            intent.putExtra("title", menu_name);
            intent.putExtra("menu_type", target_menu_type);
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_my_books))) {
            Intent intent = new Intent(Page_Scanner.this, Page_MyBook.class);
            intent.putExtra("title", menu_name);
            intent.putExtra("menu_type", target_menu_type);
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_survey))) {
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Scanner.this);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();

            String apiGetPartSurveys = httpServerURL.getPart_surveys();
            // The survey URL is root_url, the surveys path and the token query.
            String apiSurvery = root_url + apiGetPartSurveys + "?token=" + userObject.getToken();

            Intent intent = new Intent(Page_Scanner.this, Page_WebView_Activity.class);
            intent.putExtra("url", "" + apiSurvery);
            intent.putExtra("title", "" + menu_name);
            intent.putExtra("menu_type", target_menu_type);
            intent.putExtra("guide", "survey");
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_play))) {
            // This branch and the ones that follow put the key "type_menu", while the earlier
            // branches put "menu_type".
            Intent intent = new Intent(Page_Scanner.this, Page_Play.class);
            intent.putExtra("title", menu_name);
            intent.putExtra("type_menu", target_menu_type);
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_people_directory))) {
            Intent intent = new Intent(Page_Scanner.this, Page_Employee_Directory.class);
            intent.putExtra("title", menu_name);
            intent.putExtra("type_menu", target_menu_type);
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_employee_service))) {
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_Scanner.this);
            UserObject userObject = sharedPreferencesManager.getMyUserObject();

            String apiGetPartBenefitRooms = httpServerURL.getPart_benefitrooms();
            // The employee service page is root_url, the benefit rooms path and the token, opened
            // with guide "policy_guideline".
            String apiGetRoom = root_url + apiGetPartBenefitRooms + "?token=" + userObject.getToken();

            Intent intent = new Intent(Page_Scanner.this, Page_WebView_Activity.class);
            intent.putExtra("url", "" + apiGetRoom);
            intent.putExtra("title", "" + menu_name);
            intent.putExtra("guide", "policy_guideline");
            intent.putExtra("type_menu", target_menu_type);
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_inbox))) {

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_setting))) {

            Intent intent = new Intent(Page_Scanner.this, Page_Setting.class);
            intent.putExtra("title", menu_name);
            intent.putExtra("type_menu", target_menu_type);
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_coins))) {

            Intent intent = new Intent(Page_Scanner.this, Page_Coin.class);
            intent.putExtra("title", menu_name);
            intent.putExtra("type_menu", target_menu_type);
            startActivity(intent);

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_service_link_all))) {

            // Starts the link page once for each sub-item whose type equals the target, and passes
            // that sub-item's whole sibling list as "leftMenuObjectLv2List".
            for (int i = 0; i < menuObjectLv1List.size(); i++) {

                if (menuObjectLv1List.get(i).getMenuObjectLv2List().size() > 0) {

                    ArrayList<MenuObjectLv2> leftMenuObjectLv2List = menuObjectLv1List.get(i).getMenuObjectLv2List();

                    for (int index = 0; index < leftMenuObjectLv2List.size(); index++) {

                        if (target_menu_type.equals(leftMenuObjectLv2List.get(index).getMenu_type())) {

                            if (leftMenuObjectLv2List != null) {

                                Intent intent = new Intent(Page_Scanner.this, Page_Link_All.class);
                                intent.putExtra("title", menu_name);
                                intent.putExtra("type_menu", target_menu_type);
                                intent.putExtra("leftMenuObjectLv2List", leftMenuObjectLv2List);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

        } else if (target_menu_type.equals(getResources().getString(R.string.type_menu_app_link_all))) {

            // Same search as the service link branch, for the app link menu type.
            for (int i = 0; i < menuObjectLv1List.size(); i++) {

                if (menuObjectLv1List.get(i).getMenuObjectLv2List().size() > 0) {

                    ArrayList<MenuObjectLv2> leftMenuObjectLv2List = menuObjectLv1List.get(i).getMenuObjectLv2List();

                    for (int index = 0; index < leftMenuObjectLv2List.size(); index++) {

                        if (target_menu_type.equals(leftMenuObjectLv2List.get(index).getMenu_type())) {

                            if (leftMenuObjectLv2List != null) {

                                Intent intent = new Intent(Page_Scanner.this, Page_Link_All.class);
                                intent.putExtra("title", menu_name);
                                intent.putExtra("type_menu", target_menu_type);
                                intent.putExtra("leftMenuObjectLv2List", leftMenuObjectLv2List);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }
}
