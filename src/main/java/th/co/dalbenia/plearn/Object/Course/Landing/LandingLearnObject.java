/*
 * Parses a response object into two lists: banners from the "banners" array and menus from the
 * "menus" array, passing each element to the matching item constructor. A missing or non-array key
 * leaves that list empty. The two arrays are read independently, so a failure on one does not
 * affect the other.
 */
package th.co.dalbenia.plearn.Object.Course.Landing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandingLearnObject {
    /**
     * Both lists start empty and non-null, so the getters return an empty list when the JSON had
     * no array; the setters replace the list object itself.
     */
    List<LandingLearnBannerObject> landingLearnBannerObjectList = new ArrayList<>();
    List<LandingLearnMenuObject> landingLearnMenuObjectList = new ArrayList<>();

    public LandingLearnObject() {
    }

    public LandingLearnObject(JSONObject jsonObject) {
        JSONArray banner_array = null;
        LandingLearnBannerObject object_banner;
        try {
            banner_array = jsonObject.getJSONArray("banners");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null check in the loop condition skips the loop when the array could not be read.
        for (int i = 0; banner_array != null && i < banner_array.length(); i++) {
            // Reset for each element so a failed cast never reuses the previous banner. When an
            // element isn't a JSONObject, the cast throws and null is added, which keeps list
            // positions aligned with array indices; for example, [obj, 5, obj] gives [banner,
            // null, banner].
            object_banner = null;
            try {
                object_banner = new LandingLearnBannerObject((JSONObject) banner_array.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            landingLearnBannerObjectList.add(object_banner);
        }

        JSONArray menu_array = null;
        LandingLearnMenuObject object_menu;
        try {
            menu_array = jsonObject.getJSONArray("menus");
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; menu_array != null && i < menu_array.length(); i++) {
            // Same reset as for banners: a non-object element adds null to the menu list at its
            // index.
            object_menu = null;
            try {
                object_menu = new LandingLearnMenuObject((JSONObject) menu_array.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            landingLearnMenuObjectList.add(object_menu);
        }
    }


    public List<LandingLearnBannerObject> getLandingLearnBannerObjectList() {
        return landingLearnBannerObjectList;
    }

    public void setLandingLearnBannerObjectList(List<LandingLearnBannerObject> landingLearnBannerObjectList) {
        this.landingLearnBannerObjectList = landingLearnBannerObjectList;
    }

    public List<LandingLearnMenuObject> getLandingLearnMenuObjectList() {
        return landingLearnMenuObjectList;
    }

    public void setLandingLearnMenuObjectList(List<LandingLearnMenuObject> landingLearnMenuObjectList) {
        this.landingLearnMenuObjectList = landingLearnMenuObjectList;
    }
}
