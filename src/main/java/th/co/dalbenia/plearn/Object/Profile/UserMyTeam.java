/*
 * Holds one team member's id, profile image and display name. Each value is copied from a JSON
 * object key in its own try block, so a missing key leaves that value "" while the others still
 * load.
 */
package th.co.dalbenia.plearn.Object.Profile;

import org.json.JSONObject;

public class UserMyTeam
{
    String user_id = "";
    String image_profile = "";
    String display_name = "";

    public UserMyTeam()
    {}

    public UserMyTeam(JSONObject jsonObject)
    {
        try {
            this.user_id = jsonObject.getString("user_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.image_profile = jsonObject.getString("image_profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.display_name = jsonObject.getString("display_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public String getImage_profile() {
        return image_profile;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
