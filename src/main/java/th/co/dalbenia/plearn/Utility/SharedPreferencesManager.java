/*
 * Stores app settings and the signed-in user's profile in Android SharedPreferences, with each
 * setting group in its own file named "plearn" plus a suffix field. Every setter opens its file,
 * writes one or more keys and calls commit(), which writes synchronously and whose boolean result
 * is ignored. Each getter reopens the same file and returns a fixed default when the key is
 * absent. A getter only sees a setter's value if both use the same file suffix and the same key
 * string, so changing one side alone loses the stored data.
 */
package th.co.dalbenia.plearn.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import th.co.dalbenia.plearn.Object.User.UserObject;

public class SharedPreferencesManager
{
    /**
     * Prefix joined to each file-name field below: "plearn" + "user" gives the file "plearnuser".
     */
    private String PROJECT_NAME = "plearn";


    private String FILENAME_CHECK_VERIFY = "CheckVerify";
    private String FILENAME_FIRSTTIME = "first_time";
    private String FILENAME_TOKEN = "token";
    private String FILENAME_USER = "user";
    private String FILENAME_PROFILE_PHOTO = "phofile_photo";
    private String FILENAME_CHANGE_LANGUAGE = "changelanguage";
    private String FILENAME_OPEN_LINKS = "open_links";
    private String FILENAME_TURN_PFF_NOTIFICATION = "off_noti";
    private String FILENAME_AppVersion = "AppVersion";
    /**
     * This is a key, not a file name. setStampDate and getStampDate store it inside the
     * notification file.
     */
    private String STAMP_DATE= "stamp_date";
    /**
     * Used only to open the preference files; any Context of the same app reaches the same files.
     */
    private Context context;

    public SharedPreferencesManager(Context context)
    {
        this.context = context;
    }

    public void setCheckVerify(boolean CheckVerify)
    {
        // Mode 0 is Context.MODE_PRIVATE, which every file in this class uses.
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_CHECK_VERIFY, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CheckVerify", CheckVerify);
        editor.commit();
    }
    public void setMyUserObject(UserObject userObject)
    {
        // All profile fields go into one file and are applied together by a single commit.
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_USER, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Passing a null value to putString removes that key, so a null field reads back later as
        // the empty default.
        editor.putString("token", userObject.getToken());
        editor.putString("id", userObject.getId());
        editor.putString("readeverUserID", userObject.getReadeverUserID());
        editor.putString("company", userObject.getCompany());
        editor.putString("employeeID", userObject.getEmployeeID());
        editor.putString("localID", userObject.getLocalID());
        editor.putString("engTitle", userObject.getEngTitle());
        editor.putString("displayName", userObject.getDisplayName());
        editor.putString("thaiName", userObject.getThaiName());
        editor.putString("engName", userObject.getEngName());
        // The email key is "getEmail". getMyUserObject reads the same string, so the two must
        // change together.
        editor.putString("getEmail", userObject.getEmail());
        editor.putString("mobile", userObject.getMobile());
        editor.putString("position", userObject.getPosition());
        editor.putString("group", userObject.getGroup());
        editor.putString("unit", userObject.getUnit());
        editor.putString("barcode", userObject.getBarcode());
        editor.putString("nickname", userObject.getNickname());
        editor.putString("department", userObject.getDepartment());
        editor.putString("division", userObject.getDivision());
        editor.putString("isActive", userObject.getIsActive());
        editor.putString("imageProfileUrl", userObject.getImageProfileUrl());
        editor.putString("thumbnailUrl", userObject.getThumbnailUrl());
        editor.putString("qrcodeUrl", userObject.getQrcodeUrl());
        editor.putString("barcodeUrl", userObject.getBarcodeUrl());
        editor.putString("user_role", userObject.getUser_role());
        editor.putString("header_position", userObject.getHeader_position());
        editor.putString("admin_scaner", userObject.getAdmin_scaner());
        editor.putString("team", userObject.getTeam());
        editor.putString("manager", userObject.getManager());
        editor.commit();
    }
    public UserObject getMyUserObject()
    {
        // Builds a new object on every call; nothing is cached between calls.
        UserObject user = new UserObject();
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_USER, 0);
        // Missing keys give "" and not null. Before any setMyUserObject call, every field of the
        // returned object is an empty string.
        user.setToken(prefs.getString("token", ""));
        user.setId(prefs.getString("id", ""));
        user.setReadeverUserID(prefs.getString("readeverUserID", ""));
        user.setCompany(prefs.getString("company", ""));
        user.setEmployeeID(prefs.getString("employeeID", ""));
        user.setLocalID(prefs.getString("localID", ""));
        user.setEngTitle(prefs.getString("engTitle", ""));
        user.setDisplayName(prefs.getString("displayName", ""));
        user.setThaiName(prefs.getString("thaiName", ""));
        user.setEngName(prefs.getString("engName", ""));
        user.setEmail(prefs.getString("getEmail", ""));
        user.setMobile(prefs.getString("mobile", ""));
        user.setPosition(prefs.getString("position", ""));
        user.setGroup(prefs.getString("group", ""));
        user.setUnit(prefs.getString("unit", ""));
        user.setBarcode(prefs.getString("barcode", ""));
        user.setNickname(prefs.getString("nickname", ""));
        user.setDepartment(prefs.getString("department", ""));
        user.setDivision(prefs.getString("division", ""));
        user.setIsActive(prefs.getString("isActive", ""));
        user.setImageProfileUrl(prefs.getString("imageProfileUrl", ""));
        user.setThumbnailUrl(prefs.getString("thumbnailUrl", ""));
        user.setQrcodeUrl(prefs.getString("qrcodeUrl", ""));
        user.setBarcodeUrl(prefs.getString("barcodeUrl", ""));
        user.setUser_role(prefs.getString("user_role", ""));
        user.setHeader_position(prefs.getString("header_position", ""));
        user.setAdmin_scaner(prefs.getString("admin_scaner", ""));
        user.setTeam(prefs.getString("team", ""));
        user.setManager(prefs.getString("manager", ""));
        return user;
    }

    //push Notification
    public void setTurnOffNotification(boolean check)
    {
        // The notification file holds two keys: this flag and the stamp_date string.
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_TURN_PFF_NOTIFICATION, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("turnOffNotification", check);
        editor.commit();
    }
    public boolean getTurnOffNotification()
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_TURN_PFF_NOTIFICATION, 0);
        // Defaults to false, so notifications count as on until this flag is set.
        return prefs.getBoolean("turnOffNotification", false);
    }
    public void setStampDate(String value)
    {
        // Shares the notification file rather than having its own, so clearing that file clears
        // both values.
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_TURN_PFF_NOTIFICATION, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(STAMP_DATE, value);
        editor.commit();
    }
    public String getStampDate()
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_TURN_PFF_NOTIFICATION, 0);
        // Returns "" until a value is stored. The string is kept as given, with no format check.
        return prefs.getString(STAMP_DATE, "");
    }
    public void setProfile_photo(String value)
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_PROFILE_PHOTO, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Key "phofilePhoto" in the file "plearnphofile_photo"; the getter uses the same spelling.
        editor.putString("phofilePhoto", value);
        editor.commit();
    }
    public String getProfile_photo()
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_PROFILE_PHOTO, 0);
        return prefs.getString("phofilePhoto", "");
    }
    public void setChangeLanguageTH(boolean check)
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_CHANGE_LANGUAGE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("changeLanguageTH", check);
        editor.commit();
    }
    public boolean getChangeLanguageTH()
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_CHANGE_LANGUAGE, 0);
        // Returns false until setChangeLanguageTH stores a value.
        return prefs.getBoolean("changeLanguageTH", false);
    }

    //verify
    public boolean getCheckVerify()
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_CHECK_VERIFY, 0);
        // Returns false until setCheckVerify has stored true.
        return prefs.getBoolean("CheckVerify", false);
    }
    public void setFirstTimeOpen(boolean check)
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_FIRSTTIME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstTimeOpen", check);
        editor.commit();
    }
    public boolean getFirstTimeOpen()
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_FIRSTTIME, 0);
        // The only boolean here that defaults to true: a fresh install reads true until
        // setFirstTimeOpen(false) is stored.
        return prefs.getBoolean("firstTimeOpen", true);
    }
    public void setOpenLinksByBrowser(boolean value)
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_OPEN_LINKS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("open_links", value);
        editor.commit();
    }
    public boolean getOpenLinksByBrowser()
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_OPEN_LINKS, 0);
        // Defaults to false when never set.
        return prefs.getBoolean("open_links", false);
    }
    public void setAppVersion(String value)
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME+FILENAME_AppVersion, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a plain string; no version comparison is made here.
        editor.putString("AppVersion", value);
        editor.commit();
    }
    public String getAppVersion()
    {
        SharedPreferences prefs = context.getSharedPreferences(PROJECT_NAME + FILENAME_AppVersion, 0);
        // Returns "" before the first setAppVersion call.
        return prefs.getString("AppVersion", "");
    }
}
