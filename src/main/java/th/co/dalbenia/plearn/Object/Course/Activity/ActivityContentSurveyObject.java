/*
 * Reads a survey entry's id and link from a JSON object, each key in its own try block so a
 * missing key leaves that field empty without stopping the other; getters and setters then expose
 * the values.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

public class ActivityContentSurveyObject {
    String survey_id = "";
    String survey_link  = "";
    String is_like  = "";

    /**
     * A null argument makes both reads throw, so survey_id and survey_link both stay "".
     */
    public ActivityContentSurveyObject(JSONObject jo){
        try{
            this.survey_id = jo.getString("survey_id");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject survey_id");
        }

        try{
            this.survey_link = jo.getString("survey_link");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject survey_link");
        }
    }


    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getSurvey_link() {
        return survey_link;
    }

    public void setSurvey_link(String survey_link) {
        this.survey_link = survey_link;
    }
}
