// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): the library is not served by a registry the
// build uses in the API the app calls. Opens tapped web links in a browser and follows links within the document.
package com.github.barteksc.pdfviewer.link;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;

/** Handles links tapped in a PDFView. */
public class DefaultLinkHandler {

    private static final String TAG = "DefaultLinkHandler";

    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    /** Opens a link to outside the document. */
    public void handleUri(Uri uri) {
        if (pdfView == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            pdfView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No activity found for URI: " + uri);
        }
    }

    /** Shows the page (0-based) a link inside the document points at. */
    public void handlePage(int page) {
        if (pdfView != null) {
            pdfView.jumpTo(page);
        }
    }
}
