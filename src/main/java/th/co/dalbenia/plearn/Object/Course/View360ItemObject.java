/*
 * Holds one 360-degree view item. It can be built from a JSON object or restored from an Android
 * Parcel. The JSON constructor copies the top-level strings and flattens the nested "create_by"
 * object into user_id, image_profile and display_name. The Parcelable side writes and reads
 * exactly eleven strings in a fixed order. The raw create_by object is not parcelled, so an item
 * restored from a Parcel keeps the flattened creator fields but has a null create_by.
 */
package th.co.dalbenia.plearn.Object.Course;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class View360ItemObject implements Parcelable {

    String view_id = "";
    String view_detail = "";
    String view_image = "";
    String view_url = "";
    String create_date = "";
    String create_datetime = "";
    /**
     * Kept only for objects built from JSON; it is neither written to nor read from a Parcel.
     */
    JSONObject create_by = null;
    String user_id = "";
    String image_profile = "";
    String display_name = "";
    String is_like = "";
    String total_comment = "";

    /**
     * Leaves every string field at "" and create_by at null.
     */
    public View360ItemObject() {

    }

    /**
     * The reads must follow the same order as the writes in writeToParcel. Swapping any two lines,
     * or adding a field on only one side, would shift every later value into the wrong field.
     */
    protected View360ItemObject(Parcel in) {
        view_id = in.readString();
        view_detail = in.readString();
        view_image = in.readString();
        view_url = in.readString();
        create_date = in.readString();
        create_datetime = in.readString();
        user_id = in.readString();
        image_profile = in.readString();
        display_name = in.readString();
        is_like = in.readString();
        total_comment = in.readString();
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild instances and arrays of this
     * type from a Parcel.
     */
    public static final Creator<View360ItemObject> CREATOR = new Creator<View360ItemObject>() {
        @Override
        public View360ItemObject createFromParcel(Parcel in) {
            return new View360ItemObject(in);
        }

        @Override
        public View360ItemObject[] newArray(int size) {
            return new View360ItemObject[size];
        }
    };

    /**
     * Every read is wrapped separately. A missing key prints a stack trace and leaves the default
     * "", and no exception leaves the constructor.
     */
    public View360ItemObject(JSONObject jsonObject) {
        try {
            this.view_id = jsonObject.getString("view_id");
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            this.view_detail = jsonObject.getString("view_detail");
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            this.view_image = jsonObject.getString("view_image");
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            this.view_url = jsonObject.getString("view_url");
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            this.create_date = jsonObject.getString("create_date");
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            this.create_datetime = jsonObject.getString("create_datetime");
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            this.create_by = jsonObject.getJSONObject("create_by");
        } catch (Exception e) {

            e.printStackTrace();
        }

        // The creator fields are filled only when "create_by" parsed as a JSON object. Otherwise
        // they stay "".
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

        try {
            this.is_like = jsonObject.getString("is_like");
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            this.total_comment = jsonObject.getString("total_comment");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public String getView_id() {
        return view_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public String getView_detail() {
        return view_detail;
    }

    public void setView_detail(String view_detail) {
        this.view_detail = view_detail;
    }

    public String getView_image() {
        return view_image;
    }

    public void setView_image(String view_image) {
        this.view_image = view_image;
    }

    public String getView_url() {
        return view_url;
    }

    public void setView_url(String view_url) {
        this.view_url = view_url;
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

    public JSONObject getCreate_by() {
        return create_by;
    }

    /**
     * Does not re-derive user_id, image_profile or display_name. Those keep the values flattened
     * at construction until their own setters are called.
     */
    public void setCreate_by(JSONObject create_by) {
        this.create_by = create_by;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImage_profile() {
        return image_profile;
    }

    public void setImage_profile(String image_profile) {
        this.image_profile = image_profile;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven string fields in the same order the Parcel constructor reads them.
     * create_by is deliberately excluded, so it cannot survive a round trip through a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(view_id);
        dest.writeString(view_detail);
        dest.writeString(view_image);
        dest.writeString(view_url);
        dest.writeString(create_date);
        dest.writeString(create_datetime);
        dest.writeString(user_id);
        dest.writeString(image_profile);
        dest.writeString(display_name);
        dest.writeString(is_like);
        dest.writeString(total_comment);
    }
}
