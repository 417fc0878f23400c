package th.co.dalbenia.plearn.Object;

import org.json.JSONObject;

import lombok.Getter;

/**
 * One nearby place offered for a check-in, read from a Google Places search result: its name, its
 * vicinity (short address) and its position (geometry.location lat/lng). Values are kept as JSON
 * text and default to "".
 */
@Getter
public class GoogleMapObject {
    String name = "";
    String vicinity = "";
    String lat = "";
    String lng = "";

    /**
     * Each key is read in its own try, so a missing key leaves only that field at "". A null
     * argument leaves every field at "".
     */
    public GoogleMapObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            name = jsonObject.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            vicinity = jsonObject.getString("vicinity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lat = jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lat");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lng = jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lng");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
