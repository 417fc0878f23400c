/*
 * Holds one inbox message as strings taken from a JSONObject whose snake_case keys match the field
 * names, and can be passed between Android components as a Parcelable. The JSON constructor reads
 * each key in its own try block, so a missing key leaves only that field at "". writeToParcel
 * writes all eleven fields in declaration order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two methods must stay aligned, or values land
 * in the wrong fields.
 */
package th.co.dalbenia.plearn.Object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class InboxObject implements Parcelable {

    /**
     * All fields default to "", so an object built without JSON, or with keys missing, returns
     * empty strings rather than null.
     */
    String inbox_id = "";
    String user_id = "";
    String notification_id = "";
    String message_label = "";
    String message_text = "";
    /**
     * status is stored as raw text, with no check against a fixed set of values.
     */
    String status = "";
    String create_date = "";
    String create_datetime = "";
    /**
     * item_type, item_id and item_url are stored independently. Nothing here checks that they
     * agree with each other or that item_url is a well-formed URL.
     */
    String item_type = "";
    String item_id = "";
    String item_url = "";

    public InboxObject() {
    }

    /**
     * Each key is looked up separately, so {"inbox_id":"7"} alone yields inbox_id "7" and ten
     * empty fields. A null j_data makes every lookup throw a NullPointerException, which each try
     * block catches, giving an object with all fields "".
     */
    public InboxObject(JSONObject j_data) {

        try {
            this.inbox_id = j_data.getString("inbox_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.user_id = j_data.getString("user_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.notification_id = j_data.getString("notification_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.message_label = j_data.getString("message_label");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.message_text = j_data.getString("message_text");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.status = j_data.getString("status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.create_date = j_data.getString("create_date");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.create_datetime = j_data.getString("create_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.item_type = j_data.getString("item_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.item_id = j_data.getString("item_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.item_url = j_data.getString("item_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getInbox_id() {
        return inbox_id;
    }

    /**
     * Setters store the value as given, null included; a null set here is written to and read back
     * from a parcel as null.
     */
    public void setInbox_id(String inbox_id) {
        this.inbox_id = inbox_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getMessage_label() {
        return message_label;
    }

    public void setMessage_label(String message_label) {
        this.message_label = message_label;
    }

    public String getMessage_text() {
        return message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    /**
     * Reached through CREATOR.createFromParcel. Each readString takes the next string in the
     * parcel, so this order must match writeToParcel exactly. A field written as null comes back
     * as null, not "".
     */
    protected InboxObject(Parcel in) {
        inbox_id = in.readString();
        user_id = in.readString();
        notification_id = in.readString();
        message_label = in.readString();
        message_text = in.readString();
        status = in.readString();
        create_date = in.readString();
        create_datetime = in.readString();
        item_type = in.readString();
        item_id = in.readString();
        item_url = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild InboxObject instances from a
     * Parcel, for example when one is passed as an Intent extra.
     */
    public static final Creator<InboxObject> CREATOR = new Creator<InboxObject>() {
        @Override
        public InboxObject createFromParcel(Parcel in) {
            return new InboxObject(in);
        }

        @Override
        public InboxObject[] newArray(int size) {
            return new InboxObject[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The eleven strings are written in declaration order, the same order the
     * Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inbox_id);
        dest.writeString(user_id);
        dest.writeString(notification_id);
        dest.writeString(message_label);
        dest.writeString(message_text);
        dest.writeString(status);
        dest.writeString(create_date);
        dest.writeString(create_datetime);
        dest.writeString(item_type);
        dest.writeString(item_id);
        dest.writeString(item_url);
    }
}
