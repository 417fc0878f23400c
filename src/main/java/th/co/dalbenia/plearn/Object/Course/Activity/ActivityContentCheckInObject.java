/*
 * Holds a check-in activity built from a JSON object. The constructor copies the scalar fields as
 * strings and keeps the raw "ibeacon", "checkin_members" and "my_checkin" values. It also derives
 * a list of IBeaconObject entries from the array and a CheckInItemObject from "my_checkin". toJSon
 * writes back the scalar fields and the raw JSON values under the same keys the constructor reads,
 * so its output can be passed to the constructor again. The derived list and item object are not
 * used by toJSon.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.Object.Course.CheckInItemObject;

public class ActivityContentCheckInObject {

    String checkin_id = "";
    String checkin_description = "";
    String checkin_image = "";
    String last_checkin_datetime = "";
    String last_checkin_date = "";
    String last_checkin_time = "";
    /**
     * These raw JSON values start as null and stay null when their key is missing. The later null
     * checks in the constructor rely on that.
     */
    JSONArray ibeacon = null;
    JSONArray checkin_members = null;
    JSONObject my_checkin = null;
    /**
     * Starts as an empty list, so the getter never returns null unless a caller sets null.
     */
    List<IBeaconObject> iBeaconObjectList = new ArrayList<>();
    CheckInItemObject myCheckInItemObject = null;

    /**
     * Parsing is tolerant: each failed read logs and leaves the default. The derived objects are
     * built only after the raw array or object has been read successfully.
     */
    public ActivityContentCheckInObject(JSONObject jsonObject) {
        try {
            this.checkin_id = jsonObject.getString("checkin_id");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject checkin_id");
        }
        try {
            this.checkin_description = jsonObject.getString("checkin_description");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject checkin_description");
        }
        try {
            this.checkin_image = jsonObject.getString("checkin_image");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject checkin_image");
        }
        try {
            this.last_checkin_datetime = jsonObject.getString("last_checkin_datetime");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject last_checkin_datetime");
        }
        try {
            this.last_checkin_date = jsonObject.getString("last_checkin_date");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject last_checkin_date");
        }
        try {
            this.last_checkin_time = jsonObject.getString("last_checkin_time");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject last_checkin_time");
        }
        try {
            this.ibeacon = jsonObject.getJSONArray("ibeacon");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject ibeacon_identifier");
        }
        // The loop is skipped when "ibeacon" was absent or not an array, which leaves the list
        // empty.
        if (this.ibeacon != null) {
            for (int i = 0; i < this.ibeacon.length(); i++) {
                JSONObject json = null;
                try {
                    // Only JSON objects are accepted as elements. For example, in an array such as
                    // [{...}, 5, {...}] the number fails the cast, and the exception is printed.
                    // The element is then skipped by the null check below, so the list gets two
                    // entries.
                    json = (JSONObject) this.ibeacon.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    IBeaconObject iBeaconObject = new IBeaconObject(json);
                    this.iBeaconObjectList.add(iBeaconObject);
                }
            }
        }
        try {
            this.checkin_members = jsonObject.getJSONArray("checkin_members");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject checkin_members");
        }
        try {
            this.my_checkin = jsonObject.getJSONObject("my_checkin");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentCheckInObject my_checkin");
        }
        // The item object is built only when "my_checkin" parsed as a JSON object. Otherwise it
        // stays null, so callers of getMyCheckInItemObject must handle null.
        if (this.my_checkin != null) {
            this.myCheckInItemObject = new CheckInItemObject(this.my_checkin);
        }

    }

    public String getCheckin_id() {
        return checkin_id;
    }

    public void setCheckin_id(String checkin_id) {
        this.checkin_id = checkin_id;
    }

    public String getCheckin_description() {
        return checkin_description;
    }

    public void setCheckin_description(String checkin_description) {
        this.checkin_description = checkin_description;
    }

    public String getCheckin_image() {
        return checkin_image;
    }

    public void setCheckin_image(String checkin_image) {
        this.checkin_image = checkin_image;
    }

    public String getLast_checkin_datetime() {
        return last_checkin_datetime;
    }

    public void setLast_checkin_datetime(String last_checkin_datetime) {
        this.last_checkin_datetime = last_checkin_datetime;
    }

    public String getLast_checkin_date() {
        return last_checkin_date;
    }

    public void setLast_checkin_date(String last_checkin_date) {
        this.last_checkin_date = last_checkin_date;
    }

    public String getLast_checkin_time() {
        return last_checkin_time;
    }

    public void setLast_checkin_time(String last_checkin_time) {
        this.last_checkin_time = last_checkin_time;
    }

    public JSONArray getCheckin_members() {
        return checkin_members;
    }

    public void setCheckin_members(JSONArray checkin_members) {
        this.checkin_members = checkin_members;
    }

    public JSONObject getMy_checkin() {
        return my_checkin;
    }

    /**
     * Replaces only the raw object; myCheckInItemObject is not rebuilt here, so after this call
     * the two can describe different check-ins.
     */
    public void setMy_checkin(JSONObject my_checkin) {
        this.my_checkin = my_checkin;
    }

    public CheckInItemObject getMyCheckInItemObject() {
        return myCheckInItemObject;
    }

    public void setMyCheckInItemObject(CheckInItemObject myCheckInItemObject) {
        this.myCheckInItemObject = myCheckInItemObject;
    }

    public List<IBeaconObject> getiBeaconObjectList() {
        return iBeaconObjectList;
    }

    /**
     * Replacing the list does not touch the raw ibeacon array, and toJSon writes the raw array.
     * Changes made through this list therefore do not appear in serialised output.
     */
    public void setiBeaconObjectList(List<IBeaconObject> iBeaconObjectList) {
        this.iBeaconObjectList = iBeaconObjectList;
    }

    /**
     * Each put is wrapped separately, so one failure does not stop the rest. The result always has
     * the six string keys.
     */
    public JSONObject toJSon() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("checkin_id", this.checkin_id);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("checkin_description", this.checkin_description);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("checkin_image", this.checkin_image);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("last_checkin_datetime", this.last_checkin_datetime);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("last_checkin_date", this.last_checkin_date);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("last_checkin_time", this.last_checkin_time);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            // With org.json, putting a null value removes the key. So if "checkin_members",
            // "my_checkin" or "ibeacon" was absent at construction, that key is left out of the
            // output rather than written as null.
            jsonObject.put("checkin_members", this.checkin_members);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("my_checkin", this.my_checkin);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("ibeacon", this.ibeacon);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonObject;

    }

}
