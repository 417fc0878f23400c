/*
 * Carries an activity ID string and a JSONObject of content. The ID defaults to "0" and the
 * content to null, but the single constructor sets both.
 */
package th.co.dalbenia.plearn.OttoBus;

import org.json.JSONObject;

public class OKHttpUpdateActivityFinish {

    String activityID = "0";
    JSONObject jsonObjectContent;

    public OKHttpUpdateActivityFinish(String _activityID,JSONObject _jsonObjectContent){
        activityID = _activityID;
        jsonObjectContent = _jsonObjectContent;
    }

    public JSONObject getJsonObjectContent() {
        return jsonObjectContent;
    }

    public String getActivityID() {
        return activityID;
    }
}
