/*
 * Holds one product record entirely as strings: the JSON constructor copies each key into its
 * field, and Lombok's @Getter and @Setter add an accessor pair per field, so callers can also fill
 * an object by hand after the no-argument constructor. Nothing here turns prices, counts, ratings
 * or dates into numbers, so callers must parse them.
 */
package th.co.dalbenia.plearn.Object;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

/**
 * Details of one product (book, magazine, document or academy item), read from a product detail
 * reply or from one item of a shelf list. Every value is kept as the JSON text and defaults to "",
 * so getters never return null for objects built here. The package field holds a JSON string
 * (read with BookDetailPackageObject) naming the file to download. RootUrl is read too when the
 * object carries it; shelf items get it from setRootUrl.
 */
@Getter
@Setter
public class BookDetailObject {
    /**
     * Each key is its field's name with the first letter capitalised, e.g. productID from
     * ProductID; package_book, read from Package, is the one exception.
     */
    String productID = "";
    String title = "";
    String detail = "";
    String coverImage = "";
    /**
     * Lombok names its accessors getPackage_book and setPackage_book.
     */
    String package_book = "";
    String productType = "";
    String productFormat = "";
    String categoryID = "";
    String categoryName = "";
    /**
     * Authors is kept as one string exactly as sent; any list of names inside it is not split
     * here.
     */
    String authors = "";
    String publisherID = "";
    String publisherName = "";
    String edition = "";
    /**
     * Lombok accessors are getISBN and setISBN.
     */
    String ISBN = "";
    String releaseDate = "";
    String issue = "";
    String volumn = "";
    String magazineID = "";
    String magazineName = "";
    String subject = "";
    String agencies = "";
    String yearPublication = "";
    String programID = "";
    String pages = "";
    String productIdentify = "";
    String available = "";
    String currency = "";
    /**
     * Numeric JSON values arrive as text, e.g. a price of 120.5 is kept as "120.5".
     */
    String price = "";
    String coverPrice = "";
    String freePrice = "";
    String likeCount = "";
    String ratingSum = "";
    String ratingCount = "";
    /**
     * rating is read as its own key and is not derived here from ratingSum and ratingCount.
     */
    String rating = "";
    String totalDownload = "";
    String limitDownload = "";
    String effectiveDate = "";
    String expireDate = "";
    /**
     * A JSON boolean becomes its text, so true is stored as "true" and must be compared as a
     * string.
     */
    String isDownloaded = "";
    String rootUrl = "";

    /**
     * An empty product; every field is "".
     */
    public BookDetailObject() {
    }

    /**
     * Each key is read in its own try, so a missing key leaves only that field at "". A null
     * argument leaves every field at "".
     */
    public BookDetailObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // getString throws JSONException for a missing key and otherwise turns any value into
        // text; a JSON null becomes the text "null", not "".
        try {
            productID = jsonObject.getString("ProductID");
        } catch (Exception e) {
            // The failure is only printed and not rethrown, so a caller cannot tell a missing key
            // from one whose value was "".
            e.printStackTrace();
        }
        try {
            title = jsonObject.getString("Title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            detail = jsonObject.getString("Detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            coverImage = jsonObject.getString("CoverImage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If Package is a nested object rather than a string, getString returns that object's
            // JSON text, which still parses into a new JSONObject for BookDetailPackageObject.
            package_book = jsonObject.getString("Package");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            productType = jsonObject.getString("ProductType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            productFormat = jsonObject.getString("ProductFormat");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            categoryID = jsonObject.getString("CategoryID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            categoryName = jsonObject.getString("CategoryName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            authors = jsonObject.getString("Authors");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            publisherID = jsonObject.getString("PublisherID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            publisherName = jsonObject.getString("PublisherName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            edition = jsonObject.getString("Edition");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ISBN = jsonObject.getString("ISBN");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            releaseDate = jsonObject.getString("ReleaseDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            issue = jsonObject.getString("Issue");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The key is spelled Volumn, matching the field.
            volumn = jsonObject.getString("Volumn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            magazineID = jsonObject.getString("MagazineID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            magazineName = jsonObject.getString("MagazineName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            subject = jsonObject.getString("Subject");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            agencies = jsonObject.getString("Agencies");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            yearPublication = jsonObject.getString("YearPublication");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            programID = jsonObject.getString("ProgramID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pages = jsonObject.getString("Pages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            productIdentify = jsonObject.getString("ProductIdentify");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            available = jsonObject.getString("Available");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            currency = jsonObject.getString("Currency");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            price = jsonObject.getString("Price");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // CoverPrice and FreePrice are separate text copies; none of the three price fields is
            // checked against another here.
            coverPrice = jsonObject.getString("CoverPrice");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            freePrice = jsonObject.getString("FreePrice");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // LikeCount, like every count here, stays a string, so "" must be handled before any
            // Integer.parseInt.
            likeCount = jsonObject.getString("LikeCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ratingSum = jsonObject.getString("RatingSum");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ratingCount = jsonObject.getString("RatingCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            rating = jsonObject.getString("Rating");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // TotalDownload and LimitDownload are two independent strings; no comparison between
            // them is made here.
            totalDownload = jsonObject.getString("TotalDownload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            limitDownload = jsonObject.getString("LimitDownload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both dates keep the reply's own format; no parsing or time zone change happens here.
            effectiveDate = jsonObject.getString("EffectiveDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            expireDate = jsonObject.getString("ExpireDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isDownloaded = jsonObject.getString("IsDownloaded");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Read like any other key; its place among the blocks does not matter, since no block
            // depends on another.
            rootUrl = jsonObject.getString("RootUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
