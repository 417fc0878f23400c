/*
 * Holds one search result item as strings, filled from a JSONObject whose camelCase keys match the
 * field names. The JSON constructor reads each key in its own try block, in an order that differs
 * from the field declarations. The order has no effect, because each key fills only its own field.
 * A missing key leaves its field at "" while the rest still load. The class does not implement
 * Parcelable, so it cannot go into a Parcel or Bundle as is.
 */
package th.co.dalbenia.plearn.Object;

import org.json.JSONObject;

public class WebViewSearchObject {
    /**
     * All fields default to "", so a getter returns an empty string, not null, for any key the
     * JSON lacked.
     */
    String id = "";
    String title = "";
    String content = "";
    String summary = "";
    String creatorId = "";
    String creatorName = "";
    /**
     * isLiked, likeCount, isSticky and commentCount stay as strings exactly as received. A caller
     * must compare against the text form the JSON supplied and treat "" as an absent key.
     */
    String isLiked = "";
    String likeCount = "";
    String isSticky = "";
    /**
     * webViewUrl, imageFileUrl and thumbnailUrl are stored as given, with no check that they are
     * well formed or absolute.
     */
    String webViewUrl = "";
    String imageFileUrl = "";
    String thumbnailUrl = "";
    String commentCount = "";
    String buttonText = "";
    /**
     * roomID is read from the key "roomID", with a capital ID, unlike the other camelCase keys.
     */
    String roomID = "";

    public WebViewSearchObject() {
    }

    /**
     * Each lookup is separate, so {"id":"3","title":"A"} yields id "3", title "A" and thirteen
     * empty fields. A null j_data makes every lookup throw a NullPointerException, which each try
     * block catches, leaving all fields "".
     */
    public WebViewSearchObject(JSONObject j_data) {

        try {
            this.id = j_data.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.content = j_data.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.webViewUrl = j_data.getString("webViewUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.title = j_data.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.summary = j_data.getString("summary");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.creatorId = j_data.getString("creatorId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.creatorName = j_data.getString("creatorName");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.isLiked = j_data.getString("isLiked");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.likeCount = j_data.getString("likeCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.isSticky = j_data.getString("isSticky");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.imageFileUrl = j_data.getString("imageFileUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.thumbnailUrl = j_data.getString("thumbnailUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.commentCount = j_data.getString("commentCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.buttonText = j_data.getString("buttonText");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.roomID = j_data.getString("roomID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the value as given, null included, so after setTitle(null) the getter returns
     * null instead of the "" default.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsSticky() {
        return isSticky;
    }

    public void setIsSticky(String isSticky) {
        this.isSticky = isSticky;
    }

    public String getImageFileUrl() {
        return imageFileUrl;
    }

    public void setImageFileUrl(String imageFileUrl) {
        this.imageFileUrl = imageFileUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }
}
