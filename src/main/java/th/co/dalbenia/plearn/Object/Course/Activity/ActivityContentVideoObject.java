/*
 * Turns a JSON description of a video into fourteen text fields: identity, source, display text,
 * length, view, comment and like totals, like state and creation details. The constructor reads
 * each key separately inside its own try block, so one absent key leaves only that field empty and
 * the parse continues. All values, totals included, are kept as strings exactly as read. Any
 * numeric or date parsing is left to the code that calls the getters.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

public class ActivityContentVideoObject {
    String video_id  = "";
    String video_type  = "";
    String video_source = "";
    String video_name   = "";
    String video_image  = "";
    String video_description  = "";
    String video_length = "";
    /**
     * The totals are strings, so a caller needing arithmetic must parse them. An unread total is
     * "", and Integer.parseInt on that throws NumberFormatException.
     */
    String total_view = "";
    String total_comment = "";
    String total_like = "";
    String is_like = "";
    String create_date = "";
    String create_datetime = "";
    String create_by = "";

    /**
     * Reading order does not matter because each key fills only its own field. A null argument
     * makes every read throw and leaves all fourteen fields empty. Non-string JSON values are
     * coerced, so a numeric total_view of 120 is stored as "120".
     */
    public ActivityContentVideoObject(JSONObject jo){
        try{
            this.video_id = jo.getString("video_id");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject video_id");
        }

        try{
            this.video_type = jo.getString("video_type");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject video_type");
        }

        try{
            this.video_source = jo.getString("video_source");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject video_source");
        }

        try{
            this.video_name = jo.getString("video_name");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject video_name");
        }

        try{
            this.video_image = jo.getString("video_image");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject video_name");
        }

        try{
            this.video_description = jo.getString("video_description");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject video_description");
        }

        try{
            this.video_length = jo.getString("video_length");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject video_length");
        }

        try{
            this.is_like = jo.getString("is_like");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject is_like");
        }

        try{
            this.total_view = jo.getString("total_view");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject total_view");
        }

        try{
            this.total_comment = jo.getString("total_comment");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject total_view");
        }

        try{
            this.total_like = jo.getString("total_like");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject total_like");
        }

        // create_date and create_datetime are separate keys and neither is derived from the other,
        // so one can be filled while the other stays empty.
        try{
            this.create_date = jo.getString("create_date");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject create_date");
        }

        try{
            this.create_datetime = jo.getString("create_datetime");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject create_datetime");
        }

        try{
            this.create_by = jo.getString("create_by");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject create_by");
        }
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_source() {
        return video_source;
    }

    public void setVideo_source(String video_source) {
        this.video_source = video_source;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_description() {
        return video_description;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getTotal_view() {
        return total_view;
    }

    /**
     * Setters replace a field without any checks; this class has no method that serializes it, so
     * changed values live only in this object.
     */
    public void setTotal_view(String total_view) {
        this.total_view = total_view;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    /**
     * Reads and writes the same field the constructor fills from the total_comment key.
     */
    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }
}
