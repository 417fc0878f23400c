/*
 * Holds one badge record read from a JSON object as seven text fields, each defaulting to the
 * empty string. The JSON constructor copies each key in its own try block, so a missing or
 * unreadable key leaves only that field empty while the rest are still filled. The setters let
 * callers change any field afterwards, and the type has no Parcel support.
 */
package th.co.dalbenia.plearn.Object.Profile;

import org.json.JSONObject;

public class BadgeLastObject {

    /**
     * Every field starts as "" so that a value the JSON lacks reads back as empty text rather than
     * null.
     */
    String badge_id = "";
    String title ="";
    String description ="";
    String active ="";
    String image_url ="";
    String create_date ="";
    String create_datetime ="";


    /**
     * Leaves all seven fields empty, for callers that fill them through the setters.
     */
    public BadgeLastObject()
    {}

    /**
     * Example: {"badge_id":"7","title":"Gold"} gives badge_id "7" and title "Gold". Each of the
     * other five keys throws inside getString, its stack trace is printed, and that field keeps
     * "". A null jsonObject makes every call fail the same way, which leaves an all-empty object.
     */
    public BadgeLastObject(JSONObject jsonObject)
    {
        try {
            this.badge_id = jsonObject.getString("badge_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.title = jsonObject.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.description = jsonObject.getString("description");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.active = jsonObject.getString("active");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.image_url = jsonObject.getString("image_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.create_date = jsonObject.getString("create_date");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.create_datetime = jsonObject.getString("create_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(String badge_id) {
        this.badge_id = badge_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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
}
