/*
 * Reads a beacon's identifier, UUID, major, minor and location from a JSON object into five string
 * fields. Each key has its own try block, so a missing key leaves only that field empty. Values
 * are kept as text exactly as read; major and minor get no numeric conversion or range checks. The
 * class has no method that writes it back to JSON.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

public class IBeaconObject {
    String ibeacon_identifier  = "";
    String ibeacon_UUID  = "";
    String ibeacon_major = "";
    String ibeacon_minor   = "";
    String ibeacon_location  = "";

    /**
     * A null argument leaves all five fields as "". Numeric major or minor values in the JSON,
     * such as 42, are coerced to the text "42".
     */
    public IBeaconObject(JSONObject jo){
        try{
            this.ibeacon_identifier = jo.getString("ibeacon_identifier");
        }catch (Exception e){
            Log.e("json error", "ActivityContentCheckInObject ibeacon_identifier");
        }

        try{
            this.ibeacon_UUID = jo.getString("ibeacon_UUID");
        }catch (Exception e){
            Log.e("json error", "ActivityContentCheckInObject ibeacon_UUID");
        }

        try{
            this.ibeacon_major = jo.getString("ibeacon_major");
        }catch (Exception e){
            Log.e("json error", "ActivityContentCheckInObject ibeacon_major");
        }

        try{
            this.ibeacon_minor = jo.getString("ibeacon_minor");
        }catch (Exception e){
            Log.e("json error", "ActivityContentCheckInObject ibeacon_minor");
        }

        try{
            this.ibeacon_location = jo.getString("ibeacon_location");
        }catch (Exception e){
            Log.e("json error", "ActivityContentCheckInObject ibeacon_location");
        }
    }

    public String getIbeacon_identifier() {
        return ibeacon_identifier;
    }

    public void setIbeacon_identifier(String ibeacon_identifier) {
        this.ibeacon_identifier = ibeacon_identifier;
    }

    public String getIbeacon_UUID() {
        return ibeacon_UUID;
    }

    public void setIbeacon_UUID(String ibeacon_UUID) {
        this.ibeacon_UUID = ibeacon_UUID;
    }

    public String getIbeacon_major() {
        return ibeacon_major;
    }

    /**
     * Accepts any text, including non-numeric values, since nothing here parses it.
     */
    public void setIbeacon_major(String ibeacon_major) {
        this.ibeacon_major = ibeacon_major;
    }

    public String getIbeacon_minor() {
        return ibeacon_minor;
    }

    public void setIbeacon_minor(String ibeacon_minor) {
        this.ibeacon_minor = ibeacon_minor;
    }

    public String getIbeacon_location() {
        return ibeacon_location;
    }

    /**
     * Stored as given with no format check; getIbeacon_location returns exactly this text.
     */
    public void setIbeacon_location(String ibeacon_location) {
        this.ibeacon_location = ibeacon_location;
    }
}
