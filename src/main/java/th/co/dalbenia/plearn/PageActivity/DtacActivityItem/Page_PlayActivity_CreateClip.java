/*
 * Lets a learner attach one video clip, picked from the gallery or recorded with the camera, to a
 * course activity and upload it with a description. onCreate reads the activity object from the
 * intent and binds the views. settingView then parses the activity's JSON content to get the
 * maximum clip length, and wires the controls by activity_status: "doing" allows choosing and
 * submitting a clip, while "complete" shows the clip already sent, read-only. A chosen clip goes
 * from onActivityResult to setVideoView, which fills videoPath, fileClipCreate and
 * durationClipsSec. Submit checks the duration and calls callServiceActivityClipUpload, whose
 * reply comes back over the event bus to handleOKHttpEvent. After a successful upload, leaving the
 * screen returns RESULT_OK with the server result to the caller.
 */
package th.co.dalbenia.plearn.PageActivity.DtacActivityItem;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.CountingFileRequestBody;
import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost_UploadFile;
import th.co.dalbenia.plearn.Object.Course.Activity.ActivityContentClipCreateObject;
import th.co.dalbenia.plearn.Object.Course.ClipCreateObject;
import th.co.dalbenia.plearn.Object.Course.CourseDetailActivityObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.Learn.Page_Course_Activity_ClipCreateList;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_WebView_Info_Guide;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Page_PlayActivity_CreateClip extends AppCompatActivity {

    ImageView btnBack;

    private ImageView imgFavorite;

    private TextView textViewTitleOfActivity;
    private TextView textView_description_activity;
    private ImageView imageViewActivity;

    private ImageView imageView_info;

    private EditText editTextTitleVideo;
    private ImageView imageViewThumbnail;
    private ImageView buttonCancel;
    private ImageView buttonSelectVideo;
    private ImageView imageView_record_video;

    private Button buttonSubmit;

    /**
     * File of the chosen clip, built by setVideoView from videoPath and set back to null by
     * Cancel. Upload only sends something while it is non-null.
     */
    public File fileClipCreate = null;
    /**
     * Permission request codes (20, 21) and activity result codes (10, 11) differ, so
     * onRequestPermissionsResult and onActivityResult can tell the gallery flow from the camera
     * flow.
     */
    int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_PICKGALLERY = 20;
    int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_CAMERA = 21;

    int REQUEST_TAKE_GALLERY_VIDEO = 10;
    int REQUEST_record_VIDEO = 11;

    private VideoView videoViewVideo;


    private TextView textViewTimeClip;
    private TextView textViewUnitTimeClip;

    private TextView textViewDetailClip;
    private String videoUrl;
    /**
     * Empty string means no clip is chosen. setVideoView, the touch listener, Submit and
     * onActivityResult all test for "", so this field is reset to "" rather than null.
     */
    public String videoPath = "";

    private Button button_click_to_survey;

    private Button button_readAll;

    /**
     * Mirrors the description box through the TextWatcher set up in settingView.
     */
    private String createClip_detail = "";

    private ImageView imageView_bg_news;
    private TextView textView_title_news,textView_detail_news;

    /**
     * Base host and endpoint paths are read once, when the screen object is built. The info link
     * and the toggle-like and do paths are taken from here.
     */
    HttpServerURL httpServerURL=new HttpServerURL();
    String root_url=httpServerURL.getHost_server_api();
    String part_rooms=httpServerURL.getApiGetInformationGuide();

    String apiActivityToggleLike=httpServerURL.getApiActivityToggleLike();
    String apiActivityDo=httpServerURL.getApiActivityDo();

    /**
     * Created in initialView as a 0–100 horizontal bar. callServiceActivityClipUpload shows it,
     * runThread moves it, and the upload reply or onDestroy closes it.
     */
    ProgressDialog mProgressDialogUploadClip;

    CourseDetailActivityObject courseDetailActivityObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_play_activity_createclip);

        // Order matters: settingView reads courseDetailActivityObject, set by getIntentData, and
        // the views bound by initialView.
        getIntentData();
        initialView();

        settingView();
        BusProvider.getInstance().register(this);

    }

    @Override
    protected void onDestroy() {
        // An open upload dialog is closed first, so it is not left attached to a window that is
        // being torn down.
        if (mProgressDialogUploadClip != null && mProgressDialogUploadClip.isShowing()) {
            mProgressDialogUploadClip.dismiss();
        }
        super.onDestroy();
        // handleOKHttpEvent runs while the screen is registered, from onCreate to onDestroy, so an
        // upload reply that comes while the screen is in the background is still handled.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Play/pause toggle state for the video touch listener. It starts false, so the first touch
     * plays.
     */
    boolean isStarted = false;

    private void settingView() {
        //set icon of Header Layout

        HotLinkButton mHotLinkButton=new HotLinkButton();
        mHotLinkButton.settingView(this);

        // The header back button goes through setDataIntent, just like the system back key, so
        // both return the same result.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataIntent();
            }
        });


        // The activity content is a JSON string. If the object is missing or the parse fails,
        // jsonObject stays null and every step below is skipped. The screen then keeps the layout
        // defaults, and only the back button works.
        JSONObject jsonObject = null;
        if(courseDetailActivityObject!=null){
            try {
                jsonObject = new JSONObject(courseDetailActivityObject.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        if (jsonObject != null) {
            String activity_status=courseDetailActivityObject.getActivity_status();
            ActivityContentClipCreateObject activityContentClipCreateObject=new ActivityContentClipCreateObject(jsonObject);
            String title_activity = courseDetailActivityObject.getActivity_name();
            String description_activity=courseDetailActivityObject.getActivity_description();

            textViewTitleOfActivity.setText(title_activity);

            textView_description_activity.setText(description_activity);

            imageViewActivity.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_activity_clip_create));

            // Opens the guide page in a web view, passing the stored user's token as a query
            // parameter.
            imageView_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesManager sharedPreferencesManager=new SharedPreferencesManager(Page_PlayActivity_CreateClip.this);
                    UserObject userObject=sharedPreferencesManager.getMyUserObject();

                    String url=root_url+part_rooms+"activity_clip?token="+userObject.getToken();

                    Intent Page_WebView_Video_Activity_Info = new Intent(Page_PlayActivity_CreateClip.this, Page_WebView_Info_Guide.class);
                    Page_WebView_Video_Activity_Info.putExtra("url", ""+url);
                    Page_WebView_Video_Activity_Info.putExtra("title", "Clip Create");
                    startActivity(Page_WebView_Video_Activity_Info);
                }
            });


            // If clip_max_duration is not an integer, timeClipLimitSec stays 0, which Submit and
            // recordVideos treat as no limit.
            try {
                timeClipLimitSec = Integer.parseInt(activityContentClipCreateObject.getClip_max_duration());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For example, a limit of 45 shows the raw "45" with the seconds unit. A limit of 90
            // shows 90/60f = 1.5 with the minutes unit. A limit of 0 also takes the seconds
            // branch.
            if(timeClipLimitSec<60){
                textViewTimeClip.setText(activityContentClipCreateObject.getClip_max_duration());
                textViewUnitTimeClip.setText("วินาที");
            }else{
                float min=timeClipLimitSec/60f;
                textViewTimeClip.setText(""+min);
                textViewUnitTimeClip.setText("นาที");
            }

            // Keeps createClip_detail equal to the box text on every edit. The setText just below
            // fires this watcher too.
            editTextTitleVideo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    createClip_detail=String.valueOf(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextTitleVideo.setText(""+createClip_detail);

            // Editing mode. On first creation videoPath is "", so setVideoView changes nothing
            // here, and Submit stays labelled for opening the clip list until a clip is chosen.
            if(activity_status.equals("doing") && !activity_status.equals("")){
                buttonCancel.setVisibility(View.GONE);

                buttonSubmit.setText("View all clip");
                textViewDetailClip.setText("");

                setVideoView();


                buttonSelectVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelectVideo();
                    }
                });


                imageView_record_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermissionRecordVideo();
                    }
                });

                // Returns the screen to the no-clip state. With videoPath back at "", Submit again
                // opens the clip list, so its label is restored as well.
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPath = "";
                        fileClipCreate=null;

                        textViewDetailClip.setText("");
                        imageViewThumbnail.setImageDrawable(null);

                        buttonCancel.setVisibility(View.GONE);

                        buttonSelectVideo.setVisibility(View.VISIBLE);
                        imageView_record_video.setVisibility(View.VISIBLE);

                        buttonSubmit.setText("View all clip");
                    }
                });


                // Touching the video does nothing until a clip is chosen. After that, each touch
                // alternates start and pause and drops the thumbnail background. Returning false
                // leaves the event unconsumed, so the VideoView still gets it.
                videoViewVideo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (videoPath.equals("")) {

                        } else {
                            videoViewVideo.setBackground(null);

                            if (!isStarted) {
                                videoViewVideo.start();
                                isStarted = true;

                            } else {
                                videoViewVideo.pause();
                                isStarted = false;
                            }

                        }
                        return false;
                    }
                });


                // Submit has two roles: with a chosen clip it uploads after the length check, and
                // with none it opens the list of clips for this activity.
                buttonSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!videoPath.equals("")) {
                            String activity_id = courseDetailActivityObject.getActivity_id();
                            String detail=editTextTitleVideo.getText().toString();

                            // With a 60 s limit, a clip of up to 60 s, as the camera records it,
                            // is uploaded. A limit of 0 sets none, as in recordVideos.
                            if(timeClipLimitSec==0||durationClipsSec<=timeClipLimitSec){
                                callServiceActivityClipUpload(activity_id,detail,fileClipCreate);
                            }else {
                                // For example, a limit of 30 gives "want duration clip lower 30
                                // sec", and a limit of 120 gives "... lower 2.0 min".
                                String message_description="";
                                if(timeClipLimitSec<60){
                                    message_description = "want duration clip lower "+timeClipLimitSec+" sec";
                                }else{
                                    float min=timeClipLimitSec/60f;
                                    message_description = "want duration clip lower "+min+" min";
                                }

                                AlertDialog.Builder builder = new AlertDialog.Builder(Page_PlayActivity_CreateClip.this);
                                if (!isFinishing()) {
                                    builder.setTitle("Alert").setMessage(message_description)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {


                                                }
                                            }).show();
                                }
                            }
                        } else {
                            String activity_id = courseDetailActivityObject.getActivity_id();


                            Intent Page_CreateClip_List = new Intent(Page_PlayActivity_CreateClip.this, Page_Course_Activity_ClipCreateList.class);
                            Page_CreateClip_List.putExtra("activity_id", activity_id);
                            startActivity(Page_CreateClip_List);
                        }
                    }
                });

            }else if(activity_status.equals("complete")){
                buttonCancel.setVisibility(View.GONE);
                buttonSubmit.setText("View all clip");

                buttonSelectVideo.setVisibility(View.GONE);
                imageView_record_video.setVisibility(View.GONE);

                ClipCreateObject clipCreateObject=activityContentClipCreateObject.getMyClipCreateObject();

                editTextTitleVideo.setHint("");
                editTextTitleVideo.setText(""+clipCreateObject.getClip_description());
                editTextTitleVideo.setEnabled(false);

                String clip_image=clipCreateObject.getClip_image();
                // An empty clip_image means no thumbnail is loaded. Otherwise the URL is moved
                // from http to https before Glide loads it into the thumbnail view.
                if(!clip_image.equals("")){
                    clip_image=clip_image.replace("http://","https://");

                    Glide.with(this).load(clip_image).into(imageViewThumbnail);
                }




                textViewDetailClip.setVisibility(View.GONE);


                buttonSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String activity_id = courseDetailActivityObject.getActivity_id();


                        Intent Page_CreateClip_List = new Intent(Page_PlayActivity_CreateClip.this, Page_Course_Activity_ClipCreateList.class);
                        Page_CreateClip_List.putExtra("activity_id", activity_id);
                        startActivity(Page_CreateClip_List);
                    }
                });








            }



        }


    }

    /**
     * timeClipLimitSec comes from the activity content in settingView. durationClipsSec is
     * measured by setVideoView. Submit compares the two, in whole seconds.
     */
    int timeClipLimitSec = 0;
    int durationClipsSec=0;
    /**
     * Does nothing while videoPath is "". Otherwise it loads the clip into the VideoView with a
     * MediaController and makes a full-screen thumbnail from the file. That thumbnail is both the
     * video background and the small preview. It also swaps the pick and record buttons for
     * Cancel, builds fileClipCreate, measures the duration and writes the time and size line.
     */
    private void setVideoView(){
        if (videoPath.equals("")) {

        }else {
            buttonSubmit.setText("Submit");

            videoViewVideo.setVideoPath(videoPath);

            MediaController mediaController = new MediaController(this);
            videoViewVideo.setMediaController(mediaController);
            videoViewVideo.requestFocus();


            Bitmap bmThumbnail;
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

            BitmapDrawable drawableThumbnail = new BitmapDrawable(getResources(), bmThumbnail);
            videoViewVideo.setBackground(drawableThumbnail);

            imageViewThumbnail.setImageDrawable(drawableThumbnail);

            buttonCancel.setVisibility(View.VISIBLE);
            buttonSelectVideo.setVisibility(View.GONE);
            imageView_record_video.setVisibility(View.GONE);

            fileClipCreate = new File(videoPath);


            // A MediaPlayer is created only to read the duration and is released at once. If
            // create returns null, duration stays 0, and so does durationClipsSec.
            MediaPlayer mPlayer = MediaPlayer.create(Page_PlayActivity_CreateClip.this, Uri.parse(videoPath));
            int duration=0;
            if (mPlayer != null) {
                duration=mPlayer.getDuration();
                mPlayer.release();
            }

            TimeUnit info = TimeUnit.MILLISECONDS;
            // Milliseconds are cut down to whole seconds, so 61,900 ms gives 61.
            durationClipsSec=(int)info.toSeconds((long) duration);
            TimeUnit info2 = TimeUnit.MILLISECONDS;
            int seconds=(int)info2.toSeconds((long) duration);

            TimeUnit info3 = TimeUnit.MINUTES;
            int second=(int)info3.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration));

            TimeUnit info4 = TimeUnit.MILLISECONDS;
            int minute=(int)info4.toMinutes((long) duration);

            // Splits the seconds into minutes and leftover seconds: 61 gives minuteOrigin 1 and
            // secondOrigin 1.
            int secondOrigin=durationClipsSec%60;
            int minuteOrigin=(durationClipsSec-secondOrigin)/60;


            // Bytes divided by 1,048,576. For example, a 5,242,880-byte file shows 5.0 MB.
            float sizeMB=fileClipCreate.getAbsoluteFile().length()/(1024f*1024);


            // Four layouts: 61 s shows "1:1" with the minutes unit (seconds are not zero-padded),
            // 120 s shows "2" minutes, 45 s shows "45" seconds, and 0 s shows only the size.
            if(minuteOrigin>0){
                if(secondOrigin>0){
                    textViewDetailClip.setText("เวลา: "+minuteOrigin+":"+secondOrigin+" นาที"+"   ขนาด: "+sizeMB+" MB");
                }else{
                    textViewDetailClip.setText("เวลา: "+minuteOrigin+" นาที"+"   ขนาด: "+sizeMB+" MB");
                }

            }else if(secondOrigin>0){
                textViewDetailClip.setText("เวลา: "+secondOrigin+" วินาที"+"   ขนาด: "+sizeMB+" MB");
            }else{
                textViewDetailClip.setText("ขนาด: "+sizeMB+" MB");
            }
        }

    }

    /**
     * From API 23, reading storage needs a runtime grant. If it is missing, the request is made
     * and the flow resumes in onRequestPermissionsResult. Otherwise the picker opens straight
     * away.
     */
    public void onSelectVideo() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions= new ArrayList<>();

            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if(permissions.size()>0){
                requestPermissions(permissions.toArray(new String[permissions.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_PICKGALLERY);
            }else {
                selectVideo();
            }

        } else {
            selectVideo();
        }
    }

    /**
     * Starts the camera's video capture. The duration limit extra, in seconds, is added only for a
     * nonzero limit. Quality 0 asks for low quality. The result arrives in onActivityResult under
     * REQUEST_record_VIDEO.
     */
    public void recordVideos() {

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (timeClipLimitSec != 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, timeClipLimitSec);
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        startActivityForResult(intent, REQUEST_record_VIDEO);
    }



    /**
     * Same flow as onSelectVideo, but for the CAMERA permission, and it ends in recordVideos.
     */
    public void checkPermissionRecordVideo(){
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions= new ArrayList<>();

            if(checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){

                permissions.add(Manifest.permission.CAMERA);
            }

            if(permissions.size()>0){
                requestPermissions(permissions.toArray(new String[permissions.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_CAMERA);
            }else {
                recordVideos();
            }

        } else {
            recordVideos();
        }
    }

    /**
     * Each request asks for one permission, so only the first result is read to resume the
     * matching flow or show a denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if(requestCode ==REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_PICKGALLERY){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                selectVideo();
            }else {
                Toast.makeText(this, "Sorry, Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }

        if(requestCode ==REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_CAMERA){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                recordVideos();
            }else {
                Toast.makeText(this, "Sorry, Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Opens a chooser over the external video collection. The picked item comes back to
     * onActivityResult under REQUEST_TAKE_GALLERY_VIDEO.
     */
    private void selectVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or recording changes nothing. Both branches below turn the returned
        // content URI into a file path through the MediaStore DATA column.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
                Uri selectedImageUri = data.getData();
                videoUrl = selectedImageUri.getPath();
                videoPath = getPath(selectedImageUri);
                Log.d("per", "videoPath: " + videoPath);

                // This lookup's result replaces the one from getPath, so only the second result is
                // used.
                videoPath = getRealPathVideoFromURI(selectedImageUri);
                Log.d("per", "videoPath: " + videoPath);
                // With no path, videoPath goes back to the previous clip's file, or to "" if there
                // is none, which keeps the "" checks elsewhere meaningful.
                if (videoPath != null) {
                    setVideoView();
                } else {
                    videoPath = fileClipCreate != null ? fileClipCreate.getPath() : "";
                }

            }

            if (requestCode == REQUEST_record_VIDEO) {

                Uri selectedImageUri = data.getData();
                videoUrl = selectedImageUri.getPath();
                videoPath = getPath(selectedImageUri);
                Log.d("per", "videoPath: " + videoPath);

                videoPath = getRealPathVideoFromURI(selectedImageUri);
                Log.d("per", "videoPath: " + videoPath);
                if (videoPath != null) {
                    setVideoView();
                } else {
                    videoPath = fileClipCreate != null ? fileClipCreate.getPath() : "";
                }

            }

        }
    }


    /**
     * Reads the DATA column of the first row for the URI and returns null when the query gives no
     * cursor.
     */
    @SuppressWarnings("deprecation")
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    /**
     * Same MediaStore DATA query as getPath, without the null-cursor branch.
     */
    public String getRealPathVideoFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Video.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }



    /**
     * Shows the progress dialog and posts a multipart form with activity_id, detail and the video
     * as "clips_create.mp4", together with the user's token. The reply is tagged
     * "apiActivityClipUpload" and reaches handleOKHttpEvent. Submit passes fileClipCreate as
     * originalFile_Upload.
     */
    void callServiceActivityClipUpload(String activity_id,String detail,File originalFile_Upload){

        // The dialog is shown only while the screen is not finishing and is not already showing
        // it.
        if(!isFinishing()) {
            if (!mProgressDialogUploadClip.isShowing()) {
                mProgressDialogUploadClip.show();
            }
        }

        if (fileClipCreate != null) {

            HttpServerURL httpServerURL=new HttpServerURL();
            String root_url=httpServerURL.getHost_server_api();
            String part_activity_clip_upload=httpServerURL.getApiActivityClipUpload();

            DefaultParameterAPI defaultParameterAPI=new DefaultParameterAPI(this);
            SharedPreferencesManager sharedPreferencesManager=new SharedPreferencesManager(this);
            UserObject userObject=sharedPreferencesManager.getMyUserObject();

            String token_id=userObject.getToken();


            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("activity_id",""+activity_id)
                    .addFormDataPart("detail",""+detail);



            // CountingFileRequestBody reports the bytes sent to the listener below, which turns
            // them into the dialog's percentage.
            builder.addFormDataPart("fileupload", "clips_create.mp4", new CountingFileRequestBody(originalFile_Upload, "video/mp4", new CountingFileRequestBody.ProgressListener() {

                @Override
                public void transferred(long num) {

                    // The percentage uses the length of the uploaded file. For example, 5 MB sent of
                    // 20 MB gives 25. An empty file is skipped, so no percentage is computed from
                    // a zero length.
                    long originalFileLength = originalFile_Upload.length();
                    if(originalFileLength!=0) {
                        int progressInt = (int) (((float) num / originalFileLength) * 100);

                        runThread(progressInt);
                    }
                }
            }));

            OkHttpPost_UploadFile mOkHttpPost_UploadFile = new OkHttpPost_UploadFile(builder, defaultParameterAPI);
            mOkHttpPost_UploadFile.execute(root_url,part_activity_clip_upload,"apiActivityClipUpload",token_id);


        }else {
            // With no file, the dialog just shown is closed and nothing is sent.
            mProgressDialogUploadClip.dismiss();
            Log.e("error", "originalFile_Upload = null");
        }
    }

    /**
     * runOnUiThread posts the update to the UI thread, so the dialog is changed there whichever
     * thread the progress listener runs on.
     */
    private void runThread(int integerProgress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mProgressDialogUploadClip != null) {
                    mProgressDialogUploadClip.setProgress(integerProgress);
                }

                if (integerProgress >= 100) {
                }
            }
        });
    }
    /**
     * Binds every view used by settingView and the handlers. The dialog's maximum of 100 matches
     * the percentage that runThread passes.
     */
    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        textViewTitleOfActivity = (TextView) findViewById(R.id.textView_title_activity);
        textView_description_activity = (TextView) findViewById(R.id.textView_description_activity);
        imageViewActivity = (ImageView) findViewById(R.id.imageView_activity);
        imageView_info = (ImageView) findViewById(R.id.imageView_info);

        editTextTitleVideo = (EditText) findViewById(R.id.editText_title_video);

        buttonCancel = (ImageView) findViewById(R.id.imageView_cancel);
        buttonSelectVideo = (ImageView) findViewById(R.id.imageView_upload_video);

        imageView_record_video = (ImageView) findViewById(R.id.imageView_record_video);


        buttonSubmit = (Button) findViewById(R.id.button_submit_create_clip);

        videoViewVideo = (VideoView) findViewById(R.id.videoView_create_clip);

        imageViewThumbnail = (ImageView) findViewById(R.id.imageView_thumbnail_video);

        textViewTimeClip = (TextView) findViewById(R.id.textview_TimeClip);
        textViewUnitTimeClip = (TextView) findViewById(R.id.textview_unit_time);

        textViewDetailClip = (TextView) findViewById(R.id.textView_detail_video);

        mProgressDialogUploadClip = new ProgressDialog(this);
        mProgressDialogUploadClip.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialogUploadClip.setCanceledOnTouchOutside(false);
        mProgressDialogUploadClip.setMessage("Uploading...");
        mProgressDialogUploadClip.setMax(100);

    }


    /**
     * If the extra cannot be read, the error is swallowed and courseDetailActivityObject stays
     * null, which makes settingView skip its setup.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        try {
            courseDetailActivityObject = intent.getParcelableExtra("courseDetailActivityObject");
        }catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        setDataIntent();
    }


    /**
     * RESULT_OK with activity_id and the server result is set only after a successful upload.
     * Otherwise the screen just finishes and the caller gets the default result.
     */
    private void setDataIntent() {
        if(doAcitivityAlready==true) {
            Intent mIntent = getIntent();
            mIntent.putExtra("activity_id",courseDetailActivityObject.getActivity_id());
            mIntent.putExtra("jsonObject_result",jsonObjectResultCreateClip.toString());

            setResult(RESULT_OK, mIntent);
        }

        finish();
    }



    /**
     * Both are set by a successful upload reply in handleOKHttpEvent and read by setDataIntent.
     */
    boolean doAcitivityAlready=false;
    JSONObject jsonObjectResultCreateClip=null;
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent response) {
        // The bus carries every HTTP reply, so only the one tagged by
        // callServiceActivityClipUpload is handled.
        if (response.getHttpName().equals("apiActivityClipUpload")) {

            // The dialog is closed for any reply with this tag, success or not.
            mProgressDialogUploadClip.dismiss();

            String responseString = response.getResponseStr();

            JSONObject jsonObject_response=null;
            // Each parse step is guarded on its own. A reply that is not JSON ends handling after
            // the dialog closes, and a missing field leaves its default: null, or false for
            // status.
            try {
                jsonObject_response = new JSONObject(responseString);
            }catch (Exception e){
                e.printStackTrace();
            }


            if(jsonObject_response!=null){
                JSONObject jsonObject_result=null;
                try {
                    jsonObject_result = jsonObject_response.getJSONObject("result");
                }catch (Exception e){
                    e.printStackTrace();
                }

                String activity_id=null;
                try {
                    activity_id = jsonObject_result.getString("activity_id");
                }catch (Exception e){
                    e.printStackTrace();
                }
                boolean status=false;
                try {
                    status = jsonObject_response.getBoolean("status");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // On success the result is kept for setDataIntent and the clip list is opened on
                // top. This screen stays open, so going back later returns RESULT_OK to the
                // caller. The clip is sent once: Submit then opens the clip list.
                if(status==true){
                    if(jsonObject_result!=null){
                        jsonObjectResultCreateClip=jsonObject_result;
                    }
                    doAcitivityAlready=true;
                    videoPath="";

                    String activity_id_intent = courseDetailActivityObject.getActivity_id();

                    Intent Page_CreateClip_List = new Intent(Page_PlayActivity_CreateClip.this, Page_Course_Activity_ClipCreateList.class);
                    Page_CreateClip_List.putExtra("activity_id", activity_id_intent);
                    startActivity(Page_CreateClip_List);


                }else {
                    // Reached when status is false or absent in a JSON reply. The alert's button
                    // only closes it, so the clip stays chosen and Submit can send it again.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Page_PlayActivity_CreateClip.this);
                    if (!isFinishing()) {
                        builder.setTitle("Alert").setMessage("Upload clip fail")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                    }
                                }).show();
                    }
                }

            }



        }
    }


}
