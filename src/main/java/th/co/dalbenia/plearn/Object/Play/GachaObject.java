/*
 * Holds one gacha entry as ten strings, built from a JSON object or a Parcel, with Lombok
 * generating a getter and setter for each field. The Parcel constructor and writeToParcel are
 * paired and must list fields in the same order, and CREATOR is what Android uses to rebuild
 * instances. JSON parsing reads one key at a time, so a bad key does not stop the rest from
 * loading.
 */
package th.co.dalbenia.plearn.Object.Play;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GachaObject implements Parcelable {

    /**
     * Each field starts as "", so getters give empty text, not null, for keys the JSON lacked.
     */
    String _id = "";
    String name = "";
    String description = "";
    String redeem = "";
    String gacha_type = "";
    String gacha_item = "";
    String created_date = "";
    String created_datetime = "";
    String activated = "";
    String image_url = "";

    public GachaObject() {
    }

    /**
     * Reads back in write order, from _id through image_url; these ten reads must mirror the ten
     * writes in writeToParcel.
     */
    protected GachaObject(Parcel in) {
        _id = in.readString();
        name = in.readString();
        description = in.readString();
        redeem = in.readString();
        gacha_type = in.readString();
        gacha_item = in.readString();
        created_date = in.readString();
        created_datetime = in.readString();
        activated = in.readString();
        image_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, since values are read back by position, not by
        // name.
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(redeem);
        dest.writeString(gacha_type);
        dest.writeString(gacha_item);
        dest.writeString(created_date);
        dest.writeString(created_datetime);
        dest.writeString(activated);
        dest.writeString(image_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed
     * array.
     */
    public static final Creator<GachaObject> CREATOR = new Creator<GachaObject>() {
        @Override
        public GachaObject createFromParcel(Parcel in) {
            return new GachaObject(in);
        }

        @Override
        public GachaObject[] newArray(int size) {
            return new GachaObject[size];
        }
    };

    /**
     * A missing or unreadable key leaves that field at "" and prints a stack trace, and a null
     * jsonObject leaves every field at "". redeem and gacha_type store the text getString returns,
     * so a numeric 10 becomes "10".
     */
    public GachaObject(JSONObject jsonObject) {
        try {
            this._id = jsonObject.getString("_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.name = jsonObject.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.description = jsonObject.getString("description");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.redeem = jsonObject.getString("redeem");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.gacha_type = jsonObject.getString("gacha_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.gacha_item = jsonObject.getString("gacha_item");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.created_date = jsonObject.getString("created_date");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.created_datetime = jsonObject.getString("created_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.activated = jsonObject.getString("activated");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.activated = jsonObject.getString("activated");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.image_url = jsonObject.getString("image_url");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
