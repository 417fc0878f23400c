/*
 * Holds a discussion activity: the latest discussion entry and the user's own entry. Each is kept
 * as raw JSON and as a DiscussionItemObject. The constructor and the two raw-JSON setters rebuild
 * the item objects whenever non-null JSON is supplied. toJSon serialises from the item objects,
 * not from the raw JSON.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

import th.co.dalbenia.plearn.Object.Course.DiscussionItemObject;

public class ActivityContentDiscussionObject {
    JSONObject last_discussion = null;
    JSONObject my_discussion = null;
    /**
     * Both item objects start as default instances. Because of that, toJSon can call them even
     * when the matching key was missing from the input.
     */
    DiscussionItemObject lastDiscussionItemObject = new DiscussionItemObject();
    DiscussionItemObject myDiscussionItemObject = new DiscussionItemObject();

    /**
     * Each key is read separately. A missing key logs an error and keeps the default item object
     * for that slot only.
     */
    public ActivityContentDiscussionObject(JSONObject jsonObject) {

        try {
            this.last_discussion = jsonObject.getJSONObject("last_discussion");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject video_id");
        }
        if (this.last_discussion != null) {
            this.lastDiscussionItemObject = new DiscussionItemObject(this.last_discussion);
        }

        try {
            this.my_discussion = jsonObject.getJSONObject("my_discussion");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject video_id");
        }
        if (this.my_discussion != null) {
            this.myDiscussionItemObject = new DiscussionItemObject(this.my_discussion);
        }
    }

    public DiscussionItemObject getLastDiscussionItemObject() {
        return lastDiscussionItemObject;
    }

    public void setLastDiscussionItemObject(DiscussionItemObject lastDiscussionItemObject) {
        this.lastDiscussionItemObject = lastDiscussionItemObject;
    }

    public DiscussionItemObject getMyDiscussionItemObject() {
        return myDiscussionItemObject;
    }

    public void setMyDiscussionItemObject(DiscussionItemObject myDiscussionItemObject) {
        this.myDiscussionItemObject = myDiscussionItemObject;
    }

    public JSONObject getLast_discussion() {
        return last_discussion;
    }

    public JSONObject getMy_discussion() {
        return my_discussion;
    }

    /**
     * A null argument clears the raw field but leaves the previous item object in place, so
     * getters of the item object and toJSon still report the old entry.
     */
    public void setMy_discussion(JSONObject my_discussion) {
        this.my_discussion = my_discussion;
        if (this.my_discussion != null) {
            this.myDiscussionItemObject = new DiscussionItemObject(this.my_discussion);
        }
    }

    public void setLast_discussion(JSONObject last_discussion) {
        this.last_discussion = last_discussion;
        if (this.last_discussion != null) {
            this.lastDiscussionItemObject = new DiscussionItemObject(this.last_discussion);
        }
    }

    /**
     * Serialises from the item objects. Changes made through the item-object setters appear in the
     * output, while the raw last_discussion and my_discussion fields are not consulted.
     */
    public JSONObject toJSon() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("last_discussion", this.lastDiscussionItemObject.toJSon());
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            jsonObject.put("my_discussion", this.myDiscussionItemObject.toJSon());
        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonObject;

    }

}
