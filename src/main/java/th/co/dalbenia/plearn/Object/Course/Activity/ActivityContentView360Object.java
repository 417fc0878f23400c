/*
 * Holds two 360-view uploads taken from one JSON object: the one under last_view_upload and the
 * one under my_view_upload. The constructor pulls each nested object and keeps the raw JSONObject.
 * Only when that object was found does it copy nine string keys into a matching set of prefixed
 * fields, each key in its own try block. toJSon rebuilds the outer object from the two stored
 * nested objects alone, so setter changes to the flattened string fields never reach the
 * serialized form. The two halves share no state and are parsed the same way, one after the other.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

public class ActivityContentView360Object {
    /**
     * Null until the constructor finds an object under last_view_upload. It stays null when the
     * key is missing or holds something that is not an object, and the last_ fields below then
     * keep their empty defaults.
     */
    JSONObject jsonObjectLastViewUpload = null;
    String last_view_id = "";
    String last_view_detail = "";
    String last_view_image = "";
    String last_view_url = "";
    String last_create_date = "";
    String last_create_datetime = "";
    String last_create_by = "";
    String last_is_like = "";
    String lasttotal_comment = "";

    /**
     * Filled the same way as jsonObjectLastViewUpload but from my_view_upload; the my_ fields
     * depend on it just as the last_ fields depend on the other.
     */
    JSONObject jsonObjectMyViewUpload = null;
    String my_view_id = "";
    String my_view_detail = "";
    String my_view_image = "";
    String my_view_url = "";
    String my_create_date = "";
    String my_create_datetime = "";
    String my_create_by = "";
    String my_is_like = "";
    String my_total_comment = "";

    /**
     * A null argument makes both getJSONObject calls throw, leaving both nested objects null and
     * every string field empty. The halves are independent: input that has only my_view_upload
     * fills the my_ fields and leaves every last_ field as "".
     */
    public ActivityContentView360Object(JSONObject jo){
        try{
            // getJSONObject throws when the key is absent or its value is not an object, such as a
            // JSON null or a string; the stack trace is printed and the field stays null.
            jsonObjectLastViewUpload = jo.getJSONObject("last_view_upload");
        }catch (Exception e){
            e.printStackTrace();
        }

        // This null check keeps the nine reads below from running on a missing object. The keys
        // inside are unprefixed; the last_ prefix on the fields only records which upload they
        // came from.
        if(jsonObjectLastViewUpload != null) {
            Log.d("gle", "jsonObjectLastViewUpload : " + jsonObjectLastViewUpload);

            try{
                last_view_id = jsonObjectLastViewUpload.getString("view_id");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object view_id");
            }

            try{
                last_view_detail = jsonObjectLastViewUpload.getString("view_detail");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object view_detail");
            }

            try{
                last_view_image = jsonObjectLastViewUpload.getString("view_image");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object view_image");
            }

            try{
                last_view_url = jsonObjectLastViewUpload.getString("view_url");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object view_url");
            }

            try{
                last_create_date = jsonObjectLastViewUpload.getString("create_date");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object create_date");
            }

            try{
                last_create_datetime = jsonObjectLastViewUpload.getString("create_datetime");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object create_datetime");
            }

            try{
                last_create_by = jsonObjectLastViewUpload.getString("create_by");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object create_by");
            }

            try{
                last_is_like = jsonObjectLastViewUpload.getString("is_like");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object is_like");
            }

            try{
                // Read as text like the other keys, so a numeric total_comment of 3 is stored as
                // "3".
                lasttotal_comment = jsonObjectLastViewUpload.getString("total_comment");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object total_comment");
            }
        }

        // Runs even when reading last_view_upload failed, since each nested object is fetched in
        // its own try block.
        try{
            jsonObjectMyViewUpload = jo.getJSONObject("my_view_upload");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Same guard as for the last upload: without a nested object, all nine my_ fields stay "".
        if(jsonObjectMyViewUpload != null) {
            Log.d("gle", "jsonObjectMyViewUpload : " + jsonObjectMyViewUpload);

            try{
                my_view_id = jsonObjectMyViewUpload.getString("view_id");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object view_id");
            }

            try{
                my_view_detail = jsonObjectMyViewUpload.getString("view_detail");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object view_detail");
            }

            try{
                my_view_image = jsonObjectMyViewUpload.getString("view_image");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object view_image");
            }

            try{
                my_view_url = jsonObjectMyViewUpload.getString("view_url");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object view_url");
            }

            try{
                my_create_date = jsonObjectMyViewUpload.getString("create_date");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object create_date");
            }

            try{
                my_create_datetime = jsonObjectMyViewUpload.getString("create_datetime");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object create_datetime");
            }

            try{
                my_create_by = jsonObjectMyViewUpload.getString("create_by");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object create_by");
            }

            try{
                my_is_like = jsonObjectMyViewUpload.getString("is_like");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object is_like");
            }

            try{
                my_total_comment = jsonObjectMyViewUpload.getString("total_comment");
            }catch (Exception e){
                Log.e("json error", "ActivityContentView360Object total_comment");
            }
        }
    }

    public String getLast_view_id() {
        return last_view_id;
    }

    /**
     * Changes only this string. jsonObjectLastViewUpload, and therefore toJSon, still carry the
     * view_id that was parsed.
     */
    public void setLast_view_id(String last_view_id) {
        this.last_view_id = last_view_id;
    }

    public String getLast_view_detail() {
        return last_view_detail;
    }

    public void setLast_view_detail(String last_view_detail) {
        this.last_view_detail = last_view_detail;
    }

    public String getLast_view_image() {
        return last_view_image;
    }

    public void setLast_view_image(String last_view_image) {
        this.last_view_image = last_view_image;
    }

    public String getLast_view_url() {
        return last_view_url;
    }

    public void setLast_view_url(String last_view_url) {
        this.last_view_url = last_view_url;
    }

    public String getLast_create_date() {
        return last_create_date;
    }

    public void setLast_create_date(String last_create_date) {
        this.last_create_date = last_create_date;
    }

    public String getLast_create_datetime() {
        return last_create_datetime;
    }

    public void setLast_create_datetime(String last_create_datetime) {
        this.last_create_datetime = last_create_datetime;
    }

    public String getLast_create_by() {
        return last_create_by;
    }

    public void setLast_create_by(String last_create_by) {
        this.last_create_by = last_create_by;
    }

    public String getLast_is_like() {
        return last_is_like;
    }

    public void setLast_is_like(String last_is_like) {
        this.last_is_like = last_is_like;
    }

    public String getLasttotal_comment() {
        return lasttotal_comment;
    }

    public void setLasttotal_comment(String lasttotal_comment) {
        this.lasttotal_comment = lasttotal_comment;
    }

    public String getMy_view_id() {
        return my_view_id;
    }

    public void setMy_view_id(String my_view_id) {
        this.my_view_id = my_view_id;
    }

    public String getMy_view_detail() {
        return my_view_detail;
    }

    public void setMy_view_detail(String my_view_detail) {
        this.my_view_detail = my_view_detail;
    }

    public String getMy_view_image() {
        return my_view_image;
    }

    public void setMy_view_image(String my_view_image) {
        this.my_view_image = my_view_image;
    }

    public String getMy_view_url() {
        return my_view_url;
    }

    public void setMy_view_url(String my_view_url) {
        this.my_view_url = my_view_url;
    }

    public String getMy_create_date() {
        return my_create_date;
    }

    public void setMy_create_date(String my_create_date) {
        this.my_create_date = my_create_date;
    }

    public String getMy_create_datetime() {
        return my_create_datetime;
    }

    public void setMy_create_datetime(String my_create_datetime) {
        this.my_create_datetime = my_create_datetime;
    }

    public String getMy_create_by() {
        return my_create_by;
    }

    public void setMy_create_by(String my_create_by) {
        this.my_create_by = my_create_by;
    }

    public String getMy_is_like() {
        return my_is_like;
    }

    public void setMy_is_like(String my_is_like) {
        this.my_is_like = my_is_like;
    }

    public String getMy_total_comment() {
        return my_total_comment;
    }

    /**
     * Like the other my_ setters, this does not touch jsonObjectMyViewUpload, so toJSon output is
     * unaffected.
     */
    public void setMy_total_comment(String my_total_comment) {
        this.my_total_comment = my_total_comment;
    }

    /**
     * Returns the stored nested object itself, so changes a caller makes to it appear in later
     * toJSon output.
     */
    public JSONObject getJsonObjectLastViewUpload() {
        return jsonObjectLastViewUpload;
    }

    /**
     * Replacing the nested object does not re-read the last_ string fields. They keep the values
     * parsed by the constructor, while toJSon uses the new object.
     */
    public void setJsonObjectLastViewUpload(JSONObject jsonObjectLastViewUpload) {
        this.jsonObjectLastViewUpload = jsonObjectLastViewUpload;
    }

    public JSONObject getJsonObjectMyViewUpload() {
        return jsonObjectMyViewUpload;
    }

    public void setJsonObjectMyViewUpload(JSONObject jsonObjectMyViewUpload) {
        this.jsonObjectMyViewUpload = jsonObjectMyViewUpload;
    }

    /**
     * Writes only the two nested objects, under the keys the constructor reads from, so passing
     * the result back to the constructor parses the same values again. A null nested object is
     * left out, because put with a null value removes the key instead of storing it.
     */
    public JSONObject toJSon(){
        JSONObject jo = new JSONObject();

        try{
            jo.put("last_view_upload", jsonObjectLastViewUpload);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            jo.put("my_view_upload", jsonObjectMyViewUpload);
        } catch (Exception e){
            e.printStackTrace();
        }

        return jo;
    }
}
