/*
 * Represents a course's detail: its own fields, a point pair and the list of its activities,
 * parsed from a JSON object. The JSON constructor reads each key in its own try block and takes
 * point and total_point from the nested point object. It also turns each object entry of the
 * activities array into a CourseDetailActivityObject. Parcelling covers only the thirteen string
 * fields, written and read in one shared order. The activity list is not written, so an instance
 * rebuilt from a Parcel has an empty list.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDetailObject implements Parcelable {
    String course_id = "";
    String course_name = "";
    String course_description = "";
    String course_image = "";
    String status = "";
    /**
     * The raw nested point object, kept after parsing; only its point and total_point keys are
     * read.
     */
    JSONObject pointGroup = null;
    String point = "";
    String total_point = "";
    String create_date = "";
    String create_datetime = "";
    String create_by = "";
    String format_type = "";
    String have_permission = "";
    String course_members = "";
    /**
     * The raw activities array; the getter exposes the parsed list below, not this array.
     */
    JSONArray activities = null;

    /**
     * Starts empty and is filled only by the JSON constructor. There is no setter, and the getter
     * returns this same list instance.
     */
    List<CourseDetailActivityObject> courseDetailActivityObjectList = new ArrayList<>();

    public CourseDetailObject() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, with format_type fifth in both. pointGroup
     * and activities stay null, and the activity list stays empty.
     */
    protected CourseDetailObject(Parcel in) {
        this.course_id = in.readString();
        this.course_name = in.readString();
        this.course_description = in.readString();
        this.course_image = in.readString();
        this.format_type = in.readString();
        this.status = in.readString();
        this.point = in.readString();
        this.total_point = in.readString();
        this.create_date = in.readString();
        this.create_datetime = in.readString();
        this.create_by = in.readString();
        this.have_permission = in.readString();
        this.course_members = in.readString();
    }

    /**
     * Keys are read independently. For example, {"course_id":"5","activities":[]} gives course_id
     * 5, empty strings for the other fields and an empty activity list.
     */
    public CourseDetailObject(JSONObject json) {
        try {
            this.course_id = json.getString("course_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.course_image = json.getString("course_image");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.course_name = json.getString("course_name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.course_description = json.getString("course_description");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.format_type = json.getString("format_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.create_datetime = json.getString("create_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.create_by = json.getString("create_by");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.create_date = json.getString("create_date");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.status = json.getString("status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.have_permission = json.getString("have_permission");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.course_members = json.getString("course_members");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.pointGroup = json.getJSONObject("point");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skipped when point is absent or not an object, which leaves both point strings empty.
        if (this.pointGroup != null) {
            try {
                this.point = this.pointGroup.getString("point");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.total_point = this.pointGroup.getString("total_point");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            this.activities = json.getJSONArray("activities");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.activities != null) {
            // Walks the array by index. An entry that is not a JSON object fails the cast; the
            // exception is caught and object stays null.
            for (int i = 0; i < this.activities.length(); i++) {
                JSONObject object = null;

                try {

                    object = (JSONObject) this.activities.get(i);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Entries that failed are skipped, so the list can be shorter than the array. For
                // example, [{"activity_id":"1"}, 3] yields one activity.
                if (object != null) {
                    CourseDetailActivityObject courseDetailActivityObject = new CourseDetailActivityObject(object);
                    this.courseDetailActivityObjectList.add(courseDetailActivityObject);
                }
            }
        }
    }

    public static final Creator<CourseDetailObject> CREATOR = new Creator<CourseDetailObject>() {
        @Override
        public CourseDetailObject createFromParcel(Parcel in) {
            return new CourseDetailObject(in);
        }

        @Override
        public CourseDetailObject[] newArray(int size) {
            return new CourseDetailObject[size];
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

    public void setCourse_members(String course_members) {
        this.course_members = course_members;
    }

    public List<CourseDetailActivityObject> getCourseDetailActivityObjectList() {
        return courseDetailActivityObjectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen strings in an order shared with the Parcel constructor; a new field must go
     * at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.course_id);
        dest.writeString(this.course_name);
        dest.writeString(this.course_description);
        dest.writeString(this.course_image);
        dest.writeString(this.format_type);
        dest.writeString(this.status);
        dest.writeString(this.point);
        dest.writeString(this.total_point);
        dest.writeString(this.create_date);
        dest.writeString(this.create_datetime);
        dest.writeString(this.create_by);
        dest.writeString(this.have_permission);
        dest.writeString(this.course_members);
    }
}
