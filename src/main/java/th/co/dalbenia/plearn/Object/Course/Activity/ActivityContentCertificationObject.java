/*
 * Holds one certification record built from a JSON object, with every value kept as a string. The
 * constructor reads each key inside its own try block. A missing key, or a null argument, logs an
 * error and leaves that field as "" while the remaining keys are still attempted. Plain getters
 * and setters then expose the values unchanged.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

public class ActivityContentCertificationObject {
    String certification_id = "";
    String certification_url = "";
    String course_name = "";
    /**
     * The point value stays as the JSON text. An absent key leaves "", so callers that parse it as
     * a number must handle the empty case.
     */
    String point = "";
    /**
     * The date and the date-time are separate keys, each read independently. One can be present
     * while the other stays empty.
     */
    String create_date = "";
    String create_datetime = "";

    /**
     * Fields are filled one key at a time, and no exception propagates out of the constructor.
     */
    public ActivityContentCertificationObject(JSONObject jsonObject) {

        try {
            this.certification_id = jsonObject.getString("certification_id");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject certification_id");
        }
        try {
            this.certification_url = jsonObject.getString("certification_url");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject certification_url");
        }

        try {
            this.course_name = jsonObject.getString("course_name");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject course_name");
        }

        try {
            this.point = jsonObject.getString("point");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject point");
        }

        try {
            this.create_date = jsonObject.getString("create_date");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject create_date");
        }

        try {
            this.create_datetime = jsonObject.getString("create_datetime");
        } catch (Exception e) {
            Log.e("json error", "CourseDetailActivityContentObject create_datetime");
        }
    }

    public String getCertification_id() {
        return certification_id;
    }

    public void setCertification_id(String certification_id) {
        this.certification_id = certification_id;
    }

    public String getCertification_url() {
        return certification_url;
    }

    public void setCertification_url(String certification_url) {
        this.certification_url = certification_url;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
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
}
