/*
 * Holds one catalogue record as plain strings, built either from a JSON object or from a Parcel
 * when the record is passed between Android components. The JSON constructor first sets every
 * field to an empty string and then overwrites each field from its own key, so a missing or
 * unreadable key leaves only that field empty instead of failing the whole object. writeToParcel
 * and the Parcel constructor must walk the fields in exactly the same order, because a Parcel
 * stores values without names. toBookDetailObject passes a subset of the fields on to a
 * BookDetailObject, including rootUrl. No JSON key fills rootUrl; it gets a value only through its
 * setter or from a Parcel.
 */
package th.co.dalbenia.plearn.Object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BookEditorPickObject implements Parcelable{
    /**
     * Every field is a package-private String, so other classes in this package can read and
     * assign them directly without the accessors below. All values are kept as text, so any caller
     * that needs a number, flag or date has to parse it and must handle the empty default.
     */
    String volumn;
    String issue;
    String coverFeature;
    String magazine;
    String total;
    String productID;
    String coverImage;
    String title;
    String detail;
    String pages;
    String seller;
    String language;
    String size;
    String package_book;

    String coverPrice;
    String webPrice;

    String feature;
    String enable;
    String available;
    String productFormat;
    String typeID;
    String magazineID;
    String magazineName;
    String publisherID;
    String publisherName;
    String categoryID;
    String categoryName;
    String identifyID;
    String productIdentify;
    String currency;
    String price;
    String releaseDate;
    String likeCount;
    String ratingSum;
    String ratingCount;
    String rating;
    String authorName;
    String freePrice;
    /**
     * No JSON key is read for this field, so it stays empty after the JSON constructor. It only
     * holds something after setRootUrl is called or after a Parcel that carried a value is read.
     */
    String rootUrl;

    /**
     * Builds the object from one JSON record. A null argument is accepted and gives an object
     * whose fields are all empty strings.
     */
    public BookEditorPickObject(JSONObject bookObject) {

        // The defaults are set before any parsing, so every field is non-null even when bookObject
        // is null or a key is absent. getString throws for an absent key, and the catch below then
        // leaves the default in place.
        volumn = "";
        issue = "";
        coverFeature = "";
        magazine = "";
        total = "";
        productID = "";
        coverImage = "";
        title = "";
        detail = "";
        pages = "";
        seller = "";
        language = "";
        size = "";
        package_book = "";
        coverPrice = "";
        webPrice = "";
        feature = "";
        enable = "";
        available = "";
        productFormat = "";
        typeID = "";
        magazineID = "";
        magazineName = "";
        publisherID = "";
        publisherName = "";
        categoryID = "";
        categoryName = "";
        identifyID = "";
        productIdentify = "";
        currency = "";
        price = "";
        releaseDate = "";
        likeCount = "";
        ratingSum = "";
        ratingCount = "";
        rating = "";
        authorName = "";
        freePrice = "";
        rootUrl = "";


        // Each key is read in its own try block, so a missing key only prints a stack trace and
        // parsing moves on. With one shared try, the first failure would skip every field after
        // it. Example: a record without "Issue" still gets Title, Price and the rest filled, while
        // issue stays empty.
        if (bookObject != null) {
            try {
                // Keys are matched exactly and case-sensitively, so each string here must equal
                // the name used in the incoming JSON, or the field silently stays empty.
                volumn = bookObject.getString("Volumn");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                issue = bookObject.getString("Issue");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                coverFeature = bookObject.getString("CoverFeature");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                magazine = bookObject.getString("Magazine");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                total = bookObject.getString("Total");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                productID = bookObject.getString("ProductID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                coverImage = bookObject.getString("CoverImage");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                title = bookObject.getString("Title");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                detail = bookObject.getString("Detail");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                pages = bookObject.getString("Pages");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                seller = bookObject.getString("Seller");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                language = bookObject.getString("Language");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                size = bookObject.getString("Size");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The key read here is "Package", while the field that receives it is
                // package_book.
                package_book = bookObject.getString("Package");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                coverPrice = bookObject.getString("CoverPrice");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webPrice = bookObject.getString("WebPrice");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                feature = bookObject.getString("Feature");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                enable = bookObject.getString("Enable");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                available = bookObject.getString("Available");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                productFormat = bookObject.getString("ProductFormat");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                typeID = bookObject.getString("TypeID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                magazineID = bookObject.getString("MagazineID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                magazineName = bookObject.getString("MagazineName");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                publisherID = bookObject.getString("PublisherID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                publisherName = bookObject.getString("PublisherName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                categoryID = bookObject.getString("CategoryID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                categoryName = bookObject.getString("CategoryName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                identifyID = bookObject.getString("IdentifyID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                productIdentify = bookObject.getString("ProductIdentify");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                currency = bookObject.getString("Currency");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                price = bookObject.getString("Price");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The release date is stored as received; no date parsing or validation happens in
            // this class.
            try {
                releaseDate = bookObject.getString("ReleaseDate");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                likeCount = bookObject.getString("LikeCount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ratingSum = bookObject.getString("RatingSum");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ratingCount = bookObject.getString("RatingCount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                rating = bookObject.getString("Rating");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                authorName = bookObject.getString("AuthorName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // FreePrice is the last key read. At this point rootUrl still holds the empty default
            // set above.
            try {
                freePrice = bookObject.getString("FreePrice");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Rebuilds the object from a Parcel written by writeToParcel. The reads must stay in the same
     * order as the writes there. Inserting, removing or swapping a line on only one side shifts
     * every later value into the wrong field, with no error raised. A null that was written for a
     * field comes back as null, not as an empty string.
     */
    protected BookEditorPickObject(Parcel in) {
        volumn = in.readString();
        issue = in.readString();
        coverFeature = in.readString();
        magazine = in.readString();
        total = in.readString();
        productID = in.readString();
        coverImage = in.readString();
        title = in.readString();
        detail = in.readString();
        pages = in.readString();
        seller = in.readString();
        language = in.readString();
        size = in.readString();
        package_book = in.readString();
        coverPrice = in.readString();
        webPrice = in.readString();
        feature = in.readString();
        enable = in.readString();
        available = in.readString();
        productFormat = in.readString();
        typeID = in.readString();
        magazineID = in.readString();
        magazineName = in.readString();
        publisherID = in.readString();
        publisherName = in.readString();
        categoryID = in.readString();
        categoryName = in.readString();
        identifyID = in.readString();
        productIdentify = in.readString();
        currency = in.readString();
        price = in.readString();
        releaseDate = in.readString();
        likeCount = in.readString();
        ratingSum = in.readString();
        ratingCount = in.readString();
        rating = in.readString();
        authorName = in.readString();
        freePrice = in.readString();
        rootUrl = in.readString();
    }

    /**
     * Android finds this through the public static field named CREATOR when it unparcels the
     * object, for example from an Intent extra or a Bundle. Renaming it or making it non-static
     * breaks that lookup.
     */
    public static final Creator<BookEditorPickObject> CREATOR = new Creator<BookEditorPickObject>() {
        @Override
        public BookEditorPickObject createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so it relies on the same field order as
            // writeToParcel.
            return new BookEditorPickObject(in);
        }

        @Override
        public BookEditorPickObject[] newArray(int size) {
            // Returns an array of the requested length in which every slot is null until the
            // caller fills it.
            return new BookEditorPickObject[size];
        }
    };

    /**
     * Creates a new BookDetailObject and copies a subset of this object's fields into it through
     * its setters. coverFeature, magazine, total, seller, language, size, webPrice, feature,
     * enable, typeID, identifyID and authorName are not passed on. Whatever the detail object
     * holds for those fields therefore does not come from this record. Only references are handed
     * over, and because Java strings are immutable, later changes to a field here cannot alter
     * text the detail object already holds.
     */
    public BookDetailObject toBookDetailObject() {
        BookDetailObject bookDetailObject = new BookDetailObject();

        bookDetailObject.setVolumn(volumn);
        bookDetailObject.setIssue(issue);
        bookDetailObject.setProductID(productID);
        bookDetailObject.setCoverImage(coverImage);
        bookDetailObject.setTitle(title);
        bookDetailObject.setDetail(detail);
        bookDetailObject.setPages(pages);
        bookDetailObject.setPackage_book(package_book);
        bookDetailObject.setCoverPrice(coverPrice);
        bookDetailObject.setAvailable(available);
        bookDetailObject.setProductFormat(productFormat);
        bookDetailObject.setMagazineID(magazineID);
        bookDetailObject.setMagazineName(magazineName);
        bookDetailObject.setPublisherID(publisherID);
        bookDetailObject.setPublisherName(publisherName);
        bookDetailObject.setCategoryID(categoryID);
        bookDetailObject.setCategoryName(categoryName);
        bookDetailObject.setProductIdentify(productIdentify);


        // The pricing, date and rating fields are copied as the raw strings read from JSON, with
        // no conversion or check.
        bookDetailObject.setCurrency(currency);
        bookDetailObject.setPrice(price);
        bookDetailObject.setReleaseDate(releaseDate);
        bookDetailObject.setLikeCount(likeCount);
        bookDetailObject.setRatingSum(ratingSum);
        bookDetailObject.setRatingCount(ratingCount);
        bookDetailObject.setRating(rating);
        bookDetailObject.setFreePrice(freePrice);
        // rootUrl is copied too, so it reaches the detail object only if it was set on this object
        // beforehand, through setRootUrl or a Parcel.
        bookDetailObject.setRootUrl(rootUrl);
        return bookDetailObject;
    }
    /**
     * Each getter returns whatever its field currently holds. That is an empty string when the
     * JSON record lacked the key, and null only if null was assigned through a setter or direct
     * field access, or restored from a Parcel.
     */
    public String getVolumn() {
        return volumn;
    }

    /**
     * Each setter assigns without any check, so null or any text is accepted, and writeToParcel
     * later writes it unchanged.
     */
    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getCoverFeature() {
        return coverFeature;
    }

    public void setCoverFeature(String coverFeature) {
        this.coverFeature = coverFeature;
    }

    public String getMagazine() {
        return magazine;
    }

    public void setMagazine(String magazine) {
        this.magazine = magazine;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPackage_book() {
        return package_book;
    }

    public void setPackage_book(String package_book) {
        this.package_book = package_book;
    }

    public String getCoverPrice() {
        return coverPrice;
    }

    public void setCoverPrice(String coverPrice) {
        this.coverPrice = coverPrice;
    }

    public String getWebPrice() {
        return webPrice;
    }

    public void setWebPrice(String webPrice) {
        this.webPrice = webPrice;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * The raw text of the "Enable" key. Interpreting it as on or off, and treating the empty
     * default, is up to the caller; the same holds for available and feature.
     */
    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getProductFormat() {
        return productFormat;
    }

    public void setProductFormat(String productFormat) {
        this.productFormat = productFormat;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getMagazineID() {
        return magazineID;
    }

    public void setMagazineID(String magazineID) {
        this.magazineID = magazineID;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public String getPublisherID() {
        return publisherID;
    }

    public void setPublisherID(String publisherID) {
        this.publisherID = publisherID;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIdentifyID() {
        return identifyID;
    }

    public void setIdentifyID(String identifyID) {
        this.identifyID = identifyID;
    }

    public String getProductIdentify() {
        return productIdentify;
    }

    public void setProductIdentify(String productIdentify) {
        this.productIdentify = productIdentify;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getRatingSum() {
        return ratingSum;
    }

    public void setRatingSum(String ratingSum) {
        this.ratingSum = ratingSum;
    }

    public String getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getFreePrice() {
        return freePrice;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
    }


    public String getRootUrl() {
        return rootUrl;
    }

    /**
     * Apart from unparceling, this is the only way rootUrl gets a value. Set it before calling
     * toBookDetailObject or writeToParcel if the value has to travel with the record.
     */
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Returns 0 because the object writes only strings and no file descriptors, so no contents
     * flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in declaration order, which is the order the Parcel
     * constructor reads them back; flags is not used. A new field has to be added at the same
     * position in both methods, and in the JSON constructor if it comes from JSON.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(volumn);
        dest.writeString(issue);
        dest.writeString(coverFeature);
        dest.writeString(magazine);
        dest.writeString(total);
        dest.writeString(productID);
        dest.writeString(coverImage);
        dest.writeString(title);
        dest.writeString(detail);
        dest.writeString(pages);
        dest.writeString(seller);
        dest.writeString(language);
        dest.writeString(size);
        dest.writeString(package_book);
        dest.writeString(coverPrice);
        dest.writeString(webPrice);
        dest.writeString(feature);
        dest.writeString(enable);
        dest.writeString(available);
        dest.writeString(productFormat);
        dest.writeString(typeID);
        dest.writeString(magazineID);
        dest.writeString(magazineName);
        dest.writeString(publisherID);
        dest.writeString(publisherName);
        dest.writeString(categoryID);
        dest.writeString(categoryName);
        dest.writeString(identifyID);
        dest.writeString(productIdentify);
        dest.writeString(currency);
        dest.writeString(price);
        dest.writeString(releaseDate);
        dest.writeString(likeCount);
        dest.writeString(ratingSum);
        dest.writeString(ratingCount);
        dest.writeString(rating);
        dest.writeString(authorName);
        dest.writeString(freePrice);
        dest.writeString(rootUrl);
    }
}
