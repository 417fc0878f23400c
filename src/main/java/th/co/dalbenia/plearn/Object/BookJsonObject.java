/*
 * Reads a book's file layout record from JSON into strings. Most fields come straight from
 * top-level keys, but the FirstFile value is parsed a second time as JSON text, and its File,
 * Pages and MoreFile keys fill file, pages and moreFile. Each read has its own try block, so a
 * missing key or a failed parse only prints a stack trace and leaves that field at its empty
 * default.
 */
package th.co.dalbenia.plearn.Object;

import org.json.JSONObject;

public class BookJsonObject {
    /**
     * Every field starts as an empty string, and that value remains if its key is missing or the
     * nested parse fails.
     */
    String bookId = "";
    String totalFiles = "";
    String totalPages = "";
    String config = "";
    String totalAds = "";
    String folder = "";
    String firstFile = "";
    String file = "";
    String pages = "";
    String moreFile = "";
    String ads="";
    String files="";
    /**
     * There is no null check here. With a null argument, each getString call throws a
     * NullPointerException that the catch blocks absorb, so the result has every field empty and
     * one stack trace printed per read.
     */
    public BookJsonObject(JSONObject jsonObject) {
        try {
            bookId = jsonObject.getString("BookId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            totalFiles = jsonObject.getString("TotalFiles");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            totalPages = jsonObject.getString("TotalPages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            config = jsonObject.getString("Config");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            totalAds = jsonObject.getString("TotalAds");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            folder = jsonObject.getString("Folder");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            firstFile = jsonObject.getString("FirstFile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FirstFile has to be read before this step, because its text is the input to the nested
        // parse. If that text is not a valid JSON object, the JSONObject constructor throws,
        // fileJson stays null, and the three nested fields are skipped.
        JSONObject fileJson = null;
        try {
            fileJson = new JSONObject(firstFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(fileJson!=null) {
            try {
                file = fileJson.getString("File");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                pages = fileJson.getString("Pages");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                moreFile = fileJson.getString("MoreFile");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Ads and Files are kept as raw text; unlike FirstFile, nothing here parses them further.
        try {
            ads = jsonObject.getString("Ads");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            files = jsonObject.getString("Files");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private, so only classes in this package can create an instance without JSON. All
     * fields then keep their empty defaults until the setters are used.
     */
    BookJsonObject()
    {}

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTotalFiles() {
        return totalFiles;
    }

    public void setTotalFiles(String totalFiles) {
        this.totalFiles = totalFiles;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getTotalAds() {
        return totalAds;
    }

    public void setTotalAds(String totalAds) {
        this.totalAds = totalAds;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFirstFile() {
        return firstFile;
    }

    public void setFirstFile(String firstFile) {
        this.firstFile = firstFile;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * This pages value comes from the nested FirstFile object, not from a top-level key; the
     * top-level count is held in totalPages.
     */
    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getMoreFile() {
        return moreFile;
    }

    public void setMoreFile(String moreFile) {
        this.moreFile = moreFile;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }
}
