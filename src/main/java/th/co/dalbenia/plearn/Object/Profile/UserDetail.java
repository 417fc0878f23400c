/*
 * Holds one user's seventeen text values, read from a JSON object or restored from a Parcel. They
 * range from id, names and phone to coin and badge totals, role, and the profile image, QR code
 * and barcode links. The JSON constructor reads each key in its own try block, so an absent key
 * leaves only that field "" and all later keys are still read. The Parcel constructor and
 * writeToParcel move the same seventeen strings in one fixed order, which lets a UserDetail pass
 * through an Intent or saved state. Only the profile image value has a setter.
 */
package th.co.dalbenia.plearn.Object.Profile;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UserDetail implements Parcelable
{
    /**
     * All fields default to "" so that a partial JSON object still gives non-null text. Values are
     * kept as text whatever their JSON type, so callers that need numbers must parse them.
     */
    String user_id = "";
    String imageProfileUrl = "";
    String nick_name = "";
    String status = "";
    String thai_name = "";
    String eng_name = "";
    String first_name = "";
    String last_name = "";
    String tel = "";
    String local_id = "";
    String global_id = "";
    String total_coin = "";
    String total_badge = "";
    String is_header_position = "";
    String user_role = "";
    String qrcodeUrl = "";
    String barcodeUrl="";

    public UserDetail()
    {}

    /**
     * Example: {"user_id":"42","total_coin":150} sets user_id "42" and total_coin "150", since
     * getString returns a number's text. The other fifteen keys each print a stack trace and stay
     * "". Keys are case-sensitive: "imageProfileUrl", "qrcodeUrl" and "barcodeUrl" must match that
     * camel case exactly, while the rest use underscores.
     */
    public UserDetail(JSONObject jsonObject)
    {
        try {
            this.user_id = jsonObject.getString("user_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.imageProfileUrl = jsonObject.getString("imageProfileUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.nick_name = jsonObject.getString("nick_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.status = jsonObject.getString("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.thai_name = jsonObject.getString("thai_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.eng_name = jsonObject.getString("eng_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.first_name = jsonObject.getString("first_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.last_name = jsonObject.getString("last_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.tel = jsonObject.getString("tel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.local_id = jsonObject.getString("local_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.global_id = jsonObject.getString("global_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.total_coin = jsonObject.getString("total_coin");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.total_badge = jsonObject.getString("total_badge");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.is_header_position = jsonObject.getString("is_header_position");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.user_role = jsonObject.getString("user_role");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.qrcodeUrl = jsonObject.getString("qrcodeUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.barcodeUrl = jsonObject.getString("barcodeUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the exact order that writeToParcel writes, with user_id first and barcodeUrl last.
     * A field added to only one of the two methods would push every later value into the wrong
     * field.
     */
    protected UserDetail(Parcel in) {
        user_id = in.readString();
        imageProfileUrl = in.readString();
        nick_name = in.readString();
        status = in.readString();
        thai_name = in.readString();
        eng_name = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        tel = in.readString();
        local_id = in.readString();
        global_id = in.readString();
        total_coin = in.readString();
        total_badge = in.readString();
        is_header_position = in.readString();
        user_role = in.readString();
        qrcodeUrl = in.readString();
        barcodeUrl =  in.readString();
    }

    /**
     * Flags are unused. A null field is written as a null string and comes back as null, not "".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(imageProfileUrl);
        dest.writeString(nick_name);
        dest.writeString(status);
        dest.writeString(thai_name);
        dest.writeString(eng_name);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(tel);
        dest.writeString(local_id);
        dest.writeString(global_id);
        dest.writeString(total_coin);
        dest.writeString(total_badge);
        dest.writeString(is_header_position);
        dest.writeString(user_role);
        dest.writeString(qrcodeUrl);
        dest.writeString(barcodeUrl);
    }

    /**
     * Android locates this field by the name CREATOR to rebuild UserDetail objects and typed
     * arrays of them.
     */
    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    public String getUser_id() {
        return user_id;
    }

    public String getImageProfileUrl() {
        return imageProfileUrl;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getStatus() {
        return status;
    }

    public String getThai_name() {
        return thai_name;
    }

    public String getEng_name() {
        return eng_name;
    }

    public String getLocal_id() {
        return local_id;
    }

    public String getGlobal_id() {
        return global_id;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public String getTotal_badge() {
        return total_badge;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getTel() {
        return tel;
    }

    public String getIs_header_position() {
        return is_header_position;
    }

    public String getUser_role() {
        return user_role;
    }

    public String getBarcodeUrl() {
        return barcodeUrl;
    }

    /**
     * The only setter, so the profile image link is the one value callers can replace after
     * construction. The new value is also what any later writeToParcel sends.
     */
    public void setImageProfileUrl(String imageProfileUrl) {
        this.imageProfileUrl = imageProfileUrl;
    }

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }



}
