/*
 * Holds one AR content entry built from a JSON object, with every value kept as a string. The
 * constructor reads each key in its own try block. A missing key only logs an error and leaves
 * that field at its empty-string default, and the keys after it are still read. If the whole
 * argument is null, each block catches the resulting exception, so every field stays empty. The
 * getters and setters pass values through unchanged, so numeric-looking values such as the video
 * size and the like and comment counts remain text for callers to parse.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

public class ActivityContentARObject {
    String ar_id = "";
    String ar_description = "";
    String ar_place = "";
    String ar_guide_picture = "";
    String ar_source_picture = "";
    String ar_sourcevideo = "";
    /**
     * Video height and width are stored as the raw JSON text, not as numbers, so a caller must
     * parse them before using them for layout.
     */
    String ar_video_height = "";
    String ar_video_width = "";
    String vuforia_target_id = "";
    /**
     * Like state and like and comment totals are also kept as text. An absent key leaves them as
     * "", which a numeric parse would reject.
     */
    String is_like = "";
    String total_like = "";
    String ar_total_comment = "";

    /**
     * Each key is read independently, so a partial JSON object still yields an object with
     * whatever keys were present. No exception escapes, because every catch takes the general
     * Exception type and only logs. The order of the blocks does not matter, since no field
     * depends on another.
     */
    public ActivityContentARObject(JSONObject jsonObject) {

        try {
            this.ar_id = jsonObject.getString("ar_id");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_id");
        }
        try {
            this.ar_description = jsonObject.getString("ar_description");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_description");
        }

        try {
            this.ar_place = jsonObject.getString("ar_place");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_place");
        }

        try {
            this.ar_guide_picture = jsonObject.getString("ar_guide_picture");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_guide_picture");
        }

        try {
            this.ar_source_picture = jsonObject.getString("ar_source_picture");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_source_picture");
        }

        try {
            this.ar_sourcevideo = jsonObject.getString("ar_sourcevideo");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_sourcevideo");
        }

        try {
            this.ar_video_height = jsonObject.getString("ar_video_height");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_video_height");
        }

        try {
            this.ar_video_width = jsonObject.getString("ar_video_width");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_video_width");
        }

        try {
            this.vuforia_target_id = jsonObject.getString("vuforia_target_id");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_sourcevideo");
        }

        try {
            this.ar_total_comment = jsonObject.getString("ar_total_comment");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject ar_total_comment");
        }

        try {
            this.is_like = jsonObject.getString("is_like");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject is_like");
        }

        try {
            this.total_like = jsonObject.getString("total_like");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject total_like");
        }

    }

    /**
     * The accessors below do no validation or conversion. A setter may store null, which replaces
     * the non-null empty-string default set by the field initialisers.
     */
    public String getAr_id() {
        return ar_id;
    }

    public void setAr_id(String ar_id) {
        this.ar_id = ar_id;
    }

    public String getAr_description() {
        return ar_description;
    }

    public void setAr_description(String ar_description) {
        this.ar_description = ar_description;
    }

    public String getAr_place() {
        return ar_place;
    }

    public void setAr_place(String ar_place) {
        this.ar_place = ar_place;
    }

    public String getAr_guide_picture() {
        return ar_guide_picture;
    }

    public void setAr_guide_picture(String ar_guide_picture) {
        this.ar_guide_picture = ar_guide_picture;
    }

    public String getAr_source_picture() {
        return ar_source_picture;
    }

    public void setAr_source_picture(String ar_source_picture) {
        this.ar_source_picture = ar_source_picture;
    }

    public String getAr_sourcevideo() {
        return ar_sourcevideo;
    }

    public void setAr_sourcevideo(String ar_sourcevideo) {
        this.ar_sourcevideo = ar_sourcevideo;
    }

    public String getAr_total_comment() {
        return ar_total_comment;
    }

    public void setAr_total_comment(String ar_total_comment) {
        this.ar_total_comment = ar_total_comment;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getVuforia_target_id() {
        return vuforia_target_id;
    }

    public void setVuforia_target_id(String vuforia_target_id) {
        this.vuforia_target_id = vuforia_target_id;
    }

    public String getAr_video_height() {
        return ar_video_height;
    }

    public void setAr_video_height(String ar_video_height) {
        this.ar_video_height = ar_video_height;
    }

    public String getAr_video_width() {
        return ar_video_width;
    }

    public void setAr_video_width(String ar_video_width) {
        this.ar_video_width = ar_video_width;
    }
}
