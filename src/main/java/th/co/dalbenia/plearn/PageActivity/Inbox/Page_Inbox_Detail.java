/*
 * Shows one inbox message, passed as a Parcelable under the key "inboxObject", with its date,
 * label, text and an optional image. Views are bound before settingView fills them, and all
 * content is skipped if the extra is missing.
 */
package th.co.dalbenia.plearn.PageActivity.Inbox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Object.InboxObject;

public class Page_Inbox_Detail extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    TextView inbox_date, inbox_title, inbox_mail_detail;
    ImageView inbox_mail_image;
    InboxObject inboxObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_inbox_detail);

        getIntentData();
        initialView();
        settingView();
    }


    private void getIntentData(){
        // getParcelableExtra returns null when the key is absent, which settingView checks before
        // touching any field.
        inboxObject = getIntent().getParcelableExtra("inboxObject");
    }

    private void initialView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);

        inbox_date = (TextView) findViewById(R.id.inbox_date);
        inbox_title = (TextView) findViewById(R.id.inbox_title);
        inbox_mail_detail = (TextView) findViewById(R.id.inbox_mail_detail);
        inbox_mail_image = (ImageView) findViewById(R.id.inbox_mail_image);
    }

    private void settingView(){


        //set onClick
        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //display content
        if(inboxObject != null){
            // Concatenating with "" turns each value into text, so a null field is displayed as
            // "null".
            inbox_date.setText(""+inboxObject.getCreate_date());
            inbox_title.setText(""+inboxObject.getMessage_label());
            inbox_mail_detail.setText(""+inboxObject.getMessage_text());

            String inbox_mail_image_str = ""+inboxObject.getItem_url();
            // Only an exactly empty string hides the image view; any other value is shown and
            // loaded.
            if(inbox_mail_image_str.equals(""))
                inbox_mail_image.setVisibility(View.GONE);
            else{
                inbox_mail_image.setVisibility(View.VISIBLE);
                inbox_mail_image_str = inbox_mail_image_str.replace("http://", "https://");
                // Glide.with(activity) ties the image load to this activity's lifecycle.
                Glide.with(Page_Inbox_Detail.this).load(inbox_mail_image_str).into(inbox_mail_image);
            }
        }


    }

}
