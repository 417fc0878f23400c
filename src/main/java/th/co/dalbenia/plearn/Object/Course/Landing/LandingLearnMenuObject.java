/*
 * Holds one menu entry as seven strings, filled from a JSON object; LandingLearnObject creates one
 * for each element of its "menus" array. Unlike the banner type, it has no Parcel support.
 */
package th.co.dalbenia.plearn.Object.Course.Landing;

import org.json.JSONObject;

public class LandingLearnMenuObject {
    /**
     * All fields default to "", so the getters return empty text, not null, for keys the JSON
     * lacked.
     */
    String menu_id = "";
    String menu_image = "";
    String menu_title = "";
    String menu_type = "";
    String menu_link = "";
    String menu_description = "";
    String is_open_browser = "";

    public LandingLearnMenuObject() {
    }

    /**
     * Each key is read in its own try, so one missing key leaves only that field at "" and prints
     * a stack trace, and a null jsonObject leaves all seven at "". Two JSON keys differ from the
     * field names: menu_id comes from "_id" and menu_link from "link".
     */
    public LandingLearnMenuObject(JSONObject jsonObject) {
        try {
            this.menu_id = jsonObject.getString("_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.menu_image = jsonObject.getString("menu_image");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.menu_title = jsonObject.getString("menu_title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.menu_type = jsonObject.getString("menu_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.menu_link = jsonObject.getString("link");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.menu_description = jsonObject.getString("menu_description");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // is_open_browser keeps the text getString returns, so a JSON boolean true arrives as
            // "true"; any check on it has to compare text.
            this.is_open_browser = jsonObject.getString("is_open_browser");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_image() {
        return menu_image;
    }

    public void setMenu_image(String menu_image) {
        this.menu_image = menu_image;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public void setMenu_title(String menu_title) {
        this.menu_title = menu_title;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }

    public String getMenu_link() {
        return menu_link;
    }

    public void setMenu_link(String menu_link) {
        this.menu_link = menu_link;
    }

    public String getMenu_description() {
        return menu_description;
    }

    public void setMenu_description(String menu_description) {
        this.menu_description = menu_description;
    }

    public String getIs_open_browser() {
        return is_open_browser;
    }

    public void setIs_open_browser(String is_open_browser) {
        this.is_open_browser = is_open_browser;
    }
}
