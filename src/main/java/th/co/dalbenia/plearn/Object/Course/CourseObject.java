/*
 * Holds one course record as flat strings, filled either from a JSON response or from a Parcel,
 * and written back to a Parcel so it can pass between Android components. The JSON constructor
 * reads each key in its own try block, so a missing or mistyped key leaves only that field at its
 * default empty string while the other keys still load. Point and activity counts come from nested
 * "point" and "activity" objects, which are flattened into four string fields. The Parcel
 * constructor and writeToParcel list the same nineteen strings in the same order, and neither
 * nested JSONObject is written, so both are null on an unparcelled copy.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CourseObject implements Parcelable {


    /**
     * Each string field starts as an empty string, and a field keeps that value when its JSON key
     * is absent or cannot be read.
     */
    String course_id="";
    String course_name="";
    String course_description="";
    String course_image="";
    String format_type="";
    String status="";
    /**
     * Used only as a step toward point and total_point; it has no getter and is never parcelled,
     * so only the JSON constructor ever sets it.
     */
    JSONObject pointGroup=null;
    String point="";
    String total_point="";
    /**
     * Plays the same role for the activity counts as pointGroup does for points: only the JSON
     * constructor sets it, and it is never parcelled.
     */
    JSONObject activityGroup=null;
    String completed_activity="";
    String total_activity="";
    String create_date="";
    String create_datetime="";
    String create_by="";
    String have_permission="";
    String course_members="";
    String course_type="";
    String course_duration="";
    String course_category="";
    String course_menu="";

    public CourseObject() {
    }

    /**
     * Reads the nineteen strings in exactly the order writeToParcel writes them; a Parcel carries
     * no field names, so reordering, adding or removing a read without the matching write shifts
     * every later value into the wrong field.
     */
    protected CourseObject(Parcel in) {
        course_id = in.readString();
        course_name = in.readString();
        course_description = in.readString();
        course_image = in.readString();
        format_type = in.readString();
        status = in.readString();
        point = in.readString();
        total_point = in.readString();
        completed_activity = in.readString();
        total_activity = in.readString();
        create_date = in.readString();
        create_datetime = in.readString();
        create_by = in.readString();
        have_permission = in.readString();
        course_members = in.readString();
        course_type = in.readString();
        course_duration = in.readString();
        course_category = in.readString();
        course_menu = in.readString();
    }

    /**
     * For example, {"course_id":"7","point":{"point":"40","total_point":"100"}} gives course_id
     * "7", point "40" and total_point "100". Every other absent key throws inside getString,
     * prints a stack trace and stays "". A null respon makes each call throw a
     * NullPointerException, which is also caught, so the result holds only defaults.
     */
    public CourseObject(JSONObject respon){
        try {
            course_id = respon.getString("course_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            course_image = respon.getString("course_image");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            course_name = respon.getString("course_name");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            course_description = respon.getString("course_description");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            format_type = respon.getString("format_type");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            create_datetime = respon.getString("create_datetime");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            create_by = respon.getString("create_by");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            create_date = respon.getString("create_date");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            status = respon.getString("status");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            have_permission = respon.getString("have_permission");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            course_members = respon.getString("course_members");
        }catch (Exception e){
            e.printStackTrace();
        }

        // If "point" is missing or is not a JSON object, getJSONObject throws and pointGroup stays
        // null, so the block below is skipped and point and total_point stay empty.
        try {
            pointGroup = respon.getJSONObject("point");
        }catch (Exception e){
            e.printStackTrace();
        }


        // The two inner reads are independent, so point can load while total_point stays empty.
        if(pointGroup!=null){

            try {
                point = pointGroup.getString("point");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                total_point = pointGroup.getString("total_point");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The same pattern applies to "activity": if it cannot be read, activityGroup stays null
        // and both activity counts stay empty.
        try {
            activityGroup = respon.getJSONObject("activity");
        }catch (Exception e){
            e.printStackTrace();
        }


        if(activityGroup!=null){

            try {
                completed_activity = activityGroup.getString("completed_activity");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                total_activity = activityGroup.getString("total_activity");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            course_type = respon.getString("course_type");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            course_duration = respon.getString("course_duration");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            course_category = respon.getString("course_category");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            course_menu = respon.getString("course_menu");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of null slots for the framework to fill.
     */
    public static final Creator<CourseObject> CREATOR = new Creator<CourseObject>() {
        @Override
        public CourseObject createFromParcel(Parcel in) {
            return new CourseObject(in);
        }

        @Override
        public CourseObject[] newArray(int size) {
            return new CourseObject[size];
        }
    };

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_image() {
        return course_image;
    }

    public void setCourse_image(String course_image) {
        this.course_image = course_image;
    }


    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_description() {
        return course_description;
    }

    public void setCourse_description(String course_description) {
        this.course_description = course_description;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHave_permission() {
        return have_permission;
    }

    public void setHave_permission(String have_permission) {
        this.have_permission = have_permission;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getTotal_point() {
        return total_point;
    }

    public void setTotal_point(String total_point) {
        this.total_point = total_point;
    }

    public String getFormat_type() {
        return format_type;
    }

    public void setFormat_type(String format_type) {
        this.format_type = format_type;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getCourse_members() {
        return course_members;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getCourse_duration() {
        return course_duration;
    }

    public void setCourse_duration(String course_duration) {
        this.course_duration = course_duration;
    }

    public void setCourse_members(String course_members) {
        this.course_members = course_members;
    }

    public String getCompleted_activity() {
        return completed_activity;
    }

    public void setCompleted_activity(String completed_activity) {
        this.completed_activity = completed_activity;
    }

    public String getTotal_activity() {
        return total_activity;
    }

    public void setTotal_activity(String total_activity) {
        this.total_activity = total_activity;
    }

    public String getCourse_category() {
        return course_category;
    }

    public void setCourse_category(String course_category) {
        this.course_category = course_category;
    }

    public String getCourse_menu() {
        return course_menu;
    }

    public void setCourse_menu(String course_menu) {
        this.course_menu = course_menu;
    }

    /**
     * Zero means the parcelled data holds no file descriptors, which fits here because only
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(course_id);
        dest.writeString(course_name);
        dest.writeString(course_description);
        dest.writeString(course_image);
        dest.writeString(format_type);
        dest.writeString(status);
        dest.writeString(point);
        dest.writeString(total_point);
        dest.writeString(completed_activity);
        dest.writeString(total_activity);
        dest.writeString(create_date);
        dest.writeString(create_datetime);
        dest.writeString(create_by);
        dest.writeString(have_permission);
        dest.writeString(course_members);
        dest.writeString(course_type);
        dest.writeString(course_duration);
        dest.writeString(course_category);
        dest.writeString(course_menu);

    }
}
