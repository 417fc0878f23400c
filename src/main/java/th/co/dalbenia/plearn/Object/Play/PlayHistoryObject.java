/*
 * Holds one play-history record as fourteen strings covering what was redeemed, what was received
 * and when, built from a JSON object or a Parcel. Lombok generates the getters and setters.
 * writeToParcel and the Parcel constructor must agree on field order, and CREATOR rebuilds
 * instances on the receiving side. The JSON constructor reads each key separately, so partial
 * records still load.
 */
package th.co.dalbenia.plearn.Object.Play;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlayHistoryObject implements Parcelable {
    /**
     * Field id is filled from the JSON key "_id"; every other field uses its own name as the key,
     * including redemm_item.
     */
    String id = "";
    String name = "";
    String description = "";
    String redeem = "";
    String redeem_type = "";
    String redemm_item = "";
    String receive = "";
    String receive_type = "";
    String receive_item = "";
    /**
     * created_date, created_datetime and activated are kept as raw text, and nothing here parses
     * them.
     */
    String created_date = "";
    String created_datetime = "";
    String activated = "";
    String url = "";
    /**
     * All fields default to "", so keys absent from the JSON read back as empty text.
     */
    String reward_detail = "";

    public PlayHistoryObject() {
    }

    /**
     * Reads fourteen strings in write order, id first and reward_detail last. With this many
     * fields, one line out of place shifts every later value by one position.
     */
    protected PlayHistoryObject(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        redeem = in.readString();
        redeem_type = in.readString();
        redemm_item = in.readString();
        receive = in.readString();
        receive_type = in.readString();
        receive_item = in.readString();
        created_date = in.readString();
        created_datetime = in.readString();
        activated = in.readString();
        url = in.readString();
        reward_detail = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild a record from a Parcel and newArray to allocate a
     * typed array.
     */
    public static final Creator<PlayHistoryObject> CREATOR = new Creator<PlayHistoryObject>() {
        @Override
        public PlayHistoryObject createFromParcel(Parcel in) {
            return new PlayHistoryObject(in);
        }

        @Override
        public PlayHistoryObject[] newArray(int size) {
            return new PlayHistoryObject[size];
        }
    };

    /**
     * Every read failure is dropped without logging, so a missing key quietly leaves "". This
     * includes a null jsonObject, which leaves all fields at "".
     */
    public PlayHistoryObject(JSONObject jsonObject) {
        try {
            this.id = jsonObject.getString("_id");
        } catch (Exception ignored) { }
        try {
            this.name = jsonObject.getString("name");
        } catch (Exception ignored) { }
        try {
            this.description = jsonObject.getString("description");
        } catch (Exception ignored) { }
        try {
            // redeem and receive come through getString, so a numeric value such as 20 is stored
            // as "20".
            this.redeem = jsonObject.getString("redeem");
        } catch (Exception ignored) { }
        try {
            this.redeem_type = jsonObject.getString("redeem_type");
        } catch (Exception ignored) { }
        try {
            this.redemm_item = jsonObject.getString("redemm_item");
        } catch (Exception ignored) { }
        try {
            this.receive = jsonObject.getString("receive");
        } catch (Exception ignored) { }
        try {
            this.receive_type = jsonObject.getString("receive_type");
        } catch (Exception ignored) { }
        try {
            this.receive_item = jsonObject.getString("receive_item");
        } catch (Exception ignored) { }
        try {
            this.created_date = jsonObject.getString("created_date");
        } catch (Exception ignored) { }
        try {
            this.created_datetime = jsonObject.getString("created_datetime");
        } catch (Exception ignored) { }
        try {
            this.activated = jsonObject.getString("activated");
        } catch (Exception ignored) { }
        try {
            this.url = jsonObject.getString("url");
        } catch (Exception ignored) { }
        try {
            this.reward_detail = jsonObject.getString("reward_detail");
        } catch (Exception ignored) { }
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout that the protected constructor reads back, so fields
        // must be added or moved in both places together.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(redeem);
        dest.writeString(redeem_type);
        dest.writeString(redemm_item);
        dest.writeString(receive);
        dest.writeString(receive_type);
        dest.writeString(receive_item);
        dest.writeString(created_date);
        dest.writeString(created_datetime);
        dest.writeString(activated);
        dest.writeString(url);
        dest.writeString(reward_detail);
    }
}
