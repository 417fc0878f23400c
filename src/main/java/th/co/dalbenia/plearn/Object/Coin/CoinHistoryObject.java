package th.co.dalbenia.plearn.Object.Coin;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import lombok.Getter;

/**
 * One entry of the coin history: what the coins were for, the signed amount (e.g. "-50" or "20"),
 * the action ("givecoins", "reward", ...), the giver's note, the time (yyyy-MM-dd'T'HH:mm:ss.SSS)
 * and, for a reward, its details as JSON text. Parcelable so it can go in an Intent.
 */
@Getter
public class CoinHistoryObject implements Parcelable {
    String name = "";
    String description = "";
    String point = "";
    String action = "";
    String note = "";
    String created_datetime = "";
    String reward_detail = "";

    public CoinHistoryObject() {
    }

    /**
     * Each key is read in its own try, so a missing key leaves only that field at "". A null
     * argument leaves every field at "".
     */
    public CoinHistoryObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            name = jsonObject.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            description = jsonObject.getString("description");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            point = jsonObject.getString("point");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            action = jsonObject.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            note = jsonObject.getString("note");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            created_datetime = jsonObject.getString("created_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            reward_detail = jsonObject.getString("reward_detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoinHistoryObject(Parcel in) {
        name = in.readString();
        description = in.readString();
        point = in.readString();
        action = in.readString();
        note = in.readString();
        created_datetime = in.readString();
        reward_detail = in.readString();
    }

    public static final Creator<CoinHistoryObject> CREATOR = new Creator<CoinHistoryObject>() {
        @Override
        public CoinHistoryObject createFromParcel(Parcel in) {
            return new CoinHistoryObject(in);
        }

        @Override
        public CoinHistoryObject[] newArray(int size) {
            return new CoinHistoryObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(point);
        dest.writeString(action);
        dest.writeString(note);
        dest.writeString(created_datetime);
        dest.writeString(reward_detail);
    }
}
