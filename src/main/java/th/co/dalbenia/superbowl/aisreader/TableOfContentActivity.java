package th.co.dalbenia.superbowl.aisreader;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Lists the entries of the book's table of contents file (extras "rootDir" and "TocFileName") and
 * moves the reader's pager to the chosen entry's page, then closes. The file holds one element
 * per entry, e.g. {@code <tableofcontent><item title="Chapter 1" page="3"/></tableofcontent>},
 * with one-based page numbers like the book's content page.
 */
public class TableOfContentActivity extends BaseActivity {

    private final ArrayList<String> titles = new ArrayList<String>();
    private final ArrayList<Integer> pages = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_table_of_content);

        Bundle extras = getIntent().getExtras();
        String rootDir = extras.getString("rootDir");
        String tocFileName = extras.getString("TocFileName");

        // rootDir ends with a separator, as in the reader
        readTableOfContent(rootDir + tocFileName);

        TextView textViewEmpty = (TextView) findViewById(R.id.textView_toc_empty);
        textViewEmpty.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);

        ListView listView = (ListView) findViewById(R.id.listView_toc);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the reader stores the selected page and restores it in onResume
                if (AISReaderActivity.interactivePager != null) {
                    AISReaderActivity.interactivePager.setCurrentItem(pages.get(position) - 1);
                }
                finish();
            }
        });

        Button buttonClose = (Button) findViewById(R.id.button_toc_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Reads every "item" element's title and page; entries without a valid page are skipped. */
    private void readTableOfContent(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("item")) {
                    String title = parser.getAttributeValue(null, "title");
                    String page = parser.getAttributeValue(null, "page");
                    try {
                        int pageNo = Integer.parseInt(page.trim());
                        if (pageNo > 0) {
                            pages.add(pageNo);
                            titles.add(title != null ? title : "Page " + pageNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
