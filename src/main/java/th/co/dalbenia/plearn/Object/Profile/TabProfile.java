/*
 * Holds the profile tab's twelve text values, read from a JSON object or restored from a Parcel.
 * These cover background image, position, group, division, department, unit, team, manager,
 * contact details and training hours. The JSON constructor reads each key in its own try block, so
 * a missing key leaves only that field "" while the rest still load. The Parcel constructor and
 * writeToParcel move the same twelve strings in one fixed order, which is what lets a copy survive
 * an Intent or saved state. Only getters are offered.
 */
package th.co.dalbenia.plearn.Object.Profile;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TabProfile implements Parcelable
{
    /**
     * Every field defaults to "" so that an incomplete JSON object still yields non-null values.
     */
    String background_image = "";
    String position         = "";
    String group            = "";
    String division         = "";
    String department       = "";
    String unit             = "";
    String team             = "";
    String manager          = "";
    String manager_user_id  = "";
    String email            = "";
    String mobile           = "";
    String training_hours   = "";



    public TabProfile()
    {}

    /**
     * Example: {"team":"Ops","training_hours":12} sets team to "Ops" and training_hours to "12",
     * since getString turns a number into its text. The other ten fields each print a stack trace
     * and remain "".
     */
    public TabProfile(JSONObject jsonObject)
    {
        try {
            this.background_image = jsonObject.getString("background_image");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.position = jsonObject.getString("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.group = jsonObject.getString("group");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.division = jsonObject.getString("division");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.department = jsonObject.getString("department");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.unit = jsonObject.getString("unit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.team = jsonObject.getString("team");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.manager = jsonObject.getString("manager");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.manager_user_id = jsonObject.getString("manager_user_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.email = jsonObject.getString("email");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.mobile = jsonObject.getString("mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.training_hours = jsonObject.getString("training_hours");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read order must mirror writeToParcel exactly, with background_image first and training_hours
     * last. Inserting a field in only one of the two methods shifts every later value into the
     * wrong field.
     */
    protected TabProfile(Parcel in) {
        background_image = in.readString();
        position = in.readString();
        group = in.readString();
        division = in.readString();
        department = in.readString();
        unit = in.readString();
        team = in.readString();
        manager = in.readString();
        manager_user_id = in.readString();
        email = in.readString();
        mobile = in.readString();
        training_hours = in.readString();
    }

    /**
     * Flags are ignored. All twelve values go out as strings, and a null goes out as null and is
     * read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(background_image);
        dest.writeString(position);
        dest.writeString(group);
        dest.writeString(division);
        dest.writeString(department);
        dest.writeString(unit);
        dest.writeString(team);
        dest.writeString(manager);
        dest.writeString(manager_user_id);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(training_hours);
    }

    /**
     * Android uses this exact name to unparcel TabProfile instances and to make arrays of them.
     */
    public  static final Creator<TabProfile> CREATOR = new Creator<TabProfile>() {
        @Override
        public TabProfile createFromParcel(Parcel source) {
            return new TabProfile(source);
        }

        @Override
        public TabProfile[] newArray(int size) {
            return new TabProfile[size];
        }
    };


    public String getBackground_image() {
        return background_image;
    }

    public String getPosition() {
        return position;
    }

    public String getGroup() {
        return group;
    }

    public String getDivision() {
        return division;
    }

    public String getDepartment() {
        return department;
    }

    public String getUnit() {
        return unit;
    }

    public String getTeam() {
        return team;
    }

    public String getManager() {
        return manager;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getManager_user_id() {
        return manager_user_id;
    }

    public String getTraining_hours() {
        return training_hours;
    }

    /**
     * No file descriptors are written, so the result is zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
