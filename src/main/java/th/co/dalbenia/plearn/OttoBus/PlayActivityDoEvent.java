/*
 * Carries an activity ID and a JSON payload held as a raw string rather than a parsed object, both
 * set by the constructor.
 */
package th.co.dalbenia.plearn.OttoBus;

public class PlayActivityDoEvent {

    String activity_id = "";
    String json_object = "";

    public PlayActivityDoEvent(String _activity_id ,String _json_object) {
        activity_id = _activity_id;
        json_object = _json_object;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getJson_object() {
        return json_object;
    }
}
