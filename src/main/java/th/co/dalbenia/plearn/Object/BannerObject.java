/*
 * Holds one banner's fields as strings. They are filled from a JSON object or rebuilt from a
 * Parcel, and written back to a Parcel so a banner can travel between Android components. Each
 * field starts as an empty string, and parsing overwrites only the keys it can read. The Parcel
 * constructor and writeToParcel must list the fields in the same order.
 */
package th.co.dalbenia.plearn.Object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BannerObject implements Parcelable {
    String _id;
    String banner_title;
    String banner_image;
    String link;
    String product_id;
    String banner_type;

    /**
     * A new object returns empty strings rather than null from its getters until it is parsed or
     * set.
     */
    public BannerObject() {
        _id = "";
        banner_title = "";
        banner_image = "";
        link = "";
        product_id = "";
        banner_type = "";
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A field added to one
     * method must go in the same position in the other, or values shift into the wrong fields.
     */
    protected BannerObject(Parcel in) {
        _id = in.readString();
        banner_title = in.readString();
        banner_image = in.readString();
        link = in.readString();
        product_id = in.readString();
        banner_type = in.readString();
    }

    /**
     * Each key has its own try block, so a key that JSONObject.getString cannot read only prints a
     * stack trace. That field keeps its previous value, and the remaining keys are still read. A
     * null object leaves every field unchanged.
     */
    public void parseBannerObject(JSONObject object) {
        if (object != null) {
            try {
                _id = object.getString("_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                banner_title = object.getString("banner_title");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                banner_image = object.getString("banner_image");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                link = object.getString("link");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                product_id = object.getString("product_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                banner_type = object.getString("banner_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parcel uses this to rebuild a BannerObject through the Parcel constructor and to allocate
     * typed arrays of it.
     */
    public static final Creator<BannerObject> CREATOR = new Creator<BannerObject>() {
        @Override
        public BannerObject createFromParcel(Parcel in) {
            return new BannerObject(in);
        }

        @Override
        public BannerObject[] newArray(int size) {
            return new BannerObject[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back.
        dest.writeString(_id);
        dest.writeString(banner_title);
        dest.writeString(banner_image);
        dest.writeString(link);
        dest.writeString(product_id);
        dest.writeString(banner_type);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(String banner_type) {
        this.banner_type = banner_type;
    }
}
