/*
 * Represents one check-in entry: its own fields plus author details taken from a nested
 * "create_by" JSON object, all stored as strings and passed between components as a Parcelable.
 * The JSON constructor reads each key in a separate try block. It then reads user_id,
 * image_profile and display_name from create_by, and only if that nested object was found. Only
 * the flattened strings travel through a Parcel; the create_by JSONObject itself is not written,
 * so an unparcelled instance has it null. writeToParcel and the Parcel constructor must keep the
 * same fourteen-field order.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CheckInItemObject implements Parcelable {

    String checkin_id = "";
    String checkin_description = "";
    String checkin_place = "";
    String checkin_image = "";
    String checkin_latitude = "";
    String checkin_longitude = "";
    String checkin_datetime = "";
    String checkin_date = "";
    String checkin_time = "";
    /**
     * Raw nested author object, set only by the JSON constructor. It has no getter and is not
     * parcelled, so after a Parcel round trip it is null while the three author strings below
     * survive.
     */
    JSONObject create_by = null;
    /**
     * These three author fields are copied out of create_by, not read from the top-level object.
     */
    String user_id = "";
    String image_profile = "";
    String display_name = "";
    String is_like = "";
    String total_comment = "";

    public CheckInItemObject() {
    }


    /**
     * Top-level keys are read one by one; a failure is printed and skipped, leaving that field at
     * "".
     */
    public CheckInItemObject(JSONObject jsonobject) {

        try {
            this.checkin_id = jsonobject.getString("checkin_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.checkin_description = jsonobject.getString("checkin_description");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.checkin_place = jsonobject.getString("checkin_place");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.checkin_image = jsonobject.getString("checkin_image");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.checkin_latitude = jsonobject.getString("checkin_latitude");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.checkin_longitude = jsonobject.getString("checkin_longitude");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.checkin_datetime = jsonobject.getString("checkin_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.checkin_date = jsonobject.getString("checkin_date");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.checkin_time = jsonobject.getString("checkin_time");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getJSONObject throws if the key is missing or its value is not a JSON object. In that
        // case create_by stays null and the author block below is skipped.
        try {
            this.create_by = jsonobject.getJSONObject("create_by");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The guard avoids a NullPointerException when create_by was absent; user_id,
        // image_profile and display_name then all remain "". Each is still read separately, so a
        // create_by holding only display_name sets just that one field.
        if (this.create_by != null) {
            try {
                this.user_id = this.create_by.getString("user_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.image_profile = this.create_by.getString("image_profile");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.display_name = this.create_by.getString("display_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // is_like and total_comment come from the top-level object again, not from create_by.
        try {
            this.is_like = jsonobject.getString("is_like");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.total_comment = jsonobject.getString("total_comment");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Reads fourteen strings in the same order writeToParcel uses. create_by is not among them and
     * keeps its null initializer.
     */
    protected CheckInItemObject(Parcel in) {
        checkin_id = in.readString();
        checkin_description = in.readString();
        checkin_place = in.readString();
        checkin_image = in.readString();
        checkin_latitude = in.readString();
        checkin_longitude = in.readString();
        checkin_datetime = in.readString();
        checkin_date = in.readString();
        checkin_time = in.readString();
        user_id = in.readString();
        image_profile = in.readString();
        display_name = in.readString();
        is_like = in.readString();
        total_comment = in.readString();
    }

    /**
     * Framework factory for rebuilding instances and typed arrays from a Parcel.
     */
    public static final Creator<CheckInItemObject> CREATOR = new Creator<CheckInItemObject>() {
        @Override
        public CheckInItemObject createFromParcel(Parcel in) {
            return new CheckInItemObject(in);
        }

        @Override
        public CheckInItemObject[] newArray(int size) {
            return new CheckInItemObject[size];
        }
    };


    public String getCheckin_id() {
        return this.checkin_id;
    }

    public void setCheckin_id(String checkin_id) {
        this.checkin_id = checkin_id;
    }

    public String getCheckin_description() {
        return this.checkin_description;
    }

    public void setCheckin_description(String checkin_description) {
        this.checkin_description = checkin_description;
    }

    public String getCheckin_place() {
        return this.checkin_place;
    }

    public void setCheckin_place(String checkin_place) {
        this.checkin_place = checkin_place;
    }

    public String getCheckin_image() {
        return this.checkin_image;
    }

    public void setCheckin_image(String checkin_image) {
        this.checkin_image = checkin_image;
    }

    public String getCheckin_latitude() {
        return this.checkin_latitude;
    }

    public void setCheckin_latitude(String checkin_latitude) {
        this.checkin_latitude = checkin_latitude;
    }

    public String getCheckin_longitude() {
        return this.checkin_longitude;
    }

    public void setCheckin_longitude(String checkin_longitude) {
        this.checkin_longitude = checkin_longitude;
    }

    public String getCheckin_datetime() {
        return this.checkin_datetime;
    }

    public void setCheckin_datetime(String checkin_datetime) {
        this.checkin_datetime = checkin_datetime;
    }

    public String getCheckin_date() {
        return this.checkin_date;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    public String getCheckin_time() {
        return this.checkin_time;
    }

    public void setCheckin_time(String checkin_time) {
        this.checkin_time = checkin_time;
    }

    public String getIs_like() {
        return this.is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getTotal_comment() {
        return this.total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getImage_profile() {
        return this.image_profile;
    }

    public void setImage_profile(String image_profile) {
        this.image_profile = image_profile;
    }

    public String getDisplay_name() {
        return this.display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkin_id);
        dest.writeString(checkin_description);
        dest.writeString(checkin_place);
        dest.writeString(checkin_image);
        dest.writeString(checkin_latitude);
        dest.writeString(checkin_longitude);
        dest.writeString(checkin_datetime);
        dest.writeString(checkin_date);
        dest.writeString(checkin_time);
        dest.writeString(user_id);
        dest.writeString(image_profile);
        dest.writeString(display_name);
        dest.writeString(is_like);
        dest.writeString(total_comment);

    }
}
