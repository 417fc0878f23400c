/*
 * Lays out the user's books as shelves of three covers, one shelf per RecyclerView row, and always
 * shows at least three rows. calculateShelfItem sets the row count when the adapter is built and
 * again on every setBookDetailObjectList. onBindViewHolder maps row i to three list indices and
 * loads each cover through Glide. Tapping a cover looks for that book's book.json in the user's
 * local folder: if the file is there it opens Page_BookDetail, otherwise it starts the book and
 * cover download tasks and shows that slot's progress bar. The public downloading set, shared with
 * outside code, stops a product from being downloaded twice at once.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.shiftright.co.th.plearn.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpDownloadBook;
import th.co.dalbenia.plearn.HttpService.OkHttpDownloadCover;
import th.co.dalbenia.plearn.Object.BookDetailObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Page_BookDetail;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

/**
 * The class also implements View.OnClickListener, but its own onClick is empty. Each cover gets a
 * separate anonymous listener in onBindViewHolder.
 */
public class RecyclerViewAdapter_MyBookShelf_Cloud extends RecyclerView.Adapter<RecyclerViewAdapter_MyBookShelf_Cloud.MyViewHolder>
        implements View.OnClickListener {
    List<BookDetailObject> bookDetailObjectList;
    Context context;
    /**
     * Number of rows needed to hold every book. calculateShelfItem recomputes it each time the
     * list is set, and getItemCount raises it to a minimum of three.
     */
    int shelfSize = 0;
    /**
     * Books per row. It is used both to count shelves and to turn a row into list indices, so it
     * must match the three image slots in the row layout.
     */
    int shelfCapacity = 3;
    // Product ids whose download is running; Fragment_MyBookCloud removes one when its download ends.
    public Set<String> downloading = new HashSet<>();

    //a book shelf is list that produce by this RecyclerView Adapter.
    //each book shelf will contain 3 ImageView.
    //depend on size of bookDetailObjectList (that will be give from another activity at constructor)
    //It will create the number of book shelf
    public RecyclerViewAdapter_MyBookShelf_Cloud(List<BookDetailObject> bookDetailObjectList, Context context) {

        this.bookDetailObjectList = bookDetailObjectList;

        this.context = context;

        calculateShelfItem(bookDetailObjectList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_my_book, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Rounds up: 7 books give 7 % 3 = 1, so 7 / 3 + 1 = 3 shelves. 6 books give exactly 2 shelves,
     * and 0 books give 0.
     */
    void calculateShelfItem(List<BookDetailObject> bookDetailObjectList) {
        if (bookDetailObjectList.size() % shelfCapacity != 0) {
            shelfSize = bookDetailObjectList.size() / shelfCapacity + 1;
        } else {
            shelfSize = bookDetailObjectList.size() / shelfCapacity;
        }
    }

    /**
     * The order matters here. shelfSize must be recomputed before notifyDataSetChanged, because
     * getItemCount reads it while the RecyclerView redraws.
     */
    public void setBookDetailObjectList(List<BookDetailObject> bookDetailObjectList) {
        this.bookDetailObjectList = bookDetailObjectList;

        calculateShelfItem(bookDetailObjectList);

        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {

        // With zero shelves, every row still binds, so all three images are hidden.
        if (bookDetailObjectList != null) {

            final MyViewHolder myViewHolder = holder;
            //These int is index of bookDetailObjectList
            final int item1 = 0 + shelfCapacity * i;
            final int item2 = 1 + shelfCapacity * i;
            final int item3 = 2 + shelfCapacity * i;

            if (bookDetailObjectList.size() > item1) {

                // The slot is made visible again because a reused row may have been hidden earlier
                // while it showed a shorter shelf.
                myViewHolder.imageView_mybook_shelf_1.setVisibility(View.VISIBLE);
                String imageUrl = (bookDetailObjectList.get(item1).getRootUrl() + bookDetailObjectList.get(item1).getCoverImage()).replace("http://", "https://");

                Glide.with(context)
                        .load(imageUrl)
                        .into(myViewHolder.imageView_mybook_shelf_1);
                myViewHolder.imageView_mybook_shelf_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The book is read again from the field when the cover is tapped. After
                        // setBookDetailObjectList, the same index therefore refers to the new
                        // list.
                        BookDetailObject book = bookDetailObjectList.get(item1);

                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                        UserObject userObject = sharedPreferencesManager.getMyUserObject();

                        HttpServerURL httpServerURL = new HttpServerURL();
                        // Local books are stored under the root file path, then the user id, then
                        // the product id. For example, user 42 and product 1001 give
                        // root/42/1001/book.json.
                        String rootFile = httpServerURL.getRootFilePart(context) + "/" + userObject.getId() + "/";

                        //เช็คว่ามีไฟล์อยู่ไหม ตรงที่อยู่
                        String bookFile = rootFile + book.getProductID() + "/";
                        File bookJsonFile = new File(bookFile, "book.json");

                        // A book.json on disk counts as a downloaded book, so the tap opens the
                        // detail page instead of starting a download.
                        if (bookJsonFile.exists()) {

                            Intent intent = new Intent(context, Page_BookDetail.class);
                            // The product id is sent under the "productID" key. It is turned into
                            // a string by joining it onto "", whatever its type.
                            intent.putExtra("productID", "" + book.getProductID());
                            context.startActivity(intent);

                        } else {

                            // The listener is cleared first, so further taps on this image do
                            // nothing while the download runs. The progress bar starts at 0 and
                            // goes to the book download together with the image. A book already
                            // downloading is not started again, and the row is kept from reuse
                            // for another shelf while the download updates its views.
                            if (!downloading.add(book.getProductID())) return;
                            myViewHolder.setIsRecyclable(false);
                            myViewHolder.imageView_mybook_shelf_1.setOnClickListener(null);
                            myViewHolder.number_progress_bar_book1.setVisibility(View.VISIBLE);
                            myViewHolder.number_progress_bar_book1.setProgress(0);

                            // The book task gets this slot's progress bar and image so it can
                            // update them. A separate cover task is started right after it.
                            new OkHttpDownloadBook(context, book, myViewHolder.number_progress_bar_book1, myViewHolder.imageView_mybook_shelf_1).execute("apiDownload");

                            new OkHttpDownloadCover(context,book).execute("apiDownloadCover");
                        }

                    }
                });


            } else {
                // INVISIBLE keeps the slot's space, so the covers that remain stay in their own
                // columns instead of shifting.
                myViewHolder.imageView_mybook_shelf_1.setVisibility(View.INVISIBLE);
            }

            if (bookDetailObjectList.size() > item2) {

                // The second slot follows the same steps as the first, using item2 and the second
                // image and progress bar.
                myViewHolder.imageView_mybook_shelf_2.setVisibility(View.VISIBLE);
                String imageUrl = (bookDetailObjectList.get(item2).getRootUrl() + bookDetailObjectList.get(item2).getCoverImage()).replace("http://", "https://");

                Glide.with(context)
                        .load(imageUrl)
                        .into(myViewHolder.imageView_mybook_shelf_2);
                myViewHolder.imageView_mybook_shelf_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BookDetailObject book = bookDetailObjectList.get(item2);

                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                        UserObject userObject = sharedPreferencesManager.getMyUserObject();

                        HttpServerURL httpServerURL = new HttpServerURL();
                        String rootFile = httpServerURL.getRootFilePart(context) + "/" + userObject.getId() + "/";

                        //เช็คว่ามีไฟล์อยู่ไหม ตรงที่อยู่
                        String bookFile = rootFile + book.getProductID() + "/";
                        File bookJsonFile = new File(bookFile, "book.json");


                        if (bookJsonFile.exists()) {

                            Intent intent = new Intent(context, Page_BookDetail.class);
                            intent.putExtra("productID", "" + book.getProductID());
                            context.startActivity(intent);

                        } else {

                            // A second tap on this book returns here while its download runs. The
                            // set is keyed by product id, so the same book is blocked in any slot
                            // or row.
                            if (!downloading.add(book.getProductID())) return;
                            myViewHolder.setIsRecyclable(false);
                            myViewHolder.imageView_mybook_shelf_2.setOnClickListener(null);
                            myViewHolder.number_progress_bar_book2.setVisibility(View.VISIBLE);
                            myViewHolder.number_progress_bar_book2.setProgress(0);

                            new OkHttpDownloadBook(context, book, myViewHolder.number_progress_bar_book2, myViewHolder.imageView_mybook_shelf_2).execute("apiDownload");
                            new OkHttpDownloadCover(context,book).execute("apiDownloadCover");


                        }

                    }
                });


            } else {
                myViewHolder.imageView_mybook_shelf_2.setVisibility(View.INVISIBLE);
            }

            if (bookDetailObjectList.size() > item3) {

                // The third slot repeats the first slot's steps with item3 and the third image and
                // progress bar.
                myViewHolder.imageView_mybook_shelf_3.setVisibility(View.VISIBLE);
                String imageUrl = (bookDetailObjectList.get(item3).getRootUrl() + bookDetailObjectList.get(item3).getCoverImage()).replace("http://", "https://");

                Glide.with(context)
                        .load(imageUrl)
                        .into(myViewHolder.imageView_mybook_shelf_3);
                myViewHolder.imageView_mybook_shelf_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BookDetailObject book = bookDetailObjectList.get(item3);

                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                        UserObject userObject = sharedPreferencesManager.getMyUserObject();

                        HttpServerURL httpServerURL = new HttpServerURL();
                        String rootFile = httpServerURL.getRootFilePart(context) + "/" + userObject.getId() + "/";

                        //เช็คว่ามีไฟล์อยู่ไหม ตรงที่อยู่
                        String bookFile = rootFile + book.getProductID() + "/";
                        File bookJsonFile = new File(bookFile, "book.json");


                        if (bookJsonFile.exists()) {

                            Intent intent = new Intent(context, Page_BookDetail.class);
                            intent.putExtra("productID", "" + book.getProductID());
                            context.startActivity(intent);

                        } else {

                            if (!downloading.add(book.getProductID())) return;
                            myViewHolder.setIsRecyclable(false);
                            myViewHolder.imageView_mybook_shelf_3.setOnClickListener(null);
                            myViewHolder.number_progress_bar_book3.setVisibility(View.VISIBLE);
                            myViewHolder.number_progress_bar_book3.setProgress(0);

                            new OkHttpDownloadBook(context, book, myViewHolder.number_progress_bar_book3, myViewHolder.imageView_mybook_shelf_3).execute("apiDownload");
                            new OkHttpDownloadCover(context,book).execute("apiDownloadCover");
                        }


                    }
                });

            } else {
                // Rows past the last book end up here for all three slots, such as the extra rows
                // that getItemCount adds.
                myViewHolder.imageView_mybook_shelf_3.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The shelf always has at least three rows, so a short list still fills the screen. For
        // example, 4 books give a shelfSize of 2, yet three rows are returned, and the last row
        // hides all its slots.
        if (shelfSize < 3) {
            return 3;
        }

        return shelfSize;
    }

    /**
     * Empty body. Taps are handled by the per-cover listeners set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        //ใน 1 shelf จะมี 3 images
        //In 1 shelf there is 3 images
        public ImageView imageView_mybook_shelf_1, imageView_mybook_shelf_2, imageView_mybook_shelf_3;
        /**
         * Progress bar n belongs to image n. onBindViewHolder makes one visible only when that
         * slot's download starts.
         */
        public NumberProgressBar number_progress_bar_book1, number_progress_bar_book2, number_progress_bar_book3;

        /**
         * The constructor is private, so only this adapter's onCreateViewHolder creates holders.
         * Each id must exist in item_shelf_my_book.
         */
        private MyViewHolder(View item) {
            super(item);

            imageView_mybook_shelf_1 = (ImageView) item.findViewById(R.id.imageView_shelf_book1);
            imageView_mybook_shelf_2 = (ImageView) item.findViewById(R.id.imageView_shelf_book2);
            imageView_mybook_shelf_3 = (ImageView) item.findViewById(R.id.imageView_shelf_book3);
            number_progress_bar_book1 = (NumberProgressBar) item.findViewById(R.id.number_progress_bar_book1);
            number_progress_bar_book2 = (NumberProgressBar) item.findViewById(R.id.number_progress_bar_book2);
            number_progress_bar_book3 = (NumberProgressBar) item.findViewById(R.id.number_progress_bar_book3);
        }
    }
}
