/*
 * Describes one activity of a course, parsed from a JSON object or restored from a Parcel. The
 * JSON constructor reads each key in its own try block, so an absent key leaves its field empty
 * while the rest load. point and total_point come from a nested point object rather than the top
 * level. writeToParcel and the Parcel constructor move all twelve string fields in one fixed
 * order, which both must keep. There is no no-argument constructor, so instances come only from
 * JSON or a Parcel.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

public class CourseDetailActivityObject implements Parcelable {
    String activity_id = "";
    String activity_status = "";
    String activity_name = "";
    String activity_type = "";
    String activity_display = "";
    String point = "";
    String total_point = "";
    String content = "";
    String create_date = "";
    String create_datetime = "";
    String create_by = "";
    String activity_description = "";

    /**
     * The order must match writeToParcel exactly because a Parcel stores values by position. For
     * example, reading content before total_point would put the total into content.
     */
    protected CourseDetailActivityObject(Parcel in) {
        this.activity_id = in.readString();
        this.activity_status = in.readString();
        this.activity_name = in.readString();
        this.activity_type = in.readString();
        this.activity_display = in.readString();
        this.point = in.readString();
        this.total_point = in.readString();
        this.content = in.readString();
        this.create_date = in.readString();
        this.create_datetime = in.readString();
        this.create_by = in.readString();
        this.activity_description = in.readString();
    }

    /**
     * Builds from an activity object such as
     * {"activity_id":"7","point":{"point":"3","total_point":"10"}}. That gives activity_id 7,
     * point 3 and total_point 10, with every other field empty.
     */
    public CourseDetailActivityObject(JSONObject json) {
        try {
            this.activity_id = json.getString("activity_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.activity_status = json.getString("activity_status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.activity_name = json.getString("activity_name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.activity_type = json.getString("activity_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.activity_display = json.getString("activity_display");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Local only: unlike the course classes, this class does not keep the nested point object
        // on the instance.
        JSONObject point_json = null;

        try {
            point_json = json.getJSONObject("point");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When point is missing or not an object, point and total_point both stay empty; they are
        // not looked up at the top level instead.
        if (point_json != null) {
            try {
                this.point = point_json.getString("point");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.total_point = point_json.getString("total_point");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        try {
            this.content = json.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // From here on, a failed lookup logs one line under the json error tag instead of a stack
        // trace; the field still keeps its empty default.
        try {
            this.create_date = json.getString("create_date");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject create_date");
        }


        try {
            this.create_datetime = json.getString("create_datetime");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject create_datetime");
        }


        try {
            // Read as a plain string here, whereas CommentObject reads its create_by key as a
            // nested object.
            this.create_by = json.getString("create_by");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject create_by");
        }


        try {
            this.activity_description = json.getString("activity_description");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject activity_description");
        }
    }

    /**
     * Lets Android rebuild activities, and arrays of them, from a Parcel.
     */
    public static final Creator<CourseDetailActivityObject> CREATOR = new Creator<CourseDetailActivityObject>() {
        @Override
        public CourseDetailActivityObject createFromParcel(Parcel in) {
            return new CourseDetailActivityObject(in);
        }

        @Override
        public CourseDetailActivityObject[] newArray(int size) {
            return new CourseDetailActivityObject[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve strings in the order the Parcel constructor reads them. A new field must be
     * added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activity_id);
        dest.writeString(this.activity_status);
        dest.writeString(this.activity_name);
        dest.writeString(this.activity_type);
        dest.writeString(this.activity_display);
        dest.writeString(this.point);
        dest.writeString(this.total_point);
        dest.writeString(this.content);
        dest.writeString(this.create_date);
        dest.writeString(this.create_datetime);
        dest.writeString(this.create_by);
        dest.writeString(this.activity_description);
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_display() {
        return activity_display;
    }

    public void setActivity_display(String activity_display) {
        this.activity_display = activity_display;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getTotal_point() {
        return total_point;
    }

    public void setTotal_point(String total_point) {
        this.total_point = total_point;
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

    public String getActivity_description() {
        return activity_description;
    }

    public void setActivity_description(String activity_description) {
        this.activity_description = activity_description;
    }


}
