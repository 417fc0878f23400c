/*
 * Groups a list of books, a list of videos, a type label and a root URL for cover images; all four
 * are set through setters. The object can be written to an Android Parcel, but only the two
 * strings are written and read back, so an object rebuilt by CREATOR has both lists null.
 */
package th.co.dalbenia.plearn.Object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookShelfLibraryObject implements Parcelable {

    /**
     * Both lists start null. A setter keeps the reference it is given, so the caller and this
     * object share the same list.
     */
    List<BookObject> bookObjectList;
    List<VideoLibraryObject> videoLibraryObjectList;
    String typeLibrary = "";
    String rooturlCoverImage = "";

    public BookShelfLibraryObject() {
    }

    public List<BookObject> getBookObjectList() {
        return bookObjectList;
    }

    public void setBookObjectList(List<BookObject> bookObjectList) {
        this.bookObjectList = bookObjectList;
    }

    public List<VideoLibraryObject> getVideoLibraryObjectList() {
        return videoLibraryObjectList;
    }

    public void setVideoLibraryObjectList(List<VideoLibraryObject> videoLibraryObjectList) {
        this.videoLibraryObjectList = videoLibraryObjectList;
    }

    public String getTypeLibrary() {
        return typeLibrary;
    }

    public void setTypeLibrary(String typeLibrary) {
        this.typeLibrary = typeLibrary;
    }

    public String getRooturlCoverImage() {
        return rooturlCoverImage;
    }

    public void setRooturlCoverImage(String rooturlCoverImage) {
        this.rooturlCoverImage = rooturlCoverImage;
    }


    /**
     * Reads the two strings in the same order writeToParcel writes them. A new field must go at
     * the same position in both methods, or values land in the wrong fields.
     */
    protected BookShelfLibraryObject(Parcel in) {
        typeLibrary = in.readString();
        rooturlCoverImage = in.readString();
    }

    public static final Creator<BookShelfLibraryObject> CREATOR = new Creator<BookShelfLibraryObject>() {
        @Override
        public BookShelfLibraryObject createFromParcel(Parcel in) {
            return new BookShelfLibraryObject(in);
        }

        @Override
        public BookShelfLibraryObject[] newArray(int size) {
            return new BookShelfLibraryObject[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeLibrary);
        dest.writeString(rooturlCoverImage);
    }
}
