/*
 * Holds the signed-in user's profile and token as plain strings: the JSON constructor copies each
 * key of the same name into its field, and Lombok's @Getter and @Setter give every field an
 * accessor pair, so an object can also be filled field by field after the no-argument constructor.
 * No value is converted or validated here.
 */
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
    /**
     * Each field's key in the reply is exactly its own name, including the snake_case ones such as
     * user_role and admin_scaner.
     */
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
    String email = "";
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

    /**
     * Leaves every field at "" for filling through the Lombok setters.
     */
    public UserObject() {
    }

    /**
     * Unlike the other model classes, there is no null check: with a null argument, each getString
     * throws NullPointerException, which the catch also takes, so every field stays "" after one
     * printed stack trace per key.
     */
    public UserObject(JSONObject jsonObject) {
        // Each read is its own try, so one missing or failing key does not stop the rest; no block
        // depends on another, so their order is free.
        try {
            token = jsonObject.getString("token");
        }catch (Exception e){
            // Failures are printed, not rethrown, so a caller cannot tell a missing key from an
            // empty value.
            e.printStackTrace();
        }

        try {
            id = jsonObject.getString("id");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            readeverUserID = jsonObject.getString("readeverUserID");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            company = jsonObject.getString("company");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            employeeID = jsonObject.getString("employeeID");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            localID = jsonObject.getString("localID");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            engTitle = jsonObject.getString("engTitle");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            displayName = jsonObject.getString("displayName");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            thaiName = jsonObject.getString("thaiName");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            engName = jsonObject.getString("engName");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            email = jsonObject.getString("email");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            mobile = jsonObject.getString("mobile");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            position = jsonObject.getString("position");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            group = jsonObject.getString("group");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            unit = jsonObject.getString("unit");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            barcode = jsonObject.getString("barcode");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            nickname = jsonObject.getString("nickname");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            department = jsonObject.getString("department");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            division = jsonObject.getString("division");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // isActive keeps the text of the JSON value, so a boolean true is stored as "true" and
            // a number 1 as "1"; compare it as a string.
            isActive = jsonObject.getString("isActive");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Image, thumbnail, QR code and barcode addresses are stored as sent; no check is made
        // that they are absolute URLs.
        try {
            imageProfileUrl = jsonObject.getString("imageProfileUrl");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            thumbnailUrl = jsonObject.getString("thumbnailUrl");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            qrcodeUrl = jsonObject.getString("qrcodeUrl");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            barcodeUrl = jsonObject.getString("barcodeUrl");
        }catch (Exception e){
            e.printStackTrace();
        }

        // user_role keeps the raw role text; no set of allowed roles is enforced here.
        try {
            user_role = jsonObject.getString("user_role");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            header_position = jsonObject.getString("header_position");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            admin_scaner = jsonObject.getString("admin_scaner");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            team = jsonObject.getString("team");
        }catch (Exception e){
            e.printStackTrace();
        }

        // manager is the last key read; any key not listed in these blocks is ignored.
        try {
            manager = jsonObject.getString("manager");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
