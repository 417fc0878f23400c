/*
 * Holds one banner entry as seven strings, filled from a JSON object or from a Parcel.
 * LandingLearnObject builds a list of these from its "banners" array. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel holds values by position,
 * not by name. CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package th.co.dalbenia.plearn.Object.Course.Landing;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LandingLearnBannerObject implements Parcelable {
    /**
     * Every field starts as "", so a key missing from the JSON, or use of the no-argument
     * constructor, gives empty text rather than null. Only a setter given null, or a Parcel
     * carrying null, can make a field null.
     */
    String _id = "";
    String banner_image = "";
    String banner_title = "";
    String banner_type = "";
    String link = "";
    String format_type = "";
    String course_id = "";

    public LandingLearnBannerObject() {
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel wrote them, _id first and
     * course_id last. If two lines are swapped here but not there, the title would load into
     * banner_image, for example.
     */
    protected LandingLearnBannerObject(Parcel in) {
        _id = in.readString();
        banner_image = in.readString();
        banner_title = in.readString();
        banner_type = in.readString();
        link = in.readString();
        format_type = in.readString();
        course_id = in.readString();
    }

    /**
     * Android calls createFromParcel when an instance is read back from a Parcel, such as a Bundle
     * extra, and newArray when it needs a typed array; both just delegate.
     */
    public static final Creator<LandingLearnBannerObject> CREATOR = new Creator<LandingLearnBannerObject>() {
        @Override
        public LandingLearnBannerObject createFromParcel(Parcel in) {
            return new LandingLearnBannerObject(in);
        }

        @Override
        public LandingLearnBannerObject[] newArray(int size) {
            return new LandingLearnBannerObject[size];
        }
    };

    /**
     * Each key is read in its own try, so a missing or unreadable key keeps that field at "" and
     * the remaining keys still load. A null jsonObject throws on every read and leaves all seven
     * fields at "".
     */
    public LandingLearnBannerObject(JSONObject jsonObject) {
        try {
            this._id = jsonObject.getString("_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.banner_image = jsonObject.getString("banner_image");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.banner_title = jsonObject.getString("banner_title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.banner_type = jsonObject.getString("banner_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.link = jsonObject.getString("link");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.format_type = jsonObject.getString("format_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.course_id = jsonObject.getString("course_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(String banner_type) {
        this.banner_type = banner_type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFormat_type() {
        return format_type;
    }

    public void setFormat_type(String format_type) {
        this.format_type = format_type;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    /**
     * Returning 0 says the object carries no file descriptors, which holds because every field is
     * a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout the Parcel constructor reads back, so a new field must go
        // at the same position in both.
        dest.writeString(_id);
        dest.writeString(banner_image);
        dest.writeString(banner_title);
        dest.writeString(banner_type);
        dest.writeString(link);
        dest.writeString(format_type);
        dest.writeString(course_id);
    }
}
