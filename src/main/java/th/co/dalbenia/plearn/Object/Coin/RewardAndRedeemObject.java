/*
 * Carries eleven string fields of a reward or redeem item and builds them from a JSON object or
 * restores them from an Android Parcel. The JSON constructor copies each key into the matching
 * field inside its own try block, so one bad or missing key leaves only that field at "".
 * writeToParcel and the Parcel constructor share a fixed field order that must stay in step.
 */
package th.co.dalbenia.plearn.Object.Coin;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RewardAndRedeemObject implements Parcelable {

    /**
     * With "" as every default, a field never set by JSON or a setter reads as empty rather than
     * null.
     */
    String id = "";
    String name = "";
    String image = "";
    String item_type = "";
    String url = "";
    String use_type = "";
    String use_tickets = "";
    String use_coins = "";
    String confirm_text = "";
    String finish_text = "";
    String count_time = "";


    public RewardAndRedeemObject() {
    }

    /**
     * Keys are read independently. A JSONException from getString (for a missing key), or any
     * other exception, is printed and the field keeps its default. Values such as use_tickets and
     * use_coins stay Strings here, so any numeric use needs parsing by the caller.
     */
    public RewardAndRedeemObject(JSONObject jsonobject) {
        try {
            // The JSON key is "_id", not "id"; the field, getter and setter use id.
            this.id = jsonobject.getString("_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.name = jsonobject.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.image = jsonobject.getString("image");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.item_type = jsonobject.getString("item_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.url = jsonobject.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.use_type = jsonobject.getString("use_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.use_tickets = jsonobject.getString("use_tickets");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.use_coins = jsonobject.getString("use_coins");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.confirm_text = jsonobject.getString("confirm_text");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.finish_text = jsonobject.getString("finish_text");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.count_time = jsonobject.getString("count_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This order mirrors writeToParcel field for field: id, name, image, item_type, url, use_type,
     * use_tickets, use_coins, confirm_text, finish_text, count_time. A new field must be added at
     * the same position in both places, or every later value shifts into the wrong field.
     */
    protected RewardAndRedeemObject(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        item_type = in.readString();
        url = in.readString();
        use_type = in.readString();
        use_tickets = in.readString();
        use_coins = in.readString();
        confirm_text = in.readString();
        finish_text = in.readString();
        count_time = in.readString();
    }

    /**
     * Parcelable factory the framework uses to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<RewardAndRedeemObject> CREATOR = new Creator<RewardAndRedeemObject>() {
        @Override
        public RewardAndRedeemObject createFromParcel(Parcel in) {
            return new RewardAndRedeemObject(in);
        }

        @Override
        public RewardAndRedeemObject[] newArray(int size) {
            return new RewardAndRedeemObject[size];
        }
    };

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItem_type() {
        return this.item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUse_type() {
        return this.use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public String getUse_tickets() {
        return this.use_tickets;
    }

    public void setUse_tickets(String use_tickets) {
        this.use_tickets = use_tickets;
    }

    public String getUse_coins() {
        return this.use_coins;
    }

    public void setUse_coins(String use_coins) {
        this.use_coins = use_coins;
    }

    public String getConfirm_text() {
        return this.confirm_text;
    }

    public void setConfirm_text(String confirm_text) {
        this.confirm_text = confirm_text;
    }

    public String getFinish_text() {
        return this.finish_text;
    }

    public void setFinish_text(String finish_text) {
        this.finish_text = finish_text;
    }

    public String getCount_time() {
        return this.count_time;
    }

    public void setCount_time(String count_time) {
        this.count_time = count_time;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(item_type);
        dest.writeString(url);
        dest.writeString(use_type);
        dest.writeString(use_tickets);
        dest.writeString(use_coins);
        dest.writeString(confirm_text);
        dest.writeString(finish_text);
        dest.writeString(count_time);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

}
