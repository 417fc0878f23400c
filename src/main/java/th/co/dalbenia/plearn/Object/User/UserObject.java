package th.co.dalbenia.plearn.Object.User;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

/**
 * The signed-in user, built from the `result` object of a login reply and kept by
 * SharedPreferencesManager. Every field is a string; a missing key leaves "".
 */
@Getter
@Setter
public class UserObject {
    String token = "";
    String id = "";
    String readeverUserID = "";
    String company = "";
    String employeeID = "";
    String localID = "";
    String engTitle = "";
    String displayName = "";
    String thaiName = "";
    String engName = "";
    String getEmail = "";
    String mobile = "";
    String position = "";
    String group = "";
    String unit = "";
    String barcode = "";
    String nickname = "";
    String department = "";
    String division = "";
    String isActive = "";
    String imageProfileUrl = "";
    String thumbnailUrl = "";
    String qrcodeUrl = "";
    String barcodeUrl = "";
    String user_role = "";
    String header_position = "";
    String admin_scaner = "";
    String team = "";
    String manager = "";

    public UserObject() {
    }

    public UserObject(JSONObject jsonObject) {
        token = jsonObject.optString("token", "");
        id = jsonObject.optString("id", "");
        readeverUserID = jsonObject.optString("readeverUserID", "");
        company = jsonObject.optString("company", "");
        employeeID = jsonObject.optString("employeeID", "");
        localID = jsonObject.optString("localID", "");
        engTitle = jsonObject.optString("engTitle", "");
        displayName = jsonObject.optString("displayName", "");
        thaiName = jsonObject.optString("thaiName", "");
        engName = jsonObject.optString("engName", "");
        getEmail = jsonObject.optString("email", "");
        mobile = jsonObject.optString("mobile", "");
        position = jsonObject.optString("position", "");
        group = jsonObject.optString("group", "");
        unit = jsonObject.optString("unit", "");
        barcode = jsonObject.optString("barcode", "");
        nickname = jsonObject.optString("nickname", "");
        department = jsonObject.optString("department", "");
        division = jsonObject.optString("division", "");
        isActive = jsonObject.optString("isActive", "");
        imageProfileUrl = jsonObject.optString("imageProfileUrl", "");
        thumbnailUrl = jsonObject.optString("thumbnailUrl", "");
        qrcodeUrl = jsonObject.optString("qrcodeUrl", "");
        barcodeUrl = jsonObject.optString("barcodeUrl", "");
        user_role = jsonObject.optString("user_role", "");
        header_position = jsonObject.optString("header_position", "");
        admin_scaner = jsonObject.optString("admin_scaner", "");
        team = jsonObject.optString("team", "");
        manager = jsonObject.optString("manager", "");
    }
}
