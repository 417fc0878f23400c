/*
 * Builds a list of places, lets the user select one, and posts a check-in for an activity.
 * onCreate reads the extras and builds the views, then reads the last known position before
 * settingView builds the place list, so the entries carry that position. It registers on the bus
 * last. If the location permission is granted only later, onRequestPermissionsResult rereads the
 * position and rebuilds the list in place. handleOKHttpEvent reacts only to the apiActivityCheckin
 * reply: a failure shows the server message and keeps the page open, and a success announces the
 * result on the bus and returns it to the caller.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentCheckInObject;
import th.co.dalbenia.plearn.Object.Course.Activity.IBeaconObject;
import th.co.dalbenia.plearn.Object.GoogleMapObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateActivityFinish;
import th.co.dalbenia.plearn.OttoBus.PlayActivityDoEvent;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_CheckIn_ListLocation;

/**
 * Sends a check-in of a check-in activity (apiActivityCheckin). Opened with "activity_id" and
 * "objectContent" (the activity's content JSON). The user picks the place from the activity's
 * places (its check-in place and beacon locations) or the current location, may write a detail,
 * and sends it with the device's last known position. On success OKHttpUpdateActivityFinish and
 * PlayActivityDoEvent carry the new check-in (the reply's result) and the page finishes with
 * RESULT_OK, "activity_id" and "jsonObject_result".
 */
public class Page_Course_Activity_CheckIn_Send extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult checks before rereading the position.
     */
    final int REQUEST_LOCATION_PERMISSION = 61;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    /**
     * The host and path are read once, when the page object is constructed.
     */
    String apiActivityCheckin = httpServerURL.getApiActivityCheckin();

    Toolbar toolbar;
    ImageView imageViewBack;
    TextView lblPageTitle;
    RecyclerView recyclerView_location;
    EditText editText_checkin_detail;
    Button button_checkin_send;
    ProgressDialog mProgressDialog;

    RecyclerViewAdapter_CheckIn_ListLocation recyclerViewAdapter_checkIn_listLocation;
    /**
     * The same list object is given to the adapter and refilled by makePlaceList, so its entries
     * change without the reference being replaced.
     */
    List<GoogleMapObject> googleMapObjectList = new ArrayList<>();
    /**
     * Index of the chosen place. It starts at the first entry (the check-in place if there is one,
     * else "Current location"). The list always ends with "Current location", so index 0 is always
     * valid.
     */
    int selectedItem = 0;

    String activity_id = "";
    String objectContent = "";

    // device position, "" while unknown
    String latitude = "";
    /**
     * Both stay "" until readLocation finds a fix; without one, the places are built and posted
     * with empty coordinates.
     */
    String longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_course_activity_checkin_send);

        getIntentData();
        initialView();
        // readLocation must run before settingView, because makePlaceList copies latitude and
        // longitude into every entry.
        readLocation();
        settingView();
        // Registering last is enough, because a check-in is posted only from the button and no
        // reply can come before then.
        BusProvider.getInstance().register(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            activity_id = intent.getStringExtra("activity_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            objectContent = intent.getStringExtra("objectContent");
        } catch (Exception e) {
            e.printStackTrace();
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

        recyclerView_location = findViewById(R.id.recyclerView_location);
        recyclerView_location.setLayoutManager(new LinearLayoutManager(this));
        editText_checkin_detail = findViewById(R.id.editText_checkin_detail);
        button_checkin_send = findViewById(R.id.button_checkin_send);

        mProgressDialog = new ProgressDialog(this, R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void settingView() {
        // The "" + prefix turns the resource string into a String before setText gets it.
        lblPageTitle.setText("" + getResources().getString(R.string.button_checkin));
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list must be filled before the adapter is built from it and from selectedItem.
        makePlaceList();
        recyclerViewAdapter_checkIn_listLocation = new RecyclerViewAdapter_CheckIn_ListLocation(this, googleMapObjectList, selectedItem);
        recyclerView_location.setAdapter(recyclerViewAdapter_checkIn_listLocation);
        // A second RecyclerViewAdapter_CheckIn_ListLocation, built with the RecyclerView and a
        // listener, acts as the item touch listener; only its click callback is used.
        recyclerView_location.addOnItemTouchListener(new RecyclerViewAdapter_CheckIn_ListLocation(this, recyclerView_location, new RecyclerViewAdapter_CheckIn_ListLocation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions outside the list, such as touches between rows, are ignored.
                if (position >= 0 && position < googleMapObjectList.size()) {
                    selectedItem = position;
                    recyclerViewAdapter_checkIn_listLocation.updateSelector(position);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        button_checkin_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServiceCheckin();
            }
        });
    }

    /**
     * The places offered: the activity's check-in place, its beacon locations, then the current
     * location; each at the device's position.
     */
    private void makePlaceList() {
        // The list is cleared so a rebuild after the permission grant replaces the entries instead
        // of adding to them.
        googleMapObjectList.clear();
        JSONObject jsonObjectContent = null;
        try {
            jsonObjectContent = new JSONObject(objectContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a check-in description "Hall A" and beacons "Hall A" and "Gate" give the names
        // [Hall A, Gate, Current location].
        List<String> names = new ArrayList<>();
        if (jsonObjectContent != null) {
            ActivityContentCheckInObject activityContentCheckInObject = new ActivityContentCheckInObject(jsonObjectContent);
            addName(names, activityContentCheckInObject.getCheckin_description());
            for (IBeaconObject iBeaconObject : activityContentCheckInObject.getiBeaconObjectList()) {
                addName(names, iBeaconObject.getIbeacon_location());
            }
        }
        names.add("Current location");

        for (String name : names) {
            JSONObject place = new JSONObject();
            try {
                JSONObject location = new JSONObject();
                // Every entry gets the same device coordinates, not the place's own, so the choice
                // only changes the name that is posted.
                location.put("lat", latitude);
                location.put("lng", longitude);
                place.put("name", name);
                // For example, latitude "13.75" and longitude "100.5" give the vicinity "13.75,
                // 100.5"; it stays "" while the position is unknown.
                place.put("vicinity", latitude.equals("") ? "" : latitude + ", " + longitude);
                place.put("geometry", new JSONObject().put("location", location));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An entry is added even if a put failed, so the count always matches the number of
            // names.
            googleMapObjectList.add(new GoogleMapObject(place));
        }
    }

    private void addName(List<String> names, String name) {
        // Skips null, empty, the literal text "null" and names already listed, so each name
        // appears once.
        if (name != null && !name.equals("") && !name.equals("null") && !names.contains(name)) {
            names.add(name);
        }
    }

    /**
     * Reads the device's last known position (asking for the location permission first on
     * Android 6 and later).
     */
    private void readLocation() {
        // On API 23 and later, without fine location the permission is requested and the method
        // returns, leaving the position at "". The read is repeated from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        Location best = null;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked, and the newest fix by time wins. Example: a gps
            // fix at time 1000 and a network fix at time 2000 give the network fix.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (best != null) {
            latitude = "" + best.getLatitude();
            longitude = "" + best.getLongitude();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result (fine location) is checked. The names do not depend on the
        // position, so the rebuilt list has the same size and selectedItem stays in range.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readLocation();
            makePlaceList();
            recyclerViewAdapter_checkIn_listLocation.updateSelector(selectedItem);
        }
    }

    /**
     * Sends the check-in; the reply comes back as "apiActivityCheckin".
     */
    private void callServiceCheckin() {
        // The latitude and longitude come from the entry built in makePlaceList, so they are the
        // device's position, or "" if it is unknown.
        GoogleMapObject place = googleMapObjectList.get(selectedItem);
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        FormBody.Builder dataPost = new FormBody.Builder()
                .add("activity_id", "" + activity_id)
                .add("checkin_place", "" + place.getName())
                .add("checkin_latitude", "" + place.getLat())
                .add("checkin_longitude", "" + place.getLng())
                .add("checkin_description", "" + editText_checkin_detail.getText().toString());
        // The name "apiActivityCheckin" is what handleOKHttpEvent waits for; the token goes along
        // with the post.
        new OkHttpPost(dataPost, new DefaultParameterAPI(this)).execute(root_url, apiActivityCheckin, "apiActivityCheckin", token);
        try {
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Replies to other requests posted on the shared bus are ignored here.
        if (!event.getHttpName().equals("apiActivityCheckin")) {
            return;
        }
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }

        JSONObject jsonObject = null;
        boolean status = false;
        String error_message = "";
        // Unparseable text leaves status false and jsonObject null. The getString call below then
        // throws, the exception is caught, and an empty message is shown while the page stays
        // open.
        try {
            jsonObject = new JSONObject(event.getResponseStr());
            status = jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!status) {
            try {
                error_message = jsonObject.getString("errorMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isFinishing()) {
                new AlertDialogUtil().showMessageDialog(this, "" + error_message);
            }
            return;
        }

        JSONObject result = null;
        try {
            result = jsonObject.getJSONObject("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Page_Course_Activity subscribes to both events and marks the card complete.
        // PlayActivityDoEvent carries the result as text, or "" when there is none.
        BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, result));
        BusProvider.getInstance().post(new PlayActivityDoEvent(activity_id, result != null ? result.toString() : ""));

        // The launching intent is reused as the result intent, with the two extras that
        // Page_Course_Activity reads under request code 97.
        Intent intent = getIntent();
        intent.putExtra("activity_id", activity_id);
        intent.putExtra("jsonObject_result", result != null ? result.toString() : "");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The spinner is dismissed before super.onDestroy so the dialog does not outlive the
        // window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
