/*
 * Shows a vertical ticket list supplied by RecyclerViewAdapter_Ticket under a toolbar titled
 * "Ticket", with a back button that closes the screen. onCreate calls initial before setWorking
 * because setWorking uses the views that initial finds.
 */
package th.co.dalbenia.plearn.PageActivity.Coin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_Ticket;

public class Page_Ticket extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarImgBtnBack;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_ticket);
        initial();
        setWorking();
    }

    private void initial() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.lblPageTitle);
        // Unlike the title, the back button is searched for across the whole layout, which returns
        // the first view with this id.
        toolbarImgBtnBack = (ImageView) findViewById(R.id.btnBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_ticket);
    }

    private void setWorking() {

        toolbarTitle.setText("Ticket");
        // The adapter is built with no arguments, so its rows come from the adapter itself, not
        // from this activity.
        RecyclerViewAdapter_Ticket adapter = new RecyclerViewAdapter_Ticket();

        // A RecyclerView lays out nothing without a layout manager; LinearLayoutManager defaults
        // to vertical, stacking rows top to bottom.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        toolbarImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
