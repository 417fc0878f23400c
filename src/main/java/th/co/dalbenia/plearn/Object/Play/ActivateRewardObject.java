/*
 * Holds one activated reward as seven strings, built from a JSON object or a Parcel. Lombok's
 * @Getter and @Setter generate the accessors for each field at compile time. The Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR lets Android rebuild
 * an instance from a Parcel.
 */
package th.co.dalbenia.plearn.Object.Play;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActivateRewardObject implements Parcelable {
    /**
     * Defaults of "" mean a field the JSON lacked reads back as empty text. created_date,
     * created_datetime and activated stay as the raw strings from the JSON, with no parsing.
     */
    String _id = "";
    String title = "";
    String barcode = "";
    String barcode_url = "";
    String created_date = "";
    String created_datetime = "";
    String activated = "";

    public ActivateRewardObject() {
    }

    /**
     * Reads in the order writeToParcel writes: _id, title, barcode, barcode_url, created_date,
     * created_datetime, activated.
     */
    protected ActivateRewardObject(Parcel in) {
        _id = in.readString();
        title = in.readString();
        barcode = in.readString();
        barcode_url = in.readString();
        created_date = in.readString();
        created_datetime = in.readString();
        activated = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor, since values are read back by
        // position; a new field goes at the same position in both.
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(barcode);
        dest.writeString(barcode_url);
        dest.writeString(created_date);
        dest.writeString(created_datetime);
        dest.writeString(activated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivateRewardObject> CREATOR = new Creator<ActivateRewardObject>() {
        @Override
        public ActivateRewardObject createFromParcel(Parcel in) {
            return new ActivateRewardObject(in);
        }

        @Override
        public ActivateRewardObject[] newArray(int size) {
            return new ActivateRewardObject[size];
        }
    };

    /**
     * Each key has its own try, so a missing key leaves only that one field at "" and prints a
     * stack trace, and a null jsonObject leaves all seven at "". getString turns a JSON number or
     * boolean into text; for example, true becomes "true".
     */
    public ActivateRewardObject(JSONObject jsonObject) {
        try {
            this._id = jsonObject.getString("_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.title = jsonObject.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.barcode = jsonObject.getString("barcode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.barcode_url = jsonObject.getString("barcode_url");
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


    }
}
