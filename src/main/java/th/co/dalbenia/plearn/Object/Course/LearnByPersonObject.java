/*
 * Holds a person's status and point totals, built either from a JSON response whose nested "point"
 * object supplies point and total_point, or from a Parcel that carries only the three strings.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LearnByPersonObject implements Parcelable {


    String status="";
    JSONObject pointPerson=null;
    String point="";
    String total_point="";

    public LearnByPersonObject() {
    }

    /**
     * Reads status, point then total_point, the order in which writeToParcel writes them.
     */
    protected LearnByPersonObject(Parcel in) {
        status = in.readString();
        point = in.readString();
        total_point = in.readString();
    }

    /**
     * A missing "status" or "point" key is caught and leaves the matching fields empty. For
     * {"status":"1","point":{"point":"5","total_point":"10"}}, the object holds status "1", point
     * "5" and total_point "10".
     */
    public LearnByPersonObject(JSONObject respon){
        try {
            status = respon.getString("status");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            pointPerson = respon.getJSONObject("point");
        }catch (Exception e){
            e.printStackTrace();
        }


        // Skipped when "point" could not be read as an object, so point and total_point keep their
        // empty defaults.
        if(pointPerson!=null){

            try {
                point = pointPerson.getString("point");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                total_point = pointPerson.getString("total_point");
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    public static final Creator<LearnByPersonObject> CREATOR = new Creator<LearnByPersonObject>() {
        @Override
        public LearnByPersonObject createFromParcel(Parcel in) {
            return new LearnByPersonObject(in);
        }

        @Override
        public LearnByPersonObject[] newArray(int size) {
            return new LearnByPersonObject[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public JSONObject getPointPerson() {
        return pointPerson;
    }

    /**
     * Stores the object without re-reading point or total_point from it.
     */
    public void setPointPerson(JSONObject pointPerson) {
        this.pointPerson = pointPerson;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       // pointPerson is not written, so an unparcelled copy has it null while point and
       // total_point carry over.
       dest.writeString(status);
        dest.writeString(point);
        dest.writeString(total_point);
    }
}
