/*
 * Holds one second-level menu entry with eight string fields, including an image and an
 * is_open_browser value. An entry is parsed from a JSON object or restored from an Android Parcel.
 * Each key is read in its own try block, so a missing key prints a stack trace and leaves that
 * field as an empty string while the rest are still read. writeToParcel and the Parcel constructor
 * handle the fields in one fixed order. MenuObjectLv1 relies on that order when it writes and
 * reads its child list with writeTypedList and createTypedArrayList.
 */
package th.co.dalbenia.plearn.Object.User;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MenuObjectLv2 implements Parcelable {
    String menu_id = "";
    String menu_icon = "";
    String menu_image = "";
    String menu_name = "";
    String menu_type = "";
    String menu_order = "";
    String menu_link_url = "";
    String is_open_browser = "";

    /**
     * Leaves every field as an empty string.
     */
    public MenuObjectLv2(){}

    /**
     * Must match writeToParcel field for field: id, icon, image, name, type, order, link URL, then
     * is_open_browser.
     */
    protected MenuObjectLv2(Parcel in) {
        menu_id = in.readString();
        menu_icon = in.readString();
        menu_image = in.readString();
        menu_name = in.readString();
        menu_type = in.readString();
        menu_order = in.readString();
        menu_link_url = in.readString();
        is_open_browser = in.readString();
    }

    public static final Creator<MenuObjectLv2> CREATOR = new Creator<MenuObjectLv2>() {
        @Override
        public MenuObjectLv2 createFromParcel(Parcel in) {
            return new MenuObjectLv2(in);
        }

        @Override
        public MenuObjectLv2[] newArray(int size) {
            return new MenuObjectLv2[size];
        }
    };

    /**
     * JSON keys may appear in any order, since each is looked up by name. Only the Parcel methods
     * depend on field order.
     */
    public MenuObjectLv2(JSONObject jsonObject){

        try {
            menu_id = jsonObject.getString("menu_id");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            menu_icon = jsonObject.getString("menu_icon");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            menu_image = jsonObject.getString("menu_image");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            menu_name = jsonObject.getString("menu_name");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            menu_type = jsonObject.getString("menu_type");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            menu_order = jsonObject.getString("menu_order");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            menu_link_url = jsonObject.getString("menu_link_url");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            is_open_browser = jsonObject.getString("is_open_browser");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. A new field must be added at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menu_id);
        dest.writeString(menu_icon);
        dest.writeString(menu_image);
        dest.writeString(menu_name);
        dest.writeString(menu_type);
        dest.writeString(menu_order);
        dest.writeString(menu_link_url);
        dest.writeString(is_open_browser);
    }

    public String getMenu_id() {
        return menu_id;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public String getMenu_order() {
        return menu_order;
    }

    public String getMenu_link_url() {
        return menu_link_url;
    }

    public String getMenu_image() {
        return menu_image;
    }

    public String getIs_open_browser() {
        return is_open_browser;
    }
}
