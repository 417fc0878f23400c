/*
 * Pairs a BookDetailObject with a long progress value, both given to the constructor.
 */
package th.co.dalbenia.plearn.OttoBus;

import th.co.dalbenia.plearn.Object.BookDetailObject;

public class OKHttpDownloadingFileEvent {
    BookDetailObject bookDetailObject = null;
    long progress = 0;


    public OKHttpDownloadingFileEvent(BookDetailObject _bookDetailObject, long _progress){
        bookDetailObject = _bookDetailObject;
        progress = _progress;
    }
    public BookDetailObject getBookDetailObject(){
        return bookDetailObject;
    }
    /**
     * Boxes the primitive field into a Long, so the result is never null.
     */
    public Long getProgress(){
        return progress;
    }

}
