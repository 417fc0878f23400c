/*
 * Carries seven badge text fields and implements Parcelable, so a badge can travel through an
 * Intent, Bundle or saved state. Values come either from a JSON object, where each key is read in
 * isolation and a failure leaves that field empty, or from a Parcel written earlier by
 * writeToParcel. The Parcel constructor and writeToParcel must list the fields in the same order,
 * because Parcel strings carry no names and are read back purely by position.
 */
package th.co.dalbenia.plearn.Object.Profile;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BadgeObject implements Parcelable {

    /**
     * The "" defaults hold only for the JSON and no-argument constructors. The Parcel constructor
     * overwrites every field with whatever was written, including null if a setter stored null.
     */
    String badge_id = "";
    String title ="";
    String description ="";
    String active ="";
    String image_url ="";
    String create_date ="";
    String create_datetime ="";


    public BadgeObject()
    {}

    /**
     * Each key is fetched separately, so one absent key such as "image_url" costs only that field.
     * That field stays "" and the stack trace is printed.
     */
    public BadgeObject(JSONObject jsonObject)
    {
        try {
            this.badge_id = jsonObject.getString("badge_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.title = jsonObject.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.description = jsonObject.getString("description");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.active = jsonObject.getString("active");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.image_url = jsonObject.getString("image_url");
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
    }

    /**
     * Reads the seven strings in write order, from badge_id through create_datetime. A new field
     * must go in at the same position here and in writeToParcel, or every later field shifts.
     */
    protected BadgeObject(Parcel in) {
        badge_id = in.readString();
        title = in.readString();
        description = in.readString();
        active = in.readString();
        image_url = in.readString();
        create_date = in.readString();
        create_datetime = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a BadgeObject. newArray gives
     * typed arrays of badges.
     */
    public static final Creator<BadgeObject> CREATOR = new Creator<BadgeObject>() {
        @Override
        public BadgeObject createFromParcel(Parcel in) {
            return new BadgeObject(in);
        }

        @Override
        public BadgeObject[] newArray(int size) {
            return new BadgeObject[size];
        }
    };

    public String getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(String badge_id) {
        this.badge_id = badge_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are not used, and every field is written as a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(badge_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(active);
        dest.writeString(image_url);
        dest.writeString(create_date);
        dest.writeString(create_datetime);
    }
}
