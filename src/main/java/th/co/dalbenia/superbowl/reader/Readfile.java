package th.co.dalbenia.superbowl.reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Reads a book's JSON file as text.
 */
public class Readfile {

    /** The file's text as UTF-8, lines joined with "\n"; "" if the file is missing or unreadable. */
    public String ReadJsonfile(String filePath) {
        StringBuilder text = new StringBuilder();
        try {
            File file = new File(filePath);
            if (file.exists()) {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
