package th.co.dalbenia.superbowl.reader;

import org.json.JSONObject;

/**
 * One entry of config.json's "contents": the page file (relative to the book folder), its title
 * and its index label. A key that cannot be read keeps "".
 */
public class InteractiveReaderObject {
    private String file = "";
    private String title = "";
    private String index = "";

    public InteractiveReaderObject() {
    }

    public InteractiveReaderObject(JSONObject jsonObject) {
        try {
            file = jsonObject.getString("file");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            title = jsonObject.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            index = jsonObject.getString("index");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getIndex() {
        return index;
    }
}
