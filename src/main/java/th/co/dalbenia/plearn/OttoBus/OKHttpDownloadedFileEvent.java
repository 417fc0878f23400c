/*
 * Pairs a BookDetailObject with a state string. Both are given to the constructor and returned
 * unchanged by the getters, with the book object passed by reference.
 */
package th.co.dalbenia.plearn.OttoBus;

import th.co.dalbenia.plearn.Object.BookDetailObject;

public class OKHttpDownloadedFileEvent {
    BookDetailObject bookDetailObject = null;
    String state = "";


    public OKHttpDownloadedFileEvent(BookDetailObject _bookDetailObject, String _state){
        bookDetailObject = _bookDetailObject;
        state = _state;
    }
    public BookDetailObject getBookDetailObject(){
        return bookDetailObject;
    }
    public String getState(){
        return state;
    }

}
