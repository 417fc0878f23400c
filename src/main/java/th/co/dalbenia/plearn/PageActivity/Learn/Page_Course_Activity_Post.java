/*
 * Shows a two-column grid of fixed sample posts built from three parallel arrays, with no network
 * calls or intent data. The adapter receives the text, owner and time arrays, and the entries at
 * the same index form one post. A scroll listener shifts a background view up as the list scrolls,
 * so the background follows the content.
 */
package th.co.dalbenia.plearn.PageActivity.Learn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.shiftright.co.th.plearn.R;

import th.co.dalbenia.plearn.Utility.ScrollBackgroundFollowRVListener;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_LearnCourse_Activity_PostList;

public class Page_Course_Activity_Post extends AppCompatActivity
{
    Toolbar toolbar;
    ImageView
            button_toolbar_back
    ;
    RecyclerView
            recyclerView_post
    ;
    GridLayoutManager gridLayoutManager = null;

    RecyclerViewAdapter_LearnCourse_Activity_PostList recyclerViewAdapter_learnCourse_activity_postList = null;
    View
            view_bg_post
    ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_learn_course_activity_post);
        initialView();
        settingView();
    }

    private void initialView()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        button_toolbar_back = (ImageView)toolbar.findViewById(R.id.btnBack);
        view_bg_post =(View) findViewById(R.id.view_bg_post);
        recyclerView_post = (RecyclerView)findViewById(R.id.recyclerView_post);
        // Two columns, so the five posts fill three rows.
        gridLayoutManager = new GridLayoutManager(Page_Course_Activity_Post.this,2);
        recyclerView_post.setLayoutManager(gridLayoutManager);

    }

    private void settingView()
    {
        button_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Course_Activity_Post.this.finish();
            }
        });

        // Fixed sample posts
        String[] text_post = {"\u0e2d\u0e2d\u0e01\u0e01\u0e33\u0e25\u0e31\u0e07\u0e01\u0e32\u0e22\u0e2b\u0e25\u0e31\u0e07\u0e40\u0e25\u0e34\u0e01\u0e07\u0e32\u0e19\u0e22\u0e32\u0e27\u0e46\u0e44\u0e1b","WORK! WORK!! WORK!!!","No no! Not gossip. We are working.","bok! bok!!","bra bra bra..."};
        String[] owner_post = {"Ann","Ben","Cat","Dan","Eve"};
        String[]  post_time ={"21/04/2017","22/04/2017","23/04/2017","24/04/2017","25/04/2017"};

        // The three arrays are read by index, so they must stay the same length.
        recyclerViewAdapter_learnCourse_activity_postList = new RecyclerViewAdapter_LearnCourse_Activity_PostList(Page_Course_Activity_Post.this,text_post,owner_post,post_time);
        recyclerView_post.setAdapter(recyclerViewAdapter_learnCourse_activity_postList);
        // Move the background with the list's scroll offset
        recyclerView_post.addOnScrollListener(new ScrollBackgroundFollowRVListener(200)
        {
            @Override
            public void onMoved(int distance) {
                // Negated so the background moves up as the list scrolls down. A distance of 50
                // gives a translation of -50 pixels.
                view_bg_post.setTranslationY(-distance);
            }
        });
    }


}
