/*
 * Displays a book package stored on disk as a swipeable series of local HTML pages, each in its
 * own web view, with animated header and bottom bars and a horizontal thumbnail strip for jumping
 * between pages. onCreate reads book.json from the RootDir extra, fixes the screen orientation
 * from it, then congigPageOrentation builds the page paths and show binds them to the pager. The
 * current page index of each issue is kept in SharedPreferences under "issueId_<IssueId>": it is
 * written on every page change, read back when the activity resumes, and reset to 0 by the shelf
 * button. Links tapped inside a page are intercepted by contentWebViewClient and turned into
 * sharing intents, raw-resource audio playback or page jumps. Bar visibility lives in static
 * fields so the static showButtons and hideButtons can be called from the page views' tap
 * listener.
 */
package th.co.dalbenia.superbowl.aisreader;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class AISReaderActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnClickListener {

    public static final String TABLEOFCONTENT = "tableofcontent";
    public static final String CONTENT = "content";
    public static final String COVER = "cover";
    public static final String SEQUENCE = "sequence";
    public static final String LANSCAPE = "lanscape";

    /**
     * Dialog id that onCreateDialog answers with a cancelable spinner; any other id gets null.
     */
    public static final int DIALOG_UPLOAD_PROGRESS = 0;
    /**
     * Private preference file that holds the saved page index per issue.
     */
    private static final String PREFERENCES_FILENAME = "interactive-reader";

    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * One thumbnail file URI per content page, filled by navigationShow and read by ItemAdapter by
     * position.
     */
    private String[] imageNavigatorUri;

    private Button btnShowbar;
    private Button btnThum;
    private Button btnCover;
    private Button btnToc;
    private Button btnShelf;
    private ImageButton btnTocList;

    private TextView txtPageNo;

    private GestureDetector detector;
    /**
     * Static flag for the thumbnail strip; the thumbnails button toggles it, and hideButtons
     * clears it whenever the bars are hidden.
     */
    private static boolean isNavitionbarShow;
    Boolean isInternetPresent;
    ConnectionDetector cd;
    boolean isShowBar = false;
    /**
     * Parsed book.json; it stays null when the file is missing or fails to parse, and onCreate
     * then shows an error toast and finishes.
     */
    private AISReaderJSONObject bookObject = null;
    /**
     * Name of the table-of-contents file under rootDir; whether it exists decides if the
     * contents-list button is shown.
     */
    private final String TABLE_OF_CONTENT = "tableofcontent.xml";
    /**
     * Static so the static bar methods can reach it; it refers to the view of the most recently
     * created activity.
     */
    private static RelativeLayout headerBarContent;
    private static RelativeLayout bottomBarContent;
    private MediaPlayer player = null;
    /**
     * These five fields supply the share branches in contentWebViewClient: page is parsed as an
     * integer to name the page folder, and file, text and title become the attachment, body file
     * and subject.
     */
    private String text = "";
    private String file = "";
    private String page = "";
    private String col = "";
    private String title = "";

    /**
     * Used as a bare prefix and joined to names without a separator, so it must end with one, e.g.
     * "/x/book/" + "book.json".
     */
    private String rootDir = "";
    private static RelativeLayout navigationLayout;
    private Bundle extras;
    /**
     * One-based page number for the counter text, one above the pager's zero-based index.
     */
    private int curentPage = 0;
    private String issueId = "";

    /**
     * Starts true; showButtons and hideButtons act only when this flag is in the opposite state,
     * so repeated calls don't restart the slide animations.
     */
    private static boolean mButtonsVisible = true;
    public static InteractivePager interactivePager;

    /**
     * The web view of the page the pager instantiated most recently; configWebview resizes only
     * this one.
     */
    private InteractiveView interactiveView;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Chooses which of the two size branches configWebview takes; it is set from the book and
     * updated on rotation.
     */
    private boolean isPortrait = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ais_reader_activity);
        detector = new GestureDetector(this, this);

        context = this;
        sharedPreferences = getSharedPreferences(PREFERENCES_FILENAME,
                Context.MODE_PRIVATE);

        cd = new ConnectionDetector(getApplicationContext());
        headerBarContent = (RelativeLayout) findViewById(R.id.headerBarContent);
        bottomBarContent = (RelativeLayout) findViewById(R.id.bottomBarContent);
        btnShowbar = (Button) findViewById(R.id.btnShowbar);
        btnThum = (Button) findViewById(R.id.btn_thumbs);
        btnCover = (Button) findViewById(R.id.btn_cover);
        btnToc = (Button) findViewById(R.id.btn_toc);
        btnShelf = (Button) findViewById(R.id.btn_shelf);
        btnTocList = (ImageButton) findViewById(R.id.btn_toc_list);

        txtPageNo = (TextView) findViewById(R.id.txt_pageNo);

        // RootDir and IssueId come from the launching intent; IssueId forms the preference key
        // that stores the reading position.
        extras = getIntent().getExtras();
        rootDir = extras.getString("RootDir");
        issueId = extras.getString("IssueId");

        try {

            // Only a file that exists is parsed; without it bookObject stays null and the else
            // branch at the end finishes the activity.
            File bookFile = new File((rootDir + "book.json"));

            if (bookFile.exists()) {
                try {
                    String bookJSON = readTextFile(rootDir + "book.json");
                    JSONObject jsonBook = new JSONObject(bookJSON);
                    bookObject = new AISReaderJSONObject(jsonBook);
                } catch (Exception e) {
                    bookObject = null;
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(getBaseContext(), e1.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }

        if (bookObject != null) {

            // Portrait unless the book declares landscape; the orientation request below follows
            // this flag.
            isPortrait = (bookObject != null && !bookObject.isLandscape());

            if (isPortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Page paths must be built before show hands them to the pager adapter.
            congigPageOrentation();
            show();

            // The cover is always pager index 0.
            btnCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    interactivePager.setCurrentItem(0);

                }
            });

            btnToc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // The book's content page number is one-based while pager indices are
                        // zero-based, so page 3 maps to index 2.
                        interactivePager.setCurrentItem(bookObject
                                .getContentPage() - 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            navigationLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_navigation);
            navigationLayout.setVisibility(View.INVISIBLE);

            btnThum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isNavitionbarShow) {
                        navigationLayout.setVisibility(View.INVISIBLE);
                        isNavitionbarShow = false;
                    } else if (!isNavitionbarShow) {
                        navigationLayout.setVisibility(View.VISIBLE);
                        isNavitionbarShow = true;
                    }

                }
            });

            btnShelf.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resetting the saved index to 0 makes the issue open at the cover next time;
                    // commit writes it before the activity finishes.
                    editor = sharedPreferences.edit();
                    editor.putInt("issueId_" + issueId, 0);
                    editor.commit();

                    finish();

                }
            });

            try {
                // The contents-list button is offered only when tableofcontent.xml exists in the
                // package.
                File tocFile = new File((rootDir + TABLE_OF_CONTENT));

                if (tocFile.exists()) {
                    btnTocList.setVisibility(View.VISIBLE);
                } else {
                    btnTocList.setVisibility(View.GONE);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            btnTocList.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The contents screen gets the package folder and file name and reads the list
                    // itself.
                    Intent tocIntent = new Intent(AISReaderActivity.this,
                            TableOfContentActivity.class);
                    tocIntent.putExtra("rootDir", rootDir);
                    tocIntent.putExtra("TocFileName", TABLE_OF_CONTENT);
                    startActivity(tocIntent);

                }
            });

            btnShowbar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    showButtons();
                }
            });

            isInternetPresent = cd.isConnectingToInternet();

            // With no content page the contents button is both disabled and removed from layout.
            btnToc.setEnabled(bookObject.hasContentPage());

            if (bookObject.hasContentPage()) {
                btnToc.setVisibility(View.VISIBLE);
            } else {
                btnToc.setVisibility(View.GONE);
            }

            // The thumbnail strip is built before the bars are hidden so it is ready when the user
            // opens it.
            navigationShow();
            // mButtonsVisible is set true first, so this call actually runs the hide animation.
            // The reader therefore opens with its bars hidden.
            mButtonsVisible = true;
            hideButtons();
        } else {
            // Reached when book.json is missing or could not be parsed.
            Toast.makeText(getBaseContext(),
                    "Invalid package. Missing JSON config file.",
                    Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Slides the thumbnail strip from a vertical offset of 1200 to 400 pixels over 200 ms; the
     * flag guard keeps a second call from restarting the animation.
     */
    void showNavitionbar() {
        if (!isNavitionbarShow) {
            isNavitionbarShow = true;
            TranslateAnimation animate = new TranslateAnimation(0, 0, 1200, 400);
            animate.setDuration(200);
            animate.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    navigationLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    navigationLayout.setVisibility(View.VISIBLE);
                }
            });
            navigationLayout.startAnimation(animate);
        }
    }

    /**
     * Slides the strip from 100 pixels above its place down by the bottom bar's height, marking it
     * invisible at both start and end of the animation.
     */
    void hideNavitionbar() {
        if (isNavitionbarShow) {
            isNavitionbarShow = false;
            TranslateAnimation animate = new TranslateAnimation(0, 0, -100,
                    bottomBarContent.getHeight());
            animate.setDuration(200);
            animate.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    navigationLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    navigationLayout.setVisibility(View.INVISIBLE);
                }
            });
            navigationLayout.startAnimation(animate);
        }
    }

    /**
     * Runs after onCreate on every return to the screen, so the pager jumps back to the index last
     * saved for this issue, for example after the contents screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();

        interactivePager.setCurrentItem(sharedPreferences.getInt(
                "issueId_" + issueId, 0));
    }

    /**
     * Rebuilds the page list and adapter with the new orientation; configWebview first resizes the
     * page view that already exists, and new pages are resized as they are instantiated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            congigPageOrentation();
            configWebview();
            show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            congigPageOrentation();
            configWebview();
            show();
        }
    }

    /**
     * Sizes the current page view to a fixed page aspect: 768:1024 on tablets and 320:480 on
     * phones, with width taken from the screen height and height from the screen width, in integer
     * arithmetic. A 720x1280 phone gives width 1280*320/480 = 853 and height 720*480/320 = 1080.
     * It needs interactiveView set, so it only works once a page has been instantiated.
     */
    public void configWebview() {

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        int height = display.getHeight(); // deprecated

        float deviceWidth = width;
        float deviceHeight = height;

        float bookWidth = deviceWidth;
        float bookHeight = deviceHeight;

        if (isDeviceTablet(this)) {
            if (isPortrait) {
                bookWidth = (height * 768) / 1024;
                bookHeight = (width * 1024) / 768;
            } else {
                bookWidth = (height * 768) / 1024;
                bookHeight = (width * 1024) / 768;
            }
        } else {
            if (isPortrait) {
                bookWidth = (height * 320) / 480;
                bookHeight = (width * 480) / 320;
            } else {
                bookWidth = (height * 320) / 480;
                bookHeight = (width * 480) / 320;
            }
        }

        ViewGroup.LayoutParams lp = interactiveView.getLayoutParams();
        lp.height = (int) bookHeight;
        lp.width = (int) bookWidth;


        interactiveView.setLayoutParams(lp);

    }

    public void congigPageOrentation() {
        ArrayList<String> contents = bookObject.getContents();
        imageUrls = new String[contents.size()];

        for (int i = 0; i < imageUrls.length; i++) {
            imageUrls[i] = rootDir + contents.get(i);
        }
    }

    /**
     * Two specific device names are always treated as phones; otherwise the diagonal is rounded
     * up, so a 6.1 inch screen becomes 7 and counts as a tablet.
     */
    public boolean isDeviceTablet(Context context) {

        String deviceName = getDeviceName();
        if (deviceName.equalsIgnoreCase("HUAWEI G510-0251")) {
            return false;
        }

        if (deviceName.equalsIgnoreCase("HTC One X+")) {
            return false;
        }

        double size = 0;
        size = Math.ceil(checkScreenPhysicalSize(context));
        if (size >= 7)
            return true;
        else
            return false;

    }

    /**
     * When the model string already begins with the manufacturer it is used alone, which keeps the
     * name from repeating the manufacturer; the check is case sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is changed; null or empty input gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Divides each pixel dimension by its dots per inch and combines the two by Pythagoras:
     * 1080/400 = 2.7 and 1920/400 = 4.8 inches give sqrt(7.29 + 23.04) ≈ 5.51 inches.
     */
    public double checkScreenPhysicalSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager;
        if (context instanceof Activity) {
            // if it is an activity, we can do the typical way
            Activity activity = (Activity) context;
            manager = activity.getWindowManager();
        } else {
            // if it is not an activity, we use a generic method,
            // but this is not guaranteed to work on all devices
            manager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        manager.getDefaultDisplay().getMetrics(dm);
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(width, 2)
                + Math.pow(height, 2));

        return diagonalInches;
    }

    /**
     * Besides building the spinner, the dialog is shown here directly unless the activity is
     * finishing, and any exception from that show call is ignored.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        try {
            switch (id) {
                case DIALOG_UPLOAD_PROGRESS:

                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setMessage("loading...");
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setCancelable(true);
                    try {
                        if (!((Activity) context).isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception e) {

                    }

                    return mProgressDialog;

                default:
                    return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Absolute page paths indexed by pager position, built by congigPageOrentation and shared by
     * the pager adapter, the page counter and the link handler.
     */
    private String[] imageUrls;

    /**
     * A new adapter is created on every call, so pages are rebuilt after rotation; the offscreen
     * limit keeps one page on each side of the current one alive.
     */
    public void show() {

        try {
            interactivePager = (InteractivePager) findViewById(R.id.pager);
            interactivePager.setAdapter(new ImagePagerAdapter(imageUrls));
            interactivePager.setOffscreenPageLimit(1);

            interactivePager.setCurrentItem(sharedPreferences.getInt("issueId_"
                    + issueId, 0));

            // The stored index is zero-based, so a saved 4 in a 20-page book shows "5 of 20".
            curentPage = sharedPreferences.getInt("issueId_" + issueId, 0) + 1;
            txtPageNo.setText(curentPage + " of " + imageUrls.length);

            interactivePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int pageNo) {
                    // Stopping audio on each page change keeps a sound from one page playing over
                    // the next.
                    stopAudio();

                    curentPage = pageNo + 1;

                    txtPageNo.setText(String.valueOf(curentPage) + " of "
                            + String.valueOf(imageUrls.length));

                    // Each selected page is persisted at once, which is what onResume and show
                    // read back.
                    editor = sharedPreferences.edit();
                    editor.putInt("issueId_" + issueId, pageNo);
                    editor.commit();

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                    // Any swipe movement hides the bars so they don't cover the page while paging.
                    hideButtons();
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Slides the header down from its own height above and the bottom bar up from its own height
     * below, both over 200 ms, making each visible as its animation starts.
     */
    static void showButtons() {
        // show UI:
        if (!mButtonsVisible) {
            mButtonsVisible = true;

            TranslateAnimation animateIn = new TranslateAnimation(0, 0,
                    -headerBarContent.getHeight(), 0);
            animateIn.setDuration(200);
            animateIn.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                    headerBarContent.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {

                }
            });
            headerBarContent.startAnimation(animateIn);

            TranslateAnimation animate = new TranslateAnimation(0, 0,
                    bottomBarContent.getHeight(), 0);
            animate.setDuration(200);
            animate.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    bottomBarContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    bottomBarContent.setVisibility(View.VISIBLE);
                }
            });
            bottomBarContent.startAnimation(animate);
        }
    }

    /**
     * Also hides the thumbnail strip at once, without animation, and clears its flag; the header
     * becomes invisible at the end of its slide, the bottom bar already at the start of its own.
     */
    static void hideButtons() {
        // hide UI:
        if (mButtonsVisible) {
            mButtonsVisible = false;

            navigationLayout.setVisibility(View.INVISIBLE);
            isNavitionbarShow = false;

            TranslateAnimation animate = new TranslateAnimation(0, 0, 0,
                    -headerBarContent.getHeight());
            animate.setDuration(200);
            animate.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {
                    headerBarContent.setVisibility(View.INVISIBLE);
                }
            });
            headerBarContent.startAnimation(animate);

            TranslateAnimation animateOutLeft = new TranslateAnimation(0, 0, 0,
                    bottomBarContent.getHeight());
            animateOutLeft.setDuration(200);
            animateOutLeft.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                    bottomBarContent.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {
                    bottomBarContent.setVisibility(View.INVISIBLE);
                }
            });
            bottomBarContent.startAnimation(animateOutLeft);
        }
    }

    /**
     * The name is looked up as a raw resource of this app; an id of 0 means no such resource and
     * nothing plays. Any earlier sound is stopped and released first.
     */
    private void playaudio(String url) {
        stopAudio();
        int id = getResources().getIdentifier(url, "raw", getPackageName());

        if (id != 0) {
            player = MediaPlayer.create(getBaseContext(), id);
            player.setVolume(0.90f, 0.90f);
            player.start();
        }

    }

    /**
     * Nulling the player after release lets the next call tell that nothing is playing.
     */
    private void stopAudio() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Thumbnails are expected as images/001.jpg, images/002.jpg and so on under rootDir, one per
     * content entry; Locale.US keeps the three digits ASCII.
     */
    private void navigationShow() {

        imageNavigatorUri = new String[bookObject.getContentSize()];

        for (int i = 0; i < imageNavigatorUri.length; i++) {
            final String fileName = String.format(Locale.US, "%03d", i + 1);
            imageNavigatorUri[i] = "file://" + rootDir + "images"
                    + File.separator + fileName + ".jpg";
        }

        HorizontalListView listview = (HorizontalListView) findViewById(R.id.horizontalListView1);
        if (listview != null) {
            listview.setAdapter(new ItemAdapter());

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int pageNo, long arg3) {
                    // The strip position is used directly as the pager index, so thumbnail order
                    // must match page order.
                    interactivePager.setCurrentItem(pageNo);
                }
            });
        }
    }

    /**
     * Uses the position as both item and id; view holders let recycled rows skip the findViewById
     * lookups.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageNavigatorUri.length;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_list_image, parent, false);
                holder = new ViewHolder();
                holder.image = ((ImageView) convertView
                        .findViewById(R.id.image));
                holder.txtPageNum = (TextView) convertView
                        .findViewById(R.id.txt_page_num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            {
                // Glide loads the thumbnail file asynchronously into the recycled image view.
                Glide.with(context)
                        .load(Uri.parse(imageNavigatorUri[position]))
                        .into(holder.image);
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView image;
            public TextView txtPageNum;
        }

    }

    /**
     * Builds one web view page per path; it uses the older View-container overloads of
     * PagerAdapter.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private String[] images;
        private LayoutInflater inflater;

        ImagePagerAdapter(String[] images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        /**
         * Removes the page view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(View view, int position) {

            // Each page inflates a fresh layout and overwrites interactiveView, so configWebview
            // below sizes this new page.
            View pager = inflater.inflate(R.layout.ais_reader_page_item, null);

            interactiveView = (InteractiveView) pager
                    .findViewById(R.id.webView1);

            configWebview();

            contentWebViewClient contentWebViewClient = new contentWebViewClient();

            interactiveView.setWebViewClient(contentWebViewClient);

            interactiveView.setVerticalScrollBarEnabled(false);
            interactiveView.setHorizontalScrollBarEnabled(false);
            interactiveView.setScrollbarFadingEnabled(false);

            interactiveView.getSettings().setLoadWithOverviewMode(false);
            interactiveView.getSettings().setUseWideViewPort(false);
            interactiveView.getSettings().setBuiltInZoomControls(false);
            interactiveView.getSettings().setSupportZoom(false);
            // Script, DOM storage and file access are enabled so the local HTML pages can run
            // their own scripts and load files from the package folder.
            interactiveView.getSettings().setJavaScriptEnabled(true);
            interactiveView.getSettings().setDomStorageEnabled(true);
            interactiveView.getSettings().setAllowFileAccess(true);
            interactiveView.getSettings().setPluginState(WebSettings.PluginState.ON);
            interactiveView.getSettings().setSaveFormData(true);
            interactiveView.getSettings().setLoadsImagesAutomatically(true);
            interactiveView.getSettings().setLightTouchEnabled(false);

            // A scale of 0 leaves the initial zoom to the web view's default.
            interactiveView.setInitialScale(0);

            ContentJavaScriptChromeClient jsChromeClient = new ContentJavaScriptChromeClient();

            interactiveView.setWebChromeClient(jsChromeClient);

            // The stored paths are bare absolute paths, so the scheme is added here.
            interactiveView.loadUrl("file://" + images[position]);

            // A single tap only hides the bars; a double tap toggles them and records the new
            // state in isShowBar.
            interactiveView.setTouchEventListener(new InteractiveView.OnCustomEventListener() {
                @Override
                public void onSingleTap() {
                    hideButtons();
                }

                @Override
                public void onDoubleTap() {
                    if (mButtonsVisible) {
                        hideButtons();
                        isShowBar = false;
                    } else {
                        showButtons();
                        isShowBar = true;
                    }
                }
            });

            ((ViewPager) view).addView(pager, 0);

            // Returning the page view itself is what lets isViewFromObject match it by equality.
            return pager;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No adapter state is saved, so restoreState has nothing to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Jumping to index 0 first lets the page listener save 0 when the page changes, so leaving
     * with Back restarts the issue at the cover like the shelf button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interactivePager.setCurrentItem(0);

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Touches on the activity are fed to the gesture detector, but its callbacks here return fixed
     * values and trigger no action.
     */
    public boolean onTouchEvent(MotionEvent event) {
        this.detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent arg0) {
        return false;
    }

    /**
     * The message/rfc822 type makes the chooser offer email apps; the attachment path is parsed as
     * a URI and passed as the stream.
     */
    public void sendEmail(String[] emailReceivers, String[] emailCC,
                          String emailChooserTitle, String subject, String body,
                          String filePathName) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, emailReceivers);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        sendIntent.putExtra(Intent.EXTRA_CC, emailCC);

        sendIntent.putExtra(Intent.EXTRA_TEXT, body);

        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePathName));
        startActivity(Intent.createChooser(sendIntent, emailChooserTitle));
    }

    /**
     * The video file is first added to the media store so a content URI exists to share;
     * DATE_ADDED is in seconds, hence the division by 1000.
     */
    public void shareYoutube(String filePathName) {

        ContentValues content = new ContentValues(4);
        content.put(MediaStore.Video.Media.TITLE, "My Test");
        content.put(MediaStore.Video.Media.DATE_ADDED,
                System.currentTimeMillis() / 1000);
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        content.put(MediaStore.Video.Media.DATA, filePathName);

        Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                content);

        // Creating an intent
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        this.startActivity(Intent.createChooser(share, "Share using"));

    }

    /**
     * Intercepts every link in a page and always returns true, so the web view never navigates on
     * its own; the scheme picks sharing, audio, or a page jump.
     */
    private class contentWebViewClient extends WebViewClient {
        String stringPidtype = "";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                stringPidtype = url.substring(0, url.lastIndexOf(':'));

                if (stringPidtype.equals("email")) {
                    parametersCollection(url);
                    // The page number is zero-padded to three digits, so page "7" gives folder
                    // "page007".
                    String pageFolder = ("page" + String.format("%03d",
                            Integer.parseInt(page)));
                    String filePathName = "file://" + rootDir + pageFolder
                            + "/" + "shares" + "/" + file;
                    String dataText = readTextFile(rootDir + pageFolder + "/"
                            + "shares" + "/" + text);

                    sendEmail(new String[]{""}, new String[]{""},
                            "Sending Email", title, dataText, filePathName);
                } else if (stringPidtype.equals("facebook")) {
                    parametersCollection(url);
                    String pageFolder = ("page" + String.format("%03d",
                            Integer.parseInt(page)));
                    String filePathName = rootDir + pageFolder + "/" + "shares"
                            + "/" + file;
                    String dataText = readTextFile(rootDir + pageFolder + "/"
                            + "shares" + "/" + text);

                    Intent newActivity = new Intent(AISReaderActivity.this,
                            ShareFacebookActivity.class);
                    newActivity.putExtra("Title", title);
                    newActivity.putExtra("TextShare", dataText);
                    newActivity.putExtra("ImageUri", filePathName);
                    startActivity(newActivity);

                } else if (stringPidtype.equals("youtube")) {
                    parametersCollection(url);
                    String pageFolder = ("page" + String.format("%03d",
                            Integer.parseInt(page)));
                    String filePathName = rootDir + pageFolder + "/" + "shares"
                            + "/" + file;
                    shareYoutube(filePathName);
                }

                else if (url.endsWith(".mp3")) {

                    // The last path segment without its extension becomes the raw resource name:
                    // ".../song.mp3" gives "song".
                    String newUrl = url.substring(url.lastIndexOf('/') + 1).replace(".mp3", "");
                    playaudio(newUrl);
                } else {
                    if (url.startsWith("file://") && url.endsWith(".html")) {

                        String contnetUril = url.substring(7);

                        int index = -1;

                        int findIndex = 0;

                        for (String value : imageUrls) {
                            if (value.equals(contnetUril)) {
                                index = findIndex;
                                break;
                            } else {
                                findIndex++;
                            }
                        }

                        if (index != -1) {

                            // The saved page is selected first, then the found page; a link to a
                            // page outside the book falls through to the number parsing below.
                            interactivePager.setCurrentItem(sharedPreferences
                                    .getInt("issueId_" + issueId, 0));
                            interactivePager.setCurrentItem(index);
                            return true;
                        }
                    }

                    // links not matched above end in a page number
                    int index = Integer.parseInt(url.substring(url
                            .lastIndexOf('/') + 1));

                    interactivePager.setCurrentItem(sharedPreferences.getInt(
                            "issueId_" + issueId, 0));
                    interactivePager.setCurrentItem(index);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return true;

        }
    }

    public void parametersCollection(String ajaxname) {
    }

    /**
     * Lines are joined without separators, so "a" and "b" on two lines give "ab"; a missing file
     * gives "", and on an error a toast shows the message and whatever was read so far is
     * returned.
     */
    public String readTextFile(String fileUrl) {
        String stringText = "";
        try {
            File file = new File(fileUrl);
            if (file.exists()) {

                FileInputStream is = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));

                for (String line = reader.readLine(); line != null; line = reader
                        .readLine()) {
                    stringText += line;
                }

                stringText = stringText.trim();
                reader.close();

            }

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }

        return stringText;
    }

    private class ContentJavaScriptChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

    }

    @Override
    public void onClick(View v) {

    }
}
