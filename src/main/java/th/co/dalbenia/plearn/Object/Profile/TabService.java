/*
 * Holds the service tab: a background image value and an employee directory whose JSON array
 * entries become EmployeeDirectory rows. The JSON constructor and the Parcel constructor both walk
 * the array and add one row for each element that is a JSON object, skipping the rest. The rows
 * are an inner class without Parcel support. So writeToParcel sends the raw array as JSON text,
 * and the Parcel constructor parses it and rebuilds the list, which keeps list and array in step
 * across a Parcel.
 */
package th.co.dalbenia.plearn.Object.Profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabService implements Parcelable
{
    String background_image = "";
    /**
     * Raw array, kept alongside the list so it can be written to a Parcel. It stays null when the
     * key is missing or is not an array.
     */
    JSONArray employee_directory = null;

    /**
     * Rows in array order; the list is empty, not null, when the directory is absent.
     */
    List<EmployeeDirectory> employeeDirectoryList = new ArrayList<>();

    public TabService()
    {}

    public TabService(JSONObject jsonObject)
    {
        try {
            this.background_image = jsonObject.getString("background_image");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.employee_directory = jsonObject.getJSONArray("employee_directory");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: an array [{...}, "x", {...}] yields two rows. Casting "x" to JSONObject throws,
        // the exception is caught, and that index is skipped.
        if(employee_directory != null)
        {
            for(int i=0; i<employee_directory.length(); i++)
            {
                JSONObject temp = null;
                try {
                    temp = (JSONObject)employee_directory.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(temp != null)
                {
                    EmployeeDirectory employeeDirectory = new EmployeeDirectory(temp);
                    employeeDirectoryList.add(employeeDirectory);
                }
            }
        }

    }

    /**
     * background_image and the employee_directory array cross a Parcel. The
     * employeeDirectoryList is rebuilt here from that array.
     */
    protected TabService(Parcel in) {
        background_image = in.readString();
        // Null when the writer had no array, in which case the list stays empty.
        String directory = in.readString();
        if (directory != null) {
            try {
                employee_directory = new JSONArray(directory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (employee_directory != null) {
            for (int i = 0; i < employee_directory.length(); i++) {
                // optJSONObject gives null for non-object entries, so the same elements are
                // skipped here as in the JSON constructor.
                JSONObject temp = employee_directory.optJSONObject(i);
                if (temp != null) {
                    employeeDirectoryList.add(new EmployeeDirectory(temp));
                }
            }
        }
    }

    public static final Creator<TabService> CREATOR = new Creator<TabService>() {
        @Override
        public TabService createFromParcel(Parcel in) {
            return new TabService(in);
        }

        @Override
        public TabService[] newArray(int size) {
            return new TabService[size];
        }
    };

    /**
     * Returns the live list, so callers that add or remove rows change this object.
     */
    public List<EmployeeDirectory> getEmployeeDirectoryList() {
        return employeeDirectoryList;
    }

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
        // Null stands for "no array" and is read back as null by the Parcel constructor.
        dest.writeString(employee_directory != null ? employee_directory.toString() : null);
    }

    /**
     * Inner, non-static class, so each row needs an enclosing TabService, and rows are created
     * only inside its constructors. Each of the four keys is read alone and defaults to "".
     */
    public class EmployeeDirectory
    {
        String special_id = "";
        String column_name = "";
        String value = "";
        String column_order = "";

        public EmployeeDirectory(JSONObject jsonObject)
        {
            try {
                this.special_id = jsonObject.getString("special_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.column_name = jsonObject.getString("column_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.value = jsonObject.getString("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.column_order = jsonObject.getString("column_order");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String getSpecial_id() {
            return special_id;
        }

        public String getColumn_name() {
            return column_name;
        }

        public String getValue() {
            return value;
        }

        public String getColumn_order() {
            return column_order;
        }
    }
}
