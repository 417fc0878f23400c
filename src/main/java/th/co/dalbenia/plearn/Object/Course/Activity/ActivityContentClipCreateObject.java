/*
 * Holds a clip-creation activity: a maximum clip duration kept as text, and the user's clip as
 * both raw JSON and a ClipCreateObject. The constructor and setMy_clip build the ClipCreateObject
 * from the raw JSON whenever it is present. toJSon serialises from that object rather than from
 * the raw JSON.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

import th.co.dalbenia.plearn.Object.Course.ClipCreateObject;

public class ActivityContentClipCreateObject {
    String clip_max_duration = "";
    JSONObject my_clip = null;
    /**
     * Starts as a default instance, not null. That lets toJSon call toJSon on it even when
     * "my_clip" was missing.
     */
    ClipCreateObject myClipCreateObject = new ClipCreateObject();

    public ActivityContentClipCreateObject(JSONObject jsonObject) {
        try {
            this.clip_max_duration = jsonObject.getString("clip_max_duration");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentClipCreateObject clip_max_duration");
        }
        try {
            this.my_clip = jsonObject.getJSONObject("my_clip");
        } catch (Exception e) {
            Log.e("json error", "ActivityContentClipCreateObject my_clip");
        }

        if (this.my_clip != null) {
            this.myClipCreateObject = new ClipCreateObject(this.my_clip);
        }
    }

    public String getClip_max_duration() {
        return clip_max_duration;
    }

    public void setClip_max_duration(String clip_max_duration) {
        this.clip_max_duration = clip_max_duration;
    }

    /**
     * Passing null stores null in the raw field but keeps the previous ClipCreateObject, so
     * serialised output is unchanged.
     */
    public void setMy_clip(JSONObject my_clip) {
        this.my_clip = my_clip;
        if (this.my_clip != null) {
            this.myClipCreateObject = new ClipCreateObject(this.my_clip);
        }
    }

    public ClipCreateObject getMyClipCreateObject() {
        return myClipCreateObject;
    }

    public void setMyClipCreateObject(ClipCreateObject myClipCreateObject) {
        this.myClipCreateObject = myClipCreateObject;
    }

    public JSONObject toJSon() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clip_max_duration", this.clip_max_duration);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            // Output comes from the ClipCreateObject, so changes made through
            // setMyClipCreateObject are reflected here while the raw my_clip field is ignored.
            jsonObject.put("my_clip", this.myClipCreateObject.toJSon());
        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonObject;

    }
}
