/*
 * Carries a course category's id and name. It is built either from a JSON object or back from an
 * Android Parcel, so it can be passed between components. A missing JSON key leaves that field
 * empty.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CourseCategoryObject implements Parcelable {
    String category_id = "";
    String category_name = "";

    public CourseCategoryObject() {

    }

    /**
     * Reads in the same order writeToParcel writes, id then name. A Parcel stores values by
     * position, so changing one order without the other swaps the two fields.
     */
    protected CourseCategoryObject(Parcel parcel) {
        this.category_id = parcel.readString();
        this.category_name = parcel.readString();
    }

    public CourseCategoryObject(JSONObject json) {
        try {
            this.category_id = json.getString("category_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.category_name = json.getString("category_name");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Used by Android to rebuild single instances and arrays of this type when unparcelling.
     */
    public static final Creator<CourseCategoryObject> CREATOR = new Creator<CourseCategoryObject>() {
        @Override
        public CourseCategoryObject createFromParcel(Parcel in) {
            return new CourseCategoryObject(in);
        }

        @Override
        public CourseCategoryObject[] newArray(int size) {
            return new CourseCategoryObject[size];
        }
    };

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category_id);
        dest.writeString(this.category_name);
    }
}
