package th.co.dalbenia.plearn.Object;

import org.json.JSONObject;

/**
 * The package of a product: the path, relative to the reply's RootUrl, of the zip file to
 * download for each device kind. Built from the JSON text held in BookDetailObject's package field.
 */
public class BookDetailPackageObject {

    String androidPhone = "";

    /**
     * A null argument or a missing key leaves the path "".
     */
    public BookDetailPackageObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            androidPhone = jsonObject.getString("AndroidPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAndroidPhone() {
        return androidPhone;
    }
}
