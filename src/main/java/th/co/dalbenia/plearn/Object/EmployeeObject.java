/*
 * Carries one employee record between screens: the JSON constructor maps the reply's keys onto
 * camelCase fields, Lombok's @Getter exposes them read-only, and the Parcel constructor together
 * with writeToParcel and CREATOR lets the object be flattened into an Intent or Bundle and
 * rebuilt. No setter and no no-argument constructor exist.
 */
package th.co.dalbenia.plearn.Object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import lombok.Getter;

/**
 * One employee of the directory search results. Every value is kept as the JSON text and
 * defaults to "". Parcelable so it can go in an Intent or fragment arguments.
 */
@Getter
public class EmployeeObject implements Parcelable {
    /**
     * id is filled from the key user_id and nickname from nick_name; most other keys are
     * snake_case forms of the field names, while imageProfileUrl is read under its own name.
     */
    String id = "";
    String thaiName = "";
    String engName = "";
    String nickname = "";
    String unit = "";
    String localID = "";
    String employeeID = "";
    String mobile = "";
    String imageProfileUrl = "";

    /**
     * Each key is read in its own try, so a missing key leaves only that field at "". A null
     * argument leaves every field at "".
     */
    public EmployeeObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            id = jsonObject.getString("user_id");
        } catch (Exception e) {
            // The exception is printed and swallowed, so construction never fails because of one
            // bad key.
            e.printStackTrace();
        }
        try {
            thaiName = jsonObject.getString("thai_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            engName = jsonObject.getString("eng_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nickname = jsonObject.getString("nick_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unit = jsonObject.getString("unit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            localID = jsonObject.getString("local_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            employeeID = jsonObject.getString("employee_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mobile = jsonObject.getString("mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            imageProfileUrl = jsonObject.getString("imageProfileUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected EmployeeObject(Parcel in) {
        // Any field added must be read here at the same position it is written in writeToParcel,
        // or every later field shifts by one.
        id = in.readString();
        thaiName = in.readString();
        engName = in.readString();
        nickname = in.readString();
        unit = in.readString();
        localID = in.readString();
        employeeID = in.readString();
        mobile = in.readString();
        imageProfileUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a Parcel;
     * newArray serves arrays of the type.
     */
    public static final Creator<EmployeeObject> CREATOR = new Creator<EmployeeObject>() {
        @Override
        public EmployeeObject createFromParcel(Parcel in) {
            return new EmployeeObject(in);
        }

        @Override
        public EmployeeObject[] newArray(int size) {
            return new EmployeeObject[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thaiName);
        dest.writeString(engName);
        dest.writeString(nickname);
        dest.writeString(unit);
        dest.writeString(localID);
        dest.writeString(employeeID);
        dest.writeString(mobile);
        dest.writeString(imageProfileUrl);
    }
}
