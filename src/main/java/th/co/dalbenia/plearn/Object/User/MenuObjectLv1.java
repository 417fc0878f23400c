/*
 * Holds one top-level menu entry: six string fields read from a JSON object, plus a list of
 * MenuObjectLv2 children built from its "sub_menu" array. Each field is read in its own try block,
 * so a missing key leaves that field at its empty-string default without stopping the others. The
 * entry can travel through an Android Parcel: writeToParcel writes it, and the Parcel constructor
 * (via CREATOR) rebuilds it. Both sides must keep the same field order.
 */
package th.co.dalbenia.plearn.Object.User;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuObjectLv1 implements Parcelable {
    String menu_id = "";
    String menu_icon = "";
    String menu_name = "";
    String menu_type = "";
    String menu_link_url = "";
    String menu_order = "";

    /**
     * Used only while parsing JSON. It is not written to the Parcel, so an entry rebuilt from a
     * Parcel has this field null and carries its children in menuObjectLv2List instead.
     */
    JSONArray sub_menu = null;

    ArrayList<MenuObjectLv2> menuObjectLv2List = new ArrayList<>();

    /**
     * Reads in exactly the order writeToParcel writes: the six strings, then the typed child list.
     * Reordering either side would shift every later value into the wrong field.
     */
    protected MenuObjectLv1(Parcel in) {
        menu_id = in.readString();
        menu_icon = in.readString();
        menu_name = in.readString();
        menu_type = in.readString();
        menu_link_url = in.readString();
        menu_order = in.readString();
        menuObjectLv2List = in.createTypedArrayList(MenuObjectLv2.CREATOR);
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<MenuObjectLv1> CREATOR = new Creator<MenuObjectLv1>() {
        @Override
        public MenuObjectLv1 createFromParcel(Parcel in) {
            return new MenuObjectLv1(in);
        }

        @Override
        public MenuObjectLv1[] newArray(int size) {
            return new MenuObjectLv1[size];
        }
    };

    public MenuObjectLv1(JSONObject jsonObject){

        try {
            menu_id = jsonObject.getString("menu_id");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            menu_link_url = jsonObject.getString("menu_link_url");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            menu_icon = jsonObject.getString("menu_icon");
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

        // A missing or non-array sub_menu is logged with Log.e rather than a stack trace and
        // leaves menuObjectLv2List empty.
        try {
            sub_menu = jsonObject.getJSONArray("sub_menu");
        }catch (Exception e){
            Log.e("error","MenuObjectLv1 no parameter " + "sub_menu");
        }

        if(sub_menu != null) {
            // Elements that are not JSON objects fail the cast and are skipped, so the child list
            // can be shorter than the array.
            for(int i = 0 ; i < sub_menu.length() ; i++) {
                JSONObject object = null;
                try{
                    object = (JSONObject) sub_menu.get(i);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(object != null){
                    MenuObjectLv2 menuObjectLv2 = new MenuObjectLv2(object);
                    menuObjectLv2List.add(menuObjectLv2);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors in the flattened form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menu_id);
        dest.writeString(menu_icon);
        dest.writeString(menu_name);
        dest.writeString(menu_type);
        dest.writeString(menu_link_url);
        dest.writeString(menu_order);
        // Written last, after the six strings, to match the read order in the parcel constructor.
        dest.writeTypedList(menuObjectLv2List);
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

    public ArrayList<MenuObjectLv2> getMenuObjectLv2List() {
        return menuObjectLv2List;
    }
}
