/*
 * Holds the team tab's background image value, taken from the "background_image" key of a JSON
 * object or rebuilt from a Parcel. A missing key leaves it "".
 */
package th.co.dalbenia.plearn.Object.Profile;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TabMyTeam implements Parcelable
{
    String background_image = "";

    public TabMyTeam()
    {}

    public TabMyTeam(JSONObject jsonObject)
    {
        try {
            this.background_image = jsonObject.getString("background_image");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Parcel holds just this one string, written by writeToParcel. Any new field must be read
     * and written at matching positions.
     */
    protected TabMyTeam(Parcel in) {
        background_image = in.readString();
    }

    public static final Creator<TabMyTeam> CREATOR = new Creator<TabMyTeam>() {
        @Override
        public TabMyTeam createFromParcel(Parcel in) {
            return new TabMyTeam(in);
        }

        @Override
        public TabMyTeam[] newArray(int size) {
            return new TabMyTeam[size];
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
