/*
 * Builds two lists of top-level menu entries from a JSON response. One comes from the "menu_left"
 * array and one from "menu_center", and each array element becomes a MenuObjectLv1 that parses its
 * own sub-menus. A missing key or a non-object element is logged and skipped, so a partial
 * response still yields whatever entries could be read. A separate static left-menu list is shared
 * by all instances and is filled through its setter, not by the constructor.
 */
package th.co.dalbenia.plearn.Object.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuAppObject {
    /**
     * Shared by all instances. It stays an empty list until setLeftMenuObjectLv1List_static
     * replaces it, because the constructor writes only the instance lists.
     */
    public static ArrayList<MenuObjectLv1> leftMenuObjectLv1List_static = new ArrayList<>();

    JSONArray menu_left = null;
    JSONArray menu_center = null;

    ArrayList<MenuObjectLv1> centerMenuObjectLv1List = new ArrayList<>();
    ArrayList<MenuObjectLv1> leftMenuObjectLv1List = new ArrayList<>();

    /**
     * Leaves both instance lists empty.
     */
    public MenuAppObject(){}

    public MenuAppObject(JSONObject jsonObject){

        try{
            menu_left = jsonObject.getJSONArray("menu_left");
        }catch (Exception e){
            e.printStackTrace();
        }

        // menu_left stays null when the key is absent or not an array, and the left list then
        // stays empty. Example: for an array of three items whose second is a plain string, the
        // failed cast leaves object null for that item, so the list ends with two entries.
        if(menu_left != null) {
            for(int i = 0 ; i < menu_left.length() ; i++) {
                JSONObject object = null;
                try{
                    object = (JSONObject) menu_left.get(i);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(object != null){
                    MenuObjectLv1 menuObjectLv1 = new MenuObjectLv1(object);

                    leftMenuObjectLv1List.add(menuObjectLv1);
                }
            }
        }

        try{
            menu_center = jsonObject.getJSONArray("menu_center");
        }catch (Exception e){
            e.printStackTrace();
        }

        if(menu_center != null) {
            for(int i = 0 ; i < menu_center.length() ; i++) {
                JSONObject object = null;
                try{
                    object = (JSONObject) menu_center.get(i);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(object != null){
                    MenuObjectLv1 menuObjectLv1 = new MenuObjectLv1(object);

                    centerMenuObjectLv1List.add(menuObjectLv1);
                }
            }
        }

    }

    public ArrayList<MenuObjectLv1> getLeftMenuObjectLv1List() {
        return leftMenuObjectLv1List;
    }

    public ArrayList<MenuObjectLv1> getCenterMenuObjectLv1List() {
        return centerMenuObjectLv1List;
    }

    public static ArrayList<MenuObjectLv1> getLeftMenuObjectLv1List_static() {
        return leftMenuObjectLv1List_static;
    }

    public static void setLeftMenuObjectLv1List_static(ArrayList<MenuObjectLv1> leftMenuObjectLv1List_static) {
        MenuAppObject.leftMenuObjectLv1List_static = leftMenuObjectLv1List_static;
    }
}
