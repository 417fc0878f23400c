package th.co.dalbenia.plearn.Object;

import org.json.JSONObject;

import lombok.Getter;

/**
 * One academy program type of the program list: its id (sent as the filter) and its name.
 */
@Getter
public class ProgramTypeObject {
    String programID = "";
    String name = "";

    /**
     * Each key is read in its own try, so a missing key leaves only that field at "". A null
     * argument leaves every field at "".
     */
    public ProgramTypeObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            programID = jsonObject.getString("ProgramID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            name = jsonObject.getString("Name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
