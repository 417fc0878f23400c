/*
 * Holds one comment parsed from a JSON object. Top-level keys fill the comment fields, and the
 * nested create_by object is flattened into user_id, image_profile and display_name. Each key is
 * read in its own try block, so a missing or wrongly typed key leaves only that field at its
 * default and the rest still load. The defaults are an empty string, or null for create_by.
 */
package th.co.dalbenia.plearn.Object.Course;

import org.json.JSONObject;

public class CommentObject {
    String comment_id = "";
    String comment = "";
    String create_date = "";
    String create_datetime = "";
    /**
     * Kept as the raw nested object so the constructor can read the author fields from it; no
     * getter exposes it.
     */
    JSONObject create_by = null;
    String user_id = "";
    String image_profile = "";
    String display_name = "";

    public CommentObject() {
    }

    /**
     * Each lookup throws when its key is absent, and the per-key try blocks catch that. A partial
     * comment therefore still builds: one without create_date, for example, keeps create_date
     * empty and fills everything else.
     */
    public CommentObject(JSONObject json) {
        try {
            this.comment_id = json.getString("comment_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.comment = json.getString("comment");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.create_date = json.getString("create_date");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.create_datetime = json.getString("create_datetime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.create_by = json.getJSONObject("create_by");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skipped when create_by was absent or not an object, so the three author fields stay
        // empty. For example, {"comment":"hi"} yields a comment with text but no author data.
        if (this.create_by != null) {
            try {
                this.user_id = this.create_by.getString("user_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.image_profile = this.create_by.getString("image_profile");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.display_name = this.create_by.getString("display_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImage_profile() {
        return image_profile;
    }

    public void setImage_profile(String image_profile) {
        this.image_profile = image_profile;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
