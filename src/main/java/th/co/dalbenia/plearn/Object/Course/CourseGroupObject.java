/*
 * Holds a course together with its learning setup, parsed from a JSON object; this class is not
 * Parcelable. Each key is read in its own try block, so missing keys leave fields at their
 * defaults. The nested point object supplies point and total_point. The learn_by_person object is
 * passed to LearnByPersonObject, and each entry of the learn_by_group array to LearnByGroupObject.
 */
package th.co.dalbenia.plearn.Object.Course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseGroupObject {
    String course_id = "";
    String course_name = "";
    String course_description = "";
    String course_image = "";
    /**
     * Taken from the top-level total_point key. It is distinct from total_point below, which comes
     * from inside the point object.
     */
    String total_point_group = "";

    String status = "";

    /**
     * The raw nested point object; it stays null when the key is absent or not an object.
     */
    JSONObject pointJson = null;
    String point = "";
    String total_point = "";

    String create_date = "";
    String create_datetime = "";
    String create_by = "";

    String have_permission = "";

    String total_members = "";

    /**
     * Raw JSON kept after parsing; the parsed forms are held in the two fields below.
     */
    JSONObject learn_by_person = null;
    JSONArray learn_by_group = null;

    /**
     * Starts as a default-built instance, so the getter does not return null when learn_by_person
     * is absent, unless the setter is given null.
     */
    LearnByPersonObject learnByPersonObject = new LearnByPersonObject();
    /**
     * Starts empty and gains one slot per learn_by_group entry.
     */
    List<LearnByGroupObject> learnByGroupObjectList = new ArrayList<>();

    public CourseGroupObject() {

    }

    public CourseGroupObject(JSONObject json) {
        try {
            this.course_id = json.getString("course_id");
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
            this.course_image = json.getString("course_image");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: {"total_point":"50","point":{"point":"10","total_point":"20"}} gives
        // total_point_group 50, point 10 and total_point 20.
        try {
            this.total_point_group = json.getString("total_point");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.status = json.getString("status");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            this.pointJson = json.getJSONObject("point");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.pointJson != null) {
            try {
                this.point = this.pointJson.getString("point");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.total_point = this.pointJson.getString("total_point");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            this.create_date = json.getString("create_date");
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
            this.have_permission = json.getString("have_permission");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.total_members = json.getString("total_members");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.learn_by_person = json.getJSONObject("learn_by_person");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.learn_by_group = json.getJSONArray("learn_by_group");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Replaces the default instance only when learn_by_person was read as an object.
        if (this.learn_by_person != null) {

            this.learnByPersonObject = new LearnByPersonObject(this.learn_by_person);


        }

        if (this.learn_by_group != null) {
            for (int i = 0; i < this.learn_by_group.length(); i++) {
                LearnByGroupObject learnByGroupObject = null;
                try {
                    // For a non-object entry the cast fails; the exception is caught and
                    // learnByGroupObject stays null.
                    learnByGroupObject = new LearnByGroupObject((JSONObject) this.learn_by_group.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Added even when null, so the list keeps one slot per array entry. For example,
                // [{"id":"1"}, 3] gives a two-element list whose second element is null. This
                // differs from CourseDetailObject, which skips such entries.
                this.learnByGroupObjectList.add(learnByGroupObject);
            }
        }

    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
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

    public String getCourse_image() {
        return course_image;
    }

    public void setCourse_image(String course_image) {
        this.course_image = course_image;
    }

    public String getTotal_point_group() {
        return total_point_group;
    }

    public void setTotal_point_group(String total_point_group) {
        this.total_point_group = total_point_group;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getHave_permission() {
        return have_permission;
    }

    public void setHave_permission(String have_permission) {
        this.have_permission = have_permission;
    }

    public String getTotal_members() {
        return total_members;
    }

    public void setTotal_members(String total_members) {
        this.total_members = total_members;
    }

    public LearnByPersonObject getLearnByPersonObject() {
        return learnByPersonObject;
    }

    public void setLearnByPersonObject(LearnByPersonObject learnByPersonObject) {
        this.learnByPersonObject = learnByPersonObject;
    }

    public List<LearnByGroupObject> getLearnByGroupObjectList() {
        return learnByGroupObjectList;
    }

    /**
     * Replaces the list reference outright, so later reads see the caller's list.
     */
    public void setLearnByGroupObjectList(List<LearnByGroupObject> learnByGroupObjectList) {
        this.learnByGroupObjectList = learnByGroupObjectList;
    }
}
