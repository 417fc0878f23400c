/*
 * Holds one reward as six strings, built from a JSON object or a Parcel, with Lombok generating
 * its getters and setters. The Parcel constructor and writeToParcel share one field order, and
 * CREATOR rebuilds an instance from a Parcel.
 */
package th.co.dalbenia.plearn.Object.Play;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RewardObject implements Parcelable {
    /**
     * Defaults of "" mean keys absent from the JSON read back as empty text, not null.
     */
    String reward_id = "";
    String reward_name = "";
    String reward_image = "";
    String reward_url = "";
    String reward_type = "";
    /**
     * total_item is stored as text: getString turns a JSON number such as 3 into "3", so using it
     * as a count needs parsing.
     */
    String total_item = "";

    public RewardObject() {
    }

    /**
     * Reads reward_id through total_item in the same order writeToParcel writes them.
     */
    protected RewardObject(Parcel in) {
        reward_id = in.readString();
        reward_name = in.readString();
        reward_image = in.readString();
        reward_url = in.readString();
        reward_type = in.readString();
        total_item = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reward_id);
        dest.writeString(reward_name);
        dest.writeString(reward_image);
        dest.writeString(reward_url);
        dest.writeString(reward_type);
        dest.writeString(total_item);
    }

    /**
     * Returning 0 says no field carries a file descriptor; all six are Strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RewardObject> CREATOR = new Creator<RewardObject>() {
        @Override
        public RewardObject createFromParcel(Parcel in) {
            return new RewardObject(in);
        }

        @Override
        public RewardObject[] newArray(int size) {
            return new RewardObject[size];
        }
    };

    /**
     * Each key sits in its own try, so a missing key leaves only that field at "" and prints a
     * stack trace, and a null jsonObject leaves all six at "".
     */
    public RewardObject(JSONObject jsonObject) {
        try {
            this.reward_id = jsonObject.getString("reward_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.reward_name = jsonObject.getString("reward_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.reward_image = jsonObject.getString("reward_image");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.reward_url = jsonObject.getString("reward_url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.reward_type = jsonObject.getString("reward_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.total_item = jsonObject.getString("total_item");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
