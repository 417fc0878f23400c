/*
 * Holds one discussion post as flat strings that can be built from a JSON response, turned back
 * into JSON by toJSon, and carried between Android components through a Parcel. The author arrives
 * as a nested "create_by" object, and its user_id, image_profile and display_name are copied into
 * flat fields. toJSon rebuilds that nested object from the flat fields, so its output has the same
 * shape the JSON constructor reads. Each key is read or written in its own try block, so one
 * failure affects only that field. The Parcel constructor and writeToParcel share a fixed order of
 * ten strings, and the create_by JSONObject itself is not parcelled.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DiscussionItemObject implements Parcelable {


    String discussion_id="";
    String discussion_name="";
    String discussion_detail="";
    String discussion_image="";
    String discussion_comment="";
    String create_date="";
    String create_datetime="";
    /**
     * Only the JSON constructor sets this, as the source for the three author fields. It has no
     * getter, and toJSon builds a fresh object instead of returning this one.
     */
    JSONObject create_by=null;
    String user_id="";
    String image_profile="";
    String display_name="";

    public DiscussionItemObject() {
    }

    /**
     * Reads ten strings in writeToParcel's order, so a change to either list must be made in the
     * other at the same position. create_by is not read, so it is null on the unparcelled copy.
     */
    protected DiscussionItemObject(Parcel in) {
        discussion_id = in.readString();
        discussion_name = in.readString();
        discussion_detail = in.readString();
        discussion_image = in.readString();
        discussion_comment = in.readString();
        create_date = in.readString();
        create_datetime = in.readString();
        user_id = in.readString();
        image_profile = in.readString();
        display_name = in.readString();
    }

    /**
     * A missing key makes getString throw; the catch prints the trace and the field keeps its
     * empty default. For example, {"discussion_id":"3"} yields an object whose only non-empty
     * field is discussion_id. A null respon ends the same way, because each NullPointerException
     * is caught.
     */
    public DiscussionItemObject(JSONObject respon){
        try {
            discussion_id = respon.getString("discussion_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            discussion_name = respon.getString("discussion_name");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            discussion_detail = respon.getString("discussion_detail");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            discussion_image = respon.getString("discussion_image");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            discussion_comment = respon.getString("discussion_comment");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            create_date = respon.getString("create_date");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            create_datetime = respon.getString("create_datetime");
        }catch (Exception e){
            e.printStackTrace();
        }

        // If "create_by" is absent or is not a JSON object, create_by stays null and the three
        // author fields below stay empty.
        try {
            create_by = respon.getJSONObject("create_by");
        }catch (Exception e){
            e.printStackTrace();
        }



        // Each author field is read separately, so an author object with no image_profile still
        // yields user_id and display_name.
        if(create_by!=null){
            try {
                user_id = create_by.getString("user_id");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                image_profile = create_by.getString("image_profile");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                display_name = create_by.getString("display_name");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes the seven top-level strings under the keys the JSON constructor reads, then builds a
     * new create_by object from the flat author fields. The result therefore reflects any setter
     * calls made after construction: after setDisplay_name("Guest"), create_by.display_name in the
     * output is "Guest", whatever the original response held.
     */
    public JSONObject toJSon(){
        JSONObject respon=new JSONObject();
        try {
            respon.put("discussion_id",discussion_id);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            respon.put("discussion_name",discussion_name);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            respon.put("discussion_detail",discussion_detail);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            respon.put("discussion_image",discussion_image);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            respon.put("discussion_comment",discussion_comment);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            respon.put("create_date",create_date);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            respon.put("create_datetime",create_datetime);
        }catch (Exception e){
            e.printStackTrace();
        }

        // This object is built for every post, including one restored from a Parcel or made by the
        // default constructor, and it holds empty strings wherever no value was set.
        JSONObject cb=new JSONObject();
        try {
            cb.put("user_id",user_id);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            cb.put("image_profile",image_profile);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            cb.put("display_name",display_name);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            respon.put("create_by",cb);
        }catch (Exception e){
            e.printStackTrace();
        }
        return respon;
    }

    /**
     * Android reads this CREATOR field to rebuild posts; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<DiscussionItemObject> CREATOR = new Creator<DiscussionItemObject>() {
        @Override
        public DiscussionItemObject createFromParcel(Parcel in) {
            return new DiscussionItemObject(in);
        }

        @Override
        public DiscussionItemObject[] newArray(int size) {
            return new DiscussionItemObject[size];
        }
    };

    public String getDiscussion_id() {
        return discussion_id;
    }

    public void setDiscussion_id(String discussion_id) {
        this.discussion_id = discussion_id;
    }

    public String getDiscussion_name() {
        return discussion_name;
    }

    public void setDiscussion_name(String discussion_name) {
        this.discussion_name = discussion_name;
    }

    public String getDiscussion_detail() {
        return discussion_detail;
    }

    public void setDiscussion_detail(String discussion_detail) {
        this.discussion_detail = discussion_detail;
    }

    public String getDiscussion_image() {
        return discussion_image;
    }

    public void setDiscussion_image(String discussion_image) {
        this.discussion_image = discussion_image;
    }

    public String getDiscussion_comment() {
        return discussion_comment;
    }

    public void setDiscussion_comment(String discussion_comment) {
        this.discussion_comment = discussion_comment;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImage_profile() {
        return image_profile;
    }

    public void setImage_profile(String image_profile) {
        this.image_profile = image_profile;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten flat strings in the order the Parcel constructor reads them, so the author
     * survives a round trip only through user_id, image_profile and display_name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discussion_id);
        dest.writeString(discussion_name);
        dest.writeString(discussion_detail);
        dest.writeString(discussion_image);
        dest.writeString(discussion_comment);
        dest.writeString(create_date);
        dest.writeString(create_datetime);
        dest.writeString(user_id);
        dest.writeString(image_profile);
        dest.writeString(display_name);

    }
}
