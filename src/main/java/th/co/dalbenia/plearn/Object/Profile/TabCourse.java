/*
 * Holds the course tab's background image value, read from a JSON object (left "" if the key is
 * missing) or restored from a Parcel so it can be passed between screens.
 */
package th.co.dalbenia.plearn.Object.Profile;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TabCourse  implements Parcelable
{
    String background_image = "";

    public TabCourse()
    {}

    public TabCourse(JSONObject jsonObject)
    {
        try {
            this.background_image = jsonObject.getString("background_image");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the single string written by writeToParcel. If fields are added, both methods must
     * keep the same order.
     */
    protected TabCourse(Parcel in) {
        background_image = in.readString();
    }

    public static final Creator<TabCourse> CREATOR = new Creator<TabCourse>() {
        @Override
        public TabCourse createFromParcel(Parcel in) {
            return new TabCourse(in);
        }

        @Override
        public TabCourse[] newArray(int size) {
            return new TabCourse[size];
        }
    };

    public String getBackground_image() {
        return background_image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(background_image);
    }
}
