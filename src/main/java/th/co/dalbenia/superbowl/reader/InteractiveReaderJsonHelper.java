package th.co.dalbenia.superbowl.reader;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Parses config.json's "contents" array into reader entries.
 */
public class InteractiveReaderJsonHelper {

    /** One InteractiveReaderObject per array element, in order; elements that are not objects are skipped. */
    public static ArrayList<InteractiveReaderObject> parseJsonIssues(JSONArray array) {
        ArrayList<InteractiveReaderObject> items = new ArrayList<InteractiveReaderObject>();
        for (int i = 0; i < array.length(); i++) {
            try {
                items.add(new InteractiveReaderObject(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
