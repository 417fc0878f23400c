/*
 * Lists a course's activities in a RecyclerView. Each row shows an activity's name, points and
 * creation date, with an icon chosen from its activity type and status, and tapping the row opens
 * the screen for that type. The host Activity supplies the list through the constructor or
 * updateCourseDetailObject, and the adapter reads it again on every bind, so the list is shared
 * state: changes to its elements appear only after a notify call such as setActivityComplete.
 * getItemViewType and onBindViewHolder compare the type string against the same string resources
 * in the same order. Screens started for a result report back to the host's onActivityResult under
 * the request code set in each click handler.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Activity_Certification;

/**
 * Binds CourseDetailActivityObject rows to a single row layout, and turns a tap on a row into an
 * Intent whose target page depends on the activity_type string.
 */
public class RecyclerViewAdapter_PlayActivity extends RecyclerView.Adapter {
    /**
     * These are the codes returned by getItemViewType. RecyclerView uses them only to keep holders
     * of different activity types in separate recycle pools, because onCreateViewHolder inflates
     * the same layout for every type.
     */
    int TYPE_ITEM_VIEW_HEADER = 0;
    int TYPE_ITEM_VIEW_ACTIVITY = 1;
    int TYPE_ITEM_VIEW_ACTIVITY_VIDEO = 2;

    int TYPE_ITEM_VIEW_ACTIVITY_EDIT_PROFILE = 4;
    int TYPE_ITEM_VIEW_ACTIVITY_CREATE_CLIP_VIDEO = 5;
    int TYPE_ITEM_VIEW_ACTIVITY_DISCUSSION = 6;
    int TYPE_ITEM_VIEW_ACTIVITY_CHECK_IN = 7;
    int TYPE_ITEM_VIEW_ACTIVITY_360_DEGREE = 8;
    int TYPE_ITEM_VIEW_ACTIVITY_NEWS = 9;
    int TYPE_ITEM_VIEW_ACTIVITY_SURVEY = 10;
    int TYPE_ITEM_VIEW_ACTIVITY_AR_SCAN = 11;
    int TYPE_ITEM_VIEW_ACTIVITY_CERTIFICATION = 12;
    int TYPE_ITEM_VIEW_ACTIVITY_PDF = 13;
    int TYPE_ITEM_VIEW_ACTIVITY_LINK = 14;

    /**
     * This is the host screen. It inflates rows, resolves strings and drawables, and launches the
     * activity pages, so every startActivityForResult below delivers its result to this Activity.
     */
    Activity activity;

    /**
     * Holds the rows in display order, so element i is drawn at adapter position i. The list may
     * be null, and getItemCount then reports zero rows.
     */
    List<CourseDetailActivityObject> courseDetailActivityObjectList;

    public RecyclerViewAdapter_PlayActivity(Activity activity, List<CourseDetailActivityObject> courseDetailActivityObjectList) {
        this.activity = activity;
        this.courseDetailActivityObjectList = courseDetailActivityObjectList;
    }

    /**
     * Replaces the list reference and redraws every row. notifyDataSetChanged gives no per-item
     * animation, and the old list is not read again.
     */
    public void updateCourseDetailObject(List<CourseDetailActivityObject> courseDetailActivityObjectList) {
        this.courseDetailActivityObjectList = courseDetailActivityObjectList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the host Activity, so rows inflate with that Activity's theme.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView attaches the row view itself. Passing parent
        // still lets the root's layout params be resolved.
        View view = inflater.inflate(R.layout.item_play_activity, parent, false);
        // Every viewType gets the same holder class, so onBindViewHolder can cast any holder to
        // ViewHolderActivity.
        return new ViewHolderActivity(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Tests the row's activity_type against twelve string resources in a fixed order and
        // returns the code of the first match. A type that matches none falls through to
        // TYPE_ITEM_VIEW_ACTIVITY. For example, a video row fails the news, pdf, link, checkin and
        // survey tests and then returns 2.
        return (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_news))) ? TYPE_ITEM_VIEW_ACTIVITY_NEWS : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_pdf))) ? TYPE_ITEM_VIEW_ACTIVITY_PDF : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_link))) ? TYPE_ITEM_VIEW_ACTIVITY_LINK : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_checkin))) ? TYPE_ITEM_VIEW_ACTIVITY_CHECK_IN : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_survey))) ? TYPE_ITEM_VIEW_ACTIVITY_SURVEY : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_video))) ? TYPE_ITEM_VIEW_ACTIVITY_VIDEO : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_discussion))) ? TYPE_ITEM_VIEW_ACTIVITY_DISCUSSION : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_editprofile))) ? TYPE_ITEM_VIEW_ACTIVITY_EDIT_PROFILE : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_view360))) ? TYPE_ITEM_VIEW_ACTIVITY_360_DEGREE : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_ar))) ? TYPE_ITEM_VIEW_ACTIVITY_AR_SCAN : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_clipcreate))) ? TYPE_ITEM_VIEW_ACTIVITY_CREATE_CLIP_VIDEO : (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_certification))) ? TYPE_ITEM_VIEW_ACTIVITY_CERTIFICATION : TYPE_ITEM_VIEW_ACTIVITY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderActivity viewHolderActivity = (ViewHolderActivity) holder;
        // Declared final so the anonymous click listeners below can capture it. Each listener
        // keeps the object that was at this position when the row was bound.
        final CourseDetailActivityObject courseDetailActivityObject = courseDetailActivityObjectList.get(position);

        viewHolderActivity.textView_play_activity_title.setText(courseDetailActivityObject.getActivity_name());
        viewHolderActivity.textView_play_activity_coin.setText(courseDetailActivityObject.getPoint());
        viewHolderActivity.textView_play_activity_date_create.setText(courseDetailActivityObject.getCreate_date());

        // This chain checks the types in the same order as getItemViewType. Each branch sets the
        // icon from the status and installs the tap handler. A type with none of these branches
        // gets neither an icon nor a listener in this method.
        if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_news))) {
            // Only the exact strings "complete" and "doing" change the icon. "complete" selects
            // the _active drawable and "doing" selects the plain one. Any other status leaves the
            // image view as it is.
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_news_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_news));
            }

            // The whole row is the tap target. The news page receives the activity under the
            // "courseDetailActivityObject" key, so that object must be Serializable or Parcelable
            // for putExtra to accept it.
            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_News.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    // Request code 97 lets the host's onActivityResult identify a return from this
                    // page.
                    activity.startActivityForResult(intent, 97);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_pdf))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_pdf_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_pdf));
            }

            // A pdf row opens the same news page with the same extra and request code 97. The host
            // therefore receives identical results for news and pdf rows.
            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_News.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, 97);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_link))) {
            // Link rows use the game circle drawables.
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_game_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_game));
            }

            // A link row also opens the news page with request code 97, the same as news and pdf.
            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_News.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivityForResult(intent, 97);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_checkin))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_checkin_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_checkin));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_CheckIn.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    // The check-in page also receives "form_menu" set to "play". The pages opened
                    // from the AR and edit-profile rows get the same extra.
                    intent.putExtra("form_menu", "play");
                    // Plain startActivity, so the host gets no onActivityResult callback when the
                    // check-in page closes.
                    activity.startActivity(intent);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_survey))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_survey_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_survey));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The survey page is also started without a request code, so nothing returns
                    // to the host.
                    Intent intent = new Intent(activity, Page_PlayActivity_Survey.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    activity.startActivity(intent);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_video))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_video_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_video));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_Video.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    // Video rows return under request code 91.
                    activity.startActivityForResult(intent, 91);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_discussion))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_discussion_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_discussion));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_Discussion.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    // Discussion rows return under request code 94.
                    activity.startActivityForResult(intent, 94);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_editprofile))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_edit_profile_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_edit_profile));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_EditProfile.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    intent.putExtra("form_menu", "play");
                    // Edit-profile rows return under request code 92, after sending the same
                    // "form_menu" extra as check-in.
                    activity.startActivityForResult(intent, 92);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_view360))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_360degree_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_360degree));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_360View.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    // 360-view rows return under request code 96.
                    activity.startActivityForResult(intent, 96);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_ar))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_ar_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_ar));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_AR.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    intent.putExtra("form_menu", "play");
                    // The AR page is started without a result, like check-in and survey.
                    activity.startActivity(intent);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_clipcreate))) {
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_clip_create_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_clip_create));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Page_PlayActivity_CreateClip.class);
                    intent.putExtra("courseDetailActivityObject", courseDetailActivityObject);
                    // Clip-creation rows return under request code 93.
                    activity.startActivityForResult(intent, 93);
                }
            });
        } else if (courseDetailActivityObjectList.get(position).getActivity_type().equals("" + activity.getResources().getString(R.string.activity_type_certification))) {
            // Both the "complete" and the "doing" status set the same certification_active
            // drawable.
            if (courseDetailActivityObjectList.get(position).getActivity_status().equals("complete")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_certification_active));
            } else if (courseDetailActivityObjectList.get(position).getActivity_status().equals("doing")) {
                viewHolderActivity.imageView_play_activity.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_activity_circle_certification_active));
            }

            viewHolderActivity.linearLayout_play_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Certification rows do not pass the activity object. Instead, they read a
                    // certificate URL from the activity's content string, which is parsed as JSON.
                    JSONObject jsonObject = null;
                    if (courseDetailActivityObject != null) {
                        try {
                            // If the content is not valid JSON, the constructor throws. The catch
                            // block then prints the trace and leaves jsonObject null, so the tap
                            // opens nothing.
                            jsonObject = new JSONObject(courseDetailActivityObject.getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                            jsonObject = null;
                        }
                    } else {
                        jsonObject = null;
                    }

                    if (jsonObject != null) {
                        // Wraps the parsed content so the certificate URL can be read through
                        // getCertification_url.
                        ActivityContentCertificationObject activityContentCertificationObject = new ActivityContentCertificationObject(jsonObject);
                        Intent intent = new Intent(activity, Page_WebView_Activity_Certification.class);
                        // The web view page receives only the "url" extra. It is started without a
                        // request code, so nothing returns to the host.
                        intent.putExtra("url", activityContentCertificationObject.getCertification_url());
                        activity.startActivity(intent);
                    }
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never calls getItemViewType or
        // onBindViewHolder on it.
        return courseDetailActivityObjectList != null ? courseDetailActivityObjectList.size() : 0;
    }

    /**
     * Rebinds only the row at positionDone, reading from the current list. The caller must already
     * have changed that element's status, for example to "complete", for the icon to switch to its
     * active drawable. The index is passed to notifyItemChanged without any check.
     */
    public void setActivityComplete(int positionDone) {
        notifyItemChanged(positionDone);
    }


    /**
     * Looks up the row's five child views once per inflated layout, so each bind reuses them
     * instead of searching the view tree.
     */
    private class ViewHolderActivity extends RecyclerView.ViewHolder {
        ImageView imageView_play_activity;
        TextView textView_play_activity_title, textView_play_activity_date_create, textView_play_activity_coin;
        LinearLayout linearLayout_play_activity;
        public ViewHolderActivity(View itemView) {
            super(itemView);
            // Each id must exist in item_play_activity. If one is missing, findViewById returns
            // null and the first bind that uses that field throws.
            linearLayout_play_activity = itemView.findViewById(R.id.linearLayout_play_activity);
            imageView_play_activity = itemView.findViewById(R.id.imageView_play_activity);
            textView_play_activity_coin = itemView.findViewById(R.id.textView_play_activity_coin);
            textView_play_activity_title = itemView.findViewById(R.id.textView_play_activity_title);
            textView_play_activity_date_create = itemView.findViewById(R.id.textView_play_activity_date_create);
        }
    }
}
