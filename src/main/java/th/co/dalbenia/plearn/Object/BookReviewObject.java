/*
 * Holds one review record as plain strings, filled from a JSONObject whose keys match the field
 * names exactly, capitals included. The JSON constructor reads each key in its own try block, so a
 * missing or unreadable key prints a stack trace and leaves only that field at "" while the others
 * still load. The no-argument constructor and the setters build the same object by hand. The
 * getters return the stored text as is, with no parsing of numbers or dates.
 */
package th.co.dalbenia.plearn.Object;

import org.json.JSONObject;

public class BookReviewObject {

    /**
     * Every field starts as "", so a getter returns an empty string, not null, for any field that
     * was never assigned.
     */
    String RowNo = "";
    String RatingID = "";
    String ProductID = "";
    String UserID = "";
    /**
     * Rating is kept as text, and "" is its default. A caller that needs a number must parse it
     * and handle the empty case.
     */
    String Rating = "";
    String Title = "";
    String Review = "";
    /**
     * CreateDate and CreateTime are stored as two separate strings exactly as received; nothing
     * here joins or checks them.
     */
    String CreateDate = "";
    String CreateTime = "";
    String Username = "";
    String Firstname = "";
    String Lastname = "";
    String ImageProfile = "";
    String Email = "";
    /**
     * RootUrl is read from the same JSON object as the review fields, so each review object
     * carries its own copy.
     */
    String RootUrl = "";

    /**
     * Leaves every field at "" for callers that fill the object through setters.
     */
    public BookReviewObject() {
    }

    /**
     * Reads the keys one at a time in declaration order. For example, {"RowNo":"1"} with no
     * RatingID key leaves RatingID at "" and goes on to ProductID. A null j_data makes every
     * getString call throw a NullPointerException; each one is caught, so the object ends up with
     * all fields "".
     */
    public BookReviewObject(JSONObject j_data) {

        try {
            this.RowNo = j_data.getString("RowNo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.RatingID = j_data.getString("RatingID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.ProductID = j_data.getString("ProductID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.UserID = j_data.getString("UserID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.Rating = j_data.getString("Rating");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.Title = j_data.getString("Title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.Review = j_data.getString("Review");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.CreateDate = j_data.getString("CreateDate");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.CreateTime = j_data.getString("CreateTime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.Username = j_data.getString("Username");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.Firstname = j_data.getString("Firstname");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.Lastname = j_data.getString("Lastname");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.ImageProfile = j_data.getString("ImageProfile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.Email = j_data.getString("Email");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.RootUrl = j_data.getString("RootUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRowNo() {
        return RowNo;
    }

    /**
     * Setters store the value as given, null included, so a getter can return null after, for
     * example, setRowNo(null).
     */
    public void setRowNo(String rowNo) {
        RowNo = rowNo;
    }

    public String getRatingID() {
        return RatingID;
    }

    public void setRatingID(String ratingID) {
        RatingID = ratingID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getReview() {
        return Review;
    }

    public void setReview(String review) {
        Review = review;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getFirstname() {
        return Firstname;
    }

    public void setFirstname(String firstname) {
        Firstname = firstname;
    }

    public String getLastname() {
        return Lastname;
    }

    public void setLastname(String lastname) {
        Lastname = lastname;
    }

    public String getImageProfile() {
        return ImageProfile;
    }

    public void setImageProfile(String imageProfile) {
        ImageProfile = imageProfile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getRootUrl() {
        return RootUrl;
    }

    public void setRootUrl(String rootUrl) {
        RootUrl = rootUrl;
    }
}
