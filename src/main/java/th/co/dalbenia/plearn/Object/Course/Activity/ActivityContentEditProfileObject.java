/*
 * Holds a user id, a profile image value and a display name read from a JSON object. toJSon writes
 * them back under the same three keys, so an instance can round-trip through JSON. A missing key
 * on input logs an error and leaves that value as "", which toJSon then writes as an empty string.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

public class ActivityContentEditProfileObject {
    String userId = "";
    String image_profile = "";
    String display_name = "";

    /**
     * No getters or setters exist, so these values can only be read back through toJSon.
     */
    public ActivityContentEditProfileObject(JSONObject jsonObject) {
        try {
            this.userId = jsonObject.getString("userId");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentEditProfileObject userId");
        }
        try {
            this.image_profile = jsonObject.getString("image_profile");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentEditProfileObject image_profile");
        }
        try {
            this.display_name = jsonObject.getString("display_name");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentEditProfileObject display_name");
        }
    }

    /**
     * Always produces all three keys, because the fields are never null after construction.
     */
    public JSONObject toJSon() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", this.userId);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("image_profile", this.image_profile);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("display_name", this.display_name);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonObject;

    }
}
