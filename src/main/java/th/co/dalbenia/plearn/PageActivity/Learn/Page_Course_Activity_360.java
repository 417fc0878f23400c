package th.co.dalbenia.plearn.PageActivity.Learn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.shiftright.co.th.plearn.R;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Page_Course_Activity_360 extends AppCompatActivity {
    /**
     * Request code that ties the chooser started by the pick button to its branch in
     * onActivityResult; results with any other code are ignored there.
     */
    private static final int REQUEST_GALLERY = 1;
    ImageView image_show;
    ImageView select_image;
    ImageView select_closed;
    Button btn_ViewAll;
    /**
     * Last image decoded from a picked URI; each successful pick replaces it, and the close button
     * does not clear it.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_learn_activity_360);

        image_show = (ImageView) findViewById(R.id.image_show);
        select_image = (ImageView) findViewById(R.id.select_image);
        btn_ViewAll = (Button) findViewById(R.id.btn_ViewAll);
        select_closed = (ImageView) findViewById(R.id.closed);

        select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get image from gallery
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Wrapping the intent in a chooser makes the system ask which app to use each
                // time, with the given text as the title.
                startActivityForResult(Intent.createChooser(intent, "Select photo from"), REQUEST_GALLERY);
            }
        });

        btn_ViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_Course_Activity_360.this, Page_Course_Activity_360degree_List.class);
                startActivity(intent);
            }
        });

        select_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_show.invalidate();
                image_show.setImageBitmap(null);

                select_image.setVisibility(View.VISIBLE);
                select_closed.setVisibility(View.GONE);

                image_show.setImageBitmap(null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", "requestCode " + requestCode + " resultCode "+ resultCode);
        // A cancelled pick leaves the current preview as it was.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {

            Uri uri = data.getData();
            try {
                // getBitmap reads and decodes the whole image through the content resolver. If the
                // URI cannot be opened, the exception is printed and the preview and buttons stay
                // as they were.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                if (bitmap != null){
                    select_image.setVisibility(View.GONE);
                    select_closed.setVisibility(View.VISIBLE);
                    image_show.setImageBitmap(bitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
