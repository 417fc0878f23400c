/*
 * Builds one profile model from a JSON response. Six keys hold nested JSON: each is read as text
 * into a raw String field, parsed again, and handed to the matching section type. Three give-coins
 * keys are kept as plain text. Each section field starts as an empty instance and is replaced only
 * when its nested text parses as a JSON object, so the getters return a usable object even for a
 * partial response, and one bad section does not stop the later ones.
 */
package th.co.dalbenia.plearn.Object.Profile;

import org.json.JSONObject;

import th.co.dalbenia.plearn.Object.Coin.CoinObject;

public class ProfileObject
{
    /**
     * Raw JSON text of each section as received. It is kept after parsing but has no getter.
     */
    String user_detail = "";
    String coins = "";
    String tab_profile = "";
    String tab_service = "";
    String tab_course = "";
    String tab_myteam = "";

    /**
     * Empty placeholder sections, which are only ever replaced by new instances, so these getters
     * never return null.
     */
    UserDetail      userDetail = new UserDetail();
    CoinObject      coinObject = new CoinObject();
    TabProfile      tabProfile = new TabProfile();
    TabService      tabService = new TabService();
    TabCourse       tabCourse = new TabCourse();
    TabMyTeam       tabMyTeam = new TabMyTeam();
    String can_give_coins="";
    String current_give_coins="";
    String give_coins_expired="";

    public ProfileObject ()
    {}

    /**
     * No step reads another step's output, so the order of the sections does not change the
     * result.
     */
    public ProfileObject (JSONObject jsonObject)
    {
        try {
            this.user_detail = jsonObject.getString("user_detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When "user_detail" is missing, the field stays "" and parsing "" as a JSON object fails.
        // userDetailObj then stays null, and the empty UserDetail built at declaration is kept.
        if(user_detail != null)
        {
            JSONObject userDetailObj = null;
            try {
                // getString returns a nested object as its JSON text, and this line parses that
                // text again. A value that is not a JSON object, such as a plain string, fails
                // here and is skipped the same way.
                userDetailObj = new JSONObject(this.user_detail) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(userDetailObj != null)
            {
                userDetail = new UserDetail(userDetailObj);
            }
        }
        try {
            this.coins = jsonObject.getString("coins");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same pattern as user_detail: the coin section replaces the empty CoinObject only when
        // "coins" parses as an object.
        if(coins != null)
        {
            JSONObject coinObj = null;
            try {
                coinObj = new JSONObject(this.coins) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(coinObj != null)
            {
                coinObject = new CoinObject(coinObj);
            }
        }
        try {
            this.tab_profile = jsonObject.getString("tab_profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(tab_profile != null)
        {
            JSONObject tabProfileObj = null;
            try {
                tabProfileObj = new JSONObject(this.tab_profile) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(tabProfileObj != null)
            {
                tabProfile = new TabProfile(tabProfileObj);
            }
        }
        try {
            this.tab_service = jsonObject.getString("tab_service");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(tab_service != null)
        {
            JSONObject tabServiceObj = null;
            try {
                tabServiceObj = new JSONObject(this.tab_service) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(tabServiceObj != null)
            {
                // The TabService constructor also builds its employee directory list at this
                // point.
                tabService = new TabService(tabServiceObj);
            }
        }
        try {
            this.tab_course = jsonObject.getString("tab_course");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(tab_course != null)
        {
            JSONObject tabCourseObj = null;
            try {
                tabCourseObj = new JSONObject(this.tab_course) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(tabCourseObj != null)
            {
                tabCourse = new TabCourse(tabCourseObj);
            }
        }
        try {
            this.tab_myteam = jsonObject.getString("tab_myteam");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(tab_myteam != null)
        {
            JSONObject myTeamObj = null;
            try {
                myTeamObj = new JSONObject(this.tab_myteam) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(myTeamObj != null)
            {
                tabMyTeam = new TabMyTeam(myTeamObj);
            }
        }

        // The three give-coins values are copied as text with no parsing, and a missing key leaves
        // "".
        try {
            this.can_give_coins = jsonObject.getString("can_give_coins");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.current_give_coins = jsonObject.getString("current_give_coins");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.give_coins_expired = jsonObject.getString("give_coins_expired");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the section object itself, not a copy, so changes made through it are seen by every
     * holder of this profile.
     */
    public TabProfile getTabProfile() {
        return tabProfile;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public CoinObject getCoinObject() {
        return coinObject;
    }

    public TabService getTabService() {
        return tabService;
    }

    public TabCourse getTabCourse() {
        return tabCourse;
    }

    public TabMyTeam getTabMyTeam() {
        return tabMyTeam;
    }

    public String getCan_give_coins() {
        return can_give_coins;
    }

    public String getCurrent_give_coins() {
        return current_give_coins;
    }

    public String getGive_coins_expired() {
        return give_coins_expired;
    }
}
