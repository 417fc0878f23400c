package th.co.dalbenia.superbowl.aisreader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.superbowl.SuperBowlFunctions;

/**
 * The reader's book.json (keys named by AISReaderActivity's constants):
 * "content" is the list of page files relative to the book folder, in reading order;
 * "tableofcontent" is the one-based page number of the contents page (absent or 0 when the book
 * has none); "lanscape" is true for a book laid out in landscape. A key that cannot be read keeps
 * its default.
 */
public class AISReaderJSONObject {

    private ArrayList<String> contents = new ArrayList<String>();
    private int contentPage = 0;
    private boolean landscape = false;

    public AISReaderJSONObject(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(AISReaderActivity.CONTENT);
            for (int i = 0; i < jsonArray.length(); i++) {
                contents.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            contentPage = jsonObject.getInt(AISReaderActivity.TABLEOFCONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // accepts true/false as well as "yes"/"true" strings
            landscape = SuperBowlFunctions.GetBoolValueFromResponse(jsonObject.get(AISReaderActivity.LANSCAPE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Page files in reading order, relative to the book folder. */
    public ArrayList<String> getContents() {
        return contents;
    }

    public int getContentSize() {
        return contents.size();
    }

    /** One-based page number of the contents page. */
    public int getContentPage() {
        return contentPage;
    }

    public boolean hasContentPage() {
        return contentPage > 0 && contentPage <= contents.size();
    }

    public boolean isLandscape() {
        return landscape;
    }
}
