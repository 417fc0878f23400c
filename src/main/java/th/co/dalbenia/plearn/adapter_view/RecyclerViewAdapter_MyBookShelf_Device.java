/*
 * Shows book folders stored on the device as a RecyclerView of shelf rows, three books per row.
 * The constructor and update_MyBookShelf_Device store the folder array and work out the row count.
 * onBindViewHolder maps each row position to three array indices, hides slots whose folder has no
 * book.json, loads a cover with Glide, and wires each cover to open or delete depending on the
 * shared isDeleteBookMode flag. A long press on a cover toggles that flag and tapping the shelf
 * clears it. Both, like each deletion, rebuild the list by rereading the user's library folder
 * through setRefreshShelf.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

import java.io.File;

import okhttp3.FormBody;

import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpPost;
import th.co.dalbenia.plearn.Object.BookJsonObject;
import th.co.dalbenia.plearn.Object.User.UserObject;
import th.co.dalbenia.plearn.PageActivity.WebView.Page_PDF_Viewer;
import th.co.dalbenia.plearn.Utility.DecryptionBookJson;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class RecyclerViewAdapter_MyBookShelf_Device extends RecyclerView.Adapter<RecyclerViewAdapter_MyBookShelf_Device.MyViewHolder> {

    Context context;
    /**
     * Server address and product-detail endpoint, read once per adapter; only the cover request
     * for the first slot of a row uses them.
     */
    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_library();

    String apiProductDetail = httpServerURL.getApiProductDetail();

    /**
     * Number of rows needed for the current folders, recomputed by calculateShelfItem whenever the
     * array changes.
     */
    int shelfSize = 0;
    /**
     * Books per row; MyViewHolder has exactly three slots, so this value must match the layout.
     */
    int shelfCapacity = 3;

    /**
     * Shared by every row: when true, each bound cover shakes and shows its delete icon, and a tap
     * asks to delete instead of opening.
     */
    private Boolean isDeleteBookMode = false;

    /**
     * One shelf row: three slot containers, their cover images and their delete icons, looked up
     * once from item_shelf_my_book.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout shelf;
        public RelativeLayout relative_shelf_book1;
        public RelativeLayout relative_shelf_book2;
        public RelativeLayout relative_shelf_book3;
        public ImageView imageView_shelf_book1;
        public ImageView imageView_shelf_book2;
        public ImageView imageView_shelf_book3;

        public ImageView imageView_delete_shelf_book1;
        public ImageView imageView_delete_shelf_book2;
        public ImageView imageView_delete_shelf_book3;


        private MyViewHolder(View itemView) {
            super(itemView);

            shelf = itemView.findViewById(R.id.shelf);
            relative_shelf_book1 = itemView.findViewById(R.id.relative_shelf_book1);
            relative_shelf_book2 = itemView.findViewById(R.id.relative_shelf_book2);
            relative_shelf_book3 = itemView.findViewById(R.id.relative_shelf_book3);
            imageView_shelf_book1 = itemView.findViewById(R.id.imageView_shelf_book1);
            imageView_shelf_book2 = itemView.findViewById(R.id.imageView_shelf_book2);
            imageView_shelf_book3 = itemView.findViewById(R.id.imageView_shelf_book3);
            imageView_delete_shelf_book1 = itemView.findViewById(R.id.imageView_delete_shelf_book1);
            imageView_delete_shelf_book2 = itemView.findViewById(R.id.imageView_delete_shelf_book2);
            imageView_delete_shelf_book3 = itemView.findViewById(R.id.imageView_delete_shelf_book3);
        }
    }

    /**
     * One entry per book folder; it may be null, as File.listFiles returns null when the library
     * folder is missing or unreadable.
     */
    File[] files_superbowl;
    /**
     * Computes shelfSize right away so getItemCount is correct before the first bind.
     */
    public RecyclerViewAdapter_MyBookShelf_Device(Context c, File[] files_superbowl) {
        this.files_superbowl = files_superbowl;
        this.context = c;
        calculateShelfItem(files_superbowl);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_my_book, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Swaps in a new folder array, recounts rows and rebinds every row; refreshes and deletions
     * all reach the screen through here.
     */
    public void update_MyBookShelf_Device(File[] files){
        this.files_superbowl = files;
        calculateShelfItem(files);
        notifyDataSetChanged();
    }

    /**
     * Rounds up when dividing by the capacity: 7 folders gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows; 6
     * folders gives 2 rows; null gives 0. Folders without book.json still count here and later
     * show as hidden slots.
     */
    void calculateShelfItem(File[] files){
        if(files != null) {
            if (files.length % shelfCapacity != 0) {
                shelfSize = (files.length / shelfCapacity) + 1;
            } else {
                shelfSize = (files.length / shelfCapacity);
            }
        }else{
            shelfSize = 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter_MyBookShelf_Device.MyViewHolder holder, int position) {

        // getItemCount pads to at least three rows, so positions can exceed the real rows. For
        // example, with 2 folders shelfSize is 1 but rows 1 and 2 are still bound; their indices 3
        // to 8 are all past the array, so every slot is hidden.
        if(files_superbowl != null && shelfSize > 0){

            // Row 2 maps to indices 6, 7 and 8.
            int indexBook1 = 0 + (shelfCapacity * position);
            int indexBook2 = 1 + (shelfCapacity * position);
            int indexBook3 = 2 + (shelfCapacity * position);

            DecryptionBookJson decryptionBookJson = new DecryptionBookJson();

            if(files_superbowl.length > indexBook1) {

                // A folder counts as a book only if it contains book.json; otherwise its slot is
                // hidden.
                Boolean isExits = new File(files_superbowl[indexBook1].getAbsolutePath() + "/book.json").exists();

                if (isExits) {
                    holder.relative_shelf_book1.setVisibility(View.VISIBLE);

                    String path = files_superbowl[indexBook1].getAbsolutePath();

                    // page_001.png is preferred as the cover, and page_000.png is used when it is
                    // absent.
                    File imgFile1 = new File(path+"/page_001.png");
                    if(imgFile1.exists()){
                        Glide.with(context)
                                .load(imgFile1)
                                .into(holder.imageView_shelf_book1);
                    }else{
                        // The folder name after the last slash is taken as the product id; for
                        // example, a path ending in "/42" gives "42".
                        String productID = path.substring(path.lastIndexOf("/") + 1, path.length());

                        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(context);
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
                        UserObject userObject = sharedPreferencesManager.getMyUserObject();

                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("ProductID", "" + productID)
                                .add("UserID", "" + userObject.getId());

                        OkHttpPost okHttpPost = new OkHttpPost(formBuilder, defaultParameterAPI);
                        // The request is labelled "apiProductDetail_GetCoverBook". This adapter
                        // does not read its result and loads page_000.png straight away without
                        // waiting for it.
                        okHttpPost.execute(root_url, apiProductDetail, "apiProductDetail_GetCoverBook");

                        Glide.with(context)
                                .load(new File(path+"/page_000.png"))
                                .into(holder.imageView_shelf_book1);
                    }

                    // Runs on every bind because holders are recycled, so the shake, the delete
                    // icon and the long-press toggle always match the current mode.
                    setDeleteBookMode(holder.relative_shelf_book1, holder.imageView_shelf_book1, holder.imageView_delete_shelf_book1);

                    if(isDeleteBookMode){
                        setDeleteBook(holder.imageView_shelf_book1, files_superbowl[indexBook1]);
                    }else {
                        // Clearing the listener first stops a recycled holder from keeping an old
                        // delete action when book.json cannot be read; in that case tapping does
                        // nothing.
                        holder.imageView_shelf_book1.setOnClickListener(null);
                        JSONObject bookJson_1 = decryptionBookJson.getJSON(files_superbowl[indexBook1].getAbsolutePath() + "/book.json");
                        if (bookJson_1 != null) {
                            BookJsonObject bookJsonObject1 = new BookJsonObject(bookJson_1);
                            setOpenBook(holder.imageView_shelf_book1, files_superbowl[indexBook1], bookJsonObject1);
                        }
                    }
                } else {
                    setNoBook(holder.relative_shelf_book1);
                }
            }else {
                setNoBook(holder.relative_shelf_book1);
            }

            // The second slot follows the same steps as the first, but it sends no product request
            // when page_001.png is missing.
            if(files_superbowl.length > indexBook2){

                Boolean isExits = new File(files_superbowl[indexBook2].getAbsolutePath()+"/book.json").exists();

                if(isExits) {
                    holder.relative_shelf_book2.setVisibility(View.VISIBLE);

                    String path = files_superbowl[indexBook2].getAbsolutePath();

                    File imgFile2 = new File(path+"/page_001.png");
                    if(imgFile2.exists()){
                        Glide.with(context)
                                .load(imgFile2)
                                .into(holder.imageView_shelf_book2);
                    }else{
                        Glide.with(context)
                                .load(new File(path+"/page_000.png"))
                                .into(holder.imageView_shelf_book2);
                    }

                    setDeleteBookMode(holder.relative_shelf_book2, holder.imageView_shelf_book2, holder.imageView_delete_shelf_book2);

                    if(isDeleteBookMode){
                        setDeleteBook(holder.imageView_shelf_book2, files_superbowl[indexBook2]);
                    }else {
                        holder.imageView_shelf_book2.setOnClickListener(null);
                        JSONObject bookJson_2 = decryptionBookJson.getJSON(files_superbowl[indexBook2].getAbsolutePath() + "/book.json");
                        if (bookJson_2 != null) {
                            BookJsonObject bookJsonObject2 = new BookJsonObject(bookJson_2);
                            setOpenBook(holder.imageView_shelf_book2, files_superbowl[indexBook2], bookJsonObject2);
                        }
                    }
                }else {
                    setNoBook(holder.relative_shelf_book2);
                }
            }else {
                setNoBook(holder.relative_shelf_book2);
            }

            // The third slot follows the same steps as the second.
            if(files_superbowl.length > indexBook3){

                Boolean isExits = new File(files_superbowl[indexBook3].getAbsolutePath()+"/book.json").exists();

                if(isExits) {
                    holder.relative_shelf_book3.setVisibility(View.VISIBLE);

                    String path = files_superbowl[indexBook3].getAbsolutePath();

                    File imgFile3 = new File(path+"/page_001.png");
                    if(imgFile3.exists()){
                        Glide.with(context)
                                .load(imgFile3)
                                .into(holder.imageView_shelf_book3);
                    }else{
                        Glide.with(context)
                                .load(new File(path+"/page_000.png"))
                                .into(holder.imageView_shelf_book3);
                    }

                    setDeleteBookMode(holder.relative_shelf_book3, holder.imageView_shelf_book3, holder.imageView_delete_shelf_book3);
                    if(isDeleteBookMode){
                        setDeleteBook(holder.imageView_shelf_book3, files_superbowl[indexBook3]);
                    }else {
                        holder.imageView_shelf_book3.setOnClickListener(null);
                        JSONObject bookJson_3 = decryptionBookJson.getJSON(files_superbowl[indexBook3].getAbsolutePath() + "/book.json");
                        if (bookJson_3 != null) {
                            BookJsonObject bookJsonObject3 = new BookJsonObject(bookJson_3);
                            setOpenBook(holder.imageView_shelf_book3, files_superbowl[indexBook3], bookJsonObject3);
                        }
                    }
                }else {
                    setNoBook(holder.relative_shelf_book3);
                }
            }else {
                setNoBook(holder.relative_shelf_book3);
            }

            // Tapping the shelf background leaves delete mode and reloads the folders from disk.
            holder.shelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isDeleteBookMode = false;
                    setRefreshShelf();
                }
            });

        }else {
            // With no folders at all, each of the three padded rows shows three empty slots.
            setNoBook(holder.relative_shelf_book1);
            setNoBook(holder.relative_shelf_book2);
            setNoBook(holder.relative_shelf_book3);
        }
    }

    /**
     * INVISIBLE keeps the slot's space, so the remaining books stay in their column positions. The
     * container's click and long-press listeners are removed as well.
     */
    void setNoBook(View view){
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * The opened file is the book folder joined with the file name read from book.json. It is
     * passed to Page_PDF_Viewer as the string extra "currentUrl".
     */
    void setOpenBook(View view, File mFile, BookJsonObject bookJsonObject){
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Uri myUrl = Uri.parse(mFile.getAbsolutePath()+"/"+bookJsonObject.getFile());
                Intent intent = new Intent(context, Page_PDF_Viewer.class);
                intent.putExtra("currentUrl", ""+myUrl.toString());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Loads the shake animation on each call; the delete icon is shown with the shake in delete
     * mode and set to GONE otherwise.
     */
    void setDeleteBookMode(View view, View imageView, View imageViewDelete){

        Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.shaking);

        if(isDeleteBookMode) {
            imageViewDelete.setVisibility(View.VISIBLE);
            view.setAnimation(mAnimation);
        } else {
            imageViewDelete.setVisibility(View.GONE);
            view.setAnimation(null);
        }

        // A long press on any cover flips the mode for the whole shelf, not just that book.
        imageView.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {

                Log.d("coke", "setOnLongClickListener ");

                if(isDeleteBookMode) {
                    isDeleteBookMode = false;
                } else {
                    isDeleteBookMode = true;
                }

                // Reloads from disk rather than only rebinding, so every row is redrawn in the new
                // mode with a fresh folder list.
                setRefreshShelf();

                // Returns true, so the long press is reported as consumed.
                return true;
            }
        });
    }

    /**
     * The library folder is the root file path plus the user id; for example, a root of
     * ".../books" and id 7 give ".../books/7". A missing folder yields null from listFiles, which
     * shows as an empty shelf.
     */
    public void setRefreshShelf(){
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        UserObject userObject = sharedPreferencesManager.getMyUserObject();
        HttpServerURL httpServerURL = new HttpServerURL();
        String rootPathLibrary = httpServerURL.getRootFilePart(context)+"/"+userObject.getId();
        update_MyBookShelf_Device(new File(rootPathLibrary).listFiles());
    }

    /**
     * The cast to Activity means the adapter must be built with an Activity context, or a tap here
     * throws ClassCastException.
     */
    void setDeleteBook(View view, File mFile){

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder;
                // On API 21 and above the dialog uses the Material light alert theme; older
                // versions use the default builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(context);
                }

                // The dialog is not shown while the Activity is finishing, because showing a
                // dialog on a finishing Activity can fail.
                if(!((Activity) context).isFinishing())
                {
                    builder.setTitle("Delete")
                            .setMessage("Do you want to delete this book?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d("coke", "delete " + mFile.getAbsolutePath());
                                    // Confirming removes the whole book folder from storage.
                                    deleteRecursive(mFile);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Deletes children depth-first before their directory, because File.delete does not remove a
     * non-empty directory. setRefreshShelf runs after every single file or folder delete, so a
     * folder with N entries reloads the list N + 1 times.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
        setRefreshShelf();
    }

    /**
     * Returns at least three rows so the shelf always looks full: 4 folders give shelfSize 2 but 3
     * rows, while 10 folders give 4 rows.
     */
    @Override
    public int getItemCount() {
        if(shelfSize < 3 ){
            return 3;
        }
        return shelfSize;
    }

    /**
     * Lets other code set the mode directly; it rebinds all rows without rereading the folder list
     * from disk.
     */
    public void setDeleteBookMode(Boolean deleteBookMode){
        this.isDeleteBookMode = deleteBookMode;
        notifyDataSetChanged();
    }


}
