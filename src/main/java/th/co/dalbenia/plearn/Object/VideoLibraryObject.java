/*
 * Holds one video record as strings, turns a JSONArray of video objects into a list of such
 * records, and can travel through an Android Parcel. JSON is loaded by calling
 * parsVideoLibraryObject on an already built object rather than through a constructor, and
 * parseJsonArray does this for each array element it can read as an object. writeToParcel and the
 * Parcel constructor handle all fourteen fields in the same fixed order, and CREATOR rebuilds
 * instances from a parcel.
 */
package th.co.dalbenia.plearn.Object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoLibraryObject implements Parcelable {
    /**
     * All fields default to "", so a fresh object returns empty strings until parsed or set.
     */
    String video_id = "";
    String video_type = "";
    String video_name = "";
    String video_source = "";
    String video_length = "";
    String video_description = "";
    String video_image = "";
    /**
     * total_view, total_like and is_like are stored as text exactly as received. Callers must
     * parse them and cope with the "" default.
     */
    String total_view = "";
    String total_like = "";
    String is_like = "";
    String create_date = "";
    String create_datetime = "";
    String create_by = "";
    /**
     * RowNo is read from the key "RowNo", the only key here that is not snake_case.
     */
    String RowNo = "";

    /**
     * Leaves every field at "". parseJsonArray creates each element with this constructor before
     * filling it through parsVideoLibraryObject.
     */
    public VideoLibraryObject() {

    }

    /**
     * Overwrites fields in place from j_js, and a null j_js changes nothing. Each key is read in
     * its own try block, so a missing key leaves that field at its current value, which is "" only
     * on a fresh object. Calling this twice on one object with different JSON can therefore leave
     * values from both calls.
     */
    public void parsVideoLibraryObject(JSONObject j_js) {
        if (j_js != null) {
            try {
                this.video_id = j_js.getString("video_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.video_type = j_js.getString("video_type");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.video_name = j_js.getString("video_name");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.video_source = j_js.getString("video_source");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.video_length = j_js.getString("video_length");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.video_description = j_js.getString("video_description");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.video_image = j_js.getString("video_image");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.total_view = j_js.getString("total_view");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.total_like = j_js.getString("total_like");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.is_like = j_js.getString("is_like");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.create_date = j_js.getString("create_date");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.create_datetime = j_js.getString("create_datetime");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.create_by = j_js.getString("create_by");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.RowNo = j_js.getString("RowNo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getVideo_id() {
        return video_id;
    }

    /**
     * Setters store the value as given, null included, and a null set here goes through the parcel
     * and comes back as null.
     */
    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_source() {
        return video_source;
    }

    public void setVideo_source(String video_source) {
        this.video_source = video_source;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getVideo_description() {
        return video_description;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getTotal_view() {
        return total_view;
    }

    public void setTotal_view(String total_view) {
        this.total_view = total_view;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String rowNo) {
        RowNo = rowNo;
    }

    /**
     * Creates one new VideoLibraryObject for each element that getJSONObject can read. Elements
     * that are not objects are logged and skipped, so the list can be shorter than the array:
     * [{"video_id":"1"}, 5, {"video_id":"2"}] gives two objects with video_id "1" and "2". It
     * reads no state from the instance it is called on. An empty array gives an empty list. data
     * must not be null, because data.length() is called outside any try block.
     */
    public List<VideoLibraryObject> parseJsonArray(JSONArray data) {
        List<VideoLibraryObject> list = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            // Declared inside the loop and starting as null, so when getJSONObject throws, the
            // null check below skips that element.
            JSONObject j_js = null;
            try {
                j_js = data.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (j_js != null) {
                VideoLibraryObject object = new VideoLibraryObject();
                object.parsVideoLibraryObject(j_js);
                list.add(object);
            }
        }
        return list;
    }


    /**
     * Reads the fourteen strings in exactly the order writeToParcel writes them. A new field must
     * be added at the same position in both methods.
     */
    protected VideoLibraryObject(Parcel in) {
        video_id = in.readString();
        video_type = in.readString();
        video_name = in.readString();
        video_source = in.readString();
        video_length = in.readString();
        video_description = in.readString();
        video_image = in.readString();
        total_view = in.readString();
        total_like = in.readString();
        is_like = in.readString();
        create_date = in.readString();
        create_datetime = in.readString();
        create_by = in.readString();
        RowNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_id);
        dest.writeString(video_type);
        dest.writeString(video_name);
        dest.writeString(video_source);
        dest.writeString(video_length);
        dest.writeString(video_description);
        dest.writeString(video_image);
        dest.writeString(total_view);
        dest.writeString(total_like);
        dest.writeString(is_like);
        dest.writeString(create_date);
        dest.writeString(create_datetime);
        dest.writeString(create_by);
        dest.writeString(RowNo);
    }

    /**
     * Declared after writeToParcel, but Android finds it by the field name CREATOR, so its place
     * in the class does not matter.
     */
    public static final Creator<VideoLibraryObject> CREATOR = new Creator<VideoLibraryObject>() {
        @Override
        public VideoLibraryObject createFromParcel(Parcel in) {
            return new VideoLibraryObject(in);
        }

        @Override
        public VideoLibraryObject[] newArray(int size) {
            return new VideoLibraryObject[size];
        }
    };
}
