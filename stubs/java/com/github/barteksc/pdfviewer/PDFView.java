// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): the library is not served by a registry the
// build uses in the API the app calls. Pages are counted and rendered with pdfbox-android (com.tom_roush.pdfbox):
// the current page is drawn into a Bitmap shown by this view; a swipe changes page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDAction;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/** Shows one page of a PDF file at a time, fitted to the view. */
public class PDFView extends View {

    private static final String TAG = "PDFView";

    private PDDocument document;
    private PDFRenderer renderer;
    private Bitmap pageBitmap;
    private float pageScale = 1f;
    private float pageLeft;
    private float pageTop;
    private int pageCount;
    private int currentPage;

    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;
    private boolean doubleTapEnabled = true;
    private boolean pageFling = true;
    private DefaultLinkHandler linkHandler;

    private float zoom = 1f;
    private float zoomX;
    private float zoomY;
    private boolean flung;
    private float downX;
    private float downY;

    private final GestureDetector gestureDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || !pageFling) {
                    return false;
                }
                float velocity = swipeHorizontal ? velocityX : velocityY;
                if (Math.abs(velocity) < 500) {
                    return false;
                }
                flung = true;
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapEnabled) {
                    return false;
                }
                // The stub toggles between 1x and 2x about the tapped point and has no pinch zoom,
                // whereas the library's double tap steps through zoom levels and it also zooms
                // with a pinch.
                zoom = zoom == 1f ? 2f : 1f;
                zoomX = e.getX();
                zoomY = e.getY();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return handleLinkTap(e.getX(), e.getY());
            }
        });
    }

    /** Starts configuring the display of a PDF file; call load() at the end. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the given page (0-based) if it exists. */
    public void jumpTo(int page) {
        if (renderer == null || page < 0 || page >= pageCount) {
            return;
        }
        currentPage = page;
        zoom = 1f;
        renderCurrentPage();
    }

    private void load(Configurator configurator) {
        recycle();
        swipeEnabled = configurator.enableSwipe;
        swipeHorizontal = configurator.swipeHorizontal;
        doubleTapEnabled = configurator.enableDoubletap;
        pageFling = configurator.pageFling;
        linkHandler = configurator.linkHandler;
        try {
            // The document is opened and the first page rendered on the calling thread, whereas
            // the library decodes the file in the background and shows it later.
            PDFBoxResourceLoader.init(getContext().getApplicationContext());
            document = PDDocument.load(configurator.file, configurator.password != null ? configurator.password : "");
            renderer = new PDFRenderer(document);
            pageCount = document.getNumberOfPages();
            currentPage = Math.max(0, Math.min(configurator.defaultPage, pageCount - 1));
            renderCurrentPage();
        } catch (Exception | LinkageError e) {
            // The library reports load errors to an error listener and does not throw.
            Log.e(TAG, "load pdf error", e);
            recycle();
        }
    }

    /** Renders the current page into a Bitmap fitted inside the view. */
    private void renderCurrentPage() {
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        // Only the current page is drawn, fitted whole into the view, whereas the library lays out
        // all pages in one strip that scrolls, so a fling or a drag here jumps a full page instead
        // of scrolling.
        PDRectangle box = document.getPage(currentPage).getCropBox();
        pageScale = Math.min(getWidth() / box.getWidth(), getHeight() / box.getHeight());
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        try {
            pageBitmap = renderer.renderImage(currentPage, pageScale);
            pageLeft = (getWidth() - pageBitmap.getWidth()) / 2f;
            pageTop = (getHeight() - pageBitmap.getHeight()) / 2f;
        } catch (IOException e) {
            Log.e(TAG, "cannot render page " + currentPage, e);
        }
        invalidate();
    }

    /** Hands a tapped link of the current page to the link handler. */
    private boolean handleLinkTap(float x, float y) {
        if (linkHandler == null || document == null) {
            return false;
        }
        PDPage page = document.getPage(currentPage);
        // View point to PDF user space (origin at the page's lower left).
        float px = page.getCropBox().getLowerLeftX() + ((x - zoomX) / zoom + zoomX - pageLeft) / pageScale;
        float py = page.getCropBox().getUpperRightY() - ((y - zoomY) / zoom + zoomY - pageTop) / pageScale;
        try {
            for (PDAnnotation annotation : page.getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink) || !annotation.getRectangle().contains(px, py)) {
                    continue;
                }
                PDAction action = ((PDAnnotationLink) annotation).getAction();
                if (action instanceof PDActionURI) {
                    linkHandler.handleUri(Uri.parse(((PDActionURI) action).getURI()));
                    return true;
                }
                PDDestination destination = action instanceof PDActionGoTo
                        ? ((PDActionGoTo) action).getDestination() : ((PDAnnotationLink) annotation).getDestination();
                if (destination instanceof PDNamedDestination) {
                    destination = document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
                }
                if (destination instanceof PDPageDestination) {
                    linkHandler.handlePage(((PDPageDestination) destination).retrievePageNumber());
                    return true;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read links", e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flung = false;
            downX = event.getX();
            downY = event.getY();
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !flung && swipeEnabled && zoom == 1f) {
            // A slow drag over a third of the view also turns the page.
            float distance = swipeHorizontal ? event.getX() - downX : event.getY() - downY;
            float size = swipeHorizontal ? getWidth() : getHeight();
            if (size > 0 && Math.abs(distance) > size / 3) {
                jumpTo(distance < 0 ? currentPage + 1 : currentPage - 1);
                handled = true;
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderCurrentPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap == null) {
            return;
        }
        canvas.save();
        canvas.scale(zoom, zoom, zoomX, zoomY);
        canvas.drawBitmap(pageBitmap, pageLeft, pageTop, null);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private void recycle() {
        renderer = null;
        if (document != null) {
            try {
                document.close();
            } catch (Exception e) {
                Log.e(TAG, "close", e);
            }
            document = null;
        }
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        pageCount = 0;
        currentPage = 0;
        zoom = 1f;
    }

    /** Display options of a document, applied by load(). */
    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private boolean pageFling = true;
        private int defaultPage;
        private String password;
        private DefaultLinkHandler linkHandler;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator linkHandler(DefaultLinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        /** Opens the file and shows the default page. */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
