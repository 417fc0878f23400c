/*
 * Holds seven coin values as strings and builds them either from a JSON object or from an Android
 * Parcel. Instances are written back to a Parcel so they can pass between components. The JSON
 * constructor reads each key in its own try block, so a missing or unreadable key leaves only that
 * field at its empty-string default. The Parcel constructor and writeToParcel must handle the
 * fields in the same order.
 */
package th.co.dalbenia.plearn.Object.Coin;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CoinObject implements Parcelable {
    /**
     * Every field starts as an empty string, so the no-argument constructor, and any JSON key that
     * fails to read, give "" rather than null.
     */
    String current_coin = "";
    String lastest_coin = "";
    String lastest_coin_date = "";
    String lastest_coin_datetime = "";
    String total_coin = "";
    String total_coin_date = "";
    String total_coin_datetime = "";


    public CoinObject() {
    }

    /**
     * Each getString sits in a separate try, so one failure (a missing "total_coin" key throws
     * JSONException) is printed and skipped while the other keys are still read. Values are kept
     * as strings; nothing here parses them as numbers or dates.
     */
    public CoinObject(JSONObject jsonobject) {
        try {
            this.current_coin = jsonobject.getString("current_coin");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.lastest_coin = jsonobject.getString("lastest_coin");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.lastest_coin_date = jsonobject.getString("lastest_coin_date");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.lastest_coin_datetime = jsonobject.getString("lastest_coin_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.total_coin = jsonobject.getString("total_coin");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.total_coin_date = jsonobject.getString("total_coin_date");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.total_coin_datetime = jsonobject.getString("total_coin_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. Reordering lines
     * here without the same change there would put each value into the wrong field. A field
     * written as null, for example after a setter got null, comes back as null, not "".
     */
    protected CoinObject(Parcel in) {
        current_coin = in.readString();
        lastest_coin = in.readString();
        lastest_coin_date = in.readString();
        lastest_coin_datetime = in.readString();
        total_coin = in.readString();
        total_coin_date = in.readString();
        total_coin_datetime = in.readString();
    }

    /**
     * Parcelable factory: the framework calls createFromParcel to rebuild one instance and
     * newArray to allocate a typed array.
     */
    public static final Creator<CoinObject> CREATOR = new Creator<CoinObject>() {
        @Override
        public CoinObject createFromParcel(Parcel in) {
            return new CoinObject(in);
        }

        @Override
        public CoinObject[] newArray(int size) {
            return new CoinObject[size];
        }
    };

    public String getCurrent_coin() {
        return this.current_coin;
    }

    public void setCurrent_coin(String current_coin) {
        this.current_coin = current_coin;
    }

    public String getLastest_coin() {
        return this.lastest_coin;
    }

    public void setLastest_coin(String lastest_coin) {
        this.lastest_coin = lastest_coin;
    }

    public String getLastest_coin_date() {
        return this.lastest_coin_date;
    }

    public void setLastest_coin_date(String lastest_coin_date) {
        this.lastest_coin_date = lastest_coin_date;
    }

    public String getLastest_coin_datetime() {
        return this.lastest_coin_datetime;
    }

    public void setLastest_coin_datetime(String lastest_coin_datetime) {
        this.lastest_coin_datetime = lastest_coin_datetime;
    }

    public String getTotal_coin() {
        return this.total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }

    public String getTotal_coin_date() {
        return this.total_coin_date;
    }

    public void setTotal_coin_date(String total_coin_date) {
        this.total_coin_date = total_coin_date;
    }

    public String getTotal_coin_datetime() {
        return this.total_coin_datetime;
    }

    public void setTotal_coin_datetime(String total_coin_datetime) {
        this.total_coin_datetime = total_coin_datetime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(current_coin);
        dest.writeString(lastest_coin);
        dest.writeString(lastest_coin_date);
        dest.writeString(lastest_coin_datetime);
        dest.writeString(total_coin);
        dest.writeString(total_coin_date);
        dest.writeString(total_coin_datetime);
    }

}
