/*
 * Reads a text file and parses its whole content as one JSON object. The lines are joined with no
 * separator and trimmed. A missing file, a read error, a blank file or text that is not a JSON
 * object each gives a null result, and any exception is printed rather than thrown.
 */
package th.co.dalbenia.plearn.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class DecryptionBookJson {

    public JSONObject getJSON(String filePath) {

        JSONObject objJSONObject = null;
        // json starts empty, so any failure before it is assigned falls through to the empty check
        // and returns null.
        String json = "";

        try {
            File file = new File(filePath);

            if (file.exists()) {
                //read text from file
                StringBuilder text = new StringBuilder();
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream));
                try {
                String line = "";

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }

                json = text.toString();
                json = json.trim();
                } finally {
                // Closing in finally releases the file even when reading a line throws.
                br.close();
                }

            }else {
                json = "";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        boolean convertJsonString;
        if (!json.equals("")){
            convertJsonString = true;
        }else {
            convertJsonString = false;
        }
        if (convertJsonString){
            try {
                objJSONObject = new JSONObject(json);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return objJSONObject;

    }

}
