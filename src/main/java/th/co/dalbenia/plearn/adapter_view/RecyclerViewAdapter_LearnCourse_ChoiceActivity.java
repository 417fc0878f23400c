/*
 * Binds each course activity in the list to a row showing its name, its point value, an icon
 * chosen by type and a tap target that opens the matching page. onBindViewHolder compares the
 * row's activity_type with string resources to pick the icon pair and the page to launch, and uses
 * the status "complete" or "doing" to pick the active or plain icon. Every tap except
 * certification puts the row's object in the intent under "courseDetailActivityObject" and starts
 * the page for a result with one shared request code, so the host activity handles all returns
 * together. Certification rows instead parse the content JSON and open a web page at its
 * certification URL. The last row hides its divider and blanks its connecting line.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.List;

import org.json.JSONObject;

import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentCertificationObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_360View;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_AR;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_CheckIn;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_CreateClip;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_Discussion;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_EditProfile;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_News;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_Survey;
import th.co.dalbenia.plearn.PageActivity.DtacActivityItem.Page_PlayActivity_Video;
import th.co.dalbenia.plearn.PageActivity.Play.Page_Play;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_Certification;

public class RecyclerViewAdapter_LearnCourse_ChoiceActivity extends RecyclerView.Adapter {

    /**
     * Kept as an Activity rather than a plain Context because every row's tap calls
     * startActivityForResult or startActivity on it.
     */
    Activity activity;
    /**
     * Stored as passed in, not copied; getItemCount reads its size on each call, so the owner must
     * notify the adapter after changing it.
     */
    List<CourseDetailActivityObject> courseDetailActivityObjectList;

    public RecyclerViewAdapter_LearnCourse_ChoiceActivity(Activity activity, List<CourseDetailActivityObject> courseDetailActivityObjectList) {
        this.activity = activity;
        this.courseDetailActivityObjectList = courseDetailActivityObjectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets layout params from the RecyclerView while the
        // RecyclerView adds the view itself.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_course_learn_choice_activity, parent, false);
        MyHolder vh = new MyHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyHolder instances.
        MyHolder myHolder = (MyHolder) holder;

        //ตั้งชื่อกิจกรรม
        myHolder.textView_course_activity_title.setText(courseDetailActivityObjectList.get(position).getActivity_name());
        //ตั้งเหรียญของกิจกรรม
        myHolder.textView_course_activity_coin.setText(courseDetailActivityObjectList.get(position).getPoint());
        // Reset to visible on every bind because the certification branch hides these two views,
        // and a recycled holder would otherwise keep them hidden for a later row of another type.
        myHolder.textView_course_activity_coin.setVisibility(View.VISIBLE);
        myHolder.textView_coin_detail.setVisibility(View.VISIBLE);

        //get/set CourseActivityDetail ของแต่ละ activityหนึ่ง ๆ
        final CourseDetailActivityObject courseDetailActivityObject = courseDetailActivityObjectList.get(position);
        //อ่านค่า activity_type ของกิจกรรมนั้น ๆ
        String activity_type = courseDetailActivityObjectList.get(position).getActivity_type();
        // Each branch compares with a string resource, and appending "" leaves the text unchanged.
        // Matching is exact and case-sensitive. A type matching no branch sets neither icon nor
        // listener, so a recycled row keeps both from its previous binding.
        if (activity_type.equals(activity.getResources().getString(R.string.activity_type_news) + "")) {
            // "complete" selects the _active icon and "doing" the plain one; any other status
            // leaves the ImageView's current drawable as it is. The branches below follow the same
            // pattern, except certification.
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_news_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_news));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_News.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    // The request code is read from a new Page_Play instance. Every branch that
                    // starts a page for a result passes this same code, so the host cannot tell
                    // from the code alone which page returned.
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);

                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_pdf) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_pdf_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_pdf));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_News.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });

        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_link) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_game_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_game));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_News.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_checkin) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_checkin_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_checkin));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check-in rows open the check-in page but return with the same request code
                    // as the news page.
                    Intent intent = new Intent(activity, Page_PlayActivity_CheckIn.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);

                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_survey) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_survey_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_survey));
            }

            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_Survey.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_video) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_video_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_video));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video rows launch the video page with the row object as their only extra.
                    Intent intent = new Intent(activity, Page_PlayActivity_Video.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_discussion) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_discussion_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_discussion));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_Discussion.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_editprofile) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_edit_profile_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_edit_profile));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_EditProfile.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_view360) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_360degree_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_360degree));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_360View.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_ar) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_ar_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_ar));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // AR rows launch the AR page the same way, with the same extra and request
                    // code.
                    Intent intent = new Intent(activity, Page_PlayActivity_AR.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_clipcreate) + "")) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_clip_create_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_clip_create));
            }
            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_CreateClip.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, new Page_Play().ACTIVITY_REQUEST_CODE_ACTIVITY_NEWS);
                }
            });
        } else if (activity_type.equals(activity.getResources().getString(R.string.activity_type_certification) + "")) {
            // Certification rows always show the active icon, whatever their status, and hide the
            // point value and its label.
            myHolder.imageViewActivity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_certification_active));

            myHolder.textView_course_activity_coin.setVisibility(View.GONE);
            myHolder.textView_coin_detail.setVisibility(View.GONE);

            myHolder.linearLayout_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Content is parsed on each tap, not at bind time. If the object is null or
                    // its content is not valid JSON, the exception is only printed, content stays
                    // null and nothing opens.
                    JSONObject content = null;
                    if(courseDetailActivityObject != null){
                        try{
                            content = new JSONObject(courseDetailActivityObject.getContent());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if(content != null){
                        // The certification object is built from the parsed JSON and supplies the
                        // URL passed under the "url" extra.
                        ActivityContentCertificationObject activityContentCertificationObject = new ActivityContentCertificationObject(content);
                        Intent intent = new Intent(activity, Page_WebView_Activity_Certification.class);
                        intent.putExtra("url",activityContentCertificationObject.getCertification_url());
                        // Started without a request code, so unlike the other activity pages no
                        // result comes back to the host.
                        activity.startActivity(intent);
                    }

                }
            });
        }

        //set divider line
        if (position == courseDetailActivityObjectList.size() - 1) {
            // position == size - 1 marks the last row. With three items, only position 2 hides the
            // divider and gets a transparent connecting line; positions 0 and 1 take the else
            // branch and restore both.
            myHolder.view_divider_line.setVisibility(View.GONE);
            myHolder.view_connecting_line.setBackgroundResource(R.color.transparent);
        } else {
            myHolder.view_divider_line.setVisibility(View.VISIBLE);
            // Restores the background captured when the holder was built, undoing the transparent
            // colour a recycled holder may carry from a last-row bind.
            ViewCompat.setBackground(myHolder.view_connecting_line, myHolder.view_connecting_line_background);
        }
    }

    @Override
    public int getItemCount() {
        return courseDetailActivityObjectList.size();
    }

    /**
     * Looks up each row's views once per holder so that later binds reuse them.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageViewActivity;
        TextView textView_course_activity_title, textView_course_activity_coin, textView_coin_detail;
        LinearLayout linearLayout_activity, view_divider_line;
        View view_connecting_line;
        /**
         * The connecting line's background as inflated, taken before any bind replaces it; it is
         * what the else branch of the divider step puts back.
         */
        Drawable view_connecting_line_background;

        public MyHolder(View itemView) {
            super(itemView);

            imageViewActivity = (ImageView) itemView.findViewById(R.id.imageView_course_activity);
            textView_course_activity_title = (TextView) itemView.findViewById(R.id.textView_course_activity_title);
            textView_course_activity_coin = (TextView) itemView.findViewById(R.id.textView_course_activity_coin);
            textView_coin_detail = (TextView) itemView.findViewById(R.id.textView_coin_detail);
            linearLayout_activity = (LinearLayout) itemView.findViewById(R.id.linearLayout_activity);
            view_divider_line = (LinearLayout) itemView.findViewById(R.id.view_divider_line);
            view_connecting_line = itemView.findViewById(R.id.view_connecting_line);
            // Read here, right after inflation, so it still holds the layout's own background and
            // not the transparent colour a bind may set.
            view_connecting_line_background = view_connecting_line.getBackground();
        }
    }
}
