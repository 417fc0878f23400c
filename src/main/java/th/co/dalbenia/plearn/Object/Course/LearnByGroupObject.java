/*
 * Holds one learning group's record, built from a JSON response or from a Parcel, with separate
 * point totals and visibility flags for the group and for the user. The JSON constructor reads
 * each key in its own try block, so a failed key leaves only that field at its default. The nested
 * "group_point" and "user_point" objects each supply a show_point boolean and a total_point
 * string. In the Parcel, the two booleans travel as bytes after the eight strings, and the two
 * nested JSONObjects are not parcelled, so they are null on an unparcelled copy.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LearnByGroupObject implements Parcelable {


    String course_id="";
    String group_id="";
    String group_image="";
    String group_name="";
    String status="";
    /**
     * Kept as the raw string from the response; nothing in this class turns it into a boolean.
     */
    String can_edit="";
    JSONObject pointGroup=null;
    /**
     * Defaults to false, and it stays false when group_point or its show_point key cannot be read.
     */
    boolean show_point_group=false;
    String total_point_group="";
    JSONObject pointUser=null;
    boolean show_point_user=false;
    String total_point_user="";
    public LearnByGroupObject() {
    }

    /**
     * Reads in writeToParcel's order: the five group strings, then the group total, then the user
     * total, then can_edit and the group and user show flags.
     */
    protected LearnByGroupObject(Parcel in) {
        course_id = in.readString();
        group_id = in.readString();
        group_image = in.readString();
        group_name = in.readString();
        status = in.readString();
        total_point_group = in.readString();
        total_point_user = in.readString();
        can_edit = in.readString();
        show_point_group = in.readByte() != 0;
        show_point_user = in.readByte() != 0;
    }

    public LearnByGroupObject(JSONObject respon){
        try {
            course_id = respon.getString("course_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            group_id = respon.getString("group_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            group_image = respon.getString("group_image");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            group_name = respon.getString("group_name");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            status = respon.getString("status");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            can_edit = respon.getString("can_edit");
        }catch (Exception e){
            e.printStackTrace();
        }

        // The JSON key is "group_point" even though the field is pointGroup. If the key is absent
        // or is not an object, the flag stays false and the total stays empty.
        try {
            pointGroup = respon.getJSONObject("group_point");
        }catch (Exception e){
            e.printStackTrace();
        }


        // show_point and total_point are read separately, so a group object holding only
        // total_point leaves show_point_group false but fills the total.
        if(pointGroup!=null){

            try {
                show_point_group = pointGroup.getBoolean("show_point");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                total_point_group = pointGroup.getString("total_point");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // "user_point" is handled the same way and feeds show_point_user and total_point_user.
        try {
            pointUser = respon.getJSONObject("user_point");
        }catch (Exception e){
            e.printStackTrace();
        }

        if(pointUser!=null){

            try {
                show_point_user = pointUser.getBoolean("show_point");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                total_point_user = pointUser.getString("total_point");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    public static final Creator<LearnByGroupObject> CREATOR = new Creator<LearnByGroupObject>() {
        @Override
        public LearnByGroupObject createFromParcel(Parcel in) {
            return new LearnByGroupObject(in);
        }

        @Override
        public LearnByGroupObject[] newArray(int size) {
            return new LearnByGroupObject[size];
        }
    };

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_image() {
        return group_image;
    }

    public void setGroup_image(String group_image) {
        this.group_image = group_image;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getCan_edit() {
        return can_edit;
    }

    public void setCan_edit(String can_edit) {
        this.can_edit = can_edit;
    }

    public JSONObject getPointGroup() {
        return pointGroup;
    }

    /**
     * Replaces only the stored object; show_point_group and total_point_group were derived once in
     * the JSON constructor and are not recomputed here.
     */
    public void setPointGroup(JSONObject pointGroup) {
        this.pointGroup = pointGroup;
    }

    public String getTotal_point_group() {
        return total_point_group;
    }

    public void setTotal_point_group(String total_point_group) {
        this.total_point_group = total_point_group;
    }

    public String getTotal_point_user() {
        return total_point_user;
    }

    public void setTotal_point_user(String total_point_user) {
        this.total_point_user = total_point_user;
    }

    public JSONObject getPointUser() {
        return pointUser;
    }

    /**
     * Like setPointGroup, this leaves show_point_user and total_point_user unchanged.
     */
    public void setPointUser(JSONObject pointUser) {
        this.pointUser = pointUser;
    }

    public void setShow_point_group(boolean show_point_group) {
        this.show_point_group = show_point_group;
    }

    public boolean isShow_point_group() {
        return show_point_group;
    }

    public boolean isShow_point_user() {
        return show_point_user;
    }

    public void setShow_point_user(boolean show_point_user) {
        this.show_point_user = show_point_user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(course_id);
        dest.writeString(group_id);
        dest.writeString(group_image);
        dest.writeString(group_name);
        dest.writeString(status);
        dest.writeString(total_point_group);
        dest.writeString(total_point_user);
        dest.writeString(can_edit);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the Parcel
        // constructor turns any nonzero byte back into true. These two writes must stay after the
        // eight strings to match the read order.
        dest.writeByte((byte) (show_point_group ? 1 : 0));
        dest.writeByte((byte) (show_point_user ? 1 : 0));
    }
}
