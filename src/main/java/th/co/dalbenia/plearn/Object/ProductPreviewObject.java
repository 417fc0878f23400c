/*
 * Holds one preview record filled from a JSONObject with capitalized keys (PreviewID, ProductID,
 * Filename, FileType), and can be passed between Android components as a Parcelable. rootUrl is
 * not among the JSON keys read, so it stays "" until setRootUrl is called. It is still written to
 * and read from the parcel as the fifth string, so a value set by hand survives parceling.
 */
package th.co.dalbenia.plearn.Object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ProductPreviewObject implements Parcelable {
    /**
     * All five fields default to "", so getters never return null unless a setter or the parcel
     * put null there.
     */
    String previewID = "";
    String productID = "";
    String filename = "";
    String fileType = "";
    String rootUrl = "";

    public ProductPreviewObject() {
    }

    /**
     * The field names are camelCase but the JSON keys are capitalized. A new key must be spelled
     * as the JSON has it, not as the field is named. Each key has its own try block, so a missing
     * FileType leaves only fileType at "".
     */
    public ProductPreviewObject(JSONObject j_data) {

        try {
            this.previewID = j_data.getString("PreviewID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.productID = j_data.getString("ProductID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.filename = j_data.getString("Filename");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.fileType = j_data.getString("FileType");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPreviewID() {
        return previewID;
    }

    public void setPreviewID(String previewID) {
        this.previewID = previewID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Reads the five strings in the order writeToParcel writes them, with rootUrl last. A
     * reordered or extra field must change both methods at the same position.
     */
    protected ProductPreviewObject(Parcel in) {
        previewID = in.readString();
        productID = in.readString();
        filename = in.readString();
        fileType = in.readString();
        rootUrl = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds ProductPreviewObject
     * instances from a parcel.
     */
    public static final Creator<ProductPreviewObject> CREATOR = new Creator<ProductPreviewObject>() {
        @Override
        public ProductPreviewObject createFromParcel(Parcel in) {
            return new ProductPreviewObject(in);
        }

        @Override
        public ProductPreviewObject[] newArray(int size) {
            return new ProductPreviewObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(previewID);
        dest.writeString(productID);
        dest.writeString(filename);
        dest.writeString(fileType);
        dest.writeString(rootUrl);
    }
}
