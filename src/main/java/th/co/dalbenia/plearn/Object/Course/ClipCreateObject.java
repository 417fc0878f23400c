/*
 * Converts one clip record between JSON and a flat Java form. The constructor pulls the top-level
 * string fields, plus the nested "create_by" author object's three strings, into prefixed fields.
 * toJSon rebuilds the same key layout and nests the author fields back under "create_by". The
 * class is not Parcelable, and on a failed read it logs the key name with Log.e instead of
 * printing a stack trace. With non-null fields, passing toJSon's result back to the constructor
 * recreates the same values.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.util.Log;

import org.json.JSONObject;

public class ClipCreateObject {

    /**
     * A "" default is what the constructor leaves for any missing key and what toJSon then emits
     * for it.
     */
    String clip_id = "";
    String clip_description = "";
    String clip_image = "";
    String clip_source = "";
    String create_datetime = "";
    String checkin_date = "";
    String create_by_user_id = "";
    String create_by_image_profile = "";
    String create_by_display_name = "";
    String is_like = "";
    String total_comment = "";

    public ClipCreateObject() {
    }

    /**
     * Each key is read in its own try. On failure the tag "json error" is logged with the key name
     * as the message and the field keeps "", so one absent key does not stop the rest.
     */
    public ClipCreateObject(JSONObject jsonobject) {
        try {
            this.clip_id = jsonobject.getString("clip_id");
        } catch (Exception e) {
            Log.e("json error", "clip_id");
        }

        try {
            this.clip_description = jsonobject.getString("clip_description");
        } catch (Exception e) {
            Log.e("json error", "clip_description");
        }

        try {
            this.clip_image = jsonobject.getString("clip_image");
        } catch (Exception e) {
            Log.e("json error", "clip_image");
        }

        try {
            this.clip_source = jsonobject.getString("clip_source");
        } catch (Exception e) {
            Log.e("json error", "clip_source");
        }

        try {
            this.create_datetime = jsonobject.getString("create_datetime");
        } catch (Exception e) {
            Log.e("json error", "create_datetime");
        }

        try {
            this.checkin_date = jsonobject.getString("checkin_date");
        } catch (Exception e) {
            Log.e("json error", "checkin_date");
        }

        // create_by is a local variable here, not a field; only its three strings are kept. It
        // stays null if the key is missing or its value is not an object.
        JSONObject create_by = null;
        try {
            create_by = jsonobject.getJSONObject("create_by");
        } catch (Exception e) {
            Log.e("json error", "create_by");
        }

        // Skipped when create_by is null, which leaves the three create_by_ fields at "". Failures
        // here log the inner key name ("user_id" and so on), not "create_by".
        if (create_by != null) {
            try {
                this.create_by_user_id = create_by.getString("user_id");
            } catch (Exception e) {
                Log.e("json error", "user_id");
            }

            try {
                this.create_by_image_profile = create_by.getString("image_profile");
            } catch (Exception e) {
                Log.e("json error", "image_profile");
            }

            try {
                this.create_by_display_name = create_by.getString("display_name");
            } catch (Exception e) {
                Log.e("json error", "display_name");
            }
        }

        // is_like and total_comment are top-level keys, read whether or not create_by was found.
        try {
            this.is_like = jsonobject.getString("is_like");
        } catch (Exception e) {
            Log.e("json error", "is_like");
        }

        try {
            this.total_comment = jsonobject.getString("total_comment");
        } catch (Exception e) {
            Log.e("json error", "total_comment");
        }


    }

    public String getClip_id() {
        return this.clip_id;
    }

    public void setClip_id(String clip_id) {
        this.clip_id = clip_id;
    }

    public String getClip_description() {
        return this.clip_description;
    }

    public void setClip_description(String clip_description) {
        this.clip_description = clip_description;
    }

    public String getClip_image() {
        return this.clip_image;
    }

    public void setClip_image(String clip_image) {
        this.clip_image = clip_image;
    }

    public String getClip_source() {
        return this.clip_source;
    }

    public void setClip_source(String clip_source) {
        this.clip_source = clip_source;
    }

    public String getCreate_datetime() {
        return this.create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getCheckin_date() {
        return this.checkin_date;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    /**
     * The create_by_ getters return values copied from the nested author object, or "" if it was
     * absent.
     */
    public String getCreate_by_user_id() {
        return this.create_by_user_id;
    }

    public void setCreate_by_user_id(String create_by_user_id) {
        this.create_by_user_id = create_by_user_id;
    }

    public String getCreate_by_image_profile() {
        return this.create_by_image_profile;
    }

    public void setCreate_by_image_profile(String create_by_image_profile) {
        this.create_by_image_profile = create_by_image_profile;
    }

    public String getCreate_by_display_name() {
        return this.create_by_display_name;
    }

    public void setCreate_by_display_name(String create_by_display_name) {
        this.create_by_display_name = create_by_display_name;
    }

    public String getIs_like() {
        return this.is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getTotal_comment() {
        return this.total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    /**
     * Builds a new JSONObject on each call, with the same keys the constructor reads. Each put is
     * guarded separately, so one failure drops only that key.
     */
    public JSONObject toJSon() {
        JSONObject object = new JSONObject();

        try {
            object.put("clip_id", this.clip_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            object.put("clip_description", this.clip_description);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            object.put("clip_image", this.clip_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            object.put("clip_source", this.clip_source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            object.put("create_datetime", this.create_datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            object.put("checkin_date", this.checkin_date);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The author object is always created and attached, even when the source JSON had no
        // create_by; in that case it holds three empty strings.
        JSONObject create_by = new JSONObject();
        try {
            create_by.put("user_id", this.create_by_user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            create_by.put("image_profile", this.create_by_image_profile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            create_by.put("display_name", this.create_by_display_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            object.put("create_by", create_by);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // is_like and total_comment go at the top level, matching where the constructor reads
        // them.
        try {
            object.put("is_like", this.is_like);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            object.put("total_comment", this.total_comment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned object is separate from this instance, so later setter calls do not change
        // it.
        return object;
    }


}
