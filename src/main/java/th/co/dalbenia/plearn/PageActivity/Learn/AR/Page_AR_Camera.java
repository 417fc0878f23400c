/*
 * Lets the user scan a target picture and then plays the video it unlocks. The target is loaded
 * with Glide, and the recogniser is built from it. Each camera photo passes through
 * onActivityResult into onFrame, which compares it with the target. On a match, the video plays
 * and the done request is sent. Its reply arrives on the Otto bus in handleOKHttpEvent, which
 * either posts the completion events or reopens scanning. The shared arRecognizer and isRecognized
 * fields decide whether a photo is handled at all.
 */
package th.co.dalbenia.plearn.PageActivity.Learn.AR;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.arstub.ARRecognizer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateActivityFinish;
import th.co.dalbenia.plearn.OttoBus.PlayActivityDoEvent;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * The AR activity's scanner. Opened with "activity_id", "ar_source_picture" (the picture to find),
 * "ar_sourcevideo" and "ar_video_width"/"ar_video_height" (the video it brings up). The user
 * takes a photo of the picture with the camera; the photo is handed to the recognition engine
 * (ARRecognizer) and, once the picture is recognised, the video plays and the activity is done
 * (apiActivityDo, then OKHttpUpdateActivityFinish and PlayActivityDoEvent are posted).
 */
public class Page_AR_Camera extends AppCompatActivity {

    /**
     * Request codes that tell the camera result apart from the permission result; they only need
     * to differ from each other within this activity.
     */
    final int REQUEST_IMAGE_CAPTURE = 71;
    final int REQUEST_CAMERA_PERMISSION = 72;

    HttpServerURL httpServerURL = new HttpServerURL();
    /**
     * Field initialisers run before onCreate, so both URLs are fixed when the activity is
     * constructed.
     */
    String root_url = httpServerURL.getHost_server_api();
    String apiActivityDo = httpServerURL.getApiActivityDo();

    Toolbar toolbar;
    ImageView imageViewBack;
    TextView lblPageTitle;
    ImageView imageView_ar_target;
    VideoView videoView_ar;
    TextView textView_ar_status;
    Button button_ar_scan;

    /**
     * These stay non-null because extra() maps a missing extra to "", so equals("") and parseInt
     * never see null.
     */
    String activity_id = "";
    String ar_source_picture = "";
    String ar_sourcevideo = "";
    String ar_video_height = "";
    String ar_video_width = "";

    /**
     * Stays null until the target bitmap has loaded; onFrame drops every photo while it is null.
     */
    ARRecognizer arRecognizer = null;
    /**
     * Set on the first match so that later photos are ignored and the done request goes out once.
     * It is cleared again when the server reports failure.
     */
    boolean isRecognized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_ar_camera);

        // Extras are read first because loadTarget uses ar_source_picture. settingView runs before
        // loadTarget so the button starts disabled and the status text can then be overwritten by
        // the load result.
        getIntentData();
        initialView();
        settingView();
        loadTarget();
        // Registration lets handleOKHttpEvent receive replies; it is paired with unregister in
        // onDestroy.
        BusProvider.getInstance().register(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        activity_id = extra(intent, "activity_id");
        ar_source_picture = extra(intent, "ar_source_picture");
        ar_sourcevideo = extra(intent, "ar_sourcevideo");
        ar_video_height = extra(intent, "ar_video_height");
        ar_video_width = extra(intent, "ar_video_width");
    }

    private String extra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        // getStringExtra returns null for an absent key; the empty string is used instead.
        return value == null ? "" : value;
    }

    private void initialView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        imageViewBack = toolbar.findViewById(R.id.btnBack);
        lblPageTitle = toolbar.findViewById(R.id.lblPageTitle);

        imageView_ar_target = findViewById(R.id.imageView_ar_target);
        videoView_ar = findViewById(R.id.videoView_ar);
        textView_ar_status = findViewById(R.id.textView_ar_status);
        button_ar_scan = findViewById(R.id.button_ar_scan);
    }

    private void settingView() {
        lblPageTitle.setText("AR");
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The video stays hidden until a photo is recognised.
        videoView_ar.setVisibility(View.GONE);
        textView_ar_status.setText("Loading the picture...");
        // Scanning stays disabled until setTarget has built the recogniser.
        button_ar_scan.setEnabled(false);
        button_ar_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission exists only from API 23. Below that, or when already granted,
                // the camera opens at once. Otherwise the request's answer arrives in
                // onRequestPermissionsResult, which opens the camera.
                if (Build.VERSION.SDK_INT >= 23
                        && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    takePicture();
                }
            }
        });
    }

    /**
     * Loads the picture to find; the engine is built from it and scanning is enabled.
     */
    private void loadTarget() {
        // Without a picture the button is never enabled, so scanning cannot start.
        if (ar_source_picture.equals("")) {
            textView_ar_status.setText("This activity has no AR picture");
            return;
        }
        Glide.with(this).asBitmap().load(ar_source_picture).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                setTarget(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // After a failed load the button stays disabled and no recogniser exists.
                textView_ar_status.setText("Cannot load the AR picture");
            }
        });
    }

    void setTarget(Bitmap target) {
        imageView_ar_target.setImageBitmap(target);
        // The recogniser keeps the target, and each later photo is compared against it.
        arRecognizer = new ARRecognizer(target);
        textView_ar_status.setText("Take a photo of this picture");
        button_ar_scan.setEnabled(true);
    }

    private void takePicture() {
        // No EXTRA_OUTPUT is given, so the camera app returns only a small thumbnail in the "data"
        // extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty grantResults array from a cancelled dialog, does nothing; pressing
        // scan asks again.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result without extras, is ignored and leaves the status text
        // as it was.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object frame = data.getExtras().get("data");
            // The instanceof check also rejects a missing "data" entry.
            if (frame instanceof Bitmap) {
                onFrame((Bitmap) frame);
            }
        }
    }

    /**
     * Hands a camera picture to the engine; a recognised picture brings up the video.
     */
    void onFrame(Bitmap frame) {
        // Photos are dropped before the target has loaded and after a match.
        if (arRecognizer == null || isRecognized) {
            return;
        }
        if (arRecognizer.recognize(frame)) {
            // The flag is set before the video and the request start, so a later photo cannot
            // start them a second time.
            isRecognized = true;
            playVideo();
            callServiceActivityDo();
        } else {
            textView_ar_status.setText("Picture not recognised, please try again");
        }
    }

    private void playVideo() {
        // The target and the button are hidden, so no further scan can start while the video
        // plays.
        imageView_ar_target.setVisibility(View.GONE);
        button_ar_scan.setVisibility(View.GONE);
        textView_ar_status.setText("");
        videoView_ar.setVisibility(View.VISIBLE);

        // keep the video's proportions across the screen's width
        int width = 0;
        // Example: on a 1080-pixel-wide screen, a 1920x1080 video gets height 1080*1080/1920 = 607
        // after integer truncation. Multiplying before dividing keeps that precision.
        int height = 0;
        try {
            width = Integer.parseInt(ar_video_width);
            height = Integer.parseInt(ar_video_height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = videoView_ar.getLayoutParams();
            layoutParams.height = getResources().getDisplayMetrics().widthPixels * height / width;
            videoView_ar.setLayoutParams(layoutParams);
        }

        // Adds on-screen play, pause and seek controls attached to this activity.
        videoView_ar.setMediaController(new MediaController(this));
        videoView_ar.setVideoURI(Uri.parse(ar_sourcevideo));
        videoView_ar.requestFocus();
        videoView_ar.start();
    }

    /**
     * Marks the activity done; the reply comes back as "apiActivityDo".
     */
    private void callServiceActivityDo() {
        String token = new SharedPreferencesManager(this).getMyUserObject().getToken();
        FormBody.Builder dataPost = new FormBody.Builder()
                .add("activity_id", "" + activity_id);
        // The "apiActivityDo" tag is the name handleOKHttpEvent matches on when the reply arrives.
        new OkHttpPost(dataPost, new DefaultParameterAPI(this)).execute(root_url, apiActivityDo, "apiActivityDo", token);
    }

    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        // Events with any other name are ignored.
        if (!event.getHttpName().equals("apiActivityDo")) {
            return;
        }
        boolean status = false;
        try {
            // An unparsable reply or a missing "status" leaves status false, which is handled as a
            // failure.
            status = new JSONObject(event.getResponseStr()).getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status) {
            BusProvider.getInstance().post(new OKHttpUpdateActivityFinish(activity_id, null));
            BusProvider.getInstance().post(new PlayActivityDoEvent(activity_id, null));
        } else {
            // Clearing the flag and showing the button again lets a new photo pass onFrame's guard
            // and repeat the request.
            isRecognized = false;
            textView_ar_status.setText("Cannot save the result, please scan again");
            button_ar_scan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused only when playing, so a page left mid-video stops its sound.
        if (videoView_ar.isPlaying()) {
            videoView_ar.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus replies from reaching this destroyed activity.
        BusProvider.getInstance().unregister(this);
    }
}
