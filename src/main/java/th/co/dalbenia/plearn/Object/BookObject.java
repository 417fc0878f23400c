/*
 * Holds one book summary as strings and turns a JSON array of such records into a list.
 * parseJsonArray walks the array, creates a fresh BookObject for each element that is a JSON
 * object, and fills it through parseBookObject. That method reads each key in its own try block,
 * so an absent key leaves that field unchanged instead of stopping the parse. The Parcel
 * constructor and writeToParcel carry the same fields in the same order, so instances can be
 * passed between Android components.
 */
package th.co.dalbenia.plearn.Object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookObject implements Parcelable {
    /**
     * Fields default to empty strings, so a new object never returns null from its getters unless
     * a setter, direct field access or a Parcel puts null in.
     */
    String rowNo ="";
    String productID ="";
    String coverImage ="";
    String title ="";
    String enable ="";
    String formatID ="";
    String typeID ="";
    String show ="";
    String isOther ="";
    String hilight="";
    String available ="";
    String feature="";
    String productType ="";
    String countPurchased="";

    /**
     * Creates an empty object that is filled afterwards by parseBookObject or the setters.
     */
    public BookObject()
    {

    }
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. The two lists must stay
     * aligned, or values land silently in the wrong fields.
     */
    protected BookObject(Parcel in) {
        rowNo = in.readString();
        productID = in.readString();
        coverImage = in.readString();
        title = in.readString();
        enable = in.readString();
        formatID = in.readString();
        typeID = in.readString();
        show = in.readString();
        isOther = in.readString();
        hilight = in.readString();
        available = in.readString();
        feature = in.readString();
        productType = in.readString();
        countPurchased = in.readString();
    }

    /**
     * Overwrites fields from the given JSON object, and does nothing if the argument is null. A
     * missing key leaves the field's current value. On a new object that is the empty default, but
     * if the same object is parsed twice it is the value from the earlier parse.
     */
    public void parseBookObject(JSONObject jsonObject)
    {
        if(jsonObject!=null)
        {
            // Every key gets its own try block, so one absent or unreadable key only prints a
            // stack trace and the remaining keys are still read.
            try
            {
                rowNo = jsonObject.getString("RowNo");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }

            try
            {
                productID = jsonObject.getString("ProductID");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                coverImage = jsonObject.getString("CoverImage");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                title = jsonObject.getString("Title");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                enable = jsonObject.getString("Enable");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                formatID = jsonObject.getString("FormatID");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                typeID = jsonObject.getString("TypeID");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                show = jsonObject.getString("Show");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }


            try
            {
                isOther = jsonObject.getString("IsOther");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                hilight = jsonObject.getString("Hilight");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                available = jsonObject.getString("Available");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                feature = jsonObject.getString("Feature");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                productType = jsonObject.getString("ProductType");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
            try
            {
                countPurchased = jsonObject.getString("CountPurchased");
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }

        }
    }
    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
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

    public void setCoverImage(String CoverImage) {
        this.coverImage = CoverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getFormatID() {
        return formatID;
    }

    public void setFormatID(String formatID) {
        this.formatID = formatID;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getIsOther() {
        return isOther;
    }

    public void setIsOther(String isOther) {
        this.isOther = isOther;
    }

    public String getHilight() {
        return hilight;
    }

    public void setHilight(String hilight) {
        this.hilight = hilight;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * countPurchased is the raw text of "CountPurchased". A caller that needs a number must parse
     * it and handle the empty default.
     */
    public String getCountPurchased() {
        return countPurchased;
    }

    public void setCountPurchased(String countPurchased) {
        this.countPurchased = countPurchased;
    }
    /**
     * The Android framework looks this up by name when unparceling, so it must remain public,
     * static and named CREATOR.
     */
    public static final Creator<BookObject> CREATOR = new Creator<BookObject>() {
        @Override
        public BookObject createFromParcel(Parcel in) {
            return new BookObject(in);
        }

        @Override
        public BookObject[] newArray(int size) {
            return new BookObject[size];
        }
    };

    /**
     * Uses none of this instance's fields; it creates a new BookObject for each element. An
     * element that is not a JSON object makes getJSONObject throw and is skipped, so the list can
     * be shorter than the array and positions are not kept. For example, [{...}, 5, {...}] gives
     * two entries, built from indices 0 and 2. A null jsonArray throws a NullPointerException at
     * length(), which is not caught here.
     */
    public List<BookObject> parseJsonArray(JSONArray jsonArray)
    {
        List<BookObject> bookObjects= new ArrayList<>();
        for(int i=0;i<jsonArray.length();i++)
        {
            JSONObject jsonObject =null;
            try
            {
                jsonObject=jsonArray.getJSONObject(i);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if(jsonObject!=null)
            {
                BookObject bookObject= new BookObject();
                bookObject.parseBookObject(jsonObject);
                bookObjects.add(bookObject);
            }
        }
        return bookObjects;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them. Adding a field means
     * adding it at the matching position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rowNo);
        dest.writeString(productID);
        dest.writeString(coverImage);
        dest.writeString(title);
        dest.writeString(enable);
        dest.writeString(formatID);
        dest.writeString(typeID);
        dest.writeString(show);
        dest.writeString(isOther);
        dest.writeString(hilight);
        dest.writeString(available);
        dest.writeString(feature);
        dest.writeString(productType);
        dest.writeString(countPurchased);
    }
}
