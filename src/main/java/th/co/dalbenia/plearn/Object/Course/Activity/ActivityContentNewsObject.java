/*
 * Builds a news entry from a JSON object by reading six string keys one at a time. Each key has
 * its own try block, so a missing or unreadable key leaves only that field at its empty default
 * while the rest still load. Callers read or replace the fields through the accessors. toJSon
 * writes the same six keys back under the names the constructor reads, so parsing its output gives
 * back the same entry.
 */
package th.co.dalbenia.plearn.Object.Course.Activity;

import android.util.Log;

import org.json.JSONObject;

public class ActivityContentNewsObject {
    /**
     * Every field starts as an empty string, so a key the constructor could not read shows up to
     * callers as "" rather than null.
     */
    String news_id  = "";
    String news_link  = "";
    String news_title = "";
    String news_description   = "";
    String news_image = "";
    String is_like = "";

    /**
     * A null argument makes each getString call throw, and each catch absorbs that, so all six
     * fields stay empty. Non-string JSON values are coerced to text, so a news_id of 7 is stored
     * as "7".
     */
    public ActivityContentNewsObject(JSONObject jo){
        try{
            this.news_id = jo.getString("news_id");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject news_id");
        }

        try{
            this.news_link = jo.getString("news_link");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject news_link");
        }

        try{
            this.news_title = jo.getString("news_title");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject news_title");
        }

        try{
            this.news_description = jo.getString("news_description");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject news_description");
        }

        try{
            this.news_image = jo.getString("news_image");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject news_image");
        }

        try{
            this.is_like = jo.getString("is_like");
        }catch (Exception e){
            Log.e("json error", "CourseDetailActivityContentObject is_like");
        }
    }

    /**
     * Puts all six current values, including any changed through setters, under the key names the
     * constructor reads. As long as no field was set to null, new
     * ActivityContentNewsObject(x.toJSon()) gives back the same values.
     */
    public JSONObject toJSon(){
        JSONObject jo = new JSONObject();

        try{
            jo.put("news_id", news_id);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            jo.put("news_link", news_link);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            jo.put("news_title", news_title);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            jo.put("news_description", news_description);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            jo.put("news_image", news_image);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            jo.put("is_like", is_like);
        } catch (Exception e){
            e.printStackTrace();
        }

        return jo;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_link() {
        return news_link;
    }

    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_description() {
        return news_description;
    }

    public void setNews_description(String news_description) {
        this.news_description = news_description;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getIs_like() {
        return is_like;
    }

    /**
     * Stored as given; toJSon emits whatever text is held here under is_like.
     */
    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }
}
