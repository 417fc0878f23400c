/*
 * Shows the detail page for one catalogue product and lets the user review, share, download or
 * open it. onCreate reads the product id from the launching intent, binds the views and sends four
 * POST requests. Replies come back through the Otto bus to handleOKHttpEvent, which picks a branch
 * by the request name string. Each branch decrements service_calling, and the progress dialog is
 * dismissed once that counter reaches zero. The product-detail reply replaces bookDetailObject and
 * runs settingDataView, which fills the metadata rows, wires the tabs, the review form and the
 * share action, and then runs setDownloadButton. Download progress and completion events arrive on
 * the same bus and are matched to this screen by product id.
 */
package th.co.dalbenia.plearn.PageActivity.BookDetail;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.CustomView.ViewPagerWrapHeight;
import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpDownloadBook;
import th.co.dalbenia.plearn.HttpService.OkHttpDownloadCover;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.BookDetailObject;
import th.co.dalbenia.plearn.Object.BookEditorPickObject;
import th.co.dalbenia.plearn.Object.BookJsonObject;
import th.co.dalbenia.plearn.Object.BookReviewObject;
import th.co.dalbenia.plearn.Object.ProductPreviewObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadedFileEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpDownloadingFileEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_PDF_Viewer;
import th.co.dalbenia.plearn.Utility.DateTimeHelper;
import th.co.dalbenia.plearn.Utility.DecryptionBookJson;
import th.co.dalbenia.plearn.Utility.HotLinkButton;
import th.co.dalbenia.plearn.Utility.OnClick_RecyclerViewListener;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_BookDetailCover;
import th.co.dalbenia.plearn.adapter_view.PagerAdapter_BookDetail_Recommend;
import th.co.dalbenia.plearn.adapter_view.RecyclerViewAdapter_BookReview;

/**
 * Activity whose fields are shared by the setup methods, the click listeners and the bus handlers.
 * The lists and bookDetailObject are filled asynchronously by handleOKHttpEvent and read back by
 * the adapters and by setDownloadButton.
 */
public class Page_BookDetail extends FragmentActivity {
    /*in activity Variable*/
    int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_white_ex = 66;
    /**
     * Created while the activity instance is constructed. The endpoint strings below are read from
     * it once, before onCreate runs, and stay fixed for the life of the screen.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_library();
    String apiProductDetail = httpServerURL.getApiProductDetail();
    String apiProductRecommend = httpServerURL.getApiProductRecommend();
    String apiProductPreview = httpServerURL.getApiProductPreview();
    String apiProductaddrating = httpServerURL.getApiproductaddrating();
    String apiProductRatingByProduct = httpServerURL.getApiProductRatingByProduct();
    String apiLibraryAdd = httpServerURL.getApiLibraryAdd();
    /**
     * Overwritten by getIntentData with the "productID" extra. If that extra is absent,
     * getStringExtra returns null, and the "" + productID concatenations in the form builders then
     * send the four characters null.
     */
    String productID = "";
    String userID = "";
    /**
     * Set only by setDownloadButton, from whether the decrypted-book index file exists under the
     * user's local folder for this product.
     */
    boolean isBookDownloaded = false;
    /**
     * Recommended products for the Related pager. handleOKHttpEvent only appends to this list, so
     * each recommend reply adds to the entries already held.
     */
    List<BookEditorPickObject> bookEditorPickObjectList = new ArrayList<>();
    /**
     * Preview images for the cover pager. The adapter is built over this same list instance, and
     * the preview handler appends to it before calling the adapter's setter.
     */
    List<ProductPreviewObject> productPreviewObjectList = new ArrayList<>();
    /**
     * Reviews shown in the review RecyclerView. The ratings reply clears and refills it, while the
     * add-rating reply appends to it; both then call notifyDataSetChanged.
     */
    List<BookReviewObject> bookReviewObjectList = new ArrayList<>();
    /**
     * Empty placeholder until the product-detail reply replaces it. setDownloadButton and
     * share_book read from whatever object is held at the time they are called.
     */
    BookDetailObject bookDetailObject = new BookDetailObject();

    /* our widget id*/
    TextView lblPageTitle;
    NestedScrollView nestedScrollView;
    ImageView btnBack;
    LinearLayout linear_share;
    TextView textView_download;
    ImageView imageView_download;
    TextView textView_downloadable_description;
    EditText edittext_review_title;
    EditText edittext_review_description;
    RatingBar ratingBar_review;
    Button button_post;
    ViewPagerWrapHeight mViewPagerCover;
    ProgressDialog progressDialog;
    TextView textView_description_title;
    TextView textView_descripxtion_text;
    LinearLayout linearLayout_book_detail_text;
    LinearLayout linearLayout_book_detail_review;
    LinearLayout linearLayout_book_detail_related;
    private LinearLayout linearLayout_datail_category;
    private LinearLayout linearLayout_datail_author;
    private LinearLayout linearLayout_datail_publisher;
    private LinearLayout linearLayout_datail_edition;
    private LinearLayout linearLayout_datail_isbn;
    private LinearLayout linearLayout_datail_release_date;
    private LinearLayout linearLayout_datail_issue;
    private LinearLayout linearLayout_datail_vol;
    RecyclerView recyclerView_bookreview;

    private LinearLayout linearLayout_datail_subject;
    private LinearLayout linearLayout_datail_agencies;
    private LinearLayout linearLayout_datail_yearPublication;
    private LinearLayout linearLayout_datail_grogramID;

    private TextView textView_subject;
    private TextView textView_agencies;
    private TextView textView_yearPublication;
    private TextView textView_grogramID;


    TextView textView_book_name;
    TextView textView_category;
    TextView textView_author;
    TextView textView_publisher;
    TextView textView_edition;
    TextView textView_isbn;
    private TextView textView_release_date;
    private TextView textView_issue;
    private TextView textView_vol;
    TabLayout tabLayout;
    ViewPager mViewPager;
    PagerAdapter_BookDetail_Recommend mPagerAdapter_BookDetail_Recommend;
    PagerAdapter_BookDetailCover mPagerAdapter_BookDetailCover;
    RatingBar ratingBar;
    /*Application Variable*/
    int service_calling = 0;
    RecyclerViewAdapter_BookReview recyclerViewAdapterBookReview;
    /*API calls*/
    OkHttpPost okHttpGetApiProgramPreview;
    /**
     * The five request tasks are kept in fields so that onDestroy can cancel them. A repeated call
     * replaces the reference, so only the latest task of each kind is reachable.
     */
    OkHttpPost okHttpGetApiProgramDetail;
    OkHttpPost okHttpGetApiProgramRecommend;
    OkHttpPost okHttpGetApiProductaddrating;
    OkHttpPost okHttpGetApiProductRatingByProduct;

    /**
     * The order of steps matters here. getIntentData must set productID before the requests are
     * built. initialView must create progressDialog and find recyclerView_bookreview before
     * settingView and callService use them. A layout without the API-21 features is chosen on
     * older devices.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            setContentView(R.layout.page_book_deatil);
        } else {
            setContentView(R.layout.page_book_deatil_android4);
        }

        getIntentData();
        initialView();
        settingView();
        settingViewBackButton();


        /*service*/
        callService();
        callServiceProductRatingByProduct();

    }

    /**
     * Wrapped in try/catch so that a bad intent leaves productID at its previous value instead of
     * crashing.
     */
    private void getIntentData() {
        Intent i = getIntent();
        try {
            productID = i.getStringExtra("productID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the preview, detail and recommend POSTs. Their third execute argument is the name that
     * handleOKHttpEvent matches on. Worked example: service_calling goes 0→3 here and reaches 4 in
     * callServiceProductRatingByProduct. The four replies bring it back to 0, and the last of them
     * dismisses the dialog.
     */
    private void callService() {
        //getSharedPreference
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        /* myUserObject*/
        UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

        /* post parameter*/
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_BookDetail.this);

        /*call apiProductPreview*/
        service_calling++;
        // Preview needs only the product id. The detail request also sends the signed-in user's
        // id, taken from the stored UserObject.
        FormBody.Builder apiProductPreview_parameter = new FormBody.Builder()
                .add("ProductID", "" + productID);
        okHttpGetApiProgramPreview = new OkHttpPost(apiProductPreview_parameter, defaultParameterAPI);
        okHttpGetApiProgramPreview.execute(root_url, apiProductPreview, "apiProductPreview");

        //call apiProductDetail
        service_calling++;
        FormBody.Builder post_parameter_apiProductDetail = new FormBody.Builder()
                .add("ProductID", "" + productID)
                .add("UserID", "" + myUserObject.getId());
        okHttpGetApiProgramDetail = new OkHttpPost(post_parameter_apiProductDetail, defaultParameterAPI);
        okHttpGetApiProgramDetail.execute(root_url, apiProductDetail, "apiProductDetail");

        //call apiProductRecommend
        service_calling++;
        // The recommend request sends Offset as the literal text 8.
        FormBody.Builder post_parameter_apiProductRecommend = new FormBody.Builder()
                .add("ProductID", "" + productID)
                .add("Offset", "8");
        okHttpGetApiProgramRecommend = new OkHttpPost(post_parameter_apiProductRecommend, defaultParameterAPI);
        okHttpGetApiProgramRecommend.execute(root_url, apiProductRecommend, "apiProductRecommend");


        /*progressDialog*/
        try {
            // Showing is skipped while the activity is finishing. Any exception is swallowed, so a
            // failed show does not abort onCreate before callServiceProductRatingByProduct runs.
            if (!Page_BookDetail.this.isFinishing()) {
                //show dialog
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests the first page of ratings (Pageindex 0, Pagesize 20) for this product and user. It
     * runs once from onCreate and again after each review post. Its reply replaces the whole
     * review list.
     */
    private void callServiceProductRatingByProduct() {
        //getSharedPreference
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        /* myUserObject*/
        UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

        /* post parameter*/
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_BookDetail.this);

        /*post_parameter*/
        service_calling++;
        FormBody.Builder post_parameter = new FormBody.Builder()
                .add("ProductID", "" + productID)
                .add("UserID", "" + myUserObject.getId())
                .add("Pagesize", "20")
                .add("Pageindex", "0");
        okHttpGetApiProductRatingByProduct = new OkHttpPost(post_parameter, defaultParameterAPI);
        okHttpGetApiProductRatingByProduct.execute(root_url, apiProductRatingByProduct, "apiProductRatingByProduct");

        /*progressDialog*/
        try {
            if (!Page_BookDetail.this.isFinishing()) {
                //show dialog
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only finds views and builds adapters; nothing here depends on server data. The cover and
     * Related pager adapters are built over the field lists, so later appends by the bus handlers
     * reach them.
     */
    private void initialView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        lblPageTitle = (TextView) findViewById(R.id.lblPageTitle);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        mViewPagerCover = (ViewPagerWrapHeight) findViewById(R.id.viewPagerCover);

        textView_download = (TextView) findViewById(R.id.textView_download);
        imageView_download = (ImageView) findViewById(R.id.imageView_download);

        textView_downloadable_description = (TextView) findViewById(R.id.textView_downloadable_description);

        edittext_review_title = (EditText) findViewById(R.id.edittext_review_title);
        edittext_review_description = (EditText) findViewById(R.id.edittext_review_description);
        ratingBar_review = (RatingBar) findViewById(R.id.ratingBar_review);
        button_post = (Button) findViewById(R.id.button_post);

        textView_description_title = (TextView) findViewById(R.id.textView_description_title);
        textView_descripxtion_text = (TextView) findViewById(R.id.textView_description_text);
        textView_book_name = (TextView) findViewById(R.id.textView_book_name);
        textView_category = (TextView) findViewById(R.id.textView_category);
        textView_author = (TextView) findViewById(R.id.textView_author);
        textView_publisher = (TextView) findViewById(R.id.textView_publisher);
        textView_edition = (TextView) findViewById(R.id.textView_edition);
        textView_isbn = (TextView) findViewById(R.id.textView_isbn);
        textView_release_date = (TextView) findViewById(R.id.textView_release_date);
        textView_issue = (TextView) findViewById(R.id.textView_issue);
        textView_vol = (TextView) findViewById(R.id.textView_vol);


        textView_subject = (TextView) findViewById(R.id.textView_subject);
        textView_agencies = (TextView) findViewById(R.id.textView_agencies);
        textView_yearPublication = (TextView) findViewById(R.id.textView_yearPublication);
        textView_grogramID = (TextView) findViewById(R.id.textView_grogramID);


        linearLayout_datail_category = (LinearLayout) findViewById(R.id.linearLayout_datail_category);
        linearLayout_datail_author = (LinearLayout) findViewById(R.id.linearLayout_datail_author);
        linearLayout_datail_publisher = (LinearLayout) findViewById(R.id.linearLayout_datail_publisher);
        linearLayout_datail_edition = (LinearLayout) findViewById(R.id.linearLayout_datail_edition);
        linearLayout_datail_isbn = (LinearLayout) findViewById(R.id.linearLayout_datail_isbn);
        linearLayout_datail_release_date = (LinearLayout) findViewById(R.id.linearLayout_datail_release_date);
        linearLayout_datail_issue = (LinearLayout) findViewById(R.id.linearLayout_datail_issue);
        linearLayout_datail_vol = (LinearLayout) findViewById(R.id.linearLayout_datail_vol);

        linearLayout_datail_subject = (LinearLayout) findViewById(R.id.linearLayout_datail_subject);
        linearLayout_datail_agencies = (LinearLayout) findViewById(R.id.linearLayout_datail_agencies);
        linearLayout_datail_yearPublication = (LinearLayout) findViewById(R.id.linearLayout_datail_yearPublication);
        linearLayout_datail_grogramID = (LinearLayout) findViewById(R.id.linearLayout_datail_grogramID);

        linearLayout_book_detail_text = (LinearLayout) findViewById(R.id.linearLayout_book_detail_text);
        linearLayout_book_detail_review = (LinearLayout) findViewById(R.id.linearLayout_book_detail_review);
        linearLayout_book_detail_related = (LinearLayout) findViewById(R.id.linearLayout_book_detail_related);
        linear_share = (LinearLayout) findViewById(R.id.linear_share);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mPagerAdapter_BookDetail_Recommend = new PagerAdapter_BookDetail_Recommend(getSupportFragmentManager(), bookEditorPickObjectList);
        mPagerAdapter_BookDetailCover = new PagerAdapter_BookDetailCover(getSupportFragmentManager(), productPreviewObjectList);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        //default
        mViewPagerCover.setAdapter(mPagerAdapter_BookDetailCover);
        mViewPager.setAdapter(mPagerAdapter_BookDetail_Recommend);
        // Keeps one page on each side of the current Related page alive.
        mViewPager.setOffscreenPageLimit(1);
        // The tabs are added in the order Detail, Review, Related, which gives positions 0, 1 and
        // 2. The switch in settingDataView relies on that order.
        tabLayout.addTab(tabLayout.newTab().setText("Detail"));
        tabLayout.addTab(tabLayout.newTab().setText("Review"));
        tabLayout.addTab(tabLayout.newTab().setText("Related"));

        // Built here, before callService first calls show. Touches outside the dialog do not
        // dismiss it, so it stays up until service_calling drops to zero or onDestroy runs.
        progressDialog = new ProgressDialog(Page_BookDetail.this, R.style.MyThemeDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);

        //bookreview
        recyclerView_bookreview = (RecyclerView) findViewById(R.id.recyclerView_bookreview);
    }

    /**
     * Finishing the activity leads to onDestroy, which dismisses the dialog and cancels the stored
     * requests.
     */
    private void settingViewBackButton() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Page_BookDetail.this.finish();
            }
        });
    }

    /**
     * Runs after initialView because it uses recyclerView_bookreview. The touch listener's click
     * and long-click callbacks are empty, so tapping a review does nothing.
     */
    private void settingView() {
        // setting hotlink buttons
        new HotLinkButton().settingView(Page_BookDetail.this);
        //recyclerVIew
        recyclerViewAdapterBookReview = new RecyclerViewAdapter_BookReview(Page_BookDetail.this, bookReviewObjectList);
        recyclerView_bookreview.setLayoutManager(new LinearLayoutManager(Page_BookDetail.this));
        recyclerView_bookreview.setAdapter(recyclerViewAdapterBookReview);
        recyclerView_bookreview.setItemAnimator(new DefaultItemAnimator());
        recyclerView_bookreview.addOnItemTouchListener(new OnClick_RecyclerViewListener(Page_BookDetail.this, recyclerView_bookreview, new OnClick_RecyclerViewListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Runs on every product-detail reply. Each text row shows the value, or "-" when the value is
     * null, empty or the literal string "null". Example: an Authors value of "null" displays as
     * "-". Which rows are made visible depends on the product type; a type matching no branch
     * leaves row visibility as the layout set it.
     */
    private void settingDataView() {
        // The page title uses the raw title with no "-" fallback, so a null title shows as the
        // text null here.
        lblPageTitle.setText("" + bookDetailObject.getTitle());
        if (bookDetailObject.getDetail() != null && (!bookDetailObject.getDetail().equals("")) && !bookDetailObject.getDetail().equals("null")) {
            textView_descripxtion_text.setText("" + bookDetailObject.getDetail());
        } else {
            textView_descripxtion_text.setText("-");
        }

        if (bookDetailObject.getTitle() != null && (!bookDetailObject.getTitle().equals("")) && !bookDetailObject.getTitle().equals("null")) {
            textView_book_name.setText("" + bookDetailObject.getTitle());
        } else {
            textView_book_name.setText("-");
        }

        // Book products show category, author, publisher, edition and ISBN, and hide the
        // release-date row. The type comparisons ignore letter case.
        if (bookDetailObject.getProductType().equalsIgnoreCase("Book")) {
            textView_description_title.setText("ABOUT THIS BOOK");

            linearLayout_datail_category.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_author.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_publisher.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_edition.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_isbn.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_release_date.setVisibility(LinearLayout.GONE);

            if (bookDetailObject.getCategoryName() != null && (!bookDetailObject.getCategoryName().equals("")) && !bookDetailObject.getCategoryName().equals("null")) {
                textView_category.setText("" + bookDetailObject.getCategoryName());
            } else {
                textView_category.setText("-");
            }

            if (bookDetailObject.getAuthors() != null && (!bookDetailObject.getAuthors().equals("")) && !bookDetailObject.getAuthors().equals("null")) {
                textView_author.setText("" + bookDetailObject.getAuthors());
            } else {
                textView_author.setText("-");
            }

            if (bookDetailObject.getPublisherName() != null && (!bookDetailObject.getPublisherName().equals("")) && !bookDetailObject.getPublisherName().equals("null")) {
                textView_publisher.setText("" + bookDetailObject.getPublisherName());
            } else {
                textView_publisher.setText("-");
            }

            if (bookDetailObject.getEdition() != null && (!bookDetailObject.getEdition().equals("")) && !bookDetailObject.getEdition().equals("null")) {
                textView_edition.setText("" + bookDetailObject.getEdition());
            } else {
                textView_edition.setText("-");
            }

            if (bookDetailObject.getEdition() != null && (!bookDetailObject.getEdition().equals("")) && !bookDetailObject.getEdition().equals("null")) {
                textView_edition.setText("" + bookDetailObject.getEdition());
            } else {
                textView_edition.setText("-");
            }


            if (bookDetailObject.getISBN() != null && (!bookDetailObject.getISBN().equals("")) && !bookDetailObject.getISBN().equals("null")) {
                textView_isbn.setText("" + bookDetailObject.getISBN());
            } else {
                textView_isbn.setText("-");
            }


        } else if (bookDetailObject.getProductType().equalsIgnoreCase("Magazine")) {
            // Magazine products show category, publisher, release date, issue and volume. Author,
            // edition and ISBN rows are not set visible in this branch.
            textView_description_title.setText("ABOUT THIS MAGAZINE");

            linearLayout_datail_category.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_publisher.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_release_date.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_issue.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_vol.setVisibility(LinearLayout.VISIBLE);

            if (bookDetailObject.getCategoryName() != null && (!bookDetailObject.getCategoryName().equals("")) && !bookDetailObject.getCategoryName().equals("null")) {
                textView_category.setText("" + bookDetailObject.getCategoryName());
            } else {
                textView_category.setText("-");
            }

            if (bookDetailObject.getPublisherName() != null && (!bookDetailObject.getPublisherName().equals("")) && !bookDetailObject.getPublisherName().equals("null")) {
                textView_publisher.setText("" + bookDetailObject.getPublisherName());
            } else {
                textView_publisher.setText("-");
            }

            if (bookDetailObject.getReleaseDate() != null && (!bookDetailObject.getReleaseDate().equals("")) && !bookDetailObject.getReleaseDate().equals("null")) {
                textView_release_date.setText("" + bookDetailObject.getReleaseDate());
            } else {
                textView_release_date.setText("-");
            }


            if (bookDetailObject.getIssue() != null && (!bookDetailObject.getIssue().equals("")) && !bookDetailObject.getIssue().equals("null")) {
                textView_issue.setText("" + bookDetailObject.getIssue());
            } else {
                textView_issue.setText("-");
            }


            if (bookDetailObject.getVolumn() != null && (!bookDetailObject.getVolumn().equals("")) && !bookDetailObject.getVolumn().equals("null")) {
                textView_vol.setText("" + bookDetailObject.getVolumn());
            } else {
                textView_vol.setText("-");
            }


        } else if (bookDetailObject.getProductType().equalsIgnoreCase("Document")
                || bookDetailObject.getProductType().equalsIgnoreCase("Academy")) {
            // Document and Academy share this branch and its Thai heading. It shows the subject,
            // agencies, year-of-publication and program-id rows.
            textView_description_title.setText("รายละเอียดเอกสาร");

            linearLayout_datail_subject.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_agencies.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_yearPublication.setVisibility(LinearLayout.VISIBLE);
            linearLayout_datail_grogramID.setVisibility(LinearLayout.VISIBLE);

            if (bookDetailObject.getSubject() != null && (!bookDetailObject.getSubject().equals("")) && !bookDetailObject.getSubject().equals("null")) {
                textView_subject.setText("" + bookDetailObject.getSubject());
            } else {
                textView_subject.setText("-");
            }


            if (bookDetailObject.getAgencies() != null && (!bookDetailObject.getAgencies().equals("")) && !bookDetailObject.getAgencies().equals("null")) {
                textView_agencies.setText("" + bookDetailObject.getAgencies());
            } else {
                textView_agencies.setText("-");
            }

            if (bookDetailObject.getYearPublication() != null && (!bookDetailObject.getYearPublication().equals("")) && !bookDetailObject.getYearPublication().equals("null")) {
                textView_yearPublication.setText("" + bookDetailObject.getYearPublication());
            } else {
                textView_yearPublication.setText("-");
            }

            if (bookDetailObject.getProgramID() != null && (!bookDetailObject.getProgramID().equals("")) && !bookDetailObject.getProgramID().equals("null")) {
                textView_grogramID.setText("" + bookDetailObject.getProgramID());
            } else {
                textView_grogramID.setText("-");
            }
        }

        // The rating text is parsed as a float, for example "3.5" → 3.5 stars. A missing or
        // non-numeric value throws, is caught, and leaves the bar unchanged.
        try {
            ratingBar.setRating(Float.parseFloat(bookDetailObject.getRating()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //action
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position shows exactly one of the three panels and hides the other two.
                // Positions follow the tab order set in initialView.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0: {
                        // The scroll is posted so that it runs after this handler returns, once
                        // the panel made visible below has been laid out. fullScroll then reaches
                        // the bottom of the new content.
                        nestedScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                            }
                        });
                        linearLayout_book_detail_text.setVisibility(LinearLayout.VISIBLE);
                        linearLayout_book_detail_review.setVisibility(LinearLayout.GONE);
                        linearLayout_book_detail_related.setVisibility(LinearLayout.GONE);
                        break;
                    }
                    // The Review tab only switches panels and does not scroll.
                    case 1: {
                        linearLayout_book_detail_text.setVisibility(LinearLayout.GONE);
                        linearLayout_book_detail_review.setVisibility(LinearLayout.VISIBLE);
                        linearLayout_book_detail_related.setVisibility(LinearLayout.GONE);
                        break;
                    }
                    case 2: {
                        nestedScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                            }
                        });
                        linearLayout_book_detail_text.setVisibility(LinearLayout.GONE);
                        linearLayout_book_detail_review.setVisibility(LinearLayout.GONE);
                        linearLayout_book_detail_related.setVisibility(LinearLayout.VISIBLE);
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        /*action*/
        button_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form values are read when the button is tapped. The rating is sent as the
                // Float's text, for example 4 stars → "4.0".
                String review_title = edittext_review_title.getText().toString();
                String review_description = edittext_review_description.getText().toString();
                Float rating_review = ratingBar_review.getRating();

                //getSharedPreference
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_BookDetail.this);
                /* myUserObject*/
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                /* post parameter*/
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_BookDetail.this);


                /* call*/
                service_calling++;
                // Title is always sent, even when empty. Review is added only when the description
                // has non-whitespace text. Example: a description of "   " sends no Review field.
                FormBody.Builder post_parameter = new FormBody.Builder()
                        .add("ProductID", "" + productID)
                        .add("UserID", "" + myUserObject.getId())
                        .add("Rating", "" + rating_review)
                        .add("Title", "" + review_title);

                if (review_description != null && (!review_description.trim().equals(""))) {
                    post_parameter.add("Review", "" + review_description);
                }

                // service_calling rises by two on each tap: once for this post and once inside the
                // ratings refresh started below. Both requests are in flight at the same time.
                okHttpGetApiProductaddrating = new OkHttpPost(post_parameter, defaultParameterAPI);
                okHttpGetApiProductaddrating.execute(root_url, apiProductaddrating, "apiProductaddrating");

                /*progressDialog*/
                try {
                    // Same guarded show as in callService. If the dialog is already up, show
                    // leaves it up.
                    if (!Page_BookDetail.this.isFinishing()) {
                        //show dialog
                        progressDialog.show();
                    }
                } catch (Exception e) {

                }


                //need refresh after click button
                callServiceProductRatingByProduct();


                /* Log */
                Log.d("coke", "button_post clicked review_title: " + review_title + " review_description: " + review_description + " rating_review: " + rating_review + "ProductID: " + productID + "UserID: " + myUserObject.getId());


            }
        });

        // Tapping share first goes through the storage-permission check before any image is
        // loaded.
        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogPermission_share();
            }
        });

        /*button*/
        setDownloadButton();
    }

    /**
     * On Android M and later, only the storage permissions not yet granted are requested, under
     * request code 66. onRequestPermissionsResult completes the share. Below M these permissions
     * are granted at install time, so share_book runs at once.
     */
    private void openDialogPermission_share() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_white_ex);
            } else {
                // perform action when allow permission success
                share_book();
            }
        } else {
            // perform action when allow permission success
            share_book();
        }
    }

    /**
     * Loads the cover as a Bitmap with Glide from RootUrl + CoverImage, then builds an ACTION_SEND
     * intent once the image is ready. onLoadFailed is not overridden, so a failed load opens no
     * chooser.
     */
    public void share_book() {

        final String url = bookDetailObject.getRootUrl() + bookDetailObject.getCoverImage();
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("image/*");
                        // The shared text is the product detail followed directly by the cover URL
                        // with no separator, then a blank line, a Thai label with a tab, and the
                        // app's store page.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, bookDetailObject.getDetail() + "" + url + "\n\n" + "อ่านเพิ่มเติม\t" + "https://play.google.com/store/apps/details?id=com.shiftright.co.th.plearn");
                        // The bitmap is saved to a new file and exposed through a content URI.
                        // When saving fails, the URI is null and the intent carries text only.
                        Uri bmpUri = getLocalBitmapUri(bitmap);
                        if (bmpUri != null) {
                            // Add the URI to the Intent.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        }
                        // These grants let the receiving app open the content URI attached as
                        // EXTRA_STREAM.
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Page_BookDetail.this.startActivity(Intent.createChooser(sendIntent, "Share"));
                    }

                    // The bitmap is used only inside onResourceReady, so there is nothing to
                    // release when Glide clears the target.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Sharing proceeds only if the result array is non-empty and every entry is granted. Example:
     * results {GRANTED, DENIED} → toast. An empty array, which is what an interrupted request
     * returns, also counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_white_ex) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                // perform action when allow permission success
                share_book();
            } else {
                Toast.makeText(Page_BookDetail.this, "Sorry, Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the bitmap as PNG into the app-specific Pictures directory. The millisecond timestamp
     * in the name gives each share its own file, and earlier files are not deleted. The path is
     * converted to a content URI through FileProvider; the authority string must match a provider
     * declared for the app. Returns null when writing throws IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(this, "com.shiftright.co.th.plearn.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Creates an empty .jpg in the public DCIM/Camera folder. The prefix is JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp and an underscore, and createTempFile appends random digits to it.
     * Throws IOException if the file cannot be created.
     */
    private File createImageFile() throws IOException {
        File image = null;
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    Uri getLocalBitmapUri2(Bitmap bmp) {
        Uri bmpUri = null;
        File file = new File(getCacheDir(), "/camera_picture.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        bmpUri = Uri.fromFile(file);

        return bmpUri;
    }


    /**
     * The requests held in fields are cancelled and the progress dialog is dismissed here.
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window does not outlive the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // Only the five tasks held in fields are cancelled. The library-add and download tasks
        // started from the download buttons are locals, so they are not reached here.
        if (okHttpGetApiProductaddrating != null) {
            okHttpGetApiProductaddrating.cancel(true);
        }
        if (okHttpGetApiProductRatingByProduct != null) {
            okHttpGetApiProductRatingByProduct.cancel(true);
        }
        if (okHttpGetApiProgramPreview != null) {
            okHttpGetApiProgramPreview.cancel(true);
        }
        if (okHttpGetApiProgramDetail != null) {
            okHttpGetApiProgramDetail.cancel(true);
        }
        if (okHttpGetApiProgramRecommend != null) {
            okHttpGetApiProgramRecommend.cancel(true);
        }
    }

    /**
     * Decides between Open and Download for this product. It checks whether
     * root/<userId>/<productId>/book.json exists locally. It runs from settingDataView and again
     * after every finished-download event for this product, so the button reflects the latest
     * state on disk.
     */
    void setDownloadButton() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_BookDetail.this);
        UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

        HttpServerURL httpServerURL = new HttpServerURL();
        // Built from the stored user's id, so each user's downloads sit in a separate folder. The
        // product id comes from bookDetailObject, not from the intent extra.
        final String filePath = httpServerURL.getRootFilePart(Page_BookDetail.this) + "/" + myUserObject.getId() + "/";

        File dir = new File(filePath + bookDetailObject.getProductID() + "/");
        File file = new File(dir, "book.json");
        if (file.exists()) {
            isBookDownloaded = true;
        } else {
            isBookDownloaded = false;
        }

        if (isBookDownloaded) {
            textView_download.setText("" + getResources().getString(R.string.open));
            // The open path decrypts book.json, reads the book's file name from it, and passes the
            // local path of that file to the PDF viewer. If decryption returns null, the tap does
            // nothing.
            textView_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String bookDirToZip = filePath + bookDetailObject.getProductID() + "/";
                    Log.d("coke", "bookJson filePath " + bookDirToZip + "book.json");
                    DecryptionBookJson decryptionBookJson = new DecryptionBookJson();
                    JSONObject bookJson = decryptionBookJson.getJSON(bookDirToZip + "book.json");
                    Log.d("coke", "bookJson " + bookJson);
                    if (bookJson != null) {
                        BookJsonObject bookJsonObject = new BookJsonObject(bookJson);
                        Uri urlFileBook = Uri.parse(bookDirToZip + bookJsonObject.getFile());
                        //open webview
                        Intent intent = new Intent(Page_BookDetail.this, Page_PDF_Viewer.class);
                        intent.putExtra("currentUrl", "" + urlFileBook.toString());
                        startActivity(intent);
                    }
                }
            });
        } else {

            // A value of -1 means no usable number. A value that fails to parse stays -1, so the
            // quota check below applies only when a limit was actually parsed.
            int totalDownload = -1;
            int limitDownload = -1;
            boolean isAvailableToDownload = true;
            boolean isFitTimeToDownload_effectiveDate = true;
            boolean isFitTimeToDownload_expireDate = true;
            //set description
            try {
                totalDownload = Integer.parseInt(bookDetailObject.getTotalDownload());
            } catch (Exception e) {

            }
            try {
                limitDownload = Integer.parseInt(bookDetailObject.getLimitDownload());
            } catch (Exception e) {

            }

            // Worked example: total 3, limit 5 → shows "… 3/5 …" and the download stays available.
            // Total 5, limit 5 → unavailable. If total fails to parse, it shows -1/5 and stays
            // available, because -1 < 5.
            if (limitDownload > -1) {
                textView_downloadable_description.setVisibility(TextView.VISIBLE);
                textView_downloadable_description.setText(getResources().getString(R.string.quota_text) + " " + totalDownload + "/" + limitDownload + " "+getResources().getString(R.string.download_lowercase));
                if (totalDownload >= limitDownload)
                    isAvailableToDownload = false;
            }

            String effectiveDate = bookDetailObject.getEffectiveDate();
            String expireDate = bookDetailObject.getExpireDate();
            Date effectiveDate_date = null;
            Date expireDate_date = null;
            DateTimeHelper dateTimeHelper = new DateTimeHelper();
            // Both dates are parsed only when both strings are non-empty. A failed parse leaves
            // that date null, and the date window below needs both dates to be non-null.
            if (!effectiveDate.equals("") && !expireDate.equals("")) {
                try {
                    effectiveDate_date = dateTimeHelper.stringToDateBookDetail(effectiveDate);
                } catch (Exception e) {

                }
                try {
                    expireDate_date = dateTimeHelper.stringToDateBookDetail(expireDate);
                } catch (Exception e) {

                }
            }
            Date currentDt = Calendar.getInstance().getTime();
            if (expireDate_date != null && effectiveDate_date != null) {
                // If both a quota and a date window apply, this line overwrites the quota text set
                // above, so only the date range is shown.
                textView_downloadable_description.setVisibility(TextView.VISIBLE);
                textView_downloadable_description.setText(getResources().getString(R.string.until) + " " + effectiveDate + " - " + expireDate);

                // Example: with the window running from the 10th to the 20th, viewing on the 5th
                // means the effective date has not yet come, and viewing on the 21st means the
                // window has expired. A boundary falls inside the window only when the times
                // compare equal.
                if (effectiveDate_date.after(currentDt))
                    isFitTimeToDownload_effectiveDate = false;
                if (expireDate_date.before(currentDt))
                    isFitTimeToDownload_expireDate = false;
            }

            // restrictions apply when there is a download quota or a valid date range
            if (limitDownload > -1 || (expireDate_date != null && effectiveDate_date != null)) {
                // The checks run in a fixed order: quota, then expiry, then effective date, and
                // the first failure wins. When the quota is used up, the button is disabled but
                // keeps its label. Example: quota 5/5 on an expired item shows no Expired text.
                if (!isAvailableToDownload) {
                    //disable Download
                    textView_download.setBackground(ContextCompat.getDrawable(Page_BookDetail.this, R.drawable.button_download_bg_disable));
                    textView_download.setOnClickListener(null);
                } else {
                    if (!isFitTimeToDownload_expireDate) {
                        //disable Download
                        textView_download.setText("" + getResources().getString(R.string.expired));
                        textView_download.setBackground(ContextCompat.getDrawable(Page_BookDetail.this, R.drawable.button_download_bg_disable));
                        textView_download.setOnClickListener(null);
                    } else if (!isFitTimeToDownload_effectiveDate) {
                        //disable Download
                        textView_download.setText("" + getResources().getString(R.string.effective));
                        textView_download.setBackground(ContextCompat.getDrawable(Page_BookDetail.this, R.drawable.button_download_bg_disable));
                        textView_download.setOnClickListener(null);
                    } else {
                        // All limits pass here. The product's isDownloaded value, compared as the
                        // exact string "true", picks the icon button; any other value picks the
                        // text Download button. Both paths start the same library-add and download
                        // calls.
                        if (bookDetailObject.getIsDownloaded().equals("true")) {
                            buttonImageViewDownloadOpen();
                        } else {
                            buttonTextViewDownloadOpen();
                        }
                    }
                }
            } else {
                // With neither a quota nor a date window, only the isDownloaded value decides
                // which button is shown.
                if (bookDetailObject.getIsDownloaded().equals("true")) {
                    buttonImageViewDownloadOpen();
                } else {
                    buttonTextViewDownloadOpen();
                }
            }


        }
    }

    /**
     * Shows the icon in place of the text button. On tap it swaps back to the text and clears both
     * listeners, so no second tap can start another download. The label reads Preparing until
     * progress events overwrite it. The text listener stays null until the finished event reruns
     * setDownloadButton.
     */
    void buttonImageViewDownloadOpen() {
        //add open
        textView_download.setVisibility(TextView.GONE);
        textView_download.setOnClickListener(null);

        imageView_download.setVisibility(ImageView.VISIBLE);
        imageView_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView_download.setVisibility(ImageView.GONE);
                imageView_download.setOnClickListener(null);
                textView_download.setVisibility(TextView.VISIBLE);
                textView_download.setOnClickListener(null);

                //getSharedPreference
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_BookDetail.this);
                /* myUserObject*/
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                /* post parameter*/
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_BookDetail.this);

                /* add library*/
                FormBody.Builder post_parameter = new FormBody.Builder()
                        .add("UserID", "" + myUserObject.getId())
                        .add("RefID", "" + bookDetailObject.getProductID())
                        .add("ProductID", "" + bookDetailObject.getProductID());
                OkHttpPost okHttpPostApiLibraryAdd = new OkHttpPost(post_parameter, defaultParameterAPI);
                okHttpPostApiLibraryAdd.execute(root_url, apiLibraryAdd, "apiLibraryAdd");

                /*download*/
                OkHttpDownloadBook okHttpDownloadBook = new OkHttpDownloadBook(Page_BookDetail.this, bookDetailObject);
                // The book download and the cover download are started one after the other. Their
                // progress and finished events come back through the bus handlers below.
                okHttpDownloadBook.execute("apiDownload");

                OkHttpDownloadCover okHttpDownloadCover = new OkHttpDownloadCover(Page_BookDetail.this, bookDetailObject);
                okHttpDownloadCover.execute("apiDownloadCover");
                textView_download.setText("" + getResources().getString(R.string.preparing));
            }
        });
    }

    /**
     * Shows the text Download button and hides the icon. The first step of the click removes this
     * listener, which blocks a double tap from starting two downloads.
     */
    void buttonTextViewDownloadOpen() {
        //add download
        imageView_download.setVisibility(ImageView.GONE);
        imageView_download.setOnClickListener(null);

        textView_download.setVisibility(TextView.VISIBLE);
        textView_download.setText("" + getResources().getString(R.string.download));
        textView_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_download.setOnClickListener(null);
                //getSharedPreference
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Page_BookDetail.this);
                /* myUserObject*/
                UserObject myUserObject = sharedPreferencesManager.getMyUserObject();

                /* post parameter*/
                DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(Page_BookDetail.this);

                /* add library*/
                FormBody.Builder post_parameter = new FormBody.Builder()
                        .add("UserID", "" + myUserObject.getId())
                        .add("RefID", "" + bookDetailObject.getProductID())
                        .add("ProductID", "" + bookDetailObject.getProductID());
                OkHttpPost okHttpPostApiLibraryAdd = new OkHttpPost(post_parameter, defaultParameterAPI);
                okHttpPostApiLibraryAdd.execute(root_url, apiLibraryAdd, "apiLibraryAdd");

                /*download*/
                OkHttpDownloadBook okHttpDownloadBook = new OkHttpDownloadBook(Page_BookDetail.this, bookDetailObject);
                okHttpDownloadBook.execute("apiDownload");

                OkHttpDownloadCover okHttpDownloadCover = new OkHttpDownloadCover(Page_BookDetail.this, bookDetailObject);
                okHttpDownloadCover.execute("apiDownloadCover");
                textView_download.setText("" + getResources().getString(R.string.preparing));
            }
        });
    }


    /**
     * Events for other products are ignored, because the product ids are compared.
     * setDownloadButton runs before any failure dialog. After a successful download, book.json
     * exists and the button turns into Open. After a failure, the Download button is offered
     * again.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpDownloadedFileEvent event) {
        Log.d("coke", "BookDetailObject Title " + event.getBookDetailObject().getTitle());
        if (event.getBookDetailObject().getProductID().equals(bookDetailObject.getProductID())) {
            setDownloadButton();

            if (event.getState().equalsIgnoreCase("fail")) {
                AlertDialog.Builder exitDialog;
                // On API 21 and later, the Material light alert theme is used; older devices get
                // the default builder.
                if (Build.VERSION.SDK_INT >= 21) {
                    exitDialog = new AlertDialog.Builder(Page_BookDetail.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    exitDialog = new AlertDialog.Builder(Page_BookDetail.this);
                }
                // The alert is skipped while the activity is finishing. Showing a dialog then
                // could fail because its window is being torn down.
                if (!Page_BookDetail.this.isFinishing()) {
                    exitDialog.setTitle("Download")
                            .setMessage("Download failed, please try again later")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Shows the reported progress as a percentage, for example 42 → "42%". The listener is cleared
     * on every tick, so the label cannot be tapped while downloading.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpDownloadingFileEvent event) {
        if (event.getBookDetailObject().getProductID().equals(bookDetailObject.getProductID())) {
            textView_download.setText(event.getProgress() + "%");
            textView_download.setOnClickListener(null);
        }
    }

    /**
     * Each block is a separate if on the request name, and at most one matches a given event.
     * Names with no block, such as apiLibraryAdd, change no counter but still reach the dismiss
     * check at the end.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent event) {
        //product preview
        if (event.getHttpName().equals("apiProductPreview")) {
            service_calling--;
            // The reply must be a JSON object with RootUrl and a Result array. RootUrl is stored
            // on every preview item. Items are appended to the shared list, and the list is then
            // handed to the cover adapter.
            String jsonArray_data_product = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonArray_data_product);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                String rootUrl = "";
                JSONArray jsonArray_preview = null;
                try {
                    rootUrl = jsonObject.getString("RootUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    jsonArray_preview = jsonObject.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (jsonArray_preview != null) {
                    for (int ii = 0; ii < jsonArray_preview.length(); ii++) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = (JSONObject) jsonArray_preview.get(ii);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ProductPreviewObject productPreviewObject = new ProductPreviewObject(jsonObject1);
                        productPreviewObject.setRootUrl(rootUrl);
                        productPreviewObjectList.add(productPreviewObject);
                    }

                    //notify
                    mPagerAdapter_BookDetailCover.setProductPreviewObjectList(productPreviewObjectList);
                }
            }
        }
        //product detail
        if (event.getHttpName().equals("apiProductDetail")) {
            // This is the only place bookDetailObject gets real data. A reply that fails to parse
            // leaves the placeholder in place, and then settingDataView and setDownloadButton
            // never run.
            service_calling--;
            String jsonArray_data_product = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonArray_data_product);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                bookDetailObject = new BookDetailObject(jsonObject);
                settingDataView();
            }
        }

        //product recommend
        if (event.getHttpName().equals("apiProductRecommend")) {
            service_calling--;
            String jsonArray_data_product = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonArray_data_product);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null entries in Result are skipped. Each kept entry is stamped with RootUrl,
            // appended to the list shared with the Related pager adapter, and then passed to its
            // setter.
            if (jsonObject != null) {
                JSONArray jsonArray = null;
                String rootUrl = "";
                try {
                    jsonArray = jsonObject.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rootUrl = jsonObject.getString("RootUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objTemp = null;
                        try {
                            objTemp = jsonArray.getJSONObject(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (objTemp == null) continue;
                        BookEditorPickObject temp_bookEditorPickObject = new BookEditorPickObject(objTemp);
                        temp_bookEditorPickObject.setRootUrl(rootUrl);
                        bookEditorPickObjectList.add(temp_bookEditorPickObject);
                    }
                    //notify
                    mPagerAdapter_BookDetail_Recommend.setBookEditorPickObject(bookEditorPickObjectList);
                }
            }
        }

        //productaddrating
        if (event.getHttpName().equals("apiProductaddrating")) {
            // The dialog is dismissed here outright, whatever the counter says. Reviews returned
            // by the add call are appended to the current list. Because the ratings refresh clears
            // and refills the same list, the final contents depend on which of the two replies
            // arrives last.
            service_calling--;


            /*progressDialog*/
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }

            String jsonArray_data_product = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonArray_data_product);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = jsonObject.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objTemp = null;
                        try {
                            objTemp = (JSONObject) jsonArray.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BookReviewObject bookReviewObject = new BookReviewObject(objTemp);
                        bookReviewObjectList.add(bookReviewObject);
                    }
                }
                recyclerViewAdapterBookReview.notifyDataSetChanged();
            }
        }

        //product ratings
        if (event.getHttpName().equals("apiProductRatingByProduct")) {
            service_calling--;
            String jsonArray_data_product = event.getResponseStr();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonArray_data_product);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = jsonObject.getJSONArray("Result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is cleared only when the reply parsed. A parsed reply with a missing or
                // empty Result leaves the list empty, and the adapter is then told to redraw.
                bookReviewObjectList.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objTemp = null;
                        try {
                            objTemp = (JSONObject) jsonArray.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BookReviewObject bookReviewObject = new BookReviewObject(objTemp);
                        bookReviewObjectList.add(bookReviewObject);
                    }
                }
                recyclerViewAdapterBookReview.notifyDataSetChanged();
            }
        }

        // This check runs after every OKHttpEvent. The counter is clamped at zero so that a later
        // increment starts from a sane value. Example: on create, 4 → 3 → 2 → 1 → 0, and only the
        // last reply dismisses the dialog.
        if (service_calling <= 0) {
            service_calling = 0;

            /*progressDialog*/
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Registering in onResume means that bus events are delivered to this screen only while it is
     * in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    /**
     * Each onPause unregister balances the register in onResume. Replies that arrive while the
     * screen is paused are not handled here, so their service_calling decrements and list updates
     * do not happen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }
}
